/*
 * Stand-in for the maker's key library (not in the repository). The real one hands out hidden
 * passwords and keys; none is written here and nothing is decoded: every getter returns an empty
 * string, which is no usable key or password.
 */
package com.zalvefen.soft.core.utils;

public class AndroidUtils {
	public static String getPassward() {
		return "";
	}

	public static String getSendMailPwd() {
		return "";
	}

	public static String getRSAPrivateKeyString() {
		return "";
	}

	public static String getRSAPublicKeyString() {
		return "";
	}

	public static String getDataPassword() {
		return "";
	}
}
