/*
 * Play controller actions for the signed-in user's drives: listing them with branding, the create
 * page and its POST and AJAX forms, policy configuration, reading and updating settings, turning
 * on esafe, adding or removing owners and esafe keys, and deletion. Each action gets a Y3 client,
 * scoped to the drive id when one is known, makes one or two Y3 calls and renders a view,
 * redirects, or returns JSON or an empty OK. A successful create redirects to configureForm, which
 * fills in policy defaults; configure then reads the same CreateDrive fields and updates the
 * drive. Every Y3Exception first goes to an authentication handler, then known error codes are
 * mapped to message keys.
 */
package controllers;

import com.yobidrive.y3.exceptions.Y3Exception;
import com.yobidrive.y3.v1.Y3;
import com.yobidrive.y3.v1.model.GetBrandingResult;
import com.yobidrive.y3.v1.model.GetDriveDetailsResult;
import com.yobidrive.y3.v1.model.GetUserConfigurationResult;
import com.yobidrive.y3.v1.model.KeyValue;
import com.yobidrive.y3.v1.model.ManageMemberResult;

import java.util.List;

import models.Branding;
import models.Drive;

import play.data.Form;
import play.i18n.Messages;
import play.libs.Json;
import play.mvc.Result;
import play.mvc.Security;

import utils.StringUtils;

/**
 * Play runs the Secured authenticator before every action in this class.
 */
@Security.Authenticated(Secured.class)
public class Drives extends BaseYobidriveController {

	/**
	 * Lists the user's drives and sets two flags for the view. A drive whose relation is exactly
	 * "payer" sets hasOnePayedDrive; any other relation, null included, sets hasOneSharedDrive.
	 * For example, relations ["payer", "owner"] set both flags, and an empty list leaves both
	 * false.
	 */
	public static Result index() {
		try {

			Y3 client = getY3Client();

			List<Drive> driveList = Drive.listDrives(client);

			boolean hasOnePayedDrive = false;
			boolean hasOneSharedDrive = false;
			for (Drive drive : driveList) {
				if ("payer".equals(drive.getRelation())) {
					hasOnePayedDrive = true;
				} else {
					hasOneSharedDrive = true;
				}
			}

			GetBrandingResult gbr = client.getBranding("");
			Branding branding = new Branding();
			branding.setBigLogoUrl(gbr.bigLogoUrl);
			// cssValues may be null. Entries with a null or empty value, or with a key other than
			// the three listed here, are skipped, so those Branding setters are never called for
			// them.
			if (gbr.cssValues != null) {
				for (KeyValue kv : gbr.cssValues) {
					if (kv.value != null && !"".equals(kv.value)) {
						if ("cssBackgroundColor".equals(kv.key)) {
							branding.setCssBackgroundColor(kv.value);
						} else if ("cssHeaderColor".equals(kv.key))
							branding.setCssHeaderColor(kv.value);
						else if ("cssFontColor".equals(kv.key))
							branding.setCssFontColor(kv.value);
					}
				}
			}

			return ok(views.html.drivelist.render(driveList, hasOnePayedDrive, hasOneSharedDrive, branding));
		} catch (Y3Exception ex) {
			// The authentication handler gets the first chance at the exception. A non-null result
			// from it is returned as is; otherwise the user sees the generic list error page.
			Result defaultResult = handleAuthenticationException(ex);
			if (defaultResult != null)
				return defaultResult;
			return unrecoverableError(Messages.get("drivelist.error"), ex);
		}

	}

	/**
	 * Form bean bound from request parameters of the same names. The actions below mostly read the
	 * raw data() map rather than the bound fields, so every value arrives as a possibly null
	 * string.
	 */
	public static class CreateDrive {
		public String driveId;
		public String driveName;
		public String language;
		public String mailpolicy;
		public String publishpolicy;
		public String downloadpolicy;
		public String esafemode;

		public String getDriveId() {
			return driveId;
		}

		public void setDriveId(String driveId) {
			this.driveId = driveId;
		}

		public String getDriveName() {
			return driveName;
		}

		public void setDriveName(String driveName) {
			this.driveName = driveName;
		}

		public String getLanguage() {
			return language;
		}

		public void setLanguage(String language) {
			this.language = language;
		}

		public String getMailpolicy() {
			return mailpolicy;
		}

		public void setMailpolicy(String mailpolicy) {
			this.mailpolicy = mailpolicy;
		}

		public String getPublishpolicy() {
			return publishpolicy;
		}

		public void setPublishpolicy(String publishpolicy) {
			this.publishpolicy = publishpolicy;
		}

		public String getDownloadpolicy() {
			return downloadpolicy;
		}

		public void setDownloadpolicy(String downloadpolicy) {
			this.downloadpolicy = downloadpolicy;
		}

		public String getEsafemode() {
			return esafemode;
		}

		public void setEsafemode(String esafemode) {
			this.esafemode = esafemode;
		}

	}

	/**
	 * Renders the configuration page. Drive id and esafe flag come from the route and overwrite
	 * any posted values. Empty policies get defaults: mail "all"; publish "auto", or
	 * "manual_owners" when esafeMode is "1"; download "15", or "0" when esafeMode is "1". Example:
	 * esafeMode "1" with nothing posted gives all / manual_owners / 0.
	 */
	public static Result configureForm(String id, String esafeMode) {
		Form<CreateDrive> createForm = form(CreateDrive.class).bindFromRequest();

		createForm.data().put("driveId", id);
		createForm.data().put("esafemode", esafeMode);

		String mp = createForm.data().get("mailpolicy");
		if (mp == null || "".equals(mp))
			createForm.data().put("mailpolicy", "all");

		String pp = createForm.data().get("publishpolicy");
		// The unbraced else belongs to the inner if, so neither publish default is applied when a
		// publish policy was already posted.
		if (pp == null || "".equals(pp))
			if (!"1".equals(esafeMode))
				createForm.data().put("publishpolicy", "auto");
			else
				createForm.data().put("publishpolicy", "manual_owners");

		String dp = createForm.data().get("downloadpolicy");
		if (dp == null || "".equals(dp)) {
			if ("1".equals(esafeMode))
				createForm.data().put("downloadpolicy", "0");
			else
				createForm.data().put("downloadpolicy", "15");
		}
		
		return ok(views.html.driveconfigure.render(createForm, id, esafeMode));
	}

	public static Result configure() {
		Form<CreateDrive> createForm = form(CreateDrive.class).bindFromRequest();

		String id = createForm.data().get("driveId");
		String lang = createForm.data().get("language");
		String mailPolicy = createForm.data().get("mailpolicy");
		String publishPolicy = createForm.data().get("publishpolicy");
		String downloadPolicy = createForm.data().get("downloadpolicy");

		// The upper-cased id is the one used for the client, the update and the redirect.
		id = id.toUpperCase();

		try {
			Y3 client = getY3Client(id);
			// The name argument is null; only the language and the three policies come from the
			// form.
			client.updateDrive(id, null, lang, mailPolicy, publishPolicy, downloadPolicy);
			return redirect(routes.Content.browseDrive(id));
		} catch (Y3Exception ex) {
			Result defaultResult = handleAuthenticationException(ex);
			if (defaultResult != null)
				return defaultResult;
			return unrecoverableError(Messages.get("drive.settings.page.details.error"), ex);
		}

	}

	/**
	 * 
	 * Drive Create Page
	 * 
	 * 
	 */
	public static Result createForm() {

		// Enterprise users may only create drives as admin or drive creator
		if ("1".equals(session().get("isenterprise")) && !("admin".equals(session().get("role"))) && !("drivecreator".equals(session().get("role"))))
			return unrecoverableError(Messages.get("admin.user.noaccess"), null);

		// Declared outside the try so it can be read below; the catch always returns, so gucr is
		// assigned by the time it is used.
		GetUserConfigurationResult gucr;
		try {
			Y3 client = getY3Client();
			gucr = client.getUserConfiguration(false);

			Application.parseUserConfiguration(gucr);

		} catch (Y3Exception ex) {
			Result defaultResult = handleAuthenticationException(ex);
			if (defaultResult != null)
				return defaultResult;
			return unrecoverableError(Messages.get("drivecreate.page.error.listkey"), ex);
		}

		// The create page is shown only when the configuration's complete field is "1"; otherwise
		// the user is redirected to the incomplete-profile page with "createdrive".
		if ("1".equals(gucr.complete)) {
			Form<CreateDrive> createForm = form(CreateDrive.class).bindFromRequest();
			// The view gets "init", unless the session is enterprise and esafesupport isn't "1",
			// in which case it gets "0".
			String mode = "init";
			if ("1".equals(session().get("isenterprise")) && !"1".equals(session().get("esafesupport")))
				mode = "0";
			return ok(views.html.drivecreate.render(createForm, mode));
		}

		return redirect(routes.Application.incompleteProfile("createdrive"));
	}

	/**
	 * 
	 * Drive Create POST
	 * 
	 * 
	 */
	public static Result create() {
		// Handles the create POST. A missing id re-renders the form with a flash error and a 200
		// status. The esafe flag is true only for the string "1". On success it redirects to
		// configureForm, passing esafe through unchanged even when it is null.
		Form<CreateDrive> createForm = form(CreateDrive.class).bindFromRequest();

		String id = createForm.data().get("driveId");
		String name = createForm.data().get("driveName");

		String esafe = createForm.data().get("esafemode");

		if (id == null || "".equals(id)) {
			flash("error", Messages.get("drivecreate.page.error.missingid"));
			return ok(views.html.drivecreate.render(createForm, esafe));
		}

		try {

			Y3 client = getY3Client();
			client.createDrive(id, name, null, null, null, ("1".equals(esafe)));

			flash("success", Messages.get("drivecreate.page.success"));
			return redirect(routes.Drives.configureForm(id, esafe));

		} catch (Y3Exception ex) {
			Result defaultResult = handleAuthenticationException(ex);
			if (defaultResult != null)
				return defaultResult;
			// Known error codes each select their own flash message; any other code gets the
			// generic create error.
			if (ex.getErrCode() == -760) {
				flash("error", Messages.get("drivecreate.page.error.invalidid"));
			} else if (ex.getErrCode() == -650) {
				flash("error", Messages.get("drivecreate.page.error.duplicate"));
			} else if (ex.getErrCode() == -540) {
				flash("error", Messages.get("drivecreate.page.error.nocredits"));
				// Only the -540 case also sets the nosub flash value.
				flash("nosub", "1");
			} else if (ex.getErrCode() == -530) {
				flash("error", Messages.get("drivecreate.page.error.nouserkey"));
			} else {
				flash("error", Messages.get("drivecreate.page.error"));
			}
		}
		// Reached only after a failed create that the authentication handler did not take over; it
		// shows the form again with the flash error.
		return ok(views.html.drivecreate.render(createForm, esafe));
	}

	/**
	 * 
	 * Drive Create POST AJAX
	 * 
	 * 
	 */
	public static Result createAjax() {
		// AJAX variant of create. It returns an empty 200 on success and maps the same error codes
		// to an error response instead of flash values, without the nosub flag.
		Form<CreateDrive> createForm = form(CreateDrive.class).bindFromRequest();

		String id = createForm.data().get("driveId");
		String name = createForm.data().get("name");

		String esafe = createForm.data().get("esafemode");

		if (id == null || "".equals(id)) {
			return unrecoverableErrorForAjax(Messages.get("drivecreate.page.error.missingid"), null);
		}

		try {

			Y3 client = getY3Client();
			client.createDrive(id, name, null, null, null, ("1".equals(esafe)));

			return ok();

		} catch (Y3Exception ex) {
			Result defaultResult = handleAuthenticationExceptionForAjax(ex);
			if (defaultResult != null)
				return defaultResult;
			// Every branch below overwrites this initial value.
			String message = "";
			if (ex.getErrCode() == -760) {
				message = Messages.get("drivecreate.page.error.invalidid");
			} else if (ex.getErrCode() == -650) {
				message = Messages.get("drivecreate.page.error.duplicate");
			} else if (ex.getErrCode() == -540) {
				message = Messages.get("drivecreate.page.error.nocredits");
			} else if (ex.getErrCode() == -530) {
				message = Messages.get("drivecreate.page.error.nouserkey");
			} else {
				message = Messages.get("drivecreate.page.error");
			}
			return unrecoverableErrorForAjax(message, null);
		}
	}

	/**
	 * Updates a drive from route parameters and returns an empty 200. Error code -600 gets its own
	 * no-access message; every other error gets the generic settings message.
	 */
	public static Result update(String driveId, String name, String language, String mailPolicy, String publishPolicy, String downloadPolicy) {
		try {
			Y3 client = getY3Client(driveId);
			client.updateDrive(driveId, name, language, mailPolicy, publishPolicy, downloadPolicy);
			return ok();
		} catch (Y3Exception ex) {
			Result defaultResult = handleAuthenticationExceptionForAjax(ex);
			if (defaultResult != null)
				return defaultResult;

			if (ex.getErrCode() == -600) {
				return unrecoverableErrorForAjax(Messages.get("drive.settings.page.details.error.noaccess"), ex);
			}

			return unrecoverableErrorForAjax(Messages.get("drive.settings.page.details.error"), ex);
		}

	}

	/**
	 * Renders the settings page with only the drive id; no Y3 call is made here.
	 */
	public static Result driveSettings(String drive) {
		return ok(views.html.drivesettings.render(drive));
	}

	/**
	 * Returns the drive details serialized by Play's Json helper.
	 */
	public static Result driveSettingsJson(String drive) {
		try {
			Y3 client = getY3Client(drive);
			GetDriveDetailsResult gddr = client.getDriveDetails(drive);
			return ok(Json.toJson(gddr));
		} catch (Y3Exception ex) {
			Result defaultResult = handleAuthenticationExceptionForAjax(ex);
			if (defaultResult != null)
				return defaultResult;

			if (ex.getErrCode() == -600) {
				return unrecoverableErrorForAjax(Messages.get("drive.settings.page.error.noaccess"), ex);
			}

			return unrecoverableErrorForAjax(Messages.get("drive.settings.page.error"), ex);
		}

	}

	/**
	 * Turns on esafe for a drive. Codes -600, -650 and -530 each select their own message; any
	 * other code gets the generic one.
	 */
	public static Result activateEsafe(String drive) {
		try {
			Y3 client = getY3Client(drive);
			client.activateSafe(drive);
			return ok();
		} catch (Y3Exception ex) {
			Result defaultResult = handleAuthenticationExceptionForAjax(ex);
			if (defaultResult != null)
				return defaultResult;

			if (ex.getErrCode() == -600) {
				return unrecoverableErrorForAjax(Messages.get("drive.settings.page.esafe.activate.error.noaccess"), ex);
			}
			if (ex.getErrCode() == -650) {
				return unrecoverableErrorForAjax(Messages.get("drive.settings.page.esafe.activate.error.alreadyactive"), ex);
			}
			if (ex.getErrCode() == -530) {
				return unrecoverableErrorForAjax(Messages.get("drive.settings.page.esafe.activate.error.nouserkey"), ex);
			}
			return unrecoverableErrorForAjax(Messages.get("drive.settings.page.esafe.acticate.error"), ex);
		}

	}

	/**
	 * Adds or removes owners or esafe keys. A bad method or member type throws -740, which no
	 * branch below maps, so it ends in the generic error. Message keys embed memberType and always
	 * use ".add.", for example "drive.settings.page.owners.add.error.noemails", even on removal.
	 */
	public static Result addRemoveMember(String drive, String method, String memberType, String members) {
		try {
			// Method is either "add" or "remove"
			if (!"add".equals(method) && !"remove".equals(method))
				throw new Y3Exception(-740);
			// Member type is either "owners" or "esafe.keys"
			if (!"owners".equals(memberType) && !"esafe.keys".equals(memberType))
				throw new Y3Exception(-740);

			if (members == null || "".equals(members))
				return unrecoverableErrorForAjax(Messages.get("drive.settings.page." + memberType + ".add.error.noemails"), null);

			members = members.replaceAll(";", ",");
			String[] membersArray = StringUtils.splitString(members, ",");
			if (membersArray == null || membersArray.length == 0)
				return unrecoverableErrorForAjax(Messages.get("drive.settings.page." + memberType + ".add.error.noemails"), null);

			// A non-empty result lists the rejected addresses and is passed as the message
			// argument; no Y3 call is made in that case.
			String invalidEmails = StringUtils.validateEmailList(membersArray);
			if (invalidEmails != null && !"".equals(invalidEmails))
				return unrecoverableErrorForAjax(Messages.get("drive.settings.page." + memberType + ".add.error.invalidemail", invalidEmails), null);

			Y3 client = getY3Client(drive);
			ManageMemberResult manageMemberResult = null;

			// Both values were checked above, so exactly one of these four branches runs.
			if ("add".equals(method) && "owners".equals(memberType))
				manageMemberResult = client.addOwners(drive, membersArray);
			else if ("add".equals(method) && "esafe.keys".equals(memberType))
				manageMemberResult = client.programUserKey(drive, membersArray);
			else if ("remove".equals(method) && "owners".equals(memberType))
				manageMemberResult = client.removeOwners(drive, membersArray);
			else if ("remove".equals(method) && "esafe.keys".equals(memberType))
				manageMemberResult = client.revokeUserKey(drive, membersArray);

			return ok(Json.toJson(manageMemberResult));
		} catch (Y3Exception ex) {
			Result defaultResult = handleAuthenticationExceptionForAjax(ex);
			if (defaultResult != null)
				return defaultResult;
			if (ex.getErrCode() == -600) {
				return unrecoverableErrorForAjax(Messages.get("drive.settings.page." + memberType + ".add.error.noaccess"), ex);
			}
			if (ex.getErrCode() == -750) {
				return unrecoverableErrorForAjax(Messages.get("drive.settings.page." + memberType + ".add.error.selfremove"), ex);
			}
			if (ex.getErrCode() == -540) {
				return unrecoverableErrorForAjax(Messages.get("drive.settings.page." + memberType + ".add.error.nocredits"), ex);
			}

			return unrecoverableErrorForAjax(Messages.get("drive.settings.page." + memberType + ".add.error"), ex);
		}

	}

	/**
	 * Shows the delete confirmation page, or redirects to the drive list when the details say the
	 * drive can't be deleted. The isEmpty flag is passed to the view.
	 */
	public static Result deleteDrive(String drive) {
		try {
			Y3 client = getY3Client(drive);
			GetDriveDetailsResult gddr = client.getDriveDetails(drive);
			if (!gddr.canDelete) {
				return redirect(routes.Drives.index());
			}
			return ok(views.html.drivedelete.render(drive, gddr.isEmpty));

		} catch (Y3Exception ex) {
			Result defaultResult = handleAuthenticationException(ex);
			if (defaultResult != null)
				return defaultResult;
			return unrecoverableError(Messages.get("drive.delete.page.error"), ex);
		}
	}

	/**
	 * Deletes the drive named by the posted driveId and returns an empty 200. Codes -600 and -660
	 * get specific messages.
	 */
	public static Result deleteDo() {

		Form<CreateDrive> createForm = form(CreateDrive.class).bindFromRequest();
		String id = createForm.data().get("driveId");

		try {
			Y3 client = getY3Client(id);
			client.deleteDrive(id);
			return ok();
		} catch (Y3Exception ex) {
			Result defaultResult = handleAuthenticationExceptionForAjax(ex);
			if (defaultResult != null)
				return defaultResult;
			if (ex.getErrCode() == -600) {
				return unrecoverableErrorForAjax(Messages.get("drive.delete.page.error.noaccess"), ex);
			}
			if (ex.getErrCode() == -660) {
				return unrecoverableErrorForAjax(Messages.get("drive.delete.page.error.notempty"), ex);
			}
			return unrecoverableErrorForAjax(Messages.get("drive.delete.page.error"), ex);
		}

	}

}
