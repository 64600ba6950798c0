/*
 * Renders the sign-in page through the page helper. Flash messages and the form's global errors
 * come first. Then comes a username and password form posting to authenticate, with links to
 * account creation and recovery. A second form posts an OpenID identifier and domain to openId.
 * The username field takes its value from flash fastlogin, and the help link opens the OpenID help
 * popup in a new window.
 */
package views.html

import play.api.i18n._
import play.api.templates.Html
import play.core.j.PlayMagicForJava._
import play.mvc.Http.Context.Implicit._
import controllers.routes
import commons_js._

object login extends play.twirl.api.BaseScalaTemplate[play.api.templates.Html,play.twirl.api.Format[play.api.templates.Html]](play.api.templates.HtmlFormat) with play.twirl.api.Template1[play.data.Form[controllers.Application.Login],play.api.templates.Html] {
  def apply(form: play.data.Form[controllers.Application.Login]):play.api.templates.Html = page("login.page.title", "login", flashes + gerr(form) + s"""
<form class="form-horizontal" method="post" action="${routes.Application.authenticate()}">
${fld(form, "username", "login.page.username", "email", v = flash.get("fastlogin"))}${fld(form, "password", "login.page.password", "password")}${btn("login.page.submit")}</form>
<p><a href="${routes.Application.newUser()}">${M("login.page.newaccount")}</a> &middot; <a href="${routes.Application.recovery()}">${M("login.page.recovery")}</a></p>
<div class="detail-section-header"><span>${M("login.page.openid.title")}</span></div>
<form class="form-horizontal" method="post" action="${routes.Application.openId()}">
${fld(form, "openid_identifier", "login.page.openid.identifier")}${fld(form, "domain", "login.page.openid.domain")}${in("openid_provider", "")}${btn("login.page.openid.submit")}
<p><a href="${routes.HelpPopups.openIdConnect()}" target="_blank">${M("login.page.openid.help")}</a></p></form>
""")
  def render(form: play.data.Form[controllers.Application.Login]): play.api.templates.Html = apply(form)
  def f:((play.data.Form[controllers.Application.Login]) => play.api.templates.Html) = (form) => apply(form)
  def ref: this.type = this
}
