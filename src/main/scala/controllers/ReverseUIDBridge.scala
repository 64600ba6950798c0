/*
 * Builds Play Call values that address files and folders by uid: a file download by uid and
 * filename, and drive browsing by uid.
 */
import play.api.mvc.{ QueryStringBindable, PathBindable, Call }

import play.core.Router.queryString

package controllers {

  class ReverseUIDBridge {

    /**
     * uid and filename form the path, and drive and version follow as query pairs, e.g.
     * "/files-uid/u1/a.txt?drive=d1&version=v".
     */
    def downloadFileByUid(uid:String, drive:String, version:String, filename:String): Call = {
      Call("GET", "/files-uid/" + implicitly[PathBindable[String]].unbind("uid", uid) + "/" + implicitly[PathBindable[String]].unbind("filename", filename) + queryString(List(Some(implicitly[QueryStringBindable[String]].unbind("drive", drive)), Some(implicitly[QueryStringBindable[String]].unbind("version", version)))))
    }
  
    /**
     * This adds a uid segment to "/browse/", unlike browseDrive, which ends with a trailing slash.
     */
    def browseDriveUid(drive:String, uid:String): Call = {
      Call("GET", "/browse/" + implicitly[PathBindable[String]].unbind("drive", drive) + "/" + implicitly[PathBindable[String]].unbind("uid", uid))
    }
  
  }


}
