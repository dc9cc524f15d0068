/*
 * Stand-in for the TalkingData analytics SDK (TCAgent, not served by any registry): it records each
 * event id it is given, in order, and logs it, instead of sending it to the analytics server.
 */
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TCAgent {
	private static final String TAG = "TCAgent";
	private static final List<String> events = Collections.synchronizedList(new ArrayList<String>());
	private static Context appContext;

	public static void init(Context context) {
		appContext = context.getApplicationContext();
		Log.i(TAG, "started for " + appContext.getPackageName());
	}

	public static void onEvent(Context context, String eventId) {
		events.add(eventId);
		Log.i(TAG, "event " + eventId);
	}

	/** The events recorded so far (what the real SDK would have sent). */
	public static List<String> getRecordedEvents() {
		return new ArrayList<String>(events);
	}
}
