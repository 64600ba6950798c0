/*
 * Renders the profile page as HTML: the main layout titled "profile" wraps the header, a hidden
 * element holding the session's email, hidden loading and error alerts, empty holders for profile
 * and branding details, and a hidden notice that branding is not allowed, followed by
 * profile_js(). Here only the static skeleton and localized text are emitted, and the holders and
 * hidden blocks are left for that script to fill or show.
 */
package views.html

import controllers._
import play.api.i18n._
import play.core.j.PlayMagicForJava._
import play.mvc.Http.Context.Implicit._

/**
 * Takes no parameters, so the session email and the message language come from the implicit
 * request context imported above.
 */
object profile extends play.twirl.api.BaseScalaTemplate[play.api.templates.Html,play.twirl.api.Format[play.api.templates.Html]](play.api.templates.HtmlFormat) with play.twirl.api.Template0[play.api.templates.Html]{

    def apply():play.api.templates.Html = {
        _display_ {

// The email passes through _display_ and is escaped, while the branding notice is wrapped in Html
// with the buy route as its argument, so its message markup is emitted unescaped.
Seq[Any](format.raw/*1.1*/("""

"""),_display_(Seq[Any](/*3.2*/main("YobiDrive", "profile")/*3.30*/ {_display_(Seq[Any](format.raw/*3.32*/("""
  
	"""),_display_(Seq[Any](/*5.3*/header())),format.raw/*5.11*/("""
  
   """),format.raw/*8.5*/("""
   <div id="current_user_id" style="display:none">"""),_display_(Seq[Any](/*9.51*/session/*9.58*/.get("email"))),format.raw/*9.71*/("""</div>
  
   <div class="container-fluid" id="profile-main">
   		<!-- Main page title -->
   		<div class="row-fluid">
			<div class="span12">
   				<div class="detail-section-header">
					<span>"""),_display_(Seq[Any](/*16.13*/Messages("profile.page.title"))),format.raw/*16.43*/("""</span>
   					<div class="pull-right">
						<a class="btn" href="#" onclick="history.back();return false;">"""),_display_(Seq[Any](/*18.70*/Messages("profile.page.back"))),format.raw/*18.100*/("""</a>
					</div>
   				</div>
			</div>
		</div>

   		<div id="profile-loading" class="alert alert-info" style="display:none">
   			"""),_display_(Seq[Any](/*25.6*/Messages("profile.page.loading"))),format.raw/*25.39*/("""
  			<img src=""""),_display_(Seq[Any](/*26.15*/routes/*26.21*/.Assets.at("images/loading.gif"))),format.raw/*26.53*/(""""/>
   		</div>
   		<div id="profile-error" class="alert alert-error" style="display:none">
   			"""),_display_(Seq[Any](/*29.6*/Messages("profile.page.error"))),format.raw/*29.37*/("""
   		</div>

   		<!-- Information management -->
   		<div id="profile-details-holder">
		</div>

   		<!-- Branding details -->
   		<div id="branding-details-holder">
		</div>

   		<div id="branding-disallowed-holder" style="display:none">
   			<div class="detail-section-header">
				<span>"""),_display_(Seq[Any](/*41.13*/Messages("profile.page.branding.title"))),format.raw/*41.52*/("""</span>
			</div>
   			<p>"""),_display_(Seq[Any](/*43.8*/new play.api.templates.Html(Messages("profile.page.branding.disallowed.info", routes.Application.buy())))),format.raw/*43.83*/("""</p>
		</div>

   </div>
   
   <div id="modal-dialog-holder"></div>
   
   """),_display_(Seq[Any](/*50.5*/profile_js())),format.raw/*50.16*/("""
   
""")))})),format.raw/*52.2*/("""
	"""))}
    }
    
    // render and f both just call apply, so each path yields the same page.
    def render(): play.api.templates.Html = apply()
    
    def f:(() => play.api.templates.Html) = () => apply()
    
    def ref: this.type = this

}
