/*
 * Supplies JavaScript reverse routes for the key actions: listing, adding, attaching, backup,
 * rescue and status. Only status takes arguments, and the rest are fixed URLs. "/keys/backup" and
 * "/keys/rescue" each serve two actions told apart by HTTP method: GET in backup and rescue, POST
 * in backupDo and rescuePK.
 */
package controllers.javascript {

  class ReverseKeys {
    

    /**
     * The id is spliced in as a path segment and secCode is sent as a query pair: status("k","c")
     * yields "/keys/status/k?secCode=c".
     */
    def status : play.core.Router.JavascriptReverseRoute = {
      play.core.Router.JavascriptReverseRoute(
        "controllers.Keys.status",
        """
      function(id,secCode) {
      return _wA({method:"GET", url:"/keys/status/" + (""" + implicitly[play.api.mvc.PathBindable[String]].javascriptUnbind + """)("id", id) + _qS([(""" + implicitly[play.api.mvc.QueryStringBindable[String]].javascriptUnbind + """)("secCode", secCode)])})
      }
   """
        )
    }
          

    def backup : play.core.Router.JavascriptReverseRoute = {
      play.core.Router.JavascriptReverseRoute(
        "controllers.Keys.backup",
        """
      function() {
      return _wA({method:"GET", url:"/keys/backup"})
      }
   """
        )
    }
          

    def rescue : play.core.Router.JavascriptReverseRoute = {
      play.core.Router.JavascriptReverseRoute(
        "controllers.Keys.rescue",
        """
      function() {
      return _wA({method:"GET", url:"/keys/rescue"})
      }
   """
        )
    }
          

    def attach : play.core.Router.JavascriptReverseRoute = {
      play.core.Router.JavascriptReverseRoute(
        "controllers.Keys.attach",
        """
      function() {
      return _wA({method:"GET", url:"/keys/attach"})
      }
   """
        )
    }
          

    /**
     * POST twin of rescue on the same "/keys/rescue" URL.
     */
    def rescuePK : play.core.Router.JavascriptReverseRoute = {
      play.core.Router.JavascriptReverseRoute(
        "controllers.Keys.rescuePK",
        """
      function() {
      return _wA({method:"POST", url:"/keys/rescue"})
      }
   """
        )
    }
          

    /**
     * POST twin of backup on "/keys/backup".
     */
    def backupDo : play.core.Router.JavascriptReverseRoute = {
      play.core.Router.JavascriptReverseRoute(
        "controllers.Keys.backupDo",
        """
      function() {
      return _wA({method:"POST", url:"/keys/backup"})
      }
   """
        )
    }
          

    /**
     * The trailing slash is part of the URL: "/keys/", not "/keys".
     */
    def list : play.core.Router.JavascriptReverseRoute = {
      play.core.Router.JavascriptReverseRoute(
        "controllers.Keys.list",
        """
      function() {
      return _wA({method:"GET", url:"/keys/"})
      }
   """
        )
    }
          

    def add : play.core.Router.JavascriptReverseRoute = {
      play.core.Router.JavascriptReverseRoute(
        "controllers.Keys.add",
        """
      function() {
      return _wA({method:"GET", url:"/keys/add"})
      }
   """
        )
    }
          
  
  }

}
