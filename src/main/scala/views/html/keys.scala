/*
 * Lists the user's keys in a table, or hands over to keys_none when the list is null or empty. A
 * flash error is shown above either branch. When hasInstalledKey is false, a warning with an
 * attach link sits above the table. Each row shows the key's name, its serial and whether it is a
 * backup key or a device key.
 */
package views.html

import play.api.i18n._
import play.api.templates.Html
import play.core.j.PlayMagicForJava._
import play.mvc.Http.Context.Implicit._
import controllers.routes
import scala.collection.JavaConverters._

object keys extends play.twirl.api.BaseScalaTemplate[play.api.templates.Html,play.twirl.api.Format[play.api.templates.Html]](play.api.templates.HtmlFormat) with play.twirl.api.Template2[java.util.List[models.EKey],Boolean,play.api.templates.Html] {

    def apply(keyList: java.util.List[models.EKey], hasInstalledKey: Boolean):play.api.templates.Html = {
        _display_ {Seq[Any](_display_(main(Messages("keys.manage.page.title"), "keys") {_display_(Seq[Any](_display_(header()),
	_display_(if (flash.get("error") != null) Seq[Any](format.raw("""<div class="alert alert-error">"""),flash.get("error"),format.raw("""</div>""")) else ""),
	_display_(if (keyList == null || keyList.isEmpty) keys_none() else Seq[Any](format.raw("""
<div id="mainview" class="container-fluid">
	<div class="detail-section-header">"""),Messages("keys.manage.page.title"),format.raw("""
		<div class="pull-right"><a class="btn btn-primary" href=""""),routes.Keys.add(),format.raw("""">"""),Messages("keys.manage.page.add"),format.raw("""</a></div>
	</div>
	"""),if (hasInstalledKey) "" else Seq[Any](format.raw("""<div class="alert">"""),Messages("keys.manage.page.noinstalled"),format.raw(""" <a href=""""),routes.Keys.attach(),format.raw("""">"""),Messages("keys.manage.page.attach"),format.raw("""</a></div>""")),format.raw("""
	<table class="table table-striped">
		<tr><th>"""),Messages("keys.manage.page.name"),format.raw("""</th><th>"""),Messages("keys.manage.page.serial"),format.raw("""</th><th>"""),Messages("keys.manage.page.type"),format.raw("""</th></tr>
		"""),keyList.asScala.map { k => Seq[Any](format.raw("""<tr><td>"""),k.getName,format.raw("""</td><td>"""),k.getSerial,format.raw("""</td><td>"""),
			Messages(if ("1" == k.getIsbackup) "keys.manage.page.backup" else "keys.manage.page.device"),format.raw("""</td></tr>
		""")) },format.raw("""
	</table>
</div>
""")))))}))}
    }

    def render(keyList: java.util.List[models.EKey], hasInstalledKey: Boolean): play.api.templates.Html = apply(keyList, hasInstalledKey)

    def f:((java.util.List[models.EKey],Boolean) => play.api.templates.Html) = (a,b) => apply(a,b)

    def ref: this.type = this

}
