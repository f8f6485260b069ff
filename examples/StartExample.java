/*
 * Robolectric test that starts SplashNew with a main/launcher intent, waits until the application
 * object's doclistflag turns true or 20 seconds pass, then prints how many centre ids and doctor
 * names were loaded and the text of every visible TextView. Timing out does not fail the test; it
 * prints whatever has loaded by then.
 */
package com.tormenex.alzahra;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The host's part of a start: launches SplashNew as the launcher intent would, lets its loading
 * finish, and prints the texts the screen shows. Run through ./start.sh.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

	@Test
	public void start() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		SplashNew splash = Robolectric.buildActivity(SplashNew.class, launcher).setup().get();
		Model model = (Model) splash.getApplication();
		// Each pass runs the tasks queued on the paused main looper, so work that background
		// threads post back can finish, then sleeps 50 ms to give those threads time.
		for (long end = System.currentTimeMillis() + 20000; !model.doclistflag
				&& System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		System.out.println("SplashNew: centres loaded " + model.hospitalDetails.hpid.length
				+ ", doctor names " + model.hospitalDetails.docnamelist.length);
		print(splash.getWindow().getDecorView());
	}

	/**
	 * Walks the view tree depth first, parents before children; isShown is false if this view or
	 * any of its ancestors is hidden.
	 */
	private static void print(View view) {
		if (view instanceof TextView && view.isShown()) {
			System.out.println("SplashNew shows: " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
