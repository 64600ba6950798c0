/*
 * Builds JavaScript reverse routes for five controllers.Test actions, each pairing a dotted name
 * with a client function that passes a method and a URL under /test/ to _wA. Three are GETs and
 * two are POSTs. submit and submitDo share /test/submit and differ only by method.
 */
package controllers.javascript {

  /**
   * Each function takes no arguments, so every URL here is fixed.
   */
  class ReverseTest {
    

    /**
     * /test/submit is a POST here and a GET in submit. submitFile uses its own /test/submit-file
     * path.
     */
    def submitDo : play.core.Router.JavascriptReverseRoute = {
      play.core.Router.JavascriptReverseRoute(
        "controllers.Test.submitDo",
        """
      function() {
      return _wA({method:"POST", url:"/test/submit"})
      }
   """
        )
    }
          

    /**
     * This is a separate path, not a method variant of /test/submit.
     */
    def submitFile : play.core.Router.JavascriptReverseRoute = {
      play.core.Router.JavascriptReverseRoute(
        "controllers.Test.submitFile",
        """
      function() {
      return _wA({method:"POST", url:"/test/submit-file"})
      }
   """
        )
    }
          

    /**
     * It yields GET /test/proxy with no query values.
     */
    def proxy : play.core.Router.JavascriptReverseRoute = {
      play.core.Router.JavascriptReverseRoute(
        "controllers.Test.proxy",
        """
      function() {
      return _wA({method:"GET", url:"/test/proxy"})
      }
   """
        )
    }
          

    def submit : play.core.Router.JavascriptReverseRoute = {
      play.core.Router.JavascriptReverseRoute(
        "controllers.Test.submit",
        """
      function() {
      return _wA({method:"GET", url:"/test/submit"})
      }
   """
        )
    }
          

    /**
     * It yields GET /test/auth.
     */
    def auth : play.core.Router.JavascriptReverseRoute = {
      play.core.Router.JavascriptReverseRoute(
        "controllers.Test.auth",
        """
      function() {
      return _wA({method:"GET", url:"/test/auth"})
      }
   """
        )
    }
          
  
  }

}
