/*
 * Keeps accounts, session tokens, drives, file and folder nodes with their versions, share links,
 * key-pairing requests, OpenID pairings and logos in static maps. Nodes hang from each drive's
 * root through kids, and path() joins names upward, giving "/" for the root itself. Mails are not
 * sent but printed to standard output, with lines that start with / prefixed by the app address.
 * download refuses folders, empty files, expired links and out-of-range versions, and logs an
 * Access on success. confirmPairing can add a key to an account, and openIdUser issues a token and
 * counts a login.
 */
package com.yobidrive.y3.standin;

import com.yobidrive.y3.exceptions.Y3Exception;
import com.yobidrive.y3.v1.model.Access;
import com.yobidrive.y3.v1.model.KeyValue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;

/**
 * Stand-in for the unavailable storage backend: one in-memory store shared by every client in the
 * JVM (lost at restart). Clients lock on this class; the static methods at the end serve the HTTP face.
 */
public class Store {
	public static final long QUOTA = 100L << 20;
	public static final SecureRandom RND = new SecureRandom();
	public static final Map<String, Acc> accounts = new TreeMap<String, Acc>();
	public static final Map<String, String> tokens = new HashMap<String, String>();
	public static final Map<String, Drv> drives = new TreeMap<String, Drv>();
	public static final Map<String, N> nodes = new HashMap<String, N>();
	public static final Map<String, Link> links = new HashMap<String, Link>();
	public static final Map<String, Req> reqs = new LinkedHashMap<String, Req>();
	public static final Map<String, Ext> exts = new HashMap<String, Ext>();
	public static final Map<String, byte[]> logos = new HashMap<String, byte[]>();

	public static class Acc {
		public String email, first, last, sha, lang, company, vatNumber, vatType, rcsNumber, address, zip, city, country,
			role = "", uid = id(), code = id(), reset, unblock, created = now();
		public boolean validated, blocked;
		public int fails, logins;
		public List<String[]> keys = new ArrayList<String[]>(); // serial, name, isBackup
		public KeyValue[] css = new KeyValue[0];
	}

	public static class Drv {
		public String id, name, lang = "en", mailPolicy = "all", publishPolicy = "auto", downloadPolicy = "15", secret, payer;
		public boolean esafe;
		public Set<String> owners = new TreeSet<String>(), keyHolders = new TreeSet<String>();
		public N root;
	}

	public static class N {
		public String uid = id(), name, created = now(), createdBy;
		public N parent;
		public Drv drive;
		public boolean folder;
		public TreeMap<String, N> kids = new TreeMap<String, N>();
		public List<Ver> vers = new ArrayList<Ver>();
		public Set<String> readers = new TreeSet<String>(), writers = new TreeSet<String>();
		public List<Access> accesses = new ArrayList<Access>();

		public String path() { return parent == null ? "/" : (parent.parent == null ? "" : parent.path()) + "/" + name; }
	}

	public static class Ver {
		public byte[] data;
		public String ts = now(), user, type;
	}

	public static class Link {
		public String id = id(), node, version, email, sender;
		public long created = System.currentTimeMillis(), until;
	}

	public static class Req {
		public String id = id(), pin = String.format("%06d", RND.nextInt(1000000)), code = id().substring(0, 4).toUpperCase(), type, email, label;
		public List<String> drives;
		public boolean confirmed, done;
	}

	public static class Ext {
		public String uuid = id(), identifier, email, first, last, lang, code, link, state = "new";
	}

	public static String id() { return Long.toHexString(RND.nextLong() | Long.MIN_VALUE); }

	public static String iso(long t) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		return f.format(new Date(t));
	}

	public static String now() { return iso(System.currentTimeMillis()); }

	public static Y3Exception err(int code) { return new Y3Exception(code); }

	/** Address part of "Name <address>", lower-cased. */
	public static String k(String e) {
		if (e == null) return null;
		int i = e.indexOf('<');
		return (i < 0 ? e : e.substring(i + 1).replace('>', ' ')).trim().toLowerCase();
	}

	public static String enc(String s) {
		try { return URLEncoder.encode(s == null ? "" : s, "UTF-8"); } catch (Exception ex) { return s; }
	}

	public static String app() { return System.getProperty("y3.standin.app", "http://localhost:9000"); }

	public static String face() { return "http://localhost:" + Integer.getInteger("y3.standin.port", 9001); }

	public static boolean enterprise() { return Boolean.getBoolean("y3.standin.enterprise"); }

	public static void mail(String to, String subject, String... lines) {
		StringBuilder b = new StringBuilder("MAIL to: " + to + "\nsubject: " + subject);
		for (String l : lines) if (l != null && l.length() > 0) b.append('\n').append(l.startsWith("/") ? app() + l : l);
		System.out.println(b);
	}

	public static byte[] read(InputStream in) throws Y3Exception {
		try {
			ByteArrayOutputStream o = new ByteArrayOutputStream();
			byte[] b = new byte[16384];
			for (int n; (n = in.read(b)) >= 0;) o.write(b, 0, n);
			return o.toByteArray();
		} catch (Exception ex) {
			throw new Y3Exception(-740, "read error: " + ex);
		}
	}

	public static boolean hasKey(String email) {
		Acc a = accounts.get(email);
		if (a != null) for (String[] key : a.keys) if ("0".equals(key[2])) return true;
		return false;
	}

	public static String logoUrl(Acc a, String type) {
		byte[] b = logos.get(a.uid + "-" + type);
		return b == null ? null : face() + "/logo/" + a.uid + "-" + type + "?v=" + Arrays.hashCode(b);
	}

	// Entry points for the HTTP face.

	/** Device stand-in: confirms the pending pairing request with this PIN; an attach request attaches its key. */
	public static synchronized boolean confirmPairing(String pin) {
		for (Req r : reqs.values()) {
			if (r.confirmed || !r.pin.equals(pin == null ? null : pin.trim())) continue;
			r.confirmed = true;
			Acc a = accounts.get(r.email);
			if ("attach".equals(r.type) && a != null) a.keys.add(new String[] { id(), r.label, "0" });
			return true;
		}
		return false;
	}

	/** File behind a download or share link: {file name, bytes}, or null when unknown or expired. Records the access. */
	public static synchronized Object[] download(String linkId) {
		Link l = links.get(linkId);
		N n = l == null ? null : nodes.get(l.node);
		if (n == null || n.folder || n.vers.isEmpty() || System.currentTimeMillis() > l.until) return null;
		int v = n.vers.size();
		try { if (l.version != null && l.version.length() > 0) v = Integer.parseInt(l.version); } catch (Exception ex) { }
		if (v < 1 || v > n.vers.size()) return null;
		Access x = new Access();
		x.user = l.email; x.timestamp = now(); x.version = "" + v;
		n.accesses.add(x);
		return new Object[] { n.name, n.vers.get(v - 1).data };
	}

	/** OpenID stand-in: {email, new token} for an identifier already paired, else null. */
	public static synchronized String[] openIdUser(String identifier) {
		for (Ext e : exts.values()) {
			if (!"complete".equals(e.state) || !e.identifier.equals(identifier) || !accounts.containsKey(e.email)) continue;
			String t = id() + id();
			tokens.put(t, e.email);
			accounts.get(e.email).logins++;
			return new String[] { e.email, t };
		}
		return null;
	}

	/** OpenID stand-in: starts (or resumes) the pairing of a new identifier and gives its uuid. With an email (from a
	 * share link) the validation mail goes out at once. */
	public static synchronized String openIdStart(String identifier, String email, String link) {
		Ext e = null;
		for (Ext x : exts.values()) if (x.identifier.equals(identifier) && !"complete".equals(x.state)) e = x;
		if (e == null) {
			e = new Ext();
			e.identifier = identifier;
			exts.put(e.uuid, e);
		}
		if (email != null && email.length() > 0) {
			e.email = k(email); e.link = link; e.code = id(); e.state = "pending";
			extMail(e);
		}
		return e.uuid;
	}

	public static void extMail(Ext e) {
		mail(e.email, "Validate your account", "/validate/?e=" + enc(e.email) + "&c=" + e.code
			+ (e.link == null || e.link.length() == 0 ? "" : "&uid=" + enc(e.link)) + "&ext=1");
	}

	/** Branding logo bytes (PNG) by the id in its /logo/ address, or null. */
	public static synchronized byte[] logo(String id) { return logos.get(id); }
}
