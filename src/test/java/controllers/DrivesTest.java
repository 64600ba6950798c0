/*
 * Drives the drive-level endpoints: the drive list, creation by form and by AJAX, id rules,
 * creation allowances, configuration, settings JSON and updates, owner and esafe-key members,
 * esafe activation and deletion. It reuses ContentTest's drive, file, enc, json and error helpers
 * and ApplicationTest's assertShows, face and find. attachKey is the step that lets a user create
 * or activate esafe drives, and KeysTest also calls it and create. Several tests write session
 * values such as isenterprise, role, esafesupport or others straight into the Browser to reach
 * branches of the create page.
 */
package controllers;

import static controllers.ApplicationTest.assertShows;
import static controllers.ApplicationTest.face;
import static controllers.ApplicationTest.find;
import static controllers.ContentTest.*;
import static org.junit.Assert.*;
import static play.test.Helpers.*;

import org.junit.BeforeClass;
import org.junit.Test;

import com.fasterxml.jackson.databind.JsonNode;

import play.i18n.Messages;
import play.mvc.Result;

public class DrivesTest {

	@BeforeClass
	public static void startApplication() {
		Browser.startApplication();
	}

	/** Attaches a key device: the PIN of the attach page confirmed on the stand-in's device page. */
	static void attachKey(Browser b) throws Exception {
		assertTrue(face("/device", "pin=" + find("id=\"keys-attach-pin\">(\\d+)<", contentAsString(b.get("/keys/attach")))).contains("Request confirmed"));
	}

	/**
	 * Unlike ContentTest.drive, takes the esafe flag, uses the fixed name "D" and returns the raw
	 * Result unasserted, so refused forms can be inspected.
	 */
	static Result create(Browser b, String id, String esafe) {
		return b.post("/drive/create", "driveId", id, "driveName", "D", "esafemode", esafe);
	}

	/**
	 * The settings page answers JSON when ".json" is appended to the drive id; a non-200 fails
	 * here.
	 */
	static JsonNode settings(Browser b, String d) {
		Result r = b.get("/drive/settings/" + d + ".json");
		assertEquals(200, status(r));
		return json(r);
	}

	static String msg(String key, Object... args) {
		return Messages.get(key, args);
	}

	@Test
	public void driveListShowsPaidAndSharedDrives() throws Exception {
		Browser a = Browser.signedIn(), o = Browser.signedIn();
		// A brand-new user sees the empty-list message.
		assertShows(a.get("/"), "drivelist.page.empty");
		String d = drive(a);
		// Adds o as a second owner; the list pages then differ by who pays: a shows the payer
		// relation without the not-paid notice, while o shows the owner relation, the notice and a
		// link to the settings page.
		a.post("/drive/member/" + d + "?method=add&memberType=owners&members=" + enc(o.email));
		Result r = a.get("/");
		assertEquals(200, status(r));
		assertTrue(contentAsString(r).contains("href=\"/browse/" + d + "/\""));
		assertShows(r, "drivelist.relation.payer");
		assertFalse(contentAsString(r).contains(msg("drivelist.page.nopayed")));
		r = o.get("/");
		assertShows(r, "drivelist.relation.owner");
		assertShows(r, "drivelist.page.nopayed");
		assertTrue(contentAsString(r).contains("href=\"/drive/settings/" + d + "\""));
	}

	@Test
	public void createPageNeedsACompleteProfileAndTheRightToCreate() throws Exception {
		Browser b = Browser.signedIn();
		// Until the profile form is posted, the create page redirects to /incomplete-profile.
		assertEquals("/incomplete-profile", header(LOCATION, b.get("/drive/create")));
		b.post("/incomplete-profile", "firstname", "Bea", "lastname", "Jones", "company", "Acme", "address", "1 Main Street", "zip", "75001", "city", "Paris", "country", "FR");
		Result r = b.get("/drive/create");
		assertEquals(200, status(r));
		assertTrue(contentAsString(r).contains("name=\"esafemode\" value=\"1\""));
		b.session.put("isenterprise", "1");
		// With isenterprise set and no role, creation is refused and the no-access message is
		// flashed.
		assertEquals("/error", header(LOCATION, b.get("/drive/create")));
		assertEquals(msg("admin.user.noaccess"), b.flash.get("error"));
		b.session.put("role", "drivecreator");
		// The drivecreator role lifts the enterprise refusal.
		assertTrue(contentAsString(b.get("/drive/create")).contains("name=\"esafemode\" value=\"1\""));
		b.session.put("role", "admin");
		b.session.put("esafesupport", "0");
		// With esafesupport "0" the form offers only esafemode value "0".
		assertTrue(contentAsString(b.get("/drive/create")).contains("name=\"esafemode\" value=\"0\"/>"));
	}

	@Test
	public void createThenConfigure() throws Exception {
		Browser b = Browser.signedIn();
		String d = Browser.uniqueId(), l = d.toLowerCase();
		Result r = b.post("/drive/create", "driveId", l, "driveName", "Team", "esafemode", "0");
		// The id is posted in lower case and the redirect to the configure page keeps it that way.
		assertEquals("/drive/configure/" + l, header(LOCATION, r));
		r = b.get(header(LOCATION, r));
		assertShows(r, "drivecreate.page.success");
		String page = contentAsString(r);
		assertTrue(page.contains("name=\"driveId\" value=\"" + l + "\""));
		// Standard defaults are auto and 15; with esafe=1 they become manual_owners and 0.
		assertTrue(page.contains("<option value=\"auto\" selected>") && page.contains("<option value=\"15\" selected>"));
		page = contentAsString(b.get("/drive/configure/" + l + "?esafe=1"));
		assertTrue(page.contains("<option value=\"manual_owners\" selected>") && page.contains("<option value=\"0\" selected>"));
		r = b.post("/drive/configure", "driveId", l, "language", "fr", "mailpolicy", "none", "publishpolicy", "manual_owners", "downloadpolicy", "0");
		// After configuring, the redirect uses the upper-case id d, and settings are then read
		// under d.
		assertEquals("/browse/" + d + "/", header(LOCATION, r));
		JsonNode j = settings(b, d);
		assertEquals("Team", j.get("name").asText());
		// The four values are joined with spaces so one comparison checks them all.
		assertEquals("fr none manual_owners 0", j.get("language").asText() + " " + j.get("mailPolicy").asText() + " " + j.get("publishPolicy").asText() + " " + j.get("downloadPolicy").asText());
	}

	@Test
	public void createFromTheListPage() throws Exception {
		Browser b = Browser.signedIn();
		String d = Browser.uniqueId();
		// The AJAX form takes "name" instead of "driveName", and the list shows it as "Quick
		// <i>[id]</i>".
		assertEquals(200, status(b.post("/drive/create.ajax", "driveId", d, "name", "Quick")));
		assertTrue(contentAsString(b.get("/")).contains("Quick <i>[" + d + "]</i>"));
		assertEquals(msg("drivecreate.page.error.missingid"), error(b.post("/drive/create.ajax", "name", "x")));
		// A lower-case copy of an existing id counts as a duplicate, so ids are compared without
		// regard to case.
		assertEquals(msg("drivecreate.page.error.duplicate"), error(b.post("/drive/create.ajax", "driveId", d.toLowerCase())));
		assertEquals(msg("drivecreate.page.error.invalidid"), error(b.post("/drive/create.ajax", "driveId", "A B C")));
	}

	@Test
	public void badMissingAndDuplicateIdsAreRefused() throws Exception {
		Browser b = Browser.signedIn();
		String d = drive(b);
		// Refused ids: two letters, twenty-one letters and one with a hyphen; each comes back as
		// the form page with 200, not a redirect.
		for (String bad : new String[] { "AB", "ABCDEFGHIJKLMNOPQRSTU", "ABC-DE" }) {
			Result r = create(b, bad, "0");
			assertEquals(200, status(r));
			assertShows(r, "drivecreate.page.error.invalidid");
		}
		assertShows(create(b, "", "0"), "drivecreate.page.error.missingid");
		assertShows(create(b, d.toLowerCase(), "0"), "drivecreate.page.error.duplicate");
	}

	@Test
	public void allowancesOfThreeStandardAndOneEsafeDrive() throws Exception {
		Browser b = Browser.signedIn();
		// Three standard drives use up the standard allowance, so the fourth is refused and the
		// page links to /buy.
		for (int i = 0; i < 3; i++) drive(b);
		Result r = create(b, Browser.uniqueId(), "0");
		assertShows(r, "drivecreate.page.error.nocredits");
		assertTrue(contentAsString(r).contains("href=\"/buy\""));
		attachKey(b);
		// With a key attached, one esafe drive is still allowed, but a second, sent through AJAX,
		// is refused for lack of credits.
		assertEquals(303, status(create(b, Browser.uniqueId(), "1")));
		assertEquals(msg("drivecreate.page.error.nocredits"), error(b.post("/drive/create.ajax", "driveId", Browser.uniqueId(), "esafemode", "1")));
	}

	@Test
	public void esafeNeedsAnInstalledKey() throws Exception {
		Browser b = Browser.signedIn();
		assertShows(create(b, Browser.uniqueId(), "1"), "drivecreate.page.error.nouserkey");
		String d = drive(b);
		// Without a key, activating esafe on a standard drive is refused as well, and the drive
		// stays non-esafe.
		assertEquals(msg("drive.settings.page.esafe.activate.error.nouserkey"), error(b.post("/drive/activate/" + d)));
		assertFalse(settings(b, d).get("isEsafe").asBoolean());
	}

	@Test
	public void activateEsafe() throws Exception {
		Browser b = Browser.signedIn();
		attachKey(b);
		String d = drive(b), e = drive(b);
		// A different signed-in user gets the no-access message.
		assertEquals(msg("drive.settings.page.esafe.activate.error.noaccess"), error(Browser.signedIn().post("/drive/activate/" + d)));
		assertEquals(200, status(b.post("/drive/activate/" + d)));
		assertTrue(settings(b, d).get("isEsafe").asBoolean());
		assertTrue(contentAsString(b.get("/")).contains(msg("drivelist.status.secured")));
		// Activating the same drive again is refused as already active.
		assertEquals(msg("drive.settings.page.esafe.activate.error.alreadyactive"), error(b.post("/drive/activate/" + d)));
		// Activating the second drive e gives the generic error, whose key is spelled "acticate"
		// as it stands.
		assertEquals(msg("drive.settings.page.esafe.acticate.error"), error(b.post("/drive/activate/" + e)));
	}

	@Test
	public void settingsPageJsonAndUpdate() throws Exception {
		Browser b = Browser.signedIn();
		String d = drive(b);
		Result r = b.get("/drive/settings/" + d);
		assertEquals(200, status(r));
		assertTrue(contentAsString(r).contains("data-drive=\"" + d + "\""));
		// Updates go as query parameters on a POST with no body.
		assertEquals(200, status(b.post("/drive/update/" + d + "?name=New%20name&language=de&mailPolicy=all&publishPolicy=manual_owners&downloadPolicy=0")));
		JsonNode j = settings(b, d);
		assertEquals("New name de manual_owners 0", j.get("name").asText() + " " + j.get("language").asText() + " " + j.get("publishPolicy").asText() + " " + j.get("downloadPolicy").asText());
		// The creator is listed as owner and as able to delete.
		assertTrue(j.get("isOwner").asBoolean() && j.get("canDelete").asBoolean());
		assertEquals(b.email, j.get("owners").get(0).get("email").asText());
	}

	@Test
	public void nonOwnerCannotSeeOrChangeSettings() throws Exception {
		Browser a = Browser.signedIn(), x = Browser.signedIn();
		String d = drive(a);
		// The other user gets a separate no-access message for reading settings, updating them and
		// adding owners.
		assertEquals(msg("drive.settings.page.error.noaccess"), error(x.get("/drive/settings/" + d + ".json")));
		assertEquals(msg("drive.settings.page.details.error.noaccess"), error(x.post("/drive/update/" + d + "?name=Mine&language=en&mailPolicy=all&publishPolicy=auto&downloadPolicy=15")));
		assertEquals(msg("drive.settings.page.owners.add.error.noaccess"), error(x.post("/drive/member/" + d + "?method=add&memberType=owners&members=" + enc(x.email))));
		JsonNode j = settings(a, d);
		// Nothing changed: the name is still the id that drive() set, and there is still one
		// owner.
		assertEquals(d, j.get("name").asText());
		assertEquals(1, j.get("owners").size());
	}

	@Test
	public void ownersAddedAndRemoved() throws Exception {
		Browser b = Browser.signedIn();
		String d = drive(b), x = Browser.uniqueEmail(), y = Browser.uniqueEmail(), m = "/drive/member/" + d + "?memberType=owners&method=";
		// ";" separates the two new owners, and the reply lists both.
		Result r = b.post(m + "add&members=" + enc(x + ";" + y));
		assertEquals(200, status(r));
		assertEquals(2, json(r).get("members").size());
		assertEquals(200, status(b.post(m + "remove&members=" + enc(x))));
		String owners = settings(b, d).get("owners").toString();
		assertTrue(owners.contains(y) && owners.contains(b.email) && !owners.contains(x));
		// An owner cannot remove themselves.
		assertEquals(msg("drive.settings.page.owners.add.error.selfremove"), error(b.post(m + "remove&members=" + enc(b.email))));
		assertEquals(msg("drive.settings.page.owners.add.error.noemails"), error(b.post(m + "add&members=")));
		assertEquals(msg("drive.settings.page.owners.add.error.invalidemail", "bad"), error(b.post(m + "add&members=" + enc(x + ",bad"))));
		// An unknown method value gives the generic owner error rather than 400 alone.
		assertEquals(msg("drive.settings.page.owners.add.error"), error(b.post(m + "drop&members=" + enc(x))));
		// The esafe.keys member type is refused on a standard drive.
		assertEquals(msg("drive.settings.page.esafe.keys.add.error"), error(b.post("/drive/member/" + d + "?memberType=esafe.keys&method=add&members=" + enc(x))));
	}

	@Test
	public void esafeKeysAddedAndRemoved() throws Exception {
		Browser b = Browser.signedIn();
		attachKey(b);
		String d = Browser.uniqueId(), x = Browser.uniqueEmail(), m = "/drive/member/" + d + "?memberType=esafe.keys&method=";
		create(b, d, "1");
		Result r = b.post(m + "add&members=" + enc(x));
		assertEquals(200, status(r));
		// A member added to an esafe drive without a key of their own has the status
		// "nokeyprogrammed".
		assertEquals("nokeyprogrammed", json(r).get("members").get(0).get("status").asText());
		assertTrue(settings(b, d).get("esafeKeys").toString().contains(x));
		assertEquals(200, status(b.post(m + "remove&members=" + enc(x))));
		assertFalse(settings(b, d).get("esafeKeys").toString().contains(x));
		// The creator cannot remove their own esafe key.
		assertEquals(msg("drive.settings.page.esafe.keys.add.error.selfremove"), error(b.post(m + "remove&members=" + enc(b.email))));
	}

	@Test
	public void emptyDriveDeleted() throws Exception {
		Browser b = Browser.signedIn();
		String d = drive(b);
		Result r = b.get("/drive/delete/" + d);
		assertEquals(200, status(r));
		// An empty drive gets the confirmation page, and the POST deletes it.
		assertShows(r, "drive.delete.page.confirm");
		assertEquals(200, status(b.post("/drive/delete", "driveId", d)));
		assertShows(b.get("/"), "drivelist.page.empty");
		// Once the drive is gone, its delete page redirects to /error.
		assertEquals("/error", header(LOCATION, b.get("/drive/delete/" + d)));
	}

	@Test
	public void nonEmptyDriveIsKeptAndMembersCannotDelete() throws Exception {
		Browser b = Browser.signedIn(), reader = Browser.signedIn();
		String d = drive(b), u = file(b, d, "a.txt", "a");
		// A drive holding a file gets the not-empty page, and its POST is refused.
		assertShows(b.get("/drive/delete/" + d), "drive.delete.page.notempty");
		assertEquals(msg("drive.delete.page.error.notempty"), error(b.post("/drive/delete", "driveId", d)));
		b.post("/member/" + d + "/" + u + "?method=add&memberType=readers&message=&members=" + enc(reader.email));
		// Reading one file is enough for the drive to show up on the reader's list as a member
		// relation.
		assertShows(reader.get("/"), "drivelist.relation.member");
		// A member's delete page redirects to "/", and the POST is refused with no-access.
		assertEquals("/", header(LOCATION, reader.get("/drive/delete/" + d)));
		assertEquals(msg("drive.delete.page.error.noaccess"), error(reader.post("/drive/delete", "driveId", d)));
		// The owner still gets settings, so the drive was kept.
		assertEquals(200, status(b.get("/drive/settings/" + d + ".json")));
	}
}
