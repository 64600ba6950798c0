/*
 * Builds Play Call values for creating, configuring, updating, deleting and listing drives and
 * their members. Most methods take the drive id as one path segment under "/drive/". The remaining
 * settings travel as query parameters, built by QueryStringBindable and joined in list order by
 * queryString. The class keeps no state.
 */
import play.api.mvc.{ QueryStringBindable, PathBindable, Call }

import play.core.Router.queryString

package controllers {

  class ReverseDrives {

    def configure(): Call = {
      Call("POST", "/drive/configure")
    }
  
    def createForm(): Call = {
      Call("GET", "/drive/create")
    }
  
    def deleteDo(): Call = {
      Call("POST", "/drive/delete")
    }
  
    /**
     * The ".json" suffix is appended after the drive segment, so "d1" gives
     * "/drive/settings/d1.json", next to the plain "/drive/settings/d1" from driveSettings.
     */
    def driveSettingsJson(drive:String): Call = {
      Call("GET", "/drive/settings/" + implicitly[PathBindable[String]].unbind("drive", drive) + ".json")
    }
  
    def activateEsafe(drive:String): Call = {
      Call("POST", "/drive/activate/" + implicitly[PathBindable[String]].unbind("drive", drive))
    }
  
    def driveSettings(drive:String): Call = {
      Call("GET", "/drive/settings/" + implicitly[PathBindable[String]].unbind("drive", drive))
    }
  
    def create(): Call = {
      Call("POST", "/drive/create")
    }
  
    /**
     * esafe "0" is the default and is left out, so configureForm("d1") gives
     * "/drive/configure/d1", while esafe "1" gives "/drive/configure/d1?esafe=1".
     */
    def configureForm(drive:String, esafe:String = "0"): Call = {
      Call("GET", "/drive/configure/" + implicitly[PathBindable[String]].unbind("drive", drive) + queryString(List(if(esafe == "0") None else Some(implicitly[QueryStringBindable[String]].unbind("esafe", esafe)))))
    }
  
    def createAjax(): Call = {
      Call("POST", "/drive/create.ajax")
    }
  
    def deleteDrive(drive:String): Call = {
      Call("GET", "/drive/delete/" + implicitly[PathBindable[String]].unbind("drive", drive))
    }
  
    /**
     * index maps to the site root "/", not to a "/drive/" path.
     */
    def index(): Call = {
      Call("GET", "/")
    }
  
    def addRemoveMember(drive:String, method:String, memberType:String, members:String): Call = {
      Call("POST", "/drive/member/" + implicitly[PathBindable[String]].unbind("drive", drive) + queryString(List(Some(implicitly[QueryStringBindable[String]].unbind("method", method)), Some(implicitly[QueryStringBindable[String]].unbind("memberType", memberType)), Some(implicitly[QueryStringBindable[String]].unbind("members", members)))))
    }
  
    /**
     * All five settings are always sent, in the order name, language, mailPolicy, publishPolicy,
     * downloadPolicy.
     */
    def update(drive:String, name:String, language:String, mailPolicy:String, publishPolicy:String, downloadPolicy:String): Call = {
      Call("POST", "/drive/update/" + implicitly[PathBindable[String]].unbind("drive", drive) + queryString(List(Some(implicitly[QueryStringBindable[String]].unbind("name", name)), Some(implicitly[QueryStringBindable[String]].unbind("language", language)), Some(implicitly[QueryStringBindable[String]].unbind("mailPolicy", mailPolicy)), Some(implicitly[QueryStringBindable[String]].unbind("publishPolicy", publishPolicy)), Some(implicitly[QueryStringBindable[String]].unbind("downloadPolicy", downloadPolicy)))))
    }
  
  }


}
