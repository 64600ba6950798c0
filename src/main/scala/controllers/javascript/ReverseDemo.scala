/*
 * Builds one JavaScript reverse route, exposed as controllers.Demo.dropDirect, whose generated
 * client function hands a fixed method and URL to _wA.
 */
package controllers.javascript {

  class ReverseDemo {
    

    /**
     * No arguments; this always yields GET /demo/drop-direct.
     */
    def dropDirect : play.core.Router.JavascriptReverseRoute = {
      play.core.Router.JavascriptReverseRoute(
        "controllers.Demo.dropDirect",
        """
      function() {
      return _wA({method:"GET", url:"/demo/drop-direct"})
      }
   """
        )
    }
          
  
  }

}
