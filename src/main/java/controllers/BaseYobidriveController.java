/*
 * Shared base for the Play controllers that builds Y3 clients from the session's email, token and
 * per-drive secret and turns Y3Exception codes into responses. Client creation keeps a refresh
 * timestamp in the session, so credentials go through the refreshing helper only when that
 * timestamp is missing or older than 180000 ms, and each session-based or basic client is stamped
 * with the caller's address. Page actions use the redirect-based error helpers, which carry
 * details through flash, while Ajax actions use the JSON variants. checkEnterpriseMode stores the
 * edition flags in the session that Admin later reads.
 */
package controllers;

import com.yobidrive.y3.exceptions.Y3Exception;
import com.yobidrive.y3.v1.Y3;
import com.yobidrive.y3.v1.Y3ClientFactory;
import com.yobidrive.y3.v1.model.GetEditionResult;

import controllers.helper.YobidriveHelper;

import org.apache.log4j.Logger;
import com.fasterxml.jackson.databind.node.ObjectNode;

import play.i18n.Messages;
import play.libs.Json;
import play.mvc.Controller;
import play.mvc.Result;

public class BaseYobidriveController extends Controller {

	private static final Logger logger = Logger.getLogger(BaseYobidriveController.class);

	/**
	 * Lets subclasses write form(X.class) as a plain static call; it only delegates to
	 * play.data.Form.form.
	 */
	public static <T> play.data.Form<T> form(Class<T> clazz) { return play.data.Form.form(clazz); }

	// After 180000 ms, session cache should be refreshed
	private static final int DELAY_BEFORE_REFRESH_MS = 180000;

	/*
	 * CONNECTION ACCESSORS
	 */

    protected static Y3 getY3Client() throws Y3Exception {
    	return getY3Client(null);
    }

    /**
     * Uses the caller's email and token instead of the session's, always takes the no-refresh path
     * and neither reads nor writes refreshts.
     */
    protected static Y3 getCustomY3Client(String email, String token) throws Y3Exception {
    	return YobidriveHelper.getY3ClientNoRefresh(email, token, null);
    }
    
    protected static Y3 getY3Client(String drive) throws Y3Exception {
    	return getY3Client(drive, false);
    }
	
    /**
     * A missing or non-numeric refreshts makes Long.parseLong throw, which sets -1 and forces a
     * refresh. Otherwise the refreshing helper is used only when the stored time is more than
     * 180000 ms old: with refreshts 1000000, now 1150000 gives a gap of 150000 and keeps the
     * no-refresh path, while now 1200001 gives 200001 and refreshes. forceRefresh skips the check.
     */
    protected static Y3 getY3Client(String drive, boolean forceRefresh) throws Y3Exception {
    	long lastRefreshTS = -1l;
    	try {
    		lastRefreshTS = Long.parseLong(session("refreshts"));
    	} catch (Exception ex) {
    		lastRefreshTS = -1l;
    	}
    	String driveSecret = null;
    	// The secret is read from the session entry named secret- followed by the drive, so drive
    	// abc reads secret-abc; with no drive it stays null.
    	if ((drive != null) && !"".equals(drive)) {
    		driveSecret = session("secret-"+drive);
    	}
    	
    	Y3 client = null;
    	
    	long now = System.currentTimeMillis();
    	if (forceRefresh|| (lastRefreshTS<0) || ((now - lastRefreshTS) > DELAY_BEFORE_REFRESH_MS)) {
    		// refreshts is written only after the helper returns, so if it throws the old
    		// timestamp stays and the next call tries the refresh again.
    		client = YobidriveHelper.getY3Client(session("email"), session("token"), driveSecret);
    		// User credentials have been refreshed
    		session("refreshts", ""+now);
    	} else {
    		client = YobidriveHelper.getY3ClientNoRefresh(session("email"), session("token"), driveSecret);
    	}
    	client.setOriginatingAddr(getOriginationAddress());
		return client;
    }

    protected static Y3 getBasicY3Client() throws Y3Exception {
    	Y3 client = Y3ClientFactory.buildClient();
    	client.setOriginatingAddr(getOriginationAddress());
    	return client;    	
    }
    
    private static String HEADER_X_FORWARDED_FOR = "X-FORWARDED-FOR";
    /**
     * X-FORWARDED-FOR takes precedence over the socket address whenever it is non-empty; its value
     * is returned as-is, so a header holding several comma-separated addresses comes back whole.
     */
    public static String getOriginationAddress() {
        // If a gateway is used, then user real IP is set in the headers, else remoteAddress is used instead
        String adr = request().getHeader(HEADER_X_FORWARDED_FOR);
        if ((adr == null) || "".equals(adr)) {
            adr = request().remoteAddress();
        }
        return adr;
    }
    
    /*
     * ERROR HANDLING UTILITIES  
     */
    
    protected static Result handleAuthenticationException(Y3Exception ex) {
    	return handleAuthenticationException(ex, null);
    }
    
    /**
     * Returns null for any code it does not handle, leaving the caller to map it. Codes -501 to
     * -506 flash a message chosen by whether the session holds a token, flash the email query
     * parameter for prefilling, and redirect to the session's marketplace_url if set, else to
     * login. Codes -520 to -522 redirect only when a drive is given, and -10000 goes to the error
     * page.
     */
    protected static Result handleAuthenticationException(Y3Exception ex, String drive) {
        Result result = null;
    	switch (ex.getErrCode()) {
    	case -501:
    	case -502:
    	case -503:
    	case -504:
    	case -505:
    	case -506:
			if ((session("token") != null) && !"".equals(session("token"))) {
				flash("error", Messages.get("login.logout.error.sessionlost"));
			} else {
				flash("error", Messages.get("login.logout.error.connection.required"));
			}
			String email = "";
			try {
				// Any failure reading the query string is swallowed and leaves the empty email, so
				// the redirect still happens.
				String[] emails = request().queryString().get("email");
				if ((emails != null) && (emails.length>0)) {
					email = emails[0];
				}
			} catch (Exception ignored) {
			}
			flash("email", email);
			String marketPlace = session("marketplace_url");
			if ((marketPlace != null) && !"".equals(marketPlace)) {
				result = redirect(marketPlace);
			} else {
				result = redirect(routes.Application.login());
			}
			break;        		
    	case -520:
    	case -521:
    	case -522:
    		if (drive != null) {
    			result = redirect(routes.Application.closedSafe(drive));
    		}
    		break;
		case -10000:
			// Y3Client is unable to query gateway
    		result = unrecoverableError(Messages.get("error.server.unreachable"), ex);
			break; 
    	}
    	return result;
    }
    
    /**
     * Uses the same codes as the authentication branch of handleAuthenticationException, so the
     * two agree only while they are edited together.
     */
    protected static boolean isAuthenticationException(Y3Exception ex) {
    	boolean result = false;
    	switch (ex.getErrCode()) {
    	case -501:
    	case -502:
    	case -503:
    	case -504:
    	case -505:
    	case -506:
    		result = true;
    		break;
    	}
    	return result;
    }
    
    protected static boolean isSafeClosedException(Y3Exception ex) {
    	boolean result = false;
    	switch (ex.getErrCode()) {
    	case -520:
    	case -521:
    	case -522:
    		result = true;
    		break;
    	}
    	return result;
    }
    
    /**
     * Unlike the page variant, this has no -10000 case and never redirects: authentication codes
     * give 401 and closed-safe codes 403, each with the JSON error body, and all other codes
     * return null.
     */
    protected static Result handleAuthenticationExceptionForAjax(Y3Exception ex) {
    	System.out.println("Handling exception (Ajax):"+ex.getErrCode()+" - "+ex.getErrMsg());
    	Result result = null;
    	switch (ex.getErrCode()) {
    	case -501:
    	case -502:
    	case -503:
    	case -504:
    	case -505:
    	case -506:
    		result = unauthorized(formatJsonErrorNode(Messages.get("browse.ajax.error.auth"), ex));
    		break;
    	case -520:
    	case -521:
    	case -522:
    		result = forbidden(formatJsonErrorNode(Messages.get("browse.ajax.error.closed"), ex));
    		break;
    	}
    	return result;
    }
    
	/**
	 * Details go through flash, which Play keeps only for the next request, so the error page sees
	 * them only when reached through this redirect.
	 */
	protected static Result unrecoverableError(String friendlyMessage,
			Y3Exception rootException) {
		if (friendlyMessage!=null) {
			flash("error", friendlyMessage);
		}
		if (rootException != null) {
			flash("errcode", "" + rootException.getErrCode());
			flash("errname", rootException.getErrMsg());
		}
		return redirect(routes.Application.error());
	}

	protected static Result unrecoverableErrorForAjax(String friendlyMessage,
			Y3Exception rootException) {
		return badRequest(formatJsonErrorNode(friendlyMessage, rootException));
	}

	/**
	 * Null inputs just omit their fields; a message plus an exception coded -600 yields
	 * {"error":..., "errcode":"-600", "errname":...}, with errcode written as a string.
	 */
	private static ObjectNode formatJsonErrorNode(String friendlyMessage,
			Y3Exception rootException) {
		ObjectNode json = Json.newObject();
		if (friendlyMessage != null) {
			json.put("error", friendlyMessage);
		}
		if (rootException != null) {
			json.put("errcode", "" + rootException.getErrCode());
			json.put("errname", rootException.getErrMsg());
		}
		return json;
	}

	/*
	 * DISPLAY UTILITIES
	 */

	protected static String getPairingRequestFriendlyLabel() {
		return "web.filesafe.example";
	}

    /*
     * Updates edition mode
     */
    protected static boolean checkEnterpriseMode() {
        // Returns the edition's needInit flag after storing isenterprise, esafesupport and
        // installationid in the session. If the call fails, it logs, writes isenterprise 0 and
        // esafesupport 1, leaves installationid as it was and returns false, which makes Bootstrap
        // send the user to login.
        try {
            Y3 client = getBasicY3Client();
            GetEditionResult edition = client.getEdition();
            session("isenterprise", edition.isEnterprise?"1":"0");
            session("esafesupport", edition.esafeSupport?"1":"0");
            session("installationid", edition.installationId);            
            return edition.needInit;
       } catch (Y3Exception ex) {
        	logger.error("Unable to check enterprise mode, using default", ex);
           	session("isenterprise", "0");
           	session("esafesupport", "1");
           	return false;
       }
    }
}
