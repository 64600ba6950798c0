package controllers

import java.io.{PipedInputStream, PipedOutputStream}
import java.net.URLDecoder
import controllers.worker._
import play.api.mvc._
import play.api.libs.json.Json
import play.api.libs.iteratee.{Iteratee}
import play.api.libs.concurrent.Execution.Implicits.defaultContext
import play.api.mvc.MultipartFormData.FilePart

/**
 * Upload files into a drive
 */
object FilesUpload extends Controller {
  
  case class Success(postUlAction: String)
  case class ULError(isAuthError: Boolean, errCode: String, errName: String)

  /**
   * The part handler needs the request header to read session values.
   */
  val myBodyParser = BodyParser{ request => 
    parse.multipartFormData(myPartHandler(request)).apply(request)
  }
  
  def uploadFile() = Action(myBodyParser) { request =>
    // Only the first file part decides the response.
    val result = if (request.body.files(0).ref.isLeft) {
      // Everything went good
      val success = request.body.files(0).ref.left.get
      var postulaction = ""
      if (request.session.get("postulaction") != null) {
        if (request.session.get("postulaction").isDefined) {
          postulaction = request.session.get("postulaction").get
        }
      }
      // A non-empty action from this upload replaces the one kept in the session; an empty one
      // keeps the previous value.
      if ("" != success.postUlAction) {
        postulaction = success.postUlAction
      }
      Ok("UploadDone").withSession(
          request.session + ("postulaction" -> postulaction))
    }
    else {
      // An error occurred.
      val error = request.body.files(0).ref.right.get
      // Authentication failures give 401; every other failure gives 400.
      if (error.isAuthError) {
        Unauthorized(
            Json.toJson(Map("error" -> "AuthError", 
                "errcode" -> error.errCode, "errname" -> error.errName)))
            .withSession(request.session)
      }
      else {
        BadRequest(
            Json.toJson(Map("error" -> "UploadError", 
                "errcode" -> error.errCode, "errname" -> error.errName)))
            .withSession(request.session)
      }
    }
    result
  }
  
  def myPartHandler(request: RequestHeader): parse.Multipart.PartHandler[FilePart[Either[Success, ULError]]] = {
    parse.Multipart.handleFilePart {
    /**
     * The file is being uploaded. I am taking the file part (stream) and add 
     * it to a pipe. A secondary worker is reading from the other pipe's end
     * and is sending the stream of data to the server as it comes.
     */
    case parse.Multipart.FileInfo(partName, fileName, contentType) => {

      // The part name contains the action, size, name, drive id and path
      val partSegments = partName.split("//") // position 0 is the action, position 1 is the size
      // The part name is "action//size//name//driveId[//path]"; fewer than four segments fails
      // here.
      val action = partSegments(0) // upload action for response
      val size = partSegments(1) // size as a long in a string
      val encName = partSegments(2) // encoded name from the browser
      val driveId = partSegments(3) // drive id on which to upload
      // The path defaults to the drive root when the fifth segment is absent.
      var rawPath = "/"
      if (partSegments.size > 4) {
        rawPath = partSegments(4) // path on which to upload
      }
      
      // The secret stays empty when the session holds no "secret-<driveId>" entry.
      var driveSecret = ""

      // First verify if the 'secret-' key is present
      if (request.session.get("secret-" + driveId) != None) {
        // The user has this driveId in session, retrieve the secret this drive
        driveSecret = request.session.get("secret-" + driveId).get
      }
      
      /**
       * Adjust the encoded + on the URL.
       * Replace all + by %2B (encoded + from URL Encoder)
       * Decode all chars from the URL (% encoded chars)
       * Replace back the %2B char by the + (since + and %2B are accepted)
       */
      val decPath = URLDecoder.decode(rawPath.replace("+", "%2B"), "UTF-8").replace("%2B", "+") // path into which the worker will upload
      // Each '+' becomes %2B before decoding so it survives as a literal '+' instead of turning
      // into a space: "a+b%20c" decodes to "a+b c".
      val decName = URLDecoder.decode(encName.replace("+", "%2B"), "UTF-8").replace("%2B", "+") // full name for upload
      
      // Pipe which receives the stream of data
      val pos = new PipedOutputStream()
      // Pipe which the http uploader can use to get the data (input stream)
      val pis = new PipedInputStream(pos)
      // The file upload worker
      val worker = new UploadFileWorker(driveId, decPath, decName, 
          pis, request.session.get("email").getOrElse(""), 
          request.session.get("token").getOrElse(""), 
          driveSecret, // drive access secret
          action)
      
      // Set the size of the file that will be uploaded
      worker.setContentLengthFromString(size)
      // Set the file content type
      worker.contentType = contentType.get
      // Initialize the client
      worker.initializeClient()
      // Start the worker
      worker.start()
      
      // Use an iteratee to get the multipart content
      val iteratee = Iteratee.fold[Array[Byte], PipedOutputStream](pos)((os, data) => {
        // The write blocks once the pipe buffer is full until the worker reads, so the worker must
        // already be running on its own thread (started above) or this fold would hang.
        os.write(data)
        os
      }).map { os => {
          // The worker's reads only see end of stream after this close, so joining before closing
          // could wait forever.
          os.close()
          worker.join()
          
          // Verify if the upload was successful
          if (worker.everythingOk()) {
            // Respond ok
            Left(Success(action))
          }
          else {
            Right(ULError(worker.isAuthenticationError, 
                worker.errorCode, worker.errorName))
          }
        }
      }
      iteratee
    }}
  }

}
