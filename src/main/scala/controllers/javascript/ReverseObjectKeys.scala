/*
 * Supplies JavaScript reverse routes for the two follow actions. followData builds a
 * ".json"-suffixed URL keyed by uid, and follow builds a path keyed by drive and uid; the
 * remaining arguments are sent as query pairs.
 */
package controllers.javascript {

  class ReverseObjectKeys {
    

    /**
     * Although drive is the first argument, it goes into the query; uid is the only segment,
     * followed by ".json": (d,u,f) gives "/follow-data/u.json?drive=d&from=f".
     */
    def followData : play.core.Router.JavascriptReverseRoute = {
      play.core.Router.JavascriptReverseRoute(
        "controllers.ObjectKeys.followData",
        """
      function(drive,uid,from) {
      return _wA({method:"GET", url:"/follow-data/" + (""" + implicitly[play.api.mvc.PathBindable[String]].javascriptUnbind + """)("uid", uid) + ".json" + _qS([(""" + implicitly[play.api.mvc.QueryStringBindable[String]].javascriptUnbind + """)("drive", drive), (""" + implicitly[play.api.mvc.QueryStringBindable[String]].javascriptUnbind + """)("from", from)])})
      }
   """
        )
    }
          

    /**
     * Example: (d,u,p,f) yields "/follow/d/u?parent=p&filename=f".
     */
    def follow : play.core.Router.JavascriptReverseRoute = {
      play.core.Router.JavascriptReverseRoute(
        "controllers.ObjectKeys.follow",
        """
      function(drive,uid,parent,filename) {
      return _wA({method:"GET", url:"/follow/" + (""" + implicitly[play.api.mvc.PathBindable[String]].javascriptUnbind + """)("drive", drive) + "/" + (""" + implicitly[play.api.mvc.PathBindable[String]].javascriptUnbind + """)("uid", uid) + _qS([(""" + implicitly[play.api.mvc.QueryStringBindable[String]].javascriptUnbind + """)("parent", parent), (""" + implicitly[play.api.mvc.QueryStringBindable[String]].javascriptUnbind + """)("filename", filename)])})
      }
   """
        )
    }
          
  
  }

}
