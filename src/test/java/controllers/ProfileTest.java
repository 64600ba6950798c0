/*
 * Checks the account pages: the profile page and its JSON, partial profile updates, password
 * change, and branding colours and logos. Branding is also checked as it appears through a drive's
 * payer. The remaining tests cover voucher and trial refusals, the redirect to the payment page,
 * completing an incomplete profile and the one-time welcome page. Tests sign in new users through
 * Browser and post forms or hand-built multipart bodies. Results are read back from /profile.json
 * or /branding-json/. A refused AJAX post is checked by assertAjaxError: status 400 and a JSON
 * error equal to the localized text for the key.
 */
package controllers;

import static controllers.ApplicationTest.*;
import static org.junit.Assert.*;
import static play.test.Helpers.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.BeforeClass;
import org.junit.Test;

import com.fasterxml.jackson.databind.JsonNode;

import play.i18n.Messages;
import play.libs.Json;
import play.mvc.Result;

public class ProfileTest {

	@BeforeClass
	public static void startApplication() {
		Browser.startApplication();
	}

	private static JsonNode json(Result r) {
		return Json.parse(contentAsString(r));
	}

	private static void assertAjaxError(Result r, String key) {
		assertEquals(400, status(r));
		assertEquals(Messages.get(key), json(r).get("error").asText());
	}

	/**
	 * Name and value pairs for a full set of details, passed as one flat argument list. The trial
	 * and incomplete-profile posts both use it, and the tests expect a post with only some of
	 * these fields to be refused.
	 */
	private static final String[] DETAILS = { "firstname", "Bea", "lastname", "Jones", "company", "Acme", "address", "1 Main Street", "zip", "75001", "city", "Paris", "country", "FR" };

	@Test
	public void profilePageAndItsData() throws Exception {
		Browser b = Browser.signedIn();
		assertTrue(contentAsString(b.get("/profile")).contains(b.email));
		JsonNode j = json(b.get("/profile.json"));
		assertEquals(b.email, j.get("email").asText());
		// The test expects a new account from Browser.signedIn to have the first name Ann, and, in
		// the next test, the last name Smith.
		assertEquals("Ann", j.get("firstName").asText());
		assertEquals(401, status(new Browser().get("/profile.json")));
	}

	@Test
	public void profileUpdateKeepsWhatIsNotSent() throws Exception {
		Browser b = Browser.signedIn();
		// Only firstname and company are sent, with an empty language. The fields not sent keep
		// their values, and the language reads back as en.
		assertEquals(200, status(b.post("/profile", "firstname", "Bea", "company", "Acme", "language", "")));
		JsonNode j = json(b.get("/profile.json"));
		assertEquals("Bea", j.get("firstName").asText());
		assertEquals("Smith", j.get("lastName").asText());
		assertEquals("Acme", j.get("company").asText());
		assertEquals("en", j.get("language").asText());
	}

	@Test
	public void passwordChangeIsCheckedThenUsed() throws Exception {
		Browser b = Browser.signedIn();
		// Length is checked first: short/short fails as too short. Two different values of an
		// accepted length (changed-pw is 10 characters) then fail on the mismatch.
		assertAjaxError(b.post("/password", "password", "short", "passwordcheck", "short"), "account.new.error.password.tooshort");
		assertAjaxError(b.post("/password", "password", "changed-pw", "passwordcheck", "other-pw"), "account.new.error.passwordcheck.mismatch");
		assertEquals(200, status(b.post("/password", "password", "changed-pw", "passwordcheck", "changed-pw")));
		// A separate Browser checks that the change took effect: the old Browser.PASSWORD now gets
		// 400, and changed-pw signs in.
		Browser u = new Browser();
		assertEquals(400, status(u.signIn(b.email, Browser.PASSWORD)));
		u.signIn(b.email, "changed-pw");
		assertEquals(b.email, u.session.get("email"));
	}

	/** Posts a PNG as the profile page's upload form does, in the part named field. */
	private static Result uploadLogo(Browser b, String field) throws Exception {
		// The body is the part header with boundary BND, then a 900x40 RGB image encoded as PNG by
		// ImageIO, then the closing boundary. It is posted to the big logo slot.
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		o.write(("--BND\r\nContent-Disposition: form-data; name=\"" + field + "\"; filename=\"logo.png\"\r\nContent-Type: image/png\r\n\r\n").getBytes("UTF-8"));
		ImageIO.write(new BufferedImage(900, 40, BufferedImage.TYPE_INT_RGB), "png", o);
		o.write("\r\n--BND--\r\n".getBytes("UTF-8"));
		return b.postMultipart("/branding-logo/big", o.toByteArray());
	}

	@Test
	public void brandingColorsAndLogosAreSetAndRemoved() throws Exception {
		Browser b = Browser.signedIn();
		assertEquals(200, status(b.post("/branding-colors/", "cssHeaderColor", "#112233", "cssBackgroundColor", "#ffffff", "cssFontColor", "#000000")));
		assertTrue(contentAsString(b.get("/branding-json/")).contains("#112233"));
		// A part named anything but logo is reported as a missing upload.
		assertAjaxError(uploadLogo(b, "other"), "profile.page.branding.upload.missing");
		assertEquals(200, status(uploadLogo(b, "logo")));
		String url = json(b.get("/branding-json/")).get("bigLogoUrl").asText();
		// The logo is read straight from the address in bigLogoUrl. It is expected to be 500
		// pixels wide, not the 900 uploaded.
		BufferedImage img = ImageIO.read(new java.net.URL(url));
		assertEquals(500, img.getWidth());
		assertEquals(200, status(b.post("/branding-logo-del/big")));
		assertTrue(json(b.get("/branding-json/")).get("bigLogoUrl").isNull());
		// reset=1 clears the colours, leaving cssValues empty.
		assertEquals(200, status(b.post("/branding-colors/", "reset", "1")));
		assertEquals(0, json(b.get("/branding-json/")).get("cssValues").size());
	}

	@Test
	public void aDriveShowsItsPayersBranding() throws Exception {
		Browser payer = Browser.signedIn(), owner = Browser.signedIn();
		String drive = id();
		payer.post("/branding-colors/", "cssHeaderColor", "#abcdef", "cssBackgroundColor", "#ffffff", "cssFontColor", "#000000");
		// payer sets the colour and creates the drive, and owner is only added as an owner.
		// /branding-json/ with the drive id shows payer's colour, while owner's own
		// /branding-json/ does not.
		payer.post("/drive/create", "driveId", drive, "driveName", "Shared");
		payer.post("/drive/member/" + drive + "?method=add&memberType=owners&members=" + enc(owner.email));
		assertTrue(contentAsString(owner.get("/branding-json/" + drive)).contains("#abcdef"));
		assertFalse(contentAsString(owner.get("/branding-json/")).contains("#abcdef"));
	}

	@Test
	public void voucherIsRefused() throws Exception {
		Browser b = Browser.signedIn();
		// An empty voucher is missing, the code tried here is invalid, and without a session the
		// post gets 401.
		assertAjaxError(b.post("/voucher", "voucher", ""), "voucher.missing");
		assertAjaxError(b.post("/voucher", "voucher", "ANY-CODE-2024"), "voucher.invalid");
		assertEquals(401, status(new Browser().post("/voucher", "voucher", "ANY-CODE-2024")));
	}

	@Test
	public void buyGoesToThePaymentPageThatTakesNoPayment() throws Exception {
		String l = header("Location", Browser.signedIn().get("/buy"));
		assertTrue(l, l.startsWith("http://localhost:" + System.getProperty("y3.standin.port", "9001") + "/pay?") && l.endsWith("&lang=en"));
		assertTrue(face(l.substring(l.indexOf("/pay")), null).contains("No payment"));
	}

	@Test
	public void trialPageOnlyWithATrialVoucherWhichIsRefused() throws Exception {
		Browser b = Browser.signedIn();
		assertEquals(200, status(b.get("/trial")));
		// A post with only firstname lacks details. The full DETAILS pass that check and are
		// refused on the voucher instead.
		assertAjaxError(b.post("/trial", "firstname", "Bea"), "trial.page.error.missingdetails");
		assertAjaxError(b.post("/trial", DETAILS), "trial.page.error.invalidvoucher");
		// Once trialvoucher is removed from the Browser's session, /trial redirects to /, so the
		// page is only served while that value is set.
		b.session.remove("trialvoucher");
		assertEquals("/", header("Location", b.get("/trial")));
	}

	@Test
	public void incompleteProfileIsAcceptedOnlyWhenComplete() throws Exception {
		Browser b = Browser.signedIn();
		// data-next is /drive/create by default and /quick-share for action=quickshare.
		assertTrue(contentAsString(b.get("/incomplete-profile")).contains("data-next=\"/drive/create\""));
		assertTrue(contentAsString(b.get("/incomplete-profile?action=quickshare")).contains("data-next=\"/quick-share\""));
		assertAjaxError(b.post("/incomplete-profile", "company", "Acme"), "profile.incomplete.page.error.stillmissing");
		assertEquals(200, status(b.post("/incomplete-profile", DETAILS)));
		// After the full DETAILS, the profile JSON reports complete as "1".
		assertEquals("1", json(b.get("/profile.json")).get("complete").asText());
	}

	@Test
	public void welcomeOnFirstLoginOnly() throws Exception {
		Browser b = new Browser();
		String email = Browser.uniqueEmail();
		b.createAccount(email);
		b.get(Browser.lastLink(email, "/validate/"));
		// After validation, only the first sign-in redirects to /welcome. Opening /welcome again
		// and signing in again both redirect to /.
		assertEquals("/welcome", header("Location", b.signIn(email, Browser.PASSWORD)));
		assertEquals("/", header("Location", b.get("/welcome")));
		assertEquals("/", header("Location", b.signIn(email, Browser.PASSWORD)));
	}
}
