/*
 * Supplies JavaScript reverse routes for drive creation, configuration, settings, membership,
 * activation and deletion. Each def wraps the action name and a JavaScript function source,
 * splicing the String binders' javascriptUnbind text so the drive becomes a path segment and other
 * arguments become query pairs collected by _qS. Several URLs are reused across methods, such as
 * "/drive/create" with GET in createForm and POST in create, so the method given to _wA is what
 * tells them apart.
 */
package controllers.javascript {

  class ReverseDrives {
    

    /**
     * POSTs to "/drive/configure" with no drive segment, whereas configureForm adds one, so this
     * action's drive is not carried in the URL.
     */
    def configure : play.core.Router.JavascriptReverseRoute = {
      play.core.Router.JavascriptReverseRoute(
        "controllers.Drives.configure",
        """
      function() {
      return _wA({method:"POST", url:"/drive/configure"})
      }
   """
        )
    }
          

    def createForm : play.core.Router.JavascriptReverseRoute = {
      play.core.Router.JavascriptReverseRoute(
        "controllers.Drives.createForm",
        """
      function() {
      return _wA({method:"GET", url:"/drive/create"})
      }
   """
        )
    }
          

    /**
     * POST with no drive in the URL; deleteDrive is the GET that puts the drive into
     * "/drive/delete/d".
     */
    def deleteDo : play.core.Router.JavascriptReverseRoute = {
      play.core.Router.JavascriptReverseRoute(
        "controllers.Drives.deleteDo",
        """
      function() {
      return _wA({method:"POST", url:"/drive/delete"})
      }
   """
        )
    }
          

    /**
     * ".json" is appended after the drive segment, so ("d") yields "/drive/settings/d.json";
     * driveSettings uses the same URL without the suffix.
     */
    def driveSettingsJson : play.core.Router.JavascriptReverseRoute = {
      play.core.Router.JavascriptReverseRoute(
        "controllers.Drives.driveSettingsJson",
        """
      function(drive) {
      return _wA({method:"GET", url:"/drive/settings/" + (""" + implicitly[play.api.mvc.PathBindable[String]].javascriptUnbind + """)("drive", drive) + ".json"})
      }
   """
        )
    }
          

    /**
     * The drive becomes the last segment: ("d") yields "/drive/activate/d".
     */
    def activateEsafe : play.core.Router.JavascriptReverseRoute = {
      play.core.Router.JavascriptReverseRoute(
        "controllers.Drives.activateEsafe",
        """
      function(drive) {
      return _wA({method:"POST", url:"/drive/activate/" + (""" + implicitly[play.api.mvc.PathBindable[String]].javascriptUnbind + """)("drive", drive)})
      }
   """
        )
    }
          

    def driveSettings : play.core.Router.JavascriptReverseRoute = {
      play.core.Router.JavascriptReverseRoute(
        "controllers.Drives.driveSettings",
        """
      function(drive) {
      return _wA({method:"GET", url:"/drive/settings/" + (""" + implicitly[play.api.mvc.PathBindable[String]].javascriptUnbind + """)("drive", drive)})
      }
   """
        )
    }
          

    /**
     * Same URL as createForm but sent with POST; createAjax uses "/drive/create.ajax" instead.
     */
    def create : play.core.Router.JavascriptReverseRoute = {
      play.core.Router.JavascriptReverseRoute(
        "controllers.Drives.create",
        """
      function() {
      return _wA({method:"POST", url:"/drive/create"})
      }
   """
        )
    }
          

    /**
     * When esafe is null, the query list gets no esafe=… pair and the route's default "0" applies.
     * Non-null values go through the String query binder.
     */
    def configureForm : play.core.Router.JavascriptReverseRoute = {
      // The null test runs in the browser on each call, not in Scala; a non-null value such as "1"
      // yields "/drive/configure/d?esafe=1".
      play.core.Router.JavascriptReverseRoute(
        "controllers.Drives.configureForm",
        """
      function(drive,esafe) {
      return _wA({method:"GET", url:"/drive/configure/" + (""" + implicitly[play.api.mvc.PathBindable[String]].javascriptUnbind + """)("drive", drive) + _qS([(esafe == null ? null : (""" + implicitly[play.api.mvc.QueryStringBindable[String]].javascriptUnbind + """)("esafe", esafe))])})
      }
   """
        )
    }
          

    def createAjax : play.core.Router.JavascriptReverseRoute = {
      play.core.Router.JavascriptReverseRoute(
        "controllers.Drives.createAjax",
        """
      function() {
      return _wA({method:"POST", url:"/drive/create.ajax"})
      }
   """
        )
    }
          

    /**
     * A GET whose URL carries the drive, e.g. "/drive/delete/d"; the POST in deleteDo uses
     * "/drive/delete" with no drive.
     */
    def deleteDrive : play.core.Router.JavascriptReverseRoute = {
      play.core.Router.JavascriptReverseRoute(
        "controllers.Drives.deleteDrive",
        """
      function(drive) {
      return _wA({method:"GET", url:"/drive/delete/" + (""" + implicitly[play.api.mvc.PathBindable[String]].javascriptUnbind + """)("drive", drive)})
      }
   """
        )
    }
          

    /**
     * Shares the method name index with ReverseContent, but the route name
     * "controllers.Drives.index" keeps the two apart in the JavaScript router.
     */
    def index : play.core.Router.JavascriptReverseRoute = {
      play.core.Router.JavascriptReverseRoute(
        "controllers.Drives.index",
        """
      function() {
      return _wA({method:"GET", url:"/"})
      }
   """
        )
    }
          

    /**
     * Like Content.addRemoveMember but without a uid segment or message: only the drive is in the
     * path, and method, memberType and members follow as query pairs in that order.
     */
    def addRemoveMember : play.core.Router.JavascriptReverseRoute = {
      play.core.Router.JavascriptReverseRoute(
        "controllers.Drives.addRemoveMember",
        """
      function(drive,method,memberType,members) {
      return _wA({method:"POST", url:"/drive/member/" + (""" + implicitly[play.api.mvc.PathBindable[String]].javascriptUnbind + """)("drive", drive) + _qS([(""" + implicitly[play.api.mvc.QueryStringBindable[String]].javascriptUnbind + """)("method", method), (""" + implicitly[play.api.mvc.QueryStringBindable[String]].javascriptUnbind + """)("memberType", memberType), (""" + implicitly[play.api.mvc.QueryStringBindable[String]].javascriptUnbind + """)("members", members)])})
      }
   """
        )
    }
          

    /**
     * Five settings go as String query pairs in argument order, e.g. (d,n,l,m,p,w) gives
     * "/drive/update/d?name=n&language=l&mailPolicy=m&publishPolicy=p&downloadPolicy=w". None of
     * them has a null guard like the one in configureForm.
     */
    def update : play.core.Router.JavascriptReverseRoute = {
      play.core.Router.JavascriptReverseRoute(
        "controllers.Drives.update",
        """
      function(drive,name,language,mailPolicy,publishPolicy,downloadPolicy) {
      return _wA({method:"POST", url:"/drive/update/" + (""" + implicitly[play.api.mvc.PathBindable[String]].javascriptUnbind + """)("drive", drive) + _qS([(""" + implicitly[play.api.mvc.QueryStringBindable[String]].javascriptUnbind + """)("name", name), (""" + implicitly[play.api.mvc.QueryStringBindable[String]].javascriptUnbind + """)("language", language), (""" + implicitly[play.api.mvc.QueryStringBindable[String]].javascriptUnbind + """)("mailPolicy", mailPolicy), (""" + implicitly[play.api.mvc.QueryStringBindable[String]].javascriptUnbind + """)("publishPolicy", publishPolicy), (""" + implicitly[play.api.mvc.QueryStringBindable[String]].javascriptUnbind + """)("downloadPolicy", downloadPolicy)])})
      }
   """
        )
    }
          
  
  }

}
