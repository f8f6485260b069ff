/*
 * Keeps the server's latest replies in static state shared by every screen and hands them out as
 * columns. Each response method runs rows, which sets status and msg, then copies msg into its own
 * error string and stores the rows only on success. A failed or empty reply therefore leaves the
 * earlier rows in place, and the getters keep returning them. Getters rebuild their array from the
 * stored rows on every call, so arrays taken from the same reply line up by index. Response
 * methods are synchronized; getters and the public fields are not.
 */
package com.parsing;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads the clinic server's replies, {"status":"1"|"0","message":"...","data":[objects]}. Each
 * xxxResponse method returns "1" when the reply holds results and "0" otherwise, keeps the rows
 * for its getters, and keeps the server's message for its error getter. Getters return one entry
 * per row, "" where a row lacks the field.
 */
public class Parser {

	/**
	 * Written directly by docresponse and AllDepNameResponse as whole new arrays; they start
	 * empty, never null, so callers can read length before any reply.
	 */
	public static String[] doctrname = {}, doctrclinicid = {}, depnamelist = {};
	/**
	 * TourResponse puts fresh lists here instead of clearing these, so an adapter still holding an
	 * older list keeps its contents.
	 */
	public static ArrayList<String> tourimage2 = new ArrayList<String>(),
			videoimage2 = new ArrayList<String>(), videoname2 = new ArrayList<String>();
	static ArrayList<String> tourvideos2 = new ArrayList<String>();

	/**
	 * Before any successful reply each array points at this empty array, so column getters return
	 * zero-length arrays rather than throwing.
	 */
	private static final JSONArray NONE = new JSONArray();
	private static JSONArray hosp = NONE, doc = NONE, dep = NONE, alldep = NONE, fac = NONE,
			ins = NONE, nws = NONE;
	/**
	 * These start as empty objects, so the single-field getters return "" until a reply arrives.
	 */
	private static JSONObject info = new JSONObject(), abt = new JSONObject(),
			em = new JSONObject(), user = new JSONObject();
	/**
	 * status and msg are scratch values rewritten by every rows call; each error string holds the
	 * msg of the last reply of its kind, success or not.
	 */
	private static String msg = "", status = "", regError = "", depError = "", docError = "",
			abtError = "", emError = "", insError = "", nwsError = "", tourError = "",
			loginError = "", profileError = "", statusMessage = "";

	/** The reply's rows when its status is "1" and it has any, else null; sets status and msg. */
	private static JSONArray rows(String reply) {
		// A missing status, a status other than "1", a missing or non-array data, and an empty
		// data array all return null. Example: {"status":"1","data":[]} gives null, so the caller
		// answers "0" though the server reported success; {"status":"0","message":"No doctors"}
		// gives null with msg "No doctors".
		try {
			JSONObject o = new JSONObject(reply);
			status = o.optString("status");
			msg = o.optString("message");
			JSONArray a = o.optJSONArray("data");
			return "1".equals(status) && a != null && a.length() > 0 ? a : null;
		} catch (JSONException e) {
			// "2" marks a reply that is not JSON at all, such as an HTML error page, and keeps it
			// apart from the server's own "0".
			status = "2";
			msg = "Invalid reply from the server";
			return null;
		}
	}

	/** The field of every row. */
	private static String[] col(JSONArray a, String field) {
		// The result has one slot per row even when a row is not an object, so columns taken from
		// the same rows stay aligned; optString gives "" for a missing field.
		String[] s = new String[a.length()];
		for (int i = 0; i < s.length; i++) {
			JSONObject o = a.optJSONObject(i);
			s[i] = o == null ? "" : o.optString(field);
		}
		return s;
	}

	private static JSONObject first(JSONArray a) {
		// Only row 0 is used and any further rows are ignored; a null passes through so the
		// single-object handlers answer "0".
		return a == null ? null : a.optJSONObject(0);
	}

	/* ---------- centres: clinic list, find hospital, hospital and pharmacy search ---------- */

	public static synchronized String clinicResponse(String r) {
		JSONArray a = rows(r);
		// regError is updated on success too, and then holds whatever message the success reply
		// carried.
		regError = msg;
		if (a == null) return "0";
		hosp = a;
		return "1";
	}

	public static String hospitalResponse(String r) {
		// Both hand off to clinicResponse, so clinic lists, hospital finds and searches all
		// replace the same hosp rows, and the last of them wins.
		return clinicResponse(r);
	}

	public static String hospitalResponse2(String r) {
		return clinicResponse(r);
	}

	public static String getRegError() { return regError; }
	/**
	 * Several getters read the same field under two names, such as id here and name below; each
	 * call builds a new array.
	 */
	public static String[] getClinicId() { return col(hosp, "id"); }
	public static String[] getHospId() { return col(hosp, "id"); }
	public static String[] getClinicName() { return col(hosp, "name"); }
	public static String[] getHospClincName() { return col(hosp, "name"); }
	public static String[] getCliniENo() { return col(hosp, "emergency"); }
	public static String[] getHospENo() { return col(hosp, "emergency"); }
	public static String[] getHospCusId() { return col(hosp, "cusid"); }
	public static String[] getHospUid() { return col(hosp, "uid"); }
	public static String[] getHospClincFlag() { return col(hosp, "clinicflag"); }
	public static String[] getHospCountry() { return col(hosp, "country"); }
	public static String[] getHospCity() { return col(hosp, "city"); }
	public static String[] getHospState() { return col(hosp, "state"); }
	public static String[] getHospArea() { return col(hosp, "area"); }
	public static String[] getHospFid() { return col(hosp, "fid"); }
	public static String[] getHospDep() { return col(hosp, "dep"); }
	public static String[] getHospPhoto() { return col(hosp, "photo"); }
	public static String[] getHospAboutClinic() { return col(hosp, "about"); }
	public static String[] getHospContact() { return col(hosp, "contact"); }
	public static String[] getHospEmail() { return col(hosp, "email"); }
	public static String[] getHospUrl() { return col(hosp, "url"); }
	public static String[] getHospLatitude() { return col(hosp, "latitude"); }
	public static String[] getHospLongitude() { return col(hosp, "longitude"); }
	public static String[] getHospUdate() { return col(hosp, "udate"); }
	public static String[] getDistance() { return col(hosp, "distance"); }
	public static String[] getAddress1() { return col(hosp, "address1"); }
	public static String[] getAddress2() { return col(hosp, "address2"); }
	public static String[] getFacebook() { return col(hosp, "facebook"); }
	public static String[] getTwitter() { return col(hosp, "twitter"); }
	public static String[] getGoogle() { return col(hosp, "google"); }
	public static String[] getImageShow() { return col(hosp, "imageshow"); }

	/* ---------- doctors ---------- */

	public static synchronized String parseDoctorList(String r) {
		// parseDoctorList keeps whole rows for the detail getters below, while docresponse keeps
		// only names and clinic ids.
		JSONArray a = rows(r);
		docError = msg;
		if (a == null) return "0";
		doc = a;
		return "1";
	}

	public static String getDoctorError() { return docError; }
	public static String[] getDoctorId() { return col(doc, "id"); }
	public static String[] getDoctorName() { return col(doc, "name"); }
	public static String[] getDoctorSpecialization() { return col(doc, "specialization"); }
	public static String[] getDoctorAddress() { return col(doc, "address"); }
	public static String[] getDoctorImage() { return col(doc, "image"); }
	public static String[] getDoctorInformation() { return col(doc, "info"); }
	public static String[] getDoctorEmail() { return col(doc, "email"); }
	public static String[] getDoctorCoontactNum() { return col(doc, "contact"); }
	public static String[] getDoctorDept() { return col(doc, "department"); }
	public static String[] getDoctorEducation() { return col(doc, "education"); }
	public static String[] getDoctorClinicId() { return col(doc, "clinicid"); }
	public static String[] getDoctorClinicName() { return col(doc, "clinicname"); }
	public static String[] getDoctorEduFlag() { return col(doc, "eduflag"); }
	public static String[] getDoctorEduText() { return col(doc, "edutext"); }

	/** Doctor names and their clinic ids, into doctrname and doctrclinicid. */
	public static synchronized String docresponse(String r) {
		// Unlike the other handlers, this leaves every error string untouched; on failure
		// doctrname and doctrclinicid keep their previous arrays.
		JSONArray a = rows(r);
		if (a == null) return "0";
		doctrname = col(a, "name");
		doctrclinicid = col(a, "clinicid");
		return "1";
	}

	/* ---------- departments ---------- */

	public static synchronized String depResponse(String r) {
		// dep holds one centre's departments and alldep every department; the two handlers share
		// depError.
		JSONArray a = rows(r);
		depError = msg;
		if (a == null) return "0";
		dep = a;
		return "1";
	}

	public static synchronized String AllDepResponse(String r) {
		JSONArray a = rows(r);
		depError = msg;
		if (a == null) return "0";
		alldep = a;
		return "1";
	}

	/** A centre's department names, into depnamelist. */
	public static synchronized String AllDepNameResponse(String r) {
		JSONArray a = rows(r);
		depError = msg;
		if (a == null) return "0";
		depnamelist = col(a, "name");
		return "1";
	}

	public static String getDepError() { return depError; }
	public static String[] getDepName() { return col(dep, "name"); }
	public static String[] getDepId() { return col(dep, "id"); }
	public static String[] getDepDesc() { return col(dep, "description"); }
	public static String[] getAllDepName() { return col(alldep, "name"); }
	public static String[] getAllDepId() { return col(alldep, "id"); }

	/* ---------- facilities, insurance, news ---------- */

	public static synchronized String facilityResponse(String r) {
		JSONArray a = rows(r);
		// Facility failures are reported through depError, shared with the department handlers, so
		// getDepError shows whichever of them ran last.
		depError = msg;
		if (a == null) return "0";
		fac = a;
		return "1";
	}

	public static String[] getFacId() { return col(fac, "id"); }
	public static String[] getFacName() { return col(fac, "name"); }
	public static String[] getFacDes() { return col(fac, "description"); }
	public static String[] getFacImage() { return col(fac, "image"); }
	public static String[] getFacFee() { return col(fac, "fee"); }

	public static synchronized String insuranceResponse(String r) {
		JSONArray a = rows(r);
		insError = msg;
		if (a == null) return "0";
		ins = a;
		return "1";
	}

	public static String getInsError() { return insError; }
	public static String[] getInsId() { return col(ins, "id"); }
	public static String[] getInsUid() { return col(ins, "uid"); }
	public static String[] getInsCusid() { return col(ins, "cusid"); }
	public static String[] getInsCid() { return col(ins, "hospid"); }
	public static String[] getInsCompany() { return col(ins, "company"); }
	public static String[] getInsContact() { return col(ins, "contact"); }
	public static String[] getInsRemarks() { return col(ins, "remarks"); }

	public static synchronized String newsResponse(String r) {
		JSONArray a = rows(r);
		nwsError = msg;
		if (a == null) return "0";
		nws = a;
		return "1";
	}

	public static String getNwsError() { return nwsError; }
	public static String[] getNwsId() { return col(nws, "id"); }
	public static String[] getNwsCusId() { return col(nws, "hospid"); }
	public static String[] getNwsUid() { return col(nws, "uid"); }
	public static String[] getNews() { return col(nws, "news"); }
	public static String[] getNwsImage() { return col(nws, "image"); }
	public static String[] getNwsDate() { return col(nws, "date"); }
	public static String[] getNwsUpdaterId() { return col(nws, "updaterid"); }
	public static String[] getNwsUpdaterDate() { return col(nws, "updaterdate"); }
	public static String[] getNwsHead() { return col(nws, "head"); }

	/* ---------- gallery: rows with an empty "video" are images, the others videos ---------- */

	public static synchronized String TourResponse(String r) {
		JSONArray a = rows(r);
		tourError = msg;
		if (a == null) return "0";
		tourimage2 = new ArrayList<String>();
		tourvideos2 = new ArrayList<String>();
		videoimage2 = new ArrayList<String>();
		videoname2 = new ArrayList<String>();
		// Rows with an empty or missing video go to tourimage2 only; the rest add to the three
		// video lists together, which keeps them aligned by index. Example:
		// [{"image":"a.jpg","video":""},{"image":"t.jpg","video":"v.mp4","name":"Tour"}] gives
		// tourimage2 [a.jpg], tourvideos2 [v.mp4], videoimage2 [t.jpg], videoname2 [Tour]. Rows
		// that are not objects are skipped.
		for (int i = 0; i < a.length(); i++) {
			JSONObject o = a.optJSONObject(i);
			if (o == null) continue;
			if (o.optString("video").length() == 0) {
				tourimage2.add(o.optString("image"));
			} else {
				tourvideos2.add(o.optString("video"));
				videoimage2.add(o.optString("image"));
				videoname2.add(o.optString("name"));
			}
		}
		return "1";
	}

	public static String getTourError() { return tourError; }
	/**
	 * getTourVideos returns a fresh array copy, while getTourVideos2 returns the live list, which
	 * a later TourResponse replaces rather than changes.
	 */
	public static String[] getTourVideos() { return tourvideos2.toArray(new String[0]); }
	public static ArrayList<String> getTourVideos2() { return tourvideos2; }

	/* ---------- single-object replies: info, about, emergency number ---------- */

	public static synchronized String infoResponse(String r) {
		JSONObject o = first(rows(r));
		// The info reply writes abtError, the same string that aboutusResponse writes.
		abtError = msg;
		if (o == null) return "0";
		info = o;
		return "1";
	}

	public static String getClinicListing() { return info.optString("cliniclisting"); }
	public static String getPharmacyListing() { return info.optString("pharmacylisting"); }
	public static String getDocAddress() { return info.optString("docaddress"); }
	public static String getDocDepFlag() { return info.optString("depflag"); }
	public static String getInfoImage() { return info.optString("infoimage"); }

	public static synchronized String aboutusResponse(String r) {
		JSONObject o = first(rows(r));
		abtError = msg;
		if (o == null) return "0";
		abt = o;
		return "1";
	}

	public static String getAbtError() { return abtError; }
	public static String getAbtHspId() { return abt.optString("hospid"); }
	public static String getAbtDescription() { return abt.optString("description"); }
	public static String getAbtPhoto() { return abt.optString("photo"); }
	public static String getAbtImageShow() { return abt.optString("imageshow"); }

	public static synchronized String numberResponse(String r) {
		JSONObject o = first(rows(r));
		emError = msg;
		if (o == null) return "0";
		em = o;
		return "1";
	}

	public static String getEmHspError() { return emError; }
	public static String getEmHspId() { return em.optString("hospid"); }
	public static String getEmHspNo() { return em.optString("number"); }

	/* ---------- user: sign in, profile, and replies that only carry a status ---------- */

	public static synchronized String loginResponse(String r) {
		JSONObject o = first(rows(r));
		loginError = msg;
		if (o == null) return "0";
		// loginResponse and profileResponse share user, so after a profile reply getLoginUserId
		// reads userid from the profile row.
		user = o;
		return "1";
	}

	public static String getLoginError() { return loginError; }
	public static String getLoginUserId() { return user.optString("userid"); }

	public static synchronized String profileResponse(String r) {
		JSONObject o = first(rows(r));
		profileError = msg;
		if (o == null) return "0";
		user = o;
		return "1";
	}

	public static String getProfileError() { return profileError; }
	public static String getProfileName() { return user.optString("name"); }
	public static String getProfileEmail() { return user.optString("email"); }
	public static String getProfilePhone() { return user.optString("phone"); }

	/** "1" when the server accepted the request; its message either way. */
	public static synchronized String statusResponse(String r) {
		// Only the status counts and data is ignored: {"status":"1"} with no rows still answers
		// "1", and a non-JSON reply sets status "2" and answers "0".
		rows(r);
		statusMessage = msg;
		return "1".equals(status) ? "1" : "0";
	}

	public static String getStatusMessage() { return statusMessage; }
}
