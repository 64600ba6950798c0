/*
 * Renders the first-run page that creates an administrator: an info paragraph and a form with
 * email, password and confirmation, posted to Bootstrap.createAdmin. Unlike the account pages it
 * has no captcha or conditions checkbox, and any global form error appears above the form.
 */
package views.html

import play.api.i18n._
import play.api.templates.Html
import play.core.j.PlayMagicForJava._
import play.mvc.Http.Context.Implicit._
import controllers.routes
import commons_js._

object bootstrap extends play.twirl.api.BaseScalaTemplate[play.api.templates.Html,play.twirl.api.Format[play.api.templates.Html]](play.api.templates.HtmlFormat) with play.twirl.api.Template1[play.data.Form[controllers.Bootstrap.AdminUserForm],play.api.templates.Html] {
  def apply(form: play.data.Form[controllers.Bootstrap.AdminUserForm]):play.api.templates.Html = page("bootstrap.page.title", "bootstrap", gerr(form) + s"""<p>${M("bootstrap.page.info")}</p>
<form class="form-horizontal" method="post" action="${routes.Bootstrap.createAdmin()}">
${fld(form, "email", "account.page.email", "email")}${fld(form, "password", "account.page.password", "password")}${fld(form, "passwordcheck", "account.page.passwordcheck", "password")}${btn("bootstrap.page.submit")}</form>
""")
  /**
   * render, f and ref are the usual template entry points, each ending in apply.
   */
  def render(form: play.data.Form[controllers.Bootstrap.AdminUserForm]): play.api.templates.Html = apply(form)
  def f:((play.data.Form[controllers.Bootstrap.AdminUserForm]) => play.api.templates.Html) = (form) => apply(form)
  def ref: this.type = this
}
