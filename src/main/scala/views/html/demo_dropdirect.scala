/*
 * Renders a demo drop page for one drive: a drop zone with a multi-file input, a hidden error
 * area, a list for finished uploads and a link to browse the drive. The drive id is exposed as
 * data-drive, and demo_dropdirect.js is loaded at the end.
 */
package views.html

import play.api.i18n._
import play.api.templates.Html
import play.core.j.PlayMagicForJava._
import controllers.routes

object demo_dropdirect extends play.twirl.api.BaseScalaTemplate[play.api.templates.Html,play.twirl.api.Format[play.api.templates.Html]](play.api.templates.HtmlFormat) with play.twirl.api.Template1[String,play.api.templates.Html] {

  /**
   * The drive id appears in three places: the data-drive attribute, the argument of the drop
   * message and the browseDrive link. The first two go through _display_ and are escaped.
   */
  def apply(driveId: String):play.api.templates.Html = {
    _display_ {Seq[Any](_display_(Seq(main(Messages("demo.dropdirect.page.title"), "demo_dropdirect") {_display_(Seq[Any](format.raw("""
"""),_display_(Seq[Any](header())),format.raw("""
<div class="container-fluid" id="drop-main" data-drive=""""),_display_(Seq[Any](driveId)),format.raw("""">
	<div class="detail-section-header">"""),_display_(Seq[Any](Messages("demo.dropdirect.page.title"))),format.raw("""</div>
	<div id="drop-zone" class="well" style="height:150px;text-align:center">
		<p>"""),_display_(Seq[Any](Messages("demo.dropdirect.page.drop", driveId))),format.raw("""</p>
		<input type="file" id="drop-files" multiple/>
	</div>
	<div id="drop-error" class="alert alert-error" style="display:none"></div>
	<ul id="drop-done"></ul>
	<a class="btn" href=""""),_display_(Seq[Any](routes.Content.browseDrive(driveId))),format.raw("""">"""),_display_(Seq[Any](Messages("demo.dropdirect.page.browse"))),format.raw("""</a>
</div>
<script src=""""),_display_(Seq[Any](routes.Assets.at("javascripts/demo_dropdirect.js"))),format.raw(""""></script>
""")))})))}
  }

  def render(driveId: String): play.api.templates.Html = apply(driveId)

  def f:((String) => play.api.templates.Html) = (driveId) => apply(driveId)

  def ref: this.type = this

}
