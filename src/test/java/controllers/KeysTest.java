/*
 * Drives the key pages: the key list with and without a key, attaching a device by PIN, making a
 * backup key, rescue from a PEM public key and the migration flow forced by a session flag. Device
 * confirmation posts the PIN found on a page to /device through ApplicationTest.face. The session
 * values haskeyinstalled, hasbackupkey and requiresmigration are read back to check what the
 * server recorded.
 */
package controllers;

import static controllers.ApplicationTest.assertShows;
import static controllers.ApplicationTest.face;
import static controllers.ApplicationTest.find;
import static controllers.ContentTest.error;
import static controllers.ContentTest.json;
import static org.junit.Assert.*;
import static play.test.Helpers.*;

import java.security.KeyPairGenerator;
import java.util.Base64;

import org.junit.BeforeClass;
import org.junit.Test;

import play.i18n.Messages;
import play.mvc.Result;

public class KeysTest {

	/**
	 * Captures only the digits that sit right between the pin element's tag and the next "<".
	 */
	private static final String PIN = "id=\"keys-attach-pin\">(\\d+)<";

	@BeforeClass
	public static void startApplication() {
		Browser.startApplication();
	}

	/** A public key in PEM form, as a key device shows it. */
	private static String pem() throws Exception {
		return "-----BEGIN PUBLIC KEY-----\n" + Base64.getMimeEncoder().encodeToString(KeyPairGenerator.getInstance("RSA").generateKeyPair().getPublic().getEncoded())
				+ "\n-----END PUBLIC KEY-----\n";
	}

	private static boolean confirm(String page) throws Exception {
		// True only when the device page replies "Request confirmed" for the PIN found in the
		// page.
		return face("/device", "pin=" + find(PIN, page)).contains("Request confirmed");
	}

	@Test
	public void noKeyShowsKeysNoneAndTheAddMenu() throws Exception {
		Browser b = Browser.signedIn();
		Result r = b.get("/keys/");
		assertEquals(200, status(r));
		assertShows(r, "keys.none.page.step3.next");
		// Without a key the session holds haskeyinstalled "0", and the add menu offers attach and
		// rescue but not backup.
		assertEquals("0", b.session.get("haskeyinstalled"));
		String menu = contentAsString(b.get("/keys/add"));
		assertTrue(menu.contains("href=\"/keys/attach\"") && menu.contains("href=\"/keys/rescue\""));
		assertFalse(menu.contains("href=\"/keys/backup\""));
	}

	@Test
	public void attachStaysPendingUntilConfirmedOnTheDevice() throws Exception {
		Browser b = Browser.signedIn();
		String page = contentAsString(b.get("/keys/attach"));
		// The status URL is built from the page's data-request id and data-seccode value.
		String id = find("data-request=\"([^\"]+)\"", page), status = "/keys/status/" + id + "?secCode=" + find("data-seccode=\"([^\"]+)\"", page);
		assertEquals("pending", json(b.get(status)).get("status").asText());
		assertShows(b.get("/keys/"), "keys.none.page.step3.next");
		// While the request is pending, no key counts as installed, so esafe drive creation is
		// still refused.
		assertShows(DrivesTest.create(b, Browser.uniqueId(), "1"), "drivecreate.page.error.nouserkey");
		assertTrue(confirm(page));
		assertEquals("complete", json(b.get(status)).get("status").asText());
		Result r = b.get("/keys/");
		assertShows(r, "keys.manage.page.device");
		assertTrue(contentAsString(r).contains("<td>web.filesafe.example</td>"));
		assertEquals("1", b.session.get("haskeyinstalled"));
		assertTrue(contentAsString(b.get("/keys/add")).contains("href=\"/keys/backup\""));
		// A wrong secCode, or the right one from another user's session, gives the local-error
		// message.
		assertEquals(Messages.get("pairing.status.page.state.localerror"), error(b.get("/keys/status/" + id + "?secCode=WRONG")));
		assertEquals(Messages.get("pairing.status.page.state.localerror"), error(Browser.signedIn().get(status)));
	}

	@Test
	public void backupKeyAfterTheDeviceConfirms() throws Exception {
		Browser b = Browser.signedIn();
		DrivesTest.attachKey(b);
		Result r = b.get("/keys/backup");
		assertShows(r, "keys.attach.page.title.backup");
		String page = contentAsString(r);
		String[] form = { "requestid", find("name=\"requestid\" value=\"([^\"]+)\"", page), "requestpin", find("name=\"requestpin\" value=\"([^\"]+)\"", page) };
		// Posting the backup form before the device confirms redirects to /error with the finalize
		// error flashed.
		assertEquals("/error", header(LOCATION, b.post("/keys/backup", form)));
		assertEquals(Messages.get("keys.attach.page.error.finalize.error"), b.flash.get("error"));
		assertTrue(confirm(page));
		r = b.post("/keys/backup", form);
		assertEquals(200, status(r));
		// The shown backup secret must be longer than 20 characters.
		assertTrue(find("id=\"keys-backup-secret\"[^>]*>([^<]+)<", contentAsString(r)).length() > 20);
		assertEquals("1", b.session.get("hasbackupkey"));
		assertShows(b.get("/keys/"), "keys.manage.page.backup");
		// A second backup is refused: the page redirects to /keys/ and flashes alreadyexist.
		assertEquals("/keys/", header(LOCATION, b.get("/keys/backup")));
		assertEquals(Messages.get("keys.backup.error.alreadyexist"), b.flash.get("error"));
	}

	@Test
	public void rescueFromAPublicKey() throws Exception {
		Browser b = Browser.signedIn();
		assertTrue(contentAsString(b.get("/keys/rescue")).contains("name=\"pkpem\""));
		// An empty pkpem answers 400 with the missing-key message rather than a redirect.
		Result r = b.post("/keys/rescue", "pkpem", "");
		assertEquals(400, status(r));
		assertShows(r, "keys.rescue.page.error.missingpk");
		r = b.post("/keys/rescue", "pkpem", pem());
		assertEquals(200, status(r));
		// A valid PEM leads to the attach page titled for rescue, whose PIN is then confirmed.
		assertShows(r, "keys.attach.page.title.rescue");
		assertTrue(confirm(contentAsString(r)));
		assertShows(b.get("/keys/"), "keys.manage.page.device");
	}

	@Test
	public void migrationComesFirstUntilDone() throws Exception {
		Browser b = Browser.signedIn();
		b.session.put("requiresmigration", "1");
		// With requiresmigration "1", both key pages redirect to /migrate.
		assertEquals("/migrate", header(LOCATION, b.get("/keys/")));
		assertEquals("/migrate", header(LOCATION, b.get("/keys/attach")));
		Result r = b.get("/migrate");
		assertEquals(200, status(r));
		assertTrue(contentAsString(r).contains("name=\"pkpem\""));
		r = b.post("/migrate", "pkpem", "");
		assertEquals(400, status(r));
		assertShows(r, "keys.rescue.page.error.missingpk");
		// A refused migration leaves the flag in place.
		assertEquals("1", b.session.get("requiresmigration"));
		r = b.post("/migrate", "pkpem", pem());
		assertEquals(200, status(r));
		// A valid PEM clears the flag at once, before the device confirms the PIN.
		assertNull(b.session.get("requiresmigration"));
		assertTrue(confirm(contentAsString(r)));
		assertShows(b.get("/keys/"), "keys.manage.page.device");
	}
}
