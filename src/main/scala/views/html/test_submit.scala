/*
 * Renders a test page inside main, with header(false), holding two POST forms. The first sends the
 * name and value text fields as an ordinary form to routes.Test.submitDo. The second uses
 * multipart/form-data, which a file input needs, to send one file field named file to
 * routes.Test.submitFile.
 */
package views.html

import play.api.i18n._
import play.api.templates.Html
import play.core.j.PlayMagicForJava._
import controllers.routes

object test_submit extends play.twirl.api.BaseScalaTemplate[play.api.templates.Html,play.twirl.api.Format[play.api.templates.Html]](play.api.templates.HtmlFormat) with play.twirl.api.Template0[play.api.templates.Html] {

    def apply():play.api.templates.Html = {
        // Both form actions come from reverse routes, so they follow the routes definitions rather
        // than fixed paths.
        _display_ {Seq[Any](_display_(Seq[Any](main(Messages("test.page.title"), "test") {_display_(Seq[Any](header(false),format.raw("""
<div id="mainview" class="container-fluid">
	<form method="POST" action=""""),_display_(Seq[Any](routes.Test.submitDo())),format.raw("""">
		<input type="text" name="name"> <input type="text" name="value">
		<button type="submit" class="btn">"""),_display_(Seq[Any](Messages("test.page.submit"))),format.raw("""</button>
	</form>
	<form method="POST" enctype="multipart/form-data" action=""""),_display_(Seq[Any](routes.Test.submitFile())),format.raw("""">
		<input type="file" name="file">
		<button type="submit" class="btn">"""),_display_(Seq[Any](Messages("test.page.upload"))),format.raw("""</button>
	</form>
</div>
""")))})))}
    }

    def render(): play.api.templates.Html = apply()

    def f:(() => play.api.templates.Html) = () => apply()

    def ref: this.type = this

}
