/*
 * Reverse route for static assets: a GET Call to /assets/ followed by the file path.
 */
import play.api.mvc.{ PathBindable, Call }

package controllers {

  class ReverseAssets {

    def at(file:String): Call = {
      Call("GET", "/assets/" + implicitly[PathBindable[String]].unbind("file", file))
    }
  
  }


}
