/*
 * Builds the single fixed GET Call for the downloads page.
 */
import play.api.mvc.Call

package controllers {

  class ReverseStaticPages {

    def download(): Call = {
      Call("GET", "/downloads")
    }
  
  }


}
