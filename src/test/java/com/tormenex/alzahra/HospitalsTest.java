/*
 * Drives the app's location screens under Robolectric: the emergency call screen, hospitals and
 * pharmacies near a GPS fix, a centre's detail and map screens, and the footer call button. Tests
 * set replies per request action, trigger clicks, check the coordinates and ids the app sent, then
 * read list rows, headers, toasts, pickers and started Intents. dashboardAt plants the GPS fix
 * before Dashboard starts, so searches carry those coordinates. The row helper also clicks the row
 * it reads, so a following nextStarted yields that item's screen, and map reads the camera and
 * marker text from the map fragment's first child.
 */
package com.tormenex.alzahra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Emergency call, hospitals and pharmacies near me, the footer call. */
public class HospitalsTest extends AppTestBase {

	/** A toast with a view, as targetSdk 22 toasts have on a device (EmergencyCall reads it). */
	@Implements(Toast.class)
	public static class ToastWithView extends ShadowToast {
		@Implementation
		protected View getView() {
			// A new View on every call, so the toast's view is never null.
			return new View(RuntimeEnvironment.getApplication());
		}
	}

	/** Dashboard on a device whose GPS has a fix, once its info download is in. */
	private Dashboard dashboardAt(double lat, double lng) {
		LocationManager lm = (LocationManager) model.getSystemService(Context.LOCATION_SERVICE);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lng);
		// The provider is enabled and its last location set before Dashboard starts, so the fix is
		// there when the screen first asks.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		Dashboard home = start(Dashboard.class, new Intent());
		// Returns only once model.listing turns true.
		waitFor(() -> model.listing);
		return home;
	}

	/** The list screen's row at position, as its adapter draws it: name, address, distance. */
	private static String row(Activity list, int position) {
		ListView rows = (ListView) list.findViewById(R.id.hospitalList);
		View row = rows.getAdapter().getView(position, null, rows);
		// Clicking the row starts the screen for that item, which callers take with nextStarted.
		rows.performItemClick(row, position, position);
		return ((TextView) row.findViewById(R.id.rowname)).getText() + "|"
				+ ((TextView) row.findViewById(R.id.rowaddress)).getText() + "|"
				+ ((TextView) row.findViewById(R.id.rowdistance)).getText();
	}

	/** Dashboard -> Hospitals near me -> HospitalList row -> FindHospital. */
	private FindHospital centre(int position) throws Exception {
		// This fix becomes the start point of the Directions link tested below.
		dashboardAt(25.25, 55.35).findViewById(R.id.nearhospital).performClick();
		row(start(HospitalList.class, nextStarted()), position);
		return start(FindHospital.class, nextStarted());
	}

	private static String map(FragmentActivity screen) {
		View frame = screen.getSupportFragmentManager().findFragmentById(R.id.map).getView();
		// The fragment view's first child is a TextView holding the camera and marker lines that
		// the tests compare.
		return ((TextView) ((ViewGroup) frame).getChildAt(0)).getText().toString();
	}

	private static void press(Activity screen, String label) {
		ArrayList<View> found = new ArrayList<>();
		screen.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
		// Clicks every view, of any type, whose whole text equals the label; a label that matches
		// nothing does nothing.
		for (View v : found)
			if (((TextView) v).getText().toString().equals(label))
				v.performClick();
	}

	/** The latest dialog that lists items (a picker), once any "Loading..." is over. */
	private static AlertDialog picker() {
		// A ProgressDialog is an AlertDialog too, so it and any dialog without items are skipped
		// until the picker shows.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
				&& shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems() != null);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String header(Activity screen) {
		return text(screen.getWindow().getDecorView(), R.id.hp2, R.id.htext);
	}

	/** Picks centre item in EmergencyCall and waits for its number lookup. */
	private static void lookup(EmergencyCall call, int item) {
		touch(call.findViewById(R.id.hosplist));
		shadowOf(picker()).clickOnItem(item);
		// The lookup counts as done once the screen's progress dialog is hidden.
		waitFor(() -> !call.pDialog.isShowing());
	}

	/** What the number field calls after centre 112's number and then a lookup with this reply (null: offline). */
	private Intent callAfterFailedLookup(EmergencyCall call, String reply) {
		network(true);
		replies.put("emergencyNo", ok("{'hospid':'112','number':'06999'}"));
		// A good lookup for the Sharjah centre first fills a number.
		lookup(call, 1);
		network(reply != null);
		// String.valueOf turns a null reply into the text null; for that case the network is
		// already off.
		replies.put("emergencyNo", String.valueOf(reply));
		lookup(call, 0);
		touch(call.findViewById(R.id.callnum));
		// Null when touching the number field started no activity.
		return shadowOf(model).getNextStartedActivity();
	}

	@Test
	@Config(shadows = ToastWithView.class)
	public void emergencyCallShowsAndDialsTheChosenCentresNumber() throws Exception {
		replies.put("emergencyNo", ok("{'hospid':'112','number':'06999'}"));
		start(Dashboard.class, new Intent()).findViewById(R.id.emergencycall).performClick();
		EmergencyCall call = start(EmergencyCall.class, nextStarted());
		assertEquals("Emergency Call/Home Visit", header(call));
		nextRequest("clinicList");
		waitFor(() -> !call.pDialog.isShowing());
		EditText number = (EditText) call.findViewById(R.id.callnum);
		touch(number);
		// Touching the number before a centre is chosen only toasts.
		assertEquals("Please select a Hospital", ShadowToast.getTextOfLatestToast());
		touch(call.findViewById(R.id.hosplist));
		AlertDialog centres = picker();
		assertEquals("Al Zahra Medical Centre", shadowOf(centres).getItems()[2].toString());
		shadowOf(centres).clickOnItem(1);
		// Item 1 is the Sharjah centre, looked up with hospid 112.
		assertEquals("112", nextRequest("emergencyNo").getRequestUrl().queryParameter("hospid"));
		waitFor(() -> number.getText().toString().equals("06999"));
		assertEquals("Al Zahra Hospital Sharjah", ((EditText) call.findViewById(R.id.hosplist)).getText().toString());
		touch(number);
		Intent dial = nextStarted();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:06999", dial.getDataString());
		// One touch starts exactly one dial intent.
		assertNull(shadowOf(model).getNextStartedActivity());
	}

	@Test
	public void emergencyCallReportsAMissingNumber() throws Exception {
		// A good reply with an empty number still counts as no number.
		replies.put("emergencyNo", ok("{'hospid':'114','number':''}"));
		EmergencyCall call = start(EmergencyCall.class, new Intent());
		waitFor(() -> !call.pDialog.isShowing());
		lookup(call, 2);
		touch(call.findViewById(R.id.callnum));
		assertEquals("No phone number found...", ShadowToast.getTextOfLatestToast());
		// A lookup that fails, comes back empty or cannot go out leaves no earlier number to call.
		assertNull(callAfterFailedLookup(call, fail("No emergency number found")));
		// showedToast looks at every toast shown, since later toasts replace the latest.
		assertTrue(ShadowToast.showedToast("No emergency number found"));
		assertNull(callAfterFailedLookup(call, ""));
		assertNull(callAfterFailedLookup(call, null));
		assertEquals("No phone number found...", ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowToast.showedToast("No Internet Connectivity"));
	}

	@Test
	public void emergencyCallRecreatedDuringALookupLooksUpForTheNewScreen() throws Exception {
		replies.put("emergencyNo", ok("{'hospid':'112','number':'06999'}"));
		// slow holds the number reply back, so the screen is recreated while the lookup is in
		// flight.
		slow.add("emergencyNo");
		ActivityController<EmergencyCall> screen = Robolectric.buildActivity(EmergencyCall.class, new Intent()).setup();
		EmergencyCall old = screen.get();
		waitFor(() -> !old.pDialog.isShowing());
		touch(old.findViewById(R.id.hosplist));
		shadowOf(picker()).clickOnItem(1);
		EmergencyCall now = screen.recreate().get();
		// The late reply fills the old screen's field; the new screen is idle and must run its own
		// lookup to show the number.
		waitFor(() -> old.emno.length() > 0 && !now.pDialog.isShowing());
		lookup(now, 1);
		assertEquals("06999", now.emno.getText().toString());
	}

	@Test
	public void nearHospitalsListsCentresAndOpensTheChosenOne() throws Exception {
		dashboardAt(25.25, 55.35).findViewById(R.id.nearhospital).performClick();
		RecordedRequest search = nextRequest("searchHospital");
		assertEquals("25.25", search.getRequestUrl().queryParameter("latitude"));
		assertEquals("55.35", search.getRequestUrl().queryParameter("longitude"));
		HospitalList list = start(HospitalList.class, nextStarted());
		assertEquals("Hospitals Near Me", header(list));
		// Each row shows the name, both address lines joined by a space, and the distance from the
		// reply.
		assertEquals("Al Zahra Hospital Dubai|Barsha Street 1|1.5", row(list, 0));
		assertEquals("Al Zahra Hospital Sharjah|Corniche Street 2|20.5", row(list, 1));
		// The last row call clicked the second centre, so this starts that centre's screen.
		FindHospital centre = start(FindHospital.class, nextStarted());
		// The list screen's own footer call button dials a number before the centre screen is
		// checked.
		list.findViewById(R.id.fp2).findViewById(R.id.callbutton).performClick();
		assertEquals("tel:04999", nextStarted().getDataString());
		assertEquals("Al Zahra Hospital Sharjah", header(centre));
		assertEquals("Corniche", ((TextView) centre.findViewById(R.id.addresstext1)).getText().toString());
		assertEquals("061", ((TextView) centre.findViewById(R.id.phone1)).getText().toString());
		// The map text is also the failure message, so a mismatch prints it.
		assertTrue(map(centre), map(centre).contains("Marker Al Zahra Hospital Sharjah at 25.3,55.4"));
	}

	@Test
	public void centreLinksDirectionsAndMapScreen() throws Exception {
		FindHospital centre = centre(0);
		press(centre, "Facebook");
		// A link the centre has opens as a view intent; a missing one shows a dialog instead.
		assertEquals("http://fb.example/d", nextStarted().getDataString());
		press(centre, "Twitter");
		assertEquals("No Link available", message(alert()));
		press(centre, "Directions");
		Intent way = nextStarted();
		assertEquals(Intent.ACTION_VIEW, way.getAction());
		// Directions builds a driving route from the device's fix to the centre's coordinates.
		assertEquals("http://maps.google.com/maps?saddr=25.25,55.35&daddr=25.1,55.2&mode=driving", way.getDataString());
		press(centre, "Map");
		HospitalLocation location = start(HospitalLocation.class, nextStarted());
		// The map screen centres on the centre at zoom 15 and adds one marker.
		assertEquals("Map centre 25.1,55.2 zoom 15.0\nMarker Al Zahra Hospital Dubai at 25.1,55.2", map(location));
	}

	@Test
	public void pickingAnotherCentreMovesTheMarker() throws Exception {
		replies.put("findHospital", fail("No hospitals found"));
		FindHospital centre = centre(0);
		nextRequest("findHospital");
		settle();
		// The centres failed to load: picking one loads them again.
		replies.put("findHospital", ok(CENTRES));
		// performClick is used rather than touch, and it still opens the centre picker.
		centre.findViewById(R.id.hosplist).performClick();
		shadowOf(picker()).clickOnItem(1);
		assertEquals("Al Zahra Hospital Sharjah", ((EditText) centre.findViewById(R.id.hosplist)).getText().toString());
		assertEquals("Corniche", ((TextView) centre.findViewById(R.id.addresstext1)).getText().toString());
		assertEquals("Street 2", ((TextView) centre.findViewById(R.id.addresstext2)).getText().toString());
		// The camera and marker move to the newly picked centre.
		assertEquals("Map centre 25.3,55.4 zoom 15.0\nMarker Al Zahra Hospital Sharjah at 25.3,55.4", map(centre));
	}

	@Test
	public void nearHospitalsWithoutListingOrResultsSaySo() throws Exception {
		replies.put("info", ok("{'cliniclisting':'N','pharmacylisting':'N'}"));
		Dashboard home = dashboardAt(25.25, 55.35);
		home.findViewById(R.id.nearhospital).performClick();
		// With listing switched off, the tap gives the Network Error toast.
		waitFor(() -> "Network Error".equals(ShadowToast.getTextOfLatestToast()));
		network(false);
		home.findViewById(R.id.nearhospital).performClick();
		waitFor(() -> "No Internet Connectivity".equals(ShadowToast.getTextOfLatestToast()));
		network(true);
		replies.put("searchHospital", fail("No hospitals found"));
		home.findViewById(R.id.nearhospital).performClick();
		// A failed search toasts too, and no list opens in any of the three cases.
		waitFor(() -> "No Hospitals Found".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(model).getNextStartedActivity());
	}

	@Test
	public void nearPharmaciesListThemAndOpenOneWithItsLinks() throws Exception {
		replies.put("searchPharmacy", ok("{'id':'7','name':'Zahra Pharmacy','city':'Dubai','state':'Dubai',"
				+ "'country':'UAE','latitude':'25.15','longitude':'55.25','address1':'Barsha','address2':'Mall',"
				+ "'facebook':'http://fb.example/p','imageshow':'N','distance':'0.8'}"));
		dashboardAt(25.25, 55.35).findViewById(R.id.nearpharmacy).performClick();
		RecordedRequest search = nextRequest("searchPharmacy");
		assertEquals("25.25", search.getRequestUrl().queryParameter("latitude"));
		assertEquals("55.35", search.getRequestUrl().queryParameter("longitude"));
		PharmacyList list = start(PharmacyList.class, nextStarted());
		assertEquals("Pharmacies Near Me", header(list));
		assertEquals("Zahra Pharmacy|Barsha Mall|0.8", row(list, 0));
		FindHospital shop = start(FindHospital.class, nextStarted());
		assertEquals("Zahra Pharmacy", header(shop));
		assertTrue(map(shop), map(shop).contains("Marker Zahra Pharmacy at 25.15,55.25"));
		press(shop, "Facebook");
		assertEquals("http://fb.example/p", nextStarted().getDataString());
	}

	@Test
	public void footerCallFetchesCentresFirstThenCallsTheCurrentOne() throws Exception {
		Dashboard home = start(Dashboard.class, new Intent());
		View call = home.findViewById(R.id.fDash).findViewById(R.id.callbutton);
		call.performClick();
		// The first tap fetches the centres through searchHospital before dialing the current one.
		nextRequest("searchHospital");
		Intent dial = nextStarted();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:04999", dial.getDataString());
		// Moving to centre 2, which has no number, makes the next tap toast instead of dialing.
		model.currentHospital = 2;
		call.performClick();
		assertEquals("No phone number found...", ShadowToast.getTextOfLatestToast());
		// The progress dialog is closed on this path too.
		assertFalse(home.pDialog.isShowing());
	}
}
