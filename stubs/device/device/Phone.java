// Stand-in for the phone: hosts the app under Robolectric and plays the user's touches and keys and the system's part.
package device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.TimePicker;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * The phone: start() opens the app from its launcher, exec(command) plays one console command and returns the
 * screen once the app's threads and the main looper are quiet, screen() prints what is shown.
 */
public class Phone {
	/** A started activity, or the document viewer when act is null. */
	private static class Entry {
		ActivityController<? extends Activity> ctl;
		Activity act;
		Intent intent;
		int request;
		Entry caller;
		boolean resumed, closed;
		String viewer;
		int tab = -1;
		final Map<Integer, Entry> tabs = new HashMap<>();
	}

	/** A page a WebView shows: its text with link marks, and the WebTrack calls of its links. */
	private static class Page {
		String url;
		int reloads;
		Object bridge;
		String onload;
		List<String> lines = new ArrayList<>();
		List<String> calls = new ArrayList<>();
	}

	private static final Pattern CALL = Pattern.compile("WebTrack\\.(\\w+)\\s*\\(((?:[^()'\"]|'[^']*'|\"[^\"]*\")*)\\)");
	private static final Pattern ARG = Pattern.compile("'([^']*)'|\"([^\"]*)\"|([^,\\s]+)");
	private static final Pattern TAG = Pattern.compile("<(/?)(\\w+)([^>]*)>|([^<]+)");
	private static final Pattern ONCLICK = Pattern.compile("(?i)\\sonclick\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)')");
	private static final Pattern ONLOAD = Pattern.compile("(?i)<body[^>]*\\sonload\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)')");
	private static final Set<String> BLOCK = Set.of("br", "p", "div", "tr", "li", "ul", "ol", "table", "h1", "h2", "h3", "h4", "h5", "h6", "hr", "dt", "dd", "form");

	private final Application app = RuntimeEnvironment.getApplication();
	private final HttpClient http = HttpClient.newHttpClient();
	private final List<Entry> stack = new ArrayList<>();
	private final Map<WebView, Page> pages = new HashMap<>();
	private final Map<Fragment, GoogleMap[]> maps = new HashMap<>();
	private final List<Object[]> links = new ArrayList<>();
	private final Set<View> hidden = new HashSet<>();
	private final StringBuilder log = new StringBuilder();
	private Activity first;
	private String toast;
	private int toasts;

	/** Starts the launcher activity as Android does and returns the first screen. */
	public String start() {
		SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli());
		// Each Robolectric test has its own files folder; FileProvider's static cache keeps the first one.
		try {
			Field cache = FileProvider.class.getDeclaredField("sCache");
			cache.setAccessible(true);
			((Map<?, ?>) cache.get(null)).clear();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1, null);
		settle();
		return screen();
	}

	/** Makes the phone's document viewer take ACTION_VIEW of this MIME type. */
	public void installViewer(String type) {
		ComponentName viewer = new ComponentName("device.viewer", "device.viewer.Viewer");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(viewer);
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		try {
			filter.addDataType(type);
		} catch (IntentFilter.MalformedMimeTypeException e) {
			throw new IllegalArgumentException(e);
		}
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(viewer, filter);
	}

	/** The activity the user sees: the top one, or its shown tab; null when the app is closed or a viewer is on top. */
	public Activity activity() {
		Entry e = visible();
		return e == null ? null : e.act;
	}

	/** Runs one console command, lets the app settle and returns error lines followed by the screen. */
	public String exec(String line) {
		String[] w = line.trim().split("\\s+");
		String rest = line.trim().contains(" ") ? line.trim().split("\\s+", 2)[1] : "";
		log.setLength(0);
		if (!w[0].equals("screen"))
			toast = null;
		try {
			command(w, rest);
		} catch (Exception e) {
			error(e instanceof IllegalArgumentException ? e.getMessage() : e.toString());
		}
		settle();
		return log + screen();
	}

	private void command(String[] w, String rest) throws Exception {
		switch (w[0]) {
			case "screen":
				break;
			case "type":
				EditText text = (EditText) view(w[1]);
				text.requestFocus();
				text.setText(w.length > 2 ? rest.split("\\s+", 2)[1] : "");
				break;
			case "click":
			case "check":
				View v = view(w[1]);
				if (!v.isEnabled())
					throw new IllegalArgumentException(w[1] + " is disabled");
				v.performClick();
				break;
			case "select":
				Spinner spinner = (Spinner) view(w[1]);
				spinner.setSelection(position(spinner, w[2]));
				break;
			case "row":
				AdapterView<?> list = (AdapterView<?>) view(w[1]);
				int p = position(list, w[2]);
				row(list, p);
				click(list, p);
				break;
			case "hold":
				list = (AdapterView<?>) view(w[1]);
				View r = row(list, position(list, w[2]));
				if (r == null)
					throw new IllegalArgumentException("row " + w[2] + " is not on the screen");
				r.performLongClick();
				break;
			case "drag":
				drag((ListView) view(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]));
				break;
			case "menu":
				menu(rest);
				break;
			case "link":
				int n = Integer.parseInt(w[1]);
				if (n < 1 || n > links.size())
					throw new IllegalArgumentException("no link " + n);
				run(links.get(n - 1)[0], (String) links.get(n - 1)[1]);
				break;
			case "tab":
				TabHost host = tabHost();
				if (host == null)
					throw new IllegalArgumentException("no tabs");
				host.setCurrentTab(Integer.parseInt(w[1]));
				break;
			case "dialog":
				dialog(w[1]);
				break;
			case "date":
				String[] d = w[1].split("-");
				if (w.length > 2)
					((DatePicker) view(w[2])).updateDate(Integer.parseInt(d[0]), Integer.parseInt(d[1]) - 1, Integer.parseInt(d[2]));
				else {
					if (!(topDialog() instanceof DatePickerDialog))
						throw new IllegalArgumentException("no date picker open");
					DatePickerDialog picker = (DatePickerDialog) topDialog();
					picker.updateDate(Integer.parseInt(d[0]), Integer.parseInt(d[1]) - 1, Integer.parseInt(d[2]));
					picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
				}
				break;
			case "time":
				String[] t = w[1].split(":");
				if (w.length > 2) {
					TimePicker timePicker = (TimePicker) view(w[2]);
					timePicker.setHour(Integer.parseInt(t[0]));
					timePicker.setMinute(Integer.parseInt(t[1]));
				} else {
					if (!(topDialog() instanceof TimePickerDialog))
						throw new IllegalArgumentException("no time picker open");
					TimePickerDialog picker = (TimePickerDialog) topDialog();
					picker.updateTime(Integer.parseInt(t[0]), Integer.parseInt(t[1]));
					picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
				}
				break;
			case "back":
				back();
				break;
			default:
				error("unknown command " + w[0] + " (screen, type, click, check, select, row, hold, drag, menu, link, tab, dialog, date, time, back, quit)");
		}
	}

	// ---- the system's part: activities, results, tabs, pages, the map

	private Entry top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1);
	}

	private Entry visible() {
		Entry top = top();
		return top == null || top.tabs.get(top.tab) == null ? top : top.tabs.get(top.tab);
	}

	private List<Entry> shown() {
		List<Entry> shown = new ArrayList<>();
		if (top() != null && top().act != null) {
			shown.add(top());
			if (visible() != top())
				shown.add(visible());
		}
		return shown;
	}

	private void open(Intent intent, int request, Entry caller) {
		Entry top = top();
		pause(top);
		if (top != null)
			pause(top.tabs.get(top.tab));
		Entry e = Intent.ACTION_VIEW.equals(intent.getAction()) ? viewer(intent) : build(intent, stack.isEmpty());
		if (e == null) {
			resume(top);
			return;
		}
		e.request = request;
		e.caller = caller;
		stack.add(e);
	}

	private Entry build(Intent intent, boolean root) {
		Entry e = new Entry();
		e.intent = intent;
		try {
			e.ctl = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
			e.act = e.ctl.get();
			if (first == null)
				first = e.act;
			shadowOf(e.act).setIsTaskRoot(root);
			e.ctl.setup();
			e.resumed = true;
			return e;
		} catch (Exception ex) {
			error("cannot start " + intent + ": " + ex);
			return null;
		}
	}

	/** Plays the document viewer: shows the type and the first lines that the app's content provider gives. */
	private Entry viewer(Intent intent) {
		Entry e = new Entry();
		e.intent = intent;
		StringBuilder b = new StringBuilder(intent.getType() + " " + intent.getData() + "\n");
		try {
			InputStream in = app.getContentResolver().openInputStream(intent.getData());
			byte[] data = in.readAllBytes();
			String text = new String(data, StandardCharsets.UTF_8);
			if (text.chars().anyMatch(c -> c < 9 || c == 0xfffd))
				b.append("  (").append(data.length).append(" bytes)\n");
			else
				for (String line : text.split("\n", 11))
					b.append("  ").append(line.contains("\n") ? "..." : line).append('\n');
			try {
				in.close();
			} catch (RuntimeException ex) {
				// Robolectric's file descriptor cannot close on Java 17 without --add-opens java.base/java.io.
			}
		} catch (Exception ex) {
			b.append("  (cannot read: ").append(ex).append(")\n");
		}
		e.viewer = b.toString();
		return e;
	}

	private void pause(Entry e) {
		if (e != null && e.act != null && e.resumed) {
			e.ctl.pause();
			e.resumed = false;
		}
	}

	private void resume(Entry e) {
		if (e != null && e.act != null && !e.resumed && !e.act.isFinishing()) {
			e.ctl.resume();
			e.resumed = true;
		}
	}

	private void destroy(Entry e) {
		if (e.act == null)
			return;
		pause(e);
		e.ctl.stop().destroy();
		for (Entry c : e.tabs.values())
			destroy(c);
	}

	private boolean finishing(Entry e) {
		return e.act == null ? e.closed : e.act.isFinishing();
	}

	/** One round of the system's work; true when anything changed. */
	private boolean handle() {
		boolean changed = false;
		Entry caller = visible();
		ShadowActivity.IntentForResult started;
		while (first != null && (started = shadowOf(first).getNextStartedActivityForResult()) != null) {
			open(started.intent, started.requestCode, caller);
			changed = true;
		}
		for (int i = stack.size() - 1; i >= 0; i--) {
			Entry e = stack.get(i);
			for (Entry c : e.tabs.values())
				if (c.act.isFinishing() && !e.act.isFinishing())
					e.act.finishFromChild(c.act);
			if (!finishing(e))
				continue;
			changed = true;
			stack.remove(i);
			pause(e);
			for (Entry c : e.tabs.values())
				pause(c);
			if (e.request >= 0 && e.caller != null && e.caller.act != null && !e.caller.act.isFinishing()) {
				if (e.act == null)
					shadowOf(e.caller.act).receiveResult(e.intent, Activity.RESULT_CANCELED, null);
				else
					shadowOf(e.caller.act).receiveResult(e.intent, shadowOf(e.act).getResultCode(), shadowOf(e.act).getResultIntent());
			}
			if (i == stack.size() && top() != null) {
				resume(top());
				resume(top().tabs.get(top().tab));
			}
			destroy(e);
		}
		Entry top = top();
		if (top != null && top.act instanceof TabActivity && !top.act.isFinishing())
			changed |= showTab(top);
		for (Entry e : shown()) {
			for (WebView w : find(e.act.getWindow().getDecorView(), WebView.class, new ArrayList<>())) {
				ShadowWebView s = shadowOf(w);
				Page p = pages.get(w);
				// A new loadUrl hands a new String: compared by identity, as the same URL loaded again is a new load too.
				if (s.getLastLoadedUrl() != null && (p == null || p.url != s.getLastLoadedUrl() || p.reloads != s.getReloadInvocations())) {
					p = load(w, s);
					pages.put(w, p);
					if (p.onload != null)
						run(p.bridge, p.onload);
					changed = true;
				}
			}
			if (e.act instanceof FragmentActivity)
				for (Fragment f : ((FragmentActivity) e.act).getSupportFragmentManager().getFragments())
					if (f instanceof SupportMapFragment && !maps.containsKey(f)) {
						GoogleMap[] map = new GoogleMap[1];
						maps.put(f, map);
						((SupportMapFragment) f).getMapAsync(m -> map[0] = m);
						changed = true;
					}
		}
		if (ShadowToast.shownToastCount() != toasts) {
			toasts = ShadowToast.shownToastCount();
			toast = ShadowToast.getTextOfLatestToast();
		}
		return changed;
	}

	/** Robolectric's TabHost starts no tab activity: start the selected tab's intent as the system would. */
	private boolean showTab(Entry top) {
		TabHost host = ((TabActivity) top.act).getTabHost();
		List<TabHost.TabSpec> specs = specs(host);
		int t = Math.max(host.getCurrentTab(), 0);
		if (specs.isEmpty() || t == top.tab)
			return false;
		pause(top.tabs.get(top.tab));
		top.tab = t;
		Entry child = top.tabs.get(t);
		Intent intent = shadowOf(specs.get(t)).getContentAsIntent();
		if (child != null)
			resume(child);
		else if (intent != null && (child = build(intent, false)) != null)
			top.tabs.put(t, child);
		return true;
	}

	@SuppressWarnings("unchecked")
	private static List<TabHost.TabSpec> specs(TabHost host) {
		try {
			Field f = shadowOf(host).getClass().getDeclaredField("tabSpecs");
			f.setAccessible(true);
			return (List<TabHost.TabSpec>) f.get(shadowOf(host));
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private TabHost tabHost() {
		Entry top = top();
		if (top != null && top.act instanceof TabActivity)
			return ((TabActivity) top.act).getTabHost();
		for (Entry e : shown())
			for (TabHost h : find(e.act.getWindow().getDecorView(), TabHost.class, new ArrayList<>()))
				return h;
		return null;
	}

	/** Lets the main looper and the app's own threads run until both are quiet, at most about 30 s. */
	private void settle() {
		int quiet = 0;
		for (int i = 0; i < 1500 && quiet < 3; i++) {
			boolean busy = false;
			try {
				ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(20));
				busy = handle();
			} catch (RuntimeException e) {
				error("app: " + e);
			}
			busy |= workers();
			quiet = busy || !ShadowLooper.shadowMainLooper().isIdle() ? 0 : quiet + 1;
			try {
				Thread.sleep(busy ? 20 : 5);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	private static boolean workers() {
		for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet())
			if (t.getKey() != Thread.currentThread() && t.getKey().isAlive())
				for (StackTraceElement s : t.getValue())
					if (s.getClassName().startsWith("com.rensavo."))
						return true;
		return false;
	}

	// ---- the web view: fetch the page with the cookies CookieManager holds, run its WebTrack calls

	private Page load(WebView w, ShadowWebView s) {
		Page p = new Page();
		p.url = s.getLastLoadedUrl();
		p.reloads = s.getReloadInvocations();
		p.bridge = s.getJavascriptInterface("WebTrack");
		String html;
		try {
			HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(p.url)).header("User-Agent", w.getSettings().getUserAgentString());
			String cookie = CookieManager.getInstance().getCookie(p.url);
			if (cookie != null)
				request.header("Cookie", cookie);
			HttpResponse<String> response = http.send(request.build(), HttpResponse.BodyHandlers.ofString());
			html = (response.statusCode() >= 400 ? "HTTP " + response.statusCode() + "\n" : "") + response.body();
		} catch (Exception e) {
			html = "(page not loaded: " + e + ")";
		}
		html = html.replaceAll("(?s)<!--.*?-->|<![^>]*>", "");
		Matcher onload = ONLOAD.matcher(html);
		if (onload.find())
			p.onload = html(onload.group(1) != null ? onload.group(1) : onload.group(2));
		html = html.replaceAll("(?is)<(script|style|head)\\b.*?</\\1>", "");
		StringBuilder text = new StringBuilder();
		Matcher m = TAG.matcher(html);
		while (m.find()) {
			if (m.group(4) != null) {
				text.append(html(m.group(4)).replaceAll("\\s+", " "));
				continue;
			}
			String tag = m.group(2).toLowerCase();
			if (BLOCK.contains(tag))
				text.append('\n');
			else if (m.group(1).length() > 0 && (tag.equals("td") || tag.equals("th")))
				text.append(" | ");
			Matcher click = ONCLICK.matcher(m.group(3));
			if (m.group(1).isEmpty() && click.find()) {
				String js = html(click.group(1) != null ? click.group(1) : click.group(2));
				if (js.contains("WebTrack.")) {
					p.calls.add(js);
					text.append('\u0001').append(p.calls.size()).append('\u0002');
				}
			}
		}
		for (String line : text.toString().split("\n")) {
			line = line.replaceAll("[ \u00a0]+", " ").replaceAll("^[\\s|]+|[\\s|]+$", "");
			if (!line.isEmpty())
				p.lines.add(line);
		}
		return p;
	}

	private static String html(String s) {
		Matcher m = Pattern.compile("&#(\\d+);").matcher(s);
		StringBuilder b = new StringBuilder();
		while (m.find())
			m.appendReplacement(b, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(m.group(1)))));
		m.appendTail(b);
		return b.toString().replace("&nbsp;", " ").replace("&quot;", "\"").replace("&apos;", "'").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
	}

	/** Runs the WebTrack.name(literals) calls of a script on the page's JavascriptInterface object. */
	private void run(Object bridge, String script) {
		Matcher call = CALL.matcher(script);
		while (call.find()) {
			List<String> args = new ArrayList<>();
			Matcher a = ARG.matcher(call.group(2));
			while (a.find())
				args.add(a.group(1) != null ? a.group(1) : a.group(2) != null ? a.group(2) : a.group(3).equals("null") ? null : a.group(3));
			Method method = null;
			for (Method m : bridge == null ? new Method[0] : bridge.getClass().getMethods())
				if (m.getName().equals(call.group(1)) && m.getParameterCount() == args.size() && m.isAnnotationPresent(JavascriptInterface.class))
					method = m;
			if (method == null) {
				// As in the WebView, the script stops at a call that the interface does not offer.
				error("page script: WebTrack." + call.group(1) + " with " + args.size() + " arguments is not a function");
				return;
			}
			Object[] values = new Object[args.size()];
			for (int i = 0; i < values.length; i++) {
				Class<?> type = method.getParameterTypes()[i];
				String v = args.get(i);
				values[i] = type == String.class ? v : type == int.class ? (int) Double.parseDouble(v) : type == long.class ? (long) Double.parseDouble(v)
					: type == double.class ? Double.parseDouble(v) : type == boolean.class ? (Object) Boolean.parseBoolean(v) : v;
			}
			try {
				method.invoke(bridge, values);
			} catch (ReflectiveOperationException e) {
				error("page call " + call.group() + ": " + (e.getCause() == null ? e : e.getCause()));
			}
		}
	}

	// ---- the user's part

	private int id(String name) {
		int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
		return id != 0 ? id : app.getResources().getIdentifier(name, "id", "android");
	}

	private String name(int id) {
		try {
			return id == View.NO_ID ? null : app.getResources().getResourceEntryName(id);
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** The shown view with this id name: in an open dialog first, then in the shown tab, then in the top activity. */
	private View view(String name) {
		int id = id(name);
		List<View> roots = new ArrayList<>();
		for (Dialog d : dialogs())
			roots.add(0, d.getWindow().getDecorView());
		Entry top = top();
		if (visible() != top)
			roots.add(visible().act.getWindow().getDecorView());
		if (top != null && top.act != null)
			roots.add(top.act.getWindow().getDecorView());
		for (View root : roots) {
			View v = id == 0 ? null : root.findViewById(id);
			if (v != null && shown(v))
				return v;
		}
		for (View root : roots)
			for (Button v : find(root, Button.class, new ArrayList<>()))
				if (v.getId() == View.NO_ID && name.equalsIgnoreCase(v.getText().toString()) && shown(v))
					return v;
		throw new IllegalArgumentException("no view " + name + " on the screen");
	}

	private boolean shown(View v) {
		for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null)
			if (p.getVisibility() != View.VISIBLE || hidden.contains(p))
				return false;
		return true;
	}

	private static int position(AdapterView<?> list, String position) {
		int p = Integer.parseInt(position);
		if (list.getAdapter() == null || p < 0 || p >= list.getAdapter().getCount())
			throw new IllegalArgumentException("no row " + p);
		return p;
	}

	/** The row's view on the screen, scrolling the list to it when needed; null when the list shows none. */
	private View row(AdapterView<?> list, int p) {
		if (p < list.getFirstVisiblePosition() || p > list.getLastVisiblePosition() || list.getChildCount() == 0) {
			list.setSelection(p);
			settle();
		}
		return list.getChildAt(p - list.getFirstVisiblePosition());
	}

	private void drag(ListView list, int from, int to) {
		View a = row(list, from), b = row(list, to);
		if (a == null || b == null || list.getPositionForView(a) != from)
			throw new IllegalArgumentException("rows " + from + " and " + to + " are not both on the screen");
		long t = SystemClock.uptimeMillis();
		float x = list.getWidth() / 2f, y1 = a.getTop() + a.getHeight() / 2f, y2 = b.getTop() + b.getHeight() / 2f;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y1, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y2, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y2, 0));
	}

	/** Picks a menu item: in an open popup menu or context menu, or else in the options menu as the menu key would. */
	private void menu(String key) {
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		if (popup != null && popup.isShowing() && pick(first(popup.getContentView()), key))
			return;
		Dialog d = topDialog();
		if (d instanceof AlertDialog && ((AlertDialog) d).getListView() != null && pick(((AlertDialog) d).getListView(), key))
			return;
		Entry top = top();
		if (top == null || top.act == null)
			throw new IllegalArgumentException("no menu");
		Menu menu = new RoboMenu(top.act);
		top.act.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		top.act.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			if (item.isVisible() && (item.getItemId() == id(key) || key.equalsIgnoreCase(String.valueOf(item.getTitle())))) {
				top.act.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
				return;
			}
		}
		throw new IllegalArgumentException("no menu item " + key);
	}

	private static ListView first(View v) {
		if (v instanceof ListView)
			return (ListView) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			if (first(((ViewGroup) v).getChildAt(i)) != null)
				return first(((ViewGroup) v).getChildAt(i));
		return null;
	}

	private boolean pick(ListView list, String key) {
		Adapter adapter = list == null ? null : list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			if (key.equalsIgnoreCase(text(adapter.getView(i, null, list))) || item instanceof MenuItem && ((MenuItem) item).getItemId() == id(key)) {
				click(list, i);
				return true;
			}
		}
		return false;
	}

	private void dialog(String which) {
		Dialog d = topDialog();
		if (!(d instanceof AlertDialog))
			throw new IllegalArgumentException("no dialog");
		AlertDialog a = (AlertDialog) d;
		int button = which.equals("positive") ? DialogInterface.BUTTON_POSITIVE : which.equals("negative") ? DialogInterface.BUTTON_NEGATIVE
			: which.equals("neutral") ? DialogInterface.BUTTON_NEUTRAL : 0;
		if (button != 0) {
			Button b = a.getButton(button);
			if (b == null || b.getVisibility() != View.VISIBLE)
				throw new IllegalArgumentException("no " + which + " button");
			b.performClick();
		} else {
			ListView list = a.getListView();
			int i = Integer.parseInt(which);
			if (list == null || i < 0 || i >= list.getAdapter().getCount())
				throw new IllegalArgumentException("no item " + which);
			click(list, i);
		}
	}

	private static void click(AdapterView<?> list, int i) {
		list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, list.getAdapter().getItemId(i));
	}

	private void back() {
		Dialog d = topDialog();
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		Entry top = top();
		if (d != null)
			d.onBackPressed();
		else if (popup != null && popup.isShowing())
			popup.dismiss();
		else if (top == null)
			throw new IllegalArgumentException("the app is closed");
		else if (top.act == null)
			top.closed = true;
		else
			top.act.onBackPressed();
	}

	private List<Dialog> dialogs() {
		List<Activity> shown = new ArrayList<>();
		for (Entry e : shown())
			shown.add(e.act);
		List<Dialog> dialogs = new ArrayList<>();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			Context c = d.getContext();
			while (c instanceof ContextWrapper && !(c instanceof Activity))
				c = ((ContextWrapper) c).getBaseContext();
			if (d.isShowing() && (!(c instanceof Activity) || shown.contains(c)))
				dialogs.add(d);
		}
		return dialogs;
	}

	private Dialog topDialog() {
		List<Dialog> dialogs = dialogs();
		return dialogs.isEmpty() ? null : dialogs.get(dialogs.size() - 1);
	}

	private void error(String message) {
		log.append("error: ").append(message).append('\n');
	}

	// ---- the screen

	/** What the phone shows: activity and title, views with ids, pages, map, dialogs, popup menu, last toast, viewer. */
	public String screen() {
		StringBuilder b = new StringBuilder();
		links.clear();
		hidden.clear();
		Entry top = top();
		if (top == null)
			return "(the app is closed)\n";
		if (top.act == null)
			return "== document viewer: " + top.viewer;
		for (Entry e : shown()) {
			b.append(e == top ? "== " : "-- tab " + top.tab + ": ").append(e.act.getClass().getSimpleName()).append(" \"").append(e.act.getTitle()).append("\"\n");
			if (e.act instanceof TabActivity)
				tabs(b, ((TabActivity) e.act).getTabHost());
			print(b, e.act.findViewById(android.R.id.content));
			for (Map.Entry<Fragment, GoogleMap[]> m : maps.entrySet())
				if (m.getKey().getActivity() == e.act && m.getValue()[0] != null)
					b.append("map: markers ").append(m.getValue()[0].getMarkers()).append(", camera ").append(m.getValue()[0].getCamera()).append('\n');
		}
		for (Dialog d : dialogs())
			dialog(b, d);
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		if (popup != null && popup.isShowing()) {
			b.append("-- popup menu\n");
			rows(b, first(popup.getContentView()));
		}
		if (toast != null)
			b.append("toast: ").append(toast).append('\n');
		return b.toString();
	}

	private void tabs(StringBuilder b, TabHost host) {
		List<TabHost.TabSpec> specs = specs(host);
		b.append("tabs:");
		for (int i = 0; i < specs.size(); i++) {
			b.append(i == 0 ? " " : " | ").append(i).append(' ').append(shadowOf(specs.get(i)).getIndicatorLabel());
			if (i == Math.max(host.getCurrentTab(), 0))
				b.append('*');
			else if (shadowOf(specs.get(i)).getContentViewId() != 0 && host.findViewById(shadowOf(specs.get(i)).getContentViewId()) != null)
				hidden.add(host.findViewById(shadowOf(specs.get(i)).getContentViewId()));
		}
		b.append('\n');
	}

	private void print(StringBuilder b, View v) {
		if (v == null || v.getVisibility() != View.VISIBLE || hidden.contains(v))
			return;
		String id = name(v.getId());
		if (v instanceof TabHost && !specs((TabHost) v).isEmpty())
			tabs(b, (TabHost) v);
		if (v instanceof WebView) {
			Page p = pages.get(v);
			b.append(id).append(": ").append(p == null ? "(blank)" : p.url).append('\n');
			int offset = links.size();
			for (String line : p == null ? List.<String>of() : p.lines) {
				Matcher m = Pattern.compile("\u0001(\\d+)\u0002").matcher(line);
				StringBuilder l = new StringBuilder();
				while (m.find())
					m.appendReplacement(l, "[" + (offset + Integer.parseInt(m.group(1))) + "] ");
				m.appendTail(l);
				b.append("  ").append(l).append('\n');
			}
			for (int i = 0; p != null && i < p.calls.size(); i++)
				links.add(new Object[] {p.bridge, p.calls.get(i)});
			return;
		}
		if (id != null) {
			String state = v.isEnabled() ? "" : " (disabled)";
			if (v instanceof Spinner) {
				Spinner s = (Spinner) v;
				b.append(id).append(": ").append(s.getSelectedItemPosition() < 0 ? "" : text(s.getAdapter().getView(s.getSelectedItemPosition(), null, s))).append(" {");
				for (int i = 0; s.getAdapter() != null && i < s.getAdapter().getCount(); i++)
					b.append(i == 0 ? "" : " | ").append(i).append(' ').append(text(s.getAdapter().getView(i, null, s)));
				b.append('}').append(state).append('\n');
			} else if (v instanceof AdapterView) {
				b.append(id).append(':').append(state).append('\n');
				rows(b, (AdapterView<?>) v);
			} else if (v instanceof EditText)
				b.append(id).append(" = \"").append(((EditText) v).getText()).append('"').append(state).append('\n');
			else if (v instanceof CompoundButton)
				b.append(id).append(((CompoundButton) v).isChecked() ? " [x] " : " [ ] ").append(((TextView) v).getText()).append(state).append('\n');
			else if (v instanceof Button)
				b.append(id).append(" [").append(((Button) v).getText()).append(']').append(state).append('\n');
			else if (v instanceof TextView && ((TextView) v).getText().length() > 0)
				b.append(id).append(": ").append(((TextView) v).getText()).append('\n');
			else if (v instanceof DatePicker)
				b.append(id).append(": ").append(String.format("%04d-%02d-%02d", ((DatePicker) v).getYear(), ((DatePicker) v).getMonth() + 1, ((DatePicker) v).getDayOfMonth())).append('\n');
			else if (v instanceof TimePicker)
				b.append(id).append(": ").append(String.format("%02d:%02d", ((TimePicker) v).getHour(), ((TimePicker) v).getMinute())).append('\n');
			else if (v.isClickable() && !(v instanceof TextView))
				b.append(id).append(v instanceof ImageView ? " [image]" : " [tap]").append(state).append('\n');
		} else if (v instanceof Button)
			b.append('[').append(((Button) v).getText()).append(']').append(v.isEnabled() ? "" : " (disabled)").append('\n');
		else if (v instanceof TextView && !(v instanceof EditText) && ((TextView) v).getText().length() > 0)
			b.append('"').append(((TextView) v).getText()).append("\"\n");
		if (v instanceof ViewGroup && !(v instanceof AdapterView || v instanceof DatePicker || v instanceof TimePicker))
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				print(b, ((ViewGroup) v).getChildAt(i));
	}

	private static void rows(StringBuilder b, AdapterView<?> list) {
		for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
			b.append("  ").append(i).append(": ").append(text(list.getAdapter().getView(i, null, list))).append('\n');
	}

	private void dialog(StringBuilder b, Dialog d) {
		if (d instanceof ProgressDialog) {
			TextView message = d.findViewById(android.R.id.message);
			b.append("-- progress ").append(message == null ? "" : message.getText()).append('\n');
			return;
		}
		if (!(d instanceof AlertDialog)) {
			b.append("-- dialog\n");
			print(b, d.findViewById(android.R.id.content));
			return;
		}
		AlertDialog a = (AlertDialog) d;
		ShadowAlertDialog s = shadowOf(a);
		b.append("-- dialog").append(s.getTitle() == null || s.getTitle().length() == 0 ? "" : ": " + s.getTitle()).append('\n');
		if (s.getMessage() != null && s.getMessage().length() > 0)
			b.append("  ").append(s.getMessage()).append('\n');
		if (a.getListView() != null)
			rows(b, a.getListView());
		if (s.getView() != null)
			print(b, s.getView());
		String[] names = {"positive", "negative", "neutral"};
		int[] buttons = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL};
		for (int i = 0; i < 3; i++)
			if (a.getButton(buttons[i]) != null && a.getButton(buttons[i]).getVisibility() == View.VISIBLE)
				b.append("  ").append(names[i]).append(" [").append(a.getButton(buttons[i]).getText()).append("]\n");
	}

	/** The texts of a row's shown text views, joined by " | ". */
	private static String text(View v) {
		if (v == null || v.getVisibility() != View.VISIBLE)
			return "";
		if (v instanceof TextView)
			return ((TextView) v).getText().toString();
		StringBuilder b = new StringBuilder();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			String t = text(((ViewGroup) v).getChildAt(i));
			if (!t.isEmpty())
				b.append(b.length() == 0 ? "" : " | ").append(t);
		}
		return b.toString();
	}

	private static <T> List<T> find(View v, Class<T> type, List<T> found) {
		if (type.isInstance(v))
			found.add(type.cast(v));
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			find(((ViewGroup) v).getChildAt(i), type, found);
		return found;
	}
}
