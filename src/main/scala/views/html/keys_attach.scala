/*
 * Shows the pairing screen that attaches, backs up or rescues a key. The two flags pick one mode,
 * and the mode selects the title message. The PIN and security code are shown to the user. The
 * request id, security code and key-list url go into data- attributes that keys_attach.js reads to
 * follow the pairing. In backup mode the page also carries a form that posts the request id and
 * PIN to backupDo.
 */
package views.html

import play.api.i18n._
import play.api.templates.Html
import play.core.j.PlayMagicForJava._
import controllers.routes

object keys_attach extends play.twirl.api.BaseScalaTemplate[play.api.templates.Html,play.twirl.api.Format[play.api.templates.Html]](play.api.templates.HtmlFormat) with play.twirl.api.Template5[String,String,String,Boolean,Boolean,play.api.templates.Html] {

    // keys_attach.js polls the pairing status from the data- attributes; a backup request then posts #keys-backup-form.
    def apply(requestId: String, requestPin: String, securityCode: String, isBackup: Boolean, isRescue: Boolean):play.api.templates.Html = {
        // isBackup wins over isRescue. (true, true) gives "backup", (false, true) gives "rescue"
        // and (false, false) gives "attach", so the title key is for example
        // keys.attach.page.title.rescue.
        val k = if (isBackup) "backup" else if (isRescue) "rescue" else "attach"
        _display_ {Seq[Any](_display_(main(Messages("keys.attach.page.title." + k), "keys_attach") {_display_(Seq[Any](_display_(header()),format.raw("""
<div id="mainview" class="container-fluid" data-request=""""),_display_(requestId),format.raw("""" data-seccode=""""),_display_(securityCode),format.raw("""" data-done=""""),_display_(routes.Keys.list()),format.raw("""">
	<div class="detail-section-header">"""),_display_(Messages("keys.attach.page.title." + k)),format.raw("""</div>
	<p>"""),_display_(Messages("keys.attach.page.info")),format.raw("""</p>
	<p class="lead">"""),_display_(Messages("keys.attach.page.pin")),format.raw(""" <strong id="keys-attach-pin">"""),_display_(requestPin),format.raw("""</strong></p>
	<p>"""),_display_(Messages("keys.attach.page.seccode")),format.raw(""" <strong>"""),_display_(securityCode),format.raw("""</strong></p>
	<div id="keys-attach-status" class="alert alert-info">"""),_display_(Messages("keys.attach.page.waiting")),format.raw("""</div>
	"""),_display_(if (isBackup) Seq[Any](format.raw("""<form id="keys-backup-form" method="post" action=""""),routes.Keys.backupDo(),format.raw("""">
		<input type="hidden" name="requestid" value=""""),requestId,format.raw(""""/>
		<input type="hidden" name="requestpin" value=""""),requestPin,format.raw(""""/>
		<button type="submit" class="btn btn-primary">"""),Messages("keys.attach.page.backup.submit"),format.raw("""</button>
	</form>""")) else ""),format.raw("""
	<a class="btn" href=""""),_display_(routes.Keys.list()),format.raw("""">"""),_display_(Messages("keys.manage.page.back")),format.raw("""</a>
</div>
<script src=""""),_display_(routes.Assets.at("javascripts/keys_attach.js")),format.raw(""""></script>
""")))}))}
    }

    def render(requestId: String, requestPin: String, securityCode: String, isBackup: Boolean, isRescue: Boolean): play.api.templates.Html = apply(requestId, requestPin, securityCode, isBackup, isRescue)

    def f:((String,String,String,Boolean,Boolean) => play.api.templates.Html) = (a,b,c,d,e) => apply(a,b,c,d,e)

    def ref: this.type = this

}
