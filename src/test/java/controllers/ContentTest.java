/*
 * Drives the file-browsing endpoints of a running Play application through signed-in Browser
 * sessions. It covers drive creation, folders, listings, upload checks and uploads, rename,
 * delete, details, reader and writer membership, publishing, downloads and refusals for missing
 * sessions or other users. The static helpers build on one another: drive makes a fresh drive,
 * upload hand-builds the multipart body the page script sends, list reads a folder's nodeList, uid
 * finds one entry in it, and file uploads to the root and returns the new uid. DrivesTest and
 * KeysTest import several of these helpers, and each test works on its own user and on drive ids
 * from Browser.uniqueId.
 */
package controllers;

import static org.junit.Assert.*;
import static play.test.Helpers.*;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.BeforeClass;
import org.junit.Test;

import com.fasterxml.jackson.databind.JsonNode;

import play.i18n.Messages;
import play.libs.Json;
import play.mvc.Result;

public class ContentTest {

	/**
	 * Runs once before any test in the class, so every request below reaches the application this
	 * starts.
	 */
	@BeforeClass
	public static void startApplication() {
		Browser.startApplication();
	}

	/**
	 * URLEncoder does form encoding, which turns spaces into "+", so "+" is swapped for %20 to get
	 * path and query encoding: "my docs" becomes "my+docs" and then "my%20docs", and "/docs"
	 * becomes "%2Fdocs".
	 */
	static String enc(String s) throws Exception {
		return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
	}

	/**
	 * Parses the whole body, so a response that is not JSON throws and fails the calling test.
	 */
	static JsonNode json(Result r) {
		return Json.parse(contentAsString(r));
	}

	/**
	 * Asserts 400 before reading the "error" field, so every use of this helper also checks that
	 * the request was refused.
	 */
	static String error(Result r) {
		assertEquals(400, status(r));
		return json(r).get("error").asText();
	}

	/**
	 * Makes a standard drive (esafemode 0) whose name is its own fresh id; a 303 redirect is the
	 * success answer of the create form.
	 */
	static String drive(Browser b) {
		String id = Browser.uniqueId();
		assertEquals(303, status(b.post("/drive/create", "driveId", id, "driveName", id, "esafemode", "0")));
		return id;
	}

	/** Posts a file as the page script does: part name action//size//name//driveId//path. */
	static Result upload(Browser b, String drive, String path, String name, String text) throws Exception {
		// The size in the part name is the UTF-8 byte count, not the character count: "hello"
		// gives 5, which the listing later reports as the file size.
		byte[] data = text.getBytes(StandardCharsets.UTF_8);
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		// The part name starts with "//", so its action field is empty; name and path are
		// URL-encoded and the drive id goes in raw. For "my file.txt" in "/new" holding "hello"
		// the part name is "//5//my%20file.txt//<drive>//%2Fnew".
		o.write(("--BND\r\nContent-Disposition: form-data; name=\"//" + data.length + "//" + enc(name) + "//" + drive + "//" + enc(path)
				+ "\"; filename=\"f\"\r\nContent-Type: text/plain\r\n\r\n").getBytes(StandardCharsets.UTF_8));
		o.write(data);
		// The closing boundary must use the same BND marker as the opening one for the body to end
		// as one part.
		o.write("\r\n--BND--\r\n".getBytes(StandardCharsets.UTF_8));
		return b.postMultipart("/files-ul", o.toByteArray());
	}

	/**
	 * Asserts 200 first so a refused listing fails here; the returned nodeList keeps the server's
	 * order, which browsePageNewFolderAndListing relies on by reading index 1.
	 */
	static JsonNode list(Browser b, String drive, String path) throws Exception {
		Result r = b.get("/content/" + drive + "?path=" + enc(path));
		assertEquals(200, status(r));
		return json(r).get("nodeList");
	}

	/**
	 * Matches the exact name with a linear scan and throws instead of returning null, so a missing
	 * entry fails the test and names the file.
	 */
	static String uid(Browser b, String drive, String path, String name) throws Exception {
		for (JsonNode n : list(b, drive, path)) {
			if (name.equals(n.get("name").asText())) return n.get("uid").asText();
		}
		throw new AssertionError(name + " not listed");
	}

	/**
	 * Always uploads to the root and expects the literal body "UploadDone"; uploading the same
	 * name twice keeps one entry, so a second call returns the first file's uid, as
	 * detailsByPathAndUid checks.
	 */
	static String file(Browser b, String drive, String name, String text) throws Exception {
		assertEquals("UploadDone", contentAsString(upload(b, drive, "/", name, text)));
		return uid(b, drive, "/", name);
	}

	/**
	 * Reads a plain URL outside the Play test helpers, one byte at a time until read returns -1;
	 * closedEsafeDriveNeedsItsSecret uses it to confirm a PIN on the device page.
	 */
	static byte[] fetch(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		for (int c; (c = in.read()) >= 0;) o.write(c);
		in.close();
		return o.toByteArray();
	}

	@Test
	public void browsePageNewFolderAndListing() throws Exception {
		Browser b = Browser.signedIn();
		String d = drive(b);
		Result r = b.get("/browse/" + d.toLowerCase() + "/");
		assertEquals(200, status(r));
		assertTrue(contentAsString(r).contains("data-drive=\"" + d + "\" data-esafe=\"0\""));
		assertEquals(200, status(b.send(fakeRequest(PUT, "/folder/" + d + "?path=" + enc("/docs")))));
		JsonNode l = list(b, d, "/");
		// The new folder is expected at index 1 of the root listing, not 0, and isFolder comes
		// back as the text "1".
		assertEquals("docs", l.get(1).get("name").asText());
		assertEquals("1", l.get(1).get("isFolder").asText());
		// A second PUT of the same path is refused with the duplicate-folder message.
		assertEquals(Messages.get("browse.createfolder.error.duplicate"), error(b.send(fakeRequest(PUT, "/folder/" + d + "?path=" + enc("/docs")))));
	}

	@Test
	public void uploadIsCheckedThenStored() throws Exception {
		Browser b = Browser.signedIn();
		String d = drive(b);
		// The pre-upload check answers with the JSON string "OK", hence the quotes in the expected
		// body.
		Result r = b.get("/ulcheck/" + d + "?path=" + enc("/new") + "&size=5");
		assertEquals(200, status(r));
		assertEquals("\"OK\"", contentAsString(r));
		// "/new" was never created as a folder, yet the upload into it succeeds and the file is
		// listed there.
		assertEquals("UploadDone", contentAsString(upload(b, d, "/new", "my file.txt", "hello")));
		JsonNode n = list(b, d, "/new").get(0);
		assertEquals("my file.txt", n.get("name").asText());
		assertEquals(5, n.get("size").asLong());
		// A size of 200000000 bytes is refused with a message that includes the URL of the buy
		// page.
		assertTrue(error(b.get("/ulcheck/" + d + "?path=%2F&size=200000000")).contains(routes.Application.buy().url()));
		// A Browser with no session gets 401 on upload rather than a redirect.
		assertEquals(401, status(upload(new Browser(), d, "/new", "late.txt", "hello")));
	}

	@Test
	public void renameAndDeleteByUidAndPath() throws Exception {
		Browser b = Browser.signedIn();
		String d = drive(b), a = file(b, d, "a.txt", "a");
		file(b, d, "b.txt", "b");
		assertEquals(200, status(b.post("/rename/" + d + "/" + a + "?newName=c.txt")));
		// Renaming keeps the uid: the file now listed as c.txt carries a's uid.
		assertEquals(a, uid(b, d, "/", "c.txt"));
		// Renaming onto the name of an existing file (b.txt) is refused.
		assertEquals(Messages.get("browse.rename.error"), error(b.post("/rename/" + d + "/" + a + "?newName=b.txt")));
		Result r = b.post("/delete/" + d + "/" + a);
		assertEquals(200, status(r));
		assertEquals(a, json(r).get("uid").asText());
		// Delete by uid answers with the uid, while delete-path answers with the path.
		assertEquals("/b.txt", json(b.post("/delete-path/" + d + "?path=" + enc("/b.txt"))).get("path").asText());
		// With both files deleted, exactly one entry is left in the root listing.
		assertEquals(1, list(b, d, "/").size());
		// Deleting an already deleted uid is refused with the delete error.
		assertEquals(Messages.get("browse.delete.error"), error(b.post("/delete/" + d + "/" + a)));
	}

	@Test
	public void detailsByPathAndUid() throws Exception {
		Browser b = Browser.signedIn();
		String d = drive(b), u = file(b, d, "a.txt", "one");
		// Same name a second time: the uid stays u and the version goes to 2.
		file(b, d, "a.txt", "two");
		// The body is read but not checked; this version 1 download is what shows up below as the
		// first access.
		contentAsBytes(b.get("/files-path/" + d + "?path=%2Fa.txt&fileName=a.txt&version=1"));
		JsonNode j = json(b.get("/details/" + d + "?path=" + enc("/a.txt")));
		assertEquals(u, j.get("uid").asText());
		assertEquals("2", j.get("version").asText());
		assertEquals(b.email, j.get("createdBy").asText());
		// Two uploads give two history entries, and the access entry records the user and the
		// version "1" that was downloaded.
		assertEquals(2, j.get("history").size());
		assertEquals(b.email, j.get("accesses").get(0).get("user").asText());
		assertEquals("1", j.get("accesses").get(0).get("version").asText());
		j = json(b.get("/details/" + d + "/" + u));
		assertEquals("/a.txt", j.get("path").asText());
		// Details by uid also give the path, and a file nobody was invited to has no readers.
		assertEquals(0, j.get("readers").size());
		assertEquals(Messages.get("browse.details.error"), error(b.get("/details/" + d + "/nosuchuid")));
	}

	@Test
	public void readersAndWritersAddedAndRemoved() throws Exception {
		Browser b = Browser.signedIn();
		String d = drive(b), u = file(b, d, "a.txt", "a"), x = Browser.uniqueEmail(), y = Browser.uniqueEmail();
		String m = "/member/" + d + "/" + u + "?message=hi&memberType=";
		// Members are separated by ";", so x and y are both added and the reply lists two members.
		Result r = b.post(m + "readers&method=add&members=" + enc(x + ";" + y));
		assertEquals(200, status(r));
		assertEquals(2, json(r).get("members").size());
		// Adding a reader mails x a /link/ URL that carries an email parameter.
		assertTrue(Browser.lastLink(x, "/link/").contains("?email="));
		assertEquals(200, status(b.post(m + "writers&method=add&members=" + enc(y))));
		assertEquals(200, status(b.post(m + "readers&method=remove&members=" + enc(x))));
		JsonNode j = json(b.get("/details/" + d + "/" + u));
		// y was added as reader and as writer, and only x was removed from readers, so y is now
		// the sole reader and the first writer.
		assertEquals(y, j.get("readers").get(0).get("email").asText());
		assertEquals(1, j.get("readers").size());
		assertEquals(y, j.get("writers").get(0).get("email").asText());
		// A comma also separates entries, and only the invalid entry "bad" is named in the
		// message.
		assertEquals(Messages.get("browse.details.page.members.readers.add.invalidemail", "bad"), error(b.post(m + "readers&method=add&members=" + enc(x + ",bad"))));
		// An unknown method value ("drop") is refused with 400.
		assertEquals(400, status(b.post(m + "readers&method=drop&members=" + enc(x))));
	}

	@Test
	public void emailListIsChecked() throws Exception {
		Browser b = Browser.signedIn();
		assertEquals(200, status(b.post("/emailcheck", "emails", "a@example.com; b@example.com")));
		// Commas split the list too; the error names the first invalid entry, here "nomail".
		assertEquals(Messages.get("browse.details.page.members.readers.add.invalidemail", "nomail"), error(b.post("/emailcheck", "emails", "a@example.com,nomail")));
		// Angle brackets in the wrong order make the whole entry invalid, and it is quoted as
		// typed.
		assertEquals(Messages.get("browse.details.page.members.readers.add.invalidemail", "Ann >ann@example.com<"), error(b.post("/emailcheck", "emails", "Ann >ann@example.com<")));
		assertEquals(Messages.get("browse.details.page.members.readers.add.error.noemails"), error(b.post("/emailcheck", "emails", "")));
	}

	@Test
	public void publishMailsTheReadersOwnersOnly() throws Exception {
		Browser b = Browser.signedIn();
		String d = drive(b), u = file(b, d, "a.txt", "a"), x = Browser.uniqueEmail();
		b.post("/member/" + d + "/" + u + "?method=add&memberType=readers&message=&members=" + enc(x));
		String first = Browser.lastLink(x, "/link/");
		assertEquals(200, status(b.post("/publish/" + d + "/" + u + "?message=new")));
		// Publishing mails reader x again, so the latest /link/ URL differs from the invitation's.
		assertNotEquals(first, Browser.lastLink(x, "/link/"));
		// A different signed-in user, who is not an owner of the drive, is refused with the
		// publish no-access message.
		assertEquals(Messages.get("browse.details.page.publish.error.noaccess"), error(Browser.signedIn().post("/publish/" + d + "/" + u + "?message=new")));
	}

	@Test
	public void downloadByPathVersionAndByUid() throws Exception {
		Browser b = Browser.signedIn();
		// The expected header uses filename* with UTF-8 percent encoding: "notes #2.txt" becomes
		// notes%20%232.txt, since space and "#" are both escaped.
		String n = "notes #2.txt", d = drive(b), u = file(b, d, n, "one"), saved = "attachment; filename*=UTF-8''notes%20%232.txt";
		file(b, d, n, "two!");
		Result r = b.get("/files-path/" + d + "?path=" + enc("/" + n) + "&fileName=" + enc(n) + "&version=1");
		assertEquals(200, status(r));
		// Version 1 holds "one", so Content-Length is 3 even though the latest version is 4 bytes.
		assertEquals("3", header(CONTENT_LENGTH, r));
		assertEquals(saved, header("Content-Disposition", r));
		assertEquals("one", new String(contentAsBytes(r), StandardCharsets.UTF_8));
		// An empty version parameter selects the latest version, "two!".
		r = b.get("/files-uid/" + u + "/" + enc(n) + "?drive=" + d + "&version=");
		assertEquals("text/plain", header(CONTENT_TYPE, r));
		assertEquals(saved, header("Content-Disposition", r));
		assertEquals("two!", contentAsString(r));
	}

	@Test
	public void browseByUidGoesToThePath() throws Exception {
		Browser b = Browser.signedIn();
		String d = drive(b);
		b.send(fakeRequest(PUT, "/folder/" + d + "?path=" + enc("/my docs")));
		Result r = b.get("/browse/" + d + "/" + uid(b, d, "/", "my docs"));
		// A folder uid redirects to the browse page with the folder path in the fragment, encoded
		// as %2Fmy%20docs.
		assertEquals("/browse/" + d + "/#%2Fmy%20docs", header(LOCATION, r));
		r = b.get("/browse/" + d + "/nosuchuid");
		assertEquals("/error", header(LOCATION, r));
		// An unknown uid redirects to /error and leaves errcode "-730" in the flash.
		assertEquals("-730", b.flash.get("errcode"));
	}

	@Test
	public void noSessionSignsInFirst() {
		// Without a session, page requests redirect to /login, while the AJAX listing at 219
		// answers 401 with a JSON error.
		assertEquals("/login", header(LOCATION, new Browser().get("/browse/ANY/")));
		Result r = new Browser().get("/content/ANY?path=%2F");
		assertEquals(401, status(r));
		assertEquals(Messages.get("browse.ajax.error.auth"), json(r).get("error").asText());
		assertEquals("/login", header(LOCATION, new Browser().get("/files-path/ANY?path=%2Fa&fileName=a&version=")));
	}

	@Test
	public void anotherUsersDriveIsRefused() throws Exception {
		Browser a = Browser.signedIn(), b = Browser.signedIn();
		// Each page and download request from the other user redirects to the same no-access page,
		// which carries the drive id.
		String d = drive(a), u = file(a, d, "a.txt", "a"), no = "/error-file-noaccess?drive=" + d;
		assertEquals(no, header(LOCATION, b.get("/browse/" + d + "/" + u)));
		assertEquals(no, header(LOCATION, b.get("/files-path/" + d + "?path=%2Fa.txt&fileName=a.txt&version=")));
		assertEquals(no, header(LOCATION, b.get("/files-uid/" + u + "/a.txt?drive=" + d + "&version=")));
		assertEquals(Messages.get("browse.upload.error.noaccess"), error(b.get("/ulcheck/" + d + "?path=%2F&size=1")));
		// The upload is refused with errcode "-600" in a JSON body; the status is not checked
		// here.
		assertEquals("-600", json(upload(b, d, "/", "b.txt", "b")).get("errcode").asText());
		assertEquals(400, status(b.post("/delete/" + d + "/" + u)));
		// The owner's root still has two entries, so neither the refused upload nor the refused
		// delete changed anything.
		assertEquals(2, list(a, d, "/").size());
	}

	@Test
	public void closedEsafeDriveNeedsItsSecret() throws Exception {
		Browser b = Browser.signedIn();
		// (?s) lets .* span line breaks, so the whole page is replaced by the digits that follow
		// the PIN element's opening tag.
		String pin = contentAsString(b.get("/keys/attach")).replaceAll("(?s).*id=\"keys-attach-pin\">\\s*([0-9]+).*", "$1");
		// The port comes from the y3.standin.port system property, with 9001 as the default;
		// confirming the PIN attaches a key, which esafe drive creation needs.
		fetch("http://localhost:" + System.getProperty("y3.standin.port", "9001") + "/device?pin=" + pin);
		String d = Browser.uniqueId();
		assertEquals(303, status(b.post("/drive/create", "driveId", d, "driveName", d, "esafemode", "1")));
		// A closed esafe drive sends the browse page to /closed/ and refuses the AJAX listing with
		// 403.
		assertEquals("/closed/" + d + "/", header(LOCATION, b.get("/browse/" + d + "/")));
		Result r = b.get("/content/" + d + "?path=%2F");
		assertEquals(403, status(r));
		assertEquals(Messages.get("browse.ajax.error.closed"), json(r).get("error").asText());
	}
}
