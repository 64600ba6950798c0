/*
 * Builds the top navigation bar that the other pages include. The brand link always goes to the
 * drive list. When withMenu is true, which is the default, the bar adds drives, keys and
 * quick-share on the left and profile, an optional admin entry and logout on the right. Each entry
 * comes from the li helper, which pairs a route with a message key.
 */
package views.html

import play.api.i18n._
import play.api.templates.Html
import play.core.j.PlayMagicForJava._
import play.mvc.Http.Context.Implicit._
import controllers.routes

object header extends play.twirl.api.BaseScalaTemplate[play.api.templates.Html,play.twirl.api.Format[play.api.templates.Html]](play.api.templates.HtmlFormat) with play.twirl.api.Template1[Boolean,play.api.templates.Html] {
  /**
   * One menu item: the Call is displayed as its url and the key is looked up through Messages.
   */
  private def li(c: play.api.mvc.Call, k: String) = Seq[Any](format.raw("""<li><a href=""""),_display_(Seq[Any](c)),format.raw(""""">"""),_display_(Seq[Any](Messages(k))),format.raw("""</a></li>"""))
  def apply(withMenu: Boolean = true):play.api.templates.Html = {
    _display_ {Seq[Any](format.raw("""<div class="navbar navbar-static-top"><div class="navbar-inner">
<a class="brand" href=""""),_display_(Seq[Any](routes.Drives.index())),format.raw("""">"""),_display_(Seq[Any](Messages("header.home"))),format.raw("""</a>
"""),(if (withMenu) _display_(Seq[Any](format.raw("""<ul class="nav">"""),li(routes.Drives.index(), "header.drives"),li(routes.Keys.list(), "header.keys"),li(routes.Content.quickShare(), "header.quickshare"),format.raw("""</ul>
<ul class="nav pull-right">"""),li(routes.Application.profile(), "header.profile"),
  (if ("1" == session.get("isenterprise") && "admin" == session.get("role")) li(routes.Admin.userAdministration(), "header.admin") else Nil),
  li(routes.Application.logout(), "header.logout"),format.raw("""</ul>"""))) else format.raw("")),format.raw("""
</div></div>
"""))}
  }
  def render(withMenu: Boolean): play.api.templates.Html = apply(withMenu)
  def f:((Boolean) => play.api.templates.Html) = (withMenu) => apply(withMenu)
  def ref: this.type = this
}
