/*
 * Renders the drive creation form: an id limited to 20 characters, a display name and, depending
 * on mode, a choice between a standard and an esafe drive. It posts to Drives.create and has a
 * cancel link back to Drives.index. Values the user typed are refilled from the bound form, and an
 * error flash is shown above.
 */
package views.html

import play.api.i18n._
import play.api.templates.Html
import play.core.j.PlayMagicForJava._
import play.mvc.Http.Context.Implicit._
import controllers.routes

object drivecreate extends play.twirl.api.BaseScalaTemplate[play.api.templates.Html,play.twirl.api.Format[play.api.templates.Html]](play.api.templates.HtmlFormat) with play.twirl.api.Template2[play.data.Form[controllers.Drives.CreateDrive],String,play.api.templates.Html] {

    def apply(createForm: play.data.Form[controllers.Drives.CreateDrive], mode: String):play.api.templates.Html = {
        // The bound esafemode, defaulting to "0", decides which radio is checked when the form is
        // redisplayed.
        val esafe = createForm("esafemode").valueOr("0")
        // An error flash gets a buy link appended only when a nosub flash is also set. When mode
        // is "0" no choice is offered and a hidden esafemode of 0 is always posted. Otherwise
        // standard is checked unless esafe is "1", so a redisplay after choosing esafe keeps esafe
        // checked.
        _display_ {Seq[Any](_display_(main(Messages("drivecreate.page.title"), "drivecreate") {_display_(Seq[Any](_display_(header()),format.raw("""
<div id="mainview" class="container-fluid">
	<div class="detail-section-header">"""),_display_(Messages("drivecreate.page.title")),format.raw("""</div>
	"""),_display_(if (flash.get("error") != null) Seq[Any](format.raw("""<div class="alert alert-error">"""),flash.get("error"),
		if (flash.get("nosub") != null) Seq[Any](format.raw(""" <a href=""""),routes.Application.buy(),format.raw("""">"""),Messages("drivecreate.page.buy"),format.raw("""</a>""")) else "",format.raw("""</div>""")) else ""),format.raw("""
	<form method="post" action=""""),_display_(routes.Drives.create()),format.raw("""">
		<label>"""),_display_(Messages("drivecreate.page.id")),format.raw("""</label>
		<input type="text" name="driveId" maxlength="20" value=""""),_display_(createForm("driveId").valueOr("")),format.raw(""""/>
		<span class="help-block">"""),_display_(Messages("drivecreate.page.id.help")),format.raw("""</span>
		<label>"""),_display_(Messages("drivecreate.page.name")),format.raw("""</label>
		<input type="text" name="driveName" value=""""),_display_(createForm("driveName").valueOr("")),format.raw(""""/>
		"""),_display_(if ("0" == mode) format.raw("""<input type="hidden" name="esafemode" value="0"/>""") else Seq[Any](
		format.raw("""<label class="radio"><input type="radio" name="esafemode" value="0" """),if (esafe != "1") format.raw("checked") else "",format.raw("""/> """),Messages("drivecreate.page.standard"),format.raw("""</label>
		<label class="radio"><input type="radio" name="esafemode" value="1" """),if (esafe == "1") format.raw("checked") else "",format.raw("""/> """),Messages("drivecreate.page.esafe"),format.raw("""</label>"""))),format.raw("""
		<div><button type="submit" class="btn btn-primary">"""),_display_(Messages("drivecreate.page.submit")),format.raw("""</button>
		<a class="btn" href=""""),_display_(routes.Drives.index()),format.raw("""">"""),_display_(Messages("drivecreate.page.cancel")),format.raw("""</a></div>
	</form>
</div>
""")))}))}
    }

    /**
     * render and f forward both arguments unchanged to apply.
     */
    def render(createForm: play.data.Form[controllers.Drives.CreateDrive], mode: String): play.api.templates.Html = apply(createForm, mode)

    def f:((play.data.Form[controllers.Drives.CreateDrive],String) => play.api.templates.Html) = (a,b) => apply(a,b)

    def ref: this.type = this

}
