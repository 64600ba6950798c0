/*
 * Supplies one JavaScript reverse route: a no-argument GET to "/help/openid-connect" named
 * controllers.HelpPopups.openIdConnect.
 */
package controllers.javascript {

  class ReverseHelpPopups {
    

    def openIdConnect : play.core.Router.JavascriptReverseRoute = {
      play.core.Router.JavascriptReverseRoute(
        "controllers.HelpPopups.openIdConnect",
        """
      function() {
      return _wA({method:"GET", url:"/help/openid-connect"})
      }
   """
        )
    }
          
  
  }

}
