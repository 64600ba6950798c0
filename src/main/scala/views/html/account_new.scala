/*
 * Renders the sign-up page. A form posts to createUser with email, names, two password fields, the
 * current language, a conditions checkbox and a captcha, and a login link follows it. Global form
 * errors are shown above the form, and each field shows its own error through the commons_js
 * helpers.
 */
package views.html

import play.api.i18n._
import play.api.templates.Html
import play.core.j.PlayMagicForJava._
import play.mvc.Http.Context.Implicit._
import controllers.routes
import commons_js._

object account_new extends play.twirl.api.BaseScalaTemplate[play.api.templates.Html,play.twirl.api.Format[play.api.templates.Html]](play.api.templates.HtmlFormat) with play.twirl.api.Template1[play.data.Form[controllers.Application.Account],play.api.templates.Html] {
  /**
   * When fromemail is "1" the email input gets a readonly attribute, and fromemail itself is
   * carried as a hidden field so a redisplayed form keeps the lock. Password inputs come back
   * empty because fld never refills them.
   */
  def apply(form: play.data.Form[controllers.Application.Account]):play.api.templates.Html = page("account.new.page.title", "account_new", gerr(form) + s"""
<form class="form-horizontal" method="post" action="${routes.Application.createUser()}">
${fld(form, "email", "account.page.email", "email", if (form.field("fromemail").valueOr("") == "1") " readonly" else "")}${hid(form, "fromemail")}${fld(form, "firstname", "account.page.firstname")}${fld(form, "lastname", "account.page.lastname")}${fld(form, "password", "account.page.password", "password")}${fld(form, "passwordcheck", "account.page.passwordcheck", "password")}$langIn${chk(form, "generalconditions", "account.page.conditions")}${captcha(form)}${btn("account.new.page.submit")}</form>
<p><a href="${routes.Application.login()}">${M("account.page.login")}</a></p>
""")
  def render(form: play.data.Form[controllers.Application.Account]): play.api.templates.Html = apply(form)
  def f:((play.data.Form[controllers.Application.Account]) => play.api.templates.Html) = (form) => apply(form)
  def ref: this.type = this
}
