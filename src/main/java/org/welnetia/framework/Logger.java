/*
 * Minimal console logger with a single static threshold. A higher log_level prints more: for
 * example, WARN (3) prints log, debug and warn but not error. Errors go to stderr and everything
 * else to stdout.
 */
package org.welnetia.framework;

public class Logger {
	public static final int NONE  = 0;
	public static final int LOG   = 1;
	public static final int DEBUG = 2;
	public static final int WARN  = 3;
	public static final int ERROR = 4;
	/**
	 * ERROR is the highest level, so by default every call prints. NONE prints nothing.
	 */
	private static int log_level = ERROR;
	
	public static void setLogLevel(int level) {
		log_level = level;
	}
	
	public static void log(String info) {
		log("LOG", info);
	}
	
	public static void log(String tag, String info) {
		// Each level prints when log_level is at least that level's constant.
		if (log_level >= LOG) {
			System.out.println(tag + ": " + info);
		}
	}
	
	public static void debug(String debug) {
		debug("DEBUG", debug);
	}
	public static void debug(String tag, String debug) {
		if (log_level >= DEBUG) {
			System.out.println(tag + ": " + debug);
		}
	}
	
	public static void warn(String warn) {
		warn("WARN", warn);
	}
	public static void warn(String tag, String warn) {
		if (log_level >= WARN) {
			System.out.println(tag + ": " + warn);
		}
	}
	
	public static void error(String error) {
		error("ERROR", error);
	}
	public static void error(String tag, String error) {
		if (log_level >= ERROR) {
			System.err.println(tag + ": " + error);
		}
	}

}
