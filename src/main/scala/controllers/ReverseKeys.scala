/*
 * Builds Play Call values for listing, adding, attaching, backing up and rescuing keys, plus a key
 * status check. GET and POST pairs share a path for backup and rescue and differ only in method.
 */
import play.api.mvc.{ QueryStringBindable, PathBindable, Call }

import play.core.Router.queryString

package controllers {

  class ReverseKeys {

    /**
     * id "k1" and secCode "s" give "/keys/status/k1?secCode=s"; the secCode is always sent.
     */
    def status(id:String, secCode:String): Call = {
      Call("GET", "/keys/status/" + implicitly[PathBindable[String]].unbind("id", id) + queryString(List(Some(implicitly[QueryStringBindable[String]].unbind("secCode", secCode)))))
    }
  
    def backup(): Call = {
      Call("GET", "/keys/backup")
    }
  
    def rescue(): Call = {
      Call("GET", "/keys/rescue")
    }
  
    def attach(): Call = {
      Call("GET", "/keys/attach")
    }
  
    def rescuePK(): Call = {
      Call("POST", "/keys/rescue")
    }
  
    def backupDo(): Call = {
      Call("POST", "/keys/backup")
    }
  
    def list(): Call = {
      Call("GET", "/keys/")
    }
  
    def add(): Call = {
      Call("GET", "/keys/add")
    }
  
  }


}
