package controllers

import play.api.mvc._
import play.api.libs.iteratee.Enumerator
import play.api.libs.concurrent.Execution.Implicits.defaultContext
import play.api.i18n.Messages
import play.api.Logger
import scala.concurrent.Future
import controllers.worker.DownloadFileWorker
import java.io.PipedInputStream
import java.io.PipedOutputStream
import com.yobidrive.y3.exceptions.Y3Exception

object FilesDownload extends Controller {

  def downloadFile(drive: String, path: String, fileName: String, version: String, pathIsId: Boolean = false) = Action { request =>

    val pos = new PipedOutputStream
    // Piped streams need the writer and reader on different threads: the worker writes to pos on
    // its own thread while the response reads pis.
    val pis = new PipedInputStream(pos)

    var driveSecret = ""
    if (request.session.get("secret-" + drive) != None)
      driveSecret = request.session.get("secret-" + drive).get

    var email = ""
    if (request.session.get("email") != None)
      email = request.session.get("email").get

    var token = ""
    if (request.session.get("token") != None)
      token = request.session.get("token").get

    val worker = new DownloadFileWorker(drive,
      path,
      pos,
      email,
      token,
      driveSecret,
      version,
      pathIsId)

    // Any failure other than Y3Exception is logged and sets isBusinessError, so it ends in the
    // generic error redirect.
    try {
      worker.initializeClient
      worker.loadMetadata
    } catch {
      case ex: Y3Exception => worker.handleY3Exception(ex)
      case ex: Throwable => {
        Logger.error("Download of " + path + " failed", ex)
        worker.isBusinessError = true
        worker.errorCode = ""
        worker.errorName = ex.toString
      }
    }

    // Checks run in order: authentication, then closed safe, then business error; only when none
    // is set is the file streamed.
    if (worker.isAuthenticationError) {
      var msg = Messages("login.logout.error.sessionlost")
      if (token == null || token == "") // If no token and probably no password
        msg = Messages("login.logout.error.connection.required")
      Redirect(routes.Application.login()).flashing("error" -> msg).withSession(request.session + ("postlogin" -> request.uri))
    } else if (worker.isSafeError) {
      Redirect(routes.Application.closedSafe(drive)).withSession(request.session + ("postopen" -> request.uri))
    } else if (worker.isBusinessError) {
      if (worker.errorCode == "-600") {
        Redirect(routes.Application.errorNoAccess(drive)).withSession(request.session)
      } else {
        Redirect(routes.Application.error).flashing(
          "errcode" -> worker.errorCode,
          "errname" -> worker.errorName)
      }
    } else {
      // Get content-length
      val length = worker.contentLength

      // Get content-type
      val ctype = worker.contentType

      val cdisp = "attachment"

      // The worker writes the file into the pipe while it is streamed with 200 OK; a worker that
      // failed part way makes the stream fail after the pipe ends, so the response is cut short.
      worker.start
      Ok.feed(Enumerator.fromStream(pis) >>> Enumerator.generateM(Future {
        worker.join
        if (worker.everythingOk) None else throw new java.io.IOException("Download of " + path + " failed")
      }))
        .withHeaders(CONTENT_LENGTH -> length,
          CONTENT_TYPE -> ctype,
          CONTENT_DISPOSITION -> (cdisp + "; filename*=UTF-8''" + utils.StringUtils.urlEncode(fileName)))

    }
  }

}
