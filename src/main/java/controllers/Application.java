package controllers;

import com.yobidrive.y3.exceptions.Y3Exception;
import com.yobidrive.y3.v1.Y3;
import com.yobidrive.y3.v1.model.DriveSecret;
import com.yobidrive.y3.v1.model.FinalizePairingResult;
import com.yobidrive.y3.v1.model.GetExternalAccountPairingResult;
import com.yobidrive.y3.v1.model.GetUserConfigurationResult;
import com.yobidrive.y3.v1.model.KeyValue;
import com.yobidrive.y3.v1.model.LeafContentMetadata;
import com.yobidrive.y3.v1.model.RequestPairingResult;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import jsmessages.JsMessages;

import models.Drive;

import net.tanesha.recaptcha.ReCaptchaResponse;

import org.apache.commons.validator.routines.EmailValidator;
import org.apache.log4j.Logger;
import org.imgscalr.Scalr;

import play.Play;
import play.Routes;
import play.core.enhancers.PropertiesEnhancer;
import play.data.Form;
import play.i18n.Messages;
import play.libs.Json;
import play.mvc.Http;
import play.mvc.Result;

import utils.CaptchaUtils;
import utils.StringUtils;

import views.html.account_complete;
import views.html.account_new;
import views.html.account_recovery;
import views.html.changepassword;
import views.html.error;
import views.html.error_file_noaccess;
import views.html.login;
import views.html.opendoor;
import views.html.profile;
import views.html.profileincomplete;
import views.html.trial;
import views.html.welcome;

/**
 * Static controller: every action is a static method returning a Play Result, and the nested
 * public classes act as form backing beans.
 */
@PropertiesEnhancer.GeneratedAccessor
@PropertiesEnhancer.RewrittenAccessor
public class Application extends BaseYobidriveController {
	
	private static final Logger logger = Logger.getLogger(Application.class);
	
	/**
	 * Login form bean. Besides the typed credentials it keeps the outcome of the backend login
	 * made during validation: token, user configuration or thrown exception. authenticate can then
	 * reuse those results without calling the backend a second time.
	 */
	@PropertiesEnhancer.GeneratedAccessor
	@PropertiesEnhancer.RewrittenAccessor
	public static class Login { 
		@PropertiesEnhancer.GeneratedSetAccessor
		@PropertiesEnhancer.GeneratedGetAccessor
		public String username;
		@PropertiesEnhancer.GeneratedSetAccessor
		@PropertiesEnhancer.GeneratedGetAccessor
		public String password;
		@PropertiesEnhancer.GeneratedSetAccessor
		@PropertiesEnhancer.GeneratedGetAccessor
		public String token;
		@PropertiesEnhancer.GeneratedSetAccessor
		@PropertiesEnhancer.GeneratedGetAccessor
		public GetUserConfigurationResult configurationResult;
		@PropertiesEnhancer.GeneratedSetAccessor
		@PropertiesEnhancer.GeneratedGetAccessor
		public String linkType;
		@PropertiesEnhancer.GeneratedSetAccessor
		@PropertiesEnhancer.GeneratedGetAccessor
		public String linkUid;
		@PropertiesEnhancer.GeneratedSetAccessor
		@PropertiesEnhancer.GeneratedGetAccessor
		public String linkUniversalId;
		@PropertiesEnhancer.GeneratedSetAccessor
		@PropertiesEnhancer.GeneratedGetAccessor
		public String linkUserId;
		@PropertiesEnhancer.GeneratedSetAccessor
		@PropertiesEnhancer.GeneratedGetAccessor
		public String linkDriveId;
		@PropertiesEnhancer.GeneratedSetAccessor
		@PropertiesEnhancer.GeneratedGetAccessor
		public String linkVersion;
		@PropertiesEnhancer.GeneratedSetAccessor
		@PropertiesEnhancer.GeneratedGetAccessor
		public String linkItemName;
		@PropertiesEnhancer.GeneratedSetAccessor
		@PropertiesEnhancer.GeneratedGetAccessor
		public Y3Exception thrownException;
		
		/**
		 * The token and configuration start null, and only a validate call that completes without
		 * an exception fills both of them.
		 */
		public Login() {
			setToken(null);
			setConfigurationResult(null);
			setThrownException(null);
		}
		
		/**
		 * Play calls this while binding the form: a non-null return becomes the form's global
		 * error, and null means the form is valid. A temporary client logs in and then fetches the
		 * user configuration. The -752 and -506 codes map to their own messages, and any other
		 * code falls back to the generic login error. The thrown exception is kept on the bean in
		 * every failure case.
		 */
		public String validate() {
			// Use a temporary Y3 client !
			try {
				Y3 y3 = getBasicY3Client();
				// The blank-password check comes after the client is built but before any backend
				// call, so an empty password never reaches the login call.
				if ((getPassword() == null) || ("".equals(getPassword()))) {
					return Messages.get("login.error.missingpassword");
				}
				// Both values are stored only as each call returns. If the configuration call
				// throws, the token stays set on the bean, but the form still carries an error and
				// authenticate never reads it.
				setToken(y3.login(getUsername(), getPassword()));
				setConfigurationResult(y3.getUserConfiguration(false));
			} catch (Y3Exception ex) {
				setThrownException(ex);
				if (ex.getErrCode() == -752) {
					return Messages.get("login.error.notvalidated");
				} else if (ex.getErrCode() == -506) {
					return Messages.get("login.error.accountblocked");
				} else if (ex.getErrCode() == -10000) {
					// This is a sentinel rather than a localized message: authenticate searches
					// the global error text for it to tell an unreachable server apart from bad
					// credentials.
					return "**connect_error**";
				}
				return Messages.get("login.error");
			}
			return null;
		}
		
		@PropertiesEnhancer.GeneratedAccessor
		public String getUsername() {
			return username;
		}
		
		@PropertiesEnhancer.GeneratedAccessor
		public void setUsername(String username) {
			this.username = username;
		}
		
		@PropertiesEnhancer.GeneratedAccessor
		public String getPassword() {
			return password;
		}
		
		@PropertiesEnhancer.GeneratedAccessor
		public void setPassword(String password) {
			this.password = password;
		}
		
		@PropertiesEnhancer.GeneratedAccessor
		public String getToken() {
			return token;
		}
		
		@PropertiesEnhancer.GeneratedAccessor
		public void setToken(String token) {
			this.token = token;
		}

		@PropertiesEnhancer.GeneratedAccessor
		public GetUserConfigurationResult getConfigurationResult() {
			return configurationResult;
		}

		@PropertiesEnhancer.GeneratedAccessor
		public void setConfigurationResult(GetUserConfigurationResult configurationResult) {
			this.configurationResult = configurationResult;
		}

		@PropertiesEnhancer.GeneratedAccessor
		public String getLinkType() {
			return linkType;
		}

		@PropertiesEnhancer.GeneratedAccessor
		public void setLinkType(String linkType) {
			this.linkType = linkType;
		}

		@PropertiesEnhancer.GeneratedAccessor
		public String getLinkUid() {
			return linkUid;
		}

		@PropertiesEnhancer.GeneratedAccessor
		public void setLinkUid(String linkUid) {
			this.linkUid = linkUid;
		}

		@PropertiesEnhancer.GeneratedAccessor
		public String getLinkUniversalId() {
			return linkUniversalId;
		}

		@PropertiesEnhancer.GeneratedAccessor
		public void setLinkUniversalId(String linkUniversalId) {
			this.linkUniversalId = linkUniversalId;
		}

		@PropertiesEnhancer.GeneratedAccessor
		public String getLinkUserId() {
			return linkUserId;
		}

		@PropertiesEnhancer.GeneratedAccessor
		public void setLinkUserId(String linkUserId) {
			this.linkUserId = linkUserId;
		}

		@PropertiesEnhancer.GeneratedAccessor
		public String getLinkDriveId() {
			return linkDriveId;
		}

		@PropertiesEnhancer.GeneratedAccessor
		public void setLinkDriveId(String linkDriveId) {
			this.linkDriveId = linkDriveId;
		}

		@PropertiesEnhancer.GeneratedAccessor
		public String getLinkVersion() {
			return linkVersion;
		}

		@PropertiesEnhancer.GeneratedAccessor
		public void setLinkVersion(String linkVersion) {
			this.linkVersion = linkVersion;
		}

		@PropertiesEnhancer.GeneratedAccessor
		public String getLinkItemName() {
			return linkItemName;
		}

		@PropertiesEnhancer.GeneratedAccessor
		public void setLinkItemName(String linkItemName) {
			this.linkItemName = linkItemName;
		}

		@PropertiesEnhancer.GeneratedAccessor
		public Y3Exception getThrownException() {
			return thrownException;
		}

		@PropertiesEnhancer.GeneratedAccessor
		public void setThrownException(Y3Exception thrownException) {
			this.thrownException = thrownException;
		}
	}
	
	/**
	 * This google login style redirect to login page with email prefilled
	 * @param email
	 * @return
	 */
	public static Result loginPrefill(String email) {
		// Flash values survive exactly one redirect, so the following login request receives the
		// email in the fastlogin entry.
		flash("fastlogin", email);
		return redirect(routes.Application.login());
	}
	
	/**
	 * Login page, return new account page if "email" flash var is defined
	 * @return
	 */
	public static Result login() {
		// In enterprise mode the login page is replaced by a redirect to the bootstrap route.
		if (BaseYobidriveController.checkEnterpriseMode()) {
			return redirect(routes.Bootstrap.bootstrap());
		}
		String redirectToCreate = null;
		// An incoming "email" flash triggers a probe: a login attempt with a fixed wrong password
		// is used only for the error code it returns. An absent or empty entry skips the probe.
		String email = flash("email");
		if ((email != null) && (!"".equals(email))) {
			boolean exists = false;
			try {
				Y3 y3 = BaseYobidriveController.getBasicY3Client();
				// Fake login attempt
				y3.login(email, "dummy");
			} catch (Y3Exception ex) {
				// Code -750 sends the email on to account creation. Any other code keeps the user
				// on the login page with the email prefilled through fastlogin. A probe that
				// throws nothing sets neither.
				if (ex.getErrCode() == -750) {
					// Invalid login
					exists = false;
					redirectToCreate = email;
				} else {
					exists = true;
					flash("fastlogin", email);
				}
			}
		}
		// Incoming flash values are not carried into the next request, so the email is flashed
		// again for newUser, which reads the same key and marks the field as fixed.
		if ((redirectToCreate != null) && (!"".equals(redirectToCreate))) {
			flash("email", redirectToCreate);
			return redirect(routes.Application.newUser());
		}
				
		// An unbound form renders an empty login page.
		return ok(login.render(form(Login.class)));
	}
	

	/**
	 * Binding runs Login.validate, so the backend login has already been tried by the time errors
	 * are checked here.
	 */
	public static Result authenticate() {
		Form<Login> loginForm = form(Login.class).bindFromRequest();
		if (loginForm.hasErrors()) {
			// Check for connect error failed only
			if ((loginForm.globalError() != null) && (loginForm.globalError().message() != null) && (loginForm.globalError().message().indexOf("**connect_error**") >= 0)) {
				return BaseYobidriveController.unrecoverableError(Messages.get("error.server.unreachable"), null);
			} 
			
			// Keep the typed in email
			flash("fastlogin", loginForm.data().get("username"));
			
			// The form is re-rendered with a 400 status and its validation message.
			return badRequest(login.render(loginForm));
		}
		
		// On success, the token and configuration cached on the bean by validate are passed on, so
		// no second backend call is needed.
		return Application.authenticateInternal(loginForm.get().getUsername(), loginForm.get().getToken(), loginForm.get().getConfigurationResult());
	}
	
	/**
	 * Shorthand for a normal login: the first-login check stays on and no external service name is
	 * recorded.
	 */
	public static Result authenticateInternal(String email, String token, GetUserConfigurationResult config) {
		return authenticateInternal(email, token, config, false, null);
	}
	
	public static Result authenticateInternal(String email, String token, GetUserConfigurationResult config, boolean bypassFirstLoginCheck) {
		return authenticateInternal(email, token, config, bypassFirstLoginCheck, null);
	}

	/**
	 * Final step of every login path: the password form, the OpenID callback and the external
	 * account token. The postlogin URL is read before the session is cleared, otherwise it would
	 * be lost. After the clear, the session holds the email, the token, an optional extsvc and the
	 * keys copied by parseUserConfiguration.
	 */
	public static Result authenticateInternal(String email, String token, GetUserConfigurationResult config, boolean bypassFirstLoginCheck, String extSvc) {
		// Postlogin check
		String returnUrl = session("postlogin");
		// With no saved target, the user lands on the drives index.
		if ((returnUrl == null) || ("".equals(returnUrl))) {
			returnUrl = routes.Drives.index().url();
		}
	
		// Clearing drops everything from any earlier session, including drive secrets stored by
		// openSafe under secret-* keys.
		session().clear();
		session("email", email);
		session("token", token);
		// extsvc is stored only when it is non-empty. openIdConnect also wrote it to the session
		// earlier, but the clear above removed that copy, so this is the copy that remains.
		if ((extSvc != null) && (!"".equals(extSvc))) {
			session("extsvc", extSvc);
		}
		
		// With a null configuration no flags are copied, so firstlogin stays absent and the
		// welcome redirect below cannot happen.
		if (config != null) {
			parseUserConfiguration(config);
		}
		BaseYobidriveController.checkEnterpriseMode();
	
		// Check if this is the first login
		if (!bypassFirstLoginCheck) {
			// The firstlogin value was just copied from the configuration. "1" overrides any saved
			// return URL with the welcome page unless the caller asked to bypass this check.
			if ("1".equals(session("firstlogin"))) {
				returnUrl = routes.Application.welcome().url();
			}
		}
		return redirect(returnUrl);
	}
	
	public static void parseUserConfiguration(GetUserConfigurationResult userConfig) {
		// User configuration
		if ((userConfig.keyValues != null) && (userConfig.keyValues.length > 0)) {
			for (KeyValue kv : userConfig.keyValues) {
				if ("migrationstatus".equals(kv.key) && ("todo".equals(kv.value))) {
					session("requiresmigration", "1");
				} else if ("hasbackupkey".equals(kv.key)) {
					session("hasbackupkey", kv.value);
				} else if ("haskeyinstalled".equals(kv.key)) {
					session("haskeyinstalled", kv.value);
				} else if ("firstlogin".equals(kv.key)) {
					session("firstlogin", kv.value);
				} else if ("trialvoucher".equals(kv.key)) {
					session("trialvoucher", kv.value);
				} else if ("maxstddrives".equals(kv.key)) {
					session("maxstddrives", kv.value);
				} else if ("maxesafedrives".equals(kv.key)) {
					session("maxesafedrives", kv.value);
				} else if ("profilecomplete".equals(kv.key)) {
					session("profilecomplete", kv.value);
				} else if ("enable_readers".equals(kv.key)) {
					// The enable_* flags are normalized: only the exact value "0" stays "0", and
					// anything else, including null or "false", becomes "1".
					session("enable_readers", "0".equals(kv.value) ? "0" : "1");
				} else if ("enable_writers".equals(kv.key)) {
					session("enable_writers", "0".equals(kv.value) ? "0" : "1");
				} else if ("enable_manual_publishing".equals(kv.key)) {
					session("enable_manual_publishing", "0".equals(kv.value) ? "0" : "1");
				} else if ("enable_branding".equals(kv.key)) {
					session("enable_branding", "0".equals(kv.value) ? "0" : "1");
				} else if ("enable_audit_trail".equals(kv.key)) {
					session("enable_audit_trail", "0".equals(kv.value) ? "0" : "1");
				} else if ("marketplace_url".equals(kv.key)) {
					session("marketplace_url", kv.value);
				} else if ("role".equals(kv.key)) {
					session("role", kv.value);
				}
			}
		}
		
		// Get subscription info
		if ((userConfig.subscription != null) && (userConfig.subscription.subscriptionid != null)) {
			// The part of the subscription id before the first "_" selects a message key. For
			// example, id "basic_12" gives the key "profile.page.subscription.name.basic", whose
			// localized text is stored lowercased. An id with no "_", or one starting with "_"
			// (index 0 fails the > 0 test), is used whole.
			String subscriptionName = userConfig.subscription.subscriptionid;
			int indx = userConfig.subscription.subscriptionid.indexOf("_");
			if (indx > 0) {
				subscriptionName = subscriptionName.substring(0, indx);
			}
			subscriptionName = Messages.get("profile.page.subscription.name." + subscriptionName).toLowerCase();
			session("subscription", subscriptionName);
			// istrial is stored as "1" or "0" from the boolean flag.
			session("istrial", (userConfig.subscription.isTrial) ? "1" : "0");
		}
	}
	/**
	 * Logout page 
	 *
	 */
	public static Result logout() {
		// The marketplace URL is read before the session is cleared, otherwise it would be gone.
		// Without one, logout returns to the login page.
		String logoutUrl = session("marketplace_url");
		if ((logoutUrl == null) || ("".equals(logoutUrl))) {
			logoutUrl = routes.Application.login().url();
		}
		session().clear();
		// Flash is separate from the session, so this message survives the clear above.
		flash("success", Messages.get("login.logout.success"));
		return redirect(logoutUrl);
	}
	
	/**
	 * Generic error page
	 * @return
	 */
	public static Result error() {
		// Renders the static error view with a 200 status.
		return ok(error.render());
	}
	
	/**
	 * Error page shown when the user has no access to a drive
	 */
	public static Result errorNoAccess(String driveId) {
		// The drive id is only passed through to the view.
		return ok(error_file_noaccess.render(driveId));
	}	
	
	/**
	 * Carries the drive id, the pairing request id and the PIN posted back from the opendoor page
	 * to openSafe.
	 */
	@PropertiesEnhancer.GeneratedAccessor
	@PropertiesEnhancer.RewrittenAccessor
	public static class DoorOpening {
		@PropertiesEnhancer.GeneratedSetAccessor
		@PropertiesEnhancer.GeneratedGetAccessor
		public String drive;
		@PropertiesEnhancer.GeneratedSetAccessor
		@PropertiesEnhancer.GeneratedGetAccessor
		public String requestid;
		@PropertiesEnhancer.GeneratedSetAccessor
		@PropertiesEnhancer.GeneratedGetAccessor
		public String requestpin;

		@PropertiesEnhancer.GeneratedAccessor
		public String getDrive() {
			return drive;
		}
		
		@PropertiesEnhancer.GeneratedAccessor
		public void setDrive(String drive) {
			this.drive = drive;
		}

		@PropertiesEnhancer.GeneratedAccessor
		public String getRequestid() {
			return requestid;
		}

		@PropertiesEnhancer.GeneratedAccessor
		public void setRequestid(String requestid) {
			this.requestid = requestid;
		}

		@PropertiesEnhancer.GeneratedAccessor
		public String getRequestpin() {
			return requestpin;
		}

		@PropertiesEnhancer.GeneratedAccessor
		public void setRequestpin(String requestpin) {
			this.requestpin = requestpin;
		}
	}
	
	/**
	 * This Ajax page shows the closed box page and
	 * handle key pairing request
	 * @param drive
	 * @return
	 */
	public static Result closedSafe(String drive) {
		// First step of opening a drive: asks the backend to open a single drive, tagged with the
		// label from getPairingRequestFriendlyLabel. The opendoor page then renders with the
		// returned request id and PIN, and its last argument, the mode, is empty on success.
		try {
			Y3 y3 = BaseYobidriveController.getY3Client(drive);
			List<String> driveList = new ArrayList<String>();
			driveList.add(drive);
			String pairingLabel = BaseYobidriveController.getPairingRequestFriendlyLabel();
			RequestPairingResult rpr = y3.requestDriveOpening(driveList, pairingLabel);
			return ok(opendoor.render(rpr.requestId, rpr.requestPin, drive, ""));

		} catch (Y3Exception ex) {
			// UNAUTHORIZED?
			Result res = BaseYobidriveController.handleAuthenticationException(ex);
			// Authentication failures go to the base controller first; a non-null result means it
			// already built the response, such as a redirect.
			if (res != null) {
				return res;
			}
			
			// Special code for no key on device
			if (ex.getErrCode() == -530) {
				// Known codes render the same page in a mode instead of an error page: -530 gives
				// "nokey", -600 "noaccess" and -752 "noaccessyet", with request id, PIN and drive
				// all null. Any other code is treated as unrecoverable.
				return ok(opendoor.render(null, null, null, "nokey"));
			} else if (ex.getErrCode() == -600) {
				return ok(opendoor.render(null, null, null, "noaccess"));
			} else if (ex.getErrCode() == -752) {
				return ok(opendoor.render(null, null, null, "noaccessyet"));
			} else {
				return BaseYobidriveController.unrecoverableError(Messages.get("opendoor.pairing.request.error"), ex);
			}
		}
	}
	
	/**
	 * Second step after closedSafe: finalizes the pairing with the posted request id and PIN,
	 * stores the returned secrets in the session, then redirects. The target is a saved postopen
	 * URL, or otherwise the browse page of the posted drive.
	 */
	public static Result openSafe() {
		Form<DoorOpening> openingForm = form(DoorOpening.class).bindFromRequest();
		
		try {
			Y3 y3 = BaseYobidriveController.getY3Client(openingForm.get().getDrive());
			
			FinalizePairingResult fpr = y3.finalizePairing(openingForm.get().getRequestid(), openingForm.get().getRequestpin());
			
			// Secrets have been returned by the API. Let's put it into the session.
			for (DriveSecret ds : fpr.secrets) {
				// Each secret is keyed by its own drive id; for example drive "d1" gives the key
				// "secret-d1". Every returned secret is stored, not only the one for the requested
				// drive.
				session("secret-" + ds.driveId, ds.secret);
			}

			// Postopen check
			String returnUrl = session("postopen");
			if ((returnUrl == null) || ("".equals(returnUrl))) {
				returnUrl = routes.Content.browseDrive(openingForm.get().getDrive()).url();
			}
			// postopen is blanked once read so a later opening does not reuse a stale target.
			session("postopen", "");
			
			return redirect(returnUrl);
			
		} catch (Y3Exception ex) {
			// UNAUTHORIZED?
			Result res = BaseYobidriveController.handleAuthenticationException(ex);
			if (res != null) {
				return res;
			}

			// Other YobiKey opening problems. Yobi User will try again
			flash("error", Messages.get("opendoor.pairing.finalize.error"));
			// On failure the page is rendered again with the same request id, PIN and drive, so
			// the user can retry without a new pairing request.
			return ok(opendoor.render(openingForm.get().getRequestid(), openingForm.get().getRequestpin(), openingForm.get().getDrive(), ""));
			
		}
	}
	
	/**
	 * Bean shared by account creation, profile update, password update, incomplete-profile and
	 * trial forms. Each of those actions reads only the fields it needs from the raw form data.
	 */
	@PropertiesEnhancer.GeneratedAccessor
	@PropertiesEnhancer.RewrittenAccessor
	public static class Account {
		@PropertiesEnhancer.GeneratedSetAccessor
		@PropertiesEnhancer.GeneratedGetAccessor
		public String email;
		@PropertiesEnhancer.GeneratedSetAccessor
		@PropertiesEnhancer.GeneratedGetAccessor
		public String firstname;
		@PropertiesEnhancer.GeneratedSetAccessor
		@PropertiesEnhancer.GeneratedGetAccessor
		public String lastname;
		@PropertiesEnhancer.GeneratedSetAccessor
		@PropertiesEnhancer.GeneratedGetAccessor
		public String password;
		@PropertiesEnhancer.GeneratedSetAccessor
		@PropertiesEnhancer.GeneratedGetAccessor
		public String passwordcheck;
		@PropertiesEnhancer.GeneratedSetAccessor
		@PropertiesEnhancer.GeneratedGetAccessor
		public String generalconditions;
		@PropertiesEnhancer.GeneratedSetAccessor
		@PropertiesEnhancer.GeneratedGetAccessor
		public String recaptcha_challenge_field;
		@PropertiesEnhancer.GeneratedSetAccessor
		@PropertiesEnhancer.GeneratedGetAccessor
		public String recaptcha_response_field;
		@PropertiesEnhancer.GeneratedSetAccessor
		@PropertiesEnhancer.GeneratedGetAccessor
		public String language;
		@PropertiesEnhancer.GeneratedSetAccessor
		@PropertiesEnhancer.GeneratedGetAccessor
		public String company;
		@PropertiesEnhancer.GeneratedSetAccessor
		@PropertiesEnhancer.GeneratedGetAccessor
		public String vatnumber; 
		@PropertiesEnhancer.GeneratedSetAccessor
		@PropertiesEnhancer.GeneratedGetAccessor
		public String address; 
		@PropertiesEnhancer.GeneratedSetAccessor
		@PropertiesEnhancer.GeneratedGetAccessor
		public String zip; 
		@PropertiesEnhancer.GeneratedSetAccessor
		@PropertiesEnhancer.GeneratedGetAccessor
		public String city; 
		@PropertiesEnhancer.GeneratedSetAccessor
		@PropertiesEnhancer.GeneratedGetAccessor
		public String country;
		@PropertiesEnhancer.GeneratedSetAccessor
		@PropertiesEnhancer.GeneratedGetAccessor
		public String rcsnumber;
		@PropertiesEnhancer.GeneratedSetAccessor
		@PropertiesEnhancer.GeneratedGetAccessor
		public String vattype;
		
		/**
		 * This parameter is not a form parameter.
		 * Used to determine if email comes from profile page,
		 * email invitation (new account) or manual
		 */
		@PropertiesEnhancer.GeneratedSetAccessor
		@PropertiesEnhancer.GeneratedGetAccessor
		public String fromemail;

		/**
		 * Link information. Used to indicate where to redirect 
		 * to if user is created from existing resource link.
		 */
		@PropertiesEnhancer.GeneratedSetAccessor
		@PropertiesEnhancer.GeneratedGetAccessor
		public String linkType;
		@PropertiesEnhancer.GeneratedSetAccessor
		@PropertiesEnhancer.GeneratedGetAccessor
		public String linkUid;
		@PropertiesEnhancer.GeneratedSetAccessor
		@PropertiesEnhancer.GeneratedGetAccessor
		public String linkUniversalId;
		@PropertiesEnhancer.GeneratedSetAccessor
		@PropertiesEnhancer.GeneratedGetAccessor
		public String linkUserId;
		@PropertiesEnhancer.GeneratedSetAccessor
		@PropertiesEnhancer.GeneratedGetAccessor
		public String linkDriveId;
		@PropertiesEnhancer.GeneratedSetAccessor
		@PropertiesEnhancer.GeneratedGetAccessor
		public String linkVersion;
	
		/**
		 * An empty fromemail means neither the invitation value "1" nor the prefill value "2" set
		 * by newUser applies.
		 */
		public Account() {
			setFromemail("");
		}
		
		@PropertiesEnhancer.GeneratedAccessor
		public String getEmail() {
			return email;
		}
		
		@PropertiesEnhancer.GeneratedAccessor
		public void setEmail(String email) {
			this.email = email;
		}
		
		@PropertiesEnhancer.GeneratedAccessor
		public String getFirstname() {
			return firstname;
		}
		
		@PropertiesEnhancer.GeneratedAccessor
		public void setFirstname(String firstname) {
			this.firstname = firstname;
		}
		
		@PropertiesEnhancer.GeneratedAccessor
		public String getLastname() {
			return lastname;
		}
		
		@PropertiesEnhancer.GeneratedAccessor
		public void setLastname(String lastname) {
			this.lastname = lastname;
		}
		
		@PropertiesEnhancer.GeneratedAccessor
		public String getPassword() {
			return password;
		}
		
		@PropertiesEnhancer.GeneratedAccessor
		public void setPassword(String password) {
			this.password = password;
		}
		
		@PropertiesEnhancer.GeneratedAccessor
		public String getPasswordcheck() {
			return passwordcheck;
		}
		
		@PropertiesEnhancer.GeneratedAccessor
		public void setPasswordcheck(String passwordcheck) {
			this.passwordcheck = passwordcheck;
		}
		
		@PropertiesEnhancer.GeneratedAccessor
		public String getGeneralconditions() {
			return generalconditions;
		}
		
		@PropertiesEnhancer.GeneratedAccessor
		public void setGeneralconditions(String generalconditions) {
			this.generalconditions = generalconditions;
		}

		@PropertiesEnhancer.GeneratedAccessor
		public String getRecaptcha_challenge_field() {
			return recaptcha_challenge_field;
		}

		@PropertiesEnhancer.GeneratedAccessor
		public void setRecaptcha_challenge_field(String recaptcha_challenge_field) {
			this.recaptcha_challenge_field = recaptcha_challenge_field;
		}

		@PropertiesEnhancer.GeneratedAccessor
		public String getRecaptcha_response_field() {
			return recaptcha_response_field;
		}

		@PropertiesEnhancer.GeneratedAccessor
		public void setRecaptcha_response_field(String recaptcha_response_field) {
			this.recaptcha_response_field = recaptcha_response_field;
		}

		@PropertiesEnhancer.GeneratedAccessor
		public String getLanguage() {
			return language;
		}

		@PropertiesEnhancer.GeneratedAccessor
		public void setLanguage(String language) {
			this.language = language;
		}

		@PropertiesEnhancer.GeneratedAccessor
		public String getCompany() {
			return company;
		}

		@PropertiesEnhancer.GeneratedAccessor
		public void setCompany(String company) {
			this.company = company;
		}

		@PropertiesEnhancer.GeneratedAccessor
		public String getVatnumber() {
			return vatnumber;
		}

		@PropertiesEnhancer.GeneratedAccessor
		public void setVatnumber(String vatnumber) {
			this.vatnumber = vatnumber;
		}

		@PropertiesEnhancer.GeneratedAccessor
		public String getAddress() {
			return address;
		}

		@PropertiesEnhancer.GeneratedAccessor
		public void setAddress(String address) {
			this.address = address;
		}

		@PropertiesEnhancer.GeneratedAccessor
		public String getZip() {
			return zip;
		}

		@PropertiesEnhancer.GeneratedAccessor
		public void setZip(String zip) {
			this.zip = zip;
		}

		@PropertiesEnhancer.GeneratedAccessor
		public String getCity() {
			return city;
		}

		@PropertiesEnhancer.GeneratedAccessor
		public void setCity(String city) {
			this.city = city;
		}

		@PropertiesEnhancer.GeneratedAccessor
		public String getCountry() {
			return country;
		}

		@PropertiesEnhancer.GeneratedAccessor
		public void setCountry(String country) {
			this.country = country;
		}

		@PropertiesEnhancer.GeneratedAccessor
		public String getRcsnumber() {
			return rcsnumber;
		}

		@PropertiesEnhancer.GeneratedAccessor
		public void setRcsnumber(String rcsnumber) {
			this.rcsnumber = rcsnumber;
		}

		@PropertiesEnhancer.GeneratedAccessor
		public String getVattype() {
			return vattype;
		}

		@PropertiesEnhancer.GeneratedAccessor
		public void setVattype(String vattype) {
			this.vattype = vattype;
		}

		@PropertiesEnhancer.GeneratedAccessor
		public String getFromemail() {
			return fromemail;
		}

		@PropertiesEnhancer.GeneratedAccessor
		public void setFromemail(String fromemail) {
			this.fromemail = fromemail;
		}

		@PropertiesEnhancer.GeneratedAccessor
		public String getLinkType() {
			return linkType;
		}

		@PropertiesEnhancer.GeneratedAccessor
		public void setLinkType(String linkType) {
			this.linkType = linkType;
		}

		@PropertiesEnhancer.GeneratedAccessor
		public String getLinkUid() {
			return linkUid;
		}

		@PropertiesEnhancer.GeneratedAccessor
		public void setLinkUid(String linkUid) {
			this.linkUid = linkUid;
		}

		@PropertiesEnhancer.GeneratedAccessor
		public String getLinkUniversalId() {
			return linkUniversalId;
		}

		@PropertiesEnhancer.GeneratedAccessor
		public void setLinkUniversalId(String linkUniversalId) {
			this.linkUniversalId = linkUniversalId;
		}

		@PropertiesEnhancer.GeneratedAccessor
		public String getLinkUserId() {
			return linkUserId;
		}

		@PropertiesEnhancer.GeneratedAccessor
		public void setLinkUserId(String linkUserId) {
			this.linkUserId = linkUserId;
		}

		@PropertiesEnhancer.GeneratedAccessor
		public String getLinkDriveId() {
			return linkDriveId;
		}

		@PropertiesEnhancer.GeneratedAccessor
		public void setLinkDriveId(String linkDriveId) {
			this.linkDriveId = linkDriveId;
		}

		@PropertiesEnhancer.GeneratedAccessor
		public String getLinkVersion() {
			return linkVersion;
		}

		@PropertiesEnhancer.GeneratedAccessor
		public void setLinkVersion(String linkVersion) {
			this.linkVersion = linkVersion;
		}
	}
	
	/**
	 * Recovery form: the email, the chosen action, where recover acts on "resendvalidation" and
	 * "resetpassword", and the captcha fields.
	 */
	@PropertiesEnhancer.GeneratedAccessor
	@PropertiesEnhancer.RewrittenAccessor
	public static class AccountRecovery { 
		@PropertiesEnhancer.GeneratedSetAccessor
		@PropertiesEnhancer.GeneratedGetAccessor
		public String email;
		@PropertiesEnhancer.GeneratedSetAccessor
		@PropertiesEnhancer.GeneratedGetAccessor
		public String action;
		@PropertiesEnhancer.GeneratedSetAccessor
		@PropertiesEnhancer.GeneratedGetAccessor
		public String recaptcha_challenge_field;
		@PropertiesEnhancer.GeneratedSetAccessor
		@PropertiesEnhancer.GeneratedGetAccessor
		public String recaptcha_response_field;
		
		@PropertiesEnhancer.GeneratedAccessor
		public String getEmail() {
			return email;
		}
		
		@PropertiesEnhancer.GeneratedAccessor
		public void setEmail(String email) {
			this.email = email;
		}
		
		@PropertiesEnhancer.GeneratedAccessor
		public String getAction() {
			return action;
		}
		
		@PropertiesEnhancer.GeneratedAccessor
		public void setAction(String action) {
			this.action = action;
		}

		@PropertiesEnhancer.GeneratedAccessor
		public String getRecaptcha_challenge_field() {
			return recaptcha_challenge_field;
		}

		@PropertiesEnhancer.GeneratedAccessor
		public void setRecaptcha_challenge_field(String recaptcha_challenge_field) {
			this.recaptcha_challenge_field = recaptcha_challenge_field;
		}

		@PropertiesEnhancer.GeneratedAccessor
		public String getRecaptcha_response_field() {
			return recaptcha_response_field;
		}

		@PropertiesEnhancer.GeneratedAccessor
		public void setRecaptcha_response_field(String recaptcha_response_field) {
			this.recaptcha_response_field = recaptcha_response_field;
		}
	}
	
	/**
	 * New account page
	 * @return
	 */
	public static Result newUser() {
		// Check if user coming from invitation
		Form<Account> accountForm = form(Account.class).bindFromRequest();
		// Two flash sources can fill the email. "email" from login's account probe locks it with
		// fromemail "1". "email-prefill" from newUserPrefill leaves it editable with "2". If both
		// are present the second block runs last and wins.
		String email = flash("email");
		if ((email != null) && (!"".equals(email))) {
			// Copy email
			accountForm.data().put("email", email);
			
			// Mark email as fixed
			accountForm.data().put("fromemail", "1");
			
			// Reset error (required by login page as email is used to see if user exists
			flash().remove("error");
		}
		
		email = flash("email-prefill");
		if ((email != null) && (!"".equals(email))) {
			// Copy email
			accountForm.data().put("email", email);
			
			// Mark email as editable
			accountForm.data().put("fromemail", "2");
			
			// Reset error (required by login page as email is used to see if user exists
			flash().remove("error");
		}
		// The form goes back with whatever was bound from the request plus the injected email
		// values.
		return ok(account_new.render(accountForm));
	}
	
	/**
	 * This google login style redirect to new account page with email prefilled
	 * @param email
	 * @return
	 */
	public static Result newUserPrefill(String email) {
		// newUser consumes this flash entry and marks the email as editable.
		flash("email-prefill", email);
		return redirect(routes.Application.newUser());
	}
			
	/**
	 * Create new user page
	 * @return
	 */
	public static Result createUser() {
		// The captcha is checked first, and a failed captcha returns at once without running the
		// field checks.
		Form<Account> accountForm = form(Account.class).bindFromRequest();
		
		String captchaChallenge = accountForm.data().get("recaptcha_challenge_field");
		String captchaResponse = accountForm.data().get("recaptcha_response_field");			
		// Validation sends the client's remote address with the challenge and response fields to
		// the captcha helper.
		ReCaptchaResponse reCaptchaResponse = CaptchaUtils.validateCaptchaResponse(ctx().request().remoteAddress(), captchaChallenge, captchaResponse);
		
		if (!reCaptchaResponse.isValid()) {
			accountForm.reject("captcha", reCaptchaResponse.getErrorMessage());
			return badRequest(account_new.render(accountForm));
		}
		
		String email = accountForm.data().get("email");
		String firstname = accountForm.data().get("firstname");
		String lastname = accountForm.data().get("lastname");
		String password = accountForm.data().get("password");
		String passwordcheck = accountForm.data().get("passwordcheck");
		String generalconditions = accountForm.data().get("generalconditions");
		String language = accountForm.data().get("language");
		
		// Field checks add rejects without returning, so all problems show together once the
		// conditions check has run.
		if ((email == null) || ("".equals(email))) {
			accountForm.reject("email", Messages.get("account.new.error.email.missing"));
		} else if (!EmailValidator.getInstance().isValid(email)) {
			accountForm.reject("email", Messages.get("account.new.error.email.invalid"));
		}
		
		// Special password check as they have to match
		if ((password == null) || ("".equals(password))) {
			accountForm.reject("password", Messages.get("account.new.error.password.missing"));
		} else {
			// Minimum length is 8: "abcdefg" (7 characters) is rejected as too short, while
			// "abcdefgh" (8) moves on to the confirmation check. The confirmation is compared only
			// when the password itself is acceptable.
			if (password.length() < 8) {
				accountForm.reject("password", Messages.get("account.new.error.password.tooshort"));
			} else if ((passwordcheck == null) || ("".equals(passwordcheck))) {
				accountForm.reject("passwordcheck", Messages.get("account.new.error.passwordcheck.missing"));
			} else if (!password.equals(passwordcheck)) {
				accountForm.reject("passwordcheck", Messages.get("account.new.error.passwordcheck.mismatch"));
			}
		}
		
		// The general-conditions checkbox must post exactly "1"; an absent field or any other
		// value is rejected.
		if (!"1".equals(generalconditions)) {
			accountForm.reject("generalconditions", Messages.get("account.new.error.conditions.missing"));
		}
		
		// Finish on error if one
		if (accountForm.hasErrors()) {
			return badRequest(account_new.render(accountForm));
		}
		
		// Proceed  with account creation
		String passwordSha1 = null;
		// The backend receives the hex text of the SHA-1 digest of the password's UTF-8 bytes, not
		// the plain password. The same derivation appears in passwordUpdate and doChangePassword.
		// If the digest or charset lookup throws, the result is a bare 500.
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-1");
			passwordSha1 = StringUtils.toHexString(md.digest(password.getBytes("UTF-8")));
		} catch (Exception ex) {
			return internalServerError();
		}
		try {
			// Create account without authentication
			Y3 y3 = BaseYobidriveController.getBasicY3Client();
			// Created through a client without a user session. Success leads to the login page
			// with a success message and a "usercreated" flash entry.
			y3.createUserAccount(email, firstname, lastname, passwordSha1, language);

			// User creation was successful. Redirect to login page
			flash("success", Messages.get("account.new.create.success"));
			flash("usercreated", "usercreated");
			return redirect(routes.Application.login());
			
		} catch (Y3Exception ex) {
			// -751 maps to the duplicate-email message and -753 to the external-domain message,
			// both on the email field. Any other code adds a global error, and every case
			// re-renders with 400.
			if (ex.getErrCode() == -751) {
				accountForm.reject("email", Messages.get("account.new.error.email.duplicate"));
				return badRequest(account_new.render(accountForm));
			} else if (ex.getErrCode() == -753) {
				accountForm.reject("email", Messages.get("account.new.error.external.domain"));
				return badRequest(account_new.render(accountForm));
			} else {
				accountForm.reject(Messages.get("account.new.create.error"));
				return badRequest(account_new.render(accountForm));
			}
		}
	}

	/**
	 * Validate user email token from email validation
	 * @return
	 */
	public static Result validate() {
		// Handles the validation link. Parameters e (email) and c (code) are both required and
		// only their first values are used; if either is absent or empty the user goes to login
		// with an error.
		String[] emails = request().queryString().get("e");
		String[] codes = request().queryString().get("c");
		if ((emails == null) || (emails.length == 0) || ("".equals(emails[0])) || (codes == null) || (codes.length == 0) || ("".equals(codes[0]))) {
			flash("error", Messages.get("account.new.validate.error"));
			return redirect(routes.Application.login());
		}
		
		// uid ?
		String[] uids = request().queryString().get("uid");  
		// uid is used only when exactly one value is given; zero or several values give null.
		String uid = ((uids == null) || (uids.length != 1)) ? null : uids[0];

		// Check for external account pending validation
		String[] ext = request().queryString().get("ext");
		// The external-account path needs ext to be exactly one value equal to "1".
		boolean isExternalAccount = (ext != null) && (ext.length == 1) && "1".equals(ext[0]);
		
		if (isExternalAccount) {
			try {
				Y3 y3 = BaseYobidriveController.getBasicY3Client();
				// The returned string joins a token and a user id, and openIdCompleteDoWithToken
				// later splits it at the first "@". It travels through the "dc" flash entry that
				// openIdComplete reads. With a uid, Links.finalizeOpenIdValidation receives it
				// directly.
				String tokenAndUserId = y3.completeExternalAccountPairing(emails[0], codes[0]);
				
				// External account is now complete. Display special page
				flash("dc", tokenAndUserId);
				if (uid != null) {
					return Links.finalizeOpenIdValidation(tokenAndUserId, uid);
				} else {
					return redirect(routes.Application.openIdComplete(emails[0]));
				}
				
			} catch (Y3Exception ex) {
				flash("error", Messages.get("account.complete.validate.error"));
				// Even on failure the user lands on the completion page for that email, with an
				// error flash.
				return redirect(routes.Application.openIdComplete(emails[0]));
			}
		}

		try {
			Y3 y3 = BaseYobidriveController.getBasicY3Client();
			// For standard accounts, a uid leads to the link display with status "validated" and
			// no flash. Otherwise a success message and fastlogin email are flashed. Both that
			// case and failure end on the login page.
			y3.validateUserAccount(emails[0], codes[0]);
			if (uid != null) {
				return redirect(routes.Links.display(uid, emails[0], "validated"));
			}
			flash("success", Messages.get("account.new.validate.success"));
			flash("fastlogin", emails[0]);
		} catch (Y3Exception ex) {
			flash("error", Messages.get("account.new.validate.error"));
		}
		// And redirect to login page
		return redirect(routes.Application.login());
	}
	
	/**
	 * Recovery page. This function shows recovery form
	 */
	public static Result recovery() {
		Form<AccountRecovery> accountRecoveryForm = form(AccountRecovery.class).bindFromRequest();
		// Binding from the request lets values already in the request prefill the recovery form.
		return ok(account_recovery.render(accountRecoveryForm));
	}
	
	/**
	 * Recovery page. This function handles recovery form.
	 */
	public static Result recover() {
		Form<AccountRecovery> accountRecoveryForm = form(AccountRecovery.class).bindFromRequest();

		String captchaChallenge = accountRecoveryForm.data().get("recaptcha_challenge_field");
		String captchaResponse = accountRecoveryForm.data().get("recaptcha_response_field");			
		// As in createUser, a failed captcha returns the form with 400 before any other check.
		ReCaptchaResponse reCaptchaResponse = CaptchaUtils.validateCaptchaResponse(ctx().request().remoteAddress(), captchaChallenge, captchaResponse);
		
		if (!reCaptchaResponse.isValid()) {
			accountRecoveryForm.reject("captcha", reCaptchaResponse.getErrorMessage());
			return badRequest(account_recovery.render(accountRecoveryForm));
		}
		
		String email = accountRecoveryForm.data().get("email");
		String action = accountRecoveryForm.data().get("action");
		
		// Steps: email check, action check
		boolean allpresent = true;
		// allpresent tracks only the email. A missing action rejects the form but still lets the
		// action block run, where an empty action matches neither branch. An unknown non-empty
		// action does nothing and, with no errors, simply redirects to login.
		if ((email == null) || ("".equals(email))) {
			accountRecoveryForm.reject("email", Messages.get("account.recovery.error.email.missing"));
			allpresent = false;
		} else if (!EmailValidator.getInstance().isValid(email)) {
			accountRecoveryForm.reject("email", Messages.get("account.recovery.error.email.invalid"));
			allpresent = false;
		}
		if ((action == null) || ("".equals(action))) {
			accountRecoveryForm.reject("action", Messages.get("account.recovery.error.action.missing"));
		}
		
		if (allpresent) {
			if ("resendvalidation".equals(action)) {
				try {
					Y3 y3 = BaseYobidriveController.getBasicY3Client();
					// The flag here is false; openIdResend passes its uuid with true instead.
					y3.resentValidationEmail(email, false);
					flash("success", Messages.get("account.recovery.resend.success"));
				} catch (Y3Exception ex) {
					// Backend failures add global errors, which the final check below also
					// catches.
					accountRecoveryForm.reject(Messages.get("account.recovery.resend.error"));
				}
				
			} else if ("resetpassword".equals(action)) {
				try {
					Y3 y3 = BaseYobidriveController.getBasicY3Client();
					y3.resetPassword(email);
					flash("success", Messages.get("account.recovery.resetpassword.success"));
				} catch (Y3Exception ex) {
					accountRecoveryForm.reject(Messages.get("account.recovery.resetpassword.error"));
				}
				
			} 
		}
		
		// Finally check for errors
		if (!accountRecoveryForm.hasErrors() && !accountRecoveryForm.hasGlobalErrors()) {
			// Any field reject or global reject keeps the user on the form with 400; only an
			// error-free run redirects to login.
			return redirect(routes.Application.login());
		} else {
			return badRequest(account_recovery.render(accountRecoveryForm));
		}
	}
	
	/**
	 * User profile page. 
	 * @return
	 */
	public static Result profile() {
		// The page renders without data; profile fields can be fetched through the profileJson
		// route that javascriptRoutes exports.
		return ok(profile.render());
	}
	
	/**
	 * User profile JSON fetching. 
	 * @return
	 */
	public static Result profileJson() {
		try {
			Y3 y3 = BaseYobidriveController.getY3Client();
			// Called with true, whereas the login paths pass false. The whole result is serialized
			// to JSON as is.
			GetUserConfigurationResult config = y3.getUserConfiguration(true);
			return ok(Json.toJson(config));
		} catch (Y3Exception ex) {
			// UNAUTHORIZED?
			Result res = BaseYobidriveController.handleAuthenticationExceptionForAjax(ex);
			if (res != null) {
				return res;
			}
			
			return BaseYobidriveController.unrecoverableErrorForAjax(Messages.get("profile.page.get.error"), ex);
		}
	}
	
	/**
	 * User profile update. Returns OK on success
	 * @return
	 */
	public static Result profileUpdate() {
		Form<Account> accountForm = form(Account.class).bindFromRequest();
		
		String firstname = accountForm.data().get("firstname");
		String lastname = accountForm.data().get("lastname");
		String language = accountForm.data().get("language");
		// An empty language becomes null; the other empty fields are passed unchanged. The
		// password argument is null here, while passwordUpdate sets only that argument.
		if ("".equals(language)) {
			language = null;
		}
		String company = accountForm.data().get("company");
		String vatnumber = accountForm.data().get("vatnumber");
		String address = accountForm.data().get("address");
		String zip = accountForm.data().get("zip");
		String city = accountForm.data().get("city");
		String country = accountForm.data().get("country");
		String vattype = accountForm.data().get("vattype");
		String rcsnumber = accountForm.data().get("rcsnumber");

		try {
			Y3 y3 = BaseYobidriveController.getY3Client();
			y3.updateUserAccount(firstname, lastname, null, language, company, vatnumber, address, zip, city, country, vattype, rcsnumber);
			return ok();
		} catch (Y3Exception ex) {
			// UNAUTHORIZED?
			Result res = BaseYobidriveController.handleAuthenticationExceptionForAjax(ex);
			if (res != null) {
				return res;
			}
			
			// Other errors
			return BaseYobidriveController.unrecoverableErrorForAjax(Messages.get("profile.page.update.error"), ex);
		}
	}

	/**
	 * User branding upload
	 * @return
	 */
	public static Result brandingLogoUpload(String type) {
		Http.MultipartFormData body = request().body().asMultipartFormData();
		// Expects a multipart body with a file part named "logo"; a missing part or missing
		// temporary file returns the upload.missing error.
		Http.MultipartFormData.FilePart logo = body.getFile("logo");
		if ((logo == null) || (logo.getFile() == null)) {
			return BaseYobidriveController.unrecoverableErrorForAjax(Messages.get("profile.page.branding.upload.missing"), null);
		}
		
		// The limits are 1 MiB (1,048,576 bytes) for the file, at most 500 wide by 60 high for the
		// "big" type, and at most 35 by 35 for any other type.
		long MAX_LOGO_SIZE = 1 * 1024 * 1024;
		int MAX_LOGO_HEIGHT = "big".equals(type) ? 60 : 35;
		int MAX_LOGO_WIDTH = "big".equals(type) ? 500 : 35;
		
		// Check size
		File f = logo.getFile();
		BufferedImage img = null;
		try {
			// ImageIO.read returns null when no reader handles the format, so both the exception
			// and the null case map to badformat. Decoding happens before the size check.
			img = ImageIO.read(f);
		} catch (Exception ex) {
			return BaseYobidriveController.unrecoverableErrorForAjax(Messages.get("profile.page.branding.upload.badformat"), null);
		}
		if (img == null) {
			return BaseYobidriveController.unrecoverableErrorForAjax(Messages.get("profile.page.branding.upload.badformat"), null);
		}
		if (f.length() > MAX_LOGO_SIZE) {
			return BaseYobidriveController.unrecoverableErrorForAjax(Messages.get("profile.page.branding.upload.toobig"), null);
		}
		// The resize mode depends on which bound is exceeded. A big-type 800×50 image exceeds only
		// the width, so FIT_TO_WIDTH gives 500 wide and about 31 high. A small-type 20×100 image
		// uses FIT_TO_HEIGHT and becomes 35 high and 7 wide. A big-type 1000×200 image exceeds
		// both, so FIT_EXACT stretches it to exactly 500×60 without keeping its proportions. An
		// image within both bounds keeps its size.
		if ((img.getWidth() > MAX_LOGO_WIDTH) && (img.getHeight() <= MAX_LOGO_HEIGHT)) {
			img = Scalr.resize(img, Scalr.Mode.FIT_TO_WIDTH, MAX_LOGO_WIDTH, MAX_LOGO_HEIGHT);
		} else if ((img.getWidth() <= MAX_LOGO_WIDTH) && (img.getHeight() > MAX_LOGO_HEIGHT)) {
			img = Scalr.resize(img, Scalr.Mode.FIT_TO_HEIGHT, MAX_LOGO_WIDTH, MAX_LOGO_HEIGHT);
		} else if ((img.getWidth() > MAX_LOGO_WIDTH) && (img.getHeight() > MAX_LOGO_HEIGHT)) {
			img = Scalr.resize(img, Scalr.Mode.FIT_EXACT, MAX_LOGO_WIDTH, MAX_LOGO_HEIGHT);
		}

		// Upload
		LeafContentMetadata metadata = new LeafContentMetadata();
		// The content type is fixed because the image is always re-encoded as PNG below, whatever
		// format was uploaded.
		metadata.contentType = "image/png";
		
		try {
			Y3 y3 = BaseYobidriveController.getY3Client();
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			// The image is encoded into memory and streamed from a byte array, so the upload does
			// not read the temporary file again.
			ImageIO.write(img, "png", os);
			InputStream is = new ByteArrayInputStream(os.toByteArray());
			y3.setBrandingLogo(is, metadata, type);
			return ok();
		} catch (Y3Exception ex) {
			return BaseYobidriveController.unrecoverableErrorForAjax(Messages.get("profile.page.branding.upload"), ex);
		} catch (Exception ex) {
			// Failures outside the backend, such as PNG encoding, give the same message without
			// passing the exception on.
			return BaseYobidriveController.unrecoverableErrorForAjax(Messages.get("profile.page.branding.upload"), null);
		}
	}
	
	/**
	 * User branding remove
	 * @return
	 */
	public static Result brandingLogoRemove(String type) {
		try {
			Y3 y3 = BaseYobidriveController.getY3Client();
			// The logo type from the route is passed through unchanged, as in the upload.
			y3.delBrandingLogo(type);
			return ok();
		} catch (Y3Exception ex) {
			return BaseYobidriveController.unrecoverableErrorForAjax(Messages.get("profile.page.branding.remove"), ex);
		}
	}
	
	/**
	 * User drive branding
	 * @return
	 */
	public static Result brandingJson(String drive) {
		try {
			Y3 y3 = BaseYobidriveController.getY3Client();
			// The branding for the given drive is serialized to JSON as returned.
			return ok(Json.toJson(y3.getBranding(drive)));
		} catch (Y3Exception ex) {
			return BaseYobidriveController.unrecoverableErrorForAjax(Messages.get("profile.page.branding.upload"), ex);
		}
	}
	
	
	/**
	 * Colour form: three CSS colour strings and a reset flag.
	 */
	@PropertiesEnhancer.GeneratedAccessor
	@PropertiesEnhancer.RewrittenAccessor
	public static class BrandingColors {
		@PropertiesEnhancer.GeneratedSetAccessor
		@PropertiesEnhancer.GeneratedGetAccessor
		public String cssHeaderColor;
		@PropertiesEnhancer.GeneratedSetAccessor
		@PropertiesEnhancer.GeneratedGetAccessor
		public String cssBackgroundColor;
		@PropertiesEnhancer.GeneratedSetAccessor
		@PropertiesEnhancer.GeneratedGetAccessor
		public String cssFontColor;
		@PropertiesEnhancer.GeneratedSetAccessor
		@PropertiesEnhancer.GeneratedGetAccessor
		public String reset;
		
		@PropertiesEnhancer.GeneratedAccessor
		public String getCssHeaderColor() {
			return cssHeaderColor;
		}
		
		@PropertiesEnhancer.GeneratedAccessor
		public void setCssHeaderColor(String cssHeaderColor) {
			this.cssHeaderColor = cssHeaderColor;
		}
		
		@PropertiesEnhancer.GeneratedAccessor
		public String getCssBackgroundColor() {
			return cssBackgroundColor;
		}
		
		@PropertiesEnhancer.GeneratedAccessor
		public void setCssBackgroundColor(String cssBackgroundColor) {
			this.cssBackgroundColor = cssBackgroundColor;
		}
		
		@PropertiesEnhancer.GeneratedAccessor
		public String getCssFontColor() {
			return cssFontColor;
		}
		
		@PropertiesEnhancer.GeneratedAccessor
		public void setCssFontColor(String cssFontColor) {
			this.cssFontColor = cssFontColor;
		}
		
		@PropertiesEnhancer.GeneratedAccessor
		public String getReset() {
			return reset;
		}
		
		@PropertiesEnhancer.GeneratedAccessor
		public void setReset(String reset) {
			this.reset = reset;
		}
	}
	
	/**
	 * User branding colors update
	 * @return
	 */
	public static Result brandingColorsUpdate() {
		Form<BrandingColors> brandingForm = form(BrandingColors.class).bindFromRequest();

		KeyValue[] kvs = null;
		
		// A reset of "1" sends an empty array in place of the colours. Any other value sends the
		// three colours in a fixed order: header, background, font.
		if ("1".equals(brandingForm.get().getReset())) {
			kvs = new KeyValue[0];
		} else {
			kvs = new KeyValue[3];
			kvs[0] = new KeyValue();
			kvs[0].key = "cssHeaderColor";
			kvs[0].value = brandingForm.get().getCssHeaderColor();
			kvs[1] = new KeyValue();
			kvs[1].key = "cssBackgroundColor";
			kvs[1].value = brandingForm.get().getCssBackgroundColor();
			kvs[2] = new KeyValue();
			kvs[2].key = "cssFontColor";
			kvs[2].value = brandingForm.get().getCssFontColor();
		}
		try {
			Y3 y3 = BaseYobidriveController.getY3Client();
			y3.setBrandingColor(kvs);
			return ok();
		} catch (Y3Exception ex) {
			// UNAUTHORIZED?
			Result res = BaseYobidriveController.handleAuthenticationExceptionForAjax(ex);
			if (res != null) {
				return res;
			}
			
			// Other errors
			return BaseYobidriveController.unrecoverableErrorForAjax(Messages.get("branding.colors.update.error"), ex);
		}
	}
	
	/**
	 * User password update. Returns OK on success
	 * @return
	 */
	public static Result passwordUpdate() {
		Form<Account> accountForm = form(Account.class).bindFromRequest();
		
		String password = accountForm.data().get("password");
		String passwordcheck = accountForm.data().get("passwordcheck");
		
		// Same rules as createUser, but each failure returns at once as an Ajax error, so only the
		// first problem is reported; for example a 6-character password never reaches the match
		// check.
		if ((password == null) || ("".equals(password))) {
			return BaseYobidriveController.unrecoverableErrorForAjax(Messages.get("account.new.error.password.missing"), null);
		}
		if (password.length() < 8) {
			return BaseYobidriveController.unrecoverableErrorForAjax(Messages.get("account.new.error.password.tooshort"), null);
		}
		if ((passwordcheck == null) || ("".equals(passwordcheck))) {
			return BaseYobidriveController.unrecoverableErrorForAjax(Messages.get("account.new.error.passwordcheck.missing"), null);
		}
		if (!password.equals(passwordcheck)) {
			return BaseYobidriveController.unrecoverableErrorForAjax(Messages.get("account.new.error.passwordcheck.mismatch"), null);
		}
		String passwordSha1 = null;
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-1");
			passwordSha1 = StringUtils.toHexString(md.digest(password.getBytes("UTF-8")));
		} catch (Exception ex) {
			return BaseYobidriveController.unrecoverableErrorForAjax(Messages.get("profile.page.passupdate.error"), null);
		}

		try {
			Y3 y3 = BaseYobidriveController.getY3Client();
			// Only the password argument is set, and all the others are null.
			y3.updateUserAccount(null, null, passwordSha1, null, null, null, null, null, null, null, null, null);
			return ok();
		} catch (Y3Exception ex) {
			// UNAUTHORIZED?
			Result res = BaseYobidriveController.handleAuthenticationExceptionForAjax(ex);
			if (res != null) {
				return res;
			}
			
			// Other errors
			return BaseYobidriveController.unrecoverableErrorForAjax(Messages.get("profile.page.passupdate.error"), ex);
		}
	}
	
	/**
	 * Single-field form for the voucher code.
	 */
	@PropertiesEnhancer.GeneratedAccessor
	@PropertiesEnhancer.RewrittenAccessor
	public static class Voucher { 
		@PropertiesEnhancer.GeneratedSetAccessor
		@PropertiesEnhancer.GeneratedGetAccessor
		public String voucher;

		@PropertiesEnhancer.GeneratedAccessor
		public String getVoucher() {
			return voucher;
		}
		
		@PropertiesEnhancer.GeneratedAccessor
		public void setVoucher(String voucher) {
			this.voucher = voucher;
		}
	}
	
	/**
	 * Voucher redeemption. Returns "Ok" on success, an Ajax error
	 * result on failure
	 * @return
	 */
	public static Result voucher() {
		
		Form<Voucher> voucherForm = form(Voucher.class).bindFromRequest();
		String voucher = voucherForm.data().get("voucher");
		
		// An empty or missing code is rejected before any backend call.
		if ((voucher == null) || ("".equals(voucher))) {
			return BaseYobidriveController.unrecoverableErrorForAjax(Messages.get("voucher.missing"), null);
		}

		try {
			Y3 y3 = BaseYobidriveController.getY3Client();
			// The flag is false here, while trial activation in doTrial passes true. Code -760
			// maps to the voucher.invalid message.
			y3.useVoucher(voucher, false);
			return ok();
		} catch (Y3Exception ex) {
			// UNAUTHORIZED?
			Result res = BaseYobidriveController.handleAuthenticationExceptionForAjax(ex);
			if (res != null) {
				return res;
			}
			
			// Other errors
			if (ex.getErrCode() == -760) {
				return BaseYobidriveController.unrecoverableErrorForAjax(Messages.get("voucher.invalid"), ex);
			}
			return BaseYobidriveController.unrecoverableErrorForAjax(Messages.get("voucher.error"), ex);
		}
	}

	/**
	 * Buy page. If a marketplace url is detected in session, this
	 * will be used
	 * @return
	 */
	public static Result buy() {
		String marketplace_url = session("marketplace_url");
		if ((marketplace_url != null) && (!"".equals(marketplace_url))) {
			// A marketplace URL copied into the session by parseUserConfiguration takes
			// precedence; "account/apps" is appended to its normalized form.
			return redirect(StringUtils.normalizePath(marketplace_url) + "account/apps");
		}
		try {
			Y3 y3 = BaseYobidriveController.getY3Client();
			// The current language code is appended to the payment URL as "&lang="; for example
			// "fr" adds "&lang=fr".
			String url = y3.paymentRequest() + "&lang=" + lang().language();
			return redirect(url);
		} catch (Y3Exception ex) {
			// UNAUTHORIZED?
			Result res = BaseYobidriveController.handleAuthenticationException(ex);
			if (res != null) {
				return res;
			}
			return BaseYobidriveController.unrecoverableError(Messages.get("buy.page.geturl.error"), ex);
		}
	}
	
	@PropertiesEnhancer.GeneratedAccessor
	@PropertiesEnhancer.RewrittenAccessor
	public static class ChangePassword {
		@PropertiesEnhancer.GeneratedSetAccessor
		@PropertiesEnhancer.GeneratedGetAccessor
		public String uid;
		@PropertiesEnhancer.GeneratedSetAccessor
		@PropertiesEnhancer.GeneratedGetAccessor
		public String password;
		@PropertiesEnhancer.GeneratedSetAccessor
		@PropertiesEnhancer.GeneratedGetAccessor
		public String passwordcheck;

		@PropertiesEnhancer.GeneratedAccessor
		public String getUid() {
			return uid;
		}
		
		@PropertiesEnhancer.GeneratedAccessor
		public void setUid(String uid) {
			this.uid = uid;
		}

		@PropertiesEnhancer.GeneratedAccessor
		public String getPassword() {
			return password;
		}

		@PropertiesEnhancer.GeneratedAccessor
		public void setPassword(String password) {
			this.password = password;
		}

		@PropertiesEnhancer.GeneratedAccessor
		public String getPasswordcheck() {
			return passwordcheck;
		}

		@PropertiesEnhancer.GeneratedAccessor
		public void setPasswordcheck(String passwordcheck) {
			this.passwordcheck = passwordcheck;
		}
	}
	
	/**
	 * Change password page (provided with uid).
	 * @return
	 */
	
	public static Result changePassword(String uid) {
		Form<ChangePassword> changeForm = form(ChangePassword.class).bindFromRequest();
		// An empty uid goes to login. Otherwise the uid is put into the form data so the rendered
		// form posts it back to doChangePassword.
		if ((uid == null) || ("".equals(uid))) {
			return redirect(routes.Application.login());
		}
		changeForm.data().put("uid", uid);
		return ok(changepassword.render(changeForm));
	}
	
	/**
	 * Do change password then redirect to login
	 * @return
	 */
	public static Result doChangePassword() {
		Form<ChangePassword> changeForm = form(ChangePassword.class).bindFromRequest();
		
		// The uid is read again from the posted form; if it is missing the user goes to login
		// without an error.
		String uid = changeForm.data().get("uid");
		String password = changeForm.data().get("password");
		String passwordCheck = changeForm.data().get("passwordcheck");
		
		if ((uid == null) || ("".equals(uid))) {
			return redirect(routes.Application.login());
		}
		
		// The else-if chain stops at the first failure and adds a global error rather than a field
		// error. The 8-character minimum matches the other password forms.
		if (password == null || ("".equals(password))) {
			changeForm.reject(Messages.get("changepassword.error.password.missing"));
		} else if (password.length() < 8) {
			changeForm.reject(Messages.get("changepassword.error.password.tooshort"));
		} else if (passwordCheck == null || ("".equals(passwordCheck))) {
			changeForm.reject(Messages.get("changepassword.error.passwordcheck.missing"));
		} else if (!password.equals(passwordCheck)) {
			changeForm.reject(Messages.get("changepassword.error.passwordcheck.mismatch"));
		}
		
		if (changeForm.hasErrors()) {
			return badRequest(changepassword.render(changeForm));
		}
		
		String passwordSha1 = null;
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-1");
			passwordSha1 = StringUtils.toHexString(md.digest(password.getBytes("UTF-8")));
		} catch (Exception ex) {
			return internalServerError();
		}

		try {
			Y3 y3 = BaseYobidriveController.getBasicY3Client();
			// Uses a client without a user session. Code -760 gives the invaliduid message, which
			// receives the recovery page URL as its argument.
			y3.resetPassword(uid, passwordSha1);
			flash("success", Messages.get("changepassword.success"));
			return redirect(routes.Application.login());
		} catch (Y3Exception ex) {
			if (ex.getErrCode() == -760) {
				changeForm.reject(Messages.get("changepassword.error.invaliduid", routes.Application.recovery().url()));
				return badRequest(changepassword.render(changeForm));
			} else {
				changeForm.reject(Messages.get("changepassword.error"));
				return badRequest(changepassword.render(changeForm));
			}
		}
	}
	
	/**
	 * Unblock account API. redirect to login on success or
	 * error
	 */
	public static Result unblockAccount(String uid, String email) {
		try {
			Y3 y3 = BaseYobidriveController.getBasicY3Client();
			// Argument order here is email then uid, the reverse of this method's parameters.
			// Success and failure both end on the login page.
			y3.unblockAccount(email, uid);
			flash("success", Messages.get("unblockaccount.success"));
			flash("fastlogin", email);
			return redirect(routes.Application.login());
		} catch (Y3Exception ex) {
			flash("error", Messages.get("unblockaccount.error"));
			return redirect(routes.Application.login());
		}
	}
	
	/**
	 * Trial page 
	 * @return
	 */
	public static Result trial() {
		// On a first login the drive list is fetched before the page renders. Its result is
		// discarded, and a failure shows the drive-list error page.
		if ("1".equals(session("firstlogin"))) {
			try {
				Y3 y3 = BaseYobidriveController.getY3Client();
				Drive.listDrives(y3);
			} catch (Y3Exception ex) {
				return BaseYobidriveController.unrecoverableError(Messages.get("drivelist.error"), ex);
			}
		}
		
		// Check that trial voucher is here.
		String trialVoucher = session("trialvoucher");
		// Without a trial voucher in the session, which doTrial blanks once the voucher is used,
		// the user goes to the drives index.
		if ((trialVoucher == null) || ("".equals(trialVoucher))) {
			return redirect(routes.Drives.index());
		}
		
		return ok(trial.render());
	}
	
	/**
	 * This page is shown when incomplete profile error is detected
	 * asking for company address data.
	 * @return
	 */
	public static Result incompleteProfile(String action) {
		// The action value is passed through to the view unchanged.
		return ok(profileincomplete.render(action));
	}
	
	/**
	 * This page is shown when incomplete profile error is detected
	 * asking for company address data. The page update account infos via API,
	 * then checks the profile is complete and send
	 * results back to javascript for redirection.
	 * @return
	 */
	public static Result incompleteProfileDo() {
		// Two backend steps: update the details, then read the configuration again. Only a
		// complete value of "1" gives 200; anything else returns the stillmissing error for the
		// script to show. Language and password are sent as null.
		Form<Account> accountForm = form(Account.class).bindFromRequest();
		
		String firstname = accountForm.data().get("firstname");
		String lastname = accountForm.data().get("lastname");
		String company = accountForm.data().get("company");
		String vatnumber = accountForm.data().get("vatnumber");
		String rcsnumber = accountForm.data().get("rcsnumber");
		String vattype = accountForm.data().get("vattype");
		String address = accountForm.data().get("address");
		String zip = accountForm.data().get("zip");
		String city = accountForm.data().get("city");
		String country = accountForm.data().get("country");

		try {
			Y3 y3 = BaseYobidriveController.getY3Client();
			y3.updateUserAccount(firstname, lastname, null, null, company, vatnumber, address, zip, city, country, vattype, rcsnumber);
		} catch (Y3Exception ex) {
			// UNAUTHORIZED?
			Result res = BaseYobidriveController.handleAuthenticationExceptionForAjax(ex);
			if (res != null) {
				return res;
			}
			
			// Other errors
			return BaseYobidriveController.unrecoverableErrorForAjax(Messages.get("profile.incomplete.page.error.updatedetails"), ex);
		}
		
		// Update user configuration check and return OK only if complete
		try {
			Y3 y3 = BaseYobidriveController.getY3Client();
			GetUserConfigurationResult gucr = y3.getUserConfiguration(false);
			if ("1".equals(gucr.complete)) {
				return ok();
			}
			return BaseYobidriveController.unrecoverableErrorForAjax(Messages.get("profile.incomplete.page.error.stillmissing"), null);
		} catch (Y3Exception ex) {
			// UNAUTHORIZED?
			Result res = BaseYobidriveController.handleAuthenticationExceptionForAjax(ex);
			if (res != null) {
				return res;
			}
			
			// Other errors
			return BaseYobidriveController.unrecoverableErrorForAjax(Messages.get("profile.incomplete.page.error.updatedetails"), ex);
		}
	}	

	/**
	 * This page is shown for trial subscriptions. The page updates account infos via API and 
	 * associate voucher if information is valid.
	 * @return
	 */
	public static Result doTrial() {
		Form<Account> accountForm = form(Account.class).bindFromRequest();
		
		String firstname = accountForm.data().get("firstname");
		String lastname = accountForm.data().get("lastname");
		String company = accountForm.data().get("company");
		String vatnumber = accountForm.data().get("vatnumber");
		String address = accountForm.data().get("address");
		String zip = accountForm.data().get("zip");
		String city = accountForm.data().get("city");
		String country = accountForm.data().get("country");

		try {
			Y3 y3 = BaseYobidriveController.getY3Client();
			// The details are saved before the completeness check below, so partial data is kept
			// even when that check then fails. vattype and rcsnumber are sent as null.
			y3.updateUserAccount(firstname, lastname, null, null, company, vatnumber, address, zip, city, country, null, null);
		} catch (Y3Exception ex) {
			// UNAUTHORIZED?
			Result res = BaseYobidriveController.handleAuthenticationExceptionForAjax(ex);
			if (res != null) {
				return res;
			}
			
			// Other errors
			return BaseYobidriveController.unrecoverableErrorForAjax(Messages.get("trial.page.error.updatedetails"), ex);
		}
		
		// Check for missing details and return
		if ((firstname == null) || ("".equals(firstname)) ||
			(lastname == null) || ("".equals(lastname)) ||
			(company == null) || ("".equals(company)) ||
			(address == null) || ("".equals(address)) ||
			(zip == null) || ("".equals(zip)) ||
			(city == null) || ("".equals(city)) ||
			(country == null) || ("".equals(country))) {
			// First name, last name, company, address, zip, city and country are required; the VAT
			// number may be empty.
			return BaseYobidriveController.unrecoverableErrorForAjax(Messages.get("trial.page.error.missingdetails"), null);
		}
		
		// Detail are OK. Use voucher.
		try {
			Y3 y3 = BaseYobidriveController.getY3Client();
			// The voucher comes from the session, copied there by parseUserConfiguration, and the
			// flag is true. After success it is blanked, so trial() then redirects to the drives
			// index.
			y3.useVoucher(session("trialvoucher"), true);
			// Remove voucher from session on success 
			session("trialvoucher", "");
			return ok();
		} catch (Y3Exception ex) {
			// UNAUTHORIZED?
			Result res = BaseYobidriveController.handleAuthenticationExceptionForAjax(ex);
			if (res != null) {
				return res;
			}
			
			// Other errors
			if (ex.getErrCode() == -760) {
				return BaseYobidriveController.unrecoverableErrorForAjax(Messages.get("trial.page.error.invalidvoucher"), ex);
			} 
			return BaseYobidriveController.unrecoverableErrorForAjax(Messages.get("trial.page.error.activate"), ex);
		}
	}
	
	/**
	 * OpenIdConnect callback.
	 * Process callback parameters. If "user", user exists and redirect to account page.
	 * If "uuid", pre-requisite checks failed as user does not exist. Display account completion page.
	 */
	public static Result openIdConnect() {
		// Check for SSO Link source of not
		String link = "";
		// Every query parameter in this callback is read the same way: the first value, or an
		// empty string when it is absent or reading fails.
		try {
			String[] ll = request().queryString().get("link");
			if ((ll != null) && (ll.length > 0)) {
				link = ll[0];
			}
		} catch (Exception ex) {
			link = "";
		}
		String linkEmail = "";
		try {
			String[] ll = request().queryString().get("email");
			if ((ll != null) && (ll.length > 0)) {
				linkEmail = ll[0];
			}
		} catch (Exception ex) {
			linkEmail = "";
		}
		boolean redirectToLink = true;
		// Link mode requires both link and email. In that mode every outcome redirects to
		// Links.display with a status string instead of to login.
		if ((link == null) || ("".equals(link)) || (linkEmail == null) || ("".equals(linkEmail))) {
			redirectToLink = false;
		}
		
		// Get OpenId service provider
		String extsvc = "";
		try {
    		String[] ss = request().queryString().get("extsvc");
    		if ((ss != null) && (ss.length > 0)) {
    			extsvc = ss[0];
    		}
		} catch (Exception ex) {
			extsvc = "";
		}
		// Stored now, even on the failure paths below. authenticateInternal clears the session and
		// stores extsvc again only if it is non-empty.
		session("extsvc", extsvc);
		
		// Check log status
		String status = "";
		try {
    		String[] ss = request().queryString().get("status");
    		if ((ss != null) && (ss.length > 0)) {
    			status = ss[0];
    		}
		} catch (Exception ex) {
			status = "";
		}
		// The status must be exactly "success"; any other value, including an empty one, is
		// treated as a failed sign-in.
		if (!"success".equals(status)) {
			if (redirectToLink) {
				return redirect(routes.Links.display(link, linkEmail, "openid_connect_error"));		
			} else {
				flash("error", Messages.get("login.error.openid"));
				return redirect(routes.Application.login());
			}
		}
		
		// Get token
		String token = "";
		try {
    		String[] ss = request().queryString().get("token");
    		if ((ss != null) && (ss.length > 0)) {
    			token = ss[0];
    		}
		} catch (Exception ex) {
			token = "";
		}
		
		// Get UUID
		String uuid = "";
		try {
    		String[] ss = request().queryString().get("uuid");
    		if ((ss != null) && (ss.length > 0)) {
    			uuid = ss[0];
    		}
		} catch (Exception ex) {
			uuid = "";
		}
		// The uuid is checked before the token: a uuid means the account must be completed first,
		// which in link mode is reported with status "created".
		if ((uuid != null) && (!"".equals(uuid))) {
			if (redirectToLink) {
				return redirect(routes.Links.display(link, linkEmail, "created"));		
			} else {
				return redirect(routes.Application.openIdComplete(uuid));
			}
		}
		
		// A token is required from here on; without it the sign-in is treated as failed.
		if ((token == null) || ("".equals(token))) {
			if (redirectToLink) {
				return redirect(routes.Links.display(link, linkEmail, "openid_connect_error"));		
			} else {
				flash("error", Messages.get("login.error.openid"));
				return redirect(routes.Application.login());
			}
		}
		
		// Get backend user reference
		String email = "";
		try {
    		String[] ss = request().queryString().get("user");
    		if ((ss != null) && (ss.length > 0)) {
    			email = ss[0];
    		}
		} catch (Exception ex) {
			email = "";
		}
		// The user parameter becomes the session email and must be present too.
		if ((email == null) || ("".equals(email))) {
			if (redirectToLink) {
				return redirect(routes.Links.display(link, linkEmail, "openid_connect_error"));		
			} else {
				flash("error", Messages.get("login.error.openid"));
				return redirect(routes.Application.login());
			}
		}

		try {
			// Backend call for other checks
			Y3 y3 = BaseYobidriveController.getCustomY3Client(email, token);
			// The configuration is fetched with a custom client built from the email and token; if
			// this call fails, the user is sent back with the OpenID error.
			GetUserConfigurationResult config = y3.getUserConfiguration(false);
			if (redirectToLink) {
				String postLoginUrl = routes.Links.display(link, linkEmail, "openid_connected").url();
				// postlogin is set before authenticateInternal, which reads it before clearing the
				// session, so the user returns to the link page with status "openid_connected".
				session("postlogin", postLoginUrl);
			}
			return Application.authenticateInternal(email, token, config, false, extsvc);
		} catch (Y3Exception ex) {
			if (redirectToLink) {
				return redirect(routes.Links.display(link, linkEmail, "openid_connect_error"));		
			} else {
				flash("error", Messages.get("login.error.openid"));
				return redirect(routes.Application.login());
			}
		}						
	}
	
	/**
	 * External account object, used for form handling
	 */
	@PropertiesEnhancer.GeneratedAccessor
	@PropertiesEnhancer.RewrittenAccessor
	public static class ExternalAccount {
		@PropertiesEnhancer.GeneratedSetAccessor
		@PropertiesEnhancer.GeneratedGetAccessor
		public String uuid; 
		@PropertiesEnhancer.GeneratedSetAccessor
		@PropertiesEnhancer.GeneratedGetAccessor
		public String state; 
		@PropertiesEnhancer.GeneratedSetAccessor
		@PropertiesEnhancer.GeneratedGetAccessor
		public String email; 
		@PropertiesEnhancer.GeneratedSetAccessor
		@PropertiesEnhancer.GeneratedGetAccessor
		public String emailcheck; 
		@PropertiesEnhancer.GeneratedSetAccessor
		@PropertiesEnhancer.GeneratedGetAccessor
		public String firstname;
		@PropertiesEnhancer.GeneratedSetAccessor
		@PropertiesEnhancer.GeneratedGetAccessor
		public String lastname;
		@PropertiesEnhancer.GeneratedSetAccessor
		@PropertiesEnhancer.GeneratedGetAccessor
		public String language;
		@PropertiesEnhancer.GeneratedSetAccessor
		@PropertiesEnhancer.GeneratedGetAccessor
		public String generalconditions;
		@PropertiesEnhancer.GeneratedSetAccessor
		@PropertiesEnhancer.GeneratedGetAccessor
		public String recaptcha_challenge_field;
		@PropertiesEnhancer.GeneratedSetAccessor
		@PropertiesEnhancer.GeneratedGetAccessor
		public String recaptcha_response_field;
		@PropertiesEnhancer.GeneratedSetAccessor
		@PropertiesEnhancer.GeneratedGetAccessor
		public String dc;
		
		@PropertiesEnhancer.GeneratedAccessor
		public String getUuid() {
			return uuid;
		}
		
		@PropertiesEnhancer.GeneratedAccessor
		public void setUuid(String uuid) {
			this.uuid = uuid;
		}
		
		@PropertiesEnhancer.GeneratedAccessor
		public String getState() {
			return state;
		}
		
		@PropertiesEnhancer.GeneratedAccessor
		public void setState(String state) {
			this.state = state;
		}
		
		@PropertiesEnhancer.GeneratedAccessor
		public String getEmail() {
			return email;
		}
		
		@PropertiesEnhancer.GeneratedAccessor
		public void setEmail(String email) {
			this.email = email;
		}

		@PropertiesEnhancer.GeneratedAccessor
		public String getEmailcheck() {
			return emailcheck;
		}

		@PropertiesEnhancer.GeneratedAccessor
		public void setEmailcheck(String emailcheck) {
			this.emailcheck = emailcheck;
		}

		@PropertiesEnhancer.GeneratedAccessor
		public String getFirstname() {
			return firstname;
		}
		
		@PropertiesEnhancer.GeneratedAccessor
		public void setFirstname(String firstname) {
			this.firstname = firstname;
		}

		@PropertiesEnhancer.GeneratedAccessor
		public String getLastname() {
			return lastname;
		}

		@PropertiesEnhancer.GeneratedAccessor
		public void setLastname(String lastname) {
			this.lastname = lastname;
		}

		@PropertiesEnhancer.GeneratedAccessor
		public String getLanguage() {
			return language;
		}

		@PropertiesEnhancer.GeneratedAccessor
		public void setLanguage(String language) {
			this.language = language;
		}

		@PropertiesEnhancer.GeneratedAccessor
		public String getGeneralconditions() {
			return generalconditions;
		}

		@PropertiesEnhancer.GeneratedAccessor
		public void setGeneralconditions(String generalconditions) {
			this.generalconditions = generalconditions;
		}

		@PropertiesEnhancer.GeneratedAccessor
		public String getRecaptcha_challenge_field() {
			return recaptcha_challenge_field;
		}

		@PropertiesEnhancer.GeneratedAccessor
		public void setRecaptcha_challenge_field(String recaptchaChallengeField) {
			recaptcha_challenge_field = recaptchaChallengeField;
		}

		@PropertiesEnhancer.GeneratedAccessor
		public String getRecaptcha_response_field() {
			return recaptcha_response_field;
		}

		@PropertiesEnhancer.GeneratedAccessor
		public void setRecaptcha_response_field(String recaptchaResponseField) {
			recaptcha_response_field = recaptchaResponseField;
		}

		@PropertiesEnhancer.GeneratedAccessor
		public String getDc() {
			return dc;
		}
		
		@PropertiesEnhancer.GeneratedAccessor
		public void setDc(String dc) {
			this.dc = dc;
		}

	}
	
	/**
	 * OpenId external account creation page 
	 * @return
	 */
	public static Result openIdComplete(String uuid) {
		// Loads the pairing by uuid and copies its state, email, names and uuid into the form. The
		// "dc" flash from validate marks a pairing that was just completed. A backend error
		// returns an empty 400.
		Form<ExternalAccount> extAccForm = form(ExternalAccount.class).bindFromRequest();

		try {
			Y3 y3 = BaseYobidriveController.getBasicY3Client();
			GetExternalAccountPairingResult geapr = y3.getExternalAccountPairing(uuid);
			extAccForm.data().put("state", geapr.state);
			extAccForm.data().put("email", geapr.email);
			extAccForm.data().put("firstname", geapr.firstName);
			extAccForm.data().put("lastname", geapr.lastName);
			extAccForm.data().put("uuid", uuid);

			// And access token
			String dc = flash("dc");
			// A null flash value becomes empty so the dc field is never null.
			dc = dc == null ? "" : dc; 
			// A pairing already in state "complete" with no dc goes to login with
			// alreadyvalidated, so the completion page with a token is shown only right after
			// validation.
			if ("".equals(dc) && ("complete".equals(geapr.state))) {
				flash("error", Messages.get("login.error.alreadyvalidated"));
				return redirect(routes.Application.login());
			}
			extAccForm.data().put("dc", dc);
			
			return ok(account_complete.render(extAccForm));
		} catch (Y3Exception ex) {
			return badRequest();
		}
	}
	
	/**
	 * OpenId external account creation with token confirmation.
	 * This actually login and redirect to account.
	 * @return
	 */
	public static Result openIdCompleteDoWithToken() {
		Form<ExternalAccount> extAccForm = form(ExternalAccount.class).bindFromRequest();
		// Reads the dc value posted back from the completion page; without it there is nothing to
		// log in with.
		String tokenAndUserId = extAccForm.data().get("dc");
		if ((tokenAndUserId == null) || ("".equals(tokenAndUserId))) {
			return redirect(routes.Application.login());
		}
		// Split email from token
		String email = "";
		String token = "";
		// The split is at the first "@": "T@U" gives token "T" and email "U", and any further "@"
		// stays in the email. With no "@", or one at index 0, both stay empty.
		int indx = tokenAndUserId.indexOf("@");
		if (indx > 0) {
			token = tokenAndUserId.substring(0, indx);
			email = tokenAndUserId.substring(indx + 1);
		}
		
		try {
			Y3 y3 = BaseYobidriveController.getCustomY3Client(email, token);
			GetUserConfigurationResult config = y3.getUserConfiguration(false);
			// Logs in through the standard path: the first-login check stays on and no extsvc is
			// recorded.
			return Application.authenticateInternal(email, token, config);
		} catch (Y3Exception ex) {
			flash("error", Messages.get("login.error.openid"));
			return redirect(routes.Application.login());
		}
	}
	
	/**
	 * This resends validation email 
	 */
	public static Result openIdResend() {
		Form<ExternalAccount> extAccForm = form(ExternalAccount.class).bindFromRequest();
		String uuid = extAccForm.data().get("uuid");

		String captchaChallenge = extAccForm.data().get("recaptcha_challenge_field");
		String captchaResponse = extAccForm.data().get("recaptcha_response_field");			
		// A captcha failure here gives an error flash and a redirect back to the completion page,
		// not a re-rendered form.
		ReCaptchaResponse reCaptchaResponse = CaptchaUtils.validateCaptchaResponse(ctx().request().remoteAddress(), captchaChallenge, captchaResponse);
		
		if (!reCaptchaResponse.isValid()) {
			flash("error", Messages.get("account.complete.page.captcha.error"));
			return redirect(routes.Application.openIdComplete(uuid));
		}

		try {
			Y3 y3 = BaseYobidriveController.getBasicY3Client();
			// Resends using the uuid with the flag true, where recover passes an email and false.
			y3.resentValidationEmail(uuid, true);
			flash("success", Messages.get("account.complete.page.resend.success"));
		} catch (Y3Exception ex) {
			flash("error", Messages.get("account.complete.page.resend.error"));
		}
		return redirect(routes.Application.openIdComplete(uuid));
	}
	
	/**
	 * OpenId external account creation page  
	 */
	public static Result openIdCompleteDo() {
		Form<ExternalAccount> extAccForm = form(ExternalAccount.class).bindFromRequest();

		String captchaChallenge = extAccForm.data().get("recaptcha_challenge_field");
		String captchaResponse = extAccForm.data().get("recaptcha_response_field");			
		// The captcha is checked first, and a failure re-renders the form with 400.
		ReCaptchaResponse reCaptchaResponse = CaptchaUtils.validateCaptchaResponse(ctx().request().remoteAddress(), captchaChallenge, captchaResponse);
		
		if (!reCaptchaResponse.isValid()) {
			extAccForm.reject("captcha", reCaptchaResponse.getErrorMessage());
			return badRequest(account_complete.render(extAccForm));
		}
		
		String uuid = extAccForm.data().get("uuid");
		String email = extAccForm.data().get("email");
		String emailcheck = extAccForm.data().get("emailcheck");
		String firstname = extAccForm.data().get("firstname");
		String lastname = extAccForm.data().get("lastname");
		String generalconditions = extAccForm.data().get("generalconditions");
		String language = extAccForm.data().get("language");
		
		// Specific Email and Emailcheck terms
		if ((email == null) || ("".equals(email))) {
			extAccForm.reject("email", Messages.get("account.complete.error.email.missing"));
		} else if (!EmailValidator.getInstance().isValid(email)) {
			extAccForm.reject("email", Messages.get("account.complete.error.email.invalid"));
		} else if (!email.equals(emailcheck)) {
			extAccForm.reject("emailcheck", Messages.get("account.complete.error.emailcheck.mismatch"));
		}
		
		// Check for general conditions
		if (!"1".equals(generalconditions)) {
			extAccForm.reject("generalconditions", Messages.get("account.complete.error.conditions.missing"));
		}
		
		// Finish on error if one
		if (extAccForm.hasErrors()) {
			return badRequest(account_complete.render(extAccForm));
		}
		
		try {
			Y3 y3 = BaseYobidriveController.getBasicY3Client();
			// On success the user returns to openIdComplete, which then shows the pairing's new
			// state.
			y3.setExternalAccountPairing(uuid, email, firstname, lastname, language);
			return redirect(routes.Application.openIdComplete(uuid));
		} catch (Y3Exception ex) {
			// -760, -751, -750 and -753 each map to a message on the email field; any other code
			// adds a global error.
			if (ex.getErrCode() == -760) {
				extAccForm.reject("email", Messages.get("account.complete.error.invaliduid"));
			} else if (ex.getErrCode() == -751) {
				extAccForm.reject("email", Messages.get("account.complete.error.email.duplicate"));
			} else if (ex.getErrCode() == -750) {
				extAccForm.reject("email", Messages.get("account.complete.error.email.invalid"));
			} else if (ex.getErrCode() == -753) {
				extAccForm.reject("email", Messages.get("account.complete.error.external.domain"));
			} else {
				extAccForm.reject(Messages.get("account.complete.error"));
			}
			return badRequest(account_complete.render(extAccForm));
		}			
	}
	
	/**
	 * Form for starting an OpenID sign-in: the identifier URL, provider, optional link ids and
	 * domain.
	 */
	@PropertiesEnhancer.GeneratedAccessor
	@PropertiesEnhancer.RewrittenAccessor
	public static class OpenIdRequest {
		@PropertiesEnhancer.GeneratedSetAccessor
		@PropertiesEnhancer.GeneratedGetAccessor
		public String openid_identifier;
		@PropertiesEnhancer.GeneratedSetAccessor
		@PropertiesEnhancer.GeneratedGetAccessor
		public String openid_provider;
		@PropertiesEnhancer.GeneratedSetAccessor
		@PropertiesEnhancer.GeneratedGetAccessor
		public String linkUniversalId;
		@PropertiesEnhancer.GeneratedSetAccessor
		@PropertiesEnhancer.GeneratedGetAccessor
		public String linkUserId;
		@PropertiesEnhancer.GeneratedSetAccessor
		@PropertiesEnhancer.GeneratedGetAccessor
		public String domain;
		
		@PropertiesEnhancer.GeneratedAccessor
		public String getOpenid_identifier() {
			return openid_identifier;
		}
		
		@PropertiesEnhancer.GeneratedAccessor
		public void setOpenid_identifier(String openid_identifier) {
			this.openid_identifier = openid_identifier;
		}
		
		@PropertiesEnhancer.GeneratedAccessor
		public String getOpenid_provider() {
			return openid_provider;
		}
		
		@PropertiesEnhancer.GeneratedAccessor
		public void setOpenid_provider(String openid_provider) {
			this.openid_provider = openid_provider;
		}

		@PropertiesEnhancer.GeneratedAccessor
		public String getLinkUniversalId() {
			return linkUniversalId;
		}

		@PropertiesEnhancer.GeneratedAccessor
		public void setLinkUniversalId(String linkUniversalId) {
			this.linkUniversalId = linkUniversalId;
		}

		@PropertiesEnhancer.GeneratedAccessor
		public String getLinkUserId() {
			return linkUserId;
		}

		@PropertiesEnhancer.GeneratedAccessor
		public void setLinkUserId(String linkUserId) {
			this.linkUserId = linkUserId;
		}

		@PropertiesEnhancer.GeneratedAccessor
		public String getDomain() {
			return domain;
		}

		@PropertiesEnhancer.GeneratedAccessor
		public void setDomain(String domain) {
			this.domain = domain;
		}
	}
	
	/**
	 * OpenId authentication initiate. Redirect to Backend proxy url
	 * @return
	 */
	public static Result openId() {
		Form<OpenIdRequest> openIdRequestForm = form(OpenIdRequest.class).bindFromRequest();
		// The identifier is required; without it the user goes back to login with the OpenID
		// error.
		String url = openIdRequestForm.data().get("openid_identifier");
		if ((url == null) || ("".equals(url))) {
			flash("error", Messages.get("login.error.openid"));
			return redirect(routes.Application.login());
		}
		String linkId = openIdRequestForm.data().get("linkUniversalId");
		String userId = openIdRequestForm.data().get("linkUserId");
		String domain = openIdRequestForm.data().get("domain");
		String provider = openIdRequestForm.data().get("openid_provider");
		String destUrl = Play.application().configuration().getString("yobidrive.urls.openidconsumer");
		// The target is the configured consumer URL. For example, identifier "a b" gives
		// "open_id_url=a+b", because URLEncoder form-encodes a space as "+". The provider is
		// appended whenever it is non-null, even if empty.
		String secUrl = destUrl + "?open_id_url=" + encodeQueryParam(url) + (provider == null ? "" : "&provider=" + encodeQueryParam(provider));
		
		// Add "link" and email if present
		if ((linkId != null) && (!"".equals(linkId))) {
			// The link parameters are added only when non-empty, and linkUserId is sent under the
			// name "email".
			secUrl += "&link=" + encodeQueryParam(linkId);
		}
		if ((userId != null) && (!"".equals(userId))) {
			secUrl += "&email=" + encodeQueryParam(userId);
		}
		if ((domain != null) && (!"".equals(domain))) {
			try {
				// The domain is encoded the same way inline, falling back to the raw value on an
				// exception.
				secUrl += "&domain=" + URLEncoder.encode(domain, "UTF-8");
			} catch (Exception ex) {
				secUrl += "&domain=" + domain;
			}
		}
		
		return redirect(secUrl);
	}

	/**
	 * Returns the raw value if encoding throws; every Java platform must support UTF-8, so that
	 * branch is not expected to run.
	 */
	private static String encodeQueryParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (Exception ex) {
			return value;
		}
	}

	/**
	 * This page is shown on detection of a trial subscription on first login.
	 * @return
	 */
	public static Result welcome() {
		try {
			Y3 y3 = BaseYobidriveController.getY3Client();
			// The drive list is fetched first and its result discarded. Any backend error, here or
			// below, sends the user to the drives index.
			y3.getDriveList();
			
			// Get subscription threshold date, if any
			GetUserConfigurationResult gucr = y3.getUserConfiguration(false);
			if ((gucr.subscription != null) && (gucr.subscription.isTrial)) {
				String subId = gucr.subscription.subscriptionid; 
				// Here a "_" at index 0 also cuts, so an id "_x" gives an empty name suffix. The
				// name is localized but not lowercased, unlike the session copy.
				int subIndx = subId.indexOf("_");
				if (subIndx >= 0) {
					subId = subId.substring(0, subIndx);
				}
				subId = Messages.get("profile.page.subscription.name." + subId);
				String valTo = gucr.subscription.validityTo;
				if (valTo != null) {
					// 'T' becomes a space, 'Z' is removed, and the last three characters are
					// dropped, so a time part "10:30:45Z" ends as "10:30".
					valTo = valTo.replace("T", " ").replace("Z", "");
					valTo = valTo.substring(0, valTo.length() - 3);
					
				}
				return ok(welcome.render(subId, valTo));
			} else {
				return redirect(routes.Drives.index());
			}
		} catch (Y3Exception ex) {
			return redirect(routes.Drives.index());
		}
	}
	
	/**
	 * Builds the JavaScript reverse routes file
	 */
	public static Result javascriptRoutes() {

		// Content ajax JS routes
		response().setContentType("text/javascript");
		// Only the actions listed here get a jsRoutes entry that scripts can call. An Ajax action
		// left off this list cannot be reached through jsRoutes.
		return ok(Routes.javascriptRouter("jsRoutes",
				// Content
				routes.javascript.Content.index(),
				routes.javascript.Content.details(),
				routes.javascript.Content.detailsByUid(),
				routes.javascript.Content.addRemoveMember(),
				routes.javascript.Content.publish(),
				routes.javascript.Content.browseDrive(),
				routes.javascript.Links.createDLLinkAndDownload(),
				routes.javascript.Content.createFolder(),
				routes.javascript.FilesUpload.uploadFile(),
				routes.javascript.FilesDownload.downloadFile(),
				// Drives
				routes.javascript.Drives.index(),
				routes.javascript.Drives.createAjax(),
				routes.javascript.Drives.driveSettingsJson(),
				routes.javascript.Drives.addRemoveMember(),
				routes.javascript.Drives.activateEsafe(),
				routes.javascript.Drives.update(),
				routes.javascript.Drives.deleteDrive(),
				routes.javascript.Drives.deleteDo(),
				// Application
				routes.javascript.Content.checkUploadPossible(),
				routes.javascript.Application.closedSafe(),
				routes.javascript.Application.profileJson(),
				routes.javascript.Application.brandingJson(),
				routes.javascript.Application.brandingLogoUpload(),
				routes.javascript.Application.brandingLogoRemove(),
				routes.javascript.Application.brandingColorsUpdate(),
				routes.javascript.Application.profileUpdate(),
				routes.javascript.Application.passwordUpdate(),
				routes.javascript.Application.voucher(),
				routes.javascript.Application.doTrial(),
				routes.javascript.Application.incompleteProfileDo(),
				// Rename
				routes.javascript.Content.rename(),
				routes.javascript.Content.deleteItem(),
				routes.javascript.Content.deleteItemByPath(),
				routes.javascript.Content.checkEmailsList(),
				// Quick shares
				routes.javascript.Content.quickShareFinalize(),
				routes.javascript.Content.quickSharedItems(),
				routes.javascript.Content.quickSharedItemsContent(),
				routes.javascript.Content.quickSharedItemsAudit(),
				// Search
				routes.javascript.ObjectKeys.follow(),
				routes.javascript.ObjectKeys.followData(),
				routes.javascript.Keys.status(),
				// Admin
				routes.javascript.Admin.userListJSon(),
				routes.javascript.Admin.userAdd(),
				routes.javascript.Admin.userUpd(),
				routes.javascript.Admin.userDel()
				));
	}
	
	/**
	 * Builds message.js JS file
	 */
	public static Result javascriptMessages() {
	    // Generates a script defining window.Messages from the application's message files.
	    return ok(JsMessages.create(Play.application()).generate("window.Messages")).as("application/javascript");
	}
}
