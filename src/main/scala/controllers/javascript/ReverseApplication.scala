/*
 * Builds, for each action of controllers.Application, a JavascriptReverseRoute that pairs a dotted
 * name with the source text of a client-side function returning the HTTP method and URL for that
 * action. Each def builds a new value on every call, and no state is shared between them.
 * Functions that take arguments splice in the String PathBindable or QueryStringBindable
 * javascriptUnbind source when the Scala string is built, so the unbinding itself runs in the
 * browser. Every generated function hands its method and url to _wA, and query pairs go through
 * _qS, so both must be in scope wherever the script is evaluated.
 */
package controllers.javascript {

  /**
   * The quoted string is the dotted name under which each function is exposed to client script.
   * Renaming it changes what that script must call.
   */
  class ReverseApplication {
    

    /**
     * When action is null, the query list gets no action=… pair and the route's default
     * "createdrive" applies. Other values go through the String query binder.
     */
    def incompleteProfile : play.core.Router.JavascriptReverseRoute = {
      // The ternary sits inside the one-element array so that the unbinder is only called for a
      // non-null action. Because JavaScript == also treats undefined as null, calling
      // incompleteProfile() with no argument takes the same branch as incompleteProfile(null).
      play.core.Router.JavascriptReverseRoute(
        "controllers.Application.incompleteProfile",
        """
      function(action) {
      return _wA({method:"GET", url:"/incomplete-profile" + _qS([(action == null ? null : (""" + implicitly[play.api.mvc.QueryStringBindable[String]].javascriptUnbind + """)("action", action))])})
      }
   """
        )
    }
          

    /**
     * This is the POST counterpart of incompleteProfile and has no query values.
     */
    def incompleteProfileDo : play.core.Router.JavascriptReverseRoute = {
      // It shares /incomplete-profile with incompleteProfile, so only the method field returned
      // here separates the two routes.
      play.core.Router.JavascriptReverseRoute(
        "controllers.Application.incompleteProfileDo",
        """
      function() {
      return _wA({method:"POST", url:"/incomplete-profile"})
      }
   """
        )
    }
          

    /**
     * The trailing slash after the encoded drive is part of the URL.
     */
    def closedSafe : play.core.Router.JavascriptReverseRoute = {
      // Example: closedSafe("d") yields GET "/closed/" + the unbinder's result for "d" + "/". The
      // name "drive" is passed to the unbinder as its first argument, and the value as its second.
      play.core.Router.JavascriptReverseRoute(
        "controllers.Application.closedSafe",
        """
      function(drive) {
      return _wA({method:"GET", url:"/closed/" + (""" + implicitly[play.api.mvc.PathBindable[String]].javascriptUnbind + """)("drive", drive) + "/"})
      }
   """
        )
    }
          

    /**
     * /trial is a POST here and a GET in trial.
     */
    def doTrial : play.core.Router.JavascriptReverseRoute = {
      // With no parameters, the returned URL never varies.
      play.core.Router.JavascriptReverseRoute(
        "controllers.Application.doTrial",
        """
      function() {
      return _wA({method:"POST", url:"/trial"})
      }
   """
        )
    }
          

    /**
     * /profile is a POST here and a GET in profile. profileJson uses the separate /profile.json.
     */
    def profileUpdate : play.core.Router.JavascriptReverseRoute = {
      // No parameters are taken, so any form data must be attached by whoever uses the returned
      // method and URL.
      play.core.Router.JavascriptReverseRoute(
        "controllers.Application.profileUpdate",
        """
      function() {
      return _wA({method:"POST", url:"/profile"})
      }
   """
        )
    }
          

    /**
     * It takes no arguments and always yields POST /openid-resend.
     */
    def openIdResend : play.core.Router.JavascriptReverseRoute = {
      play.core.Router.JavascriptReverseRoute(
        "controllers.Application.openIdResend",
        """
      function() {
      return _wA({method:"POST", url:"/openid-resend"})
      }
   """
        )
    }
          

    /**
     * uuid is a path segment here. openIdCompleteDo posts to /openid-complete without it, and
     * openIdCompleteDoWithToken uses /openid-complete-local.
     */
    def openIdComplete : play.core.Router.JavascriptReverseRoute = {
      // Example: openIdComplete("abc") yields GET "/openid-complete/" followed by the PathBindable
      // unbinder's output for "abc". No null check guards uuid.
      play.core.Router.JavascriptReverseRoute(
        "controllers.Application.openIdComplete",
        """
      function(uuid) {
      return _wA({method:"GET", url:"/openid-complete/" + (""" + implicitly[play.api.mvc.PathBindable[String]].javascriptUnbind + """)("uuid", uuid)})
      }
   """
        )
    }
          

    /**
     * It takes no arguments and yields GET /error; errorNoAccess is the separate route that
     * carries a drive.
     */
    def error : play.core.Router.JavascriptReverseRoute = {
      play.core.Router.JavascriptReverseRoute(
        "controllers.Application.error",
        """
      function() {
      return _wA({method:"GET", url:"/error"})
      }
   """
        )
    }
          

    /**
     * /login is a GET here and a POST in authenticate. loginPrefill adds the email as an encoded
     * path segment.
     */
    def login : play.core.Router.JavascriptReverseRoute = {
      // It takes no arguments, so the produced URL is exactly /login.
      play.core.Router.JavascriptReverseRoute(
        "controllers.Application.login",
        """
      function() {
      return _wA({method:"GET", url:"/login"})
      }
   """
        )
    }
          

    /**
     * Unlike closedSafe it takes no drive, and the URL is fixed to /open.
     */
    def openSafe : play.core.Router.JavascriptReverseRoute = {
      play.core.Router.JavascriptReverseRoute(
        "controllers.Application.openSafe",
        """
      function() {
      return _wA({method:"POST", url:"/open"})
      }
   """
        )
    }
          

    /**
     * It takes no arguments and yields GET /openid-connect.
     */
    def openIdConnect : play.core.Router.JavascriptReverseRoute = {
      play.core.Router.JavascriptReverseRoute(
        "controllers.Application.openIdConnect",
        """
      function() {
      return _wA({method:"GET", url:"/openid-connect"})
      }
   """
        )
    }
          

    /**
     * It is a fixed POST to /password, a different path from the /changepassword routes.
     */
    def passwordUpdate : play.core.Router.JavascriptReverseRoute = {
      play.core.Router.JavascriptReverseRoute(
        "controllers.Application.passwordUpdate",
        """
      function() {
      return _wA({method:"POST", url:"/password"})
      }
   """
        )
    }
          

    /**
     * drive is a query value here, not a path segment as in most drive routes.
     */
    def errorNoAccess : play.core.Router.JavascriptReverseRoute = {
      // Unlike action in incompleteProfile, drive has no null check, so the query unbinder is
      // called on whatever is passed. Example: errorNoAccess("d") yields GET /error-file-noaccess
      // followed by _qS applied to the single drive pair.
      play.core.Router.JavascriptReverseRoute(
        "controllers.Application.errorNoAccess",
        """
      function(drive) {
      return _wA({method:"GET", url:"/error-file-noaccess" + _qS([(""" + implicitly[play.api.mvc.QueryStringBindable[String]].javascriptUnbind + """)("drive", drive)])})
      }
   """
        )
    }
          

    /**
     * It posts to /openid-complete with no uuid segment and no parameters.
     */
    def openIdCompleteDo : play.core.Router.JavascriptReverseRoute = {
      play.core.Router.JavascriptReverseRoute(
        "controllers.Application.openIdCompleteDo",
        """
      function() {
      return _wA({method:"POST", url:"/openid-complete"})
      }
   """
        )
    }
          

    /**
     * It is a fixed POST to /openid; the other OpenID routes extend this prefix with -resend,
     * -connect and -complete.
     */
    def openId : play.core.Router.JavascriptReverseRoute = {
      play.core.Router.JavascriptReverseRoute(
        "controllers.Application.openId",
        """
      function() {
      return _wA({method:"POST", url:"/openid"})
      }
   """
        )
    }
          

    /**
     * The routes script itself is reachable under /assets/javascripts/, next to the messages
     * script from javascriptMessages.
     */
    def javascriptRoutes : play.core.Router.JavascriptReverseRoute = {
      // It takes no arguments and returns a fixed GET.
      play.core.Router.JavascriptReverseRoute(
        "controllers.Application.javascriptRoutes",
        """
      function() {
      return _wA({method:"GET", url:"/assets/javascripts/routes.js"})
      }
   """
        )
    }
          

    /**
     * The trailing slash is part of the produced URL.
     */
    def validate : play.core.Router.JavascriptReverseRoute = {
      // The URL carries no parameters; only the trailing-slash form is produced.
      play.core.Router.JavascriptReverseRoute(
        "controllers.Application.validate",
        """
      function() {
      return _wA({method:"GET", url:"/validate/"})
      }
   """
        )
    }
          

    /**
     * It takes no arguments and yields GET /logout.
     */
    def logout : play.core.Router.JavascriptReverseRoute = {
      play.core.Router.JavascriptReverseRoute(
        "controllers.Application.logout",
        """
      function() {
      return _wA({method:"GET", url:"/logout"})
      }
   """
        )
    }
          

    /**
     * It has no parameters, so the output is always POST /openid-complete-local.
     */
    def openIdCompleteDoWithToken : play.core.Router.JavascriptReverseRoute = {
      play.core.Router.JavascriptReverseRoute(
        "controllers.Application.openIdCompleteDoWithToken",
        """
      function() {
      return _wA({method:"POST", url:"/openid-complete-local"})
      }
   """
        )
    }
          

    /**
     * Example: newUserPrefill("x") yields GET "/newuser/" followed by the unbinder's output for
     * "x". newUser uses the same prefix without the segment.
     */
    def newUserPrefill : play.core.Router.JavascriptReverseRoute = {
      play.core.Router.JavascriptReverseRoute(
        "controllers.Application.newUserPrefill",
        """
      function(email) {
      return _wA({method:"GET", url:"/newuser/" + (""" + implicitly[play.api.mvc.PathBindable[String]].javascriptUnbind + """)("email", email)})
      }
   """
        )
    }
          

    /**
     * recovery uses /recovery, while recover posts to the different path /recover.
     */
    def recovery : play.core.Router.JavascriptReverseRoute = {
      // It takes no arguments and yields GET /recovery.
      play.core.Router.JavascriptReverseRoute(
        "controllers.Application.recovery",
        """
      function() {
      return _wA({method:"GET", url:"/recovery"})
      }
   """
        )
    }
          

    /**
     * It takes no arguments and yields GET /buy.
     */
    def buy : play.core.Router.JavascriptReverseRoute = {
      play.core.Router.JavascriptReverseRoute(
        "controllers.Application.buy",
        """
      function() {
      return _wA({method:"GET", url:"/buy"})
      }
   """
        )
    }
          

    /**
     * It takes no arguments and yields GET /welcome.
     */
    def welcome : play.core.Router.JavascriptReverseRoute = {
      play.core.Router.JavascriptReverseRoute(
        "controllers.Application.welcome",
        """
      function() {
      return _wA({method:"GET", url:"/welcome"})
      }
   """
        )
    }
          

    /**
     * It is a fixed GET to /profile, the same path that profileUpdate posts to.
     */
    def profile : play.core.Router.JavascriptReverseRoute = {
      play.core.Router.JavascriptReverseRoute(
        "controllers.Application.profile",
        """
      function() {
      return _wA({method:"GET", url:"/profile"})
      }
   """
        )
    }
          

    /**
     * changePassword is the GET form under the same prefix and adds a uid path segment.
     */
    def doChangePassword : play.core.Router.JavascriptReverseRoute = {
      // It takes no arguments; the uid appears only in the GET form.
      play.core.Router.JavascriptReverseRoute(
        "controllers.Application.doChangePassword",
        """
      function() {
      return _wA({method:"POST", url:"/changepassword"})
      }
   """
        )
    }
          

    /**
     * It takes no arguments and yields POST /voucher.
     */
    def voucher : play.core.Router.JavascriptReverseRoute = {
      play.core.Router.JavascriptReverseRoute(
        "controllers.Application.voucher",
        """
      function() {
      return _wA({method:"POST", url:"/voucher"})
      }
   """
        )
    }
          

    /**
     * ultype is a path segment. Removal posts to /branding-logo-del/{ultype} and upload posts to
     * /branding-logo/{ultype}.
     */
    def brandingLogoRemove : play.core.Router.JavascriptReverseRoute = {
      // Example: brandingLogoRemove("x") yields POST "/branding-logo-del/" followed by the
      // unbinder's output for "x".
      play.core.Router.JavascriptReverseRoute(
        "controllers.Application.brandingLogoRemove",
        """
      function(ultype) {
      return _wA({method:"POST", url:"/branding-logo-del/" + (""" + implicitly[play.api.mvc.PathBindable[String]].javascriptUnbind + """)("ultype", ultype)})
      }
   """
        )
    }
          

    /**
     * The if (true) branch always returns, so every call yields /branding-json/ followed by the
     * encoded drive.
     */
    def brandingJson : play.core.Router.JavascriptReverseRoute = {
      // Example: brandingJson("d") yields GET "/branding-json/" followed by the unbinder's output
      // for "d".
      play.core.Router.JavascriptReverseRoute(
        "controllers.Application.brandingJson",
        """
      function(drive) {
      if (true) {
      return _wA({method:"GET", url:"/branding-json/" + (""" + implicitly[play.api.mvc.PathBindable[String]].javascriptUnbind + """)("drive", drive)})
      }
      if (drive == """ + implicitly[play.api.mvc.JavascriptLitteral[String]].to("") + """) {
      return _wA({method:"GET", url:"/branding-json/"})
      }
      }
   """
        )
    }
          

    /**
     * uid goes through the PathBindable unbinder and becomes the single segment after
     * /changepassword/. No null check guards it.
     */
    def changePassword : play.core.Router.JavascriptReverseRoute = {
      play.core.Router.JavascriptReverseRoute(
        "controllers.Application.changePassword",
        """
      function(uid) {
      return _wA({method:"GET", url:"/changepassword/" + (""" + implicitly[play.api.mvc.PathBindable[String]].javascriptUnbind + """)("uid", uid)})
      }
   """
        )
    }
          

    /**
     * It takes no arguments and yields POST /recover.
     */
    def recover : play.core.Router.JavascriptReverseRoute = {
      play.core.Router.JavascriptReverseRoute(
        "controllers.Application.recover",
        """
      function() {
      return _wA({method:"POST", url:"/recover"})
      }
   """
        )
    }
          

    /**
     * It takes no arguments and yields GET /trial.
     */
    def trial : play.core.Router.JavascriptReverseRoute = {
      play.core.Router.JavascriptReverseRoute(
        "controllers.Application.trial",
        """
      function() {
      return _wA({method:"GET", url:"/trial"})
      }
   """
        )
    }
          

    /**
     * It takes no arguments and yields GET /newuser, the unprefilled form of newUserPrefill.
     */
    def newUser : play.core.Router.JavascriptReverseRoute = {
      play.core.Router.JavascriptReverseRoute(
        "controllers.Application.newUser",
        """
      function() {
      return _wA({method:"GET", url:"/newuser"})
      }
   """
        )
    }
          

    /**
     * It takes no arguments and yields GET /profile.json.
     */
    def profileJson : play.core.Router.JavascriptReverseRoute = {
      play.core.Router.JavascriptReverseRoute(
        "controllers.Application.profileJson",
        """
      function() {
      return _wA({method:"GET", url:"/profile.json"})
      }
   """
        )
    }
          

    /**
     * The trailing slash is part of the produced URL.
     */
    def brandingColorsUpdate : play.core.Router.JavascriptReverseRoute = {
      // It takes no arguments, so only the method and the fixed path come back.
      play.core.Router.JavascriptReverseRoute(
        "controllers.Application.brandingColorsUpdate",
        """
      function() {
      return _wA({method:"POST", url:"/branding-colors/"})
      }
   """
        )
    }
          

    /**
     * Example: brandingLogoUpload("x") yields POST "/branding-logo/" followed by the unbinder's
     * output for "x".
     */
    def brandingLogoUpload : play.core.Router.JavascriptReverseRoute = {
      play.core.Router.JavascriptReverseRoute(
        "controllers.Application.brandingLogoUpload",
        """
      function(ultype) {
      return _wA({method:"POST", url:"/branding-logo/" + (""" + implicitly[play.api.mvc.PathBindable[String]].javascriptUnbind + """)("ultype", ultype)})
      }
   """
        )
    }
          

    /**
     * Example: loginPrefill("x") yields GET "/login/" followed by the PathBindable unbinder's
     * output for "x".
     */
    def loginPrefill : play.core.Router.JavascriptReverseRoute = {
      play.core.Router.JavascriptReverseRoute(
        "controllers.Application.loginPrefill",
        """
      function(email) {
      return _wA({method:"GET", url:"/login/" + (""" + implicitly[play.api.mvc.PathBindable[String]].javascriptUnbind + """)("email", email)})
      }
   """
        )
    }
          

    /**
     * It combines both binders: uid becomes a path segment through PathBindable, and email becomes
     * a query pair through QueryStringBindable. Arguments are positional, uid first. Example:
     * unblockAccount("u", "e") yields GET "/unblock/" + unbound "u" + the _qS result for the email
     * pair. Neither argument is null-checked.
     */
    def unblockAccount : play.core.Router.JavascriptReverseRoute = {
      play.core.Router.JavascriptReverseRoute(
        "controllers.Application.unblockAccount",
        """
      function(uid,email) {
      return _wA({method:"GET", url:"/unblock/" + (""" + implicitly[play.api.mvc.PathBindable[String]].javascriptUnbind + """)("uid", uid) + _qS([(""" + implicitly[play.api.mvc.QueryStringBindable[String]].javascriptUnbind + """)("email", email)])})
      }
   """
        )
    }
          

    /**
     * It shares /login with login, so the POST method alone marks this as the submission route.
     */
    def authenticate : play.core.Router.JavascriptReverseRoute = {
      play.core.Router.JavascriptReverseRoute(
        "controllers.Application.authenticate",
        """
      function() {
      return _wA({method:"POST", url:"/login"})
      }
   """
        )
    }
          

    /**
     * This sits beside the routes script under /assets/javascripts/.
     */
    def javascriptMessages : play.core.Router.JavascriptReverseRoute = {
      // It takes no arguments and returns a fixed GET.
      play.core.Router.JavascriptReverseRoute(
        "controllers.Application.javascriptMessages",
        """
      function() {
      return _wA({method:"GET", url:"/assets/javascripts/messages.js"})
      }
   """
        )
    }
          

    /**
     * It takes no arguments and yields POST /createuser, while newUser is the GET at /newuser.
     */
    def createUser : play.core.Router.JavascriptReverseRoute = {
      play.core.Router.JavascriptReverseRoute(
        "controllers.Application.createUser",
        """
      function() {
      return _wA({method:"POST", url:"/createuser"})
      }
   """
        )
    }
          
  
  }

}
