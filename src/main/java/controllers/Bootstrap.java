/*
 * Handles first-time setup by creating an admin account. Both actions call checkEnterpriseMode and
 * fall back to the login page unless it reports that initialization is needed. createAdmin checks
 * the raw form fields, collecting every rejection before answering, then hashes the password and
 * creates the admin through a client built without user credentials, redirecting to a prefilled
 * login on success.
 */
package controllers;

import com.yobidrive.y3.exceptions.Y3Exception;
import com.yobidrive.y3.v1.Y3;

import java.security.MessageDigest;

import org.apache.commons.validator.routines.EmailValidator;

import play.data.Form;
import play.i18n.Messages;
import play.mvc.Result;

import utils.StringUtils;

import views.html.bootstrap;

public class Bootstrap extends BaseYobidriveController {

    public static Result bootstrap() {
    	if (!checkEnterpriseMode()) {
    		return redirect(routes.Application.login());
    	} else {
    		Form<AdminUserForm> accountForm = form(AdminUserForm.class).bindFromRequest();
    		return ok(bootstrap.render(accountForm));
    	}
    }

    public static Result createAdmin() {
    	if (!checkEnterpriseMode()) {
    		return redirect(routes.Application.login());
    	}
    	Form<AdminUserForm> accountForm = form(AdminUserForm.class).bindFromRequest();
    	
    	// Reads the raw submitted map rather than the bound object, so the checks see exactly the
    	// strings that were sent.
    	String email = accountForm.data().get("email");
		if ((email != null) && !"".equals(email)) {
			if (!EmailValidator.getInstance().isValid(email)) {
				accountForm.reject("email", Messages.get("bootstrap.admin.error.email.invalid"));
			}
		} else {
			accountForm.reject("email", Messages.get("bootstrap.admin.error.email.missing"));
		}

    	String password = accountForm.data().get("password");
		if ((password != null) && !"".equals(password)) {
			// Length is checked first, and the confirmation is compared only for passwords of 8 or
			// more characters, so a 7-character password reports just the tooshort error.
			if (password.length() < 8) {
				accountForm.reject("password", Messages.get("bootstrap.admin.error.password.tooshort"));
			} else {
				String passwordCheck = accountForm.data().get("passwordcheck");
				if ((passwordCheck != null) && !"".equals(passwordCheck)) {
					if (!password.equals(passwordCheck)) {
						accountForm.reject("passwordcheck", Messages.get("bootstrap.admin.error.passwordcheck.mismatch"));
					}
				} else {
					accountForm.reject("passwordcheck", Messages.get("bootstrap.admin.error.passwordcheck.missing"));
				}
			}
		} else {
			accountForm.reject("password", Messages.get("bootstrap.admin.error.password.missing"));
		}

    	
    	if (accountForm.hasErrors()) {
			return badRequest(bootstrap.render(accountForm));
		}

        String passwordSha = null;
    	try {
            // The hex form of a SHA-1 digest over the password's UTF-8 bytes is what gets sent,
            // not the password itself; any failure here gives a bare 500.
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            passwordSha = StringUtils.toHexString(md.digest(password.getBytes("UTF-8")));    	    
    	    
    	} catch (Exception ex) {
			return internalServerError();
    	}
    	
		try {
			Y3 client = getBasicY3Client();
			client.addUser(email, null, null, passwordSha, "admin");
			flash("success", Messages.get("bootstrap.admin.success"));
			return redirect(routes.Application.loginPrefill(email));
		} catch (Y3Exception ex) {
			// -750 is attached to the email field, every other code becomes a form-wide error, and
			// the form is shown again with a 400.
			if (ex.getErrCode() == -750) {
				accountForm.reject("email", Messages.get("bootstrap.admin.error.blacklisted"));
			} else {
				accountForm.reject(Messages.get("bootstrap.admin.error.create"));
			}
			return badRequest(bootstrap.render(accountForm));
		}
	
    }

    public static class AdminUserForm {
    	public String email;
    	public String password;
    	public String passwordcheck;
    }

}
