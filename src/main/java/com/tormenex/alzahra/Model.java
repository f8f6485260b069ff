/*
 * Serves as the Application object that keeps app-wide mutable state; activities reach it by
 * casting getApplicationContext() to Model. It holds the fetched hospital details, the index of
 * the current hospital, the selected hospital number per screen, and flags and strings for
 * location, social links and listings. The fields are public and unsynchronized, and they last as
 * long as the process.
 */
package com.tormenex.alzahra;

import android.app.Application;

public class Model extends Application {

	public String urlselected = "http://www.hospital.example/"; 
	public String[] countryArrayGlobal = new String[] {};
	public String[] stateArrayGlobal = new String[] {};
	public String[] cityArrayGlobal = new String[] {};
	public String facebook = "";
	public String twitter = "";
	public String googleplus = "";
	public Boolean countryFlag = false;
	public Boolean stateFlag = false;
	public Boolean cityFlag = false;
	public Boolean socialmediaflag = false;
	public Boolean gpsFlag = false;
	public Boolean SortingFlag = false;
	public Boolean listing = false;
	public String address = "";
	public String depflag = "";
	public String infoimage = "";
	public String m_currentLatitude = "";
	public String m_currentLongitude = "";
	public Boolean locationFetched = false;
	/**
	 * Insurance replaces this object's hpid, clincname and emergncyno arrays after a successful
	 * clinic fetch and reads them again when a centre is picked.
	 */
	public HospitalDetails hospitalDetails = new HospitalDetails();
	public boolean HospitalFetched = false;
	/**
	 * Used as an index into the hospitalDetails arrays by each footer call button and by
	 * Insurance's initial selection.
	 */
	public int currentHospital = 0;
	public String hospnofmdep= "";
	public String hospnofmfinddoctor= "";
	public String hospnofmdoctorlist= "";
	public String hospnofmfacilities= "";
	/**
	 * Insurance sets this to the emergency number of the centre selected there.
	 */
	public String hospnofminsurance= "";
	public String currenthospname ="";
	public Boolean pushFlag = false;
	public Boolean doclistflag = false;
	public Boolean docListLabelFlag = false;
	public String hospid ="";
	

	public String getURL() {
		return urlselected;
	}
}
