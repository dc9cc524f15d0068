/*
 * Reports an analytics event through TCAgent after adding an underscore and the TD_CHANNEL_ID
 * meta-data value to the ID, so event share on channel abc is sent as share_abc.
 */
package com.zalvefen.magicbox.android.platform;

import android.content.Context;

import com.zalvefen.magicbox.platform.PlatformManager;
import com.zalvefen.magicbox.platform.TalkingData;
import com.tendcloud.tenddata.TCAgent;

import org.welnetia.framework.PlatformInterface;

public class AndroidTalkingData implements TalkingData {
	private Context context;

	public AndroidTalkingData(Context context) {
		this.context = context;
	}

	@Override
	public void onEvent(String event_ID) {
		TCAgent.onEvent(this.context,
				event_ID + "_" + PlatformManager.getInterface(PlatformInterface.class).getMetaData("TD_CHANNEL_ID"));
	}
}
