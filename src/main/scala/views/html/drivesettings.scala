/*
 * Renders the settings page of one drive as a static shell that drivesettings.js fills in on the
 * client. apply wraps header and the page body in main. It puts the drive id in the data-drive
 * attribute so the script knows which drive to load, and it leaves the error and success alerts
 * hidden for the script to show. The local members helper builds one titled list and add form per
 * member type. The type string picks the message keys and is also copied into data-type, so the
 * script can tell the owners list from the e-safe keys list.
 */
package views.html

import play.api.i18n._
import play.api.templates.Html
import play.core.j.PlayMagicForJava._
import controllers.routes

object drivesettings extends play.twirl.api.BaseScalaTemplate[play.api.templates.Html,play.twirl.api.Format[play.api.templates.Html]](play.api.templates.HtmlFormat) with play.twirl.api.Template1[String,play.api.templates.Html] {

    // Filled by drivesettings.js from the drive's JSON; member lists are ul's of li's with a remove button.
    def apply(drive: String):play.api.templates.Html = {
        // The title key is built by concatenation, so members("owners") reads
        // drive.settings.page.owners.title and members("esafe.keys") reads
        // drive.settings.page.esafe.keys.title. Any new type needs a matching message key.
        def members(t: String) = Seq[Any](format.raw("""<h4>"""),Messages("drive.settings.page." + t + ".title"),format.raw("""</h4>
	<ul class="ds-members" data-type=""""),t,format.raw(""""></ul>
	<form class="ds-add form-inline" data-type=""""),t,format.raw(""""><input type="text" name="members" placeholder=""""),Messages("drive.settings.page.emails"),format.raw(""""/>
		<button type="submit" class="btn">"""),Messages("drive.settings.page.add"),format.raw("""</button></form>"""))
        _display_ {Seq[Any](_display_(main(Messages("drive.settings.page.title"), "drivesettings") {_display_(Seq[Any](_display_(header()),format.raw("""
<div id="mainview" class="container-fluid" data-drive=""""),_display_(drive),format.raw("""">
	<div class="detail-section-header">"""),_display_(Messages("drive.settings.page.title")),format.raw(""" """),_display_(drive),format.raw("""
		<div class="pull-right"><a class="btn" href=""""),_display_(routes.Content.browseDrive(drive)),format.raw("""">"""),_display_(Messages("drive.settings.page.browse")),format.raw("""</a></div>
	</div>
	<div id="ds-error" class="alert alert-error" style="display:none"></div>
	<div id="ds-success" class="alert alert-success" style="display:none"></div>
	<form id="ds-details">
		<label>"""),_display_(Messages("drive.settings.page.name")),format.raw("""</label><input type="text" name="name"/>
		"""),_display_(driveconfigure.fields("", "", "", "")),format.raw("""
		<div><button type="submit" class="btn btn-primary">"""),_display_(Messages("drive.settings.page.save")),format.raw("""</button></div>
	</form>
	"""),_display_(members("owners")),format.raw("""
	<div id="ds-esafe" style="display:none">"""),_display_(members("esafe.keys")),format.raw("""</div>
	<div id="ds-activate" style="display:none"><h4>"""),_display_(Messages("drive.settings.page.esafe.title")),format.raw("""</h4>
		<p>"""),_display_(Messages("drive.settings.page.esafe.info")),format.raw("""</p><button class="btn">"""),_display_(Messages("drive.settings.page.esafe.activate")),format.raw("""</button></div>
	<h4>"""),_display_(Messages("drive.delete.page.title")),format.raw("""</h4>
	<a id="ds-delete" class="btn btn-danger" href=""""),_display_(routes.Drives.deleteDrive(drive)),format.raw("""">"""),_display_(Messages("drive.settings.page.delete")),format.raw("""</a>
</div>
<script src=""""),_display_(routes.Assets.at("javascripts/drivesettings.js")),format.raw(""""></script>
""")))}))}
    }

    /**
     * render and f forward to apply unchanged, so any change to the page belongs in apply only.
     */
    def render(drive: String): play.api.templates.Html = apply(drive)

    def f:((String) => play.api.templates.Html) = (a) => apply(a)

    def ref: this.type = this

}
