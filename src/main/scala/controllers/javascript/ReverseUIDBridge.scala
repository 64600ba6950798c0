/*
 * Supplies JavaScript reverse routes that reach files and folders by uid: a download URL under
 * "/files-uid/" and a browse URL that adds a uid segment after the drive segment under "/browse/".
 */
package controllers.javascript {

  class ReverseUIDBridge {
    

    /**
     * The first and last arguments form the path and the middle two form the query: (u,d,v,f)
     * yields "/files-uid/u/f?drive=d&version=v".
     */
    def downloadFileByUid : play.core.Router.JavascriptReverseRoute = {
      play.core.Router.JavascriptReverseRoute(
        "controllers.UIDBridge.downloadFileByUid",
        """
      function(uid,drive,version,filename) {
      return _wA({method:"GET", url:"/files-uid/" + (""" + implicitly[play.api.mvc.PathBindable[String]].javascriptUnbind + """)("uid", uid) + "/" + (""" + implicitly[play.api.mvc.PathBindable[String]].javascriptUnbind + """)("filename", filename) + _qS([(""" + implicitly[play.api.mvc.QueryStringBindable[String]].javascriptUnbind + """)("drive", drive), (""" + implicitly[play.api.mvc.QueryStringBindable[String]].javascriptUnbind + """)("version", version)])})
      }
   """
        )
    }
          

    /**
     * No trailing slash follows the uid, unlike the "/browse/d/" that browseDrive builds.
     */
    def browseDriveUid : play.core.Router.JavascriptReverseRoute = {
      play.core.Router.JavascriptReverseRoute(
        "controllers.UIDBridge.browseDriveUid",
        """
      function(drive,uid) {
      return _wA({method:"GET", url:"/browse/" + (""" + implicitly[play.api.mvc.PathBindable[String]].javascriptUnbind + """)("drive", drive) + "/" + (""" + implicitly[play.api.mvc.PathBindable[String]].javascriptUnbind + """)("uid", uid)})
      }
   """
        )
    }
          
  
  }

}
