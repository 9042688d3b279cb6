/*
 * Shadows WebView in tests so that app pages actually load. loadUrl only queues a URL for the tab
 * and records the tab in the shared static list. step() drains every live tab's queue: it fetches
 * http pages over HttpURLConnection, or runs javascript: code in Rhino against a DOM rebuilt from
 * the current page. WebViewClient callbacks fire during step(), on whatever thread calls it. A
 * form submitted from script is queued on the same tab and is loaded in the same step() call.
 */
package com.pingan.wifi;

import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

/**
 * The browser behind the app's WebViews in tests (Robolectric's WebView loads nothing). It loads
 * what the app loads, from the stand-in over HTTP, tells the app's WebViewClient what a browser
 * tells it (page started and finished, requests, redirects, load errors), and runs javascript: URLs
 * with Rhino on a small DOM of the page's forms, with the page's scripts and the app's JS
 * interfaces. Like a real WebView it refuses calls off the main thread.
 */
@Implements(WebView.class)
public class Browser extends ShadowWebView {

	/**
	 * Shared by all tabs and never emptied here; tabs that have been destroyed are skipped by
	 * step().
	 */
	static final List<Browser> tabs = new ArrayList<>();
	/**
	 * Parsing is by regex: forms are matched lazily, attributes only in double quotes, and scripts
	 * only in bare <script> tags.
	 */
	private static final Pattern FORM = Pattern.compile("(?s)<form([^>]*)>(.*?)</form>"), INPUT = Pattern.compile("<input([^>]*)>"),
			ATTR = Pattern.compile("(\\w+)=\"([^\"]*)\""), SCRIPT = Pattern.compile("(?s)<script>(.*?)</script>");
	/**
	 * Evaluated before each javascript: run. It builds document and location from the Java page
	 * object, and exposes each form by its name, so a form named login is document.login.
	 */
	private static final String DOM = "var document = {body: {innerHTML: page.html}, getElementById: function (id) {return page.byId(id);},"
			+ " getElementsByName: function (n) {return page.byName(n);}}, location = {href: page.url};"
			+ "for (var i = 0; i < page.forms.length; i++) document[page.forms[i].name] = page.forms[i];";

	@RealObject
	WebView view;
	/**
	 * Loads queued by loadUrl and by form submits, oldest first.
	 */
	final Deque<String[]> pending = new ArrayDeque<>(); // {url, form body of a POST or null}
	/**
	 * Set only when a page finishes without a redirect; javascript: runs use them.
	 */
	String url = "", html = "";

	@Implementation
	protected void loadUrl(String u) {
		checkThread();
		// The superclass call keeps Robolectric's own record of the last loaded URL.
		super.loadUrl(u);
		pending.add(new String[] { u, null });
		if (!tabs.contains(this))
			tabs.add(this);
	}

	@Implementation
	protected void stopLoading() {
		// Only the thread is checked; queued loads are not dropped.
		checkThread();
	}

	static void checkThread() {
		if (Looper.myLooper() != Looper.getMainLooper())
			throw new IllegalStateException("A WebView method was called on thread '" + Thread.currentThread().getName() + "'");
	}

	/** The page shown (a javascript: URL runs on it). */
	@Implementation
	protected String getUrl() {
		return url;
	}

	/** Does what every open tab has to do now. */
	static void step() {
		// Iterates over a copy, since callbacks run during a step may load URLs in new WebViews
		// and add tabs.
		for (Browser tab : new ArrayList<>(tabs))
			while (!tab.wasDestroyCalled() && !tab.pending.isEmpty()) {
				String[] next = tab.pending.poll();
				// Drops the 11-character "javascript:" prefix.
				if (next[0].startsWith("javascript:"))
					tab.run(next[0].substring(11));
				else
					tab.open(next[0], next[1]);
			}
	}

	/** True when a tab shows a page whose URL contains part. */
	static boolean showing(String part) {
		for (Browser tab : tabs)
			if (tab.url.contains(part))
				return true;
		return false;
	}

	private void open(String u, String form) {
		// A plain WebViewClient stands in when the app set none, so the callbacks below are always
		// made.
		WebViewClient client = getWebViewClient() == null ? new WebViewClient() : getWebViewClient();
		client.onPageStarted(view, u, null);
		// Called only to notify the client; its result is not used.
		client.shouldInterceptRequest(view, u);
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(u).openConnection();
			// Redirects are handled here, so the client's shouldOverrideUrlLoading sees each hop.
			c.setInstanceFollowRedirects(false);
			if (form != null) {
				c.setDoOutput(true);
				c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
			}
			int code = c.getResponseCode();
			// Bodies of 400 and above are read from the error stream; a null stream gives an empty
			// body.
			InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
			String body = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
			if (c.getHeaderField("Location") != null) {
				String next = new URL(new URL(u), c.getHeaderField("Location")).toString();
				if (!client.shouldOverrideUrlLoading(view, next))
					open(next, null);
				return;
			}
			url = u;
			html = body;
			client.onPageFinished(view, u);
		} catch (IOException e) {
			// Any I/O failure, including a refused connection, is reported as ERROR_CONNECT.
			client.onReceivedError(view, WebViewClient.ERROR_CONNECT, e.toString(), u);
		}
	}

	private void run(String js) {
		Context cx = Context.enter();
		try {
			// Level -1 makes Rhino interpret instead of compiling; primitives are unwrapped, so
			// Java strings arrive as JS strings.
			cx.setOptimizationLevel(-1);
			cx.getWrapFactory().setJavaPrimitiveWrap(false);
			Scriptable scope = cx.initStandardObjects();
			// A new scope and Page are built on every run, so field values that scripts set are
			// lost after the run unless a form is submitted.
			ScriptableObject.putProperty(scope, "page", Context.javaToJS(new Page(), scope));
			if (getJavascriptInterface("webViewHandler") != null)
				ScriptableObject.putProperty(scope, "webViewHandler", Context.javaToJS(getJavascriptInterface("webViewHandler"), scope));
			cx.evaluateString(scope, DOM, "dom", 1, null);
			// Page scripts run before the URL's code, so the functions they define can be called
			// from it.
			for (Matcher m = SCRIPT.matcher(html); m.find();)
				cx.evaluateString(scope, m.group(1), url, 1, null);
			cx.evaluateString(scope, js, "javascript:", 1, null);
		} finally {
			// Context.enter is paired with exit in finally, so a script error still releases the
			// context.
			Context.exit();
		}
	}

	static String attr(String attrs, String name) {
		// Returns the value of the first attribute with that name, or null when there is none.
		for (Matcher m = ATTR.matcher(attrs); m.find();)
			if (m.group(1).equals(name))
				return m.group(2);
		return null;
	}

	/** The page as its scripts see it: forms and their fields. */
	public class Page {
		/**
		 * A snapshot of the tab's page as it stood when this Page was built.
		 */
		public final String html = Browser.this.html, url = Browser.this.url;
		public final List<Form> list = new ArrayList<>();
		/**
		 * An array copy of list, so scripts can use forms.length and index into it.
		 */
		public final Object[] forms;

		Page() {
			for (Matcher f = FORM.matcher(html); f.find();) {
				// name, method and action stay null when the tag lacks them.
				Form form = new Form(attr(f.group(1), "name"), attr(f.group(1), "method"), attr(f.group(1), "action"));
				for (Matcher i = INPUT.matcher(f.group(2)); i.find();)
					form.fields.add(new Field(attr(i.group(1), "id"), attr(i.group(1), "name"), attr(i.group(1), "value")));
				list.add(form);
			}
			forms = list.toArray();
		}

		/**
		 * Searches only inputs inside forms; returns null when no field has that id.
		 */
		public Object byId(String id) {
			for (Form form : list)
				for (Field field : form.fields)
					if (id.equals(field.id))
						return field;
			return null;
		}

		/**
		 * Returns forms and fields with that name in page order, and an empty array when none
		 * match.
		 */
		public Object[] byName(String name) {
			List<Object> found = new ArrayList<>();
			for (Form form : list) {
				if (name.equals(form.name))
					found.add(form);
				for (Field field : form.fields)
					if (name.equals(field.name))
						found.add(field);
			}
			return found.toArray();
		}
	}

	public class Form {
		public final String name, method, action;
		public final List<Field> fields = new ArrayList<>();

		Form(String name, String method, String action) {
			this.name = name;
			this.method = method;
			this.action = action;
		}

		/** Sends the form, as the next navigation of this tab. */
		public void submit() throws IOException {
			StringBuilder query = new StringBuilder();
			// Fields without a name are skipped and a null value is sent as empty. For example,
			// user "a b" and pwd "x" give user=a+b&pwd=x.
			for (Field f : fields)
				if (f.name != null)
					query.append(query.length() == 0 ? "" : "&").append(URLEncoder.encode(f.name, "UTF-8")).append('=')
							.append(URLEncoder.encode(f.value == null ? "" : f.value, "UTF-8"));
			// The action is resolved against the page URL; with no action the form goes to the
			// page itself.
			String target = new URL(new URL(url), action == null ? url : action).toString();
			// Any method other than post becomes a GET. Its existing query is cut from the first
			// "?" and replaced, so /auth?x=1 becomes /auth?user=....
			if ("post".equalsIgnoreCase(method))
				pending.add(new String[] { target, query.toString() });
			else
				pending.add(new String[] { target.replaceFirst("\\?.*", "") + "?" + query, null });
		}
	}

	public static class Field {
		public final String id, name;
		/**
		 * Mutable so scripts can fill fields in before submit.
		 */
		public String value;

		Field(String id, String name, String value) {
			this.id = id;
			this.name = name;
			this.value = value;
		}
	}
}
