/*
 * Renders the quick share page inside main and header. The container carries the item id in
 * data-id and shows name as its heading. If hasDrives is false, only a notice with a link to
 * routes.Drives.create appears. Otherwise the page shows a form for choosing a drive, files,
 * recipients and a message, a send link, three hidden alert boxes (error, info, success) and the
 * quickshare.js script. The scala.collection.JavaConversions import is what lets drives, a
 * java.util.List, be mapped as a Scala collection.
 */
package views.html

import play.api.i18n._
import play.api.templates.Html
import play.core.j.PlayMagicForJava._
import controllers.routes
import scala.collection.JavaConversions._

object quickshare extends play.twirl.api.BaseScalaTemplate[play.api.templates.Html,play.twirl.api.Format[play.api.templates.Html]](play.api.templates.HtmlFormat) with play.twirl.api.Template4[java.util.List[models.Drive],Boolean,String,String,play.api.templates.Html] {

  def apply(drives: java.util.List[models.Drive], hasDrives: Boolean, id: String, name: String):play.api.templates.Html = {
    // Values passed through _display_, such as id, name and each message, are HTML-escaped by
    // HtmlFormat, while the format.raw pieces go out verbatim. Each option's value is the drive
    // id. Its text is the id alone when getName is null or empty, and "name [id]" otherwise, so a
    // drive named Docs with id d1 shows "Docs [d1]". The script tag sits inside the hasDrives
    // branch, so it is loaded only when the form is shown. Sending happens through the qs-send
    // link rather than a submit button.
    _display_ {Seq[Any](_display_(Seq(main(Messages("quickshare.page.title"), "quickshare") {_display_(Seq[Any](format.raw("""
"""),_display_(Seq[Any](header())),format.raw("""
<div class="container-fluid" id="qs-main" data-id=""""),_display_(Seq[Any](id)),format.raw("""">
	<div class="detail-section-header">"""),_display_(Seq[Any](name)),format.raw("""</div>
	"""),_display_(Seq[Any](if (!hasDrives) Seq[Any](format.raw("""<p class="alert">"""),_display_(Seq[Any](Messages("quickshare.page.nodrive"))),format.raw(""" <a href=""""),_display_(Seq[Any](routes.Drives.create())),format.raw("""">"""),_display_(Seq[Any](Messages("quickshare.page.createdrive"))),format.raw("""</a></p>""")) else Seq[Any](format.raw("""
	<p><a class="btn" id="qs-items" href="#">"""),_display_(Seq[Any](Messages("quickshare.page.items"))),format.raw("""</a></p>
	<form class="form-horizontal" id="qs-form">
		<div class="control-group"><label class="control-label" for="qs-drive">"""),_display_(Seq[Any](Messages("quickshare.page.drive"))),format.raw("""</label>
			<div class="controls"><select id="qs-drive">"""),_display_(Seq[Any](drives.map(d => Seq[Any](format.raw("""<option value=""""),_display_(Seq[Any](d.getId())),format.raw("""">"""),_display_(Seq[Any](if (d.getName() == null || d.getName().isEmpty) d.getId() else d.getName() + " [" + d.getId() + "]")),format.raw("""</option>"""))))),format.raw("""</select></div></div>
		<div class="control-group"><label class="control-label" for="qs-files">"""),_display_(Seq[Any](Messages("quickshare.page.files"))),format.raw("""</label>
			<div class="controls"><input type="file" id="qs-files" multiple/></div></div>
		<div class="control-group"><label class="control-label" for="qs-recipients">"""),_display_(Seq[Any](Messages("quickshare.page.recipients"))),format.raw("""</label>
			<div class="controls"><textarea id="qs-recipients" placeholder=""""),_display_(Seq[Any](Messages("quickshare.page.recipients.placeholder"))),format.raw(""""></textarea></div></div>
		<div class="control-group"><label class="control-label" for="qs-message">"""),_display_(Seq[Any](Messages("quickshare.page.message"))),format.raw("""</label>
			<div class="controls"><textarea id="qs-message" rows="5"></textarea></div></div>
		<div class="control-group"><div class="controls"><a href="#" class="btn btn-primary" id="qs-send">"""),_display_(Seq[Any](Messages("quickshare.page.send"))),format.raw("""</a></div></div>
	</form>
	<div id="qs-error" class="alert alert-error" style="display:none"></div>
	<div id="qs-info" class="alert alert-info" style="display:none"></div>
	<div id="qs-success" class="alert alert-success" style="display:none">"""),_display_(Seq[Any](Messages("quickshare.page.success"))),format.raw("""</div>
	<script src=""""),_display_(Seq[Any](routes.Assets.at("javascripts/quickshare.js"))),format.raw(""""></script>
	""")))),format.raw("""
</div>
""")))})))}
  }

  def render(drives: java.util.List[models.Drive], hasDrives: Boolean, id: String, name: String): play.api.templates.Html = apply(drives, hasDrives, id, name)

  /**
   * Exposes the template as a plain four-argument function, with the same result as render and
   * apply.
   */
  def f:((java.util.List[models.Drive],Boolean,String,String) => play.api.templates.Html) = (drives,hasDrives,id,name) => apply(drives,hasDrives,id,name)

  def ref: this.type = this

}
