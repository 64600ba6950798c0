/*
 * Builds the single fixed GET Call for the OpenID Connect help popup.
 */
import play.api.mvc.Call

package controllers {

  class ReverseHelpPopups {

    def openIdConnect(): Call = {
      Call("GET", "/help/openid-connect")
    }
  
  }


}
