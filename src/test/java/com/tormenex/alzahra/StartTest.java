/*
 * Runs the app's first screens under Robolectric against canned server replies: SplashNew loading
 * centres and moving on to Dashboard, push registration through the GCM stubs, and Dashboard's
 * buttons and location listener. Replies are queued in replies by action, and sent requests are
 * read back with nextRequest. nextStarted hands out started activities one at a time, in the order
 * they were started. Background loads are awaited through flags on model, and the main looper is
 * idled wherever a broadcast must be delivered before the next check.
 */
package com.tormenex.alzahra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;

import com.google.android.gcm.GCMRegistrar;
import com.values.AppUtils;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowDialog;

public class StartTest extends AppTestBase {

	@Test
	public void splashLoadsCentresAndOpensDashboard() throws Exception {
		SplashNew splash = start(SplashNew.class, new Intent(Intent.ACTION_MAIN));
		// The centre and doctor load runs in the background, so reading hpid before doclistflag is
		// set would race it.
		waitFor(() -> model.doclistflag);
		assertEquals("115", model.hospitalDetails.hpid[0]);
		assertEquals("Dr. Omar Khalil", model.hospitalDetails.docnamelist[1]);
		// button1 picks the first centre, so currentHospital becomes 0 and hospid takes its id,
		// "115".
		splash.findViewById(R.id.button1).performClick();
		Intent dashboard = nextStarted();
		assertEquals(Dashboard.class.getName(), dashboard.getComponent().getClassName());
		assertEquals(0, model.currentHospital);
		assertEquals("115", model.hospid);
		Dashboard home = start(Dashboard.class, dashboard);
		assertEquals("Home", text(home.getWindow().getDecorView(), R.id.hDash, R.id.htext));
	}

	@Test
	public void offlineSplashSaysNoInternet() {
		network(false);
		start(SplashNew.class, new Intent(Intent.ACTION_MAIN));
		// Offline, two dialogs are expected: the first one shown carries "No Internet Connection",
		// and the one alert() returns asks for a working connection.
		assertEquals("No Internet Connection", message((AlertDialog) ShadowDialog.getShownDialogs().get(0)));
		assertEquals("Please connect to working Internet connection", message(alert()));
	}

	/** Runs the service the app's receiver started, as the device would. */
	private void runStartedService() {
		// Robolectric only records the stub receiver's startService, so the service is built and
		// run here. IntentService handles the intent on its worker thread and stops itself when
		// done, which is what waitFor awaits.
		Intent started = shadowOf(model).getNextStartedService();
		assertEquals(GCMIntentService.class.getName(), started.getComponent().getClassName());
		GCMIntentService service = Robolectric.buildService(GCMIntentService.class, started).create().get();
		service.onStartCommand(started, 0, 1);
		waitFor(() -> shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void pushRegistrationReachesServerAndMessagesReachSplash() throws Exception {
		replies.put("register", ok(""));
		start(SplashNew.class, new Intent(Intent.ACTION_MAIN));
		// Idling delivers the REGISTRATION broadcast from the stub's register() to the receiver,
		// which then records the service start.
		shadowOf(Looper.getMainLooper()).idle();
		runStartedService();
		// The id is a fresh random one from the stub, and the app must have stored the same value
		// in AppUtils.
		String regId = GCMRegistrar.getRegistrationId(model);
		assertEquals(regId, new AppUtils(model).getGCMId());
		RecordedRequest register = nextRequest("register");
		// The body is form-encoded, so the @ in the email arrives as %40.
		assertEquals("action=register&name=demo_user&email=user%40mail.example&regid=" + regId,
				register.getBody().readUtf8());
		assertTrue(GCMRegistrar.isRegisteredOnServer(model));

		// A later start with the id stored and confirmed registers no more.
		start(SplashNew.class, new Intent(Intent.ACTION_MAIN));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(model).getNextStartedService());

		// Imitates an incoming push: setPackage keeps the broadcast to this app's receivers, and
		// the message extra carries the text.
		model.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(model.getPackageName())
				.putExtra("message", "Clinic closed on Friday"));
		shadowOf(Looper.getMainLooper()).idle();
		runStartedService();
		shadowOf(Looper.getMainLooper()).idle();
		// SplashNew's receiver wakes the screen for the message and lets it go.
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void failedRegistrationIsTriedAgainOnNextStart() throws Exception {
		// With the server refusing, the id stays stored on the device but isRegisteredOnServer
		// stays false.
		replies.put("register", fail("Registration failed"));
		start(SplashNew.class, new Intent(Intent.ACTION_MAIN));
		shadowOf(Looper.getMainLooper()).idle();
		runStartedService();
		assertFalse(GCMRegistrar.isRegisteredOnServer(model));
		replies.put("register", ok(""));
		start(SplashNew.class, new Intent(Intent.ACTION_MAIN));
		String regid = GCMRegistrar.getRegistrationId(model);
		// The first nextRequest takes the failed request from the first start. The second is the
		// retry, sent with the stored id and without a new GCM round.
		nextRequest("register");
		assertTrue(nextRequest("register").getBody().readUtf8().endsWith("regid=" + regid));
		waitFor(() -> GCMRegistrar.isRegisteredOnServer(model));
	}

	@Test
	public void dashboardLoadsInfoAndLocationAndOpensEveryScreen() throws Exception {
		// A last known network location gives Dashboard coordinates at once; they come back as the
		// strings "25.2" and "55.3".
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(25.2);
		here.setLongitude(55.3);
		shadowOf((LocationManager) model.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
		Dashboard home = start(Dashboard.class, new Intent());
		waitFor(() -> model.listing);
		assertEquals("Y", model.address);
		assertEquals("Y", model.depflag);
		assertEquals("http://img.example/info.png", model.infoimage);
		assertEquals("25.2", model.m_currentLatitude);
		assertEquals("55.3", model.m_currentLongitude);

		// Buttons and screens pair by index, and each nextStarted takes one started intent, so
		// both arrays must keep the same order. Settings opens Signin here because no login user
		// id has been set yet.
		int[] buttons = { R.id.finddocs, R.id.specialities, R.id.news, R.id.virtualtour, R.id.insurance,
				R.id.aboutus, R.id.facilities, R.id.emergencycall, R.id.info, R.id.settings };
		Class<?>[] screens = { FindDoctor.class, Department.class, News.class, VirtualTour.class, Insurance.class,
				AboutUs.class, Facilities.class, EmergencyCall.class, Info.class, Signin.class };
		for (int i = 0; i < buttons.length; i++) {
			home.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
		}
		new AppUtils(model).setLoginuserid("1");
		home.findViewById(R.id.settings).performClick();
		assertEquals(EditProfile.class.getName(), nextStarted().getComponent().getClassName());
		home.findViewById(R.id.website).performClick();
		// The website button sends an intent whose data is the address from model.getURL().
		assertEquals(Uri.parse(model.getURL()), nextStarted().getData());

		home.findViewById(R.id.exit).performClick();
		assertEquals("Do you want to exit?", message(alert()));
	}

	@Test
	public void dashboardStopsLocationUpdatesWhenDestroyed() {
		LocationManager lm = (LocationManager) model.getSystemService(Context.LOCATION_SERVICE);
		// setup() takes the activity through create, start and resume, so its location listener is
		// registered before destroy is checked.
		ActivityController<Dashboard> home = Robolectric.buildActivity(Dashboard.class, new Intent()).setup();
		assertFalse(shadowOf(lm).getLocationUpdateListeners().isEmpty());
		home.destroy();
		assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
	}
}
