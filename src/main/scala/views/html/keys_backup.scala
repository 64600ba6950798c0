/*
 * Displays a key secret so the user can copy it: the serial in bold and the base64 secret in a
 * read-only textarea. The page posts nothing. Its only action is a done button back to the key
 * list.
 */
package views.html

import play.api.i18n._
import play.api.templates.Html
import play.core.j.PlayMagicForJava._
import controllers.routes

object keys_backup extends play.twirl.api.BaseScalaTemplate[play.api.templates.Html,play.twirl.api.Format[play.api.templates.Html]](play.api.templates.HtmlFormat) with play.twirl.api.Template2[String,String,play.api.templates.Html] {

    def apply(secretBase64: String, secretSerial: String):play.api.templates.Html = {
        _display_ {Seq[Any](_display_(main(Messages("keys.backup.page.title"), "keys_backup") {_display_(Seq[Any](_display_(header()),format.raw("""
<div id="mainview" class="container-fluid">
	<div class="detail-section-header">"""),_display_(Messages("keys.backup.page.title")),format.raw("""</div>
	<p>"""),_display_(Messages("keys.backup.page.info")),format.raw("""</p>
	<p>"""),_display_(Messages("keys.manage.page.serial")),format.raw(""" <strong>"""),_display_(secretSerial),format.raw("""</strong></p>
	<textarea id="keys-backup-secret" class="input-xxlarge" rows="6" readonly>"""),_display_(secretBase64),format.raw("""</textarea>
	<div><a class="btn btn-primary" href=""""),_display_(routes.Keys.list()),format.raw("""">"""),_display_(Messages("keys.backup.page.done")),format.raw("""</a></div>
</div>
""")))}))}
    }

    def render(secretBase64: String, secretSerial: String): play.api.templates.Html = apply(secretBase64, secretSerial)

    def f:((String,String) => play.api.templates.Html) = (a,b) => apply(a,b)

    def ref: this.type = this

}
