/*
 * Builds fixed Play Call values, each an HTTP method plus a URL, for the admin user endpoints;
 * none takes arguments, so each result is constant.
 */
import play.api.mvc.Call

package controllers {

  class ReverseAdmin {

    def userDel(): Call = {
      Call("POST", "/admin/users-delete")
    }
  
    def userUpd(): Call = {
      Call("POST", "/admin/users")
    }
  
    def userListJSon(): Call = {
      Call("GET", "/admin/users.json")
    }
  
    def userAdd(): Call = {
      Call("PUT", "/admin/users")
    }
  
    def userAdministration(): Call = {
      Call("GET", "/admin/users")
    }
  
  }


}
