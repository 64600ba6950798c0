/*
 * Renders the shell of the file browser for one drive: branding styles, an optional logo, a
 * toolbar, empty list and details panels, and a client-side row template, with browse.js loaded
 * last. The drive and esafe flag are exposed as data-drive and data-esafe attributes on
 * #browse-main. Values passed through _display_ are escaped by the HTML format, while format.raw
 * pieces are emitted exactly as written.
 */
package views.html

import play.api.i18n._
import play.api.templates.Html
import play.core.j.PlayMagicForJava._
import controllers.routes

object browse extends play.twirl.api.BaseScalaTemplate[play.api.templates.Html,play.twirl.api.Format[play.api.templates.Html]](play.api.templates.HtmlFormat) with play.twirl.api.Template4[String,String,String,models.Branding,play.api.templates.Html] {

  /**
   * Builds one CSS rule, or nothing when the value is null or empty, so unset branding colours
   * leave the default styles in place. For example, css("body", "color", "#333") gives
   * body{color:#333}.
   */
  private def css(sel: String, prop: String, v: String) = if (v == null || v.isEmpty) "" else sel + "{" + prop + ":" + v + "}"

  /**
   * Assembles the page inside main, with the title message formatted with the drive. The style
   * block joins up to three rules: the header colour covers both .navbar-inner and
   * .detail-section-header, and the font colour applies to body and .table. The big logo is added
   * only for a non-null, non-empty URL. The error, info, empty-folder and details-content blocks
   * start hidden.
   */
  def apply(drive: String, isEsafe: String, isOwner: String, branding: models.Branding):play.api.templates.Html = {
    // The browse-row-template uses <%- %> for escaped and <%= %> for raw interpolation. Folders
    // (isFolder "1") get a folder icon and a blank size. A date is formatted only when
    // lastModified is set. Download links appear only for files, and the follow link only for
    // files whose name ends in .csv in any letter case.
    _display_ {Seq[Any](_display_(Seq(main(Messages("browse.page.title", drive), "browse") {_display_(Seq[Any](format.raw("""
<style>"""),_display_(Seq[Any](css("body", "background-color", branding.cssBackgroundColor) + css("body,.table", "color", branding.cssFontColor) + css(".navbar-inner,.detail-section-header", "background", branding.cssHeaderColor))),format.raw("""</style>
"""),_display_(Seq[Any](header())),format.raw("""
<div class="container-fluid" id="browse-main" data-drive=""""),_display_(Seq[Any](drive)),format.raw("""" data-esafe=""""),_display_(Seq[Any](isEsafe)),format.raw("""">
	"""),_display_(Seq[Any](if (branding.bigLogoUrl != null && !branding.bigLogoUrl.isEmpty) Seq[Any](format.raw("""<img id="browse-logo" src=""""),_display_(Seq[Any](branding.bigLogoUrl)),format.raw(""""/>""")) else "")),format.raw("""
	<div class="detail-section-header clearfix">
		<span id="browse-path"></span>
		<div class="pull-right form-inline">
			<a class="btn" href="#" id="browse-up">"""),_display_(Seq[Any](Messages("browse.page.up"))),format.raw("""</a>
			<input type="text" id="browse-foldername" class="input-medium" placeholder=""""),_display_(Seq[Any](Messages("browse.page.newfolder.placeholder"))),format.raw(""""/>
			<a class="btn" href="#" id="browse-newfolder">"""),_display_(Seq[Any](Messages("browse.page.newfolder"))),format.raw("""</a>
			<label class="btn btn-primary">"""),_display_(Seq[Any](Messages("browse.page.upload"))),format.raw(""" <input type="file" id="browse-upload" multiple style="display:none"/></label>
		</div>
	</div>
	<div id="browse-error" class="alert alert-error" style="display:none"></div>
	<div id="browse-info" class="alert alert-info" style="display:none"></div>
	<div class="row-fluid">
		<div class="span7">
			<table class="table" id="browse-list">
				<thead><tr><th>"""),_display_(Seq[Any](Messages("browse.page.header.name"))),format.raw("""</th><th>"""),_display_(Seq[Any](Messages("browse.page.header.size"))),format.raw("""</th><th>"""),_display_(Seq[Any](Messages("browse.page.header.modified"))),format.raw("""</th><th></th></tr></thead>
				<tbody></tbody>
			</table>
			<p id="browse-empty" style="display:none">"""),_display_(Seq[Any](Messages("browse.page.empty"))),format.raw("""</p>
		</div>
		<div class="span5" id="details">
			<p id="details-none">"""),_display_(Seq[Any](Messages("browse.page.details.none"))),format.raw("""</p>
			<div id="details-content" style="display:none">
				<h4 id="details-name"></h4>
				<div id="details-error" class="alert alert-error" style="display:none"></div>
				<div id="details-basic"></div>
				<a class="btn" href="#" id="details-publish" style="display:none">"""),_display_(Seq[Any](Messages("browse.page.publish"))),format.raw("""</a>
				<div id="details-readers"></div>
				<div id="details-writers"></div>
				<div id="details-history"></div>
				<div id="details-accesses"></div>
			</div>
		</div>
	</div>
</div>
<div id="modal-holder"></div>
"""),_display_(Seq[Any](browse_details_js())),format.raw("""
<script type="text/template" id="browse-row-template">
	<tr data-uid="<%-uid%>">
		<td><i class="<%= isFolder == "1" ? "icon-folder-close" : "icon-file" %>"></i> <a href="#" class="browse-open"><%-name%></a></td>
		<td><%= isFolder == "1" ? "" : size %></td>
		<td><%= lastModified ? window.app.YobiHelper.formatDate(lastModified) : "" %></td>
		<td>
			<% if (isFolder != "1") { %><a class="btn btn-mini" href="<%-dl%>">"""),_display_(Seq[Any](Messages("browse.page.download"))),format.raw("""</a><% if (/\.csv$/i.test(name)) { %> <a class="btn btn-mini" href="<%-follow%>">"""),_display_(Seq[Any](Messages("browse.page.follow"))),format.raw("""</a><% } } %>
			<a class="btn btn-mini browse-rename" href="#">"""),_display_(Seq[Any](Messages("browse.page.rename"))),format.raw("""</a>
			<a class="btn btn-mini btn-danger browse-delete" href="#">"""),_display_(Seq[Any](Messages("browse.page.delete"))),format.raw("""</a>
		</td>
	</tr>
</script>
<script src=""""),_display_(Seq[Any](routes.Assets.at("javascripts/browse.js"))),format.raw(""""></script>
""")))})))}
  }

  /**
   * render and f both forward the same four arguments to apply, and ref returns this template
   * object.
   */
  def render(drive: String, isEsafe: String, isOwner: String, branding: models.Branding): play.api.templates.Html = apply(drive, isEsafe, isOwner, branding)

  def f:((String,String,String,models.Branding) => play.api.templates.Html) = (drive,isEsafe,isOwner,branding) => apply(drive,isEsafe,isOwner,branding)

  def ref: this.type = this

}
