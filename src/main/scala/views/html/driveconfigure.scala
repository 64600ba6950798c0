/*
 * Renders the settings form for an existing drive. Four policy selects are prefilled from the
 * bound create form, next to a hidden driveId and a submit button posting to Drives.configure. A
 * success flash, when set, is shown above the form.
 */
package views.html

import play.api.i18n._
import play.api.templates.Html
import play.core.j.PlayMagicForJava._
import play.mvc.Http.Context.Implicit._
import controllers.routes

object driveconfigure extends play.twirl.api.BaseScalaTemplate[play.api.templates.Html,play.twirl.api.Format[play.api.templates.Html]](play.api.templates.HtmlFormat) with play.twirl.api.Template3[play.data.Form[controllers.Drives.CreateDrive],String,String,play.api.templates.Html] {

    // The four policy selects, shared with the settings page (values as the drive stores them).
    def fields(lang: String, mp: String, pp: String, dp: String): play.api.templates.Html = {
        // Label and option texts come from drive.policy.<name> and drive.policy.<name>.<option>.
        // Only the option equal to v is marked selected, so a value matching no option leaves the
        // browser on the first one. For example, sel("mailpolicy", "none", "all", "none") selects
        // none.
        def sel(name: String, v: String, opts: String*) = Seq[Any](format.raw("""<label>"""),Messages("drive.policy." + name),format.raw("""</label><select name=""""),name,format.raw("""">"""),
            opts.map(o => Seq[Any](format.raw("""<option value=""""),o,format.raw("""""""),if (o == v) format.raw(" selected") else "",format.raw(""">"""),Messages("drive.policy." + name + "." + o),format.raw("""</option>"""))),format.raw("""</select>
"""))
        // The order and option sets are fixed, so a stored value outside these lists cannot be
        // shown as selected.
        _display_ {Seq[Any](sel("language", lang, "en", "fr", "de"), sel("mailpolicy", mp, "all", "none"), sel("publishpolicy", pp, "auto", "manual_owners"), sel("downloadpolicy", dp, "0", "15"))}
    }

    /**
     * Language falls back to en when unset, while the other three fall back to an empty string and
     * therefore show their first option.
     */
    def apply(createForm: play.data.Form[controllers.Drives.CreateDrive], id: String, esafeMode: String):play.api.templates.Html = {
        _display_ {Seq[Any](_display_(main(Messages("driveconfigure.page.title"), "driveconfigure") {_display_(Seq[Any](_display_(header()),format.raw("""
<div id="mainview" class="container-fluid">
	<div class="detail-section-header">"""),_display_(Messages("driveconfigure.page.title")),format.raw("""</div>
	"""),_display_(if (flash.get("success") != null) Seq[Any](format.raw("""<div class="alert alert-success">"""),flash.get("success"),format.raw("""</div>""")) else ""),format.raw("""
	<form method="post" action=""""),_display_(routes.Drives.configure()),format.raw("""">
		<input type="hidden" name="driveId" value=""""),_display_(id),format.raw(""""/>
		"""),_display_(fields(createForm("language").valueOr("en"), createForm("mailpolicy").valueOr(""), createForm("publishpolicy").valueOr(""), createForm("downloadpolicy").valueOr(""))),format.raw("""
		<div><button type="submit" class="btn btn-primary">"""),_display_(Messages("driveconfigure.page.submit")),format.raw("""</button></div>
	</form>
</div>
""")))}))}
    }

    def render(createForm: play.data.Form[controllers.Drives.CreateDrive], id: String, esafeMode: String): play.api.templates.Html = apply(createForm, id, esafeMode)

    def f:((play.data.Form[controllers.Drives.CreateDrive],String,String) => play.api.templates.Html) = (a,b,c) => apply(a,b,c)

    def ref: this.type = this

}
