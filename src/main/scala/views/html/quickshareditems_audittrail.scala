/*
 * Renders an audit-trail grid for one quick shared item inside main and header. There is one
 * header column per recipient and one row per file, and each cell shows a download date or a "not
 * downloaded" message. The back button calls history.back and returns false, so the "#" link
 * itself is never followed.
 */
package views.html

import play.api.i18n._
import play.api.templates.Html
import play.core.j.PlayMagicForJava._
import controllers.routes

object quickshareditems_audittrail extends play.twirl.api.BaseScalaTemplate[play.api.templates.Html,play.twirl.api.Format[play.api.templates.Html]](play.api.templates.HtmlFormat) with play.twirl.api.Template1[models.QuickSharedItemAuditTrail,play.api.templates.Html] {

  /**
   * Row i is built from trail.files(i) followed by one cell for each entry of trail.dldate(i), in
   * that entry's own order. A null entry prints the notdownloaded message, and any other value is
   * printed as given. The columns line up with the recipient headers only when dldate(i) has one
   * entry per recipient, in the same order as trail.recipients.
   */
  def apply(trail: models.QuickSharedItemAuditTrail):play.api.templates.Html = {
    _display_ {Seq[Any](_display_(Seq(main(Messages("quickshareditems.audittrail.page.title"), "quickshareditems_audittrail") {_display_(Seq[Any](format.raw("""
"""),_display_(Seq[Any](header())),format.raw("""
<div class="container-fluid">
	<div class="detail-section-header">"""),_display_(Seq[Any](Messages("quickshareditems.audittrail.page.title"))),format.raw("""
		<div class="pull-right"><a class="btn" href="#" onclick="history.back();return false;">"""),_display_(Seq[Any](Messages("quickshareditems.audittrail.page.back"))),format.raw("""</a></div>
	</div>
	<p>"""),_display_(Seq[Any](Messages("quickshareditems.audittrail.page.info"))),format.raw("""</p>
	<table class="table table-bordered">
		<thead><tr><th>"""),_display_(Seq[Any](Messages("quickshareditems.audittrail.page.file"))),format.raw("""</th>"""),_display_(Seq[Any](trail.recipients.map(r => Seq[Any](format.raw("""<th>"""),_display_(Seq[Any](r)),format.raw("""</th>"""))).toSeq)),format.raw("""</tr></thead>
		<tbody>"""),_display_(Seq[Any](trail.files.indices.map(i => Seq[Any](format.raw("""
			<tr><td>"""),_display_(Seq[Any](trail.files(i))),format.raw("""</td>"""),_display_(Seq[Any](trail.dldate(i).map(d => Seq[Any](format.raw("""<td>"""),_display_(Seq[Any](if (d == null) Messages("quickshareditems.audittrail.page.notdownloaded") else d)),format.raw("""</td>"""))).toSeq)),format.raw("""</tr>"""))))),format.raw("""
		</tbody>
	</table>
</div>
""")))})))}
  }

  def render(trail: models.QuickSharedItemAuditTrail): play.api.templates.Html = apply(trail)

  def f:((models.QuickSharedItemAuditTrail) => play.api.templates.Html) = (trail) => apply(trail)

  def ref: this.type = this

}
