/*
 * Wraps every page in the shared HTML document. The head carries the title, the stylesheet, the
 * jQuery, Underscore and Bootstrap scripts, the generated JavaScript routes and messages, and
 * app.js. The page argument sets the body class page-<name>. For the names in own, main also loads
 * javascripts/<page>.js at the end of the body.
 */
package views.html

import play.api.i18n._
import play.api.templates.Html
import play.core.j.PlayMagicForJava._
import controllers.routes

object main extends play.twirl.api.BaseScalaTemplate[play.api.templates.Html,play.twirl.api.Format[play.api.templates.Html]](play.api.templates.HtmlFormat) with play.twirl.api.Template3[String,String,Html,play.api.templates.Html] {
  /**
   * Only these pages get their script from here. Others, such as drivesettings, add their own
   * script tag inside content, so a page listed here that also did that would load its script
   * twice.
   */
  private val own = Set("profile", "admin_user", "trial")
  /**
   * The url is joined into a raw script tag, so it is inserted without escaping.
   */
  private def js(s: String) = format.raw("<script src=\"" + s + "\"></script>\n")
  def apply(title: String, page: String)(content: Html):play.api.templates.Html = {
    _display_ {Seq[Any](format.raw("""<!DOCTYPE html>
<html>
<head>
<meta charset="utf-8">
<title>"""),_display_(Seq[Any](title)),format.raw("""</title>
<link rel="stylesheet" href="/webjars/bootstrap/2.3.2/css/bootstrap.min.css">
"""),js("/webjars/jquery/1.9.1/jquery.min.js"),js("/webjars/underscorejs/1.8.3/underscore-min.js"),js("/webjars/bootstrap/2.3.2/js/bootstrap.min.js"),
js(routes.Application.javascriptRoutes().url),js(routes.Application.javascriptMessages().url),js(routes.Assets.at("javascripts/app.js").url),format.raw("""</head>
<body class="page-"""),_display_(Seq[Any](page)),format.raw("""">
"""),_display_(Seq[Any](content)),format.raw("""
"""),(if (own(page)) js(routes.Assets.at("javascripts/" + page + ".js").url) else format.raw("")),format.raw("""</body>
</html>
"""))}
  }
  def render(title: String, page: String, content: Html): play.api.templates.Html = apply(title, page)(content)
  def f:((String,String) => (Html) => play.api.templates.Html) = (title,page) => (content) => apply(title,page)(content)
  def ref: this.type = this
}
