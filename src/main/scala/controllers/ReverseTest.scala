/*
 * Returns fixed Play Call values, each pairing an HTTP method with a /test path, for reverse
 * routing.
 */
import play.api.mvc.Call

package controllers {

  class ReverseTest {

    def submitDo(): Call = {
      Call("POST", "/test/submit")
    }
  
    def submitFile(): Call = {
      Call("POST", "/test/submit-file")
    }
  
    def proxy(): Call = {
      Call("GET", "/test/proxy")
    }
  
    /**
     * Shares /test/submit with submitDo, split by GET and POST.
     */
    def submit(): Call = {
      Call("GET", "/test/submit")
    }
  
    /**
     * It takes no arguments, so the URL never carries a query string.
     */
    def auth(): Call = {
      Call("GET", "/test/auth")
    }
  
  }


}
