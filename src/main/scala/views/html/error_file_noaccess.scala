/*
 * Tells the user they cannot reach a file of the given drive by passing driveId into the
 * error.file.noaccess.page.info message. It offers a single button back to the drive list. It uses
 * the same page helper as the generic error page, so only the body string differs.
 */
package views.html

import play.api.i18n._
import play.api.templates.Html
import play.core.j.PlayMagicForJava._
import play.mvc.Http.Context.Implicit._
import controllers.routes
import commons_js._

object error_file_noaccess extends play.twirl.api.BaseScalaTemplate[play.api.templates.Html,play.twirl.api.Format[play.api.templates.Html]](play.api.templates.HtmlFormat) with play.twirl.api.Template1[String,play.api.templates.Html] {
  def apply(driveId: String):play.api.templates.Html = page("error.file.noaccess.page.title", "error_file_noaccess", s"""<div class="alert alert-error">${M("error.file.noaccess.page.info", driveId)}</div>
<a class="btn" href="${routes.Drives.index()}">${M("error.page.back")}</a>
""")
  def render(driveId: String): play.api.templates.Html = apply(driveId)
  def f:((String) => play.api.templates.Html) = (driveId) => apply(driveId)
  def ref: this.type = this
}
