/*
 * Lets a signed-in user submit a public key in PEM form to attach to the account. migrate only
 * shows the form. migratePK checks the pkpem field and calls requestAttach with it. It then clears
 * the requiresmigration session flag and shows the request id, pin and security code.
 */
package controllers;

import com.yobidrive.y3.exceptions.Y3Exception;
import com.yobidrive.y3.v1.Y3;
import com.yobidrive.y3.v1.model.RequestPairingResult;

import play.data.Form;
import play.i18n.Messages;
import play.mvc.Result;
import play.mvc.Security;

/**
 * Moves the user's key to a new public key when the account requires it.
 */
@Security.Authenticated(Secured.class)
public class PKMigration extends BaseYobidriveController {

    public static Result migrate() {
        Form<Keys.Rescue> migrateForm = form(Keys.Rescue.class).bindFromRequest();
        return ok(views.html.pkmigration.render(migrateForm));
    }

    public static Result migratePK() {
        Form<Keys.Rescue> migrateForm = form(Keys.Rescue.class).bindFromRequest();
        String pkPem = migrateForm.data().get("pkpem");

        // A missing or empty key is rejected before any client call, re-rendering the form with
        // status 400.
        if(pkPem==null || "".equals(pkPem)) {
            migrateForm.reject(Messages.get("keys.rescue.page.error.missingpk"));
            return badRequest(views.html.pkmigration.render(migrateForm));
        }

        try {
            Y3 client = getY3Client();
            RequestPairingResult pairingResult = client.requestAttach(getPairingRequestFriendlyLabel(), pkPem);
            // Cleared only after requestAttach returns without an exception, so a failed attach
            // leaves the session flag in place.
            session().remove("requiresmigration");
            return ok(views.html.keys_attach.render(pairingResult.requestId, pairingResult.requestPin, pairingResult.securityCode, false, true));
        }
        catch(Y3Exception ex) {
            Result defaultResult = handleAuthenticationException(ex);
            if(defaultResult!=null)
                return defaultResult;

            // Non-authentication failures keep the user on the same form with an attach error.
            migrateForm.reject(Messages.get("keys.rescue.page.error.attach"));
            return badRequest(views.html.pkmigration.render(migrateForm));
        }
    }

}
