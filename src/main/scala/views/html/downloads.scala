/*
 * Renders a static downloads page: the header, then a section titled with downloads.page.title and
 * an info paragraph, with no parameters or form.
 */
package views.html

import play.api.i18n._
import play.api.templates.Html
import play.core.j.PlayMagicForJava._

object downloads extends play.twirl.api.BaseScalaTemplate[play.api.templates.Html,play.twirl.api.Format[play.api.templates.Html]](play.api.templates.HtmlFormat) with play.twirl.api.Template0[play.api.templates.Html] {

    /**
     * The output depends only on the current messages, since apply takes no arguments.
     */
    def apply():play.api.templates.Html = {
        _display_ {Seq[Any](_display_(Seq[Any](main(Messages("downloads.page.title"), "downloads") {_display_(Seq[Any](header(),format.raw("""
<div id="mainview" class="container-fluid">
	<div class="detail-section-header">"""),_display_(Seq[Any](Messages("downloads.page.title"))),format.raw("""</div>
	<p>"""),_display_(Seq[Any](Messages("downloads.page.info"))),format.raw("""</p>
</div>
""")))})))}
    }

    /**
     * render and f just forward to apply.
     */
    def render(): play.api.templates.Html = apply()

    def f:(() => play.api.templates.Html) = () => apply()

    def ref: this.type = this

}
