/*
 * Supplies the browser-side counterpart of the download reverse route, as JavaScript source for a
 * four-argument function that builds the same GET /files-path/ URL as the Scala route.
 */
package controllers.javascript {

  class ReverseFilesDownload {
    

    def downloadFile : play.core.Router.JavascriptReverseRoute = {
      // The function text is built by splicing each binder's javascriptUnbind snippet between
      // string literals. The argument order drive, path, fileName, version must match the Scala
      // downloadFile.
      play.core.Router.JavascriptReverseRoute(
        "controllers.FilesDownload.downloadFile",
        """
      function(drive,path,fileName,version) {
      return _wA({method:"GET", url:"/files-path/" + (""" + implicitly[play.api.mvc.PathBindable[String]].javascriptUnbind + """)("drive", drive) + _qS([(""" + implicitly[play.api.mvc.QueryStringBindable[String]].javascriptUnbind + """)("path", path), (""" + implicitly[play.api.mvc.QueryStringBindable[String]].javascriptUnbind + """)("fileName", fileName), (""" + implicitly[play.api.mvc.QueryStringBindable[String]].javascriptUnbind + """)("version", version)])})
      }
   """
        )
    }
          
  
  }

}
