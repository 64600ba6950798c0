/* Stand-in for the storage service's web side (not the real service): download links, OpenID consumer,
   captcha, key device, payment page and branding logos, served from the same JVM as the client stand-in. */
package com.yobidrive.y3.standin;

import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;

public class HttpFace implements HttpHandler {
	static HttpServer server;
	static final Map<String, String> captchas = new ConcurrentHashMap<String, String>();
	static final Random rnd = new Random();

	public static synchronized void start() {
		if (server != null) return;
		try {
			server = HttpServer.create(new InetSocketAddress(Integer.parseInt(System.getProperty("y3.standin.port", "9001"))), 20);
			server.createContext("/", new HttpFace());
			server.start();
		} catch (IOException e) {
			System.out.println("Stand-in HTTP face not started: " + e);
		}
	}

	static Map<String, String> params(String s) throws IOException {
		Map<String, String> m = new HashMap<String, String>();
		if (s != null) for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
		}
		return m;
	}

	static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) > 0;) o.write(b, 0, n);
		return o.toByteArray();
	}

	static String enc(String s) throws IOException { return URLEncoder.encode(s == null ? "" : s, "UTF-8"); }

	static String page(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>";
	}

	static void send(HttpExchange x, int code, String type, byte[] b) throws IOException {
		if (type != null) x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
		x.getResponseBody().write(b);
	}

	static void text(HttpExchange x, int code, String type, String s) throws IOException { send(x, code, type, s.getBytes("UTF-8")); }

	static void redirect(HttpExchange x, String url) throws IOException {
		x.getResponseHeaders().set("Location", url);
		send(x, 302, null, new byte[0]);
	}

	public void handle(HttpExchange x) throws IOException {
		try {
			String p = x.getRequestURI().getPath();
			Map<String, String> q = params(x.getRequestURI().getRawQuery());
			if ("POST".equals(x.getRequestMethod())) q.putAll(params(new String(read(x.getRequestBody()), "UTF-8")));
			// Any path ending in /challenge answers here and the k key is not checked; unlike
			// reCAPTCHA, whose challenge shows a distorted image, the word is written as plain
			// text inside a b tag, which is what Browser.captcha() reads back.
			if (p.endsWith("/challenge")) {
				String id = Long.toHexString(rnd.nextLong()) + Long.toHexString(rnd.nextLong()), w = "";
				for (int i = 0; i < 6; i++) w += (char) ('a' + rnd.nextInt(26));
				captchas.put(id, w);
				text(x, 200, "text/javascript", "document.write('<p>Type the word <b>" + w + "</b></p><input type=\"hidden\" name=\"recaptcha_challenge_field\" value=\"" + id
						+ "\"><input type=\"text\" name=\"recaptcha_response_field\" autocomplete=\"off\">');");
			} else if (p.equals("/verify")) {
				// Unlike reCAPTCHA's verify call, the privatekey and remoteip fields are ignored
				// here. Only the challenge and the response are compared.
				String w = q.get("challenge") == null ? null : captchas.remove(q.get("challenge")), r = q.get("response");
				text(x, 200, "text/plain", w != null && r != null && w.equalsIgnoreCase(r.trim()) ? "true" : "false\nincorrect-captcha-sol");
			} else if (p.startsWith("/dl/")) {
				Object[] f = Store.download(q.get("uid"));
				if (f == null) text(x, 404, "text/html; charset=utf-8", page("Download", "<p>This link is unknown or has expired.</p>"));
				else {
					String t = URLConnection.guessContentTypeFromName((String) f[0]);
					x.getResponseHeaders().set("Content-Disposition", "attachment; filename*=UTF-8''" + enc((String) f[0]).replace("+", "%20"));
					send(x, 200, t == null ? "application/octet-stream" : t, (byte[]) f[1]);
				}
			} else if (p.equals("/openid")) {
				String id = q.get("open_id_url"), r = Store.app() + "/openid-connect?status=success&extsvc=" + enc(q.get("provider") == null ? "openid" : q.get("provider"));
				String[] u = Store.openIdUser(id);
				if (id == null || id.trim().isEmpty()) r = Store.app() + "/openid-connect?status=cancel";
				else r += u != null ? "&user=" + enc(u[0]) + "&token=" + enc(u[1]) : "&uuid=" + enc(Store.openIdStart(id, q.get("email"), q.get("link")));
				if (q.get("link") != null) r += "&link=" + enc(q.get("link")) + "&email=" + enc(q.get("email"));
				redirect(x, r);
			} else if (p.equals("/device")) {
				String pin = q.get("pin"), m = pin == null ? "" : Store.confirmPairing(pin) ? "<p><b>Request confirmed.</b></p>" : "<p><b>No pending request has this PIN.</b></p>";
				text(x, 200, "text/html; charset=utf-8", page("Key device", m + "<form method=\"post\" action=\"/device\">PIN <input name=\"pin\" id=\"pin\" autofocus> <button type=\"submit\">Confirm</button></form>"));
			} else if (p.startsWith("/logo/")) {
				byte[] b = Store.logo(p.substring(6));
				if (b == null) text(x, 404, "text/plain", "Not found");
				else send(x, 200, "image/png", b);
			} else if (p.equals("/pay")) {
				// No payment can be made here. The page only shows a notice, whatever the request
				// carries.
				text(x, 200, "text/html; charset=utf-8", page("Payment", "<p>No payment can be made here: this is a stand-in without a payment service.</p>"));
			} else {
				text(x, 404, "text/plain", "Not found");
			}
		} catch (Exception e) {
			e.printStackTrace();
			text(x, 500, "text/plain", String.valueOf(e));
		} finally {
			x.close();
		}
	}
}
