package com.tormenex.alzahra;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class StartTest extends AppTestBase {

	@Test
	public void splashLoadsCentresAndOpensDashboard() throws Exception {
		SplashNew splash = start(SplashNew.class, new Intent(Intent.ACTION_MAIN));
		waitFor(() -> model.doclistflag);
		assertEquals("115", model.hospitalDetails.hpid[0]);
		assertEquals("Dr. Omar Khalil", model.hospitalDetails.docnamelist[1]);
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
		ConnectivityManager cm = (ConnectivityManager) model.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		start(SplashNew.class, new Intent(Intent.ACTION_MAIN));
		assertEquals("No Internet Connection", message((AlertDialog) ShadowDialog.getShownDialogs().get(0)));
		assertEquals("Please connect to working Internet connection", message(alert()));
	}
}
