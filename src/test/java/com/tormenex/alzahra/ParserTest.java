/*
 * Checks how Parser turns server replies into "1" or another code, plus a readable message. Parser
 * keeps its results in static fields read through getters, so the calls in one test build on each
 * other: a later good reply replaces the rows, while a failed one sets only the message.
 */
package com.tormenex.alzahra;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.parsing.Parser;

import java.util.Arrays;

import org.junit.Test;

/** The reply rules every screen rests on: "1" only for results, the server's message otherwise. */
public class ParserTest {

	@Test
	public void hospitalRepliesShareOneSetAndFailuresKeepIt() {
		assertEquals("1", Parser.clinicResponse(AppTestBase.ok(AppTestBase.CENTRES)));
		// The one-row reply replaces the rows filled from CENTRES. The clinic and hospital getters
		// then give equal arrays, with the single id "9".
		assertEquals("1", Parser.hospitalResponse2(AppTestBase.ok("{'id':'9','name':'Near','emergency':'1'}")));
		assertArrayEquals(new String[] { "9" }, Parser.getClinicId());
		assertArrayEquals(Parser.getHospClincName(), Parser.getClinicName());
		assertArrayEquals(Parser.getHospENo(), Parser.getCliniENo());

		// The failure returns "0" and fills only the message, so the ids are still ["9"].
		assertEquals("0", Parser.hospitalResponse(AppTestBase.fail("No hospitals found")));
		assertEquals("No hospitals found", Parser.getRegError());
		assertArrayEquals(new String[] { "9" }, Parser.getHospId());
		// A success without rows is no result either; a broken reply gives a message of its own.
		assertNotEquals("1", Parser.newsResponse(AppTestBase.ok("")));
		assertEquals("Done", Parser.getNwsError());
		assertNotEquals("1", Parser.parseDoctorList("<html>Server error</html>"));
		assertEquals("Invalid reply from the server", Parser.getDoctorError());
	}

	@Test
	public void galleryRowsSplitIntoImagesAndVideos() {
		// Of the three rows, the two with an empty video go to tourimage2 in order. The row with a
		// video link puts its link, image and name into the three video lists.
		assertEquals("1", Parser.TourResponse(AppTestBase.ok("{'image':'a.png','video':''},"
				+ "{'image':'v.png','video':'http://v.example/1','name':'Tour'},{'image':'b.png','video':''}")));
		assertEquals(Arrays.asList("a.png", "b.png"), Parser.tourimage2);
		assertEquals(Arrays.asList("http://v.example/1"), Parser.getTourVideos2());
		assertEquals(Arrays.asList("v.png"), Parser.videoimage2);
		assertEquals(Arrays.asList("Tour"), Parser.videoname2);
	}

	@Test
	public void statusRepliesCarryTheServersMessageEitherWay() {
		// Both outcomes set the message: "Done" for ok(""), and the server's text for a failure.
		assertEquals("1", Parser.statusResponse(AppTestBase.ok("")));
		assertEquals("Done", Parser.getStatusMessage());
		assertEquals("0", Parser.statusResponse(AppTestBase.fail("Please sign in first")));
		assertEquals("Please sign in first", Parser.getStatusMessage());
	}
}
