/*
 * Each session call on this in-memory client synchronizes on the Store class, so state shared by
 * all clients is changed one call at a time. Failures are thrown as the result of err with a
 * negative code. The per-instance email is set by attachToken, login or
 * completeExternalAccountPairing; account, drive and content calls need it and fail through me()
 * without it. Content of an esafe drive is reachable only after attachSecret has supplied that
 * drive's secret. Uploaded streams are read, and downloads written, outside the lock.
 */
package com.yobidrive.y3.v1;

import static com.yobidrive.y3.standin.Store.*;

import com.yobidrive.y3.exceptions.Y3Exception;
import com.yobidrive.y3.standin.Store;
import com.yobidrive.y3.v1.model.*;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.*;

/**
 * Stand-in for the unavailable backend client: every call does its work on the one in-memory store
 * (com.yobidrive.y3.standin.Store) that all clients in the JVM share; nothing survives a restart.
 */
public class Y3 {
	private static final Object L = Store.class;
	private static final String EMAIL = "[^@\\s<>]+@[^@\\s<>]+";
	/** Every drive holds this folder from its creation: the front end lists its quick shares there. */
	private static final String QUICK_SHARES = "**quick_shared_items**";
	private String email, secret;

	Y3() { }

	public void setOriginatingAddr(String addr) { }

	// Session

	public void attachToken(String email, String token) throws Y3Exception { synchronized (L) {
		String e = token == null ? null : tokens.get(token);
		if (e == null || !e.equals(k(email)) || !accounts.containsKey(e)) throw err(-501);
		this.email = e;
	}}

	public void attachSecret(String secret) throws Y3Exception { this.secret = secret; }

	public void refreshTokenBasic() throws Y3Exception { synchronized (L) { me(); } }

	public GetEditionResult getEdition() throws Y3Exception { synchronized (L) {
		GetEditionResult r = new GetEditionResult();
		r.isEnterprise = enterprise();
		r.esafeSupport = true;
		r.installationId = "local";
		r.needInit = needInit();
		return r;
	}}

	public String login(String email, String password) throws Y3Exception { synchronized (L) {
		Acc a = email == null ? null : accounts.get(k(email));
		if (a == null) throw err(-750);
		if (a.blocked) throw err(-506);
		if (a.sha == null || !a.sha.equalsIgnoreCase(sha1(password))) {
			if (++a.fails < 5) throw err(-505);
			a.blocked = true;
			a.unblock = id();
			mail(a.email, "Your account is blocked", "/unblock/" + a.unblock + "?email=" + enc(a.email));
			throw err(-506);
		}
		if (!a.validated) throw err(-752);
		a.fails = 0;
		a.logins++;
		return token(a);
	}}

	// Accounts

	public GetUserConfigurationResult getUserConfiguration(boolean details) throws Y3Exception { synchronized (L) {
		Acc a = me();
		GetUserConfigurationResult r = new GetUserConfigurationResult();
		boolean backup = false;
		for (String[] key : a.keys) backup |= "1".equals(key[2]);
		r.complete = full(a.first) && full(a.last) && full(a.company) && full(a.address) && full(a.zip) && full(a.city) && full(a.country) ? "1" : "0";
		String[] kv = { "firstlogin", a.logins == 1 ? "1" : "0", "haskeyinstalled", hasKey(a.email) ? "1" : "0", "hasbackupkey", backup ? "1" : "0",
			"maxstddrives", "3", "maxesafedrives", "1", "profilecomplete", r.complete, "enable_readers", "1", "enable_writers", "1",
			"enable_manual_publishing", "1", "enable_branding", "1", "enable_audit_trail", "1", "role", a.role,
			"trialvoucher", "TRIAL-" + a.uid.substring(0, 8).toUpperCase() };
		r.keyValues = new KeyValue[kv.length / 2];
		for (int i = 0; i < r.keyValues.length; i++) {
			r.keyValues[i] = new KeyValue();
			r.keyValues[i].key = kv[2 * i];
			r.keyValues[i].value = kv[2 * i + 1];
		}
		r.email = a.email; r.firstName = a.first; r.lastName = a.last; r.language = a.lang; r.company = a.company; r.vatNumber = a.vatNumber;
		r.vatType = a.vatType; r.rcsNumber = a.rcsNumber; r.address = a.address; r.zip = a.zip; r.city = a.city; r.country = a.country;
		return r;
	}}

	public void createUserAccount(String email, String first, String last, String sha, String lang) throws Y3Exception {
		createUserAccount(null, email, first, last, sha, lang);
	}

	public void createUserAccount(String link, String email, String first, String last, String sha, String lang) throws Y3Exception { synchronized (L) {
		Acc a = newAcc(email, first, last, sha);
		a.lang = lang;
		mail(a.email, "Validate your account", "/validate/?e=" + enc(a.email) + "&c=" + a.code + (link == null ? "" : "&uid=" + enc(link)));
	}}

	public void validateUserAccount(String email, String code) throws Y3Exception { synchronized (L) {
		Acc a = accounts.get(k(email));
		if (a == null || !a.code.equals(code)) throw err(-760);
		a.validated = true;
	}}

	public void resentValidationEmail(String emailOrUuid, boolean external) throws Y3Exception { synchronized (L) {
		if (external) {
			Ext e = ext(emailOrUuid);
			if (e.email == null || "complete".equals(e.state)) throw err(-760);
			extMail(e);
			return;
		}
		Acc a = accounts.get(k(emailOrUuid));
		if (a == null) throw err(-750);
		if (a.validated) throw err(-760);
		mail(a.email, "Validate your account", "/validate/?e=" + enc(a.email) + "&c=" + a.code);
	}}

	public void resetPassword(String email) throws Y3Exception { synchronized (L) {
		Acc a = accounts.get(k(email));
		if (a == null) throw err(-750);
		resetMail(a);
	}}

	public void resetPassword(String uid, String sha) throws Y3Exception { synchronized (L) {
		for (Acc a : accounts.values()) if (uid != null && uid.equals(a.reset)) {
			a.sha = sha;
			a.reset = null;
			a.fails = 0;
			return;
		}
		throw err(-760);
	}}

	public void unblockAccount(String email, String uid) throws Y3Exception { synchronized (L) {
		Acc a = accounts.get(k(email));
		if (a == null || uid == null || !uid.equals(a.unblock)) throw err(-760);
		a.blocked = false;
		a.fails = 0;
		a.unblock = null;
	}}

	public void updateUserAccount(String first, String last, String sha, String lang, String company, String vatNumber, String address,
			String zip, String city, String country, String vatType, String rcsNumber) throws Y3Exception { synchronized (L) {
		Acc a = me();
		a.first = or(first, a.first); a.last = or(last, a.last); a.sha = or(sha, a.sha); a.lang = or(lang, a.lang);
		a.company = or(company, a.company); a.vatNumber = or(vatNumber, a.vatNumber); a.address = or(address, a.address); a.zip = or(zip, a.zip);
		a.city = or(city, a.city); a.country = or(country, a.country); a.vatType = or(vatType, a.vatType); a.rcsNumber = or(rcsNumber, a.rcsNumber);
	}}

	// Enterprise user administration

	public void addUser(String email, String first, String last, String sha, String role) throws Y3Exception { synchronized (L) {
		if (!enterprise()) throw err(-542);
		if (!needInit()) admin();
		Acc a = newAcc(email, first, last, sha);
		a.role = role == null ? "" : role;
		a.validated = true;
		if (sha == null) resetMail(a);
	}}

	public void updUser(String email, String first, String last, String role) throws Y3Exception { synchronized (L) {
		Acc me = admin(), a = accounts.get(k(email));
		if (a == null) throw err(-760);
		if (a == me && role != null && !"admin".equals(role)) throw err(-720);
		a.first = or(first, a.first); a.last = or(last, a.last); a.role = or(role, a.role);
	}}

	public void delUser(String email) throws Y3Exception { synchronized (L) {
		Acc me = admin(), a = accounts.get(k(email));
		if (a == me) throw err(-750);
		if (a == null) throw err(-760);
		accounts.remove(a.email);
	}}

	public GetUserListResult getUserList() throws Y3Exception { synchronized (L) {
		admin();
		List<User> l = new ArrayList<User>();
		for (Acc a : accounts.values()) {
			User u = new User();
			u.email = a.email; u.firstName = a.first; u.lastName = a.last; u.role = a.role; u.createdTs = a.created;
			l.add(u);
		}
		GetUserListResult r = new GetUserListResult();
		r.users = l.toArray(new User[0]);
		return r;
	}}

	// Branding, billing

	public GetBrandingResult getBranding(String drive) throws Y3Exception { synchronized (L) {
		Acc a = me();
		Drv d = drive == null ? null : drives.get(drive.toUpperCase());
		return branding(d != null && accounts.containsKey(d.payer) ? accounts.get(d.payer) : a);
	}}

	public void setBrandingColor(KeyValue[] values) throws Y3Exception { synchronized (L) {
		me().css = values == null ? new KeyValue[0] : values;
	}}

	public void setBrandingLogo(InputStream in, LeafContentMetadata metadata, String type) throws Y3Exception {
		byte[] b = read(in);
		synchronized (L) { logos.put(me().uid + "-" + type, b); }
	}

	public void delBrandingLogo(String type) throws Y3Exception { synchronized (L) { logos.remove(me().uid + "-" + type); } }

	/** No voucher is ever valid: there is no payment service behind this stand-in. */
	public void useVoucher(String voucher, boolean trial) throws Y3Exception { synchronized (L) {
		me();
		throw err(-760);
	}}

	public String paymentRequest() throws Y3Exception { synchronized (L) { return face() + "/pay?user=" + enc(me().email); } }

	// External identities

	public GetExternalAccountPairingResult getExternalAccountPairing(String uuid) throws Y3Exception { synchronized (L) {
		Ext e = ext(uuid);
		GetExternalAccountPairingResult r = new GetExternalAccountPairingResult();
		r.state = e.state; r.email = e.email; r.firstName = e.first; r.lastName = e.last;
		return r;
	}}

	public void setExternalAccountPairing(String uuid, String email, String first, String last, String lang) throws Y3Exception { synchronized (L) {
		Ext e = ext(uuid);
		String m = k(email);
		if ("complete".equals(e.state)) throw err(-760);
		if (m == null || !m.matches(EMAIL)) throw err(-750);
		if (accounts.containsKey(m)) throw err(-751);
		e.email = m; e.first = first; e.last = last; e.lang = lang; e.code = id(); e.state = "pending";
		extMail(e);
	}}

	/** Returns "token@email". */
	public String completeExternalAccountPairing(String email, String code) throws Y3Exception { synchronized (L) {
		for (Ext e : exts.values()) {
			if (!"pending".equals(e.state) || !e.email.equals(k(email)) || !e.code.equals(code)) continue;
			Acc a = accounts.containsKey(e.email) ? accounts.get(e.email) : newAcc(e.email, e.first, e.last, null);
			a.validated = true;
			a.lang = or(e.lang, a.lang);
			a.logins++;
			e.state = "complete";
			return token(a) + "@" + a.email;
		}
		throw err(-760);
	}}

	// Drives

	public void createDrive(String id, String name, String lang, String mailPolicy, String publishPolicy, boolean esafe) throws Y3Exception { synchronized (L) {
		Acc a = me();
		String i = id == null ? "" : id.trim().toUpperCase();
		if (!i.matches("[A-Z0-9]{3,20}")) throw err(-760);
		if (drives.containsKey(i)) throw err(-650);
		int n = 0;
		for (Drv x : drives.values()) if (a.email.equals(x.payer) && x.esafe == esafe) n++;
		if (n >= (esafe ? 1 : 3)) throw err(-540);
		if (esafe && !hasKey(a.email)) throw err(-530);
		Drv d = new Drv();
		d.id = i; d.name = name; d.payer = a.email; d.owners.add(a.email);
		d.lang = or(lang, d.lang); d.mailPolicy = or(mailPolicy, d.mailPolicy); d.publishPolicy = or(publishPolicy, esafe ? "manual_owners" : "auto");
		if (esafe) {
			d.downloadPolicy = "0";
			safe(d, a);
		}
		d.root = new N();
		d.root.folder = true; d.root.name = ""; d.root.drive = d; d.root.createdBy = a.email;
		nodes.put(d.root.uid, d.root);
		add(d.root, QUICK_SHARES, true, a.email);
		drives.put(i, d);
	}}

	public GetDriveListResult getDriveList() throws Y3Exception { synchronized (L) {
		Acc a = me();
		List<Drive> l = new ArrayList<Drive>();
		for (Drv d : drives.values()) {
			String rel = rel(d, a.email);
			if (rel == null) continue;
			Drive x = new Drive();
			x.id = d.id; x.name = d.name; x.status = d.esafe ? "secured" : "standard"; x.relation = rel;
			x.customLogUrl = accounts.containsKey(d.payer) ? logoUrl(accounts.get(d.payer), "small") : null;
			l.add(x);
		}
		GetDriveListResult r = new GetDriveListResult();
		r.drives = l.toArray(new Drive[0]);
		return r;
	}}

	public GetDriveDetailsResult getDriveDetails(String drive) throws Y3Exception { synchronized (L) {
		Acc a = me();
		Drv d = drv(drive);
		if (rel(d, a.email) == null) throw err(-600);
		GetDriveDetailsResult r = new GetDriveDetailsResult();
		r.id = d.id; r.name = d.name; r.language = d.lang; r.mailPolicy = d.mailPolicy; r.publishPolicy = d.publishPolicy; r.downloadPolicy = d.downloadPolicy;
		r.isEsafe = d.esafe; r.isOwner = d.owners.contains(a.email); r.isPayer = a.email.equals(d.payer); r.canDelete = r.isOwner;
		r.isEmpty = empty(d); r.enableAuditTrail = true;
		r.owners = members(d.owners, false);
		r.esafeKeys = members(d.keyHolders, true);
		return r;
	}}

	public void updateDrive(String id, String name, String lang, String mailPolicy, String publishPolicy, String downloadPolicy) throws Y3Exception { synchronized (L) {
		Drv d = owned(id);
		d.name = or(name, d.name); d.lang = or(lang, d.lang); d.mailPolicy = or(mailPolicy, d.mailPolicy);
		d.publishPolicy = or(publishPolicy, d.publishPolicy); d.downloadPolicy = or(downloadPolicy, d.downloadPolicy);
	}}

	public void deleteDrive(String id) throws Y3Exception { synchronized (L) {
		Drv d = owned(id);
		if (!empty(d)) throw err(-660);
		drives.remove(d.id);
		nodes.remove(d.root.uid);
		for (N q : d.root.kids.values()) nodes.remove(q.uid);
	}}

	/** Nothing in the drive but its quick-shares folder, itself empty, as at creation. */
	private static boolean empty(Drv d) {
		N q = d.root.kids.get(QUICK_SHARES);
		return d.root.kids.size() == (q != null && q.kids.isEmpty() ? 1 : 0);
	}

	public void activateSafe(String id) throws Y3Exception { synchronized (L) {
		Drv d = owned(id);
		Acc a = me();
		if (d.esafe) throw err(-650);
		if (!hasKey(a.email)) throw err(-530);
		for (Drv x : drives.values()) if (x.esafe && a.email.equals(x.payer)) throw err(-540);
		safe(d, a);
	}}

	public ManageMemberResult addOwners(String drive, String[] emails) throws Y3Exception { return manage(drive, emails, 0); }

	public ManageMemberResult removeOwners(String drive, String[] emails) throws Y3Exception { return manage(drive, emails, 1); }

	public ManageMemberResult programUserKey(String drive, String[] emails) throws Y3Exception { return manage(drive, emails, 2); }

	public ManageMemberResult revokeUserKey(String drive, String[] emails) throws Y3Exception { return manage(drive, emails, 3); }

	/** op: 0 add owners, 1 remove owners, 2 program keys, 3 revoke keys. */
	private ManageMemberResult manage(String drive, String[] emails, int op) throws Y3Exception { synchronized (L) {
		Drv d = owned(drive);
		if (op >= 2 && !d.esafe) throw err(-740);
		for (String s : emails) if (op % 2 == 1 && email.equals(k(s)) || op == 1 && k(s).equals(d.payer)) throw err(-750);
		List<Member> l = new ArrayList<Member>();
		for (String s : emails) {
			String e = k(s);
			if (e.isEmpty()) continue;
			Set<String> set = op < 2 ? d.owners : d.keyHolders;
			if (op % 2 == 1) set.remove(e);
			else if (set.add(e) && op == 0) mail(e, "You are now an owner of drive " + d.id, "/browse/" + d.id + "/");
			l.add(mem(e, op == 2 ? (hasKey(e) ? "programmed" : "nokeyprogrammed") : ""));
		}
		return mmr(l);
	}}

	// Content

	public GetNodeContentResult getNodeContent(String drive, String path) throws Y3Exception {
		return getNodeContent(drive, path, null, -1, null);
	}

	/** With order "DESC": names from the highest down, starting at from (inclusive); at most count entries. */
	public GetNodeContentResult getNodeContent(String drive, String path, String from, int count, String order) throws Y3Exception { synchronized (L) {
		Drv d = content(drive);
		N f = find(d, path);
		if (!f.folder) throw err(-740);
		if (!visible(f)) throw err(-600);
		boolean desc = "DESC".equalsIgnoreCase(order);
		List<N> l = new ArrayList<N>();
		for (N c : desc ? f.kids.descendingMap().values() : f.kids.values())
			if (visible(c) && (from == null || from.isEmpty() || (desc ? -1 : 1) * c.name.compareTo(from) >= 0)) l.add(c);
		if (order == null) Collections.sort(l, (x, y) -> (x.folder ? 0 : 1) - (y.folder ? 0 : 1));
		if (count >= 0 && l.size() > count) l = l.subList(0, count);
		GetNodeContentResult r = new GetNodeContentResult();
		r.nodes = new Node[l.size()];
		for (int i = 0; i < r.nodes.length; i++) r.nodes[i] = node(l.get(i));
		r.isOwner = d.owners.contains(email); r.isEsafe = d.esafe; r.publishPolicy = d.publishPolicy; r.uid = f.uid;
		r.canPublish = r.isOwner && !"auto".equals(d.publishPolicy);
		return r;
	}}

	public void createNode(String drive, String path) throws Y3Exception { synchronized (L) {
		Drv d = content(drive);
		String[] p = split(path);
		N f = mkdirs(d, p[0]);
		if (f.kids.containsKey(p[1])) throw err(-650);
		if (!canWrite(f)) throw err(-600);
		add(f, p[1], true, email);
	}}

	public void assertCanSetLeafContent(String drive, String path, long size) throws Y3Exception { synchronized (L) {
		Drv d = content(drive);
		N n = d.root;
		for (String s : segs(path)) {
			if (!n.kids.containsKey(s)) break;
			n = n.kids.get(s);
		}
		if (!canWrite(n)) throw err(-600);
		if (used(d.root) + size > QUOTA) throw err(-540);
	}}

	/** Adds a version at path, creating the missing parent folders. */
	public void setLeafContent(InputStream in, LeafContentMetadata metadata, String drive, String path, String postAction, String comment) throws Y3Exception {
		byte[] b = read(in);
		synchronized (L) {
			Drv d = content(drive);
			String[] p = split(path);
			N f = mkdirs(d, p[0]), n = f.kids.get(p[1]);
			if (n != null && n.folder) throw err(-650);
			if (!canWrite(n == null ? f : n)) throw err(-600);
			if (used(d.root) + b.length > QUOTA) throw err(-540);
			if (n == null) n = add(f, p[1], false, email);
			Ver v = new Ver();
			v.data = b;
			v.user = email;
			v.type = metadata == null || metadata.contentType == null || metadata.contentType.isEmpty() ? "application/octet-stream" : metadata.contentType;
			n.vers.add(v);
		}
	}

	public void getLeafContent(OutputStream out, String drive, String path) throws Y3Exception { getLeafContent(out, drive, path, null); }

	public void getLeafContent(OutputStream out, String drive, String path, String version) throws Y3Exception {
		byte[] b;
		synchronized (L) { b = fetch(find(content(drive), path), version); }
		write(out, b);
	}

	public void getLeafContentByUid(OutputStream out, String drive, String uid, String version) throws Y3Exception {
		byte[] b;
		synchronized (L) { b = fetch(byUid(content(drive), uid), version); }
		write(out, b);
	}

	public LeafContentMetadata getLeafContentMetadata(String drive, String path, String version) throws Y3Exception { synchronized (L) {
		return metadata(ver(find(content(drive), path), version));
	}}

	public LeafContentMetadata getLeafContentMetadataByUid(String drive, String uid, String version) throws Y3Exception { synchronized (L) {
		return metadata(ver(byUid(content(drive), uid), version));
	}}

	public void renameNodeByUId(String drive, String uid, String newName) throws Y3Exception { synchronized (L) {
		N n = byUid(content(drive), uid);
		if (n.parent == null || newName == null || newName.isEmpty() || newName.contains("/")) throw err(-740);
		if (!canWrite(n)) throw err(-600);
		if (n.parent.kids.containsKey(newName)) throw err(-650);
		n.parent.kids.remove(n.name);
		n.name = newName;
		n.parent.kids.put(newName, n);
	}}

	public DeleteNodeResult deleteNodeByUid(String drive, String uid) throws Y3Exception { synchronized (L) { return delete(byUid(content(drive), uid)); } }

	public DeleteNodeResult deleteNode(String drive, String path) throws Y3Exception { synchronized (L) { return delete(find(content(drive), path)); } }

	public GetNodeDetailsResult getNodeDetails(String drive, String path) throws Y3Exception { synchronized (L) { return details(find(content(drive), path)); } }

	public GetNodeDetailsResult getNodeDetailsByUid(String drive, String uid) throws Y3Exception { synchronized (L) { return details(byUid(content(drive), uid)); } }

	public String getDownloadLinkForUid(String drive, String uid, String version) throws Y3Exception { synchronized (L) {
		N n = byUid(content(drive), uid);
		ver(n, version);
		Link l = link(n, email, 3600000L);
		l.version = version;
		return l.id;
	}}

	// Sharing

	public ManageMemberResult addReadersByUId(String drive, String uid, String[] emails, String message) throws Y3Exception { return share(drive, uid, emails, message, false, true); }

	public ManageMemberResult addWritersByUId(String drive, String uid, String[] emails, String message) throws Y3Exception { return share(drive, uid, emails, message, true, true); }

	public ManageMemberResult removeReadersByUId(String drive, String uid, String[] emails) throws Y3Exception { return share(drive, uid, emails, null, false, false); }

	public ManageMemberResult removeWritersByUId(String drive, String uid, String[] emails) throws Y3Exception { return share(drive, uid, emails, null, true, false); }

	private ManageMemberResult share(String drive, String uid, String[] emails, String message, boolean writers, boolean add) throws Y3Exception { synchronized (L) {
		N n = byUid(content(drive), uid);
		if (!canWrite(n)) throw err(-600);
		List<Member> l = new ArrayList<Member>();
		for (String s : emails) {
			String e = k(s);
			if (e.isEmpty()) continue;
			Set<String> set = writers ? n.writers : n.readers;
			if (!add) set.remove(e);
			else if (set.add(e)) invite(n, e, message);
			l.add(mem(e, ""));
		}
		return mmr(l);
	}}

	/** Mails a share link of the file to its readers and writers (and those of the folders above it). */
	public void publishLeafByUid(String drive, String uid, String message) throws Y3Exception { synchronized (L) {
		N n = byUid(content(drive), uid);
		if (n.folder) throw err(-740);
		if (!n.drive.owners.contains(email)) throw err(-600);
		Set<String> to = new TreeSet<String>();
		for (N p = n; p != null; p = p.parent) {
			to.addAll(p.readers);
			to.addAll(p.writers);
		}
		for (String e : to) invite(n, e, message);
	}}

	public GetItemLinkDetailsResult getItemLinkDetails(String linkUid, String email) throws Y3Exception { synchronized (L) {
		Link l = linkUid == null ? null : links.get(linkUid);
		N n = l == null ? null : nodes.get(l.node);
		if (n == null) throw err(-760);
		Acc s = accounts.get(l.sender), p = accounts.get(n.drive.payer);
		GetItemLinkDetailsResult r = new GetItemLinkDetailsResult();
		r.userStatus = accounts.containsKey(k(email)) ? "registered" : "not_registered";
		r.itemName = n.name; r.itemType = n.folder ? "folder" : "file"; r.itemUid = n.uid; r.driveId = n.drive.id;
		r.driveType = n.drive.esafe ? "esafe" : "standard";
		r.linkStatus = System.currentTimeMillis() < l.until ? "valid" : "expired";
		r.validUntil = iso(l.until); r.createdTS = iso(l.created); r.email = l.email;
		r.sender = s == null ? l.sender : fullId(s);
		if (!n.folder) {
			r.version = "" + n.vers.size();
			r.itemSize = last(n).data.length;
		}
		if (p != null) {
			GetBrandingResult b = branding(p);
			r.bigLogoUrl = b.bigLogoUrl;
			r.cssValues = b.cssValues;
		}
		return r;
	}}

	/** Writes folderPath/metadata.xml (issuer, timestamp, message, recipients, files), makes the recipients readers
	 * of the folder and mails each of them a link per file. */
	public void finalizeQuickSharing(String drive, String folderPath, String timestamp, String recipients, String message) throws Y3Exception { synchronized (L) {
		Drv d = content(drive);
		N f = find(d, folderPath);
		if (!f.folder) throw err(-740);
		if (!canWrite(f)) throw err(-600);
		List<String> to = new ArrayList<String>();
		for (String s : (recipients == null ? "" : recipients).split("[,;]")) if (!k(s).isEmpty()) to.add(k(s));
		if (to.isEmpty()) throw err(-740);
		StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<quickshare><issuer>" + esc(email) + "</issuer><timestamp>"
			+ esc(timestamp) + "</timestamp><message>" + esc(message) + "</message><recipients>");
		for (String e : to) x.append("<recipient>").append(esc(e)).append("</recipient>");
		x.append("</recipients><files>");
		List<N> files = new ArrayList<N>();
		for (N c : f.kids.values()) if (!c.folder && !"metadata.xml".equals(c.name)) {
			files.add(c);
			x.append("<file><name>" + esc(c.name) + "</name><uid>" + c.uid + "</uid><size>" + last(c).data.length + "</size></file>");
		}
		x.append("</files></quickshare>");
		N m = f.kids.containsKey("metadata.xml") ? f.kids.get("metadata.xml") : add(f, "metadata.xml", false, email);
		Ver v = new Ver();
		v.data = x.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
		v.user = email;
		v.type = "text/xml";
		m.vers.add(v);
		f.readers.addAll(to);
		for (String e : to) {
			List<String> lines = new ArrayList<String>();
			lines.add(message);
			for (N c : files) lines.add("/link/" + link(c, e, days(d)).id + "?email=" + enc(e) + "  (" + c.name + ")");
			mail(e, fullId(me()) + " sent you files", lines.toArray(new String[0]));
		}
	}}

	// Keys and pairing (confirmed by the device stand-in through Store.confirmPairing)

	public RequestPairingResult requestAttach(String label) throws Y3Exception { return requestAttach(label, null); }

	public RequestPairingResult requestAttach(String label, String pem) throws Y3Exception { synchronized (L) { return pairing("attach", label, null); } }

	public RequestPairingResult requestBackupAttach(String label) throws Y3Exception { synchronized (L) {
		for (String[] key : me().keys) if ("1".equals(key[2])) throw err(-650);
		return pairing("backup", label, null);
	}}

	public RequestPairingResult requestDriveOpening(List<String> driveIds, String label) throws Y3Exception { synchronized (L) {
		Acc a = me();
		for (String id : driveIds) {
			Drv d = drv(id);
			if (rel(d, a.email) == null) throw err(-600);
			if (!hasKey(a.email)) throw err(-530);
			if (d.esafe && !d.keyHolders.contains(a.email)) throw err(-752);
		}
		return pairing("open", label, driveIds);
	}}

	/** status "pending" until the device stand-in confirms, then "complete". */
	public GetPairingStatusResult getPairingStatus(String requestId, String securityCode) throws Y3Exception { synchronized (L) {
		Req q = req(requestId);
		if (!q.code.equalsIgnoreCase(securityCode)) throw err(-760);
		GetPairingStatusResult r = new GetPairingStatusResult();
		r.status = q.confirmed ? "complete" : "pending";
		return r;
	}}

	public FinalizePairingResult finalizePairing(String requestId, String pin) throws Y3Exception { synchronized (L) {
		Req q = req(requestId);
		if (!"open".equals(q.type) || !q.pin.equals(pin)) throw err(-760);
		if (!q.confirmed) throw err(-752);
		List<DriveSecret> l = new ArrayList<DriveSecret>();
		for (String id : q.drives) {
			Drv d = drv(id);
			if (!d.esafe) continue;
			DriveSecret s = new DriveSecret();
			s.driveId = d.id;
			s.secret = d.secret;
			l.add(s);
		}
		FinalizePairingResult r = new FinalizePairingResult();
		r.secrets = l.toArray(new DriveSecret[0]);
		return r;
	}}

	/** Completes the user's confirmed backup request (the one with this PIN, or the latest when pin is null). */
	public FinalizePairingResult finalizeAttachPairing(String pin, String a1, String a2, String a3) throws Y3Exception { synchronized (L) {
		Acc a = me();
		Req q = null;
		for (Req x : reqs.values()) if ("backup".equals(x.type) && !x.done && a.email.equals(x.email) && (pin == null || x.pin.equals(pin))) q = x;
		if (q == null) throw err(-760);
		if (!q.confirmed) throw err(-752);
		q.done = true;
		FinalizePairingResult r = new FinalizePairingResult();
		byte[] s = new byte[32];
		RND.nextBytes(s);
		r.secretBase64 = Base64.getEncoder().encodeToString(s);
		r.secretSerial = id();
		a.keys.add(new String[] { r.secretSerial, q.label, "1" });
		return r;
	}}

	public GetAttachedKeysListResult getAttachedKeysList() throws Y3Exception { synchronized (L) {
		List<EKey> l = new ArrayList<EKey>();
		for (String[] key : me().keys) {
			EKey e = new EKey();
			e.serial = key[0]; e.name = key[1]; e.isBackup = key[2];
			l.add(e);
		}
		GetAttachedKeysListResult r = new GetAttachedKeysListResult();
		r.keys = l.toArray(new EKey[0]);
		return r;
	}}

	// Helpers (called with the lock held)

	private Acc me() throws Y3Exception {
		Acc a = email == null ? null : accounts.get(email);
		if (a == null) throw err(-501);
		return a;
	}

	private Acc admin() throws Y3Exception {
		Acc a = me();
		if (!enterprise() || !"admin".equals(a.role)) throw err(-600);
		return a;
	}

	private static boolean needInit() {
		if (!enterprise()) return false;
		for (Acc a : accounts.values()) if ("admin".equals(a.role)) return false;
		return true;
	}

	private String token(Acc a) {
		String t = id() + id();
		tokens.put(t, a.email);
		email = a.email;
		return t;
	}

	private static Acc newAcc(String email, String first, String last, String sha) throws Y3Exception {
		String e = k(email);
		if (e == null || !e.matches(EMAIL)) throw err(-750);
		if (accounts.containsKey(e)) throw err(-751);
		Acc a = new Acc();
		a.email = e; a.first = first; a.last = last; a.sha = sha;
		accounts.put(e, a);
		return a;
	}

	private static void resetMail(Acc a) {
		a.reset = id();
		mail(a.email, "Set your password", "/changepassword/" + a.reset);
	}

	private static Ext ext(String uuid) throws Y3Exception {
		Ext e = uuid == null ? null : exts.get(uuid);
		if (e == null && uuid != null) for (Ext x : exts.values()) if (uuid.equalsIgnoreCase(x.email)) e = x;
		if (e == null) throw err(-760);
		return e;
	}

	private static String sha1(String p) {
		try {
			StringBuilder b = new StringBuilder();
			for (byte x : MessageDigest.getInstance("SHA-1").digest((p == null ? "" : p).getBytes("UTF-8"))) b.append(String.format("%02x", x));
			return b.toString();
		} catch (Exception ex) {
			throw new IllegalStateException(ex);
		}
	}

	private static boolean full(String s) { return s != null && !s.trim().isEmpty(); }

	private static String or(String v, String old) { return v == null ? old : v; }

	private static String fullId(Acc a) {
		String n = ((a.first == null ? "" : a.first) + " " + (a.last == null ? "" : a.last)).trim();
		return n.isEmpty() ? a.email : n + " <" + a.email + ">";
	}

	private static String esc(String s) { return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }

	private static GetBrandingResult branding(Acc a) {
		GetBrandingResult r = new GetBrandingResult();
		r.bigLogoUrl = logoUrl(a, "big");
		r.smallLogoUrl = logoUrl(a, "small");
		r.cssValues = a.css;
		return r;
	}

	private static Member mem(String e, String status) {
		Member m = new Member();
		m.email = e;
		m.status = status;
		return m;
	}

	private static Member[] members(Collection<String> emails, boolean keys) {
		List<Member> l = new ArrayList<Member>();
		for (String e : emails) l.add(mem(e, keys && !hasKey(e) ? "nokeyprogrammed" : ""));
		return l.toArray(new Member[0]);
	}

	private static ManageMemberResult mmr(List<Member> l) {
		ManageMemberResult r = new ManageMemberResult();
		r.members = l.toArray(new Member[0]);
		return r;
	}

	private static void safe(Drv d, Acc a) {
		d.esafe = true;
		d.secret = id() + id();
		d.keyHolders.add(a.email);
	}

	private Drv drv(String id) throws Y3Exception {
		Drv d = id == null ? null : drives.get(id.toUpperCase());
		if (d == null) throw err(-730);
		return d;
	}

	private Drv owned(String id) throws Y3Exception {
		Acc a = me();
		Drv d = drv(id);
		if (!d.owners.contains(a.email)) throw err(-600);
		return d;
	}

	/** A drive whose content may be reached: an esafe drive needs its secret attached. */
	private Drv content(String id) throws Y3Exception {
		me();
		Drv d = drv(id);
		if (d.esafe && !d.secret.equals(secret)) throw err(-520);
		return d;
	}

	private static String rel(Drv d, String e) {
		return e.equals(d.payer) ? "payer" : d.owners.contains(e) ? "owner" : member(d.root, e) ? "member" : null;
	}

	private static boolean member(N n, String e) {
		if (n.readers.contains(e) || n.writers.contains(e)) return true;
		for (N c : n.kids.values()) if (member(c, e)) return true;
		return false;
	}

	private boolean canRead(N n) { return can(n, false); }

	private boolean canWrite(N n) { return can(n, true); }

	private boolean can(N n, boolean write) {
		if (n.drive.owners.contains(email)) return true;
		for (; n != null; n = n.parent) if (n.writers.contains(email) || !write && n.readers.contains(email)) return true;
		return false;
	}

	private boolean visible(N n) { return canRead(n) || member(n, email); }

	private static List<String> segs(String path) {
		List<String> l = new ArrayList<String>();
		if (path != null) for (String s : path.split("/")) if (!s.isEmpty()) l.add(s);
		return l;
	}

	/** {parent path, name}; an empty name is refused. */
	private static String[] split(String path) throws Y3Exception {
		List<String> l = segs(path);
		if (l.isEmpty()) throw err(-740);
		String name = l.remove(l.size() - 1);
		StringBuilder p = new StringBuilder();
		for (String s : l) p.append('/').append(s);
		return new String[] { p.toString(), name };
	}

	private static N find(Drv d, String path) throws Y3Exception {
		N n = d.root;
		for (String s : segs(path)) if ((n = n.kids.get(s)) == null) throw err(-730);
		return n;
	}

	private static N byUid(Drv d, String uid) throws Y3Exception {
		N n = uid == null ? null : nodes.get(uid);
		if (n == null || n.drive != d) throw err(-730);
		return n;
	}

	/** Walks path, creating missing folders (write right needed where one is created). */
	private N mkdirs(Drv d, String path) throws Y3Exception {
		N n = d.root;
		for (String s : segs(path)) {
			N c = n.kids.get(s);
			if (c == null) {
				if (!canWrite(n)) throw err(-600);
				c = add(n, s, true, email);
			}
			if (!c.folder) throw err(-740);
			n = c;
		}
		return n;
	}

	private static N add(N p, String name, boolean folder, String user) {
		N n = new N();
		n.name = name; n.parent = p; n.drive = p.drive; n.folder = folder; n.createdBy = user;
		p.kids.put(name, n);
		nodes.put(n.uid, n);
		return n;
	}

	private DeleteNodeResult delete(N n) throws Y3Exception {
		if (n.parent == null) throw err(-740);
		if (!canWrite(n)) throw err(-600);
		DeleteNodeResult r = new DeleteNodeResult();
		r.uid = n.uid;
		r.path = n.path();
		n.parent.kids.remove(n.name);
		forget(n);
		return r;
	}

	private static void forget(N n) {
		nodes.remove(n.uid);
		for (N c : n.kids.values()) forget(c);
	}

	private static long used(N n) {
		long s = 0;
		for (Ver v : n.vers) s += v.data.length;
		for (N c : n.kids.values()) s += used(c);
		return s;
	}

	private static Ver last(N n) { return n.vers.get(n.vers.size() - 1); }

	private static Node node(N n) {
		Node x = new Node();
		if (!n.folder) {
			Leaf f = new Leaf();
			f.version = "" + n.vers.size();
			f.size = last(n).data.length;
			f.lastModified = last(n).ts;
			x = f;
		}
		x.uid = n.uid; x.name = n.name; x.localReadersCount = n.readers.size(); x.localWritersCount = n.writers.size();
		return x;
	}

	private GetNodeDetailsResult details(N n) throws Y3Exception {
		if (!visible(n)) throw err(-600);
		GetNodeDetailsResult r = new GetNodeDetailsResult();
		r.uid = n.uid; r.name = n.name; r.path = n.path(); r.isFolder = n.folder; r.creationDate = n.created; r.createdBy = n.createdBy; r.version = "";
		r.readers = members(n.readers, false);
		r.writers = members(n.writers, false);
		r.accesses = n.accesses.toArray(new Access[0]);
		r.history = new HistoryEntry[n.vers.size()];
		for (int i = n.vers.size(); i > 0; i--) {
			Ver v = n.vers.get(i - 1);
			HistoryEntry h = r.history[n.vers.size() - i] = new HistoryEntry();
			h.timestamp = v.ts; h.user = v.user; h.version = "" + i; h.action = i == 1 ? "create" : "update";
			h.actionLabel = (i == 1 ? "Created by " : "Updated by ") + esc(v.user);
		}
		if (!n.folder) {
			r.version = "" + n.vers.size(); r.lastModified = last(n).ts; r.lastModifier = last(n).user; r.size = last(n).data.length;
		}
		return r;
	}

	/** Checks the read right and gives the version ("" or null: the latest). */
	private Ver ver(N n, String version) throws Y3Exception {
		if (n.folder) throw err(-740);
		if (!canRead(n)) throw err(-600);
		int i = n.vers.size();
		try {
			if (version != null && !version.isEmpty()) i = Integer.parseInt(version);
		} catch (NumberFormatException ex) {
			throw err(-740);
		}
		if (i < 1 || i > n.vers.size()) throw err(-730);
		return n.vers.get(i - 1);
	}

	private byte[] fetch(N n, String version) throws Y3Exception {
		Ver v = ver(n, version);
		Access x = new Access();
		x.user = email; x.timestamp = now(); x.version = "" + (n.vers.indexOf(v) + 1);
		n.accesses.add(x);
		return v.data;
	}

	private static LeafContentMetadata metadata(Ver v) {
		LeafContentMetadata r = new LeafContentMetadata();
		r.contentLength = v.data.length;
		r.contentType = v.type;
		return r;
	}

	private static void write(OutputStream out, byte[] b) throws Y3Exception {
		try {
			out.write(b);
			out.flush();
		} catch (Exception ex) {
			throw new Y3Exception(-740, "write error: " + ex);
		}
	}

	private Link link(N n, String to, long ms) {
		Link l = new Link();
		l.node = n.uid; l.email = to; l.sender = email; l.until = l.created + ms;
		links.put(l.id, l);
		return l;
	}

	private static long days(Drv d) {
		try {
			return d.esafe ? 0 : Long.parseLong(d.downloadPolicy) * 86400000L;
		} catch (Exception ex) {
			return 0;
		}
	}

	private void invite(N n, String to, String message) {
		mail(to, email + " shared \"" + n.name + "\" with you", message, "/link/" + link(n, to, days(n.drive)).id + "?email=" + enc(to));
	}

	private RequestPairingResult pairing(String type, String label, List<String> driveIds) throws Y3Exception {
		Req q = new Req();
		q.type = type; q.label = label; q.email = me().email; q.drives = driveIds;
		reqs.put(q.id, q);
		RequestPairingResult r = new RequestPairingResult();
		r.requestId = q.id; r.requestPin = q.pin; r.securityCode = q.code;
		return r;
	}

	private Req req(String id) throws Y3Exception {
		Req q = id == null ? null : reqs.get(id);
		if (q == null || !q.email.equals(me().email)) throw err(-760);
		return q;
	}
}
