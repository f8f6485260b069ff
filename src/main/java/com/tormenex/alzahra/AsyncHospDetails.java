/*
 * Loads the clinic list in the background with no UI and, on success, copies every per-clinic
 * array that Parser exposes into model.hospitalDetails, then sets model.HospitalFetched. The Model
 * comes from the context's application object in onPreExecute, so the application class must be
 * Model. Any result other than "1" leaves the model untouched, with no message shown.
 */
package com.tormenex.alzahra;

import android.content.Context;
import android.os.AsyncTask;

import com.netconnect.NetworkInformation;
import com.netconnect.WebServices;
import com.parsing.Parser;

public class AsyncHospDetails extends AsyncTask<String, Void, String>{
	/**
	 * Static, so every instance of this task shares these two fields.
	 */
	static String response, parserResp = "";
	Model model;
	private Context context;
	
	public AsyncHospDetails(Context context) {
		this.context = context;
	}
	
	@Override
	protected void onPreExecute() {
		model = (Model) context.getApplicationContext();
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {
		// Reset so that no network or a failed request returns "", and onPostExecute then does
		// nothing.
		parserResp = "";
		try {
			if (NetworkInformation.isNetworkAvailable(context)) {
				response = WebServices.clinicList();
				
				System.out.println("responsee ofe register===" + response);
				
				if (response != null && response.length() > 0) {
					parserResp = Parser.clinicResponse(response);
				}
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
		return parserResp;
	}

	@Override
	protected void onProgressUpdate(Void... values) {
		super.onProgressUpdate(values);
	}

	@Override
	protected void onPostExecute(String result) {
		if (result.equals("1")) {
			
			// Each array is indexed by clinic position; clincname is set again below from
			// getHospClincName, and that later value is the one kept.
			model.hospitalDetails.hpid = Parser.getClinicId();
			model.hospitalDetails.clincname = Parser.getClinicName();
			model.hospitalDetails.cusid = Parser.getHospCusId();
			model.hospitalDetails.uid = Parser.getHospUid();
			model.hospitalDetails.clincflag = Parser.getHospClincFlag();
			model.hospitalDetails.clincname = Parser.getHospClincName();
			model.hospitalDetails.countryy = Parser.getHospCountry();
			model.hospitalDetails.cityy = Parser.getHospCity();
			model.hospitalDetails.state = Parser.getHospState();
			model.hospitalDetails.area = Parser.getHospArea();
			model.hospitalDetails.fid = Parser.getHospFid();
			model.hospitalDetails.dep = Parser.getHospDep();
			model.hospitalDetails.photo = Parser.getHospPhoto();
			model.hospitalDetails.aboutclinic = Parser.getHospAboutClinic();
			model.hospitalDetails.contact = Parser.getHospContact();
			model.hospitalDetails.emergncyno = Parser.getHospENo();
			model.hospitalDetails.emaill = Parser.getHospEmail();
			model.hospitalDetails.url = Parser.getHospUrl();
			model.hospitalDetails.latitude = Parser.getHospLatitude();
			model.hospitalDetails.longitude = Parser.getHospLongitude();
			model.hospitalDetails.udate = Parser.getHospUdate();
			model.hospitalDetails.distance = Parser.getDistance();
			model.hospitalDetails.address1=Parser.getAddress1();
			model.hospitalDetails.address2=Parser.getAddress2();
			model.hospitalDetails.facebooklink=Parser.getFacebook();
			model.hospitalDetails.twitterlink=Parser.getTwitter();
			model.hospitalDetails.googlelink=Parser.getGoogle();
			model.hospitalDetails.hpimageshow=Parser.getImageShow();
			
			// Set only after every array has been assigned, so a true flag means the whole set is
			// in place.
			model.HospitalFetched = true;
		} 
			
	}

}
