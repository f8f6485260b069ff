/*
 * Reuses HospitalList's list and row tap for pharmacies, with its own title and link keys.
 */
package com.tormenex.alzahra;

import android.os.Bundle;

/**
 * HospitalList for the pharmacies Dashboard's search found; only the title and the bundle keys
 * of the social links differ.
 */
public class PharmacyList extends HospitalList {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, because HospitalList.onCreate reads title when it fills the
		// header.
		title = "Pharmacies Near Me";
		linkKeys = new String[] {"facebooklink", "twitterlink", "googlelink"};
		super.onCreate(savedInstanceState);
	}
}
