/*
 * Renders the account recovery page: an email field and a choice between resending validation and
 * resetting the password. These are posted with a captcha to recover, and a link back to login
 * follows.
 */
package views.html

import play.api.i18n._
import play.api.templates.Html
import play.core.j.PlayMagicForJava._
import play.mvc.Http.Context.Implicit._
import controllers.routes
import commons_js._

object account_recovery extends play.twirl.api.BaseScalaTemplate[play.api.templates.Html,play.twirl.api.Format[play.api.templates.Html]](play.api.templates.HtmlFormat) with play.twirl.api.Template1[play.data.Form[controllers.Application.AccountRecovery],play.api.templates.Html] {
  /**
   * Each radio label comes from the message key account.recovery.page.action plus the value. A
   * radio is checked only when the bound action equals it; for example, action=resetpassword
   * checks the second one. Errors on action mark the whole group as error through fe and grp.
   */
  def apply(form: play.data.Form[controllers.Application.AccountRecovery]):play.api.templates.Html = page("account.recovery.page.title", "account_recovery", gerr(form) + s"""
<form class="form-horizontal" method="post" action="${routes.Application.recover()}">
${fld(form, "email", "account.page.email", "email")}${grp(fe(form, "action"), M("account.recovery.page.action"), Seq("resendvalidation", "resetpassword").map(a => s"""<label class="radio"><input type="radio" name="action" value="$a"${if (form.field("action").valueOr("") == a) " checked" else ""}> ${M("account.recovery.page.action." + a)}</label>""").mkString)}${captcha(form)}${btn("account.recovery.page.submit")}</form>
<p><a href="${routes.Application.login()}">${M("account.page.login")}</a></p>
""")
  def render(form: play.data.Form[controllers.Application.AccountRecovery]): play.api.templates.Html = apply(form)
  def f:((play.data.Form[controllers.Application.AccountRecovery]) => play.api.templates.Html) = (form) => apply(form)
  def ref: this.type = this
}
