/*
 * Renders a chart page for one item of a drive. The server emits only an empty svg, an empty
 * legend list and a hidden error box, and follow.js draws everything from the data-drive and
 * data-uid attributes. filename becomes the section title. The back button returns to the drive
 * browser with parent as the URL fragment, so the view goes back to the folder that holds the
 * item.
 */
package views.html

import play.api.i18n._
import play.api.templates.Html
import play.core.j.PlayMagicForJava._
import controllers.routes

object follow extends play.twirl.api.BaseScalaTemplate[play.api.templates.Html,play.twirl.api.Format[play.api.templates.Html]](play.api.templates.HtmlFormat) with play.twirl.api.Template4[String,String,String,String,play.api.templates.Html] {

    def apply(drive: String, uid: String, parent: String, filename: String):play.api.templates.Html = {
        _display_ {Seq[Any](_display_(Seq[Any](main(Messages("follow.page.title"), "follow") {_display_(Seq[Any](header(),format.raw("""
<div id="mainview" class="container-fluid" data-drive=""""),_display_(Seq[Any](drive)),format.raw("""" data-uid=""""),_display_(Seq[Any](uid)),format.raw("""">
	<div class="detail-section-header">"""),_display_(Seq[Any](filename)),format.raw("""
		<div class="pull-right"><a class="btn" href=""""),_display_(Seq[Any](routes.Content.browseDrive(drive).url + "#" + parent)),format.raw("""">"""),_display_(Seq[Any](Messages("follow.page.back"))),format.raw("""</a></div>
	</div>
	<div id="follow-error" class="alert alert-error" style="display:none"></div>
	<svg id="follow-chart" width="900" height="400" style="border:1px solid #ccc"></svg>
	<ul id="follow-legend" class="unstyled"></ul>
</div>
<script src=""""),_display_(Seq[Any](routes.Assets.at("javascripts/follow.js"))),format.raw(""""></script>
""")))})))}
    }

    def render(drive: String, uid: String, parent: String, filename: String): play.api.templates.Html = apply(drive, uid, parent, filename)

    def f:((String,String,String,String) => play.api.templates.Html) = (drive,uid,parent,filename) => apply(drive,uid,parent,filename)

    def ref: this.type = this

}
