/*
 * Stand-in for the TalkingData analytics service (AndroidTalkingData / TCAgent): records each
 * event in a list and logs it.
 */
package com.velvaro.box.desktop;

import com.badlogic.gdx.Gdx;
import com.zalvefen.magicbox.platform.TalkingData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DesktopTalkingData implements TalkingData {
	private final List<String> events = Collections.synchronizedList(new ArrayList<String>());

	public void onEvent(String event_ID) {
		events.add(event_ID);
		Gdx.app.log("TalkingData", event_ID);
	}

	public List<String> getEvents() {
		return events;
	}
}
