/*
 * Builds one JavaScript reverse route for controllers.StaticPages; its download function yields
 * GET /downloads, a plural path unlike its name.
 */
package controllers.javascript {

  class ReverseStaticPages {
    

    /**
     * No arguments; this always yields GET /downloads.
     */
    def download : play.core.Router.JavascriptReverseRoute = {
      play.core.Router.JavascriptReverseRoute(
        "controllers.StaticPages.download",
        """
      function() {
      return _wA({method:"GET", url:"/downloads"})
      }
   """
        )
    }
          
  
  }

}
