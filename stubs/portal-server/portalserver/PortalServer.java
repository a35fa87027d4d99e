// Stand-in for the portal server: HTTP on 127.0.0.1, sessions, the XML/JSON replies and the writes the app sends.
package portalserver;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Answers every request through one synchronized handler, so the sessions and tables are only
 * touched by one request at a time. The handler merges query and form fields into a
 * case-insensitive map (the query's value wins on a repeated name), finds or starts a session from
 * the WTSession cookie, and routes on flag parameters and the last path segment with its extension
 * cut off. Apart from the branch and user lists and SignIn, a request without a signed-in user
 * gets null, which goes out as a plain-text 404, and a thrown exception goes out as a 500 "error:
 * " body. The content type follows the body's first characters: "[" gives JSON, "<html" HTML,
 * other "<" bodies XML, and the rest plain text. Writes go through save, which reads the first
 * record of a table as its template for the id key and fields, so the tables that save or an oid
 * of 0 use need at least one record, as start seeds them through load before the server takes
 * requests.
 */
public class PortalServer extends Pages implements HttpHandler {
	final Map<String, Ses> sessions = new HashMap<>();
	HttpServer http;

	/** Starts a server with fresh seed records on 127.0.0.1:port (0 = a free port). */
	public static PortalServer start(int port) throws IOException {
		PortalServer s = new PortalServer();
		s.load();
		s.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		s.http.createContext("/", s);
		s.http.start();
		return s;
	}
	public int getPort() { return http.getAddress().getPort(); }
	/** The URL to type at sign-in. */
	public String getUrl() { return "http://127.0.0.1:" + getPort() + "/portal"; }
	public void stop() { http.stop(0); }

	public static void main(String[] args) throws IOException {
		System.out.println("Portal stand-in at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8765).getUrl());
	}

	@Override
	public synchronized void handle(HttpExchange x) throws IOException {
		String body;
		try {
			Map<String, String> q = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
			parse(x.getRequestURI().getRawQuery(), q);
			parse(new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), q);
			String p = x.getRequestURI().getPath();
			body = route(p.substring(p.lastIndexOf('/') + 1).replaceAll("\\.\\w+$", ""), q, session(x));
		} catch (Exception e) {
			e.printStackTrace();
			body = "error: " + e;
		}
		byte[] b = (body == null ? "Not found or not signed in." : body).getBytes(StandardCharsets.UTF_8);
		x.getResponseHeaders().set("Content-Type", (body == null || !body.startsWith("<") && !body.startsWith("[") ? "text/plain" : body.startsWith("[") ? "application/json"
			: body.startsWith("<html") ? "text/html" : "text/xml") + "; charset=utf-8");
		x.sendResponseHeaders(body == null ? 404 : body.startsWith("error: ") ? 500 : 200, b.length);
		x.getResponseBody().write(b);
		x.close();
	}

	static void parse(String s, Map<String, String> q) {
		if (s != null && !s.isEmpty()) for (String kv : s.split("&")) {
			int e = kv.indexOf('=');
			String k = URLDecoder.decode(e < 0 ? kv : kv.substring(0, e), StandardCharsets.UTF_8);
			if (!k.isEmpty()) q.putIfAbsent(k, e < 0 ? "" : URLDecoder.decode(kv.substring(e + 1), StandardCharsets.UTF_8));
		}
	}

	/** The session of the request's cookie; a request without a known one starts a new session (Domain set, so web views get it). */
	Ses session(HttpExchange x) throws ReflectiveOperationException {
		Matcher m = Pattern.compile("WTSession=(\\w+)").matcher(String.valueOf(x.getRequestHeaders().getFirst("Cookie")));
		if (m.find() && sessions.containsKey(m.group(1))) return sessions.get(m.group(1));
		String id = UUID.randomUUID().toString().replace("-", ""), host = String.valueOf(x.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
		setCookie(x.getResponseHeaders(), "WTSession=" + id + "; Domain=" + (host.equals("null") ? "127.0.0.1" : host) + "; Path=/");
		Ses s = new Ses();
		sessions.put(id, s);
		return s;
	}

	/**
	 * Headers.add would send the name as "Set-cookie", but the app's connector looks up exactly "Set-Cookie" in
	 * getHeaderFields() (as the portal sends it), a case-sensitive map on the JVM; so the name goes into Headers' map as is.
	 */
	@SuppressWarnings("unchecked")
	static void setCookie(Headers h, String v) throws ReflectiveOperationException {
		Field f = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
		f.setAccessible(true);
		sun.misc.Unsafe u = (sun.misc.Unsafe) f.get(null);
		((Map<String, List<String>>) u.getObject(h, u.objectFieldOffset(Headers.class.getDeclaredField("map")))).put("Set-Cookie", List.of(v));
	}

	static String xml(Rec r) {
		StringBuilder b = new StringBuilder("<" + r.t + ">");
		r.forEach((k, v) -> { if (upper(k)) b.append('<').append(k).append('>').append(esc(v.matches(DT) ? v.replace(' ', 'T') : v.matches("\\d{4}-\\d\\d-\\d\\d") ? v + "T00:00:00" : v)).append("</").append(k).append('>'); });
		return b.append("</").append(r.t).append('>').toString();
	}
	static String xml(String root, Collection<Rec> l) { return "<" + root + ">" + l.stream().map(PortalServer::xml).collect(Collectors.joining()) + "</" + root + ">"; }
	static String resp(boolean ok, String msg) { return "<Response><Success>" + ok + "</Success><Message>" + esc(msg) + "</Message></Response>"; }

	String route(String p, Map<String, String> q, Ses s) throws IOException {
		if (q.containsKey("GetBranches")) return xml("Branches", tab("Branch"));
		if (q.containsKey("getUsers")) return xml("Users", tab("BisTrackUser"));
		if (p.equalsIgnoreCase("SignIn")) return signIn(q, s);
		if (s.user == null) return null;
		if (q.containsKey("getNotepadTypes")) return xml("NotepadTypes", tab("NotepadType"));
		if (q.containsKey("getCurrencies")) return xml("Currencies", tab("Currency"));
		if (q.containsKey("getStatuses")) return xml("Statuses", tab("OpportunityStatus"));
		if (q.containsKey("getProbabilities")) return xml("Probabilities", tab("OpportunityProbability"));
		if (q.containsKey("getMilestones")) return xml("Milestones", tab("Milestone"));
		if (q.containsKey("getSupportData")) return xml("SupportData", Stream.of("SupportProduct", "SupportItemType", "SupportItemPriority", "ItemProject").flatMap(t -> tab(t).stream()).collect(Collectors.toList()));
		if (q.containsKey("getCustomerContacts")) return xml("Contacts", mine("CustomerContact", s));
		if (q.containsKey("GetSearchSelections")) return "<SearchSelections><Branch><BranchId>-1</BranchId><Name>(All Branches)</Name></Branch>" + xml("Branches", tab("Branch"))
			+ "<ProductGroup><ProductGroupId>-1</ProductGroupId><Name>(All Product Groups)</Name></ProductGroup>" + xml("ProductGroups", tab("ProductGroup")) + "</SearchSelections>";
		if (q.containsKey("getContact")) return xml("Contacts", one("CustomerContact", q, s));
		if (q.containsKey("getNotepad")) return xml("Notepads", one("CustomerNotepad", q, s));
		if (q.containsKey("getOpportunity")) return xml("Opportunities", one("Opportunity", q, s));
		if (q.containsKey("getAddress")) return xml("Addresses", one("Address", q, s)).replace("</Address>",
			xml("DeliveryAreas", tab("DeliveryArea")) + xml("SalesReps", tab("SalesRep")) + xml("SalesAreas", tab("SalesArea")) + "</Address>");
		int cust = q.containsKey("CustomerId") ? num(q.get("CustomerId")) : s.cust;
		if (q.containsKey("addProspect")) {
			Rec c = save("Customer", q, 0, "Prospect", "true");
			c.remove("cust");
			c.with("CustomerName", (q.getOrDefault("FirstName", "") + " " + q.getOrDefault("LastName", "")).trim(), "CustomerCode", "PR" + (1000 + num(c.id())));
			return xml("Customers", List.of(c));
		}
		if (q.containsKey("addContact") || q.containsKey("updateContact")) return resp(save("CustomerContact", q, cust) != null, "The contact was saved.");
		if (q.containsKey("addAddress") || q.containsKey("updateAddress")) return resp(save("Address", q, cust) != null, "The address was saved.");
		if (q.containsKey("addNotepad") || q.containsKey("updateNotepad")) {
			// The app leaves out a contact, follow-up or end it does not set, which clears it.
			for (String k : new String[] {"ContactName", "ContactId", "FollowUpName", "FollowUpById", "FollowUpDateTime", "EndDateTime"}) q.putIfAbsent(k, "");
			Rec r = save("CustomerNotepad", q, cust);
			if (r.g("UserName").isEmpty()) r.put("UserName", s.user.g("ContactName"));
			if (r.g("NoteDateTime").isEmpty()) r.put("NoteDateTime", now());
			if (yes(r.g("AppointmentNote")) && r.g("NotepadTypeId").isEmpty()) r.put("NotepadTypeId", "-1");
			return resp(true, "The note was saved.");
		}
		if (q.containsKey("addOpportunity") || q.containsKey("updateOpportunity")) return resp(save("Opportunity", q, cust) != null, "The opportunity was saved.");
		if (q.containsKey("addItem")) {
			for (String k : new String[] {"ContactName", "EmailAddress", "Version", "SummaryDescription", "DescriptionText"})
				if (q.getOrDefault(k, "").isBlank()) return resp(false, label(k) + " is required.");
			Rec r = save("SupportItem", q, cust, "kind", "service", "Status", "Open");
			r.with("ReferenceString", "SI-" + (1000 + num(r.id())), "ServiceTrackNumber", "SI-" + (1000 + num(r.id())));
			return resp(true, "Service item " + r.g("ReferenceString") + " was added.");
		}
		if (q.containsKey("addComment")) {
			if (mine("SupportItem", s).stream().noneMatch(r -> r.id().equals(q.get("oid")))) return resp(false, "There is no such item.");
			for (String k : new String[] {"contactName", "emailAddresses", "comment"}) if (q.getOrDefault(k, "").isBlank()) return resp(false, "Please enter the " + label(k).toLowerCase() + ".");
			tab("Comment").add(new Rec("Comment").with("CommentId", "" + next("Comment"), "item", q.get("oid"), "Date", now(), "ContactName", q.get("contactName"),
				"Telephone", q.getOrDefault("telephone", ""), "EmailAddress", q.get("emailAddresses"), "Comment", q.get("comment")));
			return resp(true, "The comment was added.");
		}
		if (q.containsKey("getLocation")) {
			Rec o = mine("Order", s).stream().filter(r -> r.id().equals(q.get("oid"))).findFirst().orElse(null), v = o == null ? null : byId("Vehicle", o.g("VehicleId"));
			if (v == null) return "<VehicleLocation><Error>true</Error><Text>No vehicle location is available for this order.</Text></VehicleLocation>";
			return "<VehicleLocation><Error>false</Error><Latitude>" + v.g("Latitude") + "</Latitude><Longitude>" + v.g("Longitude") + "</Longitude><Text>"
				+ esc(v.g("Name") + " at " + show(v, "Updated").substring(11)) + "</Text></VehicleLocation>";
		}
		switch (p.toLowerCase()) {
			case "mainmenu":
				String rights = "," + s.user.g("rights") + ",";
				return xml("Menu", tab("Item").stream().filter(i -> rights.contains("," + i.g("right") + ",")).collect(Collectors.toList()));
			case "getdocument": return document(q, s);
			case "calendar": return calendar(q, s);
			case "getdashboard": return dashboard(q, s);
			case "accountinfo": return account(q, s);
			case "proofofreceipt": return proof(q, s);
			default: return portal(p, q, s);
		}
	}

	/** SignIn.aspx: log in (ProcessLogin), customer search and choice for employees, else the session's user. */
	String signIn(Map<String, String> q, Ses s) {
		if (q.containsKey("ProcessLogin")) {
			s.user = tab("WebTrackUser").stream().filter(u -> u.g("LoginName").equalsIgnoreCase(q.getOrDefault("username", "")) && u.g("password").equals(q.get("password"))).findFirst().orElse(null);
			s.cust = s.user == null ? 0 : num(s.user.g("cust"));
			if (s.user == null) return "<WebTrackUser><UserId>-1</UserId></WebTrackUser>";
		}
		if (s.user == null) return "<WebTrackUser><UserId>0</UserId></WebTrackUser>";
		boolean emp = yes(s.user.g("Employee"));
		if (q.containsKey("CustomerSearch")) {
			String t = q.get("CustomerSearch").toLowerCase();
			int st = num(q.get("CustomerStatus")), pg = num(q.get("page"));
			List<Rec> hits = tab("Customer").stream().filter(c -> emp && (c.g("CustomerName") + " " + c.g("CustomerCode")).toLowerCase().contains(t)
				&& (st == -2 || (st == 1) == yes(c.g("Prospect")))).collect(Collectors.toList());
			return "<Customers>" + hits.stream().skip(pg * 20L).limit(20).map(PortalServer::xml).collect(Collectors.joining()) + "<Total>" + hits.size() + "</Total></Customers>";
		}
		if (q.containsKey("SetCustomerId") && emp && byId("Customer", q.get("SetCustomerId")) != null) s.cust = num(q.get("SetCustomerId"));
		Rec c = byId("Customer", "" + s.cust);
		String u = xml(s.user);
		return u.substring(0, u.length() - "</WebTrackUser>".length())
			+ (c == null ? "<Customer><CustomerId>0</CustomerId><CustomerName></CustomerName><CustomerCode></CustomerCode></Customer>" : xml(c))
			+ "<Rights>" + Arrays.stream(s.user.g("rights").split(",")).map(r -> "<Right>" + r + "</Right>").collect(Collectors.joining()) + "</Rights>"
			+ xml(tab("Settings").get(0)) + "</WebTrackUser>";
	}

	/** The customer's record ?oid=N for editing; oid 0 gives an empty one for adding. */
	List<Rec> one(String t, Map<String, String> q, Ses s) {
		if (num(q.get("oid")) == 0) {
			Rec r = new Rec(t);
			tab(t).get(0).keySet().stream().filter(Pages::upper).forEach(k -> r.put(k, ""));
			return List.of(r.with(r.keySet().iterator().next(), "0"));
		}
		return mine(t, s).stream().filter(r -> r.id().equals(q.get("oid"))).collect(Collectors.toList());
	}

	int next(String t) { return tab(t).stream().mapToInt(r -> num(r.id())).max().orElse(0) + 1; }

	/** Adds (unknown id) or updates the customer's record from the posted upper-case fields; kv are extra fields for a new one. */
	Rec save(String t, Map<String, String> q, int cust, String... kv) {
		Rec tpl = tab(t).get(0);
		String idKey = tpl.keySet().iterator().next();
		Rec r = tab(t).stream().filter(x -> x.id().equals(q.get(idKey)) && num(x.g("cust")) == cust).findFirst().orElse(null);
		if (r == null) {
			Rec n = r = new Rec(t).with(idKey, "" + next(t), "cust", "" + cust);
			tpl.keySet().stream().skip(1).filter(Pages::upper).forEach(k -> n.put(k, k.equals("DateTimeCreated") ? now() : ""));
			r.with(kv);
			tab(t).add(r);
		}
		for (Map.Entry<String, String> e : q.entrySet())
			if (upper(e.getKey()) && !e.getKey().equalsIgnoreCase(idKey) && !e.getKey().equalsIgnoreCase("CustomerId")) r.put(e.getKey(), e.getValue().replaceAll("^(\\d{4}-\\d\\d-\\d\\d)T", "$1 "));
		if (tpl.containsKey("DateTimeModified")) r.put("DateTimeModified", now());
		return r;
	}

	/** Calendar.ashx?start&end (Unix seconds): notes by note time, appointments from start to end, as CalendarNotepadEntry reads them. */
	String calendar(Map<String, String> q, Ses s) {
		String from = at(q.get("start")), to = at(q.get("end"));
		StringBuilder b = new StringBuilder("[");
		for (Rec r : mine("CustomerNotepad", s)) {
			boolean ap = yes(r.g("AppointmentNote"));
			String st = ap && !r.g("FollowUpDateTime").isEmpty() ? r.g("FollowUpDateTime") : r.g("NoteDateTime"), en = ap && !r.g("EndDateTime").isEmpty() ? r.g("EndDateTime") : st;
			if (st.isEmpty() || st.compareTo(to) > 0 || en.compareTo(from) < 0) continue;
			b.append(b.length() > 1 ? "," : "").append("{\"id\":").append(r.id()).append(",\"title\":").append(json(r.g("Subject"))).append(",\"start\":\"").append(st.replace(' ', 'T'))
				.append("\",\"end\":\"").append(en.replace(' ', 'T')).append("\",\"url\":").append(json("Android/CustomerNotepad.aspx?oid=" + r.id()))
				.append(",\"allDay\":false,\"TypeOfNotepadEntry\":").append(r.g("NotepadTypeId").isEmpty() ? -1 : num(r.g("NotepadTypeId"))).append('}');
		}
		return b.append(']').toString();
	}
	static String at(String unix) { return LocalDateTime.ofInstant(Instant.ofEpochSecond(Long.parseLong(unix.trim())), ZoneId.systemDefault()).format(FMT); }
	static String json(String s) { return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "") + "\""; }
}
