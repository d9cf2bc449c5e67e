/*
 * Checks SendSMSSaleInfo.sendSMS on slot 0's SmsManager. A long message goes out in the parts
 * given by divideMessage, and the last part's sent intent carries the success action and the given
 * split time. A null message returns false.
 */
package com.obtatec.salerecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.telephony.SmsManager;
import android.telephony.SubscriptionManager;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowSmsManager;

public class SendSMSSaleInfoTest extends SaleFixture {

	@Test
	public void sendsEveryPartWithTheSuccessIntent() {
		SmsManager sms = SmsManager.getSmsManagerForSubscriptionId(SubscriptionManager.getSubscriptionId(0));
		// 80 repeats make 400 characters, more than one SMS holds, so the message has to be split.
		String message = "SALE ".repeat(80);
		List<String> parts = sms.divideMessage(message);
		assertTrue(parts.size() > 1);

		assertTrue(SendSMSSaleInfo.sendSMS(app, "5550100", message, 0, 7000L));
		ShadowSmsManager.TextSmsParams last = shadowOf(sms).getLastSentTextMessageParams();
		assertEquals("5550100", last.getDestinationAddress());
		assertEquals(parts.get(parts.size() - 1), last.getText());
		Intent sent = shadowOf(last.getSentIntent()).getSavedIntent();
		assertEquals(SendSetting.ACTION_SALE_SEND_SUCCESS, sent.getAction());
		assertEquals(7000L, sent.getLongExtra(SendSetting.TAG_SPLIT_TIME, 0));

		// A second send replaces the last params, so its one-part intent must carry 9000, not the
		// earlier 7000.
		SendSMSSaleInfo.sendSMS(app, "5550100", "SALE", 0, 9000L);
		sent = shadowOf(shadowOf(sms).getLastSentTextMessageParams().getSentIntent()).getSavedIntent();
		assertEquals(9000L, sent.getLongExtra(SendSetting.TAG_SPLIT_TIME, 0));
	}

	@Test
	public void nullMessageIsNotSent() {
		assertFalse(SendSMSSaleInfo.sendSMS(app, "5550100", null, 0, 7000L));
	}
}
