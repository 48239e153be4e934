/* Stand-in for Umeng's feedback SDK (not served by any registry): how a reply is announced. */
package com.umeng.fb;

public enum NotificationType {
	AlertDialog, NotificationBar
}
