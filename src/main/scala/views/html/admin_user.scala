/*
 * Renders the user administration page as HTML, taking no arguments. The page body is wrapped in
 * the shared main layout, and most of it is left hidden or empty for client-side script to fill.
 * On the server, only localized labels from Messages and URLs from the reverse router are
 * inserted. User data arrives later through two client-side templates that are appended after the
 * layout output. render and f both delegate to apply, so all three give the same markup.
 */
package views.html

import play.api.templates.{Html,HtmlFormat}
import play.twirl.api.{BaseScalaTemplate,Format,Template0}
import play.core.j.PlayMagicForJava._
import play.api.i18n.Messages
import controllers.routes

/**
 * A parameterless singleton. Template0 fixes the zero-argument render signature, and the
 * HtmlFormat passed to the parent decides how values given to _display_ are written into the
 * output.
 */
object admin_user extends BaseScalaTemplate[play.api.templates.Html,Format[play.api.templates.Html]](HtmlFormat) with Template0[play.api.templates.Html] {

  /**
   * Builds the page as one Seq, in two parts. The first part is the result of main, called with a
   * title and the page key "admin_user", with its body block. The second part is the raw script
   * templates, which come after that result and so sit outside the layout body. The loading, error
   * and details divs all start with display:none and the table body is empty. Page script is
   * expected to toggle these and append rows, so removing an id here breaks that script. Messages
   * lookups are wrapped in _display_, so the localized strings are escaped as text.
   */
  def apply():play.api.templates.Html = {
    // The two script blocks hold client-side template source, not HTML to render now. Inside them,
    // <%- %> escapes a value and <%= %> inserts it raw. The detail template prints a localized
    // role only when role is neither null nor empty, using a client-side Messages function with
    // the key 'admin.user.page.role.' plus role. For role "admin" that key is
    // admin.user.page.role.admin. The edit template switches on mode === "edit": the titles and
    // buttons change, and the email input is disabled so the address can't be changed. The three
    // role radios carry "admin", "drivecreator" and "" (plain user), and one is checked by strict
    // equality with role. Braces are emitted as separate raw pieces, which yields plain braces in
    // the output.
    _display_ {Seq[Any](_display_(Seq(views.html.main("YobiDrive - User administration", "admin_user") {_display_(Seq(format.raw("""
  
	"""),_display_(Seq(header())),format.raw("""
  
   <div class="container-fluid" id="admin-main">
   		<!-- Main page title -->
   		<div class="row-fluid">
			<div class="span12">
   				<div class="detail-section-header">
					<span>"""),_display_(Seq(Messages("admin.user.page.title"))),format.raw("""</span>
   					<div class="pull-right">
						<a class="btn btn-primary add-user-btn" href="#">"""),_display_(Seq(Messages("admin.user.page.add"))),format.raw("""</a>
						<a class="btn" href=""""),_display_(Seq(routes.Drives.index())),format.raw("""">"""),_display_(Seq(Messages("admin.user.page.back"))),format.raw("""</a>
					</div>
   				</div>
			</div>
		</div>

   		<div id="admin-loading" class="alert alert-info" style="display:none">
   			"""),_display_(Seq(Messages("admin.user.page.loading"))),format.raw("""
  			<img src=""""),_display_(Seq(routes.Assets.at("images/loading.gif"))),format.raw(""""/>
   		</div>
   		<div id="admin-error" class="alert alert-error" style="display:none">
   			"""),_display_(Seq(Messages("admin.user.page.error"))),format.raw("""
   		</div>

   		<div id="admin-details-holder" style="display:none">
			<table class="table">
				<thead>
					<tr>
						<th>"""),_display_(Seq(Messages("admin.user.page.table.email"))),format.raw("""</th>
						<th>"""),_display_(Seq(Messages("admin.user.page.table.name"))),format.raw("""</th>
						<th>"""),_display_(Seq(Messages("admin.user.page.table.role"))),format.raw("""</th>
						<th>"""),_display_(Seq(Messages("admin.user.page.table.date"))),format.raw("""</th>
						<th></th>
					</tr>
				</thead>
				<tbody></tbody>
			</table>
		</div>

   </div>
   
   <div id="modal-dialog-holder"></div>
	
""")))})),format.raw("""

<script type="text/template" id="admin-user-detail-template">
		<td>
			<a href="#" class="edit-user-btn">
				<%-email%>
			</a>
		</td>
		<td><%-firstName%> <%-lastName%></td>
		<td>
			<% if ( role != null && role != "" ) """),format.raw("""{"""),format.raw(""" %>
				<%=Messages('admin.user.page.role.'+role)%>
			<% """),format.raw("""}"""),format.raw(""" %>
		</td>
		<td><%=window.app.getYYYYMMDDFromTimestamp(createdTs)%></td>
		<td>
			<a href="#" class="del-user-btn"><img src=""""),_display_(Seq(routes.Assets.at("images/user_delete.png"))),format.raw("""" title=""""),_display_(Seq(Messages("admin.user.page.delete"))),format.raw(""""  /> </a>
		</td>
</script>

<script type="text/html" id="admin-user-edit-template" >
	<div class="modal">
		<div class="modal-header">
			<a class="close" data-dismiss="modal">&times;</a>
			<h3>
				<% if (mode === "edit" ) """),format.raw("""{"""),format.raw(""" %>
					"""),_display_(Seq(Messages("admin.user.page.popop.edit.title"))),format.raw("""
				<% """),format.raw("""}"""),format.raw(""" else """),format.raw("""{"""),format.raw(""" %>
					"""),_display_(Seq(Messages("admin.user.page.popop.create.title"))),format.raw("""
				<% """),format.raw("""}"""),format.raw(""" %>
  	  		</h3>
		</div>

		<div class="modal-body">
			<div class="edit-main">
				<form class="form-horizontal">
					<div class="control-group">  
						<label class="control-label" for="email">"""),_display_(Seq(Messages("admin.user.page.popup.form.email"))),format.raw("""</label>  
					 	<div class="controls">
					 		<input type="email" class="input-xlarge" id="email" name="email" value="<%-email%>" placeholder=""""),_display_(Seq(Messages("admin.user.page.popup.form.email.placeholder"))),format.raw("""" <% if (mode === "edit" ) """),format.raw("""{"""),format.raw(""" %> disabled <%"""),format.raw("""}"""),format.raw(""" %>  >
					 	</div>  
					</div>
					<div class="control-group">  
						<label class="control-label" for="firstname">"""),_display_(Seq(Messages("admin.user.page.popup.form.firstname"))),format.raw("""</label>  
					 	<div class="controls">
					 		<input type="text" class="input-xlarge" id="firstname" name="firstname" value="<%-firstName%>" placeholder=""""),_display_(Seq(Messages("admin.user.page.popup.form.firstname.placeholder"))),format.raw("""">
					 	</div>  
					</div>
					<div class="control-group">  
						<label class="control-label" for="lastname">"""),_display_(Seq(Messages("admin.user.page.popup.form.lastname"))),format.raw("""</label>  
					 	<div class="controls">
					 		<input type="text" class="input-xlarge" id="lastname" name="lastname" value="<%-lastName%>" placeholder=""""),_display_(Seq(Messages("admin.user.page.popup.form.lastname.placeholder"))),format.raw("""">
					 	</div>  
					</div>
					<div class="control-group">  
						<label class="control-label" for="role">"""),_display_(Seq(Messages("admin.user.page.popup.form.role"))),format.raw("""</label>  
					 	<div class="controls">
							<label class="radio">
								<input type="radio" name="role" value="admin" <% if (role ==="admin") """),format.raw("""{"""),format.raw(""" %>checked<%"""),format.raw("""}"""),format.raw("""%>  >
				  				"""),_display_(Seq(Messages("admin.user.page.popup.form.role.admin"))),format.raw("""
							</label>
							<label class="radio">
								<input type="radio" name="role" value="drivecreator" <% if (role ==="drivecreator") """),format.raw("""{"""),format.raw(""" %>checked<%"""),format.raw("""}"""),format.raw("""%>>
				  				"""),_display_(Seq(Messages("admin.user.page.popup.form.role.drivecreator"))),format.raw("""
							</label>
							<label class="radio">
								<input type="radio" name="role" value="" <% if (role ==="") """),format.raw("""{"""),format.raw(""" %>checked<%"""),format.raw("""}"""),format.raw("""%>>
				  				"""),_display_(Seq(Messages("admin.user.page.popup.form.role.user"))),format.raw("""
							</label>
					 	</div>  
					</div>
				</form>
			</div>
			
			<div class="alert alert-success control-group edit-success-message" style="display:none;">
				<% if (mode === "edit" ) """),format.raw("""{"""),format.raw(""" %>
					"""),_display_(Seq(Messages("admin.user.page.popop.edit.success"))),format.raw("""
				<% """),format.raw("""}"""),format.raw(""" else """),format.raw("""{"""),format.raw(""" %>
					"""),_display_(Seq(Messages("admin.user.page.popop.create.success"))),format.raw("""
				<% """),format.raw("""}"""),format.raw(""" %>
		    </div>
			<div class="alert alert-error control-group edit-error-message" style="display:none;"></div>
			<div class="alert alert-info control-group edit-waiting-message"  style="display:none;">
  	  			<% if (mode === "edit" ) """),format.raw("""{"""),format.raw(""" %>
					"""),_display_(Seq(Messages("admin.user.page.popop.edit.pending"))),format.raw("""
				<% """),format.raw("""}"""),format.raw(""" else """),format.raw("""{"""),format.raw(""" %>
					"""),_display_(Seq(Messages("admin.user.page.popop.create.pending"))),format.raw("""
				<% """),format.raw("""}"""),format.raw(""" %>
				<img src=""""),_display_(Seq(routes.Assets.at("images/loading.gif"))),format.raw(""""/>
			</div>
		</div>

		<div class="modal-footer">
			<a href="#" class="btn btn-secondary" data-dismiss="modal">"""),_display_(Seq(Messages("admin.user.page.popop.button.close"))),format.raw("""</a>
			<a href="#" class="btn btn-primary save">
				<% if (mode === "edit" ) """),format.raw("""{"""),format.raw(""" %>
					"""),_display_(Seq(Messages("admin.user.page.popop.button.edit"))),format.raw("""
				<% """),format.raw("""}"""),format.raw(""" else """),format.raw("""{"""),format.raw(""" %>
					"""),_display_(Seq(Messages("admin.user.page.popop.button.create"))),format.raw("""
				<% """),format.raw("""}"""),format.raw(""" %>
			</a>
		</div>
	</div>		
</script>			"""))}
  }

  /**
   * Satisfies Template0 by delegating to apply, so it returns the same markup as apply.
   */
  def render(): play.api.templates.Html = apply()

  /**
   * Wraps apply in a zero-argument function, so the page can be passed around as a value and
   * rendered later. Each call renders afresh.
   */
  def f: () => play.api.templates.Html = () => apply()

  /**
   * Returns this singleton itself, so callers that go through ref reach the same apply, render and
   * f.
   */
  def ref = this

}
