/*
 * Tests the content screens opened from Dashboard (specialities, facilities, insurance, news,
 * about us, gallery, info and offers) and the task that loads the centre list. Each test sets the
 * action's reply and opens the screen through the app's own button and intent. It then checks the
 * hospid sent, the rows drawn and the detail screen a tap opens. It also checks what the screen
 * shows on an empty reply, a status 0 reply or no network. Centres are picked through the picker
 * dialog, so index 1 is id 112 and index 2 is id 114 of CENTRES.
 */
package com.tormenex.alzahra;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Specialities, facilities, insurance, news, about us, gallery, info, offers. */
public class ContentTest extends AppTestBase {

	/** Taps the button and starts the screen the app opens with it. */
	private <T extends Activity> T open(View button, Class<T> screen) {
		// performClick runs the button's listener, which starts the next screen; next then builds
		// that screen from the intent the app sent.
		button.performClick();
		return next(screen);
	}

	/** Starts Dashboard and opens the screen of its button. */
	private <T extends Activity> T open(int dashButton, Class<T> screen) {
		return open(start(Dashboard.class, new Intent()).findViewById(dashButton), screen);
	}

	private <T extends Activity> T next(Class<T> screen) {
		Intent next = nextStarted();
		// Fails at once when the tap opened a different screen from the one the test expects.
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return start(screen, next);
	}

	/** Row i of the list as its adapter draws it, once the screen has set one. */
	private static View row(AbsListView list, int i) {
		waitFor(() -> list.getAdapter() != null);
		// A fresh view with no convertView, so the adapter draws row i whether or not the list has
		// laid it out.
		return list.getAdapter().getView(i, null, list);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The message of the alert a task shows when it ends (not its "Loading..." dialog). */
	private static String shownMessage() {
		waitFor(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			// ProgressDialog is also an AlertDialog, so it is excluded here. isShowing excludes a
			// dismissed alert, which is why tests dismiss one alert before waiting for the next.
			return d != null && !(d instanceof ProgressDialog) && d.isShowing() && shadowOf(d).getMessage() != null;
		});
		return message(ShadowAlertDialog.getLatestAlertDialog());
	}

	/** Picks centre i in the picker the field opens. */
	private static void pick(View field, int i) {
		// The tap opens the centre picker as an alert with items, and clickOnItem chooses by
		// index, so 1 picks the second centre, id 112.
		touch(field);
		shadowOf(alert()).clickOnItem(i);
	}

	private String img(String name) {
		// Images are served by the mock server, so their fetches show up in requests under /img/.
		return server.url("/img/" + name).toString();
	}

	/** Waits until the server got a request (the looper runs meanwhile: the app's tasks chain there). */
	private void received(java.util.function.Predicate<RecordedRequest> request) {
		// Scans without removing, unlike nextRequest, so an image request can still be found after
		// other waits.
		waitFor(() -> requests.stream().anyMatch(request));
	}

	/** Waits for the image to reach the view, after the server got its request. */
	private void shows(ImageView view, String name) {
		received(r -> r.getPath().equals("/img/" + name));
		// Picasso sets the drawable on the main thread some time after the fetch, so a server
		// request alone is not enough.
		waitFor(() -> view.getDrawable() != null);
	}

	private String hospid(String action) throws Exception {
		// Consumes queued requests up to the first one with this action.
		return nextRequest(action).getRequestUrl().queryParameter("hospid");
	}

	@Test
	public void specialitiesListTheCurrentCentresDepartments() throws Exception {
		// Index 1 makes the second centre current, so the request must carry 112 and the picker
		// field shows that centre's name.
		model.currentHospital = 1;
		replies.put("findDepartment", ok("{'id':'1','name':'Cardiology','description':'<p>Heart care</p>'},"
				+ "{'id':'3','name':'Orthopaedics','description':'<p>Bones and joints</p>'}"));
		Department deps = open(R.id.specialities, Department.class);
		assertEquals("112", hospid("findDepartment"));
		ListView list = deps.findViewById(R.id.insurancList);
		View second = row(list, 1);
		assertEquals("Orthopaedics", text(second, R.id.facrowname));
		assertEquals("Al Zahra Hospital Sharjah", text(deps.getWindow().getDecorView(), R.id.hosplist));
		// Tapping row 1 passes its name and description on; the detail screen loads the
		// description into a WebView inside a body element.
		list.performItemClick(second, 1, 1);
		DepartmentDetail detail = next(DepartmentDetail.class);
		assertEquals("Orthopaedics", text(detail.getWindow().getDecorView(), R.id.offername));
		WebView page = detail.findViewById(R.id.offerdesc);
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("<body>\n<p>Bones and joints</p>"));
	}

	@Test
	public void specialitiesWithoutReplyListNone() throws Exception {
		// With an empty body the screen shows a toast and never sets an adapter.
		replies.put("findDepartment", "");
		Department deps = open(R.id.specialities, Department.class);
		nextRequest("findDepartment");
		waitFor(() -> ShadowToast.shownToastCount() > 0);
		assertEquals(null, ((ListView) deps.findViewById(R.id.insurancList)).getAdapter());
	}

	@Test
	public void facilityRowOpensItsDetail() throws Exception {
		replies.put("facility", ok("{'id':'1','name':'Emergency Room','description':'Open 24 hours','image':'" + img("f1.png")
				+ "','fee':'AED 300'},{'id':'2','name':'MRI Scanner','description':'Same-day reports','image':'"
				+ img("f2.png") + "','fee':'AED 1500'}"));
		Facilities screen = open(R.id.facilities, Facilities.class);
		// No centre was chosen, so the first centre, 115, is current.
		assertEquals("115", hospid("facility"));
		ListView list = screen.findViewById(R.id.facList);
		View second = row(list, 1);
		assertEquals("MRI Scanner", text(second, R.id.facrowname));
		list.performItemClick(second, 1, 1);
		FacilityDetail detail = next(FacilityDetail.class);
		View root = detail.getWindow().getDecorView();
		assertEquals("MRI Scanner", text(root, R.id.offername));
		assertEquals("Same-day reports", text(root, R.id.offerdesc));
		// The detail screen loads the image of the tapped row, f2.png, not the image of the first
		// row.
		shows(detail.findViewById(R.id.facImage), "f2.png");
	}

	@Test
	public void noFacilitiesSaysSo() {
		replies.put("facility", "");
		Facilities screen = open(R.id.facilities, Facilities.class);
		// An empty reply and a status 0 reply give the same fixed message, unlike insurance and
		// news, which show the server's text.
		assertEquals("No Facilities Found", shownMessage());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		replies.put("facility", fail("No facilities for this centre"));
		// Picking centre 112 sends a new facility request that gets the status 0 reply; afterwards
		// the list is hidden with GONE.
		pick(screen.findViewById(R.id.hosplist), 1);
		assertEquals("No Facilities Found", shownMessage());
		assertEquals(View.GONE, screen.findViewById(R.id.facList).getVisibility());
	}

	@Test
	public void insuranceRowOpensItsDetail() {
		replies.put("insurance", ok("{'id':'1','company':'Gulf Health','contact':'04 555 2001','remarks':'Direct billing'},"
				+ "{'id':'2','company':'Emirates Care','contact':'04 555 2002','remarks':'Outpatient only'}"));
		Insurance screen = open(R.id.insurance, Insurance.class);
		View second = row(screen.findViewById(R.id.insurancList), 1);
		assertEquals("Emirates Care", text(second, R.id.insrowcompany));
		assertEquals("04 555 2002", text(second, R.id.insrowcontact));
		// The tap goes to the row view itself, which opens the detail with company, contact and
		// remarks.
		second.performClick();
		View root = next(InsuranceDetail.class).getWindow().getDecorView();
		assertEquals("Emirates Care", text(root, R.id.offername));
		assertEquals("04 555 2002", text(root, R.id.contactNumber));
		assertEquals("Outpatient only", text(root, R.id.offerdesc));
	}

	@Test
	public void pickingAnotherCentreAsksForItsInsuranceAndShowsTheServersMessage() throws Exception {
		replies.put("insurance", ok("{'id':'1','company':'Gulf Health','contact':'04 555 2001','remarks':'Direct billing'}"));
		Insurance screen = open(R.id.insurance, Insurance.class);
		assertEquals("115", hospid("insurance"));
		ListView list = screen.findViewById(R.id.insurancList);
		// Waits for the first load before the network goes off, so the offline toast can only come
		// from the pick.
		row(list, 0);
		network(false);
		// Offline, picking centre 114 ends in the connectivity toast.
		pick(screen.findViewById(R.id.hosplist), 2);
		waitFor(() -> "No Internet Connectivity".equals(ShadowToast.getTextOfLatestToast()));
		network(true);
		replies.put("insurance", fail("No insurance companies for this centre"));
		// Back online, centre 112 gets a status 0 reply; the screen shows the server's own message
		// and hides the list with GONE.
		pick(screen.findViewById(R.id.hosplist), 1);
		assertEquals("112", hospid("insurance"));
		assertEquals("No insurance companies for this centre", shownMessage());
		assertEquals(View.GONE, list.getVisibility());
	}

	@Test
	public void newsRowOpensItsDescription() throws Exception {
		replies.put("news", ok("{'id':'1','head':'Cardiac lab opens','news':'A second lab','image':'" + img("n1.png") + "'},"
				+ "{'id':'2','head':'Free screening','news':'Every Friday morning','image':'" + img("n2.png") + "'}"));
		News screen = open(R.id.news, News.class);
		assertEquals("115", hospid("news"));
		View second = row(screen.findViewById(R.id.newsList), 1);
		assertEquals("Free screening", text(second, R.id.newsrowhead));
		second.performClick();
		NewsDescription news = next(NewsDescription.class);
		View root = news.getWindow().getDecorView();
		assertEquals("Free screening", text(root, R.id.newsnamee));
		assertEquals("Every Friday morning", text(root, R.id.newsdesc));
		ImageView image = news.findViewById(R.id.newsimage);
		// The detail image comes from the tapped row, n2.png; the test only checks that a drawable
		// appears.
		waitFor(() -> image.getDrawable() != null);
	}

	@Test
	public void noNewsShowsTheServersMessage() {
		replies.put("news", fail("No news for this centre"));
		News screen = open(R.id.news, News.class);
		assertEquals("No news for this centre", shownMessage());
		// News hides its list with INVISIBLE, not with GONE as facilities and insurance do.
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.newsList).getVisibility());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		network(false);
		pick(screen.findViewById(R.id.hosplist), 1);
		waitFor(() -> "No Internet Connectivity".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aboutUsShowsTheCentrePhotoOnlyWhenFlagged() throws Exception {
		replies.put("aboutHospital", ok("{'hospid':'115','description':'Dubai since 1981','photo':'" + img("a1.png")
				+ "','imageshow':'Y'}"));
		AboutUs about = open(R.id.aboutus, AboutUs.class);
		assertEquals("115", hospid("aboutHospital"));
		TextView description = about.findViewById(R.id.AbtText1);
		ImageView photo = about.findViewById(R.id.hspimage);
		// imageshow is Y for 115, so the photo is loaded and shown.
		shows(photo, "a1.png");
		assertEquals("Dubai since 1981", description.getText().toString());
		replies.put("aboutHospital", ok("{'hospid':'112','description':'Sharjah since 1994','photo':'" + img("a2.png")
				+ "','imageshow':'N'}"));
		pick(about.findViewById(R.id.hospitallist), 1);
		assertEquals("112", hospid("aboutHospital"));
		waitFor(() -> description.getText().toString().equals("Sharjah since 1994"));
		// imageshow N for 112 hides the photo with GONE once the new description has arrived.
		assertEquals(View.GONE, photo.getVisibility());
		replies.put("aboutHospital", "");
		pick(about.findViewById(R.id.hospitallist), 2);
		// This screen reports an empty reply with "Network Error" rather than the "No Internet
		// Connectivity" toast.
		waitFor(() -> "Network Error".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The first image cannot load (nothing listens there), so a shown image is the second. */
	private String tour() {
		return ok("{'hospid':'115','image':'http://127.0.0.1:1/g1.png'},{'hospid':'115','image':'" + img("g2.png") + "'},"
				+ "{'hospid':'115','image':'" + img("v1.png") + "','video':'http://video.example/tour.mp4','name':'Hospital tour'}");
	}

	@Test
	public void galleryImageTapShowsItFullSize() throws Exception {
		replies.put("tour", tour());
		VirtualTour gallery = open(R.id.virtualtour, VirtualTour.class);
		assertEquals("115", hospid("tour"));
		GridView grid = gallery.findViewById(R.id.tourgridView);
		View second = row(grid, 1);
		// Only two grid cells: the third item has a video, so it is left out of the image grid.
		assertEquals(2, grid.getAdapter().getCount());
		grid.performItemClick(second, 1, 1);
		FullSizeImage full = next(FullSizeImage.class);
		Intent extras = full.getIntent();
		// The extras carry every image address of the grid in order, including the one that cannot
		// load, and the tapped index.
		assertEquals(Arrays.asList("http://127.0.0.1:1/g1.png", img("g2.png")), extras.getStringArrayListExtra("imageArray"));
		assertEquals(1, extras.getIntExtra("position", -1));
		ImageView image = full.findViewById(R.id.fullimage);
		waitFor(() -> image.getDrawable() != null);
	}

	@Test
	public void galleryVideoTabListsTheVideosOfThePickedCentre() throws Exception {
		replies.put("tour", tour());
		VirtualTour gallery = open(R.id.virtualtour, VirtualTour.class);
		row(gallery.findViewById(R.id.tourgridView), 0);
		gallery.findViewById(R.id.videoButton).performClick();
		GridView videos = gallery.findViewById(R.id.videogridView);
		View video = row(videos, 0);
		assertEquals(1, videos.getAdapter().getCount());
		assertEquals("Hospital tour", text(video, R.id.videorowname));
		video.performClick();
		Intent play = nextStarted();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		// A video tap passes the video address, with ACTION_VIEW, to whatever app can show it.
		assertEquals(Uri.parse("http://video.example/tour.mp4"), play.getData());
		// Clearing drops the requests seen so far, so hospid reads the request made by this pick.
		requests.clear();
		// hosplist1 is the picker of the video tab.
		pick(gallery.findViewById(R.id.hosplist1), 1);
		assertEquals("112", hospid("tour"));
	}

	@Test
	public void galleryTabsKeepTheirOwnCentre() throws Exception {
		replies.put("tour", tour());
		VirtualTour gallery = open(R.id.virtualtour, VirtualTour.class);
		GridView grid = gallery.findViewById(R.id.tourgridView);
		row(grid, 0);
		gallery.findViewById(R.id.videoButton).performClick();
		GridView videos = gallery.findViewById(R.id.videogridView);
		row(videos, 0);
		replies.put("tour", ok("{'hospid':'112','image':'" + img("s1.png") + "'},"
				+ "{'hospid':'112','image':'" + img("v2.png") + "','video':'http://video.example/s.mp4','name':'Sharjah tour'}"));
		pick(gallery.findViewById(R.id.hosplist1), 1);
		// The row is redrawn on each pass until the video tab shows the new centre's video.
		waitFor(() -> text(row(videos, 0), R.id.videorowname).equals("Sharjah tour"));
		replies.put("tour", fail("No gallery items for this centre"));
		pick(gallery.findViewById(R.id.hosplist1), 2);
		// A status 0 reply on the video tab shows "No results found", not the server's text.
		assertEquals("No results found", shownMessage());
		gallery.findViewById(R.id.imageButton).performClick();
		// Back on the image tab, the grid still shows the first centre's two images, because that
		// tab's own picker was never used.
		assertEquals(View.VISIBLE, grid.getVisibility());
		grid.performItemClick(row(grid, 1), 1, 1);
		assertEquals(Arrays.asList("http://127.0.0.1:1/g1.png", img("g2.png")),
				nextStarted().getStringArrayListExtra("imageArray"));
	}

	@Test
	public void galleryWithoutItemsSaysNoResults() {
		replies.put("tour", tour());
		VirtualTour gallery = open(R.id.virtualtour, VirtualTour.class);
		GridView grid = gallery.findViewById(R.id.tourgridView);
		row(grid, 0);
		replies.put("tour", "");
		// hosplist2 is the picker of the image tab; an empty reply for it shows the message and
		// hides the grid with INVISIBLE.
		pick(gallery.findViewById(R.id.hosplist2), 1);
		assertEquals("No results found", shownMessage());
		assertEquals(View.INVISIBLE, grid.getVisibility());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		network(false);
		pick(gallery.findViewById(R.id.hosplist2), 2);
		waitFor(() -> "No Internet Connectivity".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void infoShowsTheInfoImageAndSharesTheApp() throws Exception {
		replies.put("info", ok("{'cliniclisting':'Y','pharmacylisting':'Y','infoimage':'" + img("info.png") + "'}"));
		Dashboard home = start(Dashboard.class, new Intent());
		// Dashboard's info request fills model.infoimage, and the test waits for it before opening
		// Info from the footer.
		waitFor(() -> model.infoimage.length() > 0);
		Info info = open(home.findViewById(R.id.fDash).findViewById(R.id.info), Info.class);
		shows(info.findViewById(R.id.image), "info.png");
		info.findViewById(R.id.hp3).findViewById(R.id.shareButton).performClick();
		Intent chooser = nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the actual share intent in EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)
				.endsWith("Download From : https://play.google.com/store/apps/details?id=com.tormenex.alzahra"));
	}

	@Test
	public void offerDetailsShowsTheOfferOfItsExtras() throws Exception {
		OfferDetails offer = start(OfferDetails.class, new Intent(model, OfferDetails.class).putExtra("OfferId", "7")
				.putExtra("OfferTitle", "Free check-up").putExtra("OfferDes", "All of March").putExtra("OfferImg", img("o7.png")));
		View root = offer.getWindow().getDecorView();
		// The header title is set by the screen; the name, description and image come from the
		// OfferTitle, OfferDes and OfferImg extras.
		assertEquals("Offers", text(root, R.id.hp2, R.id.htext));
		assertEquals("Free check-up", text(root, R.id.offername));
		assertEquals("All of March", text(root, R.id.offerdesc));
		shows(offer.findViewById(R.id.facImage), "o7.png");
	}

	@Test
	public void asyncHospDetailsLoadsTheCentresIntoModel() throws Exception {
		// Runs the list load directly, without a screen; the test waits on the model's
		// HospitalFetched flag before reading the arrays.
		new AsyncHospDetails(model).execute();
		waitFor(() -> model.HospitalFetched);
		nextRequest("clinicList");
		// The arrays follow the server's order, so index 1 holds the second centre's name,
		// emergency number and imageshow flag.
		assertArrayEquals(new String[] { "115", "112", "114" }, model.hospitalDetails.hpid);
		assertEquals("Al Zahra Hospital Sharjah", model.hospitalDetails.clincname[1]);
		assertEquals("06999", model.hospitalDetails.emergncyno[1]);
		assertEquals("Street 1", model.hospitalDetails.address2[0]);
		assertEquals("N", model.hospitalDetails.hpimageshow[1]);
	}
}
