/*
 * Builds the two JavaScript reverse routes for controllers.Bootstrap: a GET for the bootstrap page
 * and a POST that creates the admin. Neither takes arguments, so each generated function returns a
 * fixed method and URL.
 */
package controllers.javascript {

  class ReverseBootstrap {
    

    /**
     * createAdmin posts to /bootstrap/create-admin, while the bootstrap page itself is GET
     * /bootstrap.
     */
    def createAdmin : play.core.Router.JavascriptReverseRoute = {
      play.core.Router.JavascriptReverseRoute(
        "controllers.Bootstrap.createAdmin",
        """
      function() {
      return _wA({method:"POST", url:"/bootstrap/create-admin"})
      }
   """
        )
    }
          

    def bootstrap : play.core.Router.JavascriptReverseRoute = {
      play.core.Router.JavascriptReverseRoute(
        "controllers.Bootstrap.bootstrap",
        """
      function() {
      return _wA({method:"GET", url:"/bootstrap"})
      }
   """
        )
    }
          
  
  }

}
