/*
 * Renders the list page of quick shared items for one drive. The drive id and the audit-trail flag
 * go into data attributes on qsi-main. The table body starts empty, and a qsi-row-template script
 * block describes one row for quickshareditems.js to fill. The empty-state text and the "more"
 * button start hidden.
 */
package views.html

import play.api.i18n._
import play.api.templates.Html
import play.core.j.PlayMagicForJava._
import controllers.routes

object quickshareditems extends play.twirl.api.BaseScalaTemplate[play.api.templates.Html,play.twirl.api.Format[play.api.templates.Html]](play.api.templates.HtmlFormat) with play.twirl.api.Template3[String,Boolean,Boolean,play.api.templates.Html] {

  def apply(drive: String, isPayer: Boolean, enableAuditTrail: Boolean):play.api.templates.Html = {
    // data-audit is "1" when enableAuditTrail is true and "0" otherwise. The info note about audit
    // being off appears only when the trail is disabled and isPayer is true, and in every other
    // case an empty string is emitted. In the row template, a set status collapses the recipients,
    // files and message into one cell: "nometadata" shows its own message, and any other status
    // shows the generic item error. Without a status, recipients are joined with ", ", each file
    // is listed with its size, missing lists fall back to [], and the audit button appears only
    // when audit is set.
    _display_ {Seq[Any](_display_(Seq(main(Messages("quickshareditems.page.title"), "quickshareditems") {_display_(Seq[Any](format.raw("""
"""),_display_(Seq[Any](header())),format.raw("""
<div class="container-fluid" id="qsi-main" data-drive=""""),_display_(Seq[Any](drive)),format.raw("""" data-audit=""""),_display_(Seq[Any](if (enableAuditTrail) "1" else "0")),format.raw("""">
	<div class="detail-section-header">"""),_display_(Seq[Any](Messages("quickshareditems.page.title"))),format.raw("""
		<div class="pull-right"><a class="btn" href=""""),_display_(Seq[Any](routes.Content.quickShare())),format.raw("""">"""),_display_(Seq[Any](Messages("quickshareditems.page.new"))),format.raw("""</a></div>
	</div>
	"""),_display_(Seq[Any](if (!enableAuditTrail && isPayer) Seq[Any](format.raw("""<p class="alert alert-info">"""),_display_(Seq[Any](Messages("quickshareditems.page.audit.off"))),format.raw("""</p>""")) else "")),format.raw("""
	<div id="qsi-error" class="alert alert-error" style="display:none"></div>
	<table class="table" id="qsi-list">
		<thead><tr><th>"""),_display_(Seq[Any](Messages("quickshareditems.page.header.date"))),format.raw("""</th><th>"""),_display_(Seq[Any](Messages("quickshareditems.page.header.recipients"))),format.raw("""</th><th>"""),_display_(Seq[Any](Messages("quickshareditems.page.header.files"))),format.raw("""</th><th>"""),_display_(Seq[Any](Messages("quickshareditems.page.header.message"))),format.raw("""</th><th></th></tr></thead>
		<tbody></tbody>
	</table>
	<p id="qsi-empty" style="display:none">"""),_display_(Seq[Any](Messages("quickshareditems.page.empty"))),format.raw("""</p>
	<a class="btn" href="#" id="qsi-more" style="display:none">"""),_display_(Seq[Any](Messages("quickshareditems.page.more"))),format.raw("""</a>
</div>
<script type="text/template" id="qsi-row-template">
	<tr>
		<td><%-timestamp%></td>
		<% if (status) { %>
			<td colspan="3"><%= status == "nometadata" ? """"),_display_(Seq[Any](Messages("quickshareditems.page.nometadata"))),format.raw("""" : """"),_display_(Seq[Any](Messages("quickshareditems.page.itemerror"))),format.raw("""" %></td><td></td>
		<% } else { %>
			<td><%- (recipients || []).join(", ") %></td>
			<td><% _.each(files || [], function(f) { %><div><%-f.name%> (<%-f.size%>)</div><% }) %></td>
			<td><%-message%></td>
			<td><% if (audit) { %><a class="btn btn-mini" href="<%-audit%>">"""),_display_(Seq[Any](Messages("quickshareditems.page.audit"))),format.raw("""</a><% } %></td>
		<% } %>
	</tr>
</script>
<script src=""""),_display_(Seq[Any](routes.Assets.at("javascripts/quickshareditems.js"))),format.raw(""""></script>
""")))})))}
  }

  def render(drive: String, isPayer: Boolean, enableAuditTrail: Boolean): play.api.templates.Html = apply(drive, isPayer, enableAuditTrail)

  def f:((String,Boolean,Boolean) => play.api.templates.Html) = (drive,isPayer,enableAuditTrail) => apply(drive,isPayer,enableAuditTrail)

  def ref: this.type = this

}
