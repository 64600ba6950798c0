/*
 * Serves the enterprise user-administration page and the JSON calls behind it, which list, add,
 * update and delete users through a Y3 client from the base controller. The page is gated on
 * session flags that the base controller's checkEnterpriseMode stores. Each JSON action binds
 * UserAdminForm from the request, requires a non-empty email, makes one remote call and answers
 * with the JSON string "OK". On a Y3Exception, each action first asks
 * handleAuthenticationExceptionForAjax for a 401 or 403, and only when that returns null does it
 * map the error code to an action-specific message in a 400 JSON body.
 */
package controllers;

import com.yobidrive.y3.exceptions.Y3Exception;
import com.yobidrive.y3.v1.Y3;
import com.yobidrive.y3.v1.model.GetUserListResult;

import org.apache.commons.validator.routines.EmailValidator;

import play.data.Form;
import play.i18n.Messages;
import play.libs.Json;
import play.mvc.Result;
import play.mvc.Security;

import views.html.admin_user;

/**
 * Play's Security.Authenticated runs the Secured authenticator before every action in this class,
 * so these methods only see requests it lets through.
 */
@Security.Authenticated(Secured.class)
public class Admin extends BaseYobidriveController {

    /**
     * Both session values must match. A missing value gives null, and "1".equals(null) is false,
     * so a session without the isenterprise or role entry is denied and sent to the error page
     * through a flash redirect rather than a JSON error.
     */
    public static Result userAdministration() {
        if (!"1".equals(session("isenterprise")) || !"admin".equals(session("role"))) {
            return unrecoverableError(Messages.get("admin.user.noaccess"), null);
        } else {
            return ok(admin_user.render());
        }
    }

    /**
     * Only the users field of the remote result is serialized, so the browser receives that list
     * and no other field of GetUserListResult.
     */
    public static Result userListJSon() {
        try {
            Y3 client = getY3Client();
            GetUserListResult userListResult = client.getUserList();
            return ok(Json.toJson(userListResult.users));
        } catch (Y3Exception ex) {
            // A non-null result means the code was an authentication or closed-safe code and
            // already carries a 401 or 403; null leaves the mapping below to this action.
            Result defaultResult = handleAuthenticationExceptionForAjax(ex);
            if (defaultResult != null) {
                return defaultResult;
            } else {
                if (ex.getErrCode() == -600) {
                    return unrecoverableErrorForAjax(Messages.get("admin.user.noaccess"), ex);
                } else {
                    return unrecoverableErrorForAjax(Messages.get("admin.user.list.error"), ex);
                }
            }
        }
    }

    /**
     * Email is checked for presence before format, so an empty field gets the missing message
     * rather than the invalid one, while a value such as "user@" reaches EmailValidator and gets
     * the invalid message.
     */
    public static Result userAdd() {
        Form<UserAdminForm> userForm = form(UserAdminForm.class).bindFromRequest();
        try {
            String email = userForm.get().email;
            if (email == null || "".equals(email)) {
                return unrecoverableErrorForAjax(Messages.get("admin.user.error.email.missing"), null);
            } else if (!EmailValidator.getInstance().isValid(email)) {
                return unrecoverableErrorForAjax(Messages.get("admin.user.error.email.invalid"), null);
            }
            Y3 client = getY3Client();
            // The fourth argument, which Bootstrap.createAdmin fills with a password hash, is sent
            // as null here, so no password value goes with the new user.
            client.addUser(email, userForm.get().firstname, userForm.get().lastname, null, userForm.get().role);
            return ok(Json.toJson("OK"));
        } catch (Y3Exception ex) {
            Result defaultResult = handleAuthenticationExceptionForAjax(ex);
            if (defaultResult != null) {
                return defaultResult;
            } else {
                // Besides -600, the codes -542, -751, -753 and -750 each get their own message
                // key; any other code falls through to admin.user.error.create.
                if (ex.getErrCode() == -600) {
                    return unrecoverableErrorForAjax(Messages.get("admin.user.noaccess"), ex);
                } else if (ex.getErrCode() == -542) {
                    return unrecoverableErrorForAjax(Messages.get("admin.user.error.disallowed"), ex);                
                } else if (ex.getErrCode() == -751) {
                    return unrecoverableErrorForAjax(Messages.get("admin.user.error.email.duplicate"), ex);                
				} else if (ex.getErrCode() == -753) {
                    return unrecoverableErrorForAjax(Messages.get("admin.user.error.external.domain"), ex);                                    
				} else if (ex.getErrCode() == -750) {
                    return unrecoverableErrorForAjax(Messages.get("admin.user.error.email.blacklisted"), ex);                                    
                } else {
                    return unrecoverableErrorForAjax(Messages.get("admin.user.error.create"), ex);
                }
            }
        }
    }

    /**
     * Unlike userAdd, the email is only checked for being non-empty, not for format, before it is
     * sent with firstname, lastname and role.
     */
    public static Result userUpd() {
        Form<UserAdminForm> userForm = form(UserAdminForm.class).bindFromRequest();
        try {
            String email = userForm.get().email;
            if (email == null || "".equals(email)) {
                return unrecoverableErrorForAjax(Messages.get("admin.user.error.email.missing"), null);
            }
            Y3 client = getY3Client();
            client.updUser(email, userForm.get().firstname, userForm.get().lastname, userForm.get().role);
            return ok(Json.toJson("OK"));
        } catch (Y3Exception ex) {
            Result defaultResult = handleAuthenticationExceptionForAjax(ex);
            if (defaultResult != null) {
                return defaultResult;
            } else {
                // Update adds -760 and -720 to the mappings shared with userAdd and has no -542
                // case; anything unlisted gets admin.user.error.update.
                if (ex.getErrCode() == -600) {
                    return unrecoverableErrorForAjax(Messages.get("admin.user.noaccess"), ex);
                } else if (ex.getErrCode() == -751) {
                    return unrecoverableErrorForAjax(Messages.get("admin.user.error.email.duplicate"), ex);                
				} else if (ex.getErrCode() == -753) {
                    return unrecoverableErrorForAjax(Messages.get("admin.user.error.external.domain"), ex);                                    
				} else if (ex.getErrCode() == -750) {
                    return unrecoverableErrorForAjax(Messages.get("admin.user.error.email.blacklisted"), ex);                    
				} else if (ex.getErrCode() == -760) {
                    return unrecoverableErrorForAjax(Messages.get("admin.user.error.email.notfound"), ex);                    
				} else if (ex.getErrCode() == -720) {
                    return unrecoverableErrorForAjax(Messages.get("admin.user.error.selfadmin"), ex);                    
                } else {
                    return unrecoverableErrorForAjax(Messages.get("admin.user.error.update"), ex);
                }
            }
        }
    }

    /**
     * Only the email from the bound form is used; any name or role fields in the request play no
     * part in the delete call.
     */
    public static Result userDel() {
        Form<UserAdminForm> userForm = form(UserAdminForm.class).bindFromRequest();
        try {
            String email = userForm.get().email;
            if (email == null || "".equals(email)) {
                return unrecoverableErrorForAjax(Messages.get("admin.user.error.email.missing"), null);
            }
            Y3 client = getY3Client();
            client.delUser(email);
            return ok(Json.toJson("OK"));
        } catch (Y3Exception ex) {
            Result defaultResult = handleAuthenticationExceptionForAjax(ex);
            if (defaultResult != null) {
                return defaultResult;
            } else {
                if (ex.getErrCode() == -600) {
                    return unrecoverableErrorForAjax(Messages.get("admin.user.noaccess"), ex);
                } else {
                    return unrecoverableErrorForAjax(Messages.get("admin.user.error.delete"), ex);
                }
            }
        }
    }

    /**
     * Play binds request parameters to these public fields by matching name, so the browser must
     * send email, firstname, lastname and role under exactly those names; the accessors expose the
     * same fields as bean properties.
     */
    public static class UserAdminForm {

        public String email;
        public String firstname;
        public String lastname;
        public String createdTs;
        public String role;

        public String getEmail() { return email; }
        public void setEmail(String email) { this.email = email; }
        public String getFirstname() { return firstname; }
        public void setFirstname(String firstname) { this.firstname = firstname; }
        public String getLastname() { return lastname; }
        public void setLastname(String lastname) { this.lastname = lastname; }
        public String getCreatedTs() { return createdTs; }
        public void setCreatedTs(String createdTs) { this.createdTs = createdTs; }
        public String getRole() { return role; }
        public void setRole(String role) { this.role = role; }
    }
}
