/*
 * Renders the welcome page through page. The welcome.page.info key is passed to M together with
 * subscriptionName and validTo as extra arguments, and a button follows that links to
 * routes.Drives.index. The final true is passed to page in the same way as in profileincomplete.
 */
package views.html

import play.api.i18n._
import play.api.templates.Html
import play.core.j.PlayMagicForJava._
import play.mvc.Http.Context.Implicit._
import controllers.routes
import commons_js._

object welcome extends play.twirl.api.BaseScalaTemplate[play.api.templates.Html,play.twirl.api.Format[play.api.templates.Html]](play.api.templates.HtmlFormat) with play.twirl.api.Template2[String,String,play.api.templates.Html] {
  /**
   * apply is a single expression: the whole body string is built with s-interpolation and handed
   * straight to page, without _display_.
   */
  def apply(subscriptionName: String, validTo: String):play.api.templates.Html = page("welcome.page.title", "welcome", s"""<p>${M("welcome.page.info", subscriptionName, validTo)}</p>
<a class="btn btn-primary" href="${routes.Drives.index()}">${M("welcome.page.continue")}</a>
""", true)
  def render(subscriptionName: String, validTo: String): play.api.templates.Html = apply(subscriptionName, validTo)
  def f:((String,String) => play.api.templates.Html) = (subscriptionName, validTo) => apply(subscriptionName, validTo)
  def ref: this.type = this
}
