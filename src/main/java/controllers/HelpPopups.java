/*
 * Play controller that renders the OpenID Connect help popup view.
 */
package controllers;

import play.mvc.Result;

public class HelpPopups extends BaseYobidriveController {
	
	public static Result openIdConnect() {
		return ok(views.html.helppopup_openidconnect.render());
	}
	
}
