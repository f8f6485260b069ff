/*
 * Drives the app's doctor screens end to end under Robolectric, starting each test from the splash
 * screen or Dashboard and moving between activities by taking each started Intent and launching
 * it. Each test first sets the reply for a request action in replies, then clicks, reads the
 * request the app sent to check its query or form parameters, lets pending work finish with settle
 * or waitFor, and asserts on the views, toasts and dialogs that result. The private helpers at the
 * end build the usual routes into a screen. They also turn views, adapters, intents and POST
 * bodies into pipe-joined strings, so one assertEquals checks several values at once.
 */
package com.tormenex.alzahra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.values.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Request appointment, Find Doctor, doctor list, profile, booking, sign-in, profile editing. */
public class DoctorsTest extends AppTestBase {

	@Test
	public void requestAppointmentListsTheCurrentCentresDoctors() throws Exception {
		// home() picks the Sharjah centre on the splash screen, so the findDoctor request that
		// opening the list sends names that centre.
		DoctorList list = doctorList();
		// The hospital parameter carries the centre's name rather than an id, unlike the
		// department lookups below, which send hospid.
		assertEquals("Al Zahra Hospital Sharjah", nextRequest("findDoctor").getRequestUrl().queryParameter("hospital"));
		// The header text is compared exactly as the app spells it.
		assertEquals("Request Appoinment", text(root(list), R.id.hp2, R.id.htext));
		assertEquals("Dr. Layla Mansour", row(list, 1));
	}

	@Test
	public void requestAppointmentWithoutReplySaysNoDoctorsFound() throws Exception {
		// An empty reply body: the app must toast and stay on Dashboard instead of opening
		// DoctorList.
		replies.put("findDoctor", "");
		home().findViewById(R.id.fixapp).performClick();
		nextRequest("findDoctor");
		// The toast appears only after the background request returns, so the test polls for it
		// instead of reading it at once.
		waitFor(() -> "No Doctors Found".equals(ShadowToast.getTextOfLatestToast()));
		// Null proves that no activity was started after the empty reply.
		assertNull(shadowOf(model).getNextStartedActivity());
	}

	@Test
	public void findDoctorSearchesTheCurrentCentre() throws Exception {
		// The department ids are 1 and 3, so picking item 1 below must send depid 3, which shows
		// that the id is sent and not the position.
		replies.put("findDepartment", ok("{'id':'1','name':'Cardiology'},{'id':'3','name':'Orthopaedics'}"));
		FindDoctor find = findDoctor();
		assertEquals("112", nextRequest("findDepartment").getRequestUrl().queryParameter("hospid"));
		// Lets the department reply and the doctor suggestions finish loading before the fields
		// are read.
		settle();
		assertEquals("Al Zahra Hospital Sharjah", field(find, R.id.selecthospital));
		// The name field's suggestions are the doctors of the current centre, one here.
		assertEquals("[Dr. Omar Khalil]", items(((AutoCompleteTextView) find.findViewById(R.id.selectdoc)).getAdapter()));
		touch(find.findViewById(R.id.selectdepartment));
		// Touching the department field opens a picker whose items are the reply's names in reply
		// order.
		assertEquals("[Cardiology, Orthopaedics]", Arrays.toString(shadowOf(alert()).getItems()));
		shadowOf(alert()).clickOnItem(1);
		((TextView) find.findViewById(R.id.selectdoc)).setText("Omar");
		click(find, "Search");
		// The search joins the typed name, the chosen department's id and the centre's name; e.g.
		// Omar, item 1 (id 3) and Sharjah give Omar|3|Sharjah's full name.
		HttpUrl sent = nextRequest("findDoctor").getRequestUrl();
		assertEquals("Omar|3|Al Zahra Hospital Sharjah", sent.queryParameter("name") + "|"
				+ sent.queryParameter("depid") + "|" + sent.queryParameter("hospital"));
		// Find Doctor reuses DoctorList, which then shows a different header than when opened from
		// Request appointment.
		DoctorList list = start(DoctorList.class, nextStarted());
		assertEquals("Find Doctor", text(root(list), R.id.hp2, R.id.htext));
	}

	@Test
	public void findDoctorOfflineSaysNoInternet() throws Exception {
		replies.put("findDepartment", ok("{'id':'1','name':'Cardiology'}"));
		FindDoctor find = findDoctor();
		nextRequest("findDepartment");
		settle();
		// The connection goes off only after departments have loaded, so both the centre change
		// and the search meet the offline check.
		network(false);
		touch(find.findViewById(R.id.selecthospital));
		shadowOf(alert()).clickOnItem(0);
		settle();
		assertEquals("No Internet Connectivity", ShadowToast.getTextOfLatestToast());
		// Clearing the first toast makes the next assertion prove that Search raised its own.
		ShadowToast.reset();
		click(find, "Search");
		settle();
		assertEquals("No Internet Connectivity", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(model).getNextStartedActivity());
	}

	@Test
	public void pickingAnotherCentreRefreshesDepartmentsAndSuggestions() throws Exception {
		replies.put("findDepartment", ok("{'id':'1','name':'Cardiology'}"));
		FindDoctor find = findDoctor();
		nextRequest("findDepartment");
		settle();
		touch(find.findViewById(R.id.selectdepartment));
		shadowOf(alert()).clickOnItem(0);
		// A new department reply for the centre about to be picked; a centre change must fetch
		// departments again.
		replies.put("findDepartment", ok("{'id':'2','name':'Paediatrics'}"));
		touch(find.findViewById(R.id.selecthospital));
		shadowOf(alert()).clickOnItem(0);
		// Item 0 of the centre picker is the other centre, sent as hospid 115.
		assertEquals("115", nextRequest("findDepartment").getRequestUrl().queryParameter("hospid"));
		settle();
		// The department chosen for the old centre is cleared after the switch.
		assertEquals("", field(find, R.id.selectdepartment));
		// The suggestions now list the new centre's two doctors.
		assertEquals("[Dr. Sarah Haddad, Dr. Layla Mansour]",
				items(((AutoCompleteTextView) find.findViewById(R.id.selectdoc)).getAdapter()));
		touch(find.findViewById(R.id.selectdepartment));
		assertEquals("[Paediatrics]", Arrays.toString(shadowOf(alert()).getItems()));
	}

	@Test
	public void withoutCentreAllDepartmentsAndNothingFoundClearsTheFields() throws Exception {
		// With the centre list failing, the centre field stays empty and departments come from
		// allDepartments instead.
		replies.put("findHospital", fail("No hospitals found"));
		replies.put("allDepartments", ok("{'id':'1','name':'Cardiology'},{'id':'4','name':'Dermatology'}"));
		replies.put("findDoctor", fail("No doctors found"));
		FindDoctor find = findDoctor();
		settle();
		assertEquals("", field(find, R.id.selecthospital));
		touch(find.findViewById(R.id.selectdepartment));
		// The all-departments request goes out only when the department field is touched.
		nextRequest("allDepartments");
		settle();
		assertEquals("[Cardiology, Dermatology]", Arrays.toString(shadowOf(alert()).getItems()));
		shadowOf(alert()).clickOnItem(1);
		((TextView) find.findViewById(R.id.selectdoc)).setText("Nobody");
		click(find, "Search");
		HttpUrl sent = nextRequest("findDoctor").getRequestUrl();
		// Item 1 has id 4 and no centre is set, so the hospital parameter is empty and the joined
		// string is 4|.
		assertEquals("4|", sent.queryParameter("depid") + "|" + sent.queryParameter("hospital"));
		settle();
		assertEquals("No doctors found", message(alert()));
		// After the failure dialog the name and department fields are both emptied; joining them
		// checks both at once.
		assertEquals("", field(find, R.id.selectdoc) + field(find, R.id.selectdepartment));
	}

	@Test
	public void doctorListFiltersByDepartmentAndOpensTheChosenDoctor() throws Exception {
		replies.put("departmentNames", ok("{'name':'Cardiology'},{'name':'Paediatrics'},{'name':'Orthopaedics'}"));
		// slow holds this reply back, so the picker can be touched before the names arrive.
		slow.add("departmentNames");
		DoctorList list = doctorList();
		// Touched before the names are in, the picker is built again once they are.
		touch(list.findViewById(R.id.hosplist));
		// The early picker is closed so the rebuilt one becomes the latest dialog.
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		assertEquals("112", nextRequest("departmentNames").getRequestUrl().queryParameter("hospid"));
		settle();
		// countIcon in the header counts the doctors listed: two before any filter.
		assertEquals("2", text(root(list), R.id.hp2, R.id.countIcon));
		touch(list.findViewById(R.id.hosplist));
		assertEquals("[Cardiology, Paediatrics, Orthopaedics]", Arrays.toString(shadowOf(alert()).getItems()));
		// Choosing the second department leaves one doctor, counted as 1 and shown in row 0.
		shadowOf(alert()).clickOnItem(1);
		assertEquals("1", text(root(list), R.id.hp2, R.id.countIcon));
		assertEquals("Dr. Layla Mansour", row(list, 0));
		clickRow(list, 0);
		Intent profile = nextStarted();
		assertEquals(DoctorProfile.class.getName(), profile.getComponent().getClassName());
		// The profile intent carries the doctor's details as string extras, joined here in key
		// order; DrEduflag is N for this doctor.
		assertEquals("3|Children|layla@x.example|0503|MBBS|N|115|Paediatrics", extras(profile,
				"DrId", "DrInfo", "DrEmail", "DrContact", "DrEdu", "DrEduflag", "DrCId", "DrDept"));
	}

	@Test
	public void emptyDepartmentSaysNoDoctorFound() throws Exception {
		replies.put("departmentNames", ok("{'name':'Cardiology'},{'name':'Orthopaedics'}"));
		DoctorList list = doctorList();
		nextRequest("departmentNames");
		settle();
		touch(list.findViewById(R.id.hosplist));
		// The second department has no doctors, so filtering by it opens a dialog and the count
		// drops to 0.
		shadowOf(alert()).clickOnItem(1);
		AlertDialog none = alert();
		assertEquals("No doctor found", message(none));
		assertEquals("0", text(root(list), R.id.hp2, R.id.countIcon));
		press(none);
		// Confirming that dialog also clears the department field.
		assertEquals("", field(list, R.id.hosplist));
	}

	@Test
	public void signedInProfileBooksAnAppointment() throws Exception {
		// A stored login user id makes Request Appointment go straight to booking instead of
		// Signin.
		new AppUtils(model).setLoginuserid("7");
		replies.put("appointment", status("1", "Your appointment request has been sent"));
		DoctorProfile profile = profile(0);
		assertEquals("Dr. Sarah Haddad|MD, FRCP|Cardiology|Al Zahra Hospital Dubai|Email: sarah@x.example",
				field(profile, R.id.txtName) + "|" + field(profile, R.id.txtqlfcn) + "|" + field(profile, R.id.txtdept)
						+ "|" + field(profile, R.id.txtClinicname) + "|" + field(profile, R.id.txtEmail));
		click(profile, "Request Appointment");
		// The booking screen is launched from the intent the profile started.
		FixAnAppoitment book = start(FixAnAppoitment.class, nextStarted());
		assertEquals("Dr. Sarah Haddad", field(book, R.id.doctorname));
		((TextView) book.findViewById(R.id.date)).setText("2016-05-02");
		((TextView) book.findViewById(R.id.time)).setText("10:30");
		((TextView) book.findViewById(R.id.note)).setText("Check-up");
		click(book, "Send");
		// The POST form holds the stored user id, the doctor and clinic ids passed from the
		// profile, and the three typed fields.
		assertEquals("7|1|115|2016-05-02|10:30|Check-up",
				form(nextRequest("appointment"), "userid", "doctorid", "clinicid", "date", "time", "note"));
		settle();
		AlertDialog done = alert();
		assertEquals("Your appointment request has been sent", message(done));
		press(done);
		// A reply with status 1 finishes the booking screen once its message is confirmed.
		assertTrue(book.isFinishing());
	}

	@Test
	public void profileWithoutFlagsShowsEducationAndHidesDepartment() throws Exception {
		// depflag N hides the department line, and the qualification field shows the doctor's
		// education, MBBS here.
		replies.put("info", ok("{'cliniclisting':'Y','pharmacylisting':'Y','docaddress':'N','depflag':'N'}"));
		DoctorProfile profile = profile(1);
		assertEquals("MBBS", field(profile, R.id.txtqlfcn));
		assertEquals(View.INVISIBLE, profile.findViewById(R.id.txtdept).getVisibility());
	}

	@Test
	public void signedOutRequestSignsInThenBooksThatDoctor() throws Exception {
		replies.put("signin", ok("{'userid':'7','name':'Demo User','email':'user@mail.example','phone':'050'}"));
		DoctorProfile profile = profile(1);
		click(profile, "Request Appointment");
		// With no stored user id the app toasts and starts Signin instead of booking.
		assertEquals("You must login to perform this action.", ShadowToast.getTextOfLatestToast());
		Intent in = nextStarted();
		assertEquals(Signin.class.getName(), in.getComponent().getClassName());
		Signin signin = start(Signin.class, in);
		((TextView) signin.findViewById(R.id.email)).setText("user@mail.example");
		((TextView) signin.findViewById(R.id.password)).setText("secret123");
		click(signin, "Sign In");
		assertEquals("user@mail.example|secret123", form(nextRequest("signin"), "email", "password"));
		// After a good sign-in, Signin itself starts booking for the same doctor, stores the
		// returned user id and finishes.
		Intent book = nextStarted();
		assertEquals(FixAnAppoitment.class.getName(), book.getComponent().getClassName());
		assertEquals("3|115|Dr. Layla Mansour", extras(book, "DrId", "DrCId", "DrName"));
		assertEquals("7", new AppUtils(model).getLoginuserid());
		assertTrue(signin.isFinishing());
	}

	@Test
	public void appointmentNeedsDateAndTimeAndStaysOnRefusal() throws Exception {
		new AppUtils(model).setLoginuserid("7");
		replies.put("appointment", fail("Unknown doctor"));
		click(profile(0), "Request Appointment");
		FixAnAppoitment book = start(FixAnAppoitment.class, nextStarted());
		click(book, "Send");
		// The date is checked before the time, each with its own toast.
		assertEquals("Please enter a date", ShadowToast.getTextOfLatestToast());
		((TextView) book.findViewById(R.id.date)).setText("2016-05-02");
		click(book, "Send");
		assertEquals("Please enter a time", ShadowToast.getTextOfLatestToast());
		settle();
		// Neither empty field let an appointment request leave the app.
		assertFalse(sent("appointment"));
		((TextView) book.findViewById(R.id.time)).setText("10:30");
		click(book, "Send");
		settle();
		AlertDialog refused = alert();
		assertEquals("Unknown doctor", message(refused));
		press(refused);
		// A refusal shows the server's message and leaves the screen open.
		assertFalse(book.isFinishing());
		// With the server shut down the next send cannot connect, which the app reports as no
		// connectivity.
		server.shutdown();
		click(book, "Send");
		settle();
		assertEquals("No Internet Connectivity", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void footerSettingsSignedOutOpensSigninWhichChecksItsFields() throws Exception {
		replies.put("signin", fail("Invalid email or password"));
		Signin signin = start(Signin.class, settingsFromDashboard());
		click(signin, "Sign In");
		// Email is checked before password, and neither empty field sends a request.
		assertEquals("Please enter email", ShadowToast.getTextOfLatestToast());
		((TextView) signin.findViewById(R.id.email)).setText("user@mail.example");
		click(signin, "Sign In");
		assertEquals("Please enter password", ShadowToast.getTextOfLatestToast());
		settle();
		assertFalse(sent("signin"));
		((TextView) signin.findViewById(R.id.password)).setText("wrong");
		click(signin, "Sign In");
		settle();
		assertEquals("Invalid email or password", message(alert()));
		// A refused sign-in stores no user id and keeps Signin open.
		assertEquals("", new AppUtils(model).getLoginuserid());
		assertFalse(signin.isFinishing());
	}

	@Test
	public void footerSettingsSignedInEditsTheProfile() throws Exception {
		new AppUtils(model).setLoginuserid("7");
		replies.put("profile", ok("{'userid':'7','name':'Demo User','email':'user@mail.example','phone':'050'}"));
		replies.put("saveProfile", status("1", "Profile saved"));
		Intent in = settingsFromDashboard();
		// With a stored user id, settings opens EditProfile rather than Signin.
		assertEquals(EditProfile.class.getName(), in.getComponent().getClassName());
		EditProfile edit = start(EditProfile.class, in);
		assertEquals("7", nextRequest("profile").getRequestUrl().queryParameter("userid"));
		settle();
		assertEquals("Demo User|user@mail.example|050",
				field(edit, R.id.name) + "|" + field(edit, R.id.email) + "|" + field(edit, R.id.phone));
		((TextView) edit.findViewById(R.id.name)).setText("Amal Farouk");
		click(edit, "Save");
		// Only the name was edited; email and phone go back as they were loaded.
		assertEquals("7|Amal Farouk|user@mail.example|050",
				form(nextRequest("saveProfile"), "userid", "name", "email", "phone"));
		settle();
		assertEquals("Profile saved", ShadowToast.getTextOfLatestToast());
	}

	/* ---------- the ways in, and what a user reads ---------- */

	/** The app from its start: SplashNew's second centre (Sharjah), then Dashboard. */
	private Dashboard home() {
		SplashNew splash = start(SplashNew.class, new Intent(Intent.ACTION_MAIN));
		// The splash's button is pressed only once model.doclistflag turns true.
		waitFor(() -> model.doclistflag);
		splash.findViewById(R.id.button2).performClick();
		return start(Dashboard.class, nextStarted());
	}

	/** Dashboard's "Request appointment". */
	private DoctorList doctorList() {
		home().findViewById(R.id.fixapp).performClick();
		return start(DoctorList.class, nextStarted());
	}

	/**
	 * Opens the profile of the doctor in the given row of the Request appointment list.
	 */
	private DoctorProfile profile(int row) throws Exception {
		DoctorList list = doctorList();
		clickRow(list, row);
		return start(DoctorProfile.class, nextStarted());
	}

	private FindDoctor findDoctor() {
		home().findViewById(R.id.finddocs).performClick();
		return start(FindDoctor.class, nextStarted());
	}

	private Intent settingsFromDashboard() {
		home().findViewById(R.id.fDash).findViewById(R.id.settings).performClick();
		// Returns the Intent rather than a screen, because whether it targets Signin or
		// EditProfile depends on the stored user id.
		return nextStarted();
	}

	private static void press(AlertDialog dialog) {
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the dialog's click handler and anything it posts before the
		// test reads the result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Whether the app has sent a request with this action since the last nextRequest. */
	private boolean sent(String action) {
		for (RecordedRequest r : requests) {
			// Matches on the URL's action query parameter, so only requests that carry an action
			// there are found.
			if (action.equals(r.getRequestUrl().queryParameter("action"))) {
				return true;
			}
		}
		return false;
	}

	private static String status(String status, String message) {
		// The status reply JSON; e.g. status("1", "Done") gives
		// {"status":"1","message":"Done","data":[]}.
		return "{\"status\":\"" + status + "\",\"message\":\"" + message + "\",\"data\":[]}";
	}

	private static View root(Activity a) {
		return a.getWindow().getDecorView();
	}

	private static void click(Activity a, String label) {
		ArrayList<View> found = new ArrayList<>();
		// findViewsWithText matches views whose text contains the label, ignoring case, so
		// non-button matches are skipped below.
		root(a).findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
		for (View v : found) {
			if (v instanceof Button) {
				v.performClick();
				return;
			}
		}
		// No Button among the matches fails the test instead of clicking nothing.
		throw new AssertionError("no button " + label);
	}

	private static String field(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String row(DoctorList list, int position) {
		ListView lv = (ListView) list.findViewById(R.id.docList);
		// Has the adapter build the row afresh, with no recycled view, so any position can be read
		// whether or not it is on screen.
		return ((TextView) lv.getAdapter().getView(position, null, lv).findViewById(R.id.drname)).getText().toString();
	}

	private static void clickRow(DoctorList list, int position) {
		ListView lv = (ListView) list.findViewById(R.id.docList);
		// Runs the list's item listener as a tap on that row, passing the position as the id too.
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
	}

	private static String items(Adapter adapter) {
		ArrayList<Object> all = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			all.add(adapter.getItem(i));
		}
		// Gives a bracketed list in adapter order, e.g. [A, B], the same shape as Arrays.toString
		// on picker items.
		return all.toString();
	}

	private static String extras(Intent intent, String... keys) {
		StringBuilder sb = new StringBuilder();
		for (String k : keys) {
			// getStringExtra gives null for an absent key, which is appended as the text null.
			sb.append(sb.length() > 0 ? "|" : "").append(intent.getStringExtra(k));
		}
		return sb.toString();
	}

	/** The form values of a POST. */
	private static String form(RecordedRequest r, String... keys) {
		// Prefixing the URL-encoded body with a dummy URL lets HttpUrl decode each value; e.g. a
		// body of userid=7&name=A gives 7 for userid, and an absent key gives null.
		HttpUrl body = HttpUrl.parse("http://form/?" + r.getBody().readUtf8());
		StringBuilder sb = new StringBuilder();
		for (String k : keys) {
			sb.append(sb.length() > 0 ? "|" : "").append(body.queryParameter(k));
		}
		return sb.toString();
	}
}
