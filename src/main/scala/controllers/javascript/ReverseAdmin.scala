/*
 * Builds, for each of five admin actions, a JavascriptReverseRoute that pairs the action's name
 * with JavaScript source for a no-argument function. That function returns _wA's wrapper around a
 * fixed HTTP method and URL. Each def builds a fresh object on every call, and none of the
 * functions takes client-side arguments.
 */
package controllers.javascript {

  class ReverseAdmin {
    

    def userDel : play.core.Router.JavascriptReverseRoute = {
      play.core.Router.JavascriptReverseRoute(
        "controllers.Admin.userDel",
        """
      function() {
      return _wA({method:"POST", url:"/admin/users-delete"})
      }
   """
        )
    }
          

    /**
     * Shares "/admin/users" with userAdd (PUT) and userAdministration (GET), so only the HTTP
     * method decides which of the three actions a request reaches.
     */
    def userUpd : play.core.Router.JavascriptReverseRoute = {
      play.core.Router.JavascriptReverseRoute(
        "controllers.Admin.userUpd",
        """
      function() {
      return _wA({method:"POST", url:"/admin/users"})
      }
   """
        )
    }
          

    def userListJSon : play.core.Router.JavascriptReverseRoute = {
      play.core.Router.JavascriptReverseRoute(
        "controllers.Admin.userListJSon",
        """
      function() {
      return _wA({method:"GET", url:"/admin/users.json"})
      }
   """
        )
    }
          

    def userAdd : play.core.Router.JavascriptReverseRoute = {
      play.core.Router.JavascriptReverseRoute(
        "controllers.Admin.userAdd",
        """
      function() {
      return _wA({method:"PUT", url:"/admin/users"})
      }
   """
        )
    }
          

    def userAdministration : play.core.Router.JavascriptReverseRoute = {
      play.core.Router.JavascriptReverseRoute(
        "controllers.Admin.userAdministration",
        """
      function() {
      return _wA({method:"GET", url:"/admin/users"})
      }
   """
        )
    }
          
  
  }

}
