/*
 * Supplies JavaScript reverse routes for the content actions: browsing, details, rename, delete,
 * folders, upload checks, sharing, membership and publishing. Each def returns a
 * JavascriptReverseRoute whose source is assembled in Scala by splicing a binder's
 * javascriptUnbind function text between triple-quoted pieces, so the generated JavaScript calls
 * that inline function as (binder)("name", value). Path values are joined with literal slashes,
 * query pairs are gathered in an array handed to _qS, and the finished method and URL go to _wA.
 * The Scala side only concatenates strings; no argument is checked or bound here.
 */
package controllers.javascript {

  /**
   * The String path binder does not encode path values: a caller passes a value that may hold a
   * slash, # or % through encodeURIComponent, so that it stays inside one segment.
   */
  class ReverseContent {
    

    /**
     * Uses the same "/quick-share" URL as quickShare, which sends GET, so POST is what reaches
     * this action.
     */
    def quickShareFinalize : play.core.Router.JavascriptReverseRoute = {
      play.core.Router.JavascriptReverseRoute(
        "controllers.Content.quickShareFinalize",
        """
      function() {
      return _wA({method:"POST", url:"/quick-share"})
      }
   """
        )
    }
          

    /**
     * The trailing slash is appended after the drive, so browseDrive("d") yields "/browse/d/",
     * which differs from browseDriveUid's "/browse/d/u" only by the missing uid segment.
     */
    def browseDrive : play.core.Router.JavascriptReverseRoute = {
      play.core.Router.JavascriptReverseRoute(
        "controllers.Content.browseDrive",
        """
      function(drive) {
      return _wA({method:"GET", url:"/browse/" + (""" + implicitly[play.api.mvc.PathBindable[String]].javascriptUnbind + """)("drive", drive) + "/"})
      }
   """
        )
    }
          

    /**
     * The drive is the last segment and gets no trailing slash, unlike browseDrive.
     */
    def quickSharedItems : play.core.Router.JavascriptReverseRoute = {
      play.core.Router.JavascriptReverseRoute(
        "controllers.Content.quickSharedItems",
        """
      function(drive) {
      return _wA({method:"GET", url:"/quick-shared-items/" + (""" + implicitly[play.api.mvc.PathBindable[String]].javascriptUnbind + """)("drive", drive)})
      }
   """
        )
    }
          

    /**
     * GET counterpart of quickShareFinalize on the same URL.
     */
    def quickShare : play.core.Router.JavascriptReverseRoute = {
      play.core.Router.JavascriptReverseRoute(
        "controllers.Content.quickShare",
        """
      function() {
      return _wA({method:"GET", url:"/quick-share"})
      }
   """
        )
    }
          

    /**
     * Both values become path segments: detailsByUid("d","u") gives "/details/d/u", whereas
     * details carries its path in the query string under the same prefix.
     */
    def detailsByUid : play.core.Router.JavascriptReverseRoute = {
      play.core.Router.JavascriptReverseRoute(
        "controllers.Content.detailsByUid",
        """
      function(drive,uid) {
      return _wA({method:"GET", url:"/details/" + (""" + implicitly[play.api.mvc.PathBindable[String]].javascriptUnbind + """)("drive", drive) + "/" + (""" + implicitly[play.api.mvc.PathBindable[String]].javascriptUnbind + """)("uid", uid)})
      }
   """
        )
    }
          

    /**
     * The path goes into the query rather than the URL path, so slashes in it add no path
     * segments: details("d","x") yields "/details/d?path=x".
     */
    def details : play.core.Router.JavascriptReverseRoute = {
      play.core.Router.JavascriptReverseRoute(
        "controllers.Content.details",
        """
      function(drive,path) {
      return _wA({method:"GET", url:"/details/" + (""" + implicitly[play.api.mvc.PathBindable[String]].javascriptUnbind + """)("drive", drive) + _qS([(""" + implicitly[play.api.mvc.QueryStringBindable[String]].javascriptUnbind + """)("path", path)])})
      }
   """
        )
    }
          

    def quickSharedItemsContent : play.core.Router.JavascriptReverseRoute = {
      play.core.Router.JavascriptReverseRoute(
        "controllers.Content.quickSharedItemsContent",
        """
      function() {
      return _wA({method:"POST", url:"/quick-shared-items-content"})
      }
   """
        )
    }
          

    /**
     * Same shape as details under "/content/": the drive is a segment and the path is the only
     * query pair.
     */
    def index : play.core.Router.JavascriptReverseRoute = {
      play.core.Router.JavascriptReverseRoute(
        "controllers.Content.index",
        """
      function(drive,path) {
      return _wA({method:"GET", url:"/content/" + (""" + implicitly[play.api.mvc.PathBindable[String]].javascriptUnbind + """)("drive", drive) + _qS([(""" + implicitly[play.api.mvc.QueryStringBindable[String]].javascriptUnbind + """)("path", path)])})
      }
   """
        )
    }
          

    /**
     * Arguments map in order to two segments and one query pair: rename("d","u","n") yields
     * "/rename/d/u?newName=n".
     */
    def rename : play.core.Router.JavascriptReverseRoute = {
      play.core.Router.JavascriptReverseRoute(
        "controllers.Content.rename",
        """
      function(drive,uid,newName) {
      return _wA({method:"POST", url:"/rename/" + (""" + implicitly[play.api.mvc.PathBindable[String]].javascriptUnbind + """)("drive", drive) + "/" + (""" + implicitly[play.api.mvc.PathBindable[String]].javascriptUnbind + """)("uid", uid) + _qS([(""" + implicitly[play.api.mvc.QueryStringBindable[String]].javascriptUnbind + """)("newName", newName)])})
      }
   """
        )
    }
          

    /**
     * Removes by uid; deleteItemByPath takes a path in the query instead.
     */
    def deleteItem : play.core.Router.JavascriptReverseRoute = {
      play.core.Router.JavascriptReverseRoute(
        "controllers.Content.deleteItem",
        """
      function(drive,uid) {
      return _wA({method:"POST", url:"/delete/" + (""" + implicitly[play.api.mvc.PathBindable[String]].javascriptUnbind + """)("drive", drive) + "/" + (""" + implicitly[play.api.mvc.PathBindable[String]].javascriptUnbind + """)("uid", uid)})
      }
   """
        )
    }
          

    /**
     * Sent with PUT; the folder path travels as a query pair after the drive segment.
     */
    def createFolder : play.core.Router.JavascriptReverseRoute = {
      play.core.Router.JavascriptReverseRoute(
        "controllers.Content.createFolder",
        """
      function(drive,path) {
      return _wA({method:"PUT", url:"/folder/" + (""" + implicitly[play.api.mvc.PathBindable[String]].javascriptUnbind + """)("drive", drive) + _qS([(""" + implicitly[play.api.mvc.QueryStringBindable[String]].javascriptUnbind + """)("path", path)])})
      }
   """
        )
    }
          

    /**
     * The size argument goes through the Long query binder and path through the String one, and
     * both pairs go into one _qS list in that order, e.g. ("d","x",10) gives
     * "/ulcheck/d?path=x&size=10".
     */
    def checkUploadPossible : play.core.Router.JavascriptReverseRoute = {
      play.core.Router.JavascriptReverseRoute(
        "controllers.Content.checkUploadPossible",
        """
      function(drive,path,size) {
      return _wA({method:"GET", url:"/ulcheck/" + (""" + implicitly[play.api.mvc.PathBindable[String]].javascriptUnbind + """)("drive", drive) + _qS([(""" + implicitly[play.api.mvc.QueryStringBindable[String]].javascriptUnbind + """)("path", path), (""" + implicitly[play.api.mvc.QueryStringBindable[Long]].javascriptUnbind + """)("size", size)])})
      }
   """
        )
    }
          

    /**
     * The ts value is bound as a String path segment, so whatever the caller passes is spliced
     * into the URL in its JavaScript string form.
     */
    def quickSharedItemsAudit : play.core.Router.JavascriptReverseRoute = {
      play.core.Router.JavascriptReverseRoute(
        "controllers.Content.quickSharedItemsAudit",
        """
      function(drive,ts) {
      return _wA({method:"GET", url:"/quick-shared-audit/" + (""" + implicitly[play.api.mvc.PathBindable[String]].javascriptUnbind + """)("drive", drive) + "/" + (""" + implicitly[play.api.mvc.PathBindable[String]].javascriptUnbind + """)("ts", ts)})
      }
   """
        )
    }
          

    /**
     * Of the six arguments, two become path segments and four become query pairs in the order
     * method, memberType, members, message. The members argument goes through the String binder,
     * so it becomes one value rather than a repeated key.
     */
    def addRemoveMember : play.core.Router.JavascriptReverseRoute = {
      play.core.Router.JavascriptReverseRoute(
        "controllers.Content.addRemoveMember",
        """
      function(drive,uid,method,memberType,members,message) {
      return _wA({method:"POST", url:"/member/" + (""" + implicitly[play.api.mvc.PathBindable[String]].javascriptUnbind + """)("drive", drive) + "/" + (""" + implicitly[play.api.mvc.PathBindable[String]].javascriptUnbind + """)("uid", uid) + _qS([(""" + implicitly[play.api.mvc.QueryStringBindable[String]].javascriptUnbind + """)("method", method), (""" + implicitly[play.api.mvc.QueryStringBindable[String]].javascriptUnbind + """)("memberType", memberType), (""" + implicitly[play.api.mvc.QueryStringBindable[String]].javascriptUnbind + """)("members", members), (""" + implicitly[play.api.mvc.QueryStringBindable[String]].javascriptUnbind + """)("message", message)])})
      }
   """
        )
    }
          

    /**
     * Example: publish("d","u","m") yields "/publish/d/u?message=m".
     */
    def publish : play.core.Router.JavascriptReverseRoute = {
      play.core.Router.JavascriptReverseRoute(
        "controllers.Content.publish",
        """
      function(drive,uid,message) {
      return _wA({method:"POST", url:"/publish/" + (""" + implicitly[play.api.mvc.PathBindable[String]].javascriptUnbind + """)("drive", drive) + "/" + (""" + implicitly[play.api.mvc.PathBindable[String]].javascriptUnbind + """)("uid", uid) + _qS([(""" + implicitly[play.api.mvc.QueryStringBindable[String]].javascriptUnbind + """)("message", message)])})
      }
   """
        )
    }
          

    def checkEmailsList : play.core.Router.JavascriptReverseRoute = {
      play.core.Router.JavascriptReverseRoute(
        "controllers.Content.checkEmailsList",
        """
      function() {
      return _wA({method:"POST", url:"/emailcheck"})
      }
   """
        )
    }
          

    /**
     * Path-based twin of deleteItem, shaped like details: the drive is a segment and the path is
     * the only query pair.
     */
    def deleteItemByPath : play.core.Router.JavascriptReverseRoute = {
      play.core.Router.JavascriptReverseRoute(
        "controllers.Content.deleteItemByPath",
        """
      function(drive,path) {
      return _wA({method:"POST", url:"/delete-path/" + (""" + implicitly[play.api.mvc.PathBindable[String]].javascriptUnbind + """)("drive", drive) + _qS([(""" + implicitly[play.api.mvc.QueryStringBindable[String]].javascriptUnbind + """)("path", path)])})
      }
   """
        )
    }
          
  
  }

}
