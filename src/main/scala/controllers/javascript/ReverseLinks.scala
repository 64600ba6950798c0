/*
 * Supplies JavaScript reverse routes for link creation, login, display and download. In several
 * functions the argument order differs from where the values land in the URL, so callers pass
 * arguments in the function's parameter order, not the URL's. Binder text is spliced in Scala as
 * in the other route classes.
 */
package controllers.javascript {

  class ReverseLinks {
    

    def createAndProceed : play.core.Router.JavascriptReverseRoute = {
      play.core.Router.JavascriptReverseRoute(
        "controllers.Links.createAndProceed",
        """
      function() {
      return _wA({method:"POST", url:"/link-create"})
      }
   """
        )
    }
          

    /**
     * The third argument, filename, becomes the second path segment, while uid and version go into
     * the query: (d,u,f,v) yields "/files/d/f?uid=u&version=v".
     */
    def createDLLinkAndDownload : play.core.Router.JavascriptReverseRoute = {
      play.core.Router.JavascriptReverseRoute(
        "controllers.Links.createDLLinkAndDownload",
        """
      function(drive,uid,filename,version) {
      return _wA({method:"GET", url:"/files/" + (""" + implicitly[play.api.mvc.PathBindable[String]].javascriptUnbind + """)("drive", drive) + "/" + (""" + implicitly[play.api.mvc.PathBindable[String]].javascriptUnbind + """)("filename", filename) + _qS([(""" + implicitly[play.api.mvc.QueryStringBindable[String]].javascriptUnbind + """)("uid", uid), (""" + implicitly[play.api.mvc.QueryStringBindable[String]].javascriptUnbind + """)("version", version)])})
      }
   """
        )
    }
          

    /**
     * Only fname, the last argument, goes into the path: (u,e,f) yields
     * "/link-dl/f?uid=u&email=e".
     */
    def download : play.core.Router.JavascriptReverseRoute = {
      play.core.Router.JavascriptReverseRoute(
        "controllers.Links.download",
        """
      function(uid,email,fname) {
      return _wA({method:"GET", url:"/link-dl/" + (""" + implicitly[play.api.mvc.PathBindable[String]].javascriptUnbind + """)("fname", fname) + _qS([(""" + implicitly[play.api.mvc.QueryStringBindable[String]].javascriptUnbind + """)("uid", uid), (""" + implicitly[play.api.mvc.QueryStringBindable[String]].javascriptUnbind + """)("email", email)])})
      }
   """
        )
    }
          

    /**
     * The mode == null test runs in the browser. For null, the list gets the JavaScript literal
     * that JavascriptLitteral[String] renders from the Scala empty string in place of a mode pair.
     * The email argument has no such guard.
     */
    def display : play.core.Router.JavascriptReverseRoute = {
      play.core.Router.JavascriptReverseRoute(
        "controllers.Links.display",
        """
      function(uid,email,mode) {
      return _wA({method:"GET", url:"/link/" + (""" + implicitly[play.api.mvc.PathBindable[String]].javascriptUnbind + """)("uid", uid) + _qS([(""" + implicitly[play.api.mvc.QueryStringBindable[String]].javascriptUnbind + """)("email", email), (mode == null ? """ + implicitly[play.api.mvc.JavascriptLitteral[String]].to("") + """ : (""" + implicitly[play.api.mvc.QueryStringBindable[String]].javascriptUnbind + """)("mode", mode))])})
      }
   """
        )
    }
          

    def loginAndProceed : play.core.Router.JavascriptReverseRoute = {
      play.core.Router.JavascriptReverseRoute(
        "controllers.Links.loginAndProceed",
        """
      function() {
      return _wA({method:"POST", url:"/link-login"})
      }
   """
        )
    }
          
  
  }

}
