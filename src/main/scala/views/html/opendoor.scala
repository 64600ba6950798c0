/*
 * Renders the page for opening a drive's safe with a key. With a null or empty mode it shows the
 * request PIN and a form that posts the drive, request id and PIN to openSafe. With any other mode
 * it only shows the opendoor.page.<mode> message, plus an add-key button when mode is "nokey". A
 * flash error and a back button to the drive list appear in every mode.
 */
package views.html

import play.api.i18n._
import play.api.templates.Html
import play.core.j.PlayMagicForJava._
import play.mvc.Http.Context.Implicit._
import controllers.routes

object opendoor extends play.twirl.api.BaseScalaTemplate[play.api.templates.Html,play.twirl.api.Format[play.api.templates.Html]](play.api.templates.HtmlFormat) with play.twirl.api.Template4[String,String,String,String,play.api.templates.Html] {

    // mode "" asks to confirm the PIN on the key device; "nokey", "noaccess" and "noaccessyet" only explain.
    def apply(requestId: String, requestPin: String, drive: String, mode: String):play.api.templates.Html = {
        _display_ {Seq[Any](_display_(main(Messages("opendoor.page.title"), "opendoor") {_display_(Seq[Any](_display_(header()),format.raw("""
<div id="mainview" class="container-fluid">
	<div class="detail-section-header">"""),_display_(Messages("opendoor.page.title")),format.raw("""</div>
	"""),_display_(if (flash.get("error") != null) Seq[Any](format.raw("""<div class="alert alert-error">"""),flash.get("error"),format.raw("""</div>""")) else ""),format.raw("""
	"""),_display_(if (mode == null || mode.isEmpty) Seq[Any](format.raw("""<p>"""),Messages("opendoor.page.info"),format.raw("""</p>
	<p class="lead">"""),Messages("opendoor.page.pin"),format.raw(""" <strong id="opendoor-pin">"""),requestPin,format.raw("""</strong></p>
	<form method="post" action=""""),routes.Application.openSafe(),format.raw("""">
		<input type="hidden" name="drive" value=""""),drive,format.raw(""""/>
		<input type="hidden" name="requestid" value=""""),requestId,format.raw(""""/>
		<input type="hidden" name="requestpin" value=""""),requestPin,format.raw(""""/>
		<button type="submit" class="btn btn-primary">"""),Messages("opendoor.page.submit"),format.raw("""</button>
	</form>""")) else Seq[Any](format.raw("""<p>"""),Messages("opendoor.page." + mode),format.raw("""</p>"""),
		if (mode == "nokey") Seq[Any](format.raw("""<a class="btn btn-primary" href=""""),routes.Keys.add(),format.raw("""">"""),Messages("opendoor.page.addkey"),format.raw("""</a> """)) else "")),format.raw("""
	<a class="btn" href=""""),_display_(routes.Drives.index()),format.raw("""">"""),_display_(Messages("opendoor.page.back")),format.raw("""</a>
</div>
""")))}))}
    }

    def render(requestId: String, requestPin: String, drive: String, mode: String): play.api.templates.Html = apply(requestId, requestPin, drive, mode)

    def f:((String,String,String,String) => play.api.templates.Html) = (a,b,c,d) => apply(a,b,c,d)

    def ref: this.type = this

}
