/*
 * Offers the ways to add a key as a list of links: attach, an optional backup, and rescue. The
 * item helper builds each entry from a route and a key suffix. It reads both the link text and a
 * ".info" description from the keys.add.page messages. The back button returns to the key list.
 */
package views.html

import play.api.i18n._
import play.api.templates.Html
import play.core.j.PlayMagicForJava._
import controllers.routes

object keys_add extends play.twirl.api.BaseScalaTemplate[play.api.templates.Html,play.twirl.api.Format[play.api.templates.Html]](play.api.templates.HtmlFormat) with play.twirl.api.Template2[Boolean,Boolean,play.api.templates.Html] {

    // A backup key is offered while there is none; creating it needs an installed key to confirm.
    def apply(hasBackupKey: Boolean, hasInstalledKey: Boolean):play.api.templates.Html = {
        // For k "attach" this reads keys.add.page.attach as the link text and
        // keys.add.page.attach.info as the description after the dash.
        def item(href: play.api.mvc.Call, k: String) = Seq[Any](format.raw("""<li><a href=""""),href,format.raw("""">"""),Messages("keys.add.page." + k),format.raw("""</a> &ndash; """),Messages("keys.add.page." + k + ".info"),format.raw("""</li>"""))
        _display_ {Seq[Any](_display_(main(Messages("keys.add.page.title"), "keys_add") {_display_(Seq[Any](_display_(header()),format.raw("""
<div id="mainview" class="container-fluid">
	<div class="detail-section-header">"""),_display_(Messages("keys.add.page.title")),format.raw("""
		<div class="pull-right"><a class="btn" href=""""),_display_(routes.Keys.list()),format.raw("""">"""),_display_(Messages("keys.manage.page.back")),format.raw("""</a></div>
	</div>
	<ul>
		"""),_display_(item(routes.Keys.attach(), "attach")),format.raw("""
		"""),_display_(if (!hasBackupKey && hasInstalledKey) item(routes.Keys.backup(), "backup") else ""),format.raw("""
		"""),_display_(item(routes.Keys.rescue(), "rescue")),format.raw("""
	</ul>
</div>
""")))}))}
    }

    def render(hasBackupKey: Boolean, hasInstalledKey: Boolean): play.api.templates.Html = apply(hasBackupKey, hasInstalledKey)

    def f:((Boolean,Boolean) => play.api.templates.Html) = (a,b) => apply(a,b)

    def ref: this.type = this

}
