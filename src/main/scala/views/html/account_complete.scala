/*
 * Renders the page that finishes an externally authenticated account, choosing one of three forms
 * from the bound form's values. A non-empty dc means the account is done, and only dc is posted
 * back with a continue button. A state of pending shows a resend form with the hidden uuid and a
 * captcha. Any other state shows the full details form. The markup is built as strings with the
 * commons_js helpers and handed to page, with flash alerts and the form's global error placed
 * first.
 */
package views.html

import play.api.i18n._
import play.api.templates.Html
import play.core.j.PlayMagicForJava._
import play.mvc.Http.Context.Implicit._
import controllers.routes
import commons_js._

object account_complete extends play.twirl.api.BaseScalaTemplate[play.api.templates.Html,play.twirl.api.Format[play.api.templates.Html]](play.api.templates.HtmlFormat) with play.twirl.api.Template1[play.data.Form[controllers.Application.ExternalAccount],play.api.templates.Html] {
  /**
   * dc is checked before state, so a form carrying both dc and state pending renders the continue
   * form. Missing fields read as empty strings through valueOr; for example, with no dc and no
   * state the details form appears.
   */
  def apply(form: play.data.Form[controllers.Application.ExternalAccount]):play.api.templates.Html = { val dc = form.field("dc").valueOr(""); page("account.complete.page.title", "account_complete", flashes + gerr(form) + (
  if (dc != "") s"""<p>${M("account.complete.page.done")}</p>
<form method="post" action="${routes.Application.openIdCompleteDoWithToken()}">${in("dc", dc)}<button type="submit" class="btn btn-primary">${M("account.complete.page.continue")}</button></form>"""
  else if (form.field("state").valueOr("") == "pending") s"""<p>${M("account.complete.page.pending", form.field("email").valueOr(""))}</p>
<form class="form-horizontal" method="post" action="${routes.Application.openIdResend()}">${hid(form, "uuid")}${captcha(form)}${btn("account.complete.page.resend")}</form>"""
  else s"""<p>${M("account.complete.page.info")}</p>
<form class="form-horizontal" method="post" action="${routes.Application.openIdCompleteDo()}">
${hid(form, "uuid")}${fld(form, "email", "account.page.email", "email")}${fld(form, "emailcheck", "account.complete.page.emailcheck", "email")}${fld(form, "firstname", "account.page.firstname")}${fld(form, "lastname", "account.page.lastname")}$langIn${chk(form, "generalconditions", "account.page.conditions")}${captcha(form)}${btn("account.complete.page.submit")}</form>""")) }
  def render(form: play.data.Form[controllers.Application.ExternalAccount]): play.api.templates.Html = apply(form)
  def f:((play.data.Form[controllers.Application.ExternalAccount]) => play.api.templates.Html) = (form) => apply(form)
  def ref: this.type = this
}
