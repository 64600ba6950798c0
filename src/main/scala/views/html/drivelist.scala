/*
 * Renders the user's drive list: an optional branding logo, a create button, a notice when there
 * are no drives or no paid drive, a table with one row per drive and a quick-create form. Row
 * content comes from the models.Drive getters. The page ends by loading drivelist.js; the
 * quick-create form has no action attribute and its error box starts hidden.
 */
package views.html

import play.api.i18n._
import play.api.templates.Html
import play.core.j.PlayMagicForJava._
import controllers.routes
import scala.collection.JavaConverters._

object drivelist extends play.twirl.api.BaseScalaTemplate[play.api.templates.Html,play.twirl.api.Format[play.api.templates.Html]](play.api.templates.HtmlFormat) with play.twirl.api.Template4[java.util.List[models.Drive],Boolean,Boolean,models.Branding,play.api.templates.Html] {

    /**
     * The empty-list notice takes precedence, so the nopayed notice appears only when there is at
     * least one drive and hasOnePayedDrive is false. The logo is emitted whenever getBigLogoUrl is
     * non-null.
     */
    def apply(drives: java.util.List[models.Drive], hasOnePayedDrive: Boolean, hasOneSharedDrive: Boolean, branding: models.Branding):play.api.templates.Html = {
        // The Java list is walked with asScala, and each row links its label to browseDrive. The
        // label is the id alone when the name is null or empty, otherwise the name followed by the
        // id in italic brackets, for example Team [team1]. Relation text comes from
        // drivelist.relation.<relation>, and any status other than secured reads as standard. The
        // settings button is left out for the member relation, while quick shared is always
        // offered.
        _display_ {Seq[Any](_display_(main(Messages("drivelist.page.title"), "drivelist") {_display_(Seq[Any](_display_(header()),format.raw("""
<div id="mainview" class="container-fluid">
	"""),_display_(if (branding.getBigLogoUrl != null) Seq[Any](format.raw("""<img src=""""),branding.getBigLogoUrl,format.raw(""""/>""")) else ""),format.raw("""
	<div class="detail-section-header">"""),_display_(Messages("drivelist.page.title")),format.raw("""
		<div class="pull-right"><a class="btn btn-primary" href=""""),_display_(routes.Drives.createForm()),format.raw("""">"""),_display_(Messages("drivelist.page.create")),format.raw("""</a></div>
	</div>
	"""),_display_(if (drives.isEmpty) Seq[Any](format.raw("""<p>"""),Messages("drivelist.page.empty"),format.raw("""</p>""")) else if (!hasOnePayedDrive) Seq[Any](format.raw("""<p>"""),Messages("drivelist.page.nopayed"),format.raw("""</p>""")) else ""),format.raw("""
	<table class="table table-striped">
		<tr><th>"""),_display_(Messages("drivelist.page.name")),format.raw("""</th><th>"""),_display_(Messages("drivelist.page.relation")),format.raw("""</th><th>"""),_display_(Messages("drivelist.page.status")),format.raw("""</th><th></th></tr>
		"""),_display_(drives.asScala.map { d => Seq[Any](format.raw("""<tr><td><a href=""""),routes.Content.browseDrive(d.getId),format.raw("""">"""),
			if (d.getName == null || d.getName.isEmpty) d.getId else Seq[Any](d.getName,format.raw(""" <i>["""),d.getId,format.raw("""]</i>""")),
			format.raw("""</a></td><td>"""),Messages("drivelist.relation." + d.getRelation),format.raw("""</td><td>"""),
			Messages(if ("secured" == d.getStatus) "drivelist.status.secured" else "drivelist.status.standard"),format.raw("""</td><td>"""),
			if ("member" == d.getRelation) "" else Seq[Any](format.raw("""<a class="btn btn-small" href=""""),routes.Drives.driveSettings(d.getId),format.raw("""">"""),Messages("drivelist.page.settings"),format.raw("""</a> """)),
			format.raw("""<a class="btn btn-small" href=""""),routes.Content.quickSharedItems(d.getId),format.raw("""">"""),Messages("drivelist.page.quickshared"),format.raw("""</a></td></tr>
		""")) }),format.raw("""
	</table>
	<form id="drivelist-create" class="form-inline">
		<input type="text" name="driveId" placeholder=""""),_display_(Messages("drivecreate.page.id")),format.raw(""""/>
		<input type="text" name="name" placeholder=""""),_display_(Messages("drivecreate.page.name")),format.raw(""""/>
		<label class="checkbox"><input type="checkbox" name="esafemode" value="1"/> """),_display_(Messages("drivecreate.page.esafe")),format.raw("""</label>
		<button type="submit" class="btn">"""),_display_(Messages("drivelist.page.quickcreate")),format.raw("""</button>
	</form>
	<div id="drivelist-create-error" class="alert alert-error" style="display:none"></div>
</div>
<script src=""""),_display_(routes.Assets.at("javascripts/drivelist.js")),format.raw(""""></script>
""")))}))}
    }

    /**
     * render and f pass the four arguments straight to apply, and ref returns this template
     * object.
     */
    def render(drives: java.util.List[models.Drive], hasOnePayedDrive: Boolean, hasOneSharedDrive: Boolean, branding: models.Branding): play.api.templates.Html = apply(drives, hasOnePayedDrive, hasOneSharedDrive, branding)

    def f:((java.util.List[models.Drive],Boolean,Boolean,models.Branding) => play.api.templates.Html) = (a,b,c,d) => apply(a,b,c,d)

    def ref: this.type = this

}
