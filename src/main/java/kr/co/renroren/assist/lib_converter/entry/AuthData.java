/*
 * Holds the data block of an authentication reply, filled field by field by AuthConverter. Unset
 * fields stay null.
 */
package kr.co.renroren.assist.lib_converter.entry;

import java.util.ArrayList;

public class AuthData{

	private String xapirul;
	private String mac_random_number;
	/**
	 * Stays null when the reply has no apklist array.
	 */
	private ArrayList<AuthApkItem> apklist;

	public String getXapirul() {
		return xapirul;
	}

	public String getMac_random_number() {
		return mac_random_number;
	}

	public void setXapirul(String xapirul) {
		this.xapirul = xapirul;
	}

	public void setMac_random_number(String mac_random_number) {
		this.mac_random_number = mac_random_number;
	}

	public ArrayList<AuthApkItem> getApklist() {
		return apklist;
	}

	public void setApklist(ArrayList<AuthApkItem> apklist) {
		this.apklist = apklist;
	}
}
