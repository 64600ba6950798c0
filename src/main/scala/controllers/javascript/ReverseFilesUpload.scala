/*
 * Supplies a single JavaScript reverse route: a no-argument POST to "/files-ul" for
 * controllers.FilesUpload.uploadFile.
 */
package controllers.javascript {

  class ReverseFilesUpload {
    

    def uploadFile : play.core.Router.JavascriptReverseRoute = {
      play.core.Router.JavascriptReverseRoute(
        "controllers.FilesUpload.uploadFile",
        """
      function() {
      return _wA({method:"POST", url:"/files-ul"})
      }
   """
        )
    }
          
  
  }

}
