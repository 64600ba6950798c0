/*
 * Builds the single fixed GET Call for the demo drop-direct page.
 */
import play.api.mvc.Call

package controllers {

  class ReverseDemo {

    def dropDirect(): Call = {
      Call("GET", "/demo/drop-direct")
    }
  
  }


}
