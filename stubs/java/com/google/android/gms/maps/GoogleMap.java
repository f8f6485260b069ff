// Stand-in for Google Maps (not served in the form the code calls): keeps the camera target, the
// zoom and the markers, and shows the map state as text in its fragment's TextView, e.g.
// "Map centre 25.1,55.2 zoom 15.0" then a line "Marker Clinic at 25.1,55.2" per marker.
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public final class GoogleMap {
	public static final int MAP_TYPE_NORMAL = 1;

	private final TextView view;
	private LatLng target;
	private float zoom;
	private String markers = "";

	GoogleMap(TextView view) {
		this.view = view;
		show();
	}

	/**
	 * The type is ignored here, while the real map switches its tile style.
	 */
	public void setMapType(int type) {
	}

	public void clear() {
		markers = "";
		show();
	}

	public void moveCamera(CameraUpdate update) {
		if (update.target != null)
			target = update.target;
		if (update.zoom != null)
			zoom = update.zoom;
		show();
	}

	// No animation: the camera moves at once.
	public void animateCamera(CameraUpdate update) {
		moveCamera(update);
	}

	/**
	 * Returns nothing here, unlike the real addMarker, which returns the added Marker.
	 */
	public void addMarker(MarkerOptions options) {
		markers += "\nMarker " + options.getTitle() + " at " + text(options.getPosition());
		show();
	}

	private static String text(LatLng p) {
		return p == null ? "none" : p.latitude + "," + p.longitude;
	}

	private void show() {
		view.setText("Map centre " + text(target) + " zoom " + zoom + markers);
	}
}
