/*
 * Renders a fixed, parameterless HTML page for when no keys exist. It shows a header with a back
 * button, an info paragraph, three numbered steps, and a button that links to the key-attach
 * route. All visible text comes from localized message keys, and the only dynamic values are two
 * reverse routes.
 */
package views.html

import play.api.i18n._
import play.api.templates.Html
import play.core.j.PlayMagicForJava._
import controllers.routes

object keys_none extends play.twirl.api.BaseScalaTemplate[play.api.templates.Html,play.twirl.api.Format[play.api.templates.Html]](play.api.templates.HtmlFormat) with play.twirl.api.Template0[play.api.templates.Html] {

    def apply():play.api.templates.Html = {
        _display_ {

// Fragments wrapped in new Html are inserted unescaped, so those message texts may carry their own
// markup, while the others pass through HtmlFormat escaping. The step-one text receives the
// download URL as its first message argument, so its translation must reference it as {0}. The
// back button calls history.back() and returns false so the "#" href is not followed.
Seq[Any](format.raw("""

<div id="mainview" class="container-fluid">
	<div class="row-fluid">
		<div class="span12">
			<div class="detail-section-header">
				"""),_display_(Seq[Any](Messages("keys.none.page.title"))),format.raw("""
				<div class="pull-right">
					<a class="btn" href="#" onclick="history.back();return false;">"""),_display_(Seq[Any](Messages("keys.manage.page.back"))),format.raw("""</a>
				</div>
			</div>
		</div>
	</div>

	<div class="row-fluid">
		<div class="span12">
			<p>"""),_display_(Seq[Any](new Html(Messages("keys.none.page.info")))),format.raw("""</p>
		</div>
	</div>

	<div class="row-fluid">
		<div class="span12">
			&nbsp;
		</div>
	</div>

	<div class="row-fluid">
		<div class="span12">
			<h3>"""),_display_(Seq[Any](Messages("keys.none.page.step1.header"))),format.raw("""</h3>
			<p>
				"""),_display_(Seq[Any](new Html(Messages("keys.none.page.step1.info", routes.StaticPages.download())))),format.raw("""
			</p>
		</div>
	</div>
			
	<div class="row-fluid">
		<div class="span12">
			&nbsp;
		</div>
	</div>

	<div class="row-fluid">
		<div class="span12">
			<h3>"""),_display_(Seq[Any](Messages("keys.none.page.step2.header"))),format.raw("""</h3>
			<p>"""),_display_(Seq[Any](new Html(Messages("keys.none.page.step2.info")))),format.raw("""</p>
		</div>
	</div>

	<div class="row-fluid">
		<div class="span12">
			&nbsp;
		</div>
	</div>


	<div class="row-fluid">
		<div class="span12">
			<h3>"""),_display_(Seq[Any](Messages("keys.none.page.step3.header"))),format.raw("""</h3>
			<p>"""),_display_(Seq[Any](Messages("keys.none.page.step3.info"))),format.raw("""</p>
		</div>
	</div>
	
	<div class="row-fluid">
		<div class="span12">
			&nbsp;
		</div>
	</div>


	<div class="row-fluid">
		<div class="span12">
			<a class="btn btn-primary" href=""""),_display_(Seq[Any](routes.Keys.attach())),format.raw("""">
				"""),_display_(Seq[Any](Messages("keys.none.page.step3.next"))),format.raw("""	
			</a>
		</div>
	</div>
  
"""))
}
}
    
    // Both render and f delegate to apply, so every entry point yields the same page.
    def render(): play.api.templates.Html = apply()
    
    def f:(() => play.api.templates.Html) = () => apply()
    
    def ref: this.type = this

}
