/*
 * Builds the single fixed POST Call used for file uploads.
 */
import play.api.mvc.Call

package controllers {

  class ReverseFilesUpload {

    def uploadFile(): Call = {
      Call("POST", "/files-ul")
    }
  
  }


}
