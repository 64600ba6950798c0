/*
 * Supplies two JavaScript reverse routes on the same "/migrate" URL: migrate sends GET and
 * migratePK sends POST, so only the HTTP method tells the two actions apart.
 */
package controllers.javascript {

  class ReversePKMigration {
    

    def migratePK : play.core.Router.JavascriptReverseRoute = {
      play.core.Router.JavascriptReverseRoute(
        "controllers.PKMigration.migratePK",
        """
      function() {
      return _wA({method:"POST", url:"/migrate"})
      }
   """
        )
    }
          

    def migrate : play.core.Router.JavascriptReverseRoute = {
      play.core.Router.JavascriptReverseRoute(
        "controllers.PKMigration.migrate",
        """
      function() {
      return _wA({method:"GET", url:"/migrate"})
      }
   """
        )
    }
          
  
  }

}
