/*
 * Renders the drop-direct demo page for the first drive in the session user's drive list, going to
 * the error page when the list is null or empty or when any Y3Exception occurs.
 */
package controllers;

import com.yobidrive.y3.exceptions.Y3Exception;
import com.yobidrive.y3.v1.Y3;
import com.yobidrive.y3.v1.model.GetDriveListResult;

import play.i18n.Messages;
import play.mvc.Result;

import views.html.demo_dropdirect;

public class Demo extends BaseYobidriveController {

    public static Result dropDirect() {
        try {
            Y3 client = getY3Client();
            GetDriveListResult driveListResult = client.getDriveList();
            if ((driveListResult.drives == null) || (driveListResult.drives.length<1)) {
            	return unrecoverableError("No drive available", null);
            } else {
            	return ok(demo_dropdirect.render(driveListResult.drives[0].id));
            }
        } catch (Y3Exception ex) {
			return unrecoverableError(Messages.get("error.internal"), ex);
        }
    }

}
