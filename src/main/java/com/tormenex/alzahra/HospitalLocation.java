/*
 * Shows a map fragment centred on one clinic, with a marker, built from string extras that
 * onCreate parses.
 */
package com.tormenex.alzahra;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Full-screen map of one clinic: centred on the latitude/longitude extras at zoom 15, with a
 * marker titled by the clinicname extra.
 */
public class HospitalLocation extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hospitallocation);
		Bundle bun = getIntent().getExtras();
		// Both extras must hold decimal numbers, since Double.parseDouble throws on any other
		// text.
		LatLng place = new LatLng(Double.parseDouble(bun.getString("latitude")),
				Double.parseDouble(bun.getString("longitude")));
		GoogleMap map = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		// The centre comes first and the zoom second: newLatLng keeps the current zoom and zoomTo
		// keeps the new centre, so together they show the place at level 15.
		map.moveCamera(CameraUpdateFactory.newLatLng(place));
		map.moveCamera(CameraUpdateFactory.zoomTo(15));
		map.addMarker(new MarkerOptions().position(place).title(bun.getString("clinicname")));
	}
}
