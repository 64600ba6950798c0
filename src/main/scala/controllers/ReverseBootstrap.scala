/*
 * Builds the two fixed Calls for the bootstrap page and the admin-creation POST.
 */
import play.api.mvc.Call

package controllers {

  class ReverseBootstrap {

    def createAdmin(): Call = {
      Call("POST", "/bootstrap/create-admin")
    }
  
    def bootstrap(): Call = {
      Call("GET", "/bootstrap")
    }
  
  }


}
