/*
 * Diagnostic actions. submitDo echoes each form value as a key=value line, and submitFile reports
 * an uploaded file's name and size. proxy shows getOriginationAddress, and auth shows the session
 * email once getY3Client(null, true) returns without an exception.
 */
package controllers;

import com.yobidrive.y3.exceptions.Y3Exception;

import java.util.Map;

import play.i18n.Messages;
import play.mvc.Http.MultipartFormData;
import play.mvc.Result;

/**
 * Checks of form posts, uploads, the originating address and the session.
 */
public class Test extends BaseYobidriveController {

	public static Result submit() {
		return ok(views.html.test_submit.render());
	}

	public static Result submitDo() {
		StringBuilder sb = new StringBuilder();
		Map<String, String[]> fields = request().body().asFormUrlEncoded();
		// A body that is not form-urlencoded gives null, so the answer is an empty 200 rather than
		// an error.
		if (fields != null) {
			for (Map.Entry<String, String[]> field : fields.entrySet()) {
				// A field with several values prints one line per value, e.g. a=1&a=2 gives the
				// lines a=1 and a=2.
				for (String value : field.getValue()) sb.append(field.getKey()).append('=').append(value).append('\n');
			}
		}
		return ok(sb.toString());
	}

	public static Result submitFile() {
		MultipartFormData body = request().body().asMultipartFormData();
		MultipartFormData.FilePart file = (body == null) ? null : body.getFile("file");
		// Both a non-multipart body and a multipart body with no part named file answer 400.
		if (file == null) return badRequest(Messages.get("test.submitfile.nofile"));
		return ok(Messages.get("test.submitfile.result", file.getFilename(), "" + file.getFile().length()));
	}

	public static Result proxy() {
		return ok(Messages.get("test.proxy.result", getOriginationAddress()));
	}

	public static Result auth() {
		try {
			getY3Client(null, true);
			return ok(Messages.get("test.auth.result", session("email")));
		} catch (Y3Exception ex) {
			Result defaultResult = handleAuthenticationException(ex);
			if (defaultResult != null) return defaultResult;

			return unrecoverableError(Messages.get("error.internal"), ex);
		}
	}

}
