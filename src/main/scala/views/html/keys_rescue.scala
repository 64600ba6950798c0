/*
 * Renders the form for rescuing a key by pasting a PEM private key, which posts the field pkpem to
 * rescuePK. When the bound form has a global error, its message is shown above the instructions. A
 * previously submitted pkpem value is put back into the textarea, so a failed attempt keeps the
 * pasted text.
 */
package views.html

import play.api.i18n._
import play.api.templates.Html
import play.core.j.PlayMagicForJava._
import controllers.routes

object keys_rescue extends play.twirl.api.BaseScalaTemplate[play.api.templates.Html,play.twirl.api.Format[play.api.templates.Html]](play.api.templates.HtmlFormat) with play.twirl.api.Template1[play.data.Form[controllers.Keys.Rescue],play.api.templates.Html] {

    def apply(rescueForm: play.data.Form[controllers.Keys.Rescue]):play.api.templates.Html = {
        _display_ {Seq[Any](_display_(main(Messages("keys.rescue.page.title"), "keys_rescue") {_display_(Seq[Any](_display_(header()),format.raw("""
<div id="mainview" class="container-fluid">
	<div class="detail-section-header">"""),_display_(Messages("keys.rescue.page.title")),format.raw("""</div>
	"""),_display_(if (rescueForm.hasGlobalErrors) Seq[Any](format.raw("""<div class="alert alert-error">"""),rescueForm.globalError.message,format.raw("""</div>""")) else ""),format.raw("""
	<p>"""),_display_(Messages("keys.rescue.page.info")),format.raw("""</p>
	<form method="post" action=""""),_display_(routes.Keys.rescuePK()),format.raw("""">
		<textarea name="pkpem" class="input-xxlarge" rows="8">"""),_display_(rescueForm("pkpem").valueOr("")),format.raw("""</textarea>
		<div><button type="submit" class="btn btn-primary">"""),_display_(Messages("keys.rescue.page.submit")),format.raw("""</button>
		<a class="btn" href=""""),_display_(routes.Keys.add()),format.raw("""">"""),_display_(Messages("keys.manage.page.back")),format.raw("""</a></div>
	</form>
</div>
""")))}))}
    }

    def render(rescueForm: play.data.Form[controllers.Keys.Rescue]): play.api.templates.Html = apply(rescueForm)

    def f:((play.data.Form[controllers.Keys.Rescue]) => play.api.templates.Html) = (a) => apply(a)

    def ref: this.type = this

}
