/*
 * Tests user administration with the enterprise system property set to true, restoring its earlier
 * value after the class. Methods run in name order, so aBootstrap… runs first and creates the
 * first administrator through the bootstrap form. admin() reuses that account, or creates one if
 * adminEmail is still null. The helpers send PUT bodies, find a user in the JSON list and check
 * that Ajax errors come back as 400 with a localised error field.
 */
package controllers;

import static controllers.ApplicationTest.assertShows;
import static org.junit.Assert.*;
import static play.test.Helpers.*;

import java.util.HashMap;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.fasterxml.jackson.databind.JsonNode;

import play.i18n.Messages;
import play.libs.Json;
import play.mvc.Result;

/** Enterprise edition (stand-in setting y3.standin.enterprise): the first test creates the first administrator. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AdminTest {

	private static final String ENTERPRISE = "y3.standin.enterprise";
	/**
	 * before keeps the property's value from class start (null if unset) for restore; adminEmail
	 * is the administrator shared by every test once set.
	 */
	private static String before, adminEmail;

	@BeforeClass
	public static void startApplication() {
		before = System.setProperty(ENTERPRISE, "true");
		Browser.startApplication();
	}

	@AfterClass
	public static void restore() {
		// An unset property is cleared rather than set back, since System.setProperty rejects a
		// null value.
		if (before == null) System.clearProperty(ENTERPRISE);
		else System.setProperty(ENTERPRISE, before);
	}

	private static Browser admin() {
		// When no earlier test has set adminEmail, an administrator is created here through the
		// same bootstrap form.
		if (adminEmail == null) {
			adminEmail = Browser.uniqueEmail();
			new Browser().post("/bootstrap/create-admin", "email", adminEmail, "password", Browser.PASSWORD, "passwordcheck", Browser.PASSWORD);
		}
		// Each call signs in a new Browser, so callers never share session or flash state.
		Browser b = new Browser();
		b.signIn(adminEmail, Browser.PASSWORD);
		return b;
	}

	private static Result put(Browser b, String... fields) {
		Map<String, String> body = new HashMap<String, String>();
		// Fields come as name,value pairs and an odd trailing name is dropped, e.g. ("email",
		// "a@b", "role") sends only email.
		for (int i = 0; i + 1 < fields.length; i += 2) body.put(fields[i], fields[i + 1]);
		// Browser.post only builds POST requests, so the PUT goes through send, which still adds
		// the session and flash.
		return b.send(fakeRequest("PUT", "/admin/users").withFormUrlEncodedBody(body));
	}

	private static void assertAjaxError(Result r, String key) {
		assertEquals(400, status(r));
		assertEquals(Messages.get(key), Json.parse(contentAsString(r)).get("error").asText());
	}

	private static JsonNode user(Browser admin, String email) {
		// Returns the first listed user with that email, or null when there is none, which the
		// delete test checks.
		for (JsonNode u : Json.parse(contentAsString(admin.get("/admin/users.json")))) {
			if (email.equals(u.get("email").asText())) return u;
		}
		return null;
	}

	private static String addUser(Browser admin) {
		String email = Browser.uniqueEmail();
		// The fixed names Carl and Lee are what the later tests read back.
		assertEquals(200, status(put(admin, "email", email, "firstname", "Carl", "lastname", "Lee", "role", "user")));
		return email;
	}

	@Test
	public void aBootstrapCreatesTheFirstAdministratorOnly() throws Exception {
		Browser b = new Browser();
		// With enterprise off, /bootstrap redirects to /login; the finally block restores true
		// even when an assertion fails, because every later test needs it.
		System.setProperty(ENTERPRISE, "false");
		try {
			assertEquals("/login", header("Location", b.get("/bootstrap")));
			assertEquals(200, status(b.get("/login")));
		} finally {
			System.setProperty(ENTERPRISE, "true");
		}
		// The test expects that, while no administrator exists, /login redirects to /bootstrap.
		assertEquals("/bootstrap", header("Location", b.get("/login")));
		assertTrue(contentAsString(b.get("/bootstrap")).contains("name=\"passwordcheck\""));
		String email = Browser.uniqueEmail();
		// One post with a bad email and a short password, and no passwordcheck field, must show
		// both errors at once.
		Result r = b.post("/bootstrap/create-admin", "email", "not-an-email", "password", "short");
		assertEquals(400, status(r));
		assertShows(r, "bootstrap.admin.error.email.invalid");
		assertShows(r, "bootstrap.admin.error.password.tooshort");
		assertShows(b.post("/bootstrap/create-admin", "email", email, "password", Browser.PASSWORD, "passwordcheck", "other-password"), "bootstrap.admin.error.passwordcheck.mismatch");
		assertTrue(header("Location", b.post("/bootstrap/create-admin", "email", email, "password", Browser.PASSWORD, "passwordcheck", Browser.PASSWORD)).startsWith("/login/"));
		assertEquals(Messages.get("bootstrap.admin.success"), b.flash.get("success"));
		// Recorded so admin() signs in to this account instead of creating another.
		adminEmail = email;
		assertEquals("/login", header("Location", b.get("/bootstrap")));
		assertEquals(200, status(b.get("/login")));
		// Once an administrator exists, the bootstrap form creates no other and redirects to
		// /login.
		assertEquals("/login", header("Location", b.post("/bootstrap/create-admin", "email", Browser.uniqueEmail(), "password", Browser.PASSWORD, "passwordcheck", Browser.PASSWORD)));
		Browser a = admin();
		assertEquals("admin", a.session.get("role"));
		assertEquals("1", a.session.get("isenterprise"));
	}

	@Test
	public void userAdministrationPageIsForAdminsOnly() throws Exception {
		// The page is recognised by the admin-details-holder marker; a plain user is sent to
		// /error with the noaccess flash, and an anonymous browser to /login.
		assertTrue(contentAsString(admin().get("/admin/users")).contains("admin-details-holder"));
		Browser u = Browser.signedIn();
		assertEquals("/error", header("Location", u.get("/admin/users")));
		assertEquals(Messages.get("admin.user.noaccess"), u.flash.get("error"));
		assertEquals("/login", header("Location", new Browser().get("/admin/users")));
	}

	@Test
	public void userListIsForAdminsOnly() throws Exception {
		assertEquals("admin", user(admin(), adminEmail).get("role").asText());
		assertAjaxError(Browser.signedIn().get("/admin/users.json"), "admin.user.noaccess");
	}

	@Test
	public void addedUserSetsAPasswordFromTheMailedLink() throws Exception {
		Browser a = admin();
		assertAjaxError(put(a, "email", ""), "admin.user.error.email.missing");
		assertAjaxError(put(a, "email", "not-an-email"), "admin.user.error.email.invalid");
		assertAjaxError(put(Browser.signedIn(), "email", Browser.uniqueEmail()), "admin.user.noaccess");
		String email = addUser(a);
		assertAjaxError(put(a, "email", email), "admin.user.error.email.duplicate");
		assertEquals("Carl", user(a, email).get("firstName").asText());
		// The password link comes from the printed mail, and its last path segment is the uid
		// posted with the first password.
		String link = Browser.lastLink(email, "/changepassword/"), uid = link.substring(link.lastIndexOf('/') + 1);
		Browser u = new Browser();
		u.post("/changepassword", "uid", uid, "password", "first-password", "passwordcheck", "first-password");
		u.signIn(email, "first-password");
		assertEquals(email, u.session.get("email"));
	}

	@Test
	public void userUpdateChangesOthersButNotTheAdminsOwnRole() throws Exception {
		Browser a = admin();
		String email = addUser(a);
		// Only the fields sent change: firstname and role are updated while lastname stays Lee.
		assertEquals(200, status(a.post("/admin/users", "email", email, "firstname", "Dora", "role", "drivecreator")));
		JsonNode u = user(a, email);
		assertEquals("Dora", u.get("firstName").asText());
		assertEquals("Lee", u.get("lastName").asText());
		assertEquals("drivecreator", u.get("role").asText());
		// An administrator may not change their own role, and an unknown or empty email is
		// refused.
		assertAjaxError(a.post("/admin/users", "email", adminEmail, "role", "user"), "admin.user.error.selfadmin");
		assertAjaxError(a.post("/admin/users", "email", Browser.uniqueEmail(), "role", "user"), "admin.user.error.email.notfound");
		assertAjaxError(a.post("/admin/users", "email", ""), "admin.user.error.email.missing");
	}

	@Test
	public void userDeleteRemovesOthersButNotTheAdmin() throws Exception {
		Browser a = admin();
		String email = addUser(a);
		assertAjaxError(Browser.signedIn().post("/admin/users-delete", "email", email), "admin.user.noaccess");
		assertEquals(200, status(a.post("/admin/users-delete", "email", email)));
		assertNull(user(a, email));
		// Deleting the administrator's own account fails and the account remains in the list.
		assertAjaxError(a.post("/admin/users-delete", "email", adminEmail), "admin.user.error.delete");
		assertNotNull(user(a, adminEmail));
	}
}
