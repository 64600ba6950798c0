package controllers;

import play.mvc.Result;

/**
 * Pages with no server call.
 */
public class StaticPages extends BaseYobidriveController {

	public static Result download() {
		return ok(views.html.downloads.render());
	}

}
