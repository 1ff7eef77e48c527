/*
 * Forwards signal-strength callbacks to UserTraceService by writing the CDMA dBm, EVDO dBm and GSM
 * strength as strings into its static fields, each callback overwriting the previous values.
 */
package com.sdk.commplatform.dynamic.android.service;

import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

class UserTraceService$MyPhoneStateListener extends PhoneStateListener {
	UserTraceService$MyPhoneStateListener(UserTraceService service) {
		userTraceService = service;
	}

	/**
	 * Set once in the constructor; the callback never reads it.
	 */
	final UserTraceService userTraceService;
	
	@Override
	public void onSignalStrengthsChanged(SignalStrength signalStrength) {
		super.onSignalStrengthsChanged(signalStrength);
		UserTraceService.CPowerStrength = String.valueOf(signalStrength.getCdmaDbm());
		UserTraceService.EPowerStrength = String.valueOf(signalStrength.getEvdoDbm());
		UserTraceService.GPowerStrength = String.valueOf(signalStrength.getGsmSignalStrength());
	}
}
