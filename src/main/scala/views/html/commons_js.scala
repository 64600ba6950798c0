/*
 * Shared string-building helpers for the account and drive forms, plus a template that emits a
 * country option list. Field helpers wrap each input in a grp control group that carries its error
 * from fe, and they return plain strings. Pages concatenate these strings and pass the result to
 * page, which wraps it as raw Html under header inside main. Messages and values go through M or E
 * for HTML escaping, while the surrounding markup is written as is.
 */
package views.html

import play.api.i18n._
import play.api.templates.{Html,HtmlFormat}
import play.core.j.PlayMagicForJava._
import play.mvc.Http.Context.Implicit._
import controllers.routes

object commons_js extends play.twirl.api.BaseScalaTemplate[play.api.templates.Html,play.twirl.api.Format[play.api.templates.Html]](play.api.templates.HtmlFormat) with play.twirl.api.Template0[play.api.templates.Html] {
  /**
   * Built once on first use: every ISO country code paired with its English display name, sorted
   * by that name.
   */
  private lazy val countries = java.util.Locale.getISOCountries.map(c => (c, new java.util.Locale("", c).getDisplayCountry(java.util.Locale.ENGLISH))).sortBy(_._2)
  def M(k: String, a: Any*): String = HtmlFormat.escape(Messages(k, a: _*)).body
  def E(s: String): String = HtmlFormat.escape(if (s == null) "" else s).body
  def page(k: String, p: String, body: String, menu: Boolean = false): Html =
    main(Messages(k), p)(Html(header(menu).body + s"""<div class="container-fluid" id="mainview"><div class="detail-section-header"><span>${M(k)}</span></div>
$body</div>"""))
  def fe(f: play.data.Form[_], n: String) = Option(f.error(n)).map(e => s"""<span class="help-inline">${E(e.message)}</span>""")
  def grp(e: Option[String], label: String, in: String) =
    s"""<div class="control-group${if (e.isDefined) " error" else ""}"><label class="control-label">$label</label><div class="controls">$in${e.getOrElse("")}</div></div>
"""
  /**
   * For type password the value is always empty; otherwise v, when given, wins over the bound
   * value. For example, fld(form, "email", "account.page.email", "email") with an error on email
   * yields an email input holding the form value, inside a group marked error with a help-inline
   * message.
   */
  def fld(f: play.data.Form[_], n: String, k: String, t: String = "text", extra: String = "", v: String = null): String =
    grp(fe(f, n), M(k), s"""<input type="$t" id="$n" name="$n" value="${if (t == "password") "" else E(Option(v).getOrElse(f.field(n).valueOr("")))}"$extra>""")
  def in(n: String, v: String, t: String = "hidden"): String = s"""<input type="$t" name="$n" value="${E(v)}">"""
  def chk(f: play.data.Form[_], n: String, k: String): String =
    grp(fe(f, n), "", s"""<label class="checkbox"><input type="checkbox" name="$n" value="1"${if (f.field(n).valueOr("") == "1") " checked" else ""}> ${M(k)}</label>""")
  def hid(f: play.data.Form[_], n: String): String = s"""<input type="hidden" name="$n" value="${E(f.field(n).valueOr(""))}">"""
  def langIn: String = s"""<input type="hidden" name="language" value="${E(play.mvc.Http.Context.current().lang().language())}">"""
  def btn(k: String): String = grp(None, "", s"""<button type="submit" class="btn btn-primary">${M(k)}</button>""")
  def gerr(f: play.data.Form[_]): String = if (f.hasGlobalErrors) s"""<div class="alert alert-error">${E(f.globalError.message)}</div>""" else ""
  /**
   * Success comes before error. Each flash key adds an alert only when it is present, so no flash
   * yields an empty string.
   */
  def flashes: String = Seq("success" -> "success", "error" -> "error").map { case (k, c) => Option(flash.get(k)).map(v => s"""<div class="alert alert-$c">${E(v)}</div>""").getOrElse("") }.mkString
  /**
   * Creates a new reCAPTCHA renderer on each call, set up with the configured public key and
   * server and without the noscript fallback. On a captcha error the group shows the fixed
   * account.captcha.error message instead of the error's own text.
   */
  def captcha(f: play.data.Form[_]): String = {
    val r = new net.tanesha.recaptcha.ReCaptchaImpl
    r.setPublicKey(utils.CaptchaUtils.RECAPTCHA_PUBLIC_KEY)
    r.setRecaptchaServer(play.Play.application.configuration.getString("recaptcha.server"))
    r.setIncludeNoscript(false)
    grp(Option(f.error("captcha")).map(_ => s"""<span class="help-inline">${M("account.captcha.error")}</span>"""), M("account.captcha"), r.createRecaptchaHtml(null, new java.util.Properties))
  }
  def apply():play.api.templates.Html = {
    _display_ {Seq[Any](format.raw("""
<script type="text/template" id="country-list-template">"""),format.raw(countries.map { case (c, n) => s"""<option value="$c">${E(n)}</option>""" }.mkString),format.raw("""</script>
"""))}
  }
  def render(): play.api.templates.Html = apply()
  def f:(() => play.api.templates.Html) = () => apply()
  def ref: this.type = this
}
