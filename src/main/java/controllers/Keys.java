/*
 * Serves the signed-in user's key pages: listing keys, the add menu, attaching a new device,
 * creating a backup key, rescuing a key from a PEM public key, and polling pairing status. Every
 * page action except status first sends the user to the migration page when the session flag
 * requiresmigration is "1". attach, backup and rescuePK each start a pairing with a different Y3
 * call and render the same keys_attach view with the request id, pin and security code. The
 * browser then polls status while it waits, and backupDo finalizes a backup pairing. Any
 * Y3Exception goes first to the shared authentication handler, and only a null result from it
 * leads to a page-specific error.
 */
package controllers;

import com.yobidrive.y3.exceptions.Y3Exception;
import com.yobidrive.y3.v1.Y3;
import com.yobidrive.y3.v1.model.FinalizePairingResult;
import com.yobidrive.y3.v1.model.GetPairingStatusResult;
import com.yobidrive.y3.v1.model.RequestPairingResult;

import java.util.List;

import models.EKey;

import play.data.Form;
import play.i18n.Messages;
import play.libs.Json;
import play.mvc.Result;
import play.mvc.Security;

/**
 * Controller operating on user's keys
 */
@Security.Authenticated(Secured.class)
public class Keys extends BaseYobidriveController {

    /**
     * Lists all keys associated to the current user and displays the corresponding page.
     */
    public static Result list() {
        // This check opens each page action: while the session flag requiresmigration is "1", the
        // user is redirected before any Y3 call is made.
        if("1".equals(session("requiresmigration")))
            return redirect(routes.PKMigration.migrate());
        
        try {
            Y3 client = getY3Client();        
            List<EKey> keyList = EKey.listKeys(client);
            
            // A key counts as a backup only when getIsbackup() returns exactly "1"; any other
            // value, null included, counts as installed. Flags "1" and "0" set both booleans, and
            // a null or empty list leaves both false.
            boolean hasBackupKey = false;
            boolean hasInstalledKey = false;
            if(keyList!=null) {
        	for(EKey key : keyList) {
        	    if("1".equals(key.getIsbackup()))
        		hasBackupKey = true;
        	    else
        		hasInstalledKey = true;
        	}
            }
            // The results are stored in the session as "1"/"0" so other requests can read the key
            // state without listing keys again; backupDo also sets hasbackupkey.
            session("haskeyinstalled", hasInstalledKey ? "1" : "0");
            session("hasbackupkey", hasBackupKey ? "1" : "0");
            
            return ok(views.html.keys.render(keyList, hasInstalledKey));
        }
        catch(Y3Exception ex) {
            // Authentication failures go to the shared handler first; only when it returns null is
            // the error shown as unrecoverable.
            Result defaultResult = handleAuthenticationException(ex);
            if(defaultResult!=null)
                return defaultResult;
            
            return unrecoverableError(Messages.get("keys.list.error"), ex);
        }
    }

    /**
     * Display the add keys menu
     */
    public static Result add() {
        if("1".equals(session("requiresmigration")))
            return redirect(routes.PKMigration.migrate());
        
        // This uses the same classification as list(), but the flags only feed the add-menu view
        // and are not written to the session.
        try {
            Y3 client = getY3Client();        
            List<EKey> keyList = EKey.listKeys(client);

            boolean hasBackupKey = false;
            boolean hasInstalledKey = false;
            if(keyList!=null) {
                for(EKey key : keyList) {
                    if("1".equals(key.getIsbackup()))
                	hasBackupKey = true;
                    else
                	hasInstalledKey = true;
                }
            }
            return ok(views.html.keys_add.render(hasBackupKey, hasInstalledKey));
        }
        catch(Y3Exception ex) {
            Result defaultResult = handleAuthenticationException(ex);
            if(defaultResult!=null)
        	return defaultResult;
            
            return unrecoverableError(Messages.get("keys.list.error"), ex);
        }
    }

    /**
     * Form definition for the Rescue page
     */
    public static class Rescue {
        /**
         * The public field has the same name as the form key pkpem, so binding fills it.
         */
        public String pkpem;

        public String getPkpem() {
            return pkpem;
        }

        public void setPkpem(String pkpem) {
            this.pkpem = pkpem;
        }
        
    }


    /**
     * Display the rescue menu
     */
    public static Result rescue() {
        if("1".equals(session("requiresmigration")))
            return redirect(routes.PKMigration.migrate());

        // Binding from the request lets the page open prefilled when pkpem is already present.
        Form<Rescue> rescueForm = form(Rescue.class).bindFromRequest();
        return ok(views.html.keys_rescue.render(rescueForm));
    }

    /**
     * Rescue a keys from a given Public Key
     */
    public static Result rescuePK() {
        if("1".equals(session("requiresmigration")))
            return redirect(routes.PKMigration.migrate());

        Form<Rescue> rescueForm = form(Rescue.class).bindFromRequest();
        // The raw form data is read directly, so no bean validation is needed to get the PEM text.
        String pkPem = rescueForm.data().get("pkpem");
        
        // Null and empty input are both rejected with a 400; text made only of whitespace is
        // passed on to Y3.
        if(pkPem==null || "".equals(pkPem)) {
            rescueForm.reject(Messages.get("keys.rescue.page.error.missingpk"));
            return badRequest(views.html.keys_rescue.render(rescueForm));
        }
        
        try {
            Y3 client = getY3Client();
            // The two-argument requestAttach takes the PEM public key, while attach() uses the
            // one-argument form for a new device.
            RequestPairingResult pairingResult = client.requestAttach(getPairingRequestFriendlyLabel(), pkPem);

            // The last two flags are backup=false and rescue=true; attach passes false,false and
            // backup passes true,false to the same view.
            return ok(views.html.keys_attach.render(pairingResult.requestId, pairingResult.requestPin, pairingResult.securityCode, false, true));
          }
          catch(Y3Exception ex) {
              Result defaultResult = handleAuthenticationException(ex);
              if(defaultResult!=null) {
        	  return defaultResult;
              }
              
              // Failures other than authentication re-render the rescue form with a 400 instead of
              // an error page, so the user keeps the pasted key and can retry.
              rescueForm.reject(Messages.get("keys.rescue.page.error.attach"));
              return badRequest(views.html.keys_rescue.render(rescueForm));
          }
    }
    
    
    /**
     * Triggered by AJAX javascript waiting for the device installation to complete.
     */
    public static Result status(String requestId, String securityCode) {
        // There is no migration check here; the AJAX poller calls this with the values that
        // keys_attach was rendered with.
        try {
            Y3 client = getY3Client();
            GetPairingStatusResult status = client.getPairingStatus(requestId, securityCode);
            return ok(Json.toJson(status)); 
        }
        catch(Y3Exception ex) {
            // Unlike the page actions, this uses the AJAX variants of the error handlers, because
            // the caller is a script.
            Result defaultResult = handleAuthenticationExceptionForAjax(ex);
            if(defaultResult!=null) {
        	return defaultResult;
            }

            return unrecoverableErrorForAjax(Messages.get("pairing.status.page.state.localerror"), ex);
        }
    }

  /**
   * Attach a new device
   */
  public static Result attach() {
    if("1".equals(session("requiresmigration")))
            return redirect(routes.PKMigration.migrate());
    
    try {
        Y3 client = getY3Client();
        String pairLabel = getPairingRequestFriendlyLabel();
        // requestAttach gets only the friendly label, with no key material, which starts the
        // pairing of a new device.
        RequestPairingResult pairingResult = client.requestAttach(pairLabel);

        return ok(views.html.keys_attach.render(pairingResult.requestId, pairingResult.requestPin, pairingResult.securityCode, false, false));
    }
    catch(Y3Exception ex) {
        Result defaultResult = handleAuthenticationException(ex);
        if(defaultResult!=null)
            return defaultResult;
        
        return unrecoverableError(Messages.get("keys.attach.error"), ex);
    }
  }

  
  /**
   * Create a new backup Key
   */
  public static Result backup() {
    if("1".equals(session("requiresmigration")))
            return redirect(routes.PKMigration.migrate());
    
    try {
        Y3 client = getY3Client();
        String pairLabel = getPairingRequestFriendlyLabel();
        // requestBackupAttach starts a backup pairing, and the view is rendered with the backup
        // flag set to true.
        RequestPairingResult pairingResult = client.requestBackupAttach(pairLabel);

        return ok(views.html.keys_attach.render(pairingResult.requestId, pairingResult.requestPin, pairingResult.securityCode, true, false));
    }
    catch(Y3Exception ex) {
        Result defaultResult = handleAuthenticationException(ex);
        if(defaultResult!=null)
            return defaultResult;
        
        // Y3 error code -650 sends the user back to the key list with the
        // keys.backup.error.alreadyexist flash message instead of the error page.
        if(ex.getErrCode()==-650) {
            flash("error", Messages.get("keys.backup.error.alreadyexist"));
            return redirect(routes.Keys.list());
        }

        return unrecoverableError(Messages.get("keys.backup.error"), ex);
    }
  }

  /**
   * Form definition for backup Keys creation
   */
  public static class Backup {
      /**
       * The field names match the posted form keys requestid and requestpin.
       */
      public String requestid;
      public String requestpin;
    
      public String getRequestid() {
          return requestid;
      }
    
      public void setRequestid(String requestid) {
          this.requestid = requestid;
      }
    
      public String getRequestpin() {
          return requestpin;
      }
    
      public void setRequestpin(String requestpin) {
          this.requestpin = requestpin;
      }
  }

  
  /**
   * After the backup key is created it is displayed to the user
   */
  public static Result backupDo() {
      if("1".equals(session("requiresmigration")))
          return redirect(routes.PKMigration.migrate());
      
      Form<Backup> backupForm = form(Backup.class).bindFromRequest();
      // Both values are read from the raw form data and may be null when the request lacks them.
      String pin = backupForm.data().get("requestpin");
      String requestId = backupForm.data().get("requestid");

      try {
          Y3 client = getY3Client();        
          // Pin may be null!
          FinalizePairingResult finalizeResult = client.finalizeAttachPairing(pin, null, null, null);
          // The flag is set only after finalize returns without an exception, which keeps it in
          // line with the value list() would compute.
          session("hasbackupkey", "1");
          // The secret (base64) and its serial from the finalize result are shown to the user on
          // this page.
          return ok(views.html.keys_backup.render(finalizeResult.secretBase64, finalizeResult.secretSerial));
      }
      catch(Y3Exception ex) {
          Result defaultResult = handleAuthenticationException(ex);
          if(defaultResult!=null)
              return defaultResult;

          return unrecoverableError(Messages.get("keys.attach.page.error.finalize.error"), ex);
      }
  }

}
