/*
 * Defines three short event codes, 0 to 2, for screen, version-received and show-update messages.
 */
package com.zalvefen.magicbox.utils;

public class EventMessage {
	public static final short event_screen_message = 0;
	public static final short event_receive_server_app_version_message = 1;
	public static final short event_notify_ui_show_update = 2;

}
