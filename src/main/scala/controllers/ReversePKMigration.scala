/*
 * Builds the GET and POST Calls that share the "/migrate" path.
 */
import play.api.mvc.Call

package controllers {

  class ReversePKMigration {

    def migratePK(): Call = {
      Call("POST", "/migrate")
    }
  
    def migrate(): Call = {
      Call("GET", "/migrate")
    }
  
  }


}
