/*
 * Produces one HTML fragment of script blocks, each with a fixed id and type text/template or
 * text/html, that browser code uses to build the content-details views: basic file and folder
 * info, member lists, add and revoke member dialogs, history and access tables, and publish and
 * upgrade dialogs. The server fills in only localized labels from Messages and URLs from the
 * routes. Every <% %>, <%= %> and <%- %> tag passes through as literal text for a client-side
 * engine to evaluate later. The single apply builds the whole string, and render, f and ref are
 * thin entry points over it that return the same markup.
 */
package views.html

import play.twirl.api.{BaseScalaTemplate,Format,Template0}
import play.api.templates._
import play.api.templates.PlayMagic._
import play.api.i18n._
import play.core.j.PlayMagicForJava._
import controllers.routes

/**
 * Template0 marks a template that takes no parameters. BaseScalaTemplate bound to HtmlFormat
 * supplies format.raw and _display_, so a plain String displayed here is HTML-escaped, while Html
 * values and raw chunks go into the output as they are. The object holds no fields, so each render
 * depends only on the message bundle, the implicit language and the route table.
 */
object browse_details_js extends BaseScalaTemplate[Html,Format[Html]](HtmlFormat) with Template0[Html] {

  /**
   * Rebuilds the full markup on each call. Messages picks its language implicitly through the
   * PlayMagicForJava import, so requests in different languages get different label text while the
   * client-side tags and ids stay the same. Script ids such as contentdetails-member-template name
   * each fragment. The dialogs carry error, waiting and success divs, and a remove-member button,
   * that all start with display:none and must be revealed by page code. If you rename an id or
   * class here, make the same change wherever browser code refers to it.
   */
  def apply():Html = {
    // _display_ folds the sequence below into one Html value, in order, rendering each element
    // through HtmlFormat. Raw chunks pass unchanged, each Seq(Messages(...)) is escaped, and each
    // Seq(new Html(...)) is not escaped, so those message entries may carry markup. Each route
    // Call becomes its URL string, escaped. Example: in the basic template, the chunk `<dt>`, the
    // escaped creation-date label and the chunk `</dt>` join into a single definition term. Two
    // lookups take an argument: the published-file note receives the URL of yb_file_published.png,
    // and the access upgrade message receives the buy action URL, each filled into its message
    // pattern.
    _display_ {


// Client-side braces are separate format.raw("{") and format.raw("}") pieces; concatenated, they
// give text such as `<% if (type === "readers" ) { %>`, so every opened block must stay closed
// after an edit. The member list shows add and revoke buttons only for type "readers" or
// "writers". The add and revoke dialogs test only for "readers" and give any other type the
// writers wording. A version link appears only when version is non-empty, a member checkbox is
// enabled only when local is "1", and the access table appears only when atLeastOne is truthy;
// otherwise the empty-access message is shown.
Seq[Any](format.raw("""

<script type="text/template" id="contentdetails-basic-template">
	<dl class="dl-horizontal larger-list">
		<dt>"""),_display_(Seq(Messages("browse.details.page.basic.creationdate"))),format.raw("""</dt>
  		<dd><%=window.app.YobiHelper.formatDate(creationDate)%></dd>
		<dt>"""),_display_(Seq(Messages("browse.details.page.basic.createdby"))),format.raw("""</dt>
  		<dd><%-createdBy%></dd>
		<dt>&nbsp;</dt><dd>&nbsp;</dd>
  		<dt>"""),_display_(Seq(Messages("browse.details.page.basic.currentversion"))),format.raw("""</dt>
  		<dd><%-version%></dd>
		<dt>"""),_display_(Seq(Messages("browse.details.page.basic.lastmodified"))),format.raw("""</dt>
  		<dd><%=window.app.YobiHelper.formatDate(lastModified)%></dd>
		<dt>"""),_display_(Seq(Messages("browse.details.page.basic.lastmodifier"))),format.raw("""</dt>
  		<dd><%-lastModifier%></dd>
		
		"""),format.raw("""
	</dl>
</script>

<script type="text/template" id="contentdetails-folder-basic-template">
	<dl class="dl-horizontal larger-list">
		<dt>"""),_display_(Seq(Messages("browse.details.page.basic.creationdate"))),format.raw("""</dt>
  		<dd><%=window.app.YobiHelper.formatDate(creationDate)%></dd>
		<dt>"""),_display_(Seq(Messages("browse.details.page.basic.createdby"))),format.raw("""</dt>
  		<dd><%-createdBy%></dd>

		"""),format.raw("""
	</dl>
</script>

<script type="text/template" id="contentdetails-memberlist-template">
	<div class="detail-section-header">
		<img src="<%=imgurl%>"/>
		<span><%=title%> (<%=count%>)</span>
		<div class="pull-right">
			<% if (type === "readers" ) """),format.raw("""{"""),format.raw(""" %>
				<a class="btn btn-primary add-member-btn" href="#" onclick="window.app.showAddMembers('<%=type%>'); return false;">"""),_display_(Seq(Messages("browse.details.page.members.readers.add"))),format.raw("""</a>
				<a class="btn revoke-member-btn" href="#" onclick="window.app.showRevokeMembers('<%=type%>'); return false;">"""),_display_(Seq(Messages("browse.details.page.members.readers.remove"))),format.raw("""</a>
			<% """),format.raw("}"),format.raw(""" else if ( type === "writers" ) """),format.raw("{"),format.raw(""" %> 
				<a class="btn btn-primary add-member-btn" href="#" onclick="window.app.showAddMembers('<%=type%>'); return false;">"""),_display_(Seq(Messages("browse.details.page.members.writers.add"))),format.raw("""</a>
				<a class="btn revoke-member-btn" href="#" onclick="window.app.showRevokeMembers('<%=type%>'); return false;">"""),_display_(Seq(Messages("browse.details.page.members.writers.remove"))),format.raw("""</a>
			<% """),format.raw("}"),format.raw(""" %>
		</div>
	</div>
	<ul  class="members-list"></ul>
	<div class="members-none" style="display:none">
		<p>
		<% if (type === "readers" ) """),format.raw("""{"""),format.raw(""" %>
			"""),_display_(Seq(Messages("browse.details.page.members.readers.none"))),format.raw("""
		<% """),format.raw("}"),format.raw(""" else if ( type === "writers" ) """),format.raw("""{"""),format.raw(""" %>
			"""),_display_(Seq(Messages("browse.details.page.members.writers.none"))),format.raw("""
		<% """),format.raw("}"),format.raw(""" else if ( type === "owners" ) """),format.raw("""{"""),format.raw(""" %>
			"""),_display_(Seq(Messages("browse.details.page.members.owners.none"))),format.raw("""
		<% """),format.raw("}"),format.raw(""" %>
		</p>
	</div>
</script>

<script type="text/template" id="contentdetails-member-template">
	<li>
		<div>
			<% if ( status === "nokeyprogrammed" ) """),format.raw("""{"""),format.raw(""" %>
				<span class="nokeyprogrammed-email">
					<%-email%>
				</span>
				<span class="nokeyprogrammed-info">
					"""),_display_(Seq(Messages("browse.details.page.members.nokeyprogrammed"))),format.raw("""
				</span>
			<% """),format.raw("}"),format.raw(""" else """),format.raw("""{"""),format.raw(""" %>
				<%-email%>
			<% """),format.raw("}"),format.raw(""" %>


			"""),format.raw("""
		</div>
	</li>
</script>

<script id="contentdetails-member-add-template" type="text/html">
	<div class="modal">
		<div class="modal-header">
			<a class="close" data-dismiss="modal">&times;</a>
			<h3>
				<% if ( type == "readers" ) """),format.raw("""{"""),format.raw(""" %>  
					"""),_display_(Seq(Messages("browse.details.page.members.readers.add.title"))),format.raw("""
				<% """),format.raw("}"),format.raw(""" else """),format.raw("""{"""),format.raw(""" %>
  	  				"""),_display_(Seq(Messages("browse.details.page.members.writers.add.title"))),format.raw("""
  	  			<% """),format.raw("}"),format.raw(""" %>
  	  		</h3>
		</div>

		<div class="modal-body">
			<div class="manage-main">
				<!-- Heading message -->
				<div class="row-fluid">
  					<div class="span12">
						<% if ( type == "readers" ) """),format.raw("""{"""),format.raw(""" %>  
							"""),_display_(Seq(Messages("browse.details.page.members.readers.add.message"))),format.raw("""
						<% """),format.raw("}"),format.raw(""" else """),format.raw("""{"""),format.raw(""" %>
  	  						"""),_display_(Seq(Messages("browse.details.page.members.writers.add.message"))),format.raw("""
  	  					<% """),format.raw("}"),format.raw(""" %>
					</div>
				</div>

				<!-- Add members view -->
				<div id="manage-members-add">
					<form class="form-horizontal">
						<div class="control-group">  
							<label class="control-label" for="to">
								<% if ( type == "readers" ) """),format.raw("""{"""),format.raw(""" %>
									"""),_display_(Seq(Messages("browse.details.page.members.readers.add.form.to"))),format.raw("""
								<% """),format.raw("}"),format.raw(""" else """),format.raw("""{"""),format.raw(""" %>
									"""),_display_(Seq(Messages("browse.details.page.members.writers.add.form.to"))),format.raw("""
								<% """),format.raw("}"),format.raw(""" %>
							</label>
							<div class="controls">
								<% if ( type == "readers" ) """),format.raw("""{"""),format.raw(""" %>
    								<textarea class="manage-members-to" name="to" value="" placeholder=""""),_display_(Seq(Messages("browse.details.page.members.readers.add.form.to.placeholder"))),format.raw(""""></textarea>
								<% """),format.raw("}"),format.raw(""" else """),format.raw("""{"""),format.raw(""" %>
									<textarea class="manage-members-to" name="to" value="" placeholder=""""),_display_(Seq(Messages("browse.details.page.members.writers.add.form.to.placeholder"))),format.raw(""""></textarea>
								<% """),format.raw("}"),format.raw(""" %>
							</div>  
						</div>
						<div class="control-group">  
							<label class="control-label" for="msg">
								<% if ( type == "readers" ) """),format.raw("""{"""),format.raw(""" %>
									"""),_display_(Seq(Messages("browse.details.page.members.readers.add.form.msg"))),format.raw("""
								<% """),format.raw("}"),format.raw(""" else """),format.raw("""{"""),format.raw(""" %>
									"""),_display_(Seq(Messages("browse.details.page.members.writers.add.form.msg"))),format.raw("""
								<% """),format.raw("}"),format.raw(""" %>
							</label>
							<div class="controls">
								<% if ( type == "readers" ) """),format.raw("""{"""),format.raw(""" %>
    								<textarea class="manage-members-msg" name="msg" value="" rows="8" placeholder=""""),_display_(Seq(Messages("browse.details.page.members.readers.add.form.msg.placeholder"))),format.raw(""""></textarea>
								<% """),format.raw("}"),format.raw(""" else """),format.raw("""{"""),format.raw(""" %>
									<textarea class="manage-members-msg" name="msg" value="" rows="8" placeholder=""""),_display_(Seq(Messages("browse.details.page.members.writers.add.form.msg.placeholder"))),format.raw(""""></textarea>
								<% """),format.raw("}"),format.raw(""" %>
							</div>  
						</div>
					</form>
				</div>

				<% if ( app.isEsafe ) """),format.raw("""{"""),format.raw(""" %>
					<p class="alert alert-warning">
						"""),_display_(Seq(Messages("browse.details.page.members.add.esafe.warning"))),format.raw("""
					</p>
				<% """),format.raw("}"),format.raw(""" %>
								

			</div>
			
			<div class="alert alert-error control-group manage-error-message" style="display:none;"></div>
			<div class="alert alert-info control-group manage-waiting-message"  style="display:none;">
				<% if ( type == "readers" ) """),format.raw("""{"""),format.raw(""" %>  
					"""),_display_(Seq(Messages("browse.details.page.members.readers.add.pending"))),format.raw("""
				<% """),format.raw("}"),format.raw(""" else """),format.raw("""{"""),format.raw(""" %>
  	  				"""),_display_(Seq(Messages("browse.details.page.members.writers.add.pending"))),format.raw("""
  	  			<% """),format.raw("}"),format.raw(""" %>
					<img src=""""),_display_(Seq(routes.Assets.at("images/loading.gif"))),format.raw(""""/>
			</div>

			<div class="row-fluid control-group manage-success-message" style="display:none;">
				<div class="span12">
					<!-- Special alert for eSafe drives -->
					<div id="manage-members-summary-list-skipped-header" class="alert alert-error" style="display:none">
						<% if ( type == "readers" ) """),format.raw("""{"""),format.raw(""" %>  
							"""),_display_(Seq(Messages("browse.details.page.members.readers.add.esafe.skipped"))),format.raw("""
						<% """),format.raw("}"),format.raw(""" else """),format.raw("""{"""),format.raw(""" %>
  	  						"""),_display_(Seq(Messages("browse.details.page.members.writers.add.esafe.skipped"))),format.raw("""
  	  					<% """),format.raw("}"),format.raw(""" %>
					</div>
					<ul class="manage-members-summary-list-skipped" style="display:none"></ul>

					<div id="manage-members-summary-list-header" class="alert alert-success">
						<% if ( type == "readers" ) """),format.raw("""{"""),format.raw(""" %>  
							"""),_display_(Seq(Messages("browse.details.page.members.readers.add.success"))),format.raw("""
						<% """),format.raw("}"),format.raw(""" else """),format.raw("""{"""),format.raw(""" %>
  	  						"""),_display_(Seq(Messages("browse.details.page.members.writers.add.success"))),format.raw("""
  	  					<% """),format.raw("}"),format.raw(""" %>
					</div>
					<!-- List all invited members -->
					<ul class="manage-members-summary-list"></ul>
				</div>
			</div>

			<% if ( type == "readers" ) """),format.raw("""{"""),format.raw(""" %>
				<div class="row-fluid control-group manage-success-message" style="display:none;">
					<div class="span12">
						<div >
							"""),_display_(Seq(new Html(Messages("browse.details.page.members.readers.add.success.publishedfile", routes.Assets.at("images/yb_file_published.png"))))),format.raw("""
						</div>
					</div>
				</div>
			<% """),format.raw("}"),format.raw(""" %>

		</div>

		<div class="modal-footer">
			<% if ( type == "readers" ) """),format.raw("""{"""),format.raw(""" %>
				<a href="#" class="btn btn-primary add-member">"""),_display_(Seq(Messages("browse.details.page.members.readers.add.form.add"))),format.raw("""</a>
				<a href="#" class="btn btn-secondary" data-dismiss="modal">"""),_display_(Seq(Messages("browse.details.page.members.readers.button.close"))),format.raw("""</a>
			<% """),format.raw("}"),format.raw(""" else """),format.raw("""{"""),format.raw(""" %>
				<a href="#" class="btn btn-primary add-member">"""),_display_(Seq(Messages("browse.details.page.members.writers.add.form.add"))),format.raw("""</a>
				<a href="#" class="btn btn-secondary" data-dismiss="modal">"""),_display_(Seq(Messages("browse.details.page.members.writers.button.close"))),format.raw("""</a>
			<% """),format.raw("}"),format.raw(""" %>
		</div>
	</div>		
</script>

<script type="text/template" id="contentdetails-member-add-result-template">
	<li>
		<div>
			<%-email%>
			<% if ( status == "pending" ) """),format.raw("""{"""),format.raw(""" %>
				<i>("""),_display_(Seq(Messages("browse.details.page.members.add.key.pending"))),format.raw(""")</i>
			<% """),format.raw("}"),format.raw(""" else if ( status == "programmed" ) """),format.raw("""{"""),format.raw(""" %>
				<i>("""),_display_(Seq(Messages("browse.details.page.members.add.key.programmed"))),format.raw(""")</i>
			<% """),format.raw("}"),format.raw(""" %>
		</div>
	</li>
</script>

<script id="contentdetails-member-revoke-template" type="text/html">
	<div class="modal">
		<div class="modal-header">
			<a class="close" data-dismiss="modal">&times;</a>
			<h3>
				<% if ( type == "readers" ) """),format.raw("""{"""),format.raw(""" %>  
					"""),_display_(Seq(Messages("browse.details.page.members.readers.remove.title"))),format.raw("""
				<% """),format.raw("}"),format.raw(""" else """),format.raw("""{"""),format.raw(""" %>
  	  				"""),_display_(Seq(Messages("browse.details.page.members.writers.remove.title"))),format.raw("""
  	  			<% """),format.raw("}"),format.raw(""" %>
  	  		</h3>
		</div>

		<div class="modal-body">
			<div class="manage-main">
				<div class="row-fluid">
  					<div class="span12">
						<% if ( type == "readers" ) """),format.raw("""{"""),format.raw(""" %>  
							"""),_display_(Seq(Messages("browse.details.page.members.readers.remove.message"))),format.raw("""
						<% """),format.raw("}"),format.raw(""" else """),format.raw("""{"""),format.raw(""" %>
  	  						"""),_display_(Seq(Messages("browse.details.page.members.writers.remove.message"))),format.raw("""
  	  					<% """),format.raw("}"),format.raw(""" %>
					</div>
				</div>

				<!-- Members list -->
				<div class="row-fluid">
					<div class="span12">
						<!-- List of all members -->
						<ul class="unstyled manage-members-list"></ul>

						<!-- No members view -->
						<div class="manage-members-none" style="display:none;">
							<% if ( type == "readers" ) """),format.raw("""{"""),format.raw(""" %>  
								"""),_display_(Seq(Messages("browse.details.page.members.readers.remove.none"))),format.raw("""
							<% """),format.raw("}"),format.raw(""" else """),format.raw("""{"""),format.raw(""" %>
  	  							"""),_display_(Seq(Messages("browse.details.page.members.writers.remove.none"))),format.raw("""
  	  						<% """),format.raw("}"),format.raw(""" %>
						</div>	
					</div>
				</div>
			</div>

			<div class="alert alert-error control-group manage-error-message" style="display:none;"></div>
			<div class="alert alert-info control-group manage-waiting-message"  style="display:none;">
				<% if ( type == "readers" ) """),format.raw("""{"""),format.raw(""" %>  
					"""),_display_(Seq(Messages("browse.details.page.members.readers.remove.pending"))),format.raw("""
				<% """),format.raw("}"),format.raw(""" else """),format.raw("""{"""),format.raw(""" %>
  	  				"""),_display_(Seq(Messages("browse.details.page.members.writers.remove.pending"))),format.raw("""
  	  			<% """),format.raw("}"),format.raw(""" %>
				<img src=""""),_display_(Seq(routes.Assets.at("images/loading.gif"))),format.raw(""""/>
			</div>

			<div class="row-fluid control-group manage-success-message" style="display:none;">
				<div class="span12">
					<div class="alert alert-success">
						<% if ( type == "readers" ) """),format.raw("""{"""),format.raw(""" %>  
							"""),_display_(Seq(Messages("browse.details.page.members.readers.remove.success"))),format.raw("""
						<% """),format.raw("}"),format.raw(""" else """),format.raw("""{"""),format.raw(""" %>
  	  						"""),_display_(Seq(Messages("browse.details.page.members.writers.remove.success"))),format.raw("""
  	  					<% """),format.raw("}"),format.raw(""" %>
					</div>
					<!-- List all revoked members -->
					<ul class="manage-members-summary-list"></ul>
				</div>
			</div>
		</div>

		<div class="modal-footer">
			<% if ( type == "readers" ) """),format.raw("""{"""),format.raw(""" %>
				<a href="#" class="btn btn-primary remove-member" style="display:none">"""),_display_(Seq(Messages("browse.details.page.members.readers.remove.form.remove"))),format.raw("""</a>
				<a href="#" class="btn btn-secondary" data-dismiss="modal">"""),_display_(Seq(Messages("browse.details.page.members.readers.button.close"))),format.raw("""</a>
			<% """),format.raw("}"),format.raw(""" else """),format.raw("""{"""),format.raw(""" %>
				<a href="#" class="btn btn-primary remove-member" style="display:none">"""),_display_(Seq(Messages("browse.details.page.members.writers.remove.form.remove"))),format.raw("""</a>
				<a href="#" class="btn btn-secondary" data-dismiss="modal">"""),_display_(Seq(Messages("browse.details.page.members.writers.button.close"))),format.raw("""</a>
			<% """),format.raw("}"),format.raw(""" %>
		</div>
	</div>
</script>

<script type="text/template" id="contentdetails-membermanage-user-template">
	<li>
		<div>
			<% if ( local == "1" ) """),format.raw("""{"""),format.raw(""" %>
				<input type="checkbox" name="user-selection" class="user-selector" value="<%-email%>"/>
			<% """),format.raw("}"),format.raw(""" else """),format.raw("""{"""),format.raw(""" %>
				<input type="checkbox" name="user-selection" class="user-selector" value="<%-email%>" disabled="true"/>
			<% """),format.raw("}"),format.raw(""" %>
			<%-email%>
		</div>
	</li>
</script>

<script type="text/template" id="contentdetails-historylist-template">
	<div class="detail-section-header">
		<img src=""""),_display_(Seq(routes.Assets.at("images/yb_history_small.png"))),format.raw(""""/>"""),_display_(Seq(Messages("browse.details.page.history.title"))),format.raw("""
	</div>
	<p>"""),_display_(Seq(new Html(Messages("browse.details.page.history.message")))),format.raw("""</p>
	
	<table class="table ">
		<thead>
			<tr>
				<th>"""),_display_(Seq(Messages("browse.details.page.history.header.date"))),format.raw("""</th>
				<th>"""),_display_(Seq(Messages("browse.details.page.history.header.action"))),format.raw("""</th>
				<th>"""),_display_(Seq(Messages("browse.details.page.history.header.version"))),format.raw("""</th>
			</tr>
		</thead>
	
		<tbody>
		</tbody>
  	</table>
	
</script>

<script type="text/template" id="contentdetails-history-template">
	<tr>
		<td><%=window.app.YobiHelper.formatDate(timestamp)%></td>
		<td>
			<%=actionLabel%>
		</td>
		<td>
			<% if ( version != "" ) """),format.raw("""{"""),format.raw(""" %>
				<a href="<%-dlPath%>" target="_blank"><%-version%></a>
			<% """),format.raw("}"),format.raw(""" %>
		</td>
	</tr>
</script>

<script id="contentdetails-publish-template" type="text/html">
	<div class="modal">
		<div class="modal-header">
			<a class="close" data-dismiss="modal">&times;</a>
			<h3>
				"""),_display_(Seq(Messages("browse.details.page.publish.title"))),format.raw("""
  	  		</h3>
		</div>

		<div class="modal-body">
			<div class="publish-main">
				<!-- Heading message -->
				<div class="row-fluid">
  					<div class="span12">
						"""),_display_(Seq(Messages("browse.details.page.publish.message"))),format.raw("""
					</div>
				</div>
				<div id="manage-members-add">
					<form class="form-horizontal">
						<div class="control-group">  
							<label class="control-label" for="msg">
								"""),_display_(Seq(Messages("browse.details.page.publish.form.msg"))),format.raw("""
							</label>
							<div class="controls">
								<textarea class="publish-msg" name="msg" value="" rows="8" placeholder=""""),_display_(Seq(Messages("browse.details.page.publish.form.msg.placeholder"))),format.raw(""""></textarea>
							</div>  
						</div>
					</form>
				</div>
				<div id="recipients-display">
					<div class="row-fluid">
						<div class="span12 alert alert-info" style="text-align:justify">
							"""),_display_(Seq(Messages("browse.details.page.publish.recipients"))),format.raw("""
							<span id="publish-recipients-list"></span>
						</div>
					</div>
				</div>
			</div>
			
			<div class="alert alert-error control-group publish-error-message" style="display:none;"></div>
			<div class="alert alert-info control-group publish-waiting-message"  style="display:none;">
  	  			"""),_display_(Seq(Messages("browse.details.page.publish.pending"))),format.raw("""
				<img src=""""),_display_(Seq(routes.Assets.at("images/loading.gif"))),format.raw(""""/>
			</div>

			<div class="row-fluid control-group publish-success-message" style="display:none;">
				<div class="span12">
					<div class="alert alert-success">
  	  					"""),_display_(Seq(Messages("browse.details.page.publish.success"))),format.raw("""
					</div>
				</div>
			</div>
		</div>

		<div class="publish-done" style="display:none"></div>

		<div class="modal-footer">
			<a href="#" class="btn btn-primary publish">"""),_display_(Seq(Messages("browse.details.page.publish.button.publish"))),format.raw("""</a>
			<a href="#" class="btn btn-secondary" data-dismiss="modal">"""),_display_(Seq(Messages("browse.details.page.publish.button.close"))),format.raw("""</a>
		</div>
	</div>		
</script>

<script id="contentdetails-upgrade-template" type="text/html">
	<div class="modal">
		<div class="modal-header">
			<a class="close" data-dismiss="modal">&times;</a>
			<h3>
				"""),_display_(Seq(Messages("browse.details.page.upgrade.title"))),format.raw("""
  	  		</h3>
		</div>

		<div class="modal-body">
			<div class="publish-main">
				<!-- Heading message -->
				<div class="row-fluid">
  					<div class="span12">
						"""),_display_(Seq(Messages("browse.details.page.upgrade.message"))),format.raw("""
					</div>
				</div>
			</div>
		</div>

		<div class="modal-footer">
			<a href=""""),_display_(Seq(routes.Application.buy())),format.raw("""" class="btn btn-success">"""),_display_(Seq(Messages("browse.details.page.upgrade.button.buy"))),format.raw("""</a>
			<a href="#" class="btn btn-secondary" data-dismiss="modal">"""),_display_(Seq(Messages("browse.details.page.upgrade.button.close"))),format.raw("""</a>
		</div>
	</div>		
</script>

<script id="contentdetails-upgrade-ask-template" type="text/html">
	<div class="modal">
		<div class="modal-header">
			<a class="close" data-dismiss="modal">&times;</a>
			<h3>
				"""),_display_(Seq(Messages("browse.details.page.upgrade.ask.title"))),format.raw("""
  	  		</h3>
		</div>

		<div class="modal-body">
			<div class="publish-main">
				<!-- Heading message -->
				<div class="row-fluid">
  					<div class="span12">
						"""),_display_(Seq(Messages("browse.details.page.upgrade.ask.message"))),format.raw("""
					</div>
				</div>
			</div>
		</div>

		<div class="modal-footer">
			<a href="#" class="btn btn-secondary" data-dismiss="modal">"""),_display_(Seq(Messages("browse.details.page.upgrade.button.close"))),format.raw("""</a>
		</div>
	</div>		
</script>


<script type="text/template" id="contentdetails-accesseslist-template">
	<div class="detail-section-header">
		<img src=""""),_display_(Seq(routes.Assets.at("images/yb_audit_small.png"))),format.raw(""""/>"""),_display_(Seq(Messages("browse.details.page.access.title"))),format.raw("""
	</div>

	<% if ( atLeastOne ) """),format.raw("""{"""),format.raw(""" %>
		<p>"""),_display_(Seq(new Html(Messages("browse.details.page.access.message")))),format.raw("""</p>
	
		<table class="table ">
		<thead>
			<tr>
				<th>"""),_display_(Seq(Messages("browse.details.page.access.header.date"))),format.raw("""</th>
				<th>"""),_display_(Seq(Messages("browse.details.page.access.header.user"))),format.raw("""</th>
				<th>"""),_display_(Seq(Messages("browse.details.page.access.header.version"))),format.raw("""</th>
			</tr>
		</thead>
	
		<tbody>
		</tbody>
  		</table>
	<% """),format.raw("""}"""),format.raw(""" else  """),format.raw("""{"""),format.raw(""" %>
		<p>"""),_display_(Seq(new Html(Messages("browse.details.page.access.message.empty")))),format.raw("""</p>
	<% """),format.raw("""}"""),format.raw(""" %>
	
</script>

<script type="text/template" id="contentdetails-accesseslist-upgrade-template">
	<div class="detail-section-header">
		<img src=""""),_display_(Seq(routes.Assets.at("images/yb_audit_small.png"))),format.raw(""""/>"""),_display_(Seq(Messages("browse.details.page.access.upgrade.title"))),format.raw("""
	</div>
	<p>"""),_display_(Seq(new Html(Messages("browse.details.page.access.upgrade.message", routes.Application.buy())))),format.raw("""</p>
</script>

<script type="text/template" id="contentdetails-accesseslist-upgrade-ask-template">
	<div class="detail-section-header">
		<img src=""""),_display_(Seq(routes.Assets.at("images/yb_audit_small.png"))),format.raw(""""/>"""),_display_(Seq(Messages("browse.details.page.access.upgrade.ask.title"))),format.raw("""
	</div>
	<p>"""),_display_(Seq(new Html(Messages("browse.details.page.access.upgrade.ask.message")))),format.raw("""</p>
</script>

<script type="text/template" id="contentdetails-access-template">
	<tr>
		<td><%-timestamp%></td>
		<td><%-user%></td>
		<td><%-version%></td>
	</tr>
</script>"""))
    }
  }

  // Template0's entry point; it is identical to apply, so callers may use either and get the same
  // markup.
  def render(): Html = apply()

  // Exposes apply as a function value, built fresh on each access, for code that takes a template
  // as () => Html; invoking it renders the same markup as apply.
  def f:(() => Html) = () => apply()

  // Returns this object under its singleton type, so callers can hold a typed reference to the
  // template itself rather than to its rendered output.
  def ref: this.type = this

}
