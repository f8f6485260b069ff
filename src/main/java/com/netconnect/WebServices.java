/*
 * Builds and sends every request to the clinic server and returns the reply body as text, leaving
 * the parsing to Parser. A request URL is the base URL followed directly by "action=name&...",
 * with nothing inserted between them, so the base must already end in the separator the server
 * expects. Reads go through get and calls carrying user data go through post; both open an
 * HttpURLConnection and share read for timeouts and decoding. Network and I/O failures reach the
 * caller as exceptions.
 */
package com.netconnect;

import com.tormenex.alzahra.CommonUtilities;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Every request to the clinic server. Each call names an action and its values and returns the
 * reply body. The base URL is CommonUtilities.SERVER_URL unless the system property server.url
 * is set.
 */
public class WebServices {

	static String baseUrl() {
		// When the server.url system property is set, it replaces the compiled-in address for
		// every call, since each request calls this afresh.
		return System.getProperty("server.url", CommonUtilities.SERVER_URL);
	}

	/** action, then name/value pairs, URL-encoded: "action=x&name=value...". */
	static String query(String action, String... pairs) throws Exception {
		StringBuilder sb = new StringBuilder("action=").append(action);
		// Pairs are read two at a time, and a trailing name without a value is dropped. Only
		// values are encoded; names go in as given, and null becomes empty. Example:
		// query("findDoctor", "name", "A B", "depid", null) gives
		// "action=findDoctor&name=A+B&depid=".
		for (int i = 0; i + 1 < pairs.length; i += 2) {
			sb.append('&').append(pairs[i]).append('=')
					.append(URLEncoder.encode(pairs[i + 1] == null ? "" : pairs[i + 1], "UTF-8"));
		}
		return sb.toString();
	}

	static String get(String action, String... pairs) throws Exception {
		return read((HttpURLConnection) new URL(baseUrl() + query(action, pairs)).openConnection());
	}

	/** The values go in a form body, for the calls that send a user's data. */
	static String post(String action, String... pairs) throws Exception {
		// The action stays in the URL and is sent again at the start of the form body, since query
		// always begins with it.
		HttpURLConnection con = (HttpURLConnection) new URL(baseUrl() + "action=" + action).openConnection();
		con.setDoOutput(true);
		con.setRequestMethod("POST");
		con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = con.getOutputStream();
		out.write(query(action, pairs).getBytes("UTF-8"));
		out.close();
		return read(con);
	}

	static String read(HttpURLConnection con) throws Exception {
		con.setConnectTimeout(15000);
		con.setReadTimeout(30000);
		// Codes of 400 and above read the error stream, so a server error page comes back as an
		// ordinary string for Parser to reject rather than as an exception; a null error stream
		// yields an empty string.
		InputStream in = con.getResponseCode() < 400 ? con.getInputStream() : con.getErrorStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		// Copies the body in 4 KB chunks until read reports the end of the stream, then decodes
		// all of it as UTF-8.
		for (int n; in != null && (n = in.read(buf)) > 0;) {
			body.write(buf, 0, n);
		}
		con.disconnect();
		return body.toString("UTF-8");
	}

	public static String clinicList() throws Exception {
		return get("clinicList");
	}

	public static String docnameList() throws Exception {
		return get("docnameList");
	}

	public static String findHospital() throws Exception {
		return get("findHospital");
	}

	/**
	 * Location values are sent as strings, and any left null go out empty.
	 */
	public static String searchHospital(String country, String state, String city, String lat,
			String lng) throws Exception {
		return get("searchHospital", "country", country, "state", state, "city", city,
				"latitude", lat, "longitude", lng);
	}

	public static String searchPharmacy(String country, String state, String city, String lat,
			String lng) throws Exception {
		return get("searchPharmacy", "country", country, "state", state, "city", city,
				"latitude", lat, "longitude", lng);
	}

	public static String findDoctor(String name, String depId, String hospName) throws Exception {
		return get("findDoctor", "name", name, "depid", depId, "hospital", hospName);
	}

	public static String findDepartment(String hospId) throws Exception {
		return get("findDepartment", "hospid", hospId);
	}

	public static String getAllDepartments() throws Exception {
		return get("allDepartments");
	}

	public static String getDepartmentNames(String hospId) throws Exception {
		return get("departmentNames", "hospid", hospId);
	}

	public static String findEmergencyNo(String hospId) throws Exception {
		return get("emergencyNo", "hospid", hospId);
	}

	public static String aboutHospital(String hospId) throws Exception {
		return get("aboutHospital", "hospid", hospId);
	}

	public static String findNews(String hospId) throws Exception {
		return get("news", "hospid", hospId);
	}

	public static String findTour(String hospId) throws Exception {
		return get("tour", "hospid", hospId);
	}

	public static String findInsurance(String hospId) throws Exception {
		return get("insurance", "hospid", hospId);
	}

	public static String findFacility(String hospId) throws Exception {
		return get("facility", "hospid", hospId);
	}

	public static String infoDetails() throws Exception {
		return get("info");
	}

	public static String signIn(String email, String password) throws Exception {
		return post("signin", "email", email, "password", password);
	}

	public static String getProfile(String userId) throws Exception {
		return get("profile", "userid", userId);
	}

	public static String saveProfile(String userId, String name, String email, String phone)
			throws Exception {
		return post("saveProfile", "userid", userId, "name", name, "email", email, "phone", phone);
	}

	public static String requestAppointment(String userId, String doctorId, String clinicId,
			String date, String time, String note) throws Exception {
		return post("appointment", "userid", userId, "doctorid", doctorId, "clinicid", clinicId,
				"date", date, "time", time, "note", note);
	}

	public static String registerDevice(String name, String email, String regId) throws Exception {
		return post("register", "name", name, "email", email, "regid", regId);
	}
}
