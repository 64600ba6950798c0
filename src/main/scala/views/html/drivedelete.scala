/*
 * Renders the delete confirmation for one drive. It shows a message that depends on whether the
 * drive is empty, a form posting the drive id to Drives.deleteDo, and a cancel link to that
 * drive's settings. drivedelete.js is loaded at the end, and #dd-error starts hidden.
 */
package views.html

import play.api.i18n._
import play.api.templates.Html
import play.core.j.PlayMagicForJava._
import controllers.routes

object drivedelete extends play.twirl.api.BaseScalaTemplate[play.api.templates.Html,play.twirl.api.Format[play.api.templates.Html]](play.api.templates.HtmlFormat) with play.twirl.api.Template2[String,Boolean,play.api.templates.Html] {

    def apply(drive: String, isEmpty: Boolean):play.api.templates.Html = {
        // isEmpty only switches the message between the confirm and not-empty texts; the submit
        // button is rendered either way. The drive name reaches the header and the hidden field
        // through _display_, so it is escaped.
        _display_ {Seq[Any](_display_(main(Messages("drive.delete.page.title"), "drivedelete") {_display_(Seq[Any](_display_(header()),format.raw("""
<div id="mainview" class="container-fluid">
	<div class="detail-section-header">"""),_display_(Messages("drive.delete.page.title")),format.raw(""" """),_display_(drive),format.raw("""</div>
	<p>"""),_display_(Messages(if (isEmpty) "drive.delete.page.confirm" else "drive.delete.page.notempty")),format.raw("""</p>
	<div id="dd-error" class="alert alert-error" style="display:none"></div>
	<form id="dd-form" method="post" action=""""),_display_(routes.Drives.deleteDo()),format.raw("""">
		<input type="hidden" name="driveId" value=""""),_display_(drive),format.raw(""""/>
		<button type="submit" class="btn btn-danger">"""),_display_(Messages("drive.delete.page.submit")),format.raw("""</button>
		<a class="btn" href=""""),_display_(routes.Drives.driveSettings(drive)),format.raw("""">"""),_display_(Messages("drive.delete.page.cancel")),format.raw("""</a>
	</form>
</div>
<script src=""""),_display_(routes.Assets.at("javascripts/drivedelete.js")),format.raw(""""></script>
""")))}))}
    }

    /**
     * render and f pass both arguments straight to apply.
     */
    def render(drive: String, isEmpty: Boolean): play.api.templates.Html = apply(drive, isEmpty)

    def f:((String,Boolean) => play.api.templates.Html) = (a,b) => apply(a,b)

    def ref: this.type = this

}
