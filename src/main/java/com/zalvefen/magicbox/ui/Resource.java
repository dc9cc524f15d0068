/*
 * Looks up a string resource by id through the given context.
 */
package com.zalvefen.magicbox.ui;

import android.content.Context;

public class Resource {
	public static String getString(Context context,int stringId){
		return context.getResources().getString(stringId);
	}
}
