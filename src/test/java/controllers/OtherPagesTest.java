/*
 * Checks pages outside drives and sharing. These are the follow page and the JSON series it draws
 * from a CSV file, the public downloads and help pages, and the /test/ pages. Those pages echo
 * form fields, an uploaded file, the forwarded client address and the signed-in user. Expected
 * texts come from Messages, so the assertions follow the active message bundle rather than fixed
 * strings.
 */
package controllers;

import static controllers.ApplicationTest.assertShows;
import static org.junit.Assert.*;
import static play.test.Helpers.*;

import java.nio.charset.StandardCharsets;

import org.junit.BeforeClass;
import org.junit.Test;

import com.fasterxml.jackson.databind.JsonNode;

import play.i18n.Messages;
import play.mvc.Result;

public class OtherPagesTest {

	@BeforeClass
	public static void startApplication() {
		Browser.startApplication();
	}

	@Test
	public void followPageAndItsData() throws Exception {
		Browser b = Browser.signedIn();
		// A header row x,a,b and three data rows, so each series has three points and the last x
		// is 3.
		String d = ContentTest.drive(b), u = ContentTest.file(b, d, "data.csv", "x,a,b\n1,1.5,2\n2,2.5,3\n3,3.5,4\n");
		Result r = b.get("/follow/" + d + "/" + u + "?parent=%2F&filename=data.csv");
		assertEquals(200, status(r));
		assertTrue(contentAsString(r).contains("data-drive=\"" + d + "\" data-uid=\"" + u + "\""));
		assertTrue(contentAsString(r).contains("data.csv"));
		assertEquals("/login", header(LOCATION, new Browser().get("/follow/" + d + "/" + u + "?parent=%2F&filename=data.csv")));
		JsonNode j = ContentTest.json(b.get("/follow-data/" + u + ".json?drive=" + d + "&from="));
		assertEquals("data.csv", j.get("name").asText());
		assertEquals("3", j.get("last").asText());
		// Series are named after the columns that follow x, so series 1 is b. Row 2 gives series 0
		// (a) the point x=2, y=2.5.
		assertEquals("b", j.get("series").get(1).get("name").asText());
		JsonNode a = j.get("series").get(0).get("values");
		assertEquals(3, a.size());
		assertEquals(1, a.get(0).get("x").asLong());
		assertEquals(2.5, a.get(1).get("y").asDouble(), 0);
		// from=1 keeps only the rows after x=1, so series b holds x=2 (y 3) and x=3 (y 4), two
		// points.
		a = ContentTest.json(b.get("/follow-data/" + u + ".json?drive=" + d + "&from=1")).get("series").get(1).get("values");
		assertEquals(2, a.size());
		assertEquals(2, a.get(0).get("x").asLong());
		assertEquals(4, a.get(1).get("y").asDouble(), 0);
		// A non-numeric from and an unknown uid both give the follow.data.error text. The unknown
		// uid also carries errcode -730.
		assertEquals(Messages.get("follow.data.error"), ContentTest.error(b.get("/follow-data/" + u + ".json?drive=" + d + "&from=abc")));
		r = b.get("/follow-data/nosuchuid.json?drive=" + d + "&from=");
		assertEquals(Messages.get("follow.data.error"), ContentTest.error(r));
		assertEquals("-730", ContentTest.json(r).get("errcode").asText());
	}

	@Test
	public void downloadsAndHelpPages() {
		Result r = new Browser().get("/downloads");
		assertEquals(200, status(r));
		assertShows(r, "downloads.page.info");
		r = new Browser().get("/help/openid-connect");
		assertEquals(200, status(r));
		assertShows(r, "help.openid.page.info1");
	}

	@Test
	public void testFormsEchoFieldsAndFile() throws Exception {
		Browser b = new Browser();
		Result r = b.get("/test/submit");
		assertEquals(200, status(r));
		assertTrue(contentAsString(r).contains("enctype=\"multipart/form-data\" action=\"/test/submit-file\""));
		String s = contentAsString(b.post("/test/submit", "name", "n1", "value", "v 2"));
		assertTrue(s, s.contains("name=n1\n") && s.contains("value=v 2\n"));
		// A hand-built multipart body with boundary BND and one part, a.txt, holding "hello". The
		// result names the file and its size, 5, the byte length of "hello".
		byte[] body = ("--BND\r\nContent-Disposition: form-data; name=\"file\"; filename=\"a.txt\"\r\nContent-Type: text/plain\r\n\r\nhello\r\n--BND--\r\n").getBytes(StandardCharsets.UTF_8);
		r = b.postMultipart("/test/submit-file", body);
		assertEquals(200, status(r));
		assertEquals(Messages.get("test.submitfile.result", "a.txt", "5"), contentAsString(r));
		// A url-encoded field named file carries no upload, so the page answers 400 with the
		// nofile text.
		r = b.post("/test/submit-file", "file", "a.txt");
		assertEquals(400, status(r));
		assertEquals(Messages.get("test.submitfile.nofile"), contentAsString(r));
	}

	@Test
	public void proxyShowsTheForwardedAddress() {
		assertEquals(Messages.get("test.proxy.result", "10.1.2.3"), contentAsString(new Browser().send(fakeRequest(GET, "/test/proxy").withHeader("X-Forwarded-For", "10.1.2.3"))));
		assertEquals(Messages.get("test.proxy.result", "127.0.0.1"), contentAsString(new Browser().get("/test/proxy")));
	}

	@Test
	public void authShowsTheUserElseSignsInFirst() throws Exception {
		Browser b = Browser.signedIn();
		Result r = b.get("/test/auth");
		assertEquals(200, status(r));
		assertEquals(Messages.get("test.auth.result", b.email), contentAsString(r));
		b = new Browser();
		// Without a session, /test/auth redirects to /login with the connection-required flash.
		assertEquals("/login", header(LOCATION, b.get("/test/auth")));
		assertEquals(Messages.get("login.logout.error.connection.required"), b.flash.get("error"));
	}
}
