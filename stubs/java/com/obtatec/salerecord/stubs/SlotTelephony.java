/*
 * hasIccCard and getSimState return fields set here, whereas TelephonyManager asks the telephony
 * service.
 */
package com.obtatec.salerecord.stubs;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for one SIM slot's telephony service of the maker's phone ("phone0", "phone1"), not its
 * code. Robolectric keeps one SIM state for all and no SIM card at all, so this holds both for its
 * slot; the rest (IMEI, IMSI, operator) is set on its Robolectric shadow.
 */
public class SlotTelephony extends TelephonyManager {
	public boolean iccCard;
	public int simState = SIM_STATE_ABSENT;

	public SlotTelephony(Context context) {
		super(context);
	}

	/** Registers a ready SIM in the slot, as the phone's service Context.TELEPHONY_SERVICE + slot. */
	public static SlotTelephony register(Application app, int slot) {
		SlotTelephony tm = new SlotTelephony(app);
		tm.iccCard = true;
		tm.simState = SIM_STATE_READY;
		shadowOf(app).setSystemService(Context.TELEPHONY_SERVICE + slot, tm);
		return tm;
	}

	@Override
	public boolean hasIccCard() {
		return iccCard;
	}

	@Override
	public int getSimState() {
		return simState;
	}
}
