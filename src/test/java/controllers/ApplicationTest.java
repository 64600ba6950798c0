/*
 * Runs the web application end to end through Browser: sign-in, account creation and validation,
 * blocking after failed passwords, recovery, OpenID sign-in, error pages, script assets and
 * opening closed drives. Mails are read back through Browser.lastLink and captchas are answered
 * through Browser.captcha. face sends raw HTTP requests to the backend's own web face, playing the
 * device or the OpenID provider. Each test uses new emails and ids, so tests share no accounts or
 * drives.
 */
package controllers;

import static org.junit.Assert.*;
import static play.test.Helpers.*;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

import play.i18n.Messages;
import play.mvc.Result;
import play.twirl.api.HtmlFormat;

public class ApplicationTest {

	@BeforeClass
	public static void startApplication() {
		// Browser starts the application only once per JVM, so this class and AdminTest run
		// against the same one.
		Browser.startApplication();
	}

	@Test
	public void loginPageShowsTheForm() {
		Result r = new Browser().get("/login");
		assertEquals(200, status(r));
		assertTrue(contentAsString(r).contains("name=\"password\""));
	}

	@Test
	public void driveListNeedsASession() {
		Result r = new Browser().get("/");
		// 303 is the status Play's redirect() answers with.
		assertEquals(303, status(r));
		assertEquals("/login", header("Location", r));
	}

	@Test
	public void newAccountIsValidatedThenSignsIn() throws Exception {
		Browser b = Browser.signedIn();
		assertEquals(b.email, b.session.get("email"));
	}

	static void assertShows(Result r, String key, Object... args) {
		// The message is HTML-escaped before the search because pages render it escaped; the key
		// doubles as the failure message.
		assertTrue(key, contentAsString(r).contains(HtmlFormat.escape(Messages.get(key, args)).body()));
	}

	static String find(String regex, String text) {
		Matcher m = Pattern.compile(regex).matcher(text);
		// Fails with the pattern as the message when nothing matches; otherwise returns group 1,
		// so every pattern passed in needs one capture group.
		assertTrue(regex, m.find());
		return m.group(1);
	}

	/** A drive id (or identifier part) unique in the store. */
	static String id() {
		// nanoTime in base 36 behind a T, upper-cased, e.g. 46655 gives "zzz" and so "TZZZ".
		return ("T" + Long.toString(System.nanoTime(), 36)).toUpperCase();
	}

	static String enc(String s) throws IOException {
		return URLEncoder.encode(s, "UTF-8");
	}

	/** A request to the stand-in's HTTP face as a browser sends it (a form when given): the redirect target, else the page. */
	static String face(String uri, String form) throws IOException {
		// The port comes from the y3.standin.port property, 9001 when it is unset.
		HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + System.getProperty("y3.standin.port", "9001") + uri).openConnection();
		// Redirects are not followed, so the Location header can be returned and the caller
		// continues the flow itself.
		c.setInstanceFollowRedirects(false);
		if (form != null) {
			c.setDoOutput(true);
			// Writing a body makes HttpURLConnection send a POST instead of a GET.
			c.getOutputStream().write(form.getBytes("UTF-8"));
		}
		String l = c.getHeaderField("Location");
		// The \A delimiter makes the Scanner return the whole page as one token.
		return l != null ? l : new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
	}

	@Test
	public void loginIsPrefilledAndAnUnknownFlashedEmailGoesToNewAccount() throws Exception {
		Browser b = new Browser(), known = Browser.signedIn();
		// /login/<email> redirects to /login, which then shows that address prefilled.
		assertEquals("/login", header("Location", b.get("/login/" + known.email)));
		assertTrue(contentAsString(b.get("/login")).contains("value=\"" + known.email + "\""));
		b.flash.put("email", known.email);
		assertTrue(contentAsString(b.get("/login")).contains("value=\"" + known.email + "\""));
		String email = Browser.uniqueEmail();
		b.flash.put("email", email);
		// A flashed email with no account sends the user to /newuser, where the address is shown
		// read-only.
		assertEquals("/newuser", header("Location", b.get("/login")));
		assertTrue(contentAsString(b.get("/newuser")).contains("value=\"" + email + "\" readonly"));
	}

	@Test
	public void newUserPageIsPrefilled() {
		Browser b = new Browser();
		assertEquals("/newuser", header("Location", b.get("/newuser/ann@example.com")));
		String page = contentAsString(b.get("/newuser"));
		// The new-user form also embeds the captcha challenge script.
		assertTrue(page.contains("value=\"ann@example.com\">") && page.contains("/recaptcha/challenge"));
	}

	@Test
	public void loginRefusesMissingOrWrongPasswordAndUnvalidatedAccount() throws Exception {
		Browser b = new Browser();
		String email = Browser.uniqueEmail();
		b.createAccount(email);
		Result r = b.signIn(email, "");
		assertEquals(400, status(r));
		assertShows(r, "login.error.missingpassword");
		assertShows(b.signIn(email, "wrong-password"), "login.error");
		// Only the right password reaches the not-validated check, and no token is put in the
		// session.
		assertShows(b.signIn(email, Browser.PASSWORD), "login.error.notvalidated");
		assertNull(b.session.get("token"));
	}

	@Test
	public void fiveWrongPasswordsBlockUntilTheMailedUnblockLink() throws Exception {
		String email = Browser.signedIn().email;
		Browser b = new Browser();
		// Four failures give the plain error and the fifth blocks the account; after that even the
		// right password is refused until the mailed unblock link is followed.
		for (int i = 0; i < 4; i++) {
			assertShows(b.signIn(email, "wrong-password"), "login.error");
		}
		assertShows(b.signIn(email, "wrong-password"), "login.error.accountblocked");
		assertShows(b.signIn(email, Browser.PASSWORD), "login.error.accountblocked");
		// A wrong unblock code only flashes an error and leaves the account blocked.
		b.get("/unblock/wrong?email=" + enc(email));
		assertEquals(Messages.get("unblockaccount.error"), b.flash.get("error"));
		assertEquals("/login", header("Location", b.get(Browser.lastLink(email, "/unblock/"))));
		assertEquals(Messages.get("unblockaccount.success"), b.flash.get("success"));
		b.signIn(email, Browser.PASSWORD);
		assertEquals(email, b.session.get("email"));
	}

	@Test
	public void logoutEndsTheSession() throws Exception {
		Browser b = Browser.signedIn();
		assertEquals("/login", header("Location", b.get("/logout")));
		assertEquals(Messages.get("login.logout.success"), b.flash.get("success"));
		assertNull(b.session.get("email"));
		assertEquals("/login", header("Location", b.get("/")));
	}

	@Test
	public void newAccountRefusesWrongCaptchaAndDuplicateEmail() throws Exception {
		String email = Browser.uniqueEmail(), taken = Browser.signedIn().email;
		String[] c = Browser.captcha();
		// Appending x to the captcha word makes the answer wrong, so no validation mail is printed
		// for the address.
		Result r = new Browser().post("/createuser", "email", email, "firstname", "Ann", "lastname", "Smith", "password", Browser.PASSWORD,
				"passwordcheck", Browser.PASSWORD, "generalconditions", "1", "language", "en", c[0], c[1], c[2], c[3] + "x");
		assertEquals(400, status(r));
		assertShows(r, "account.captcha.error");
		assertNull(Browser.lastLink(email, "/validate/"));
		r = new Browser().createAccount(taken);
		assertEquals(400, status(r));
		assertShows(r, "account.new.error.email.duplicate");
	}

	@Test
	public void validationNeedsTheMailedCode() throws Exception {
		Browser b = new Browser();
		String email = Browser.uniqueEmail();
		b.createAccount(email);
		// A wrong code redirects to /login with an error and leaves the account unvalidated.
		assertEquals("/login", header("Location", b.get("/validate/?e=" + enc(email) + "&c=wrong")));
		assertEquals(Messages.get("account.new.validate.error"), b.flash.get("error"));
		assertShows(b.signIn(email, Browser.PASSWORD), "login.error.notvalidated");
	}

	@Test
	public void recoveryResendsTheValidationMail() throws Exception {
		Browser b = new Browser();
		String email = Browser.uniqueEmail();
		b.createAccount(email);
		assertTrue(contentAsString(b.get("/recovery")).contains("value=\"resendvalidation\""));
		String[] c = Browser.captcha();
		// The resend also needs a right captcha; each attempt fetches a new challenge.
		assertShows(b.post("/recover", "email", email, "action", "resendvalidation", c[0], c[1], c[2], "wrong"), "account.captcha.error");
		c = Browser.captcha();
		assertEquals("/login", header("Location", b.post("/recover", "email", email, "action", "resendvalidation", c[0], c[1], c[2], c[3])));
		assertEquals(Messages.get("account.recovery.resend.success"), b.flash.get("success"));
		b.get(Browser.lastLink(email, "/validate/"));
		b.signIn(email, Browser.PASSWORD);
		assertEquals(email, b.session.get("email"));
		c = Browser.captcha();
		// Once the account is validated, asking to resend the validation mail fails.
		assertShows(new Browser().post("/recover", "email", email, "action", "resendvalidation", c[0], c[1], c[2], c[3]), "account.recovery.resend.error");
	}

	@Test
	public void passwordIsResetThroughTheMailedLink() throws Exception {
		String email = Browser.signedIn().email, pw = "new-password-1";
		Browser b = new Browser();
		String[] c = Browser.captcha();
		assertEquals("/login", header("Location", b.post("/recover", "email", email, "action", "resetpassword", c[0], c[1], c[2], c[3])));
		String link = Browser.lastLink(email, "/changepassword/"), uid = link.substring(link.lastIndexOf('/') + 1);
		assertTrue(contentAsString(b.get(link)).contains("value=\"" + uid + "\""));
		assertShows(b.post("/changepassword", "uid", uid, "password", pw, "passwordcheck", "other-password"), "changepassword.error.passwordcheck.mismatch");
		assertEquals("/login", header("Location", b.post("/changepassword", "uid", uid, "password", pw, "passwordcheck", pw)));
		assertEquals(Messages.get("changepassword.success"), b.flash.get("success"));
		// The uid works once: reusing it shows the invalid-uid message that points to /recovery,
		// and the old password is then refused.
		Result r = b.post("/changepassword", "uid", uid, "password", pw, "passwordcheck", pw);
		assertTrue(contentAsString(r).contains(Messages.get("changepassword.error.invaliduid", "/recovery")));
		assertEquals(400, status(b.signIn(email, Browser.PASSWORD)));
		b.signIn(email, pw);
		assertEquals(email, b.session.get("email"));
	}

	@Test
	public void errorPagesShowTheirMessage() {
		Browser b = new Browser();
		b.flash.put("error", "Something broke");
		assertTrue(contentAsString(b.get("/error")).contains("Something broke"));
		// The drive query value is passed into the no-access message.
		assertShows(b.get("/error-file-noaccess?drive=DRV42"), "error.file.noaccess.page.info", "DRV42");
	}

	@Test
	public void pageScriptsGetRoutesAndMessages() {
		Result r = new Browser().get("/assets/javascripts/routes.js");
		assertEquals(200, status(r));
		// routes.js must define jsRoutes and include the /profile.json route; messages.js must
		// define window.Messages with texts such as voucher.invalid.
		assertTrue(contentAsString(r).contains("jsRoutes") && contentAsString(r).contains("/profile.json"));
		r = new Browser().get("/assets/javascripts/messages.js");
		assertTrue(contentAsString(r).contains("window.Messages") && contentAsString(r).contains(Messages.get("voucher.invalid")));
	}

	/** Sends the identifier to the sign-in form, through the OpenID face, back to /openid-connect. */
	private static Result openId(Browser b, String identifier) throws IOException {
		// The application redirects to the provider, the part from /openid? onwards is replayed on
		// the face, and the face's redirect is sent back to the application from /openid-connect
		// onwards.
		String l = header("Location", b.post("/openid", "openid_identifier", identifier));
		l = face(l.substring(l.indexOf("/openid?")), null);
		return b.get(l.substring(l.indexOf("/openid-connect")));
	}

	@Test
	public void newOpenIdIdentifierCompletesItsAccountThenSignsStraightIn() throws Exception {
		Browser b = new Browser();
		String id = "https://id.example.com/" + id(), email = Browser.uniqueEmail();
		// A new identifier lands on /openid-complete/<uuid>, the uuid being the last path segment.
		String l = header("Location", openId(b, id)), uuid = l.substring(l.lastIndexOf('/') + 1);
		assertEquals("/openid-complete/" + uuid, l);
		assertTrue(contentAsString(b.get(l)).contains("name=\"emailcheck\""));
		String[] c = Browser.captcha();
		Result r = b.post("/openid-complete", "uuid", uuid, "email", email, "emailcheck", "x" + email, "generalconditions", "1", c[0], c[1], c[2], c[3]);
		assertShows(r, "account.complete.error.emailcheck.mismatch");
		c = Browser.captcha();
		r = b.post("/openid-complete", "uuid", uuid, "email", email, "emailcheck", email, "firstname", "Ann", "lastname", "Smith", "generalconditions", "1", c[0], c[1], c[2], c[3]);
		// A completed form redirects back to the same page, which now shows the pending message
		// for the email.
		assertEquals(l, header("Location", r));
		assertShows(b.get(l), "account.complete.page.pending", email);
		c = Browser.captcha();
		assertEquals(l, header("Location", b.post("/openid-resend", "uuid", uuid, c[0], c[1], c[2], "wrong")));
		assertEquals(Messages.get("account.complete.page.captcha.error"), b.flash.get("error"));
		c = Browser.captcha();
		b.post("/openid-resend", "uuid", uuid, c[0], c[1], c[2], c[3]);
		assertEquals(Messages.get("account.complete.page.resend.success"), b.flash.get("success"));
		// The validation link redirects to a page whose hidden dc field finishes the sign-in; an
		// empty dc is sent back to /login.
		r = b.get(header("Location", b.get(Browser.lastLink(email, "/validate/"))));
		String dc = find("name=\"dc\" value=\"([^\"]+)\"", contentAsString(r));
		assertEquals("/login", header("Location", b.post("/openid-complete-local", "dc", "")));
		b.post("/openid-complete-local", "dc", dc);
		assertEquals(email, b.session.get("email"));
		Browser again = new Browser();
		// The identifier, now linked to the account, signs straight in with a redirect to /.
		assertEquals("/", header("Location", openId(again, id)));
		assertEquals(email, again.session.get("email"));
	}

	@Test
	public void openIdRefusesMissingIdentifierFailedSignInAndTakenEmail() throws Exception {
		Browser b = new Browser();
		// A missing identifier and a cancelled sign-in both flash login.error.openid.
		assertEquals("/login", header("Location", b.post("/openid", "openid_identifier", "")));
		assertEquals(Messages.get("login.error.openid"), b.flash.get("error"));
		assertEquals("/login", header("Location", b.get("/openid-connect?status=cancel")));
		assertEquals(Messages.get("login.error.openid"), b.flash.get("error"));
		String l = header("Location", openId(b, "https://id.example.com/" + id())), taken = Browser.signedIn().email;
		String[] c = Browser.captcha();
		Result r = b.post("/openid-complete", "uuid", l.substring(l.lastIndexOf('/') + 1), "email", taken, "emailcheck", taken, "generalconditions", "1", c[0], c[1], c[2], c[3]);
		assertEquals(400, status(r));
		assertShows(r, "account.complete.error.email.duplicate");
	}

	@Test
	public void closedEsafeDriveOpensOnlyAfterThePinIsConfirmedOnTheDevice() throws Exception {
		Browser b = Browser.signedIn();
		// Confirms the pairing pin on the device face before the drive is created; the next test
		// skips this step and expects the no-key message.
		face("/device", "pin=" + find("id=\"keys-attach-pin\">(\\d+)<", contentAsString(b.get("/keys/attach"))));
		String drive = id();
		b.post("/drive/create", "driveId", drive, "driveName", "Safe", "esafemode", "1");
		// An esafe drive's content answers 403 until the drive is opened.
		assertEquals(403, status(b.get("/content/" + drive + "?path=/")));
		String page = contentAsString(b.get("/closed/" + drive + "/")), pin = find("id=\"opendoor-pin\">(\\d+)<", page);
		String[] open = { "drive", drive, "requestid", find("name=\"requestid\" value=\"([^\"]+)\"", page), "requestpin", pin };
		// Before the device confirms the pin, /open stays on the page with the finalize error and
		// stores no secret-<drive> session entry; after confirmation the same post redirects to
		// browse and content answers 200.
		Result r = b.post("/open", open);
		assertEquals(200, status(r));
		assertShows(r, "opendoor.pairing.finalize.error");
		assertNull(b.session.get("secret-" + drive));
		assertTrue(face("/device", "pin=" + pin).contains("Request confirmed"));
		assertEquals("/browse/" + drive + "/", header("Location", b.post("/open", open)));
		assertEquals(200, status(b.get("/content/" + drive + "?path=/")));
	}

	@Test
	public void closedDriveExplainsAMissingKeyOrAccess() throws Exception {
		Browser b = Browser.signedIn();
		String drive = id();
		b.post("/drive/create", "driveId", drive, "driveName", "Plain");
		assertShows(b.get("/closed/" + drive + "/"), "opendoor.page.nokey");
		// Another signed-in user, with no access to the drive, gets the no-access message instead.
		assertShows(Browser.signedIn().get("/closed/" + drive + "/"), "opendoor.page.noaccess");
	}
}
