/*
 * Serves the public portal for share links and the actions started from it: login, account
 * creation, OpenID validation and downloads. display looks up the link with a basic client, so no
 * login is needed. It aligns the session with the link's recipient and may raise a registered user
 * to connected. It then hides undisclosed names, reformats timestamps, chooses main and parent
 * actions and applies branding. The login, create and OpenID handlers all finish through
 * Application.authenticateInternal or by redirecting back to display with a mode. They store a
 * postlogin URL in the session where the user should land afterwards.
 */
package controllers;

import com.yobidrive.y3.exceptions.Y3Exception;
import com.yobidrive.y3.v1.Y3;
import com.yobidrive.y3.v1.model.GetItemLinkDetailsResult;
import com.yobidrive.y3.v1.model.GetUserConfigurationResult;
import com.yobidrive.y3.v1.model.KeyValue;

import java.net.URLEncoder;
import java.security.MessageDigest;

import models.Branding;

import org.apache.commons.io.FileUtils;

import play.Play;
import play.data.Form;
import play.i18n.Messages;
import play.mvc.Result;

import utils.StringUtils;

import views.html.link;

/**
 * Controller operating on share links
 */
public class Links extends BaseYobidriveController {
	
  /**
   * Display the portal page for a sharing link
   */
  public static Result display(String uid, String email) {
    // This delegates with a null mode, so none of the mode-specific branches below apply.
    return display(uid, email, null);
  }

  
  /**
   * Display the portal page for a sharing link with possible display modifications
   */
  public static Result display(String uid, String email, String mode) {
    checkEnterpriseMode();
    
    GetItemLinkDetailsResult result=null;
    try {
        // We use a basic client because the user may not be connected yet when accessing a shared link
        Y3 client=getBasicY3Client();        
        // The recipient email is passed along with the uid, so the details describe this link for
        // that recipient.
        result=client.getItemLinkDetails(uid, email);
    }
    catch(Y3Exception ex) {
        Result defaultResult = handleAuthenticationException(ex);
        if(defaultResult!=null)
            return defaultResult;
        // Error -760 and every other failure that is not about authentication end the same way: an
        // invalid-link flash message and a redirect to login.
        if(ex.getErrCode()==-760) {
            flash("error", Messages.get("link.page.invalid"));
            return redirect(routes.Application.login());
        }
        
        flash("error", Messages.get("link.page.invalid"));
        return redirect(routes.Application.login());
    }

	
    // Only in openid_connected mode is a different session email saved in the openid_already_used
    // flash, before the session is cleared below.
    if("openid_connected".equals(mode)) {
	// Check that link was not opened by another user that the one from user session in case of an OpenID login
	if(session().get("email")!=null && !email.equals(session().get("email"))) {
	    flash("openid_already_used", session().get("email"));
	}
    }
    // When a different user is signed in, the session is cleared so the page is built for the
    // link's recipient.
    if(session().get("email")!=null && !email.equals(session().get("email"))) {
	// Logging out any session of a user other than the one opening the link
	session().clear();
    }
    
    // For a registered user, an authenticated client is tried without redirect. If no exception
    // occurs, the status becomes connected, so the actions point to access_uid instead of login; a
    // failure leaves it registered.
    if("registered".equals(result.userStatus)) {
        try {
          // If already connected we shall go to access_uid and not to login!
          Y3 client=getY3Client(null, true); // no redirect!
          result.userStatus="connected";
        }
        catch(Y3Exception ex) {
          // Nothing to do, we did our best...
        	
        }
    }
    
    // Checking if filename is undisclosed and building the filename to display
    String fileNameToDisplay="";
    String UNDISCLOSED_MARKER="**UNDISCLOSED**";
    // The marker counts only at index 0. A connected user with "**UNDISCLOSED**report.pdf" sees
    // "report.pdf". Other users see "undisclosed.pdf", built from the text after the last dot, and
    // itemName is reduced to the bare marker so the view never gets the real name. A name with no
    // dot gives just "undisclosed".
    if(result.itemName.indexOf(UNDISCLOSED_MARKER)==0) {
    	// Only a connected user gets the real name
    	if("connected".equals(result.userStatus)) {
    		result.itemName=result.itemName.substring(UNDISCLOSED_MARKER.length());
    		fileNameToDisplay=result.itemName;
    	}
    	else {
    		// Only the extension is disclosed
			String extension="";
			int indx=result.itemName.lastIndexOf(".");
			if(indx>0) {
				extension=result.itemName.substring(indx);
			}
    		fileNameToDisplay="undisclosed"+extension;
    		result.itemName=UNDISCLOSED_MARKER;
    	}
    }
    else {
    	fileNameToDisplay=result.itemName;
    }
    
	// formatting dates for display on portal page
	if(result.validUntil!=null) {
	   // ISO-style timestamps are made readable by turning "T" into a space and removing "Z".
	   result.validUntil=result.validUntil.replace("T", " ").replace("Z", "");
	}
	if(result.createdTS!=null) {
	   result.createdTS=result.createdTS.replace("T", " ").replace("Z", "");
	}
		
	// All three actions stay empty when userStatus is none of connected, registered or
	// not_registered.
	String actionMain="";
	String actionMainMsg="";
	String actionParent="";
    // Folders get only a main action based on the user status; actionParent stays empty.
    if("folder".equals(result.itemType)) {
    	if("connected".equals(result.userStatus)) {
    		actionMain="access_uid";
    	}
    	else if("registered".equals(result.userStatus)) {
    		actionMain="login";
    	}
    	else if("not_registered".equals(result.userStatus)) {
        	actionMain="register";
    	}
    }
    else {
    	// On esafe drives, and for links that are not valid, both actions come from the user
    	// status. A valid link on another drive always gets access_link as its main action, and
    	// only the parent action depends on the user status.
    	if("esafe".equals(result.driveType)) {
        	if("connected".equals(result.userStatus)) {
        		actionMain="access_uid";
        	}
        	else if("registered".equals(result.userStatus)) {
        		actionMain="login";
        	}
        	else if("not_registered".equals(result.userStatus)) {
            	actionMain="register";
        	}
        	actionParent=actionMain;
    	}
    	else if("valid".equals(result.linkStatus)) {
            actionMain="access_link";
            if("connected".equals(result.userStatus)) {
            	actionParent="access_uid";
            }
            else if("registered".equals(result.userStatus)) {
            	actionParent="login";
            }
            else if("not_registered".equals(result.userStatus)) {
            	actionParent="register";
            }
    	}
    	else {
        	if("connected".equals(result.userStatus)) {
        		actionMain="access_uid";
        	}
        	else if("registered".equals(result.userStatus)) {
        		actionMain="login";
        	}
        	else if("not_registered".equals(result.userStatus)) {
            	actionMain="register";
        	}
        	actionParent=actionMain;
    	}
    }

    Branding branding = new Branding();
    branding.setBigLogoUrl(result.bigLogoUrl);

    // The first cssHeaderColor entry with a non-empty value wins, and the break skips the rest.
    if(result.cssValues!=null) {
    	for(KeyValue kv : result.cssValues) {
    		if(kv.value!=null && !"".equals(kv.value) && "cssHeaderColor".equals(kv.key)) {
    			branding.setCssHeaderColor(kv.value);
    			break;
    		}
    	}
    }
    
    // Mode "created" replaces the main action chosen above with validation; the other modes only
    // set flash markers and keep the chosen actions.
    if("created".equals(mode)) {
        actionMain="validation";
    }
    else if("validated".equals(mode)) {
    	flash("validated", "1");
    }
    else if("validated_openid".equals(mode)) {
    	flash("validated_openid", "1");
    }
    else if("openid_connect_error".equals(mode)) {
    	flash("openid_connect_error", "1");
    }
    else if("parentfolder".equals(mode)) {
    	flash("parentfolder", "1");
    }
    
    // The recipient's domain, the sender's email taken from the full sender id and the recipient
    // email are passed through flash, alongside the render arguments.
    flash("emaildomain", StringUtils.extractDomainFromEmail(email));
    flash("sendermail", StringUtils.extractEmailFromFullId(result.sender));
    flash("email", email);
    
    // The item size is turned into readable text by byteCountToDisplaySize, so 2048 bytes becomes
    // "2 KB".
    return ok(link.render(result, actionMain, actionParent, uid, FileUtils.byteCountToDisplaySize(result.itemSize), branding, fileNameToDisplay));
  }
  
  public static Result download(String uid, String email, String fname) {
	  // The base URL comes from configuration, and the encoded file name and query are appended to
	  // it.
	  String destUrl=Play.application().configuration().getString("yobidrive.urls.dlbylinkurl");
	  try {
		  // The file name is encoded as a path segment, uid and email are URL-encoded as query
		  // values, and content=1 is added at the end.
		  destUrl+="/"+StringUtils.urlEncode(fname)+"?uid="+URLEncoder.encode(uid, "UTF-8")+"&email="+URLEncoder.encode(email, "UTF-8")+"&content=1";
	  }
	  catch(Exception ex) {
		  // dont care
	  }
	  return redirect(destUrl);
  }
  
  public static Result finalizeOpenIdValidation(String tokenAndUserId, String linkId) {
	// Without a token-and-user value there is nothing to authenticate, so the user goes to the
	// login page.
	if(tokenAndUserId==null || "".equals(tokenAndUserId)) {
	    return redirect(routes.Application.login());
	}
	
	String email="";
	String token="";
	// The value is split at the first '@': the part before it is the token and the rest is the
	// email, so the email keeps its own '@'. With no '@', or one at index 0, both values stay
	// empty.
	int indx=tokenAndUserId.indexOf("@");
	if(indx>0) {
	    token=tokenAndUserId.substring(0, indx);
	      email=tokenAndUserId.substring(indx+1);
	}
	
	try {
          // getUserConfiguration serves as the credential check: any Y3Exception from building the
          // client or reading the configuration produces the OpenID login error.
          Y3 client=getCustomY3Client(email, token);
          GetUserConfigurationResult config=client.getUserConfiguration(false);
          
          // The postlogin session entry points back to this link's display page in
          // validated_openid mode.
          String postLoginUrl=routes.Links.display(linkId, email, "validated_openid").url();
          session("postlogin", postLoginUrl);

          return Application.authenticateInternal(email, token, config, true);
      }
      catch(Y3Exception ex) {
          flash("error", Messages.get("login.error.openid"));
          return redirect(routes.Application.login());
      }
  }

  /**
   * Connect a not yet connected user from a share link and proceed to access the share
   */
  public static Result loginAndProceed() {
      // Binding runs the Login form's validation; when it passes, the bound object supplies the
      // username, token and configuration used below.
      Form<Application.Login> loginForm = form(Application.Login.class).bindFromRequest();
      String linkType = loginForm.data().get("linkType");
      
      if(loginForm.hasErrors()) {
          // A global error that contains the **connect_error** marker is shown as an unreachable
          // server. Any other error is flashed as login_error, and the user returns to the link
          // page with an empty mode.
          if(loginForm.globalError()!=null && loginForm.globalError().message()!=null && loginForm.globalError().message().indexOf("**connect_error**")>=0) {
              // Error connecting to server!
              return unrecoverableError(Messages.get("error.server.unreachable"), null);
          }
          else {
              flash("login_error", loginForm.globalError().message());
              return redirect(routes.Links.display(loginForm.data().get("linkUniversalId"), loginForm.data().get("linkUserId"), ""));
          }
      }

      String linkUid = loginForm.data().get("linkUid");
      String linkDrive = loginForm.data().get("linkDriveId");
      String linkVersion = loginForm.data().get("linkVersion");
      String linkItemName = loginForm.data().get("linkItemName");
      String postLoginUrl = "";
      // The post-login target depends on the link type. A file goes to the download route with an
      // encoded item name, or the raw name if encoding throws. A folder goes to the browse route,
      // and any other type sets no postlogin.
      if("file".equals(linkType)) {
          try {
              postLoginUrl=routes.UIDBridge.downloadFileByUid(linkUid, linkDrive, linkVersion, StringUtils.urlEncode(linkItemName)).url();
          }
          catch(Exception ex) {
              postLoginUrl=routes.UIDBridge.downloadFileByUid(linkUid, linkDrive, linkVersion, linkItemName).url();
          }
          session("postlogin", postLoginUrl);
      }
      else if("folder".equals(linkType)) {
          postLoginUrl=routes.UIDBridge.browseDriveUid(linkDrive, linkUid).url();
          session("postlogin", postLoginUrl);
      }
      
      String username = loginForm.get().getUsername();
      String token = loginForm.get().getToken();
      GetUserConfigurationResult config = loginForm.get().getConfigurationResult();
      
      return Application.authenticateInternal(username, token, config, true);
  }
  
  /**
   * Create a new user from a share link and proceed to access the share
   */
  public static Result createAndProceed() {
      Form<Application.Account> accountForm = form(Application.Account.class).bindFromRequest();
      String linkUniversalId = accountForm.data().get("linkUniversalId");
      String email = accountForm.data().get("email");
      String password = accountForm.data().get("password");
      String passwordCheck = accountForm.data().get("passwordcheck");
      String linkType = accountForm.data().get("linkType");
      String language = accountForm.data().get("language");
	    	  
      // Only the first failing check adds an error, in this order: missing password, shorter than
      // 8 characters, missing confirmation, mismatch. A password "abc" is rejected as too short
      // and the confirmation is never looked at.
      if(password==null || "".equals(password)) {
    	  accountForm.reject(Messages.get("account.new.error.password.missing"));
      }
      else if(password.length()<8) {
      	accountForm.reject(Messages.get("account.new.error.password.tooshort"));
      }
      else {
    	  if(passwordCheck==null || "".equals(passwordCheck)) {
    		  accountForm.reject(Messages.get("account.new.error.passwordcheck.missing"));
    	  }
    	  else {
    		  if(!password.equals(passwordCheck)) {
    			  accountForm.reject(Messages.get("account.new.error.passwordcheck.mismatch"));
    		  }
    	  }
      }
      
      if(accountForm.hasErrors()) {
          // The first error is flashed as register_error, and the user goes back to the link page
          // with an empty mode.
          flash("register_error", accountForm.globalError().message());
          return redirect(routes.Links.display(linkUniversalId, email, ""));
      }
	    	  
      String passwordSha = null;
      try {
          // createUserAccount receives the hex SHA-1 of the UTF-8 password bytes, 40 hex
          // characters, and never the plain password.
          MessageDigest md = MessageDigest.getInstance("SHA-1");
          passwordSha = StringUtils.toHexString(md.digest(password.getBytes("UTF-8")));
      }
      catch(Exception ex) {
      	return internalServerError();
      }
    	  
      try {
          Y3 client = getBasicY3Client();        
          // A basic client is used because no account exists yet, and the link's universal id goes
          // with the new account.
          client.createUserAccount(linkUniversalId, email, "", "", passwordSha, language);
      }
      catch(Y3Exception ex) {
    	  // Errors -751 and -753 get their own messages and anything else gets a generic one;
    	  // every case returns to the link page.
    	  if(ex.getErrCode()==-751) {
    		  flash("register_error", Messages.get("account.new.error.email.duplicate"));
    		  return redirect(routes.Links.display(linkUniversalId, email, ""));
    	  }
    	  else if(ex.getErrCode()==-753) {
    		  flash("register_error", Messages.get("account.new.error.external.domain"));
    		  return redirect(routes.Links.display(linkUniversalId, email, ""));
    	  }

    	  flash("register_error", Messages.get("account.new.create.error"));
		  return redirect(routes.Links.display(linkUniversalId, email, ""));
      }

      // After success the link page opens in created mode, which sets the main action to
      // validation.
      return redirect(routes.Links.display(linkUniversalId, email, "created"));
  }
  
  
 /**
   * Useful to provide download button with link generated in real time
   */
  public static Result createDLLinkAndDownload(String drive, String uid, String filename, String version) {
        String dlLink="";
        String fname=filename;
	    try {
                // The client is obtained for the given drive, and Y3 returns a download link for
                // that uid and version.
                Y3 client = getY3Client(drive);
	        dlLink = client.getDownloadLinkForUid(drive, uid, version);
	    }
	    catch(Y3Exception ex) {
	        Result defaultResult = handleAuthenticationException(ex);
	        if(defaultResult!=null)
	            return defaultResult;
	        
	        return unrecoverableError(Messages.get("download.error"), ex);
	    }
	    try {
		  // The file name is URL-encoded when possible; if encoding throws, the raw filename is
		  // kept.
		  fname=StringUtils.urlEncode(filename);
	    }
	    catch(Exception ex) {
		  // dont care
	    }
	    // The generated link is passed as the uid argument of the download route, with an empty
	    // email and the prepared file name.
	    return redirect(routes.Links.download(dlLink, "", fname));
  }
}
