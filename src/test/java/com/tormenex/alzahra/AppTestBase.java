/*
 * Base for Robolectric tests that drive screens against a MockWebServer. Before each test it fills
 * replies with the default list, doctor and info replies, starts the server and puts its address
 * under server.url. The dispatcher records each request and answers by its action query parameter.
 * The helpers let a test run the main looper until a condition holds, consume requests or started
 * screens in order, read alerts and switch the emulated network off and on.
 */
package com.tormenex.alzahra;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Runs the app against replies the test serves itself: replies maps each action to a body, with
 * the clinic server's format. requests holds every request in order; the replies of the actions
 * in slow come half a second late.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/**
	 * Three centres in the server's list order, ids 115, 112 and 114, which tests pick by index 0,
	 * 1 and 2. The second and third leave out fields such as email and url, and the third has an
	 * empty emergency number.
	 */
	static final String CENTRES = "{'id':'115','name':'Al Zahra Hospital Dubai','city':'Dubai','state':'Dubai',"
			+ "'country':'UAE','latitude':'25.1','longitude':'55.2','contact':'041','emergency':'04999','email':'d@x.example',"
			+ "'url':'http://dubai.example','address1':'Barsha','address2':'Street 1','facebook':'http://fb.example/d',"
			+ "'twitter':'','google':'','photo':'http://img.example/h.png','imageshow':'Y','distance':'1.5'},"
			+ "{'id':'112','name':'Al Zahra Hospital Sharjah','city':'Sharjah','state':'Sharjah','country':'UAE',"
			+ "'latitude':'25.3','longitude':'55.4','contact':'061','emergency':'06999','address1':'Corniche','address2':'Street 2',"
			+ "'photo':'http://img.example/s.png','imageshow':'N','distance':'20.5'},"
			+ "{'id':'114','name':'Al Zahra Medical Centre','city':'Dubai','state':'Dubai','country':'UAE',"
			+ "'latitude':'25.2','longitude':'55.3','emergency':'','address1':'Deira','photo':'http://img.example/m.png','distance':'9'}";
	/**
	 * Two doctors of centre 115: the first with eduflag Y, the second with N.
	 */
	static final String DOCTORS = "{'id':'1','name':'Dr. Sarah Haddad','specialization':'Cardiologist','address':'Barsha',"
			+ "'image':'http://img.example/1.png','info':'Heart','email':'sarah@x.example','contact':'0501','department':'Cardiology',"
			+ "'education':'MD','eduflag':'Y','edutext':'MD, FRCP','clinicid':'115','clinicname':'Al Zahra Hospital Dubai'},"
			+ "{'id':'3','name':'Dr. Layla Mansour','specialization':'Paediatrician','address':'Barsha',"
			+ "'image':'http://img.example/3.png','info':'Children','email':'layla@x.example','contact':'0503','department':'Paediatrics',"
			+ "'education':'MBBS','eduflag':'N','edutext':'','clinicid':'115','clinicname':'Al Zahra Hospital Dubai'}";

	/**
	 * Tests overwrite an entry before its action is requested; an action with no entry gets the
	 * fail reply "Unknown action".
	 */
	protected final Map<String, String> replies = new HashMap<>();
	/**
	 * Concurrent, because the server thread adds while the test thread polls or scans.
	 */
	protected final ConcurrentLinkedQueue<RecordedRequest> requests = new ConcurrentLinkedQueue<>();
	protected final Set<String> slow = ConcurrentHashMap.newKeySet();
	protected MockWebServer server;
	protected Model model;

	static String ok(String rows) {
		// Rows are written with single quotes and every one becomes a double quote here, so a row
		// value cannot contain an apostrophe.
		return ("{'status':'1','message':'Done','data':[" + rows + "]}").replace('\'', '"');
	}

	static String fail(String message) {
		// Status "0" with an empty data array; the message is inserted as is, so it must not hold
		// a double quote.
		return "{\"status\":\"0\",\"message\":\"" + message + "\",\"data\":[]}";
	}

	@Before
	public void startServer() throws Exception {
		replies.put("clinicList", ok(CENTRES));
		replies.put("findHospital", ok(CENTRES));
		replies.put("searchHospital", ok(CENTRES));
		replies.put("docnameList", ok("{'name':'Dr. Sarah Haddad','clinicid':'115'},{'name':'Dr. Omar Khalil','clinicid':'112'},"
				+ "{'name':'Dr. Layla Mansour','clinicid':'115'}"));
		replies.put("findDoctor", ok(DOCTORS));
		replies.put("info", ok("{'cliniclisting':'Y','pharmacylisting':'Y','docaddress':'Y','depflag':'Y',"
				+ "'infoimage':'http://img.example/info.png'}"));
		server = new MockWebServer();
		server.setDispatcher(new Dispatcher() {
			@Override
			public MockResponse dispatch(RecordedRequest request) {
				requests.add(request);
				String action = request.getRequestUrl().queryParameter("action");
				String reply = replies.get(action);
				// String.valueOf turns a missing action into "null", which the set holds only if a
				// test adds it, so such a body comes without delay.
				return new MockResponse().setBody(reply == null ? fail("Unknown action") : reply)
						.setBodyDelay(slow.contains(String.valueOf(action)) ? 500 : 0, TimeUnit.MILLISECONDS);
			}
		});
		server.start();
		// Set before any screen starts, as the API path followed by "?".
		System.setProperty("server.url", server.url("/cms/api/index.php") + "?");
		// Robolectric makes a new application for each test, so model belongs to this test alone.
		model = (Model) RuntimeEnvironment.getApplication();
	}

	@After
	public void stopServer() throws Exception {
		server.shutdown();
		network(true); // Picasso keeps the connectivity service of the test that first used it
	}

	/** Runs the main looper until done holds; the app's tasks work on their own threads. */
	static void waitFor(BooleanSupplier done) {
		// Ten seconds in all; past that the assertion fails with "timed out".
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// Idling runs work posted to the main thread, such as onPostExecute; the short sleep
			// lets the background threads advance between passes.
			shadowOf(Looper.getMainLooper()).idle();
			SystemClock.sleep(10);
		}
	}

	/** Waits until every task started so far has finished (AsyncTask runs them one after another). */
	static void settle() {
		// A one-element array, because the lambda and the inner class can only capture effectively
		// final variables.
		boolean[] done = new boolean[1];
		new AsyncTask<Void, Void, Void>() {
			protected Void doInBackground(Void... v) {
				return null;
			}

			protected void onPostExecute(Void v) {
				done[0] = true;
			}
		}.execute();
		waitFor(() -> done[0]);
	}

	/** The next request the app sends with this action, for its values; the app runs meanwhile. */
	RecordedRequest nextRequest(String action) {
		RecordedRequest[] next = new RecordedRequest[1];
		waitFor(() -> {
			// Each poll removes a request, so requests with other actions are dropped and a later
			// call only sees requests after the match; the loop stops at a match or at an empty
			// queue.
			for (RecordedRequest r; next[0] == null && (r = requests.poll()) != null;) {
				next[0] = action.equals(r.getRequestUrl().queryParameter("action")) ? r : null;
			}
			return next[0] != null;
		});
		return next[0];
	}

	static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The screen the app starts next, waiting for its tasks. */
	Intent nextStarted() {
		Intent[] next = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so successive calls give
		// successive screens.
		waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return next[0];
	}

	/** The latest alert, once the tasks have shown one with a message or items. */
	static AlertDialog alert() {
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static String message(AlertDialog dialog) {
		return String.valueOf(shadowOf(dialog).getMessage());
	}

	/** A tap: a press, then a release. */
	static void touch(View view) {
		// Both events use time 0 and position (0,0); the view takes the pair as a tap on itself.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	/** Takes the device off the network, or back on. */
	void network(boolean on) {
		ConnectivityManager cm = (ConnectivityManager) model.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network means no connection to ConnectivityManager callers; on gives a
		// connected Wi-Fi network.
		shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	static String text(View root, int header, int id) {
		// The id is looked up inside the header view, because the same id, such as htext, can
		// occur in more than one included layout.
		return ((TextView) root.findViewById(header).findViewById(id)).getText().toString();
	}
}
