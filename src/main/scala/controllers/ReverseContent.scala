/*
 * Builds Play Call values for browsing, inspecting, renaming, deleting, publishing and sharing
 * items inside a drive. Each method that takes a drive puts it first in the path. Items are then
 * named either by uid, as a further path segment, or by path, as a query parameter. Query pairs
 * come from the implicit QueryStringBindable instances, and queryString joins them in list order.
 * Each method is independent and the class keeps no state.
 */
import play.api.mvc.{ QueryStringBindable, PathBindable, Call }

import play.core.Router.queryString

package controllers {

  class ReverseContent {

    /**
     * quickShare and quickShareFinalize share "/quick-share" and differ only in method, GET versus
     * POST.
     */
    def quickShareFinalize(): Call = {
      Call("POST", "/quick-share")
    }
  
    /**
     * The trailing slash is kept, e.g. drive "d1" gives "/browse/d1/".
     */
    def browseDrive(drive:String): Call = {
      Call("GET", "/browse/" + implicitly[PathBindable[String]].unbind("drive", drive) + "/")
    }
  
    def quickSharedItems(drive:String): Call = {
      Call("GET", "/quick-shared-items/" + implicitly[PathBindable[String]].unbind("drive", drive))
    }
  
    def quickShare(): Call = {
      Call("GET", "/quick-share")
    }
  
    /**
     * This addresses the item by uid in the path, e.g. "/details/d1/u1", while details passes a
     * path as a query parameter on the same prefix.
     */
    def detailsByUid(drive:String, uid:String): Call = {
      Call("GET", "/details/" + implicitly[PathBindable[String]].unbind("drive", drive) + "/" + implicitly[PathBindable[String]].unbind("uid", uid))
    }
  
    /**
     * e.g. drive "d1" and path "p" give "/details/d1?path=p".
     */
    def details(drive:String, path:String): Call = {
      Call("GET", "/details/" + implicitly[PathBindable[String]].unbind("drive", drive) + queryString(List(Some(implicitly[QueryStringBindable[String]].unbind("path", path)))))
    }
  
    def quickSharedItemsContent(): Call = {
      Call("POST", "/quick-shared-items-content")
    }
  
    /**
     * index and createFolder build the same drive-plus-path URL shape but use different prefixes
     * and methods, GET "/content/" versus PUT "/folder/".
     */
    def index(drive:String, path:String): Call = {
      Call("GET", "/content/" + implicitly[PathBindable[String]].unbind("drive", drive) + queryString(List(Some(implicitly[QueryStringBindable[String]].unbind("path", path)))))
    }
  
    def rename(drive:String, uid:String, newName:String): Call = {
      Call("POST", "/rename/" + implicitly[PathBindable[String]].unbind("drive", drive) + "/" + implicitly[PathBindable[String]].unbind("uid", uid) + queryString(List(Some(implicitly[QueryStringBindable[String]].unbind("newName", newName)))))
    }
  
    def deleteItem(drive:String, uid:String): Call = {
      Call("POST", "/delete/" + implicitly[PathBindable[String]].unbind("drive", drive) + "/" + implicitly[PathBindable[String]].unbind("uid", uid))
    }
  
    def createFolder(drive:String, path:String): Call = {
      Call("PUT", "/folder/" + implicitly[PathBindable[String]].unbind("drive", drive) + queryString(List(Some(implicitly[QueryStringBindable[String]].unbind("path", path)))))
    }
  
    /**
     * size goes through QueryStringBindable[Long], so drive "d1", path "p" and size 42 give
     * "/ulcheck/d1?path=p&size=42".
     */
    def checkUploadPossible(drive:String, path:String, size:Long): Call = {
      Call("GET", "/ulcheck/" + implicitly[PathBindable[String]].unbind("drive", drive) + queryString(List(Some(implicitly[QueryStringBindable[String]].unbind("path", path)), Some(implicitly[QueryStringBindable[Long]].unbind("size", size)))))
    }
  
    def quickSharedItemsAudit(drive:String, ts:String): Call = {
      Call("GET", "/quick-shared-audit/" + implicitly[PathBindable[String]].unbind("drive", drive) + "/" + implicitly[PathBindable[String]].unbind("ts", ts))
    }
  
    /**
     * All four query parameters are always sent, in the order method, memberType, members,
     * message, even when a value is empty.
     */
    def addRemoveMember(drive:String, uid:String, method:String, memberType:String, members:String, message:String): Call = {
      Call("POST", "/member/" + implicitly[PathBindable[String]].unbind("drive", drive) + "/" + implicitly[PathBindable[String]].unbind("uid", uid) + queryString(List(Some(implicitly[QueryStringBindable[String]].unbind("method", method)), Some(implicitly[QueryStringBindable[String]].unbind("memberType", memberType)), Some(implicitly[QueryStringBindable[String]].unbind("members", members)), Some(implicitly[QueryStringBindable[String]].unbind("message", message)))))
    }
  
    def publish(drive:String, uid:String, message:String): Call = {
      Call("POST", "/publish/" + implicitly[PathBindable[String]].unbind("drive", drive) + "/" + implicitly[PathBindable[String]].unbind("uid", uid) + queryString(List(Some(implicitly[QueryStringBindable[String]].unbind("message", message)))))
    }
  
    def checkEmailsList(): Call = {
      Call("POST", "/emailcheck")
    }
  
    /**
     * This deletes by path query, while deleteItem addresses the item by uid in the path.
     */
    def deleteItemByPath(drive:String, path:String): Call = {
      Call("POST", "/delete-path/" + implicitly[PathBindable[String]].unbind("drive", drive) + queryString(List(Some(implicitly[QueryStringBindable[String]].unbind("path", path)))))
    }
  
  }


}
