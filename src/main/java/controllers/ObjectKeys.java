/*
 * Serves a chart page for a data file and, over Ajax, the file's contents as JSON series.
 * followData reads the whole file by uid and takes the header's names after the x column as
 * series. Each later line adds one point per series, skipping rows whose x is at or below the from
 * value. In both actions a Y3Exception becomes the response from the authentication handler when
 * it returns one, and an error message otherwise.
 */
package controllers;

import com.yobidrive.y3.exceptions.Y3Exception;
import com.yobidrive.y3.v1.Y3;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import models.ObjectKeyData;
import models.ObjectKeyDataSerie;
import models.ObjectKeyDataSerieValue;

import play.i18n.Messages;
import play.libs.Json;
import play.mvc.Result;

/**
 * Follows a data file as a chart: a header line "x,name1,name2,..." then lines "x,y1,y2,...".
 */
public class ObjectKeys extends BaseYobidriveController {

	public static Result follow(String drive, String uid, String parent, String filename) {
		try {
			// The client is not kept here; a Y3Exception thrown while getting it skips the page
			// and goes to the handler below.
			getY3Client(drive);
			return ok(views.html.follow.render(drive, uid, parent, filename));
		} catch (Y3Exception ex) {
			Result defaultResult = handleAuthenticationException(ex, drive);
			if (defaultResult != null) return defaultResult;

			return unrecoverableError(Messages.get("follow.page.error"), ex);
		}
	}

	public static Result followData(String drive, String uid, String from) {
		try {
			Y3 client = getY3Client(drive);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			client.getLeafContentByUid(baos, drive, uid, null);
			String[] lines = baos.toString("UTF-8").split("\r?\n");
			// An absent or empty from keeps every row; otherwise only rows with x strictly greater
			// are kept, e.g. from=100 drops x=100 and keeps x=101.
			long min = (from == null || "".equals(from)) ? Long.MIN_VALUE : Long.parseLong(from);

			ObjectKeyData data = new ObjectKeyData();
			data.setName(client.getNodeDetailsByUid(drive, uid).name);
			// Holds from until a data row is read, so a header-only file answers with last equal
			// to from.
			data.setLast(from);
			data.setSeries(new ArrayList<ObjectKeyDataSerie>());
			String[] names = lines[0].split(",");
			// Index 0 of the header is the x column, so a header "x,a,b" makes two series, a and
			// b.
			for (int i = 1; i < names.length; i++) {
				ObjectKeyDataSerie serie = new ObjectKeyDataSerie();
				serie.setName(names[i].trim());
				serie.setValues(new ArrayList<ObjectKeyDataSerieValue>());
				data.getSeries().add(serie);
			}
			for (int l = 1; l < lines.length; l++) {
				if ("".equals(lines[l].trim())) continue;
				String[] cols = lines[l].split(",");
				long x = Long.parseLong(cols[0].trim());
				// Set before the x<=min check, so last ends as the x of the final non-blank row
				// even when that row adds no point.
				data.setLast("" + x);
				if (x <= min) continue;
				// Column i feeds series i-1; columns beyond the header's count are ignored, and a
				// short row adds nothing to the series it lacks.
				for (int i = 1; i < cols.length && i < names.length; i++) {
					ObjectKeyDataSerieValue value = new ObjectKeyDataSerieValue();
					value.setX(x);
					value.setY(Float.parseFloat(cols[i].trim()));
					data.getSeries().get(i - 1).getValues().add(value);
				}
			}
			return ok(Json.toJson(data));
		} catch (Y3Exception ex) {
			Result defaultResult = handleAuthenticationExceptionForAjax(ex);
			if (defaultResult != null) return defaultResult;

			return unrecoverableErrorForAjax(Messages.get("follow.data.error"), ex);
		} catch (Exception ex) {
			// Any other failure, such as a non-numeric x, y or from, gets the same message but
			// passes no exception.
			return unrecoverableErrorForAjax(Messages.get("follow.data.error"), null);
		}
	}

}
