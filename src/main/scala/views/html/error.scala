/*
 * Shows a generic error page built from flash values through the shared page helper, which
 * receives a title key, a page name and the body as a string. The alert shows the flash "error"
 * text or, when it is absent, the error.internal message. A code paragraph appears only when
 * "errcode" is set.
 */
package views.html

import play.api.i18n._
import play.api.templates.Html
import play.core.j.PlayMagicForJava._
import play.mvc.Http.Context.Implicit._
import controllers.routes
import commons_js._

object error extends play.twirl.api.BaseScalaTemplate[play.api.templates.Html,play.twirl.api.Format[play.api.templates.Html]](play.api.templates.HtmlFormat) with play.twirl.api.Template0[play.api.templates.Html] {
  /**
   * Option(...) turns the null that a missing Java flash entry returns into None. A missing
   * errname becomes "", so error.page.code always receives two arguments.
   */
  def apply():play.api.templates.Html = page("error.page.title", "error", s"""<div class="alert alert-error">${E(Option(flash.get("error")).getOrElse(Messages("error.internal")))}</div>
${Option(flash.get("errcode")).map(c => s"<p>${M("error.page.code", c, Option(flash.get("errname")).getOrElse(""))}</p>").getOrElse("")}
<a class="btn" href="${routes.Drives.index()}">${M("error.page.back")}</a>
""")
  def render(): play.api.templates.Html = apply()
  def f:(() => play.api.templates.Html) = () => apply()
  def ref: this.type = this
}
