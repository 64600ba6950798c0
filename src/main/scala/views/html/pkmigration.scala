/*
 * Renders the page for migrating a private key: the user pastes PEM text into pkpem, and the form
 * posts it to migratePK. It reuses the Rescue form type from keys_rescue. When the bound form has
 * a global error, that error is shown above the form. The textarea is refilled with the submitted
 * value, so a failed attempt keeps the input. The page name "migrate" gives the body class
 * page-migrate, and main loads no extra script for it.
 */
package views.html

import play.api.i18n._
import play.api.templates.Html
import play.core.j.PlayMagicForJava._
import controllers.routes

object pkmigration extends play.twirl.api.BaseScalaTemplate[play.api.templates.Html,play.twirl.api.Format[play.api.templates.Html]](play.api.templates.HtmlFormat) with play.twirl.api.Template1[play.data.Form[controllers.Keys.Rescue],play.api.templates.Html] {

    def apply(migrateForm: play.data.Form[controllers.Keys.Rescue]):play.api.templates.Html = {
        _display_ {Seq[Any](_display_(Seq[Any](main(Messages("migrate.page.title"), "migrate") {_display_(Seq[Any](header(),format.raw("""
<div id="mainview" class="container-fluid">
	<div class="detail-section-header">"""),_display_(Seq[Any](Messages("migrate.page.title"))),format.raw("""</div>
	<p>"""),_display_(Seq[Any](Messages("migrate.page.info"))),format.raw("""</p>
	"""),_display_(Seq[Any](if (migrateForm.hasGlobalErrors) Seq[Any](format.raw("""<div class="alert alert-error">"""),_display_(Seq[Any](migrateForm.globalError.message)),format.raw("""</div>""")))),format.raw("""
	<form method="POST" action=""""),_display_(Seq[Any](routes.PKMigration.migratePK())),format.raw("""">
		<textarea name="pkpem" rows="12" class="span8">"""),_display_(Seq[Any](migrateForm.field("pkpem").valueOr(""))),format.raw("""</textarea><br>
		<button type="submit" class="btn btn-primary">"""),_display_(Seq[Any](Messages("migrate.page.submit"))),format.raw("""</button>
	</form>
</div>
""")))})))}
    }

    def render(migrateForm: play.data.Form[controllers.Keys.Rescue]): play.api.templates.Html = apply(migrateForm)

    def f:((play.data.Form[controllers.Keys.Rescue]) => play.api.templates.Html) = (migrateForm) => apply(migrateForm)

    def ref: this.type = this

}
