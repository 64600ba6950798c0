package controllers;

import static controllers.ContentTest.*;
import static org.junit.Assert.*;
import static play.test.Helpers.*;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

import com.fasterxml.jackson.databind.JsonNode;

import play.i18n.Messages;
import play.mvc.Result;

public class LinksTest {

	@BeforeClass
	public static void startApplication() {
		Browser.startApplication();
	}

	/** Follows /link-dl/... to the stand-in face's /dl and returns the file's text. */
	private static String linkDownload(Browser b, String linkDl) throws Exception {
		// The app answers a /link-dl/ address with a redirect. Only the part of its Location from
		// /dl/ onward is kept and requested against localhost on y3.standin.port (9001 unless
		// set), so whatever host the app puts before /dl/ is ignored. The bytes are read as UTF-8
		// text.
		String face = header(LOCATION, b.get(linkDl));
		assertTrue(face, face.contains("/dl/"));
		return new String(fetch("http://localhost:" + System.getProperty("y3.standin.port", "9001") + face.substring(face.indexOf("/dl/"))), StandardCharsets.UTF_8);
	}

	private static String linkDlOf(String page) {
		// Takes the first href that points at /link-dl/. With none, the test fails with the whole
		// page as its message. The HTML escape of & is undone so the query can be requested as it
		// is: href="/link-dl/a?x=1&amp;y=2" gives /link-dl/a?x=1&y=2.
		Matcher m = Pattern.compile("href=\"(/link-dl/[^\"]+)\"").matcher(page);
		assertTrue(page, m.find());
		return m.group(1).replace("&amp;", "&");
	}

	@Test
	public void downloadThroughADownloadLink() throws Exception {
		Browser b = Browser.signedIn();
		String d = drive(b), u = file(b, d, "a b.txt", "content");
		// A file address with uid and version is expected to redirect to /link-dl/ for the same
		// name, still URL-encoded (a%20b.txt).
		String dl = header(LOCATION, b.get("/files/" + d + "/a%20b.txt?uid=" + u + "&version=1"));
		assertTrue(dl, dl.startsWith("/link-dl/a%20b.txt?"));
		assertEquals("content", linkDownload(b, dl));
		// An encoded address is inserted right after email=. The /dl/ redirect must carry it
		// re-encoded (+ as %2B, @ as %40) and end with content=1.
		String face = header(LOCATION, b.get(dl.replace("email=", "email=" + enc("a+b@example.com"))));
		assertTrue(face, face.contains("/dl/a%20b.txt?") && face.endsWith("&email=a%2Bb%40example.com&content=1"));
		// An unknown uid sends the user to /error rather than to a link.
		assertEquals("/error", header(LOCATION, b.get("/files/" + d + "/a.txt?uid=nosuchuid&version=")));
	}

	@Test
	public void quickShareSentListedAndAudited() throws Exception {
		Browser b = Browser.signedIn();
		// ts is both the quick share's timestamp and the last segment of its folder under
		// **quick_shared_items**, and every later post passes the same value.
		String d = drive(b), to = Browser.uniqueEmail(), ts = "2020-01-01-AB-101010", folder = "**quick_shared_items**/" + ts;
		Result r = b.get("/quick-share");
		assertEquals(200, status(r));
		assertTrue(contentAsString(r).contains("<option value=\"" + d + "\""));
		// Before anything is shared, the listing of **quick_shared_items** has no items.
		assertEquals(0, json(b.post("/quick-shared-items-content", "driveId", d, "basePath", "**quick_shared_items**")).get("items").size());
		assertEquals("UploadDone", contentAsString(upload(b, d, folder, "q.txt", "shared")));
		// The file is already uploaded, yet finalizing with an empty recipients field is refused
		// with the finalize error text.
		assertEquals(Messages.get("quickshare.page.finalize.error"),
				error(b.post("/quick-share", "driveId", d, "folderPath", folder, "recipients", "", "message", "m", "timestamp", ts)));
		assertEquals(200, status(b.post("/quick-share", "driveId", d, "folderPath", folder, "recipients", to, "message", "Hello", "timestamp", ts)));
		assertTrue(contentAsString(b.get("/quick-shared-items/" + d)).contains("data-drive=\"" + d + "\" data-audit=\"1\""));
		JsonNode it = json(b.post("/quick-shared-items-content", "driveId", d, "basePath", "**quick_shared_items**")).get("items").get(0);
		assertEquals(b.email, it.get("issuer").asText());
		assertEquals(ts, it.get("timestamp").asText());
		assertEquals("Hello", it.get("message").asText());
		assertEquals(to, it.get("recipients").get(0).asText());
		assertEquals("q.txt", it.get("files").get(0).get("name").asText());
		// 6 is the byte length of "shared".
		assertEquals(6, it.get("files").get(0).get("size").asLong());
		// The audit page shows the not-downloaded cell until the recipient has downloaded the
		// file.
		String audit = "/quick-shared-audit/" + d + "/" + ts, cell = "<td>" + Messages.get("quickshareditems.audittrail.page.notdownloaded") + "</td>";
		assertTrue(contentAsString(b.get(audit)).contains(cell));
		// The recipient uses a new Browser. It opens the last /link/ address that Browser.lastLink
		// gives for to, then downloads through that page's /link-dl/ href.
		Browser rcpt = new Browser();
		assertEquals("shared", linkDownload(rcpt, linkDlOf(contentAsString(rcpt.get(Browser.lastLink(to, "/link/"))))));
		String page = contentAsString(b.get(audit));
		assertFalse(page.contains(cell));
		// After the download, the not-downloaded cell gives way to a yyyy-MM-dd HH:mm:ss cell
		// followed by a space. (?s) lets the pattern match across the page's lines.
		assertTrue(page.matches("(?s).*<td>\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d </td>.*"));
	}

	@Test
	public void quickSharedItemsArePaged() throws Exception {
		Browser b = Browser.signedIn();
		String d = drive(b);
		// Creates eleven folders, 2020-01-01-P-000010 to 2020-01-01-P-000020, through PUT /folder.
		for (int i = 10; i <= 20; i++) {
			assertEquals(200, status(b.send(fakeRequest(PUT, "/folder/" + d + "?path=" + enc("**quick_shared_items**/2020-01-01-P-0000" + i)))));
		}
		JsonNode l = json(b.post("/quick-shared-items-content", "driveId", d, "basePath", "**quick_shared_items**"));
		// The first page has ten items and starts at 000020. Folders created without metadata
		// report status nometadata. previousItemKey 000010 is then passed as from, which yields
		// the one remaining item and a null key.
		assertEquals(10, l.get("items").size());
		assertEquals("2020-01-01-P-000020", l.get("items").get(0).get("timestamp").asText());
		assertEquals("nometadata", l.get("items").get(0).get("status").asText());
		assertEquals("2020-01-01-P-000010", l.get("previousItemKey").asText());
		l = json(b.post("/quick-shared-items-content", "driveId", d, "basePath", "**quick_shared_items**", "from", "2020-01-01-P-000010"));
		assertEquals(1, l.get("items").size());
		assertTrue(l.get("previousItemKey").isNull());
	}

	@Test
	public void quickShareWithoutDriveNeedsACompleteProfile() throws Exception {
		// This Browser creates no drive here, so /quick-share redirects to the incomplete-profile
		// page for the quickshare action.
		assertEquals(routes.Application.incompleteProfile("quickshare").url(), header(LOCATION, Browser.signedIn().get("/quick-share")));
	}

	@Test
	public void linkPortalSignsUpThenSignsInAndDownloads() throws Exception {
		Browser a = Browser.signedIn(), v = new Browser();
		String d = drive(a), u = file(a, d, "p #1.txt", "portal"), to = Browser.uniqueEmail();
		// Adding to as a reader of the file is expected to produce a /link/ address for to, read
		// back with Browser.lastLink.
		a.post("/member/" + d + "/" + u + "?method=add&memberType=readers&message=&members=" + enc(to));
		// The link id lies between the six characters of "/link/" and the first ?;
		// /link/abc?email=x gives abc.
		String link = Browser.lastLink(to, "/link/"), id = link.substring(6, link.indexOf('?'));
		String page = contentAsString(v.get(link));
		assertTrue(page.contains("p #1.txt"));
		assertEquals("portal", linkDownload(v, linkDlOf(page)));
		// While to has no account, mode=parentfolder shows the /link-create form.
		assertTrue(contentAsString(v.get(link + "&mode=parentfolder")).contains("action=\"/link-create\""));
		v.post("/link-create", "linkUniversalId", id, "email", to, "password", Browser.PASSWORD, "passwordcheck", "other-password");
		assertEquals(Messages.get("account.new.error.passwordcheck.mismatch"), v.flash.get("register_error"));
		// With matching passwords the account is created and the redirect ends in mode=created.
		// The /validate/ link then leads back to the same /link/ id with mode=validated.
		Result r = v.post("/link-create", "linkUniversalId", id, "email", to, "password", Browser.PASSWORD, "passwordcheck", Browser.PASSWORD, "linkType", "file", "language", "en");
		assertTrue(header(LOCATION, r).endsWith("mode=created"));
		r = v.get(Browser.lastLink(to, "/validate/"));
		assertTrue(header(LOCATION, r).startsWith("/link/" + id + "?") && header(LOCATION, r).endsWith("mode=validated"));
		page = contentAsString(v.get(link + "&mode=parentfolder"));
		assertTrue(page.contains("action=\"/link-login\""));
		List<String> f = new ArrayList<String>();
		// Copies each name and value pair found from the /link-login form to the end of the page
		// into a flat list, undoing the &amp; and &#x27; escapes, so that the post repeats the
		// form's hidden fields.
		Matcher m = Pattern.compile("name=\"(\\w+)\" value=\"([^\"]*)\"").matcher(page.substring(page.indexOf("action=\"/link-login\"")));
		while (m.find()) {
			f.add(m.group(1));
			f.add(m.group(2).replace("&amp;", "&").replace("&#x27;", "'"));
		}
		// The password pair goes last, so f.set(f.size() - 1, ...) can swap only its value for the
		// second attempt.
		f.add("password");
		f.add("wrong-password");
		v.post("/link-login", f.toArray(new String[0]));
		assertEquals(Messages.get("login.error"), v.flash.get("login_error"));
		f.set(f.size() - 1, Browser.PASSWORD);
		r = v.post("/link-login", f.toArray(new String[0]));
		// A correct password redirects to the file's /files-uid/ address with the name encoded
		// (space as %20, # as %23) and version 1, and the session now holds to's email.
		assertEquals("/files-uid/" + u + "/p%20%231.txt?drive=" + d + "&version=1", header(LOCATION, r));
		assertEquals(to, v.session.get("email"));
		assertEquals("portal", contentAsString(v.get(header(LOCATION, r))));
	}

	@Test
	public void unknownLinkGoesToSignIn() {
		Browser b = new Browser();
		// An unknown link id redirects to /login and leaves the link.page.invalid text in the
		// flash.
		assertEquals("/login", header(LOCATION, b.get("/link/nosuchlink?email=x%40example.com")));
		assertEquals(Messages.get("link.page.invalid"), b.flash.get("error"));
	}

	@Test
	public void dropDirectUsesTheFirstDrive() throws Exception {
		Browser b = Browser.signedIn();
		// Before drive(b) has run, the demo page goes to /error. Afterwards its page carries that
		// drive's id.
		assertEquals("/error", header(LOCATION, b.get("/demo/drop-direct")));
		String d = drive(b);
		assertTrue(contentAsString(b.get("/demo/drop-direct")).contains("data-drive=\"" + d + "\""));
	}
}
