/*
 * Builds Play Call values for following an object by uid within a drive. followData gives the JSON
 * form, and follow gives the page form with the parent and filename context in the query.
 */
import play.api.mvc.{ QueryStringBindable, PathBindable, Call }

import play.core.Router.queryString

package controllers {

  class ReverseObjectKeys {

    /**
     * The path is uid plus ".json", with drive and from as query pairs, e.g.
     * "/follow-data/u1.json?drive=d1&from=f".
     */
    def followData(drive:String, uid:String, from:String): Call = {
      Call("GET", "/follow-data/" + implicitly[PathBindable[String]].unbind("uid", uid) + ".json" + queryString(List(Some(implicitly[QueryStringBindable[String]].unbind("drive", drive)), Some(implicitly[QueryStringBindable[String]].unbind("from", from)))))
    }
  
    def follow(drive:String, uid:String, parent:String, filename:String): Call = {
      Call("GET", "/follow/" + implicitly[PathBindable[String]].unbind("drive", drive) + "/" + implicitly[PathBindable[String]].unbind("uid", uid) + queryString(List(Some(implicitly[QueryStringBindable[String]].unbind("parent", parent)), Some(implicitly[QueryStringBindable[String]].unbind("filename", filename)))))
    }
  
  }


}
