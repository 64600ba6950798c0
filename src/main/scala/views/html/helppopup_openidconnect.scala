/*
 * Renders a standalone OpenID Connect help popup, wrapped directly in main without the header bar.
 * Its close button calls window.close() and returns false, so the "#" link does not also navigate
 * the window.
 */
package views.html

import play.api.i18n._
import play.api.templates.Html
import play.core.j.PlayMagicForJava._
import play.mvc.Http.Context.Implicit._
import controllers.routes
import commons_js._

object helppopup_openidconnect extends play.twirl.api.BaseScalaTemplate[play.api.templates.Html,play.twirl.api.Format[play.api.templates.Html]](play.api.templates.HtmlFormat) with play.twirl.api.Template0[play.api.templates.Html] {
  def apply():play.api.templates.Html = main(Messages("help.openid.page.title"), "helppopup_openidconnect")(Html(s"""<div class="container-fluid"><h3>${M("help.openid.page.title")}</h3><p>${M("help.openid.page.info1")}</p><p>${M("help.openid.page.info2")}</p>
<a class="btn" href="#" onclick="window.close();return false;">${M("help.openid.page.close")}</a></div>"""))
  def render(): play.api.templates.Html = apply()
  def f:(() => play.api.templates.Html) = () => apply()
  def ref: this.type = this
}
