/*
 * Keeps a record of sale-report SMS sending and loads the sale-report settings for the rest of the
 * app. getInfoFromFile fills the send flag and the two counters from the text file named by
 * SendSetting.fileName, and the getters return those values. getSendSettings finds a "sale*" XML
 * file under the ro.oempath directory, parses it into a SendSetting, and then overlays values from
 * the test settings file that SetTestSettingsToFile writes. The counters stay at 0 and the flag at
 * false until getInfoFromFile has read a file with content.
 */
package com.obtatec.salerecord;

import android.app.Application;
import android.content.Context;
import android.os.SystemProperties;
import android.util.Log;
import android.util.Xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class GlobalInfo extends Application {
        /**
         * Because this is the constant true, getSendSettings always passes a non-null result
         * through getTestSettings.
         */
        private static final boolean TEST_VER = true;
	private String TAG = "SaleGlobalInfo";
	/**
	 * This and the two limits below are only returned by getters; no method here compares the
	 * counters against them.
	 */
	private static final int maxSendCount = 20;
        private static final int oneMaxSendCount = 2;
        private static final int oneMaxSendCount_2SIM = 4;
	/**
	 * This field and the two counters are changed only by getInfoFromFile, so they hold their
	 * defaults until a file is read.
	 */
	boolean bsmsSend = false;
	private int sendCount = 0;
	private int oneSendCount = 0;

	/**
	 * This is read once when the class loads. If the property is unset, the null default is kept,
	 * new File(null) in getSaleFileName throws, and getSendSettings returns null.
	 */
	private static final String OEM_SALES_SETTING_PATH = SystemProperties.get("ro.oempath",null);

	/**
	 * Each call to getSendSettings overwrites this, so it always names the file found most
	 * recently.
	 */
	private static String sales_filename = null;

        public  int getOneSendCount() {
            return oneSendCount;
        }
		
	
	public int getoneMaxSendCount() {
	    return oneMaxSendCount;
	}

	public int getoneMaxSendCount_2SIM() {
	    return oneMaxSendCount_2SIM;
	}

	public int getMaxSendCount() {
	    return maxSendCount;
	}
		
	public boolean getSMSSendFlag() {
		return bsmsSend;
	}

	public int getSendCount() {
	    return sendCount;
	}

	public String getFileName() {
	    return SendSetting.fileName;
	}

	/**
	 * Returns false when the file holds only "error" or when parsing throws, and true in every
	 * other case. That includes a missing file, which leaves all three fields unchanged. Each
	 * CRLF-separated line is matched by contains and its header is stripped. For example,
	 * "isendcount=3" sets sendCount to 3. A non-numeric count throws and gives false, and any
	 * lines parsed before it keep their new values.
	 */
	public boolean getInfoFromFile() {
		String TAG = "SaleRecordReceiver";
		String sendFlagHead = "smssend=";
		String sendCountHead = "isendcount=";		
		String oneSendCountHead = "ionesendcount=";
		
		try{
			if(FileOperate.fileIsExists(getFileName())){
				String str_read = FileOperate.ReadText(this,getFileName());
				// The "error" marker returns before any field is touched.
				if(str_read != null && str_read.trim().equals("error")){
					return false;
				}

				if(str_read != null && ! str_read.equals("")){
					String[] str_lines = str_read.split("\r\n");
					for(int i=0;i<str_lines.length;i++){
						String str_oneLine = str_lines[i];
						if(str_oneLine.contains(sendCountHead)){
							String str_temp = str_oneLine.replace(sendCountHead, "");
							sendCount = Integer.valueOf(str_temp);
							Log.i(TAG,"getInfoFromFile setSendCount = "+str_temp);
						}
						else if(str_oneLine.contains(sendFlagHead)){
							String str_temp = str_oneLine.replace(sendFlagHead, "");
							// Boolean.valueOf is true only for "true" in any letter case; any
							// other text clears the flag.
							bsmsSend = Boolean.valueOf(str_temp);
							Log.i(TAG,"getInfoFromFile setSMSSendFlag = "+str_temp);
						}
						else if(str_oneLine.contains(oneSendCountHead)){
							String str_temp = str_oneLine.replace(oneSendCountHead, "");
							oneSendCount = Integer.valueOf(str_temp);
							Log.i(TAG,"getInfoFromFile oneSendCount = "+str_temp);
						}
					}
				}
				else{
				    Log.i(TAG,"getInfoFromFile FileOperate.ReadText return null or empty");
					// Content that is null or empty resets the flag and both counters to zero.
					bsmsSend = false;
					oneSendCount = 0;
					sendCount = 0;					
				}
			}
		}
		catch(Exception e){
			Log.e(TAG,"getInfoFromFile err : "+e.getMessage());
		return false;
		}

		Log.i(TAG,"getInfoFromFile :  sms bsmsSend = "+bsmsSend + " , oneSendCount = " + oneSendCount +" , sendCount = " +sendCount);
		return true;		
	}

	/**
	 * The SendSetting object is created only at a "sendsale" start tag, so the other tags must
	 * come after it. Only XmlPullParserException and IOException are caught. Any other failure,
	 * such as a NumberFormatException from a non-numeric hour, reaches the caller.
	 */
	public SendSetting getSendSettings() {
		SendSetting ss = null;
		XmlPullParser xmlParser = Xml.newPullParser();
		InputStream inputStream = null;
		try {
                        sales_filename = getSaleFileName();
			if(sales_filename == null)
                            return null;
			String filePath = OEM_SALES_SETTING_PATH + "/" + sales_filename;
			Log.d(TAG,"parseXML : filePath = "+filePath);
			if (!FileOperate.fileIsOnlyExists(filePath)){
				return null;
			}
			
			inputStream = new FileInputStream(filePath);
			xmlParser.setInput(inputStream,"utf-8");
			int evtType = xmlParser.getEventType();
			while(evtType != XmlPullParser.END_DOCUMENT){
			 	switch(evtType){
				  case XmlPullParser.START_TAG:
				  	String tag = xmlParser.getName();
					Log.d(TAG,"parseXML : tag = "+tag);
					// A second "sendsale" tag replaces the object, and values parsed before it are
					// lost.
					if(tag.equalsIgnoreCase("sendsale")){
						ss = new SendSetting();
					}else if(tag.equalsIgnoreCase("firstsendtime")){
						String str_hour = xmlParser.getAttributeValue(null,"hour");
						Log.d(TAG,"parseXML : str_hour = "+str_hour);
						ss.setFirstSendHour(Integer.parseInt(str_hour));
						String str_min = xmlParser.getAttributeValue(null,"min");
						Log.d(TAG,"parseXML : str_min = "+str_min);
						ss.setFirstSendMin(Integer.parseInt(str_min));
					}else if(tag.equalsIgnoreCase("secondsendtime")){
						String str_hour = xmlParser.getAttributeValue(null,"hour");
						Log.d(TAG,"parseXML : str_hour = "+str_hour);
						ss.setSecondSendHour(Integer.parseInt(str_hour));
						String str_min = xmlParser.getAttributeValue(null,"min");
						Log.d(TAG,"parseXML : str_min = "+str_min);
						ss.setSecondSendMin(Integer.parseInt(str_min));
					}else if (tag.equalsIgnoreCase("senddestnumlist")){
						String str_destnumlist = xmlParser.getAttributeValue(null,"destnumlist");
						Log.d(TAG,"parseXML : str_destnumlist = "+str_destnumlist);
						// The attribute's "key:value;..." text is turned into a map by
						// convertStringToHashMap.
						ss.setSendDestNumList(convertStringToHashMap(str_destnumlist));
					}else if(tag.equalsIgnoreCase("senddestnum")){
						String str_destnum = xmlParser.getAttributeValue(null,"destnum");
						Log.d(TAG,"parseXML : str_destnum = "+str_destnum);
						ss.setSendDestNum(str_destnum);
					}else if(tag.equalsIgnoreCase("sendcontent")){
						String str_sendcontent = xmlParser.getAttributeValue(null,"content");
						Log.d(TAG,"parseXML : str_sendcontent = "+str_sendcontent);
						ss.setSendContent(str_sendcontent);
					}else if(tag.equalsIgnoreCase("sendcountry")){
						String str_sendcountry_enable = xmlParser.getAttributeValue(null,"enable");
						Log.d(TAG,"parseXML : str_sendcountry_enable = "+str_sendcountry_enable);
						// Boolean.parseBoolean gives false for a missing attribute, and in that
						// case the mcc attribute is not read.
						ss.setSendcountry_enable(Boolean.parseBoolean(str_sendcountry_enable));
						if(ss.getSendcountry_enable()){
							String str_sendcountry_mcc = xmlParser.getAttributeValue(null,"mcc");
							ss.setSendcountry_mcc(str_sendcountry_mcc);
						}
					}else if(tag.equalsIgnoreCase("sendoperators")){
						String str_sendoperators_enable = xmlParser.getAttributeValue(null,"enable");
						Log.d(TAG,"parseXML : str_sendoperators_enable = "+str_sendoperators_enable);
						ss.setSendoperators_enable(Boolean.parseBoolean(str_sendoperators_enable));
						if(ss.getSendoperators_enable()){
							String str_sendoperators_mcc = xmlParser.getAttributeValue(null,"mcc");
							ss.setSendoperators_mcc(str_sendoperators_mcc);
							String str_sendoperators_mnc = xmlParser.getAttributeValue(null,"mnc");
							ss.setSendoperators_mnc(str_sendoperators_mnc);
						}
					}else if(tag.equalsIgnoreCase("sendbfnotice")){
						String str_sendbfnotice_enable = xmlParser.getAttributeValue(null,"enable");
						Log.d(TAG,"parseXML : str_sendbfnotice_enable = "+str_sendbfnotice_enable);
						ss.setSendbfnotice_enable(Boolean.parseBoolean(str_sendbfnotice_enable));
						if(ss.getSendbfnotice_enable()){
							String str_sendbfnotice_content = xmlParser.getAttributeValue(null,"content");
							ss.setSendbfnotice_content(str_sendbfnotice_content);
						}
					}else if(tag.equalsIgnoreCase("sendsucnotice")){
						String str_sendsucnotice_enable = xmlParser.getAttributeValue(null,"enable");
						Log.d(TAG,"parseXML : str_sendsucnotice_enable = "+str_sendsucnotice_enable);
						ss.setSendsucnotice_enable(Boolean.parseBoolean(str_sendsucnotice_enable));
						if(ss.getSendsucnotice_enable()){
							String str_sendsucnotice_content = xmlParser.getAttributeValue(null,"content");
							ss.setSendsucnotice_content(str_sendsucnotice_content);
						}
					}else if(tag.equalsIgnoreCase("checkimei")){
						String str_checkimei_enable = xmlParser.getAttributeValue(null,"enable");
						Log.d(TAG,"parseXML : str_checkimei_enable = "+str_checkimei_enable);
						ss.setCheckimei_enable(Boolean.parseBoolean(str_checkimei_enable));
					}else if(tag.equalsIgnoreCase("downloadresend")){
						String str_downloadresend_enable = xmlParser.getAttributeValue(null,"enable");
						Log.d(TAG,"parseXML : str_downloadresend_enable = "+str_downloadresend_enable);
						ss.setDownloadResend_enable(Boolean.parseBoolean(str_downloadresend_enable));
					}
					break;
				case XmlPullParser.END_TAG:	
					break;
				}
				evtType = xmlParser.next();
			 }
			
		} catch (XmlPullParserException e) {
			// A parse or I/O error discards any partly filled settings and returns null.
			ss = null;
			Log.e(TAG,"parseXML error : "+e);
		} catch (IOException e) {
			ss = null;
			Log.e(TAG,"parseXML error : "+e);
		} finally {
			if(inputStream != null)
				try { inputStream.close(); } catch (IOException e) {}
		}
		if(TEST_VER && ss != null)
		    getTestSettings(ss);
		return ss;
	}

        /**
         * Returns the name of the last regular file starting with "sale" in the order listFiles
         * gives. It returns null when no file matches or the directory cannot be listed.
         */
        private String getSaleFileName(){
                String fname = null;
		try{
                File[] files = new File(OEM_SALES_SETTING_PATH).listFiles();
                if(files != null){
                    for(int i =0; i < files.length; i++){
                        File f = files[i];
                        if(f.isFile() && (f.getName().startsWith("sale") ))
                            fname = f.getName();
                    }
                }
                return fname;
            } catch (Exception e) {
                    Log.e(TAG,"getSaleFileName  error  : "+e);
            }
            return fname;
        }
	
	/**
	 * Both the first and the second send time take the same test hour and minute, so the two sends
	 * end up at one time.
	 */
	private void getTestSettings(SendSetting ss){
		TestSettings tss = readTestSettingsFile(ss);
		if(tss != null){
			ss.setSendDestNum(tss.getDesNum());
			ss.setFirstSendHour(tss.getSendHour());
		        ss.setFirstSendMin(tss.getSendMin());
			ss.setSecondSendHour(tss.getSendHour());
			ss.setSecondSendMin(tss.getSendMin());
		}else{
			Log.d(TAG,"getTestSettings  TestSettings tss is null!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!! ");
		}
	}

	/**
	 * Writes each entry as a tag, its value and TestSettings.SPLIT_STR, in the format that
	 * readTestSettingsFile splits and parses.
	 */
	public void SetTestSettingsToFile(Context context,TestSettings ts){
		StringBuilder sb = new StringBuilder();
		sb.append(TestSettings.TAG_DESNUM);
		sb.append(ts.getDesNum());
		sb.append(TestSettings.SPLIT_STR);					
		sb.append(TestSettings.TAG_SENDHOUR);
		sb.append(ts.getSendHour());
		sb.append(TestSettings.SPLIT_STR);		
		sb.append(TestSettings.TAG_SENDMIN);
		sb.append(ts.getSendMin());
		sb.append(TestSettings.SPLIT_STR);

		FileOperate.WriteText(context,TestSettings.SaleSettingsFileName, sb.toString(), true);
	}
	
	/**
	 * The destination number and the first send time from ss are used as defaults, so any key
	 * missing from the file keeps its value from ss. The method returns null when the file is
	 * missing, blank or fails to parse.
	 */
	private TestSettings readTestSettingsFile(SendSetting ss){
		TestSettings tss = new TestSettings();
		if(ss != null){
		    tss.setDesNum(ss.getSendDestNum());
		}
		tss.setSendHour(ss.getFirstSendHour());
		tss.setSendMin(ss.getFirstSendMin());
		
		try{
			if(FileOperate.fileIsOnlyExists(TestSettings.SaleSettingsFileName)){
				Log.d(TAG,"readTestSettingsFile TestSettings file is exists!!!!");
				String str_read = FileOperate.ReadText(null,TestSettings.SaleSettingsFileName);
				if(str_read != null && !str_read.trim().equals("")){					
					// String.split treats SPLIT_STR as a regular expression.
					String[] strarr = str_read.trim().split(TestSettings.SPLIT_STR);
					for(int i=0;i<strarr.length;i++){
						String str_line = strarr[i];
						if(str_line.startsWith(TestSettings.TAG_DESNUM)){
							// replace removes every occurrence of the tag, not only the prefix
							// that startsWith matched.
							tss.setDesNum(str_line.replace(TestSettings.TAG_DESNUM, ""));
						}else if(str_line.startsWith(TestSettings.TAG_SENDHOUR)){
							tss.setSendHour(Integer.parseInt(str_line.replace(TestSettings.TAG_SENDHOUR,"")));
						}else if(str_line.startsWith(TestSettings.TAG_SENDMIN)){
							tss.setSendMin(Integer.parseInt(str_line.replace(TestSettings.TAG_SENDMIN,"")));
						}
					}
				}else{
					tss = null;
				}
			}else{
				tss = null;
			}
		}
		catch(Exception e){
			tss = null;
			Log.e(TAG,"readTestSettingsFile err : "+e.getMessage());
		}
		if(tss != null){
			Log.d(TAG,"readTestSettingsFile result is : desnum ="+tss.getDesNum()+" , hour="+tss.getSendHour()+" , min="+tss.getSendMin());
		}else
			Log.d(TAG,"readTestSettingsFile result is null!!!!!!!!!!!!");
		return tss;
	}
	
	/**
	 * Turns "a:1;b:2" into {a=1, b=2}. Entries that do not split into exactly two parts on ":",
	 * such as "c" or "d:1:2", are skipped, and a repeated key keeps its last value. A null input
	 * throws inside the try and yields an empty map.
	 */
	private HashMap<String,String> convertStringToHashMap(String senddestnumlist){
		HashMap<String,String> hashMap = new HashMap<String,String>();
		try{
			String[] splits = senddestnumlist.split(";");
			for(int i=0;i<splits.length;i++){
				String[] keyAndVal = splits[i].split(":");
				if(keyAndVal.length == 2){
					hashMap.put(keyAndVal[0], keyAndVal[1]);
				}
			}
		}catch(Exception e){
			
		}
		return hashMap;
	}
}
