// Stand-in for the portal server: its in-memory records, and the HTML pages and documents computed from them.
package portalserver;

import java.awt.image.BufferedImage;
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.*;
import java.util.function.Function;
import java.util.stream.*;
import javax.imageio.ImageIO;

public class Pages {
	/** One record: its first field is its id; fields starting lower case are internal and never sent as XML. */
	static class Rec extends LinkedHashMap<String, String> {
		final String t;
		Rec(String t) { this.t = t; }
		String id() { return values().iterator().next(); }
		String g(String k) { String v = get(k); return v == null ? "" : v; }
		Rec copy() { Rec r = new Rec(t); r.putAll(this); return r; }
		Rec with(String... kv) { for (int i = 0; i < kv.length; i += 2) put(kv[i], kv[i + 1]); return this; }
	}
	static class Ses { Rec user; int cust; }

	static final String DT = "\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d";
	static final String LINE_COLS = "ProductCode Description Quantity Price Amount";
	static final String TX_COLS = "Date Type Number JobRef Amount Paid";
	// page, table, kind, number field, date field, default sort and direction, page size (0 = all), columns
	static final String[][] LISTS = {
		{"Addresses", "Address", "", "AddressCode", "", "AddressCode asc", "10", "AddressCode Address1 City PostCode ContactName"},
		{"Contacts", "CustomerContact", "", "Name", "", "ContactName asc", "10", "Name JobTitle Telephone EmailAddress"},
		{"CustomerNotepad", "CustomerNotepad", "", "Subject", "NoteDateTime", "DateTimeCreated asc", "10", "NoteDateTime Subject ContactName UserName AppointmentNote"},
		{"Opportunities", "Opportunity", "", "Subject", "EstimatedCloseDate", "DateTimeCreated asc", "10", "Subject OpportunityStatusId Probability TotalRevenue EstimatedCloseDate"},
		{"Orders", "Order", "", "OrderNumber", "DateTimeCreated", "DateTimeCreated desc", "10", "OrderNumber DateTimeCreated CustomerRef JobRef Status Total"},
		{"TemplateOrders", "TemplateOrder", "", "OrderNumber", "DateTimeCreated", "DateTimeCreated desc", "10", "OrderNumber Name DateTimeCreated Total"},
		{"Quotes", "Quote", "", "QuoteNumber", "DateCreated", "DateCreated desc", "10", "QuoteNumber DateCreated CustomerRef JobRef Total"},
		{"Invoices", "Invoice", "", "InvoiceNumber", "InvoiceDate", "InvoiceDate desc", "10", "InvoiceNumber InvoiceDate CustomerRef JobRef Total Paid"},
		{"CreditNotes", "CreditNote", "", "CreditNoteNumber", "CreditDate", "CreditNoteNumber desc", "10", "CreditNoteNumber CreditDate CustomerRef JobRef Total"},
		{"Statements", "Statement", "", "StatementNumber", "GeneratedDateTime", "GeneratedDateTime desc", "10", "StatementNumber GeneratedDateTime Balance"},
		{"Quicklists", "Quicklist", "", "Name", "", "Name asc", "0", "Name Description"},
		{"QuicklistLines", "Line", "", "ProductCode", "", "ProductCode asc", "10", "ProductCode Description Quantity Price"},
		{"ProductsPurchased", "Purchase", "", "ProductCode", "OrderDate", "OrderDate desc", "10", "ProductCode Description OrderNumber OrderDate Quantity"},
		{"SpecialPrices", "SpecialPrice", "", "ProductCode", "ExpiryDate", "ProductCode asc", "10", "ProductCode Description ProductGroupId BranchId Price ExpiryDate"},
		{"ServiceItems", "SupportItem", "service", "ReferenceString", "DateTimeCreated", "ReferenceString desc", "10", "ReferenceString SummaryDescription Status DateTimeCreated"},
		{"DevelopmentItems", "SupportItem", "dev", "ServiceTrackNumber", "CreatedDate", "Milestone asc", "10", "ServiceTrackNumber SummaryDescription MilestoneId Status CreatedDate"},
		{"Dashboards", "Dashboard", "", "Name", "", "Name asc", "10", "Name Description"},
		{"KnowledgeBase", "Article", "", "Topic", "DateCreated", "DateCreated desc", "10", "Topic Category AuthorName DateCreated"},
		{"News", "News", "", "Title", "Date", "Date desc", "10", "Date Title Text"},
		{"JobBalances", "Job", "", "JobRef", "", "JobRef asc", "10", "JobRef Name Balance"},
	};

	final Map<String, List<Rec>> db = new LinkedHashMap<>();

	/** Reads seed.txt beside this class (classpath), else the file named by -Dportal.seed or the source tree's copy. */
	void load() throws IOException {
		InputStream in = Pages.class.getResourceAsStream("seed.txt");
		if (in == null) in = Files.newInputStream(Paths.get(System.getProperty("portal.seed", "stubs/portal-server/portalserver/seed.txt")));
		try (BufferedReader br = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
			for (String line; (line = br.readLine()) != null; ) {
				if (line.isBlank() || line.startsWith("#")) continue;
				String[] f = line.split("\\|");
				Rec r = new Rec(f[0]);
				for (int i = 1; i < f.length; i++) r.put(f[i].substring(0, f[i].indexOf('=')), rel(f[i].substring(f[i].indexOf('=') + 1)));
				tab(f[0]).add(r);
			}
		}
	}

	/** "@-3 09:30" is 09:30 three days before today, "@5" a date five days ahead. */
	static String rel(String v) {
		if (!v.startsWith("@")) return v;
		String[] p = v.substring(1).split(" ");
		String d = LocalDate.now().plusDays(Integer.parseInt(p[0])).toString();
		return p.length > 1 ? d + " " + p[1] + ":00" : d;
	}

	static final DateTimeFormatter FMT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	static String now() { return LocalDateTime.now().format(FMT); }
	static int num(String s) { try { return Integer.parseInt(s.trim()); } catch (Exception e) { return 0; } }
	static double dbl(String s) { try { return Double.parseDouble(s.trim()); } catch (Exception e) { return 0; } }
	static boolean yes(String s) { return "true".equalsIgnoreCase(s) || "1".equals(s); }
	static String money(double v) { return String.format(Locale.ROOT, "%.2f", v); }
	static boolean upper(String k) { return Character.isUpperCase(k.charAt(0)); }
	static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"); }
	static String js(String s) { return "'" + s.replace("\\", "\\\\").replace("'", "\\'") + "'"; }
	static String label(String k) { return (k.endsWith("Id") && k.length() > 2 ? k.substring(0, k.length() - 2) : k).replaceAll("([a-z])([A-Z])", "$1 $2"); }

	List<Rec> tab(String t) { return db.computeIfAbsent(t, k -> new ArrayList<>()); }
	Rec byId(String t, String id) { return db.getOrDefault(t, List.of()).stream().filter(r -> r.id().equals(id)).findFirst().orElse(null); }
	List<Rec> mine(String t, Ses s) { return tab(t).stream().filter(r -> !r.containsKey("cust") || num(r.g("cust")) == s.cust).collect(Collectors.toList()); }
	static String[] cfg(String key, int col) { return Arrays.stream(LISTS).filter(l -> l[col].equalsIgnoreCase(key)).findFirst().orElse(null); }

	/** A field for display: ids of other records show that record's name, times drop their seconds. */
	String show(Rec r, String k) {
		String v = r.g(k);
		if (k.endsWith("Id") && k.length() > 2) {
			Rec x = byId(k.substring(0, k.length() - 2), v);
			if (x == null) x = byId("Support" + k.substring(0, k.length() - 2), v);
			if (x != null) return x.containsKey("Name") ? x.g("Name") : x.entrySet().stream().skip(1).filter(e -> upper(e.getKey())).map(Map.Entry::getValue).findFirst().orElse(v);
		}
		return v.matches(DT) ? v.substring(0, 16) : v;
	}
	String val(Rec r, String k) { return r.containsKey(k) ? r.g(k) : r.containsKey(k + "Id") ? show(r, k + "Id") : k.equals("ContactName") ? r.g("Name") : ""; }
	static int cmp(String a, String b) { try { return Double.compare(Double.parseDouble(a), Double.parseDouble(b)); } catch (Exception e) { return a.compareToIgnoreCase(b); } }

	/** Lines are kept as "CODE*QTY[*PRICE];..." and priced from the Product records. */
	List<Rec> lines(Rec r) {
		List<Rec> out = new ArrayList<>();
		if (!r.g("lines").isEmpty()) for (String l : r.g("lines").split(";")) {
			String[] p = l.split("\\*");
			Rec pr = byId("Product", p[0]);
			double price = p.length > 2 ? dbl(p[2]) : pr == null ? 0 : dbl(pr.g("Price"));
			out.add(new Rec("Line").with("ProductCode", p[0], "Description", pr == null ? "" : pr.g("Description"), "Quantity", p[1], "Price", money(price), "Amount", money(dbl(p[1]) * price)));
		}
		return out;
	}
	double total(Rec r) { return lines(r).stream().mapToDouble(l -> dbl(l.g("Amount"))).sum(); }
	static double sum(Stream<Rec> s) { return s.mapToDouble(t -> dbl(t.g("Amount"))).sum(); }

	/** Invoices (+) and credit notes (-) of a customer, oldest first. */
	List<Rec> trans(int cust) {
		List<Rec> t = new ArrayList<>();
		for (String[] d : new String[][] {{"Invoice", "InvoiceNumber", "InvoiceDate", "1"}, {"CreditNote", "CreditNoteNumber", "CreditDate", "-1"}})
			for (Rec r : tab(d[0])) if (num(r.g("cust")) == cust)
				t.add(new Rec("Transaction").with("Date", r.g(d[2]), "Type", label(d[0]), "Number", r.g(d[1]), "JobRef", r.g("JobRef"), "Amount", money(num(d[3]) * total(r)), "Paid", r.g("Paid")));
		t.sort(Comparator.comparing(x -> x.g("Date")));
		return t;
	}
	List<Rec> statementTrans(Rec st) {
		return trans(num(st.g("cust"))).stream().filter(x -> x.g("Date").compareTo(st.g("FromDate")) >= 0 && x.g("Date").compareTo(st.g("GeneratedDateTime")) <= 0).collect(Collectors.toList());
	}

	/** A copy with the computed Total or Balance. */
	Rec enrich(Rec r) {
		Rec x = r.copy();
		if (r.containsKey("lines")) x.put("Total", money(total(r)));
		if (r.t.equals("Job")) x.put("Balance", money(sum(trans(num(r.g("cust"))).stream().filter(t -> t.g("JobRef").equals(r.g("JobRef")) && !yes(t.g("Paid"))))));
		if (r.t.equals("Statement")) x.put("Balance", money(sum(trans(num(r.g("cust"))).stream().filter(t -> t.g("Date").compareTo(r.g("GeneratedDateTime")) <= 0 && !yes(t.g("Paid"))))));
		return x;
	}

	/** Every order line of the customer, as a products-purchased row. */
	List<Rec> purchased(Ses s) {
		List<Rec> out = new ArrayList<>();
		for (Rec o : mine("Order", s)) {
			List<Rec> ls = lines(o);
			for (int i = 0; i < ls.size(); i++) {
				Rec p = new Rec("Purchase").with("PurchaseId", "" + (num(o.id()) * 100 + i));
				p.putAll(ls.get(i));
				out.add(p.with("OrderNumber", o.g("OrderNumber"), "OrderDate", o.g("DateTimeCreated"), "BranchId", o.g("BranchId")));
			}
		}
		return out;
	}
	List<Rec> prices(Ses s) {
		return mine("SpecialPrice", s).stream().map(r -> {
			Rec p = byId("Product", r.g("ProductCode"));
			return r.copy().with("Description", p.g("Description"), "ProductGroupId", p.g("ProductGroupId"), "ListPrice", p.g("Price"));
		}).collect(Collectors.toList());
	}

	/** The search that PortalHeadersActivity puts in the URL, applied to one record. */
	boolean hit(Rec r, String t, String v, String from, String to, String dateField) {
		boolean done = r.g("Status").matches("(?i)closed|released");
		if ((t.startsWith("Closed") || t.startsWith("Released")) && !done || t.equals("AllOpenItems") && done) return false;
		if (t.equals("AllOpenItems")) return true;
		if (from != null) {
			String d = r.g(t.endsWith("ClosedDate") ? "DateTimeClosed" : r.containsKey(t) ? t : dateField);
			return d.length() >= 10 && d.substring(0, 10).compareTo(from) >= 0 && d.substring(0, 10).compareTo(to == null || to.isEmpty() ? "9" : to) <= 0;
		}
		if (t.equals("Product")) return lines(r).stream().anyMatch(l -> has(l, v));
		String f = r.containsKey(t) ? t : r.containsKey(t + "Id") ? t + "Id" : t.endsWith("Milestone") ? "MilestoneId" : null;
		return f == null ? has(r, v) : f.endsWith("Id") ? r.g(f).equals(v) : r.g(f).toLowerCase().contains(v);
	}
	static boolean has(Rec r, String v) { return r.entrySet().stream().anyMatch(e -> upper(e.getKey()) && e.getValue().toLowerCase().contains(v)); }

	static String page(String title, String onload, String body) {
		return "<html><head><meta name=\"viewport\" content=\"width=device-width\"><title>" + esc(title) + "</title></head><body"
			+ (onload == null ? "" : " onload=\"" + onload + "\"") + "><h3>" + esc(title) + "</h3>" + body + "</body></html>";
	}
	String table(List<Rec> rows, String cols, Function<Rec, String> click) {
		if (rows.isEmpty()) return "<p>No items found.</p>";
		StringBuilder b = new StringBuilder("<table border=\"1\" cellpadding=\"3\"><tr>");
		for (String k : cols.split(" ")) b.append("<th>").append(esc(label(k))).append("</th>");
		for (Rec r : rows) {
			String c = click == null ? null : click.apply(r);
			b.append("</tr><tr").append(c == null ? "" : " onclick=\"" + c.replace("\"", "&quot;") + "\"").append('>');
			for (String k : cols.split(" ")) b.append("<td>").append(esc(show(r, k))).append("</td>");
		}
		return b.append("</tr></table>").toString();
	}
	String details(Rec r) {
		StringBuilder b = new StringBuilder("<table border=\"1\" cellpadding=\"3\">");
		r.keySet().stream().skip(1).filter(Pages::upper).forEach(k -> b.append("<tr><th>").append(esc(label(k))).append("</th><td>").append(esc(show(r, k))).append("</td></tr>"));
		b.append("</table>");
		return lines(r).isEmpty() ? b.toString() : b + "<h4>Lines</h4>" + table(lines(r), LINE_COLS, null);
	}

	/** The onclick of a list row, as the screen's JavascriptInterface takes it (all arguments strings). */
	static String click(String p, Rec r, String no) {
		String a = js(r.id()) + "," + js(no);
		switch (p) {
			case "QuicklistLines": case "News": return null;
			case "JobBalances": return "WebTrack.showDetails(" + js(r.id()) + ")";
			case "Orders": return "WebTrack.showDetailsEx(" + a + "," + js(r.g("VehicleId").isEmpty() ? "" : "showVehicle") + ")";
			case "Invoices": return "WebTrack.showDetailsEx(" + a + "," + js("hasImage=" + (yes(r.g("HasImage")) ? 1 : 0) + (r.g("OrderId").isEmpty() ? "" : "&orderId=" + r.g("OrderId"))) + ")";
			case "CreditNotes": return "WebTrack.showDetailsEx(" + a + "," + js("showDocument=1&hasImage=" + (yes(r.g("HasImage")) ? 1 : 0)) + ")";
			case "Statements": return "WebTrack.showDetailsEx(" + a + ",'allowRequest=1&showIncludePaid=1')";
			default: return "WebTrack.showDetails(" + a + ")";
		}
	}

	/** A list page: filtered, sorted by sort/direction, paged by pageIndex (an item offset). */
	String listPage(String[] L, List<Rec> all, Map<String, String> q) {
		List<Rec> rows = all.stream().filter(r -> L[2].equals(r.g("kind"))).map(this::enrich).collect(Collectors.toList());
		String st = q.get("searchType");
		if (st != null && !st.isEmpty()) rows.removeIf(r -> !hit(r, st, q.getOrDefault("searchValue", "").toLowerCase(), q.get("startDate"), q.get("endDate"), L[4]));
		String[] d = L[5].split(" ");
		String sort = q.getOrDefault("sort", d[0]);
		Comparator<Rec> c = (a, b) -> cmp(val(a, sort), val(b, sort));
		rows.sort(q.getOrDefault("direction", d[1]).equalsIgnoreCase("desc") ? c.reversed() : c);
		int size = num(L[6]) == 0 ? rows.size() : num(L[6]), off = Math.max(0, num(q.get("pageIndex")));
		if (off >= rows.size()) off = 0;
		// The job balances screen pages nothing: its callback has showDetails only.
		return page(label(L[0]), L[0].equals("JobBalances") ? null : "WebTrack.initializePaging('" + off + "','" + rows.size() + "','" + size + "')",
			table(rows.subList(off, Math.min(rows.size(), off + size)), L[7], r -> click(L[0], r, r.g(L[3]))));
	}

	/** Any page of the list screens: the list, a record (?oid), its lines (view=2), description (view=detail) or comments. */
	String portal(String p, Map<String, String> q, Ses s) {
		String[] L = cfg(p, 0);
		if (L == null) return null;
		p = L[0];
		String oid = q.get("oid"), view = q.getOrDefault("view", "");
		List<Rec> all = p.equals("ProductsPurchased") ? purchased(s) : p.equals("SpecialPrices") ? prices(s) : mine(L[1], s);
		if (oid == null && p.equals("ProductsPurchased")) filterPurchased(all, q);
		if (oid == null && p.equals("SpecialPrices")) {
			int b = num(q.getOrDefault("b", "-1")), g = num(q.getOrDefault("pg", "-1"));
			String t = q.getOrDefault("product", "").toLowerCase();
			all.removeIf(r -> b != -1 && num(r.g("BranchId")) != b || g != -1 && num(r.g("ProductGroupId")) != g || !t.equals("-1") && !(r.g("ProductCode") + " " + r.g("Description")).toLowerCase().contains(t));
		}
		if (oid == null) return listPage(L, all, q);
		Rec r = all.stream().filter(x -> x.id().equals(oid)).findFirst().orElse(null);
		if (r == null) return page("Not found", null, "<p>There is no such record.</p>");
		if (p.equals("Quicklists")) return listPage(cfg("QuicklistLines", 0), lines(r), q);
		r = enrich(r);
		String title = label(r.t) + " " + (r.g(L[3]).isEmpty() ? r.g("ServiceTrackNumber") : r.g(L[3]));
		if (view.equals("2")) return page(title, null, p.equals("Statements") ? table(statementTrans(r), TX_COLS, null) : table(lines(r), LINE_COLS, null));
		if (view.equals("detail")) return page(title, null, "<p><b>" + esc(r.g("SummaryDescription")) + "</b></p><p>" + esc(r.g("DescriptionText")).replace("\n", "<br>") + "</p>");
		if (view.equals("comments")) return page(title, null, table(tab("Comment").stream().filter(c -> c.g("item").equals(oid)).collect(Collectors.toList()), "Date ContactName Comment", null));
		Rec job = r;
		String more = p.equals("JobBalances") ? "<h4>Transactions</h4>" + table(trans(s.cust).stream().filter(t -> t.g("JobRef").equals(job.g("JobRef"))).collect(Collectors.toList()), TX_COLS, null) : "";
		return page(title, null, details(r) + more);
	}

	/** ProductsPurchased search: b branch, dr date range (1-6 fixed ranges, 7 = start..end as MM-dd-yy), product text. */
	void filterPurchased(List<Rec> all, Map<String, String> q) {
		int b = num(q.getOrDefault("b", "-1")), dr = num(q.get("dr"));
		LocalDate t = LocalDate.now();
		DateTimeFormatter mdy = DateTimeFormatter.ofPattern("MM-dd-yy");
		String from = dr < 1 || dr > 7 ? "" : dr == 7 ? LocalDate.parse(q.get("start"), mdy).toString() : (dr == 1 ? t.minusDays(30) : dr == 2 ? t.withDayOfMonth(1) : t.minusMonths(new int[] {0, 0, 0, 2, 3, 6, 12}[dr])).toString();
		String to = dr == 7 ? LocalDate.parse(q.get("end"), mdy).toString() : "9";
		String p = q.getOrDefault("product", "").toLowerCase();
		all.removeIf(r -> b != -1 && num(r.g("BranchId")) != b || r.g("OrderDate").compareTo(from) < 0 || r.g("OrderDate").substring(0, 10).compareTo(to) > 0
			|| !(r.g("ProductCode") + " " + r.g("Description")).toLowerCase().contains(p));
	}

	/** AccountInfo.aspx?view=info|activity|aging for the session's customer. */
	String account(Map<String, String> q, Ses s) {
		List<Rec> tx = trans(s.cust);
		double bal = sum(tx.stream().filter(t -> !yes(t.g("Paid"))));
		switch (q.getOrDefault("view", "info")) {
			case "activity":
				Collections.reverse(tx);
				return page("Account Activity", null, table(tx, TX_COLS, null));
			case "aging":
				double[] a = new double[4];
				for (Rec t : tx) if (!yes(t.g("Paid"))) {
					long days = ChronoUnit.DAYS.between(LocalDate.parse(t.g("Date").substring(0, 10)), LocalDate.now());
					a[days <= 30 ? 0 : days <= 60 ? 1 : days <= 90 ? 2 : 3] += dbl(t.g("Amount"));
				}
				String[] n = {"Current", "31 - 60 Days", "61 - 90 Days", "Over 90 Days"};
				List<Rec> rows = IntStream.range(0, 4).mapToObj(i -> new Rec("Aging").with("Period", n[i], "Amount", money(a[i]))).collect(Collectors.toList());
				rows.add(new Rec("Aging").with("Period", "Total", "Amount", money(bal)));
				return page("Account Aging", null, table(rows, "Period Amount", null));
			default:
				Rec c = byId("Customer", "" + s.cust);
				if (c == null) return page("Account", null, "<p>No customer is selected.</p>");
				Rec a1 = mine("Address", s).stream().findFirst().orElse(new Rec("Address"));
				c = c.copy().with("Address", a1.g("Address1") + ", " + a1.g("City") + " " + a1.g("PostCode"), "Balance", money(bal), "AvailableCredit", money(dbl(c.g("CreditLimit")) - bal));
				return page(c.g("CustomerName"), null, details(c));
		}
	}

	/** GetDashboard.ashx?dashid=N: the customer's records of the dashboard's table, by month. */
	String dashboard(Map<String, String> q, Ses s) {
		Rec d = byId("Dashboard", q.getOrDefault("dashid", ""));
		if (d == null) return page("Dashboard", null, "<p>There is no such dashboard.</p>");
		String f = cfg(d.g("table"), 1)[4];
		TreeMap<String, double[]> m = new TreeMap<>();
		for (Rec r : mine(d.g("table"), s)) { double[] a = m.computeIfAbsent(r.g(f).substring(0, 7), k -> new double[2]); a[0]++; a[1] += total(r); }
		List<Rec> rows = m.entrySet().stream().map(e -> new Rec("Month").with("Month", e.getKey(), "Count", "" + (int) e.getValue()[0], "Value", money(e.getValue()[1]))).collect(Collectors.toList());
		return page(d.g("Name"), null, "<p>" + esc(d.g("Description")) + "</p>" + table(rows, "Month Count Value", null));
	}

	/** ProofOfReceipt.aspx?SearchType=0..4 (order, invoice, credit note, your ref, job ref)&searchText= */
	String proof(Map<String, String> q, Ses s) {
		String[][] F = {{"Order", "OrderNumber"}, {"Invoice", "InvoiceNumber"}, {"CreditNote", "CreditNoteNumber"}, {"Order", "CustomerRef"}, {"Order", "JobRef"}};
		String[] f = F[Math.min(4, Math.max(0, num(q.get("SearchType"))))];
		String v = q.getOrDefault("searchText", "").toLowerCase();
		List<Rec> rows = new ArrayList<>();
		for (Rec r : mine(f[0], s)) if (r.g(f[1]).toLowerCase().contains(v)) {
			Rec o = r.t.equals("Invoice") ? byId("Order", r.g("OrderId")) : r;
			if (o != null && !o.g("ReceivedBy").isEmpty())
				rows.add(new Rec("Receipt").with("Document", r.g(f[0].equals("Order") ? "OrderNumber" : f[1]), "Order", o.g("OrderNumber"), "DeliveredDate", o.g("DeliveredDate"), "ReceivedBy", o.g("ReceivedBy")));
		}
		return page("Proof of Receipt", null, table(rows, "Document Order DeliveredDate ReceivedBy", null));
	}

	/** GetDocument.aspx: the record rendered as text, or as a PNG for loadImage; Base64 in the Document XML. */
	String document(Map<String, String> q, Ses s) throws IOException {
		int type = num(q.get("documentType"));
		boolean paid = yes(q.get("includePaidTransactions"));
		String[] T = {"", "", "Statement", "", "Order", "Quote", "Invoice", "CreditNote"};
		List<String> text = new ArrayList<>();
		List<Rec> tx = null;
		String name;
		if (type == 1) {
			String from = q.getOrDefault("fromDate", LocalDate.now().toString());
			Rec c = byId("Customer", "" + s.cust);
			if (c == null) return "<Document><Error>true</Error><Message>No customer is selected.</Message></Document>";
			name = "Interim-" + from;
			List<Rec> all = trans(s.cust);
			text.add("INTERIM STATEMENT " + c.g("CustomerName") + " " + c.g("CustomerCode"));
			text.add("From: " + from);
			text.add("Brought forward: " + money(sum(all.stream().filter(t -> t.g("Date").compareTo(from) < 0 && !yes(t.g("Paid"))))));
			tx = all.stream().filter(t -> t.g("Date").compareTo(from) >= 0).collect(Collectors.toList());
		} else {
			Rec r = type > 0 && type < T.length && !T[type].isEmpty() ? mine(T[type], s).stream().filter(x -> x.id().equals(q.get("documentId"))).findFirst().orElse(null) : null;
			if (r == null) return "<Document><Error>true</Error><Message>The document was not found.</Message></Document>";
			r = enrich(r);
			name = r.g(cfg(T[type], 1)[3]);
			text.add(label(T[type]).toUpperCase() + " " + name);
			for (String k : r.keySet()) if (upper(k) && !k.equals(r.keySet().iterator().next())) text.add(label(k) + ": " + show(r, k));
			if (type == 2) tx = statementTrans(r);
			else for (Rec l : lines(r)) text.add(l.g("ProductCode") + "  " + l.g("Description") + "  " + l.g("Quantity") + " x " + l.g("Price") + " = " + l.g("Amount"));
		}
		if (tx != null) {
			if (!paid) tx.removeIf(t -> yes(t.g("Paid")));
			for (Rec t : tx) text.add(t.g("Date").substring(0, 10) + "  " + t.g("Type") + " " + t.g("Number") + "  " + t.g("Amount") + (yes(t.g("Paid")) ? " paid" : ""));
			if (type == 1) text.add("Balance: " + money(sum(trans(s.cust).stream().filter(t -> !yes(t.g("Paid"))))));
		}
		boolean img = yes(q.get("loadImage"));
		byte[] data = img ? png(text) : String.join("\n", text).getBytes(StandardCharsets.UTF_8);
		return "<Document><Error>false</Error><Filename>" + esc(name.replaceAll("[^A-Za-z0-9.-]", "_")) + (img ? ".png" : ".txt") + "</Filename><ContentType>"
			+ (img ? "image/png" : "text/plain") + "</ContentType><Content>" + Base64.getEncoder().encodeToString(data) + "</Content></Document>";
	}

	// A 3x5 pixel font: five octal digits (rows, top first) per character.
	static final String CH = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ-.:/,#=";
	static final String GL = "75557262277174771717557117471774757711117575775717257556565634443655567464774644345535575572227111525565544447577556555525552656442556365655342167222255557555525577555255552227124700700000020202011244000245757507070";

	static byte[] png(List<String> text) throws IOException {
		int w = 8 + 8 * text.stream().mapToInt(String::length).max().orElse(1), h = 8 + 12 * text.size();
		BufferedImage im = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) im.setRGB(x, y, 0xFFFFFF);
		for (int l = 0; l < text.size(); l++) {
			String s = text.get(l).toUpperCase();
			for (int i = 0; i < s.length(); i++) {
				int g = CH.indexOf(s.charAt(i));
				for (int row = 0; g >= 0 && row < 5; row++) for (int col = 0; col < 3; col++)
					if ((GL.charAt(g * 5 + row) - '0' >> (2 - col) & 1) == 1)
						for (int p = 0; p < 4; p++) im.setRGB(4 + i * 8 + col * 2 + p % 2, 4 + l * 12 + row * 2 + p / 2, 0);
			}
		}
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		ImageIO.write(im, "png", o);
		return o.toByteArray();
	}
}
