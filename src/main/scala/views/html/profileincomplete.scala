/*
 * Renders the page that asks the user to complete their profile before continuing. The form markup
 * is handed to page together with the title key, a page id and true. The form's data-next
 * attribute holds the route to go on to, chosen from action, and the page then appends the
 * commons_js body and the profileincomplete.js script.
 */
package views.html

import play.api.i18n._
import play.api.templates.Html
import play.core.j.PlayMagicForJava._
import play.mvc.Http.Context.Implicit._
import controllers.routes
import commons_js._

object profileincomplete extends play.twirl.api.BaseScalaTemplate[play.api.templates.Html,play.twirl.api.Format[play.api.templates.Html]](play.api.templates.HtmlFormat) with play.twirl.api.Template1[String,play.api.templates.Html] {
  def apply(action: String):play.api.templates.Html = { val g = "profile.page.general.edit.form."
  /**
   * Builds a text field whose id and name are both n and whose label is M(g + n) followed by star.
   * The default " *" marks the field as required. vatnumber, vattype and rcsnumber pass "" and so
   * show no mark, and country adds its own " *".
   */
  def t(n: String, star: String = " *") = s"""<div class="control-group"><label class="control-label" for="$n">${M(g + n)}$star</label><div class="controls"><input type="text" id="$n" name="$n"></div></div>
"""
  // data-next is routes.Content.quickShare only when action equals "quickshare". Any other value,
  // null included, since == on a null String just gives false, leads to routes.Drives.createForm.
  page("profile.incomplete.page.title", "profileincomplete", s"""<p>${M("profile.incomplete.page.info")}</p>
<form class="form-horizontal" id="incomplete-form" data-next="${if (action == "quickshare") routes.Content.quickShare() else routes.Drives.createForm()}">
${t("firstname")}${t("lastname")}${t("company")}${t("vatnumber", "")}${t("vattype", "")}${t("rcsnumber", "")}${t("address")}${t("zip")}${t("city")}<div class="control-group"><label class="control-label" for="country">${M(g + "country")} *</label><div class="controls"><select id="country" name="country"><option value=""></option></select></div></div>
<div class="control-group"><div class="controls"><button type="submit" class="btn btn-primary">${M("profile.incomplete.page.submit")}</button> <a class="btn" href="${routes.Drives.index()}">${M("profile.incomplete.page.cancel")}</a>
<div class="alert alert-error" style="display:none"></div></div></div></form>
${commons_js().body}<script src="${routes.Assets.at("javascripts/profileincomplete.js")}"></script>
""", true) }
  def render(action: String): play.api.templates.Html = apply(action)
  def f:((String) => play.api.templates.Html) = (action) => apply(action)
  def ref: this.type = this
}
