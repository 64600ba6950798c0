/*
 * Builds the trial page as one Twirl HTML template with no parameters, passing its body to the
 * main layout with the arguments "YobiDrive" and "trial". The body starts with header(false) and
 * ends with commons_js(). Between them the intro panel's start link runs window.app.tostep1().
 * Step one holds a profile-style form whose labels reuse the profile.page.general.edit.form
 * message keys, and step two offers a link to routes.Drives.createForm(). Both cancel links point
 * at routes.Drives.index(), and every route is resolved by reverse routing each time the page
 * renders.
 */
package views.html

import play.twirl.api.{BaseScalaTemplate,Format,Template0}
import play.api.templates._
import play.core.j.PlayMagicForJava._
import play.api.i18n.Messages
import controllers.routes

/**
 * Renders the trial page as three panels in one response: an intro panel that is visible, then
 * "mainview-step1" and "mainview-step2", both hidden with display:none. No server round trip
 * happens between panels, so any switching between them is done by client script.
 */
object trial extends BaseScalaTemplate[Html, Format[Html]](HtmlFormat) with Template0[Html] {

	/**
	 * Takes no arguments. Every visible string comes from Messages, so the language is resolved
	 * through the implicit brought in by the PlayMagicForJava import rather than passed here.
	 */
	def apply(): Html = {
		// Concatenates the sequence in order into one Html: format.raw pieces are literal markup,
		// and each displayed value is formatted, so Strings are escaped and Html values go in
		// unchanged. The form's required fields carry a literal " *" after the label, and
		// vatnumber has none. The country select contains only an empty option. The waiting alert,
		// which shows loading.gif through routes.Assets.at, and the error alert both start hidden.
		// Scripts can find these elements by their ids and by the save-details-btn,
		// save-waiting-message and save-error-message classes.
		_display_ {

// Text wrapped in new Html (the info1, info2, step1.info and step2.info keys) is written out
// without escaping, so those message values must be well-formed HTML. Every other Messages value
// goes through the HTML format and is escaped.
Seq[Any](format.raw("""

"""),_display_(Seq[Any](main("YobiDrive", "trial")/*1.40*/ {_display_(Seq[Any](format.raw("""
    
	"""),_display_(Seq[Any](header(false))),format.raw("""
  
	<div id="mainview" class="container-fluid">

		<div class="row-fluid">
			<div class="span12">
				<div class="detail-section-header">
					<span>"""),_display_(Seq[Any](/*9.13*/Messages("trial.page.title"))),format.raw("""</span>
				</div>
			</div>
		</div>

		<div class="row-fluid">
			<div class="span12">
				<p>
					"""),_display_(Seq[Any](/*16.7*/new Html(Messages("trial.page.info1")))),format.raw("""
				</p>
			</div>
		</div>

		<div class="row-fluid">
			<div class="span12">
				<p>
					"""),_display_(Seq[Any](/*24.7*/new Html(Messages("trial.page.info2")))),format.raw("""
				</p>
			</div>
		</div>

		<a class="btn btn-primary" href="#" onclick="window.app.tostep1();return false;">"""),_display_(Seq[Any](/*29.85*/Messages("trial.page.start"))),format.raw("""</a>
		<a class="btn btn-secondary" href=""""),_display_(Seq[Any](/*30.39*/routes/*30.45*/.Drives.index())),format.raw("""">"""),_display_(Seq[Any](/*30.48*/Messages("trial.page.cancel"))),format.raw("""</a>
	</div>
	
	
	<div id="mainview-step1" class="container-fluid" style="display:none" >
		
		<div class="row-fluid">
			<div class="span12">
				<div class="detail-section-header">
					<span>"""),_display_(Seq[Any](/*38.13*/Messages("trial.page.step1.title"))),format.raw("""</span>
				</div>
			</div>
		</div>

		<div class="row-fluid">
			<div class="span12">
				<p>
					"""),_display_(Seq[Any](/*46.7*/new Html(Messages("trial.page.step1.info")))),format.raw("""
				</p>
			</div>
		</div>

		<div class="row-fluid">
			<div class="span12">
				<!-- Main form -->
				<form class="form-horizontal">
					<div class="control-group">  
						<label class="control-label" for="firstname">
							"""),_display_(Seq[Any](/*56.9*/Messages("profile.page.general.edit.form.firstname"))),format.raw(""" *
						</label>
						<div class="controls">
							<input type="text" id="firstname" name="firstname"
								   placeholder=""""),_display_(Seq[Any](/*60.29*/Messages("profile.page.general.edit.form.firstname.placeholder"))),format.raw("""">
						</div>  
					</div>

					<div class="control-group">  
						<label class="control-label" for="lastname">
							"""),_display_(Seq[Any](/*66.9*/Messages("profile.page.general.edit.form.lastname"))),format.raw(""" *
						</label>
						<div class="controls">
							<input type="text" id="lastname" name="lastname"
								   placeholder=""""),_display_(Seq[Any](/*70.29*/Messages("profile.page.general.edit.form.lastname.placeholder"))),format.raw("""">
						</div>  
					</div>

					 <div class="control-group">  
						<label class="control-label" for="company">
							"""),_display_(Seq[Any](/*76.9*/Messages("profile.page.general.edit.form.company"))),format.raw(""" *
						</label>
						<div class="controls">
							<input type="text" id="company" name="company"
								   placeholder=""""),_display_(Seq[Any](/*80.29*/Messages("profile.page.general.edit.form.company.placeholder"))),format.raw("""">
						</div>  
					</div>

					 <div class="control-group">  
						<label class="control-label" for="vatnumber">
							"""),_display_(Seq[Any](/*86.9*/Messages("profile.page.general.edit.form.vatnumber"))),format.raw("""
						</label>
						<div class="controls">
							<input type="text" id="vatnumber" name="vatnumber"
								   placeholder=""""),_display_(Seq[Any](/*90.29*/Messages("profile.page.general.edit.form.vatnumber.placeholder"))),format.raw("""">
						</div>  
					</div>

					 <div class="control-group">  
						<label class="control-label" for="address">
							"""),_display_(Seq[Any](/*96.9*/Messages("profile.page.general.edit.form.address"))),format.raw(""" *
						</label>
						<div class="controls">
							<input type="text" id="address" name="address"
								   placeholder=""""),_display_(Seq[Any](/*100.29*/Messages("profile.page.general.edit.form.address.placeholder"))),format.raw("""">
						</div>  
					</div>

					  <div class="control-group">  
						<label class="control-label" for="zip">
							"""),_display_(Seq[Any](/*106.9*/Messages("profile.page.general.edit.form.zip"))),format.raw(""" *
						</label>
						<div class="controls">
							<input type="text" id="zip" name="zip"
								   placeholder=""""),_display_(Seq[Any](/*110.29*/Messages("profile.page.general.edit.form.zip.placeholder"))),format.raw("""">
						</div>  
					</div>

					  <div class="control-group">  
						<label class="control-label" for="city">
							"""),_display_(Seq[Any](/*116.9*/Messages("profile.page.general.edit.form.city"))),format.raw(""" *
						</label>
						<div class="controls">
							<input type="text" id="city" name="city"
								   placeholder=""""),_display_(Seq[Any](/*120.29*/Messages("profile.page.general.edit.form.city.placeholder"))),format.raw("""">
						</div>  
					</div>

					 <div class="control-group">  
						<label class="control-label" for="country">
							"""),_display_(Seq[Any](/*126.9*/Messages("profile.page.general.edit.form.country"))),format.raw(""" *
						</label>
						<div class="controls">
							<select id="country" name="country">
					 			<option value=""></option>
					 		</select> 
						</div>  
					</div>

					<div class="control-group ">  
						<label class="control-label" for="button"></label>  
						<div class="controls">
							<button class="btn btn-primary save-details-btn" name="button" type="submit">"""),_display_(Seq[Any](/*139.85*/Messages("trial.page.step1.continue"))),format.raw("""</button>
							<a class="btn btn-secondary" href=""""),_display_(Seq[Any](/*140.44*/routes/*140.50*/.Drives.index())),format.raw("""">"""),_display_(Seq[Any](/*140.53*/Messages("trial.page.step1.cancel"))),format.raw("""</a>
						</div>  
					</div>

					<div class="control-group "> 
						<div class="controls">
							<div class="alert alert-info save-waiting-message"  style="display:none;">
  	  							"""),_display_(Seq[Any](/*147.10*/Messages("profile.page.continue.pending"))),format.raw("""
								<img src=""""),_display_(Seq[Any](/*148.20*/routes/*148.26*/.Assets.at("images/loading.gif"))),format.raw(""""/>
							</div>
							<div class="alert alert-error save-error-message"  style="display:none;">
							</div>
						</div>
					</div>

				</form>
			</div>
		</div>

	</div>
 
	<div id="mainview-step2" class="container-fluid" style="display:none" >
		
		<div class="row-fluid">
			<div class="span12">
				<div class="detail-section-header">
					<span>"""),_display_(Seq[Any](/*173.13*/Messages("trial.page.step2.title"))),format.raw("""</span>
				</div>
			</div>
		</div>

		<div class="row-fluid">
			<div class="span12">
					<p>"""),_display_(Seq[Any](/*180.10*/new Html(Messages("trial.page.step2.info")))),format.raw("""</p>
			</div>
		</div>

		<a class="btn btn-primary" href=""""),_display_(Seq[Any](/*184.37*/routes/*184.43*/.Drives.createForm())),format.raw("""">"""),_display_(Seq[Any](/*184.46*/Messages("trial.page.step2.create"))),format.raw("""</a>

	</div>

	"""),_display_(Seq[Any](/*188.3*/commons_js())),format.raw("""
 
""")))})))}
	}

	// Satisfies Template0 by delegating to apply, so both entry points produce the same output.
	def render(): Html = apply()

	// Wraps apply as a function value, so callers can pass the template around without invoking
	// it.
	def f: () => Html = () => apply()

	// Returns this singleton object itself.
	def ref = this

}
