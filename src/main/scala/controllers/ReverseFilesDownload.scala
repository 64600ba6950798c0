/*
 * Reverse route for file downloads: the drive goes into the /files-path/ path segment, and path,
 * fileName and version go into the query string in that order, each always present because all
 * three are wrapped in Some.
 */
import play.api.mvc.{ QueryStringBindable, PathBindable, Call }

import play.core.Router.queryString

package controllers {

  class ReverseFilesDownload {

    def downloadFile(drive:String, path:String, fileName:String, version:String): Call = {
      Call("GET", "/files-path/" + implicitly[PathBindable[String]].unbind("drive", drive) + queryString(List(Some(implicitly[QueryStringBindable[String]].unbind("path", path)), Some(implicitly[QueryStringBindable[String]].unbind("fileName", fileName)), Some(implicitly[QueryStringBindable[String]].unbind("version", version)))))
    }
  
  }


}
