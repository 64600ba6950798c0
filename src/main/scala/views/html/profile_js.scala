/*
 * Builds an HTML fragment: the output of commons_js, then a hidden settings div whose
 * data-branding attribute carries the session's enable_branding value through E, then two
 * text/template script blocks written in underscore-style <% %> syntax. The first block holds the
 * profile details, password, subscription and voucher forms, and the second holds the logo and
 * color branding forms. The blocks are filled with model fields such as firstName, css or
 * bigLogoUrl when a client script renders them. The helpers in, tf, bt and hd build the repeated
 * markup, and apply joins everything into one raw string.
 */
package views.html

import play.api.i18n._
import play.api.templates.Html
import play.core.j.PlayMagicForJava._
import play.mvc.Http.Context.Implicit._
import controllers.routes
import commons_js.{M, E}

object profile_js extends play.twirl.api.BaseScalaTemplate[play.api.templates.Html,play.twirl.api.Format[play.api.templates.Html]](play.api.templates.HtmlFormat) with play.twirl.api.Template0[play.api.templates.Html] {
  /**
   * Builds one labelled input row. The id is "p-" plus n, so the label's for attribute points at
   * it, while the name stays n. The label text is M(k). The value v is inserted as given, so
   * callers pass either an empty string or a template tag. The default type is text, and the
   * password fields pass "password".
   */
  private def in(n: String, v: String, k: String, t: String = "text") =
    s"""<div class="control-group"><label class="control-label" for="p-$n">${M(k)}</label><div class="controls"><input type="$t" id="p-$n" name="$n" value="$v"></div></div>
"""
  /**
   * Wraps the model field name in an escaping template tag so the value is filled in client-side.
   * For example, tf("zip", "zip", g + "zip") yields id p-zip, name zip and value <%-zip%>.
   */
  private def tf(n: String, js: String, k: String) = in(n, s"<%-$js%>", k)
  /**
   * Emits the submit button together with a success alert and an error alert. Both alerts start
   * hidden, so each form carries its own message slots for a script to show.
   */
  private def bt(k: String) = s"""<div class="control-group"><div class="controls"><button type="submit" class="btn btn-primary">${M(k)}</button>
<div class="alert alert-success" style="display:none"></div><div class="alert alert-error" style="display:none"></div></div></div>
"""
  /**
   * Section header row whose text is M(k).
   */
  private def hd(k: String) = s"""<div class="detail-section-header"><span>${M(k)}</span></div>
"""
  /**
   * Key prefix shared by the general profile fields, used both by the tf calls and by the country
   * label.
   */
  private val g = "profile.page.general.edit.form."
  def apply():play.api.templates.Html = {
    // format.raw emits the interpolated string without escaping, so any value from the server side
    // has to be escaped before it is interpolated, as the session value is with E. Escaping of the
    // model values is left to the <%- %> tags inside the templates.
    _display_ {Seq[Any](commons_js(),format.raw(s"""
<div id="profile-settings" data-branding="${E(session.get("enable_branding"))}" style="display:none"></div>
<script type="text/template" id="profile-details-template">
${hd("profile.page.details.title")}<form class="form-horizontal" id="profile-details-form">
<div class="control-group"><label class="control-label">${M("profile.page.email")}</label><div class="controls"><span class="uneditable-input"><%-email%></span></div></div>
${tf("firstname", "firstName", g + "firstname")}${tf("lastname", "lastName", g + "lastname")}${tf("company", "company", g + "company")}${tf("vatnumber", "vatNumber", g + "vatnumber")}${tf("vattype", "vatType", g + "vattype")}${tf("rcsnumber", "rcsNumber", g + "rcsnumber")}${tf("address", "address", g + "address")}${tf("zip", "zip", g + "zip")}${tf("city", "city", g + "city")}<div class="control-group"><label class="control-label" for="country">${M(g + "country")}</label><div class="controls"><select id="country" name="country"><option value=""></option></select></div></div>
<input type="hidden" name="language" value="<%-language%>">
${bt("profile.page.save")}</form>
${hd("profile.page.password.title")}<form class="form-horizontal" id="profile-password-form">
${in("password", "", "profile.page.password", "password")}${in("passwordcheck", "", "profile.page.passwordcheck", "password")}${bt("profile.page.password.save")}</form>
${hd("profile.page.subscription.title")}<p><% if (subscription) { %>${M("profile.page.subscription.current")} <%-subscription.subscriptionid%> <%-subscription.validityTo%><% } else { %>${M("profile.page.subscription.none")}<% } %>
<a class="btn" href="${routes.Application.buy()}">${M("profile.page.subscription.buy")}</a></p>
<form class="form-horizontal" id="profile-voucher-form">
${in("voucher", "", "profile.page.voucher")}${bt("profile.page.voucher.use")}</form>
</script>
<script type="text/template" id="branding-details-template">
${hd("profile.page.branding.title")}<% _.each(["big", "small"], function(t) { var u = t == "big" ? bigLogoUrl : smallLogoUrl; %>
<form class="form-horizontal branding-logo-form" data-type="<%-t%>"><div class="control-group"><label class="control-label"><%-Messages("profile.page.branding.logo." + t)%></label><div class="controls">
<% if (u) { %><img src="<%-u%>"> <a href="#" class="btn branding-logo-remove">${M("profile.page.branding.remove")}</a><br><% } %>
<input type="file" name="logo"> <button type="submit" class="btn">${M("profile.page.branding.upload")}</button></div></div></form>
<% }); %>
<form class="form-horizontal" id="branding-colors-form">
${in("cssHeaderColor", "<%-css.cssHeaderColor%>", "profile.page.branding.color.header")}${in("cssBackgroundColor", "<%-css.cssBackgroundColor%>", "profile.page.branding.color.background")}${in("cssFontColor", "<%-css.cssFontColor%>", "profile.page.branding.color.font")}<div class="control-group"><div class="controls"><button type="submit" class="btn btn-primary">${M("profile.page.branding.colors.save")}</button> <a href="#" class="btn branding-colors-reset">${M("profile.page.branding.colors.reset")}</a></div></div>
</form>
<div id="branding-success" class="alert alert-success" style="display:none"></div><div id="branding-error" class="alert alert-error" style="display:none"></div>
</script>
"""))}
  }
  def render(): play.api.templates.Html = apply()
  def f:(() => play.api.templates.Html) = () => apply()
  def ref: this.type = this
}
