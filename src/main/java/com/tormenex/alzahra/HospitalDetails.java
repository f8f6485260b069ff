/*
 * Holds the loaded clinic list as parallel string arrays, where index n of every array belongs to
 * the same centre.
 */
package com.tormenex.alzahra;

/**
 * The clinic list held in Model: parallel arrays, entry n of each describing the same centre.
 */
public class HospitalDetails {
	/**
	 * Every array starts empty, so before the list is loaded the lengths read 0 and no array is
	 * null.
	 */
	public String[] hpid = {}, cusid = {}, uid = {}, clincflag = {}, clincname = {};
	public String[] countryy = {}, cityy = {}, state = {}, area = {}, fid = {}, dep = {};
	public String[] photo = {}, aboutclinic = {}, contact = {}, emergncyno = {}, emaill = {};
	public String[] url = {}, latitude = {}, longitude = {}, udate = {}, distance = {};
	public String[] address1 = {}, address2 = {}, facebooklink = {}, twitterlink = {};
	public String[] googlelink = {}, hpimageshow = {};
	/** Doctor names and, at the same index, the clinic id of each doctor. */
	public String[] docnamelist = {}, docidlist = {};
}
