package com.obtatec.salerecord;

/**
 * Plain holder for test destination and send time read from the settings file.
 */
public class TestSettings {
	private String desNum;
	private int sendHour;
	private int sendMin;
	/**
	 * Entries are "key=value" lines, joined with SPLIT_STR.
	 */
	public static final String SaleSettingsFileName = "/productinfo/saleSettings";
	public static final String TAG_DESNUM = "desnum=";
	public static final String TAG_SENDHOUR = "sendhour=";
	public static final String TAG_SENDMIN = "sendmin=";
	public static final String SPLIT_STR = "\n";

	public String getDesNum() {
		return desNum;
	}

	public void setDesNum(String s) {
		desNum = s;
	}

	public int getSendHour() {
		return sendHour;
	}

	public void setSendHour(int i) {
		sendHour = i;
	}

	public int getSendMin() {
		return sendMin;
	}

	public void setSendMin(int i) {
		sendMin = i;
	}

}
