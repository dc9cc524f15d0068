/*
 * Stand-in for the old WeChat open SDK (com.tencent.mm.sdk.*, not served by any registry):
 * a request to WeChat, written into an Intent's extras.
 */
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseReq {
	public static final String KEY_COMMAND_TYPE = "_wxapi_command_type";

	public String transaction;

	public abstract int getType();

	public abstract boolean checkArgs();

	public void toBundle(Bundle bundle) {
		bundle.putInt(KEY_COMMAND_TYPE, getType());
		bundle.putString("_wxapi_basereq_transaction", transaction);
	}
}
