package com.obtatec.salerecord;

import android.content.Context;
import android.os.SystemProperties;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.util.Log;

import com.android.internal.telephony.Phone;
import com.android.internal.telephony.PhoneFactory;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds the sale-report schedule, the destination number and content template, the notice flags,
 * and the helpers that read device and SIM values for the template tags.
 */
public class SendSetting {
	public static final int TEL_SIM1_READY = 0x01;
	public static final int TEL_SIM2_READY = 0x02;
	private static final String TAG = "Sale SendSetting";
	private static final String str_split = " ";
	public static final String fileName = "/productinfo/saleinfo";
	public static final String successFileName = "/productinfo/salesuccess";
	public static final String ACTION_SALE_SHOW_NOTICE = "com.tpw.shownotice";
	public static final String ACTION_SALE_SEND_SUCCESS = "com.tpw.sendsuccess";
	public static final String ACTION_SALE_START_WORK_AM = "com.tpw.startworkam";
	public static final String ACTION_SALE_STOP_WORK_AM = "com.tpw.stopworkam";
	public static final String ACTION_SALE_START_CHECK_AM = "com.tpw.startcheckam";
	public static final String TAG_SHOW_NOTICE = "noticeContent";
	public static final String TAG_SPLIT_TIME = "splitTime";
	private int first_send_hour;
	private int first_send_min;
	private int second_send_hour;
	private int second_send_min;
	private String senddestnum;
	private String sendcontent;
	private boolean checkimei_enable = false;
	private boolean sendbfnotice_enable;
	private String sendbfnotice_content;
	private boolean sendsucnotice_enable;
	private String sendsucnotice_content;
	private boolean sendcountry_enable;
	private String sendcountry_mcc;
	private boolean sendoperators_enable;
	private String sendoperators_mcc;
	private String sendoperators_mnc;
	private boolean downloadresend_enable = false;
	private HashMap<String, String> senddestnumMap;
	private static final String DEFAULT_SIM_OPERATOR_NUM = "gsm.sim.operator.numeric";

	public int getFirstSendHour() {
		return first_send_hour;
	}

	public void setFirstSendHour(int hour) {
		first_send_hour = hour;
	}

	public int getFirstSendMin() {
		return first_send_min;
	}

	public void setFirstSendMin(int min) {
		first_send_min = min;
	}

	public int getSecondSendHour() {
		return second_send_hour;
	}

	public void setSecondSendHour(int hour) {
		second_send_hour = hour;
	}

	public int getSecondSendMin() {
		return second_send_min;
	}

	public void setSecondSendMin(int min) {
		second_send_min = min;
	}

	public HashMap<String, String> getSendDestNumList() {
		return senddestnumMap;
	}

	public void setSendDestNumList(HashMap<String, String> destNumMap) {
		senddestnumMap = destNumMap;
	}

	/**
	 * Returns the destination for one SIM slot. With a non-empty map and the number set to "auto",
	 * it looks up the slot's MCC in the map. It falls back to the plain number when the MCC is
	 * unknown or not a key.
	 */
	public String getSendDestNum(Context context, int phoneID) {
		String strsenddestnum = senddestnum;
		// The plain number must not be null while the map is non-empty, or equals() throws.
		if (senddestnumMap != null && senddestnumMap.size() > 0
				&& senddestnum.equals("auto")) {
			String strmcc = getMCC(context, phoneID);
			if (strmcc == null) {
				strsenddestnum = senddestnum;
			} else {
				strsenddestnum = senddestnumMap.get(strmcc);
			}
		}
		Log.d(TAG, "getSendDestNum : strsenddestnum = " + strsenddestnum);
		// A map entry missing for this MCC also ends up here, so the caller never gets null unless
		// the plain number is null.
		if (strsenddestnum == null) {
			strsenddestnum = senddestnum;
		}
        return strsenddestnum;
	}

	public String getSendDestNum() {
		return senddestnum;
	}

	public void setSendDestNum(String destNum) {
		senddestnum = destNum;
	}

	public String getSendContent() {
		return sendcontent;
	}

	public void setSendContent(String content) {
		sendcontent = content;
	}

	public boolean getSendcountry_enable() {
		return sendcountry_enable;
	}

	public void setSendcountry_enable(boolean b) {
		sendcountry_enable = b;
	}

	public String getSendcountry_mcc() {
		return sendcountry_mcc;
	}

	public void setSendcountry_mcc(String mcc) {
		sendcountry_mcc = mcc;
	}

	public boolean getSendoperators_enable() {
		return sendoperators_enable;
	}

	public void setSendoperators_enable(boolean b) {
		sendoperators_enable = b;
	}

	public String getSendoperators_mcc() {
		return sendoperators_mcc;
	}

	public void setSendoperators_mcc(String mcc) {
		sendoperators_mcc = mcc;
	}

	public String getSendoperators_mnc() {
		return sendoperators_mnc;
	}

	public void setSendoperators_mnc(String mnc) {
		sendoperators_mnc = mnc;
	}

	public boolean getSendbfnotice_enable() {
		return sendbfnotice_enable;
	}

	public void setSendbfnotice_enable(boolean b) {
		sendbfnotice_enable = b;
	}

	public String getSendbfnotice_content() {
		return sendbfnotice_content;
	}

	public void setSendbfnotice_content(String notice) {
		sendbfnotice_content = notice;
	}

	public boolean getSendsucnotice_enable() {
		return sendsucnotice_enable;
	}

	public void setSendsucnotice_enable(boolean b) {
		sendsucnotice_enable = b;
	}

	public String getSendsucnotice_content() {
		return sendsucnotice_content;
	}

	public void setSendsucnotice_content(String notice) {
		sendsucnotice_content = notice;
	}

	public boolean getCheckimei_enable() {
		return checkimei_enable;
	}

	public void setCheckimei_enable(boolean b) {
		checkimei_enable = b;
	}

	public boolean getDownloadResend_enable() {
		return downloadresend_enable;
	}

	public void setDownloadResend_enable(boolean b) {
		downloadresend_enable = b;
	}

	/**
	 * Splits on single spaces. A null argument gives null, and "" gives a list with one empty
	 * entry. Double spaces give empty entries in the middle.
	 */
	public ArrayList<String> getSendcountry_mccList(String strs) {
		ArrayList<String> list;
		if (strs == null) {
			list = null;
		} else {
			list = new ArrayList<String>();
			String[] str_arr = strs.split(str_split);
			for (int i = 0; i < str_arr.length; i++) {
				list.add(str_arr[i]);
			}
		}
		return list;
	}

	// get send sms content
	public String getsendSmsContent(Context context, String str_format,
			int phoneID) {
		// Expands [TAG] markers in the template and returns the finished text. It returns null as
		// soon as one tag yields null.
		String str_temp_format = str_format;
		String str_Content = null;
		String tag_start = "[";
		String tag_end = "]";
		int i_index_start = -1;
		int i_index_end = -1;
		// Tags are replaced left to right, because indexOf always finds the first marker left.
		while (true) {
			i_index_start = str_temp_format.indexOf(tag_start);
			i_index_end = str_temp_format.indexOf(tag_end, i_index_start);
			if (i_index_start >= 0 && i_index_end > i_index_start) {
				String str_tag = str_temp_format.substring(i_index_start,
						i_index_end + 1).replace(tag_start, "")
						.replace(tag_end, "");
				String str_getTag = null;
				// The checksum covers the text as it stands now: tags before it are already
				// expanded, later ones are still raw. Only the "[CHECKSUM]:" form is stripped from
				// the summed text.
				if (str_tag.equalsIgnoreCase("CHECKSUM")) {
					str_getTag = GetCheckSum(str_temp_format.replace(
							"[CHECKSUM]:", ""));
				} else {
					str_getTag = getTagContent(context, str_tag, phoneID);
				}
				// A null value aborts the whole expansion, so str_Content stays null.
				if (str_getTag != null) {
					str_temp_format = str_temp_format.substring(0, i_index_start)
							+ str_getTag
							+ str_temp_format.substring(i_index_end + 1);
				} else {
					break;
				}
			} else if (i_index_start < 0) {
				str_Content = str_temp_format;
				break;
			} else {
				// an opening bracket that no bracket closes is plain text
				str_Content = str_temp_format;
				break;
			}
		}
		return str_Content;
	}

	/**
	 * An unknown tag gives "", so its marker is simply removed. Known tags may give null.
	 */
	private String getTagContent(Context context, String tag, int phoneID) {
		String str_ret = "";
		if (tag.equalsIgnoreCase("IMEI") || tag.equalsIgnoreCase("IMEI1")) {
			str_ret = getIMEI(context, 0);
		} else if (tag.equalsIgnoreCase("IMEI2")) {
			str_ret = getIMEI(context, 1);
		} else if (tag.equalsIgnoreCase("IMSI")) {
			str_ret = getIMSI(context, phoneID);
		} else if (tag.equalsIgnoreCase("ICCID")) {
			str_ret = getICCID(context, phoneID);
		} else if (tag.equalsIgnoreCase("MODEL")) {
			str_ret = getModels();
		} else if (tag.equalsIgnoreCase("MCC")) {
			str_ret = getMCC(context, phoneID);
		} else if (tag.equalsIgnoreCase("MNC")) {
			str_ret = getMNC(context, phoneID);
		} else if (tag.equalsIgnoreCase("CELLID")) {
			str_ret = getCELLID(context, phoneID);
		} else if (tag.equalsIgnoreCase("LACID")) {
			str_ret = getLAC(context, phoneID);
		} else if (tag.equalsIgnoreCase("HARDWAREVER")) {
			str_ret = getHardWareVersion();
		} else if (tag.equalsIgnoreCase("SOFTWAREVER")) {
			str_ret = getSoftWareVersion();
		}
		return str_ret;
	}

	/**
	 * The service name gets the slot index appended, e.g. "phone1" for slot 1. IMEI tags always
	 * use slots 0 and 1, whatever phoneID is.
	 */
	public String getIMEI(Context context, int phoneID) {
		TelephonyManager telMgr = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE + phoneID);
		return telMgr.getDeviceId();
	}

	public String getIMSI(Context context, int phoneID) {
		TelephonyManager telMgr = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE + phoneID);
		return telMgr.getSubscriberId();
	}

	public String getICCID(Context context, int phoneID) {
		TelephonyManager telMgr = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE + phoneID);
		return telMgr.getSimSerialNumber();
	}

	/**
	 * An empty or blank sales model falls back to the product model. Any exception gives null.
	 */
	public String getModels() {
		String res;
		try {
			res = SystemProperties.get("ro.sales.model");
			if (res == null || res.trim().equals("")) {
				Log.i(TAG, "getModels  ro.sales.model not exists");
				res = SystemProperties
						.get("ro.product.model");
			}
			Log.i(TAG, "getModels  res = " + res);
		} catch (Exception e) {
			res = null;
			Log.e(TAG, "getModels fail : " + e.getMessage());
		}
		return res;
	}

	/**
	 * Checks only the default telephony service, not a given slot.
	 */
	public boolean isSimReady(Context context) {
		boolean bReady = false;
		try {
			TelephonyManager telMgr = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			int iret = telMgr.getSimState();
			if (TelephonyManager.SIM_STATE_READY == iret) {
				bReady = true;
			}
			Log.i(TAG, "isSimReady : iret = " + iret);
		} catch (Exception e) {
			Log.e(TAG, "getSimSate  fail  error: " + e.getMessage());
		}
		return bReady;
	}

	/**
	 * True when the slot is in service. A phoneID outside getPhones() throws.
	 */
	public boolean getNetWork(int phoneID) {
		Phone phone = PhoneFactory.getPhones()[phoneID];
		ServiceState ss = phone.getServiceState();
		int istate = ss.getState();
		Log.d(TAG, "getNetWork phoneID = " + phoneID + " , istate = " + istate);
		return istate == ServiceState.STATE_IN_SERVICE;
	}

	/**
	 * Returns a bit mask. Slot 0 sets TEL_SIM1_READY and slot 1 sets TEL_SIM2_READY, so two slots
	 * give 0..3.
	 */
	public int getSimsState(Context context) {
		int iRet = 0;
		int iPhoneCount = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getPhoneCount();
		for (int i = 0; i < iPhoneCount; i++) {
			TelephonyManager telMgr = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE + i);
			boolean hasSim = telMgr != null ? telMgr.hasIccCard() : false;
			if (hasSim && telMgr.getSimState() == TelephonyManager.SIM_STATE_READY) {
				iRet |= (i + 1);
			}
		}
		return iRet;
	}

	/**
	 * Prefers the SIM operator property, with the slot index appended on multi-SIM devices, and
	 * falls back to the IMSI. No ready SIM gives null.
	 */
	public String getMCC(Context context, int phoneID) {
		String str_mcc = "";
		try {
			String mccmnc = "";
			if (((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getPhoneCount() == 1) {
				mccmnc = SystemProperties.get(DEFAULT_SIM_OPERATOR_NUM);
			} else {
				mccmnc = SystemProperties.get(DEFAULT_SIM_OPERATOR_NUM
						+ phoneID);
			}
			// At least 5 characters are needed: "46000" gives MCC "460".
			if (mccmnc != null && !mccmnc.trim().equals("")
					&& mccmnc.length() >= 5) {
				str_mcc = mccmnc.substring(0, 3);
				Log.d(TAG, "getMCC phoneID = " + phoneID + " : mccmnc = "
						+ mccmnc + " , mcc = " + str_mcc);
				return str_mcc;
			}
			TelephonyManager telMgr = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE + phoneID);
			boolean hasSim = telMgr != null ? telMgr.hasIccCard() : false;
			if (hasSim && telMgr.getSimState() == TelephonyManager.SIM_STATE_READY) {
				Log.d(TAG, "getMCC phoneID = " + phoneID + " : "
						+ telMgr.getSubscriberId());
				// The first three IMSI digits are the MCC.
				str_mcc = telMgr.getSubscriberId().substring(0, 3);
				Log.d(TAG, "getMCC phoneID = " + phoneID + " : " + str_mcc);
			} else {
				str_mcc = null;
			}
			if (str_mcc.equals("")) {
				str_mcc = null;
			}
		} catch (Exception e) {
			str_mcc = null;
		}
		return str_mcc;
	}

	/**
	 * The property path returns everything after the MCC, 2 or 3 digits. The IMSI path always
	 * takes exactly 2 digits, e.g. "310260" gives "260" but IMSI "310260…" gives "26".
	 */
	public String getMNC(Context context, int phoneID) {
		String str_mnc = "";
		try {
			String mccmnc = "";
			if (((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getPhoneCount() == 1) {
				mccmnc = SystemProperties.get(DEFAULT_SIM_OPERATOR_NUM);
			} else {
				mccmnc = SystemProperties.get(DEFAULT_SIM_OPERATOR_NUM
						+ phoneID);
			}
			if (mccmnc != null && !mccmnc.trim().equals("")
					&& mccmnc.length() >= 5) {
				str_mnc = mccmnc.substring(3);
				Log.d(TAG, "getMNC phoneID = " + phoneID + " : mccmnc = "
						+ mccmnc + " , mnc = " + str_mnc);
				return str_mnc;
			}
			TelephonyManager telMgr = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE + phoneID);
			boolean hasSim = telMgr != null ? telMgr.hasIccCard() : false;
			if (hasSim && telMgr.getSimState() == TelephonyManager.SIM_STATE_READY) {
				str_mnc = telMgr.getSubscriberId().substring(3, 5);
				Log.d(TAG, "getMNC phoneID = " + phoneID + " : " + str_mnc);
			} else {
				return null;
			}

			if (str_mnc.equals("")) {
				str_mnc = null;
			}
		} catch (Exception e) {
			str_mnc = null;
		}
		return str_mnc;
	}

	/**
	 * Reads the registered network operator instead of the SIM. A ready SIM is still required.
	 */
	public String getNetMCC(Context context, int phoneID) {
		String str_mcc = "";
		try {
			TelephonyManager telMgr = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE + phoneID);
			boolean hasSim = telMgr != null ? telMgr.hasIccCard() : false;
			if (hasSim && telMgr.getSimState() == TelephonyManager.SIM_STATE_READY) {
				str_mcc = telMgr.getNetworkOperator().substring(0, 3);
			} else {
				str_mcc = null;
			}
			if (str_mcc.equals("")) {
				str_mcc = null;
			}
		} catch (Exception e) {
		}
		return str_mcc;
	}

	public String getNetMNC(Context context, int phoneID) {
		String str_mnc = "";
		try {
			TelephonyManager telMgr = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE + phoneID);
			boolean hasSim = telMgr != null ? telMgr.hasIccCard() : false;
			if (hasSim && telMgr.getSimState() == TelephonyManager.SIM_STATE_READY) {
				str_mnc = telMgr.getNetworkOperator().substring(3);
				if (str_mnc.equals("")) {
					str_mnc = null;
				}
			} else {
				str_mnc = null;
			}
		} catch (Exception e) {
		}
		return str_mnc;
	}

	/**
	 * LAC as lowercase hex without padding. It is null when no SIM is ready or no location is
	 * known.
	 */
	public String getLAC(Context context, int phoneID) {
		String str_lac = null;
		TelephonyManager telMgr = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE + phoneID);
		boolean hasSim = telMgr != null ? telMgr.hasIccCard() : false;
		if (hasSim && telMgr.getSimState() == TelephonyManager.SIM_STATE_READY) {
			GsmCellLocation location = (GsmCellLocation) telMgr
					.getCellLocation();
			if (location == null) {
				Log.e(TAG, "WAP getSendStr  getCellLocation fail!!!");
			} else {
				// e.g. LAC 4660 gives "1234".
				str_lac = Integer.toHexString(location.getLac());
				if (str_lac.equals("")) {
					str_lac = null;
				}
			}
		}
		return str_lac;
	}

	public String getCELLID(Context context, int phoneID) {
		String str_cellid = null;
		TelephonyManager telMgr = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE + phoneID);
		boolean hasSim = telMgr != null ? telMgr.hasIccCard() : false;
		if (hasSim && telMgr.getSimState() == TelephonyManager.SIM_STATE_READY) {
			GsmCellLocation location = (GsmCellLocation) telMgr
					.getCellLocation();
			if (location == null) {
				Log.e(TAG, "WAP getSendStr  getCellLocation fail!!!");
			} else {
				str_cellid = Integer.toHexString(location.getCid());
				if (str_cellid.equals("")) {
					str_cellid = null;
				}
			}
		}
		return str_cellid;
	}

	/**
	 * Blank vendor hardware version falls back to ro.product.hardware.
	 */
	public String getHardWareVersion() {
		String res;
		try {
			res = SystemProperties
					.get("ro.sale.hw.version");
			if (res == null || res.trim().length() <= 0) {
				res = SystemProperties
						.get("ro.product.hardware");
			}
		} catch (Exception e) {
			res = null;
			Log.e(TAG, "getHardWareVersion fail : " + e.getMessage());
		}
		return res;
	}

	public String getSoftWareVersion() {
		String res;
		try {
			res = SystemProperties
					.get("ro.sale.sw.version");
			if (res == null || res.trim().length() <= 0) {
				res = SystemProperties
						.get("ro.build.display.id");
				// Keeps the segment before the build-type suffix, e.g. "Proj.V100.usr.rel" gives
				// "V100".
				if (res != null) {
					int iStr = -1;
					int iEnd = -1;
					String str_temp = res.toLowerCase();
					iStr = str_temp.indexOf(".usr");
					if (iStr > 0) {
						res = res.substring(0, iStr);
						iEnd = res.lastIndexOf(".");
						if (iEnd > 0) {
							res = res.substring(iEnd + 1);
						}
					}
					iStr = str_temp.indexOf("_usr");
					if (iStr > 0) {
						res = res.substring(0, iStr);
						iEnd = res.lastIndexOf("_");
						if (iEnd > 0) {
							res = res.substring(iEnd + 1);
						}
					}
					iStr = str_temp.indexOf(".eng");
					if (iStr > 0) {
						res = res.substring(0, iStr);
						iEnd = res.lastIndexOf(".");
						if (iEnd > 0) {
							res = res.substring(iEnd + 1);
						}
					}
					iStr = str_temp.indexOf("_eng");
					if (iStr > 0) {
						res = res.substring(0, iStr);
						iEnd = res.lastIndexOf("_");
						if (iEnd > 0) {
							res = res.substring(iEnd + 1);
						}
					}
				}
			}
		} catch (Exception e) {
			res = null;
			Log.e(TAG, "getSoftWareVersion fail : " + e.getMessage());
		}
		return res;
	}

	/**
	 * Two lowercase hex digits over the default-charset bytes. Empty input gives null, which
	 * aborts template expansion.
	 */
	private String GetCheckSum(String input) {
		if (input.length() == 0) {
			return null;
		}
		// Bytes are signed, so non-ASCII bytes lower the sum.
		byte[] cs = input.getBytes();
		int temp = 0;
		for (int i = 0; i < cs.length; i++) {
			temp += cs[i];
		}
		// % binds before &, and & 0xff turns a negative remainder into 0..255. Example: "AB" is
		// 65+66=131, which gives 0x83.
		int checkSUM = temp % 255 & 0xff;
		// The high bits force eight hex digits, so substring(6) always leaves exactly two, e.g.
		// "0a", not "a".
		String checkSum = Integer.toHexString(checkSUM | 0xffffff00).substring(
				6);
		return checkSum;
	}
}
