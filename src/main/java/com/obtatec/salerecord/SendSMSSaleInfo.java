package com.obtatec.salerecord;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.telephony.SubscriptionManager;
import android.util.Log;

import java.util.List;

public class SendSMSSaleInfo {
    private static String TAG = "Sale SendSMSSaleInfo";

    /**
     * Returns true once every part is handed to SmsManager, and false on a null message or any
     * exception.
     */
    public static boolean sendSMS(Context context,String destinationAddress,String message,int phoneID,long interval) {
        Log.i(TAG, "sendSMS : destnum = " + destinationAddress + "   context : " + message);
        try {
            if (message != null) {
                SmsManager sms = SmsManager.getSmsManagerForSubscriptionId(SubscriptionManager.getSubscriptionId(phoneID));
				
				Intent intent_success = new Intent(SendSetting.ACTION_SALE_SEND_SUCCESS);
				intent_success.putExtra(SendSetting.TAG_SPLIT_TIME,interval);
				// One PendingIntent is shared by all parts, so each sent part fires the
				// sendsuccess broadcast with splitTime.
				PendingIntent pi = PendingIntent.getBroadcast(context, 0,intent_success, PendingIntent.FLAG_UPDATE_CURRENT);

                List<String> texts = sms.divideMessage(message); 
                for (String text : texts) {
                    sms.sendTextMessage(destinationAddress, null, text,pi, null);
                }
                return true;
            } else {
                return false;
            }
        } catch (Exception ex) {
            Log.e(TAG, "sendsms fail :" + ex.getMessage());
            return false;
        }
    }
}
