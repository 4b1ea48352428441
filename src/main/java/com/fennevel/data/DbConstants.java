/*
 * Names for one SQLite key-value table and its two columns, plus constant strings for namespaces,
 * stored keys and a display time pattern. The table and column names are the ones DbHelper uses
 * when it builds and queries the table.
 */
package com.fennevel.data;

import android.provider.BaseColumns;

/**
 * Extending BaseColumns also inherits the _ID and _COUNT column name constants, though the table
 * DbHelper creates holds only the key and data columns.
 */
public interface DbConstants extends BaseColumns
{
	String TABLE_NAME = "mshield";

	String NAMESPACE_USER = "user";
	String NAMESPACE_SYSTEM = "system";
	String NAMESPACE_PURCHASE = "purchase";
	String NAMESPACE_PRODUCT = "product";
	String NAMESPACE_CLOUD_BACKUP = "cloud_backup";

	String NAMESPACE_ANTIVIRUS = "antivirus";
	String NAMESPACE_PHONE_BLOCKER = "phoneblocker";
	String NAMESPACE_LOCATION = "location";
	String NAMESPACE_PRIVACY = "privacy";
	String NAMESPACE_APP_INFO = "app_info";
	String NAMESPACE_SECURITY = "security";

	/**
	 * Column holding the lookup string; put and get in DbHelper match rows on it with "key=?".
	 */
	String KEY = "key";
	/**
	 * Column holding the stored value as text.
	 */
	String DATA = "data";

	/**
	 * Key strings for values kept in the table; DbHelper stores whatever string it is given, so
	 * any structure inside a value is up to its caller.
	 */
	String KEY_USER_EMAIL = "user_email";
	String KEY_USER_DEVICE_ID = "user_device_id";
	String KEY_ORIGINAL_MODE = "original_mode";
	String KEY_BLOCK_NUMBER_LIST = "block_number_list";
	String KEY_CLEAR_BROWSER_HISTORY_AT = "clear_browser_history_at";
	String KEY_CLEAR_BROWSER_SEARCH_AT = "clear_browser_search_at";
	String KEY_CLEAR_CALL_LOG_AT = "clear_call_log_at";
	String KEY_CLEAR_SMS_AT = "clear_sms_at";
	String KEY_CLEAR_MMS_AT = "clear_mms_at";
	String KEY_CLEAR_CLIPBOARD_AT = "clear_clipboard_at";
	String KEY_TRUSTED_APPS = "trusted_apps";
	String KEY_INFECTED_APPS = "infected_apps";
	String KEY_FILE_SCANNED = "file_scanned";
	String KEY_BLOCK_STATUS = "block_status";
	String KEY_LAST_SCAN_STATUS = "last_scan_status";
	String KEY_LOCATION_TRACKING_STATUS = "tracking_status";
	String KEY_SUB_PRODUCTS = "sub_products";
	String KEY_SUB_CHOICES = "sub_choices";
	String KEY_COOKIE = "cookie_id";
	String KEY_PRODUCT_CODE = "product_code";
	String KEY_THREAT_DETECTED = "threat_detected";
	String KEY_INITIAL_VIRUS_CLEARED = "initial_virus_cleared";

	String KEY_CONTACT = "contact";
	String KEY_CONTACT_TIME = "contact_backup_time";
	String KEY_CALLLOG = "calllog";
	String KEY_CALLLOG_TIME = "calllog_backup_time";
	String KEY_SMS = "sms";
	String KEY_SMS_TIME = "sms_backup_time";
	String KEY_IMAGE = "image";
	String KEY_IMAGE_TIME = "image_backup_time";
	String KEY_VIDEO = "video";
	String KEY_VIDEO_TIME = "video_backup_time";
	String KEY_MUSIC = "music";
	String KEY_MUSIC_TIME = "music_backup_time";
	String KEY_PROTECTED = "protected";

	String KEY_APP_TOKEN = "app_token";
	String KEY_NOTIFICATION_COUNTER = "notification_counter";

	String KEY_PURCHASE_DATA = "purchase_data";
	String KEY_APP_PRIVILEGE = "app_privilege";

	String KEY_APP_REFERRER = "app_referrer";

	/**
	 * SimpleDateFormat-style pattern: abbreviated month name, two-digit day, four-digit year, then
	 * 24-hour hours, minutes and seconds.
	 */
	String TIME_FORMAT = "MMM dd, yyyy HH:mm:ss";
}
