/*
 * Builds Play Call values for shared links: displaying a link, downloading through it, and the
 * POST targets that log in or create a link before proceeding. Values sit in path segments or
 * query pairs as each method shows, and the query pairs are joined by queryString in list order.
 */
import play.api.mvc.{ QueryStringBindable, PathBindable, Call }

import play.core.Router.queryString

package controllers {

  class ReverseLinks {

    def createAndProceed(): Call = {
      Call("POST", "/link-create")
    }
  
    /**
     * The path holds drive and filename, and uid and version go in the query, e.g.
     * "/files/d1/a.txt?uid=u1&version=v".
     */
    def createDLLinkAndDownload(drive:String, uid:String, filename:String, version:String): Call = {
      Call("GET", "/files/" + implicitly[PathBindable[String]].unbind("drive", drive) + "/" + implicitly[PathBindable[String]].unbind("filename", filename) + queryString(List(Some(implicitly[QueryStringBindable[String]].unbind("uid", uid)), Some(implicitly[QueryStringBindable[String]].unbind("version", version)))))
    }
  
    /**
     * Only fname is in the path; uid and email follow as query pairs in that order.
     */
    def download(uid:String, email:String, fname:String): Call = {
      Call("GET", "/link-dl/" + implicitly[PathBindable[String]].unbind("fname", fname) + queryString(List(Some(implicitly[QueryStringBindable[String]].unbind("uid", uid)), Some(implicitly[QueryStringBindable[String]].unbind("email", email)))))
    }
  
    /**
     * An empty mode is dropped, so display("u1", "e") gives "/link/u1?email=e", while mode "m"
     * adds "&mode=m".
     */
    def display(uid:String, email:String, mode:String = ""): Call = {
      Call("GET", "/link/" + implicitly[PathBindable[String]].unbind("uid", uid) + queryString(List(Some(implicitly[QueryStringBindable[String]].unbind("email", email)), if(mode == "") None else Some(implicitly[QueryStringBindable[String]].unbind("mode", mode)))))
    }
  
    def loginAndProceed(): Call = {
      Call("POST", "/link-login")
    }
  
  }


}
