/*
 * Resolves items addressed by uid. Downloads go to FilesDownload.downloadFile, which takes drive
 * before uid, the reverse of this method's order. Browsing looks up the node's path and redirects
 * to the drive browser with that path URL-encoded in the fragment.
 */
package controllers;

import com.yobidrive.y3.exceptions.Y3Exception;
import com.yobidrive.y3.v1.Y3;
import com.yobidrive.y3.v1.model.GetNodeDetailsResult;

import play.api.mvc.Action;
import play.api.mvc.AnyContent;
import play.i18n.Messages;
import play.mvc.Result;

import utils.StringUtils;

/**
 * Downloads and browses items by uid, as share links reach them.
 */
public class UIDBridge extends BaseYobidriveController {

	public static Action<AnyContent> downloadFileByUid(String uid, String drive, String version, String filename) {
		return FilesDownload.downloadFile(drive, uid, filename, version, true);
	}

	public static Result browseDriveUid(String drive, String uid) throws Exception {
		try {
			Y3 client = getY3Client(drive);
			GetNodeDetailsResult result = client.getNodeDetailsByUid(drive, uid);
			// The path goes after '#', so it reaches the browser page's script rather than the
			// server.
			return redirect(routes.Content.browseDrive(drive).url() + "#" + StringUtils.urlEncode(result.path));
		} catch (Y3Exception ex) {
			Result defaultResult = handleAuthenticationException(ex, drive);
			if (defaultResult != null) return defaultResult;

			// Error code -600 leads to the drive's no-access page instead of the generic error.
			if (ex.getErrCode() == -600) return redirect(routes.Application.errorNoAccess(drive));
			return unrecoverableError(Messages.get("browse.details.error"), ex);
		}
	}

}
