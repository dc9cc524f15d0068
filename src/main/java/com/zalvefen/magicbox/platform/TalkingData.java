/*
 * Analytics sink; callers pass an event ID such as the language-change event.
 */
package com.zalvefen.magicbox.platform;

public interface TalkingData {
	public void onEvent(String event_ID);
}
