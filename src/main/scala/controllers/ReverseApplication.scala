/*
 * Builds Play Call values, each an HTTP method plus a URL, for login, OpenID, profile, password,
 * trial, recovery and branding endpoints, so callers get these URLs from one place instead of
 * writing them by hand. Each method is independent and the class holds no state. Path values go
 * through the implicit PathBindable[String], and query values through QueryStringBindable as
 * key=value pairs. queryString then drops the None entries and joins any remaining pairs after a
 * '?' with '&', or adds nothing when none remain.
 */
import play.api.mvc.{ QueryStringBindable, PathBindable, Call }

import play.core.Router.queryString

package controllers {

  class ReverseApplication {

    /**
     * The default "createdrive" is left out of the query, so incompleteProfile() and
     * incompleteProfile("createdrive") both give "/incomplete-profile", while action "x" gives
     * "/incomplete-profile?action=x".
     */
    def incompleteProfile(action:String = "createdrive"): Call = {
      Call("GET", "/incomplete-profile" + queryString(List(if(action == "createdrive") None else Some(implicitly[QueryStringBindable[String]].unbind("action", action)))))
    }
  
    def incompleteProfileDo(): Call = {
      Call("POST", "/incomplete-profile")
    }
  
    /**
     * The drive segment is followed by a trailing slash, e.g. drive "d1" gives "/closed/d1/".
     */
    def closedSafe(drive:String): Call = {
      Call("GET", "/closed/" + implicitly[PathBindable[String]].unbind("drive", drive) + "/")
    }
  
    def doTrial(): Call = {
      Call("POST", "/trial")
    }
  
    def profileUpdate(): Call = {
      Call("POST", "/profile")
    }
  
    def openIdResend(): Call = {
      Call("POST", "/openid-resend")
    }
  
    /**
     * The GET form takes the uuid as a path segment; the POST forms openIdCompleteDo and
     * openIdCompleteDoWithToken take no arguments and use different paths.
     */
    def openIdComplete(uuid:String): Call = {
      Call("GET", "/openid-complete/" + implicitly[PathBindable[String]].unbind("uuid", uuid))
    }
  
    def error(): Call = {
      Call("GET", "/error")
    }
  
    def login(): Call = {
      Call("GET", "/login")
    }
  
    def openSafe(): Call = {
      Call("POST", "/open")
    }
  
    def openIdConnect(): Call = {
      Call("GET", "/openid-connect")
    }
  
    def passwordUpdate(): Call = {
      Call("POST", "/password")
    }
  
    /**
     * drive is wrapped in Some, so it is always sent, e.g. "d1" gives
     * "/error-file-noaccess?drive=d1".
     */
    def errorNoAccess(drive:String): Call = {
      Call("GET", "/error-file-noaccess" + queryString(List(Some(implicitly[QueryStringBindable[String]].unbind("drive", drive)))))
    }
  
    def openIdCompleteDo(): Call = {
      Call("POST", "/openid-complete")
    }
  
    def openId(): Call = {
      Call("POST", "/openid")
    }
  
    def javascriptRoutes(): Call = {
      Call("GET", "/assets/javascripts/routes.js")
    }
  
    /**
     * The trailing slash is part of the path, so "/validate" without it is a different URL.
     */
    def validate(): Call = {
      Call("GET", "/validate/")
    }
  
    def logout(): Call = {
      Call("GET", "/logout")
    }
  
    def openIdCompleteDoWithToken(): Call = {
      Call("POST", "/openid-complete-local")
    }
  
    def newUserPrefill(email:String): Call = {
      Call("GET", "/newuser/" + implicitly[PathBindable[String]].unbind("email", email))
    }
  
    def recovery(): Call = {
      Call("GET", "/recovery")
    }
  
    def buy(): Call = {
      Call("GET", "/buy")
    }
  
    def welcome(): Call = {
      Call("GET", "/welcome")
    }
  
    def profile(): Call = {
      Call("GET", "/profile")
    }
  
    def doChangePassword(): Call = {
      Call("POST", "/changepassword")
    }
  
    def voucher(): Call = {
      Call("POST", "/voucher")
    }
  
    def brandingLogoRemove(ultype:String): Call = {
      Call("POST", "/branding-logo-del/" + implicitly[PathBindable[String]].unbind("ultype", ultype))
    }
  
    def brandingJson(drive:String): Call = {
    
      // Two routes lead to this action; the first one always applies
      (drive: @unchecked) match {
      
        // An empty drive also lands here and gives "/branding-json/" followed by whatever
        // PathBindable renders for it.
        case (drive) if true =>
          Call("GET", "/branding-json/" + implicitly[PathBindable[String]].unbind("drive", drive))
      
        case (drive) if drive == "" =>
          Call("GET", "/branding-json/")
      
      }
    
    }
  
    def changePassword(uid:String): Call = {
      Call("GET", "/changepassword/" + implicitly[PathBindable[String]].unbind("uid", uid))
    }
  
    def recover(): Call = {
      Call("POST", "/recover")
    }
  
    def trial(): Call = {
      Call("GET", "/trial")
    }
  
    def newUser(): Call = {
      Call("GET", "/newuser")
    }
  
    def profileJson(): Call = {
      Call("GET", "/profile.json")
    }
  
    def brandingColorsUpdate(): Call = {
      Call("POST", "/branding-colors/")
    }
  
    def brandingLogoUpload(ultype:String): Call = {
      Call("POST", "/branding-logo/" + implicitly[PathBindable[String]].unbind("ultype", ultype))
    }
  
    /**
     * Here the email is a path segment, while unblockAccount sends its email as a query parameter.
     */
    def loginPrefill(email:String): Call = {
      Call("GET", "/login/" + implicitly[PathBindable[String]].unbind("email", email))
    }
  
    /**
     * uid "u1" and email "e" give "/unblock/u1?email=e"; the email is always included.
     */
    def unblockAccount(uid:String, email:String): Call = {
      Call("GET", "/unblock/" + implicitly[PathBindable[String]].unbind("uid", uid) + queryString(List(Some(implicitly[QueryStringBindable[String]].unbind("email", email)))))
    }
  
    /**
     * This shares "/login" with login(); the two differ only in method, POST here and GET there.
     */
    def authenticate(): Call = {
      Call("POST", "/login")
    }
  
    def javascriptMessages(): Call = {
      Call("GET", "/assets/javascripts/messages.js")
    }
  
    def createUser(): Call = {
      Call("POST", "/createuser")
    }
  
  }


}
