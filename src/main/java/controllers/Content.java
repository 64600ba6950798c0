/*
 * Play controller actions that turn browser requests into calls on a per-drive Y3 client and
 * answer with rendered HTML pages or JSON. Most actions obtain a client through getY3Client, make
 * one service call, and on a Y3Exception first let the base controller's authentication handler
 * supply a result; when that returns null, a few error codes are mapped to localized messages and
 * everything else falls back to a generic one. Page actions use handleAuthenticationException and
 * unrecoverableError, while Ajax actions use the ForAjax variants. The quick-share actions read a
 * metadata.xml stored under each timestamp folder, parse it with DOM, and, for the audit trail,
 * join per-file access records to the listed recipients.
 */
package controllers;

import com.yobidrive.y3.exceptions.Y3Exception;
import com.yobidrive.y3.v1.Y3;
import com.yobidrive.y3.v1.model.Access;
import com.yobidrive.y3.v1.model.DeleteNodeResult;
import com.yobidrive.y3.v1.model.GetBrandingResult;
import com.yobidrive.y3.v1.model.GetDriveDetailsResult;
import com.yobidrive.y3.v1.model.GetNodeContentResult;
import com.yobidrive.y3.v1.model.GetNodeDetailsResult;
import com.yobidrive.y3.v1.model.GetUserConfigurationResult;
import com.yobidrive.y3.v1.model.KeyValue;
import com.yobidrive.y3.v1.model.ManageMemberResult;

import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import models.Branding;
import models.Drive;
import models.Node;
import models.NodeIndex;
import models.QuickSharedItem;
import models.QuickSharedItemAuditTrail;
import models.QuickSharedItemFile;
import models.QuickSharedItemList;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import play.data.Form;
import play.i18n.Messages;
import play.libs.Json;
import play.mvc.Result;

import utils.StringUtils;
import utils.XMLUtils;

import views.html.browse;
import views.html.quickshare;
import views.html.quickshareditems;
import views.html.quickshareditems_audittrail;

/**
 * All actions are static and keep no per-request state in the class; the logger and the folder
 * name below are the only class-level values.
 */
public class Content extends BaseYobidriveController {
	private static final Logger logger = Logger.getLogger(Content.class);

	/**
	 * Folder holding one subfolder per quick-shared item. quickSharedItemsAudit prefixes it to the
	 * timestamp folder name to reach metadata.xml, whereas quickSharedItemsContent takes its base
	 * path from the submitted form.
	 */
	private static final String QUICK_SHARE_FOLDER = "**quick_shared_items**";
	
	/**
	 * Builds the main browse page. The drive id is upper-cased once, so the client lookup, the
	 * branding and content calls and the rendered page all see the same form.
	 */
	public static Result browseDrive(String drive) {
		try {
			drive = drive.toUpperCase();
			Y3 client = getY3Client(drive);
			
			// Only non-empty values for the three known CSS keys are copied. Unknown keys are
			// ignored, and a null cssValues list leaves the Branding defaults in place.
			GetBrandingResult gbr = client.getBranding(drive);
			Branding branding = new Branding();
			branding.setBigLogoUrl(gbr.bigLogoUrl);
			if (gbr.cssValues != null) {
				for (KeyValue kv : gbr.cssValues) {
					if (kv.value != null && !"".equals(kv.value)) {
						if ("cssBackgroundColor".equals(kv.key)) {
							branding.setCssBackgroundColor(kv.value);
						} else if ("cssHeaderColor".equals(kv.key)) {
							branding.setCssHeaderColor(kv.value);
						} else if ("cssFontColor".equals(kv.key)) {
							branding.setCssFontColor(kv.value);
						}
					}
				}
			}
		
			// The empty path is read only for its isEsafe and isOwner flags, which the template
			// receives as the strings "1" or "0".
			GetNodeContentResult gncr = client.getNodeContent(drive, "");
			return ok(browse.render(drive, gncr.isEsafe ? "1" : "0", gncr.isOwner ? "1" : "0", branding));
		} catch (Y3Exception ex) {
			// A non-null result from the authentication handler, for example a redirect, wins. Any
			// other failure still renders the page, with both flags "0" and default branding,
			// instead of showing an error page.
			Result defaultResult = handleAuthenticationException(ex, drive);
			if (defaultResult != null) return defaultResult;

			return ok(browse.render(drive, "0", "0", new Branding()));
		}
	}

	/**
	 * Ajax listing of one folder. A null parent becomes the empty string before
	 * NodeIndex.listContent is called, and the NodeIndex is returned as JSON.
	 */
	public static Result index(String drive, String parent) {
		parent = (parent == null) ? "" : parent;
		try {
			Y3 client = getY3Client(drive);
			NodeIndex ni = NodeIndex.listContent(client, drive, parent);
			return ok(Json.toJson(ni));
		} catch (Y3Exception ex) {
			Result defaultResult = handleAuthenticationExceptionForAjax(ex);
			if (defaultResult != null) return defaultResult;
			
			return unrecoverableErrorForAjax(Messages.get("browse.list.error"), ex);
		}
	}

	/**
	 * Ajax folder creation. On success it replies with the JSON string "OK". Error code -650 maps
	 * to the duplicate-folder message, -600 to the no-access message, and anything else to the
	 * generic one.
	 */
	public static Result createFolder(String drive, String path) {
		try {
			logger.error("Creating folder, drive="+ drive + " ,path=" + path);
			Y3 client = getY3Client(drive);
			Node.createNode(client, drive, path);
			return ok(Json.toJson("OK"));
		} catch (Y3Exception ex) {
			Result defaultResult = handleAuthenticationExceptionForAjax(ex);
			if (defaultResult != null) return defaultResult;

			if (ex.getErrCode() == -650) {
				return unrecoverableErrorForAjax(Messages.get("browse.createfolder.error.duplicate"), ex);
			} else if (ex.getErrCode() == -600) {
				return unrecoverableErrorForAjax(Messages.get("browse.page.createfolder.error.noaccess"), ex);
			} else return unrecoverableErrorForAjax(Messages.get("browse.createfolder.error"), ex);
		}
	}

	/**
	 * Pre-flight check before an upload: assertCanSetLeafContent signals refusal by throwing, and
	 * no content is sent here. For -540 the message is given the URL of the buy page as its
	 * argument.
	 */
	public static Result checkUploadPossible(String drive, String path, Long size) {
		try {
			Y3 client = getY3Client(drive);
			client.assertCanSetLeafContent(drive, path, size);
			return ok(Json.toJson("OK"));
		} catch (Y3Exception ex) {
			Result defaultResult = handleAuthenticationExceptionForAjax(ex);
			if (defaultResult != null) return defaultResult;

			if (ex.getErrCode() == -600) {
				return unrecoverableErrorForAjax(Messages.get("browse.upload.error.noaccess"), ex);
			} else if (ex.getErrCode() == -540) {
				return unrecoverableErrorForAjax(Messages.get("browse.upload.error.nocredits", routes.Application.buy().url()), ex);
			} else return unrecoverableErrorForAjax(Messages.get("browse.upload.error"), ex);
		}
	}

	/**
	 * Renames by uid and replies "OK". Every non-authentication failure gets the same rename error
	 * message.
	 */
	public static Result rename(String drive, String itemUid, String newName) {
		try {
			Y3 client = getY3Client(drive);
			client.renameNodeByUId(drive, itemUid, newName);
			return ok(Json.toJson("OK"));
		} catch (Y3Exception ex) {
			Result defaultResult = handleAuthenticationExceptionForAjax(ex);
			if (defaultResult != null) return defaultResult;
			
			return unrecoverableErrorForAjax(Messages.get("browse.rename.error"), ex);
		}
	}

	/**
	 * Deletes by uid and returns the service's DeleteNodeResult as JSON. Only -600 gets a specific
	 * message.
	 */
	public static Result deleteItem(String drive, String itemUid) {
		try {
			Y3 client = getY3Client(drive);
			DeleteNodeResult dnr = client.deleteNodeByUid(drive, itemUid);
			return ok(Json.toJson(dnr));
		} catch (Y3Exception ex) {
			Result defaultResult = handleAuthenticationExceptionForAjax(ex);
			if (defaultResult != null) return defaultResult;

			if (ex.getErrCode() == -600) {
				return unrecoverableErrorForAjax(Messages.get("browse.delete.error.noaccess"), ex);
			} else return unrecoverableErrorForAjax(Messages.get("browse.delete.error"), ex);
		}
	}

	/**
	 * Same as deleteItem, but the node is addressed by path instead of uid, and the same message
	 * keys are reused.
	 */
	public static Result deleteItemByPath(String drive, String path) {
		try {
			Y3 client = getY3Client(drive);
			DeleteNodeResult dnr = client.deleteNode(drive, path);
			return ok(Json.toJson(dnr));
		} catch (Y3Exception ex) {
			Result defaultResult = handleAuthenticationExceptionForAjax(ex);
			if (defaultResult != null) return defaultResult;

			if (ex.getErrCode() == -600) {
				return unrecoverableErrorForAjax(Messages.get("browse.delete.error.noaccess"), ex);
			} else return unrecoverableErrorForAjax(Messages.get("browse.delete.error"), ex);
		}
	}

	/**
	 * Adds or removes readers or writers by uid. The order of steps is: whitelist method and
	 * memberType, reject an empty list, normalise separators, split, validate every address, and
	 * only then contact the service. Failing a whitelist throws Y3Exception(-740), which is
	 * handled by this method's own catch block.
	 */
	public static Result addRemoveMember(String drive, String uid, String method, String memberType, String members, String message) {
		try {
			if (!("add".equals(method) || "remove".equals(method))) throw new Y3Exception(-740);
			if (!("readers".equals(memberType) || "writers".equals(memberType))) throw new Y3Exception(-740);

			if (members == null || "".equals(members)) {
				return unrecoverableErrorForAjax(Messages.get("browse.details.page.members." + memberType + ".add.error.noemails"), null);
			}
			members = members.replaceAll(";", ",");

			String[] membersArray = StringUtils.splitString(members, ",");
			if (membersArray == null || membersArray.length == 0) {
				return unrecoverableErrorForAjax(Messages.get("browse.details.page.members." + memberType + ".add.error.noemails"), null);
			}
			// validateEmailList returns the rejected addresses as one string. It is inserted into
			// the localized message so the user sees which entries failed.
			String invalidEmails = StringUtils.validateEmailList(membersArray);
			if (invalidEmails != null && !"".equals(invalidEmails)) {
				return unrecoverableErrorForAjax(Messages.get("browse.details.page.members." + memberType + ".add.invalidemail", invalidEmails), null);
			}

			Y3 client = getY3Client(drive);
			ManageMemberResult manageMemberResult = null;
			// Both whitelists have already passed, so exactly one of these four branches runs. Add
			// calls forward the message text, remove calls do not.
			if ("add".equals(method) && "readers".equals(memberType)) manageMemberResult = client.addReadersByUId(drive, uid, membersArray, message);
			else if ("add".equals(method) && "writers".equals(memberType)) manageMemberResult = client.addWritersByUId(drive, uid, membersArray, message);
			else if ("remove".equals(method) && "readers".equals(memberType)) manageMemberResult = client.removeReadersByUId(drive, uid, membersArray);
			else if ("remove".equals(method) && "writers".equals(memberType)) manageMemberResult = client.removeWritersByUId(drive, uid, membersArray);

			return ok(Json.toJson(manageMemberResult));
		} catch (Y3Exception ex) {
			Result defaultResult = handleAuthenticationExceptionForAjax(ex);
			if (defaultResult != null) return defaultResult;

			// The message keys are built from memberType, so readers and writers each get their
			// own texts for -600, -540 and the generic case.
			if (ex.getErrCode() == -600) {
				return unrecoverableErrorForAjax(Messages.get("browse.details.page.members." + memberType + ".add.error.noaccess"), ex);
			} else if (ex.getErrCode() == -540) {
				return unrecoverableErrorForAjax(Messages.get("browse.details.page.members." + memberType + ".add.error.nocredits"), ex);
			} else return unrecoverableErrorForAjax(Messages.get("browse.details.page.members." + memberType + ".add.error"), ex);
		}
	}
	
	/**
	 * Publishes a leaf with a message and replies with an empty 200. -600 gets its own no-access
	 * text.
	 */
	public static Result publish(String drive, String uid, String message) {
		try {
			Y3 client = getY3Client(drive);
			client.publishLeafByUid(drive, uid, message);
			return ok();
		} catch (Y3Exception ex) {
			Result defaultResult = handleAuthenticationExceptionForAjax(ex);
			if (defaultResult != null) return defaultResult;

			if (ex.getErrCode() == -600) {
				return unrecoverableErrorForAjax(Messages.get("browse.details.page.publish.error.noaccess"), ex);
			} else return unrecoverableErrorForAjax(Messages.get("browse.details.page.publish.error"), ex);
		}
	}

	/**
	 * Returns the node's details as JSON, looked up by uid. It shares its error text with details.
	 */
	public static Result detailsByUid(String drive, String uid) {
		try {
			Y3 client = getY3Client(drive);
			GetNodeDetailsResult result = client.getNodeDetailsByUid(drive, uid);
			return ok(Json.toJson(result));
		} catch (Y3Exception ex) {
			Result defaultResult = handleAuthenticationExceptionForAjax(ex);
			if (defaultResult != null) return defaultResult;
			
			return unrecoverableErrorForAjax(Messages.get("browse.details.error"), ex);
		}
	}

	/**
	 * Path-based twin of detailsByUid, returning the same GetNodeDetailsResult shape.
	 */
	public static Result details(String drive, String path) {
		try {
			Y3 client = getY3Client(drive);
			GetNodeDetailsResult result = client.getNodeDetails(drive, path);
			return ok(Json.toJson(result));
		} catch (Y3Exception ex) {
			Result defaultResult = handleAuthenticationExceptionForAjax(ex);
			if (defaultResult != null) return defaultResult;
			
			return unrecoverableErrorForAjax(Messages.get("browse.details.error"), ex);
		}
	}

	/**
	 * Form bean bound from the request's "emails" field by checkEmailsList.
	 */
	public static class CheckEmailsListForm {
		public String emails;

		public String getEmails() {
			return emails;
		}

		public void setEmails(String emails) {
			this.emails = emails;
		}
	}
	/**
	 * Runs the same empty-list and address checks as addRemoveMember without calling any service.
	 * The reader message keys are always used, and success is an empty 200.
	 */
	public static Result checkEmailsList() {
		Form<CheckEmailsListForm> emailsForm = form(CheckEmailsListForm.class).bindFromRequest();
		CheckEmailsListForm form = emailsForm.get();

		String members = form.getEmails();
		String memberType = "readers";
		if (members == null || "".equals(members)) {
			return unrecoverableErrorForAjax(Messages.get("browse.details.page.members." + memberType + ".add.error.noemails"), null);
		}
		members = members.replaceAll(";", ",");

		String[] membersArray = StringUtils.splitString(members, ",");
		if (membersArray == null || membersArray.length == 0) {
			return unrecoverableErrorForAjax(Messages.get("browse.details.page.members." + memberType + ".add.error.noemails"), null);
		}

		String invalidEmails = StringUtils.validateEmailList(membersArray);
		if (invalidEmails != null && !"".equals(invalidEmails)) {
			return unrecoverableErrorForAjax(Messages.get("browse.details.page.members." + memberType + ".add.invalidemail", invalidEmails), null);
		}
		return ok();
	}

	/**
	 * Renders the quick-share page. A user with no eligible drive must have a complete profile
	 * before the page is shown.
	 */
	public static Result quickShare() {
		try {
			Y3 client = getY3Client();
			List<Drive> drives = Drive.listDrives(client);
			// Keep only non-secured drives the user pays for or owns
			for (Iterator<Drive> it = drives.iterator(); it.hasNext();) {
				Drive drive = it.next();
				if ("secured".equals(drive.getStatus())
					|| !("payer".equals(drive.getRelation()) || "owner".equals(drive.getRelation()))) {
					it.remove();
				}
			}
			
			// The configuration is fetched only when no drive survived. It gets its own try block
			// so its failure is reported before the redirect check reads gucr.complete.
			if (drives.size() == 0) {
				GetUserConfigurationResult gucr = null;
				try {
					gucr = getY3Client().getUserConfiguration(false);
					Application.parseUserConfiguration(gucr);
				} catch (Y3Exception ex) {
					Result defaultResult = handleAuthenticationException(ex);
					if (defaultResult != null) return defaultResult;
					
					return unrecoverableError(Messages.get("quickshare.page.error"), ex);
				}
				if (!"1".equals(gucr.complete)) return redirect(routes.Application.incompleteProfile("quickshare"));
			}

			String email = session("email").toUpperCase();
			email = email.replace("-", "").replace("_", "").replace("@", "").replace(".", "");
			String sfx = "";
			for (int i = 0; i < email.length() - 1; i += 3) {
				sfx += email.charAt(i);
			}
			// The date comes from the server's default time zone. The id therefore has the form
			// yyyy-MM-dd-ADG.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String id = sdf.format(new Date()) + "-" + sfx;
		
			// The boolean tells the template whether any drive is available to choose from.
			return ok(quickshare.render(drives, drives.size() > 0, id, Messages.get("quickshare.page.name", session("email"))));
		} catch (Y3Exception ex) {
			Result defaultResult = handleAuthenticationException(ex);
			if (defaultResult != null) return defaultResult;
			
			return unrecoverableError(Messages.get("quickshare.page.error"), ex);
		}
	}

	/**
	 * Form bean for the finalize request. All five fields are passed unchanged to
	 * finalizeQuickSharing.
	 */
	public static class QuickShareFinalizeForm {
		public String driveId;
		public String folderPath;
		public String recipients;
		public String message;
		public String timestamp;
		
		public String getDriveId() {
			return driveId;
		}
		public void setDriveId(String driveId) {
			this.driveId = driveId;
		}
		public String getFolderPath() {
			return folderPath;
		}
		public void setFolderPath(String folderPath) {
			this.folderPath = folderPath;
		}
		public String getRecipients() {
			return recipients;
		}
		public void setRecipients(String recipients) {
			this.recipients = recipients;
		}
		public String getMessage() {
			return message;
		}
		public void setMessage(String message) {
			this.message = message;
		}
		public String getTimestamp() {
			return timestamp;
		}
		public void setTimestamp(String timestamp) {
			this.timestamp = timestamp;
		}
	}

	/**
	 * The form is bound once, and each get() reads the same bound object. The drive id selects
	 * both the client and the drive argument, and success is an empty 200.
	 */
	public static Result quickShareFinalize() {
		Form<QuickShareFinalizeForm> finalizeForm = form(QuickShareFinalizeForm.class).bindFromRequest();
		try {
			Y3 client = getY3Client(finalizeForm.get().getDriveId());
			client.finalizeQuickSharing(finalizeForm.get().getDriveId(), finalizeForm.get().getFolderPath(), finalizeForm.get().getTimestamp(), finalizeForm.get().getRecipients(), finalizeForm.get().getMessage());
			return ok();
		} catch (Y3Exception ex) {
			Result defaultResult = handleAuthenticationExceptionForAjax(ex);
			if (defaultResult != null) return defaultResult;
			
			return unrecoverableErrorForAjax(Messages.get("quickshare.page.finalize.error"), ex);
		}
	}

	/**
	 * Renders only the page shell for a drive's quick-shared items, passing the payer and
	 * audit-trail flags from the drive details. The item list itself is not fetched here.
	 */
	public static Result quickSharedItems(String drive) {
		try {
			Y3 client = getY3Client(drive);
			GetDriveDetailsResult gdr = client.getDriveDetails(drive);
			return ok(quickshareditems.render(drive, gdr.isPayer, gdr.enableAuditTrail));
		} catch (Y3Exception ex) {
			Result defaultResult = handleAuthenticationException(ex);
			if (defaultResult != null) return defaultResult;
			
			return unrecoverableError(Messages.get("quickshareditems.page.load.error"), ex);
		}
	}

	/**
	 * Form bean for one page of quick-shared items. Here "from" is the paging cursor handed to
	 * getNodeContent.
	 */
	public static class QuickSharedItemsContentForm {
		public String driveId;
		public String basePath;
		public String from;

		public String getDriveId() {
			return driveId;
		}
		public void setDriveId(String driveId) {
			this.driveId = driveId;
		}
		public String getBasePath() {
			return basePath;
		}
		public void setBasePath(String basePath) {
			this.basePath = basePath;
		}
		public String getFrom() {
			return from;
		}
		public void setFrom(String from) {
			this.from = from;
		}
	}

	/**
	 * Returns one page of quick-shared items as JSON, newest first, each decoded from its folder's
	 * metadata.xml.
	 */
	public static Result quickSharedItemsContent() {
		Form<QuickSharedItemsContentForm> getForm = form(QuickSharedItemsContentForm.class).bindFromRequest();

		int pageSize = 10;
		
		QuickSharedItemList listOfItems = new QuickSharedItemList();
		
		try {
			Y3 client = getY3Client(getForm.get().getDriveId());
			// One node more than the page size is requested in DESC order. The extra node only
			// reveals whether another page exists and is never shown.
			GetNodeContentResult gncr = client.getNodeContent(getForm.get().getDriveId(), getForm.get().getBasePath() + "/", getForm.get().getFrom(), pageSize+1, "DESC");
			
			QuickSharedItem[] items = null;
			// Example: if 11 nodes come back, items holds the first 10 and nodes[10].name becomes
			// previousItemKey for the next request. If 7 come back, all 7 are shown and the key is
			// null.
			if (gncr.nodes.length > pageSize) {
				items = new QuickSharedItem[pageSize];
				listOfItems.setPreviousItemKey(gncr.nodes[pageSize].name);
			} else {
				items = new QuickSharedItem[gncr.nodes.length];
				listOfItems.setPreviousItemKey(null);
			}
			
			listOfItems.setItems(items);

			for (int indx = 0; indx < items.length; indx++) {
				// The per-item try means a failure marks only that item with status "error" while
				// the rest of the page still loads.
				try {
					items[indx] = new QuickSharedItem();
					
					com.yobidrive.y3.v1.model.Node currentNode = gncr.nodes[indx];
					
					String nodeMetadataPath = getForm.get().getBasePath() + "/" + currentNode.name + "/metadata.xml";
					// The folder name is the fallback timestamp. It is replaced by the metadata's
					// own timestamp when the file parses.
					items[indx].setTimestamp(currentNode.name);
	
					boolean metadataOk = true;
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					try {
						client.getLeafContent(baos, getForm.get().getDriveId(), nodeMetadataPath);
					} catch (Y3Exception ex) { 
						// Codes -730 and -740 mark the item "nometadata" and skip parsing. Any
						// other code is rethrown, but the per-item catch below then turns it into
						// status "error", so it never reaches the outer handlers.
						if (ex.getErrCode() == -730 || ex.getErrCode() == -740) { // No metadata for this item
							items[indx].setStatus("nometadata");
							items[indx].setTimestamp(currentNode.name);
							metadataOk = false;
						} else {
							throw ex;
						}
					}
	
					if (metadataOk) {
						DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
						// With DOCTYPE declarations disallowed, a metadata file that contains one
						// fails to parse and its item becomes "error".
						factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
						DocumentBuilder builder = factory.newDocumentBuilder();
						Document doc = builder.parse(new InputSource(new StringReader(baos.toString("UTF-8"))));
						Element rootElement = doc.getDocumentElement();
		
						items[indx].setIssuer(XMLUtils.getChildText(rootElement, "issuer"));
						items[indx].setTimestamp(XMLUtils.getChildText(rootElement, "timestamp"));
						items[indx].setMessage(XMLUtils.getChildText(rootElement, "message"));
		
						Element recipientsElement = XMLUtils.getChildByName(rootElement, "recipients");
						// getElementsByTagName matches recipient elements at any depth under
						// recipients. The array is sized to that count before it is filled.
						NodeList recipients = recipientsElement.getElementsByTagName("recipient");
						items[indx].setRecipients(new String[recipients.getLength()]);
						for (int rIndx = 0; rIndx < recipients.getLength(); rIndx++) {
							items[indx].getRecipients()[rIndx] = recipients.item(rIndx).getTextContent(); 
						}
		
						Element filesElement = XMLUtils.getChildByName(rootElement, "files");
						NodeList files = filesElement.getElementsByTagName("file");
						items[indx].setFiles(new QuickSharedItemFile[files.getLength()]);
						for (int fIndx = 0; fIndx < files.getLength(); fIndx++) {
							items[indx].getFiles()[fIndx] = new QuickSharedItemFile();
							items[indx].getFiles()[fIndx].setName(XMLUtils.getChildText(files.item(fIndx),"name"));
							items[indx].getFiles()[fIndx].setUid(XMLUtils.getChildText(files.item(fIndx),"uid"));
							// A missing or unparsable size is stored as 0.
							items[indx].getFiles()[fIndx].setSize(XMLUtils.stringToLong(XMLUtils.getChildText(files.item(fIndx),"size"), 0L));
						}
					}
				} catch (Exception ex) {
					items[indx].setStatus("error");
				}
			}
			
			return ok(Json.toJson(listOfItems));
		} catch (Y3Exception ex) {
			Result defaultResult = handleAuthenticationExceptionForAjax(ex);
			if (defaultResult != null) return defaultResult;
			
			return unrecoverableErrorForAjax(Messages.get("quickshareditems.page.load.error"), ex);
		} catch (Exception ex) {
			return unrecoverableErrorForAjax(Messages.get("quickshareditems.page.load.error"), null);
		} 
	}

	/**
	 * Renders a matrix of download dates: one row per file in the item's metadata.xml and one
	 * column per recipient.
	 */
	public static Result quickSharedItemsAudit(String drive, String folderTs) {
		try {
			Y3 client = getY3Client(drive);
			
			QuickSharedItemAuditTrail result = new QuickSharedItemAuditTrail();

			String nodeMetadataPath = QUICK_SHARE_FOLDER + "/" + folderTs + "/metadata.xml";
			
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			client.getLeafContent(baos, drive, nodeMetadataPath);
		
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc = builder.parse(new InputSource(new StringReader(baos.toString("UTF-8"))));
			Element rootElement = doc.getDocumentElement();

			// Maps each trimmed recipient string to its column. If a recipient appears twice, the
			// later index wins.
			HashMap<String,Integer> recipientsIndex = new HashMap<String,Integer>();
			
			Element recipientsElement = XMLUtils.getChildByName(rootElement, "recipients");
			NodeList recipients = recipientsElement.getElementsByTagName("recipient");
			result.setRecipients(new String[recipients.getLength()]);
			for (int rIndx = 0; rIndx < recipients.getLength(); rIndx++) {
				result.getRecipients()[rIndx] = recipients.item(rIndx).getTextContent().trim(); 
				recipientsIndex.put(result.getRecipients()[rIndx], rIndx);
			}

			Element filesElement = XMLUtils.getChildByName(rootElement, "files");
			NodeList files = filesElement.getElementsByTagName("file");
			result.setFiles(new String[files.getLength()]);
			// Cells stay null when no matching access exists, so the template receives null for
			// "not downloaded".
			result.setDldate(new String[result.getFiles().length][result.getRecipients().length]);
			for (int fIndx = 0; fIndx < files.getLength(); fIndx++) {
				result.getFiles()[fIndx] = XMLUtils.getChildText(files.item(fIndx),"name");
				String currentFileUid = XMLUtils.getChildText(files.item(fIndx),"uid");
				// One details call per file, by uid, to read its access history.
				GetNodeDetailsResult gndr = client.getNodeDetailsByUid(drive, currentFileUid);
				// Now, for each download history entry, find the user index
				for (Access anAccess : gndr.accesses) {
					// Accesses whose user is not exactly equal to a listed recipient, or that have
					// no timestamp, are skipped. When several accesses match the same cell, the
					// last one in the list wins.
					Integer recpIndx = recipientsIndex.get(anAccess.user); 
					if (recpIndx != null && recpIndx >= 0 && recpIndx < result.getRecipients().length && anAccess.timestamp != null) {
						// Every "T" and "Z" is replaced with a space, so a timestamp in T/Z form
						// is shown as a date and time separated by a space, with a trailing space.
						result.getDldate()[fIndx][recpIndx] = anAccess.timestamp.replaceAll("T", " ").replaceAll("Z", " ");
					}
				}
			}
			
			return ok(quickshareditems_audittrail.render(result));
		} catch (Y3Exception ex) {
			Result defaultResult = handleAuthenticationException(ex);
			if (defaultResult != null) return defaultResult;
			
			return unrecoverableError(Messages.get("quickshareditems.auditrail.page.load.error"), ex);
		} catch (Exception ex) {
			return unrecoverableError(Messages.get("quickshareditems.audittrail.page.load.error"), null);
		}
	}

}
