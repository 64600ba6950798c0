package controllers;

import static play.test.Helpers.*;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import play.api.http.Writeable;
import play.mvc.Result;
import play.test.FakeApplication;
import play.test.FakeRequest;
import scala.Option;
import scala.concurrent.Await;
import scala.concurrent.duration.Duration;
import scala.runtime.AbstractFunction1;

/**
 * A user's browser for the tests: keeps the session cookie between requests sent through the router,
 * answers the captcha from the challenge the backend stand-in's HTTP face gives, and reads the mails
 * the stand-in prints.
 */
public class Browser {

	public static final String PASSWORD = "secret-password";
	private static final AtomicInteger counter = new AtomicInteger();
	private static final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	private static FakeApplication app;

	public final Map<String, String> session = new HashMap<String, String>();
	public Map<String, String> flash = new HashMap<String, String>();
	public String email;

	public static synchronized void startApplication() {
		if (app == null) {
			final PrintStream out = System.out;
			System.setOut(new PrintStream(new java.io.OutputStream() {
				public void write(int b) { synchronized (printed) { printed.write(b); } out.write(b); }
			}, true));
			app = fakeApplication();
			start(app);
		}
	}

	/** A unique address for each call, so tests share nothing in the stand-in's store. */
	public static String uniqueEmail() {
		return "user" + counter.incrementAndGet() + "." + System.nanoTime() + "@example.com";
	}

	public static String uniqueId() {
		return ("T" + counter.incrementAndGet() + Long.toString(System.nanoTime(), 36)).toUpperCase();
	}

	public Result get(String uri) {
		return send(fakeRequest(GET, uri));
	}

	public Result post(String uri, String... fields) {
		Map<String, String> body = new HashMap<String, String>();
		for (int i = 0; i + 1 < fields.length; i += 2) {
			body.put(fields[i], fields[i + 1]);
		}
		return send(fakeRequest(POST, uri).withFormUrlEncodedBody(body));
	}

	public Result send(FakeRequest request) {
		for (Map.Entry<String, String> e : session.entrySet()) {
			request.withSession(e.getKey(), e.getValue());
		}
		for (Map.Entry<String, String> e : flash.entrySet()) {
			request.withFlash(e.getKey(), e.getValue());
		}
		Result result = route(request);
		String cookies = header("Set-Cookie", result);
		if (cookies != null && cookies.contains("PLAY_SESSION")) {
			session.clear();
			session.putAll(session(result));
		}
		flash = new HashMap<String, String>(flash(result));
		return result;
	}

	/**
	 * Posts a multipart body whose boundary is BND. Play 2.3's Java route() takes the Content-Type from
	 * the body's Writeable, so this goes through the Scala route() with a multipart Writeable.
	 */
	public Result postMultipart(String uri, byte[] body) throws Exception {
		Writeable<byte[]> w = new Writeable<byte[]>(new AbstractFunction1<byte[], byte[]>() {
			public byte[] apply(byte[] x) { return x; }
		}, Option.apply("multipart/form-data; boundary=BND"));
		FakeRequest request = fakeRequest(POST, uri);
		for (Map.Entry<String, String> e : session.entrySet()) {
			request.withSession(e.getKey(), e.getValue());
		}
		final play.api.mvc.Result r = Await.result(play.api.test.Helpers.route(play.api.Play.current(), request.getWrappedRequest(), body, w).get(), Duration.create(30, "s"));
		return new Result() { public play.api.mvc.Result toScala() { return r; } };
	}

	/** Fills the captcha fields as a user reads the challenge word from the widget. */
	public static String[] captcha() throws Exception {
		String port = System.getProperty("y3.standin.port", "9001");
		InputStream in = new URL("http://localhost:" + port + "/recaptcha/challenge?k=" + utils.CaptchaUtils.RECAPTCHA_PUBLIC_KEY).openStream();
		String script = new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		Matcher word = Pattern.compile("<b>([^<]+)</b>").matcher(script);
		Matcher id = Pattern.compile("name=\\\\?\"recaptcha_challenge_field\\\\?\" value=\\\\?\"([^\"\\\\]+)").matcher(script);
		if (!word.find() || !id.find()) {
			throw new IllegalStateException("no challenge in " + script);
		}
		return new String[] { "recaptcha_challenge_field", id.group(1), "recaptcha_response_field", word.group(1) };
	}

	/** The last link of the last mail printed for this address, from its path on. */
	public static String lastLink(String to, String pathStart) {
		String text;
		synchronized (printed) {
			text = new String(printed.toByteArray(), java.nio.charset.StandardCharsets.UTF_8);
		}
		int mail = text.lastIndexOf("MAIL to: " + to.toLowerCase());
		if (mail < 0) {
			return null;
		}
		String block = text.substring(mail);
		int next = block.indexOf("MAIL to:", 1);
		Matcher m = Pattern.compile("https?://[^/\\s]+(" + Pattern.quote(pathStart) + "\\S*)").matcher(next < 0 ? block : block.substring(0, next));
		return m.find() ? m.group(1) : null;
	}

	/** Creates an account with the form a user fills in, without validating it. */
	public Result createAccount(String email) throws Exception {
		this.email = email;
		String[] c = captcha();
		return post("/createuser", "email", email, "firstname", "Ann", "lastname", "Smith", "password", PASSWORD,
				"passwordcheck", PASSWORD, "generalconditions", "1", "language", "en", c[0], c[1], c[2], c[3]);
	}

	public Result signIn(String email, String password) {
		this.email = email;
		return post("/login", "username", email, "password", password);
	}

	/** A new user with a validated account, signed in. */
	public static Browser signedIn() throws Exception {
		startApplication();
		Browser b = new Browser();
		String email = uniqueEmail();
		b.createAccount(email);
		b.get(lastLink(email, "/validate/"));
		b.signIn(email, PASSWORD);
		if (b.session.get("token") == null) {
			throw new IllegalStateException("sign-in failed for " + email);
		}
		return b;
	}
}
