/*
 * Renders the change-password form: a hidden uid and two password inputs posted to
 * doChangePassword, with the form's global error shown above. Because fld blanks password inputs,
 * a redisplayed form always asks for both again.
 */
package views.html

import play.api.i18n._
import play.api.templates.Html
import play.core.j.PlayMagicForJava._
import play.mvc.Http.Context.Implicit._
import controllers.routes
import commons_js._

object changepassword extends play.twirl.api.BaseScalaTemplate[play.api.templates.Html,play.twirl.api.Format[play.api.templates.Html]](play.api.templates.HtmlFormat) with play.twirl.api.Template1[play.data.Form[controllers.Application.ChangePassword],play.api.templates.Html] {
  /**
   * The global-error alert is built inline here from form.globalError.message rather than through
   * gerr, and only when hasGlobalErrors is true.
   */
  def apply(form: play.data.Form[controllers.Application.ChangePassword]):play.api.templates.Html = page("changepassword.page.title", "changepassword", (if (form.hasGlobalErrors) s"""<div class="alert alert-error">${form.globalError.message}</div>""" else "") + s"""
<form class="form-horizontal" method="post" action="${routes.Application.doChangePassword()}">
${hid(form, "uid")}${fld(form, "password", "account.page.password", "password")}${fld(form, "passwordcheck", "account.page.passwordcheck", "password")}${btn("changepassword.page.submit")}</form>
""")
  def render(form: play.data.Form[controllers.Application.ChangePassword]): play.api.templates.Html = apply(form)
  def f:((play.data.Form[controllers.Application.ChangePassword]) => play.api.templates.Html) = (form) => apply(form)
  def ref: this.type = this
}
