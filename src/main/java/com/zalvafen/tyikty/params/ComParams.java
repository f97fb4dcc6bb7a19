/*
 * Holds app-wide configuration as public static fields: server index paths, request timing,
 * property-file names and keys, runtime flags and user or device identifiers. Only signKeys and
 * downloadDirectory are final, and the elements of the signKeys array can still be reassigned.
 * Every other field can be changed by any class and is shared across the process without locking.
 */
package com.zalvafen.tyikty.params;

import android.os.Environment;

public class ComParams {
    public final static String[] signKeys = new String[]{
            "SIGN_KEY_PART_1",
            "SIGN_KEY_PART_2",
            "SIGN_KEY_PART_3",
            "SIGN_KEY_PART_4",
            "SIGN_KEY_PART_5",
            "SIGN_KEY_PART_6"
    };

    /**
     * This is evaluated once when the class loads, as the external storage root plus "/AKTY/dl".
     */
    public static final String downloadDirectory = Environment.getExternalStorageDirectory() + "/AKTY/" + "dl";
    public static int mode = 0;
    /**
     * 1800000 ms is 30 minutes.
     */
    public static long refreshInterval = 1800000;
    /**
     * 10000 ms is 10 seconds.
     */
    public static long requestTimeout = 10000;
    /**
     * This is also 30 minutes, the same as refreshInterval.
     */
    public static long cacheInterval = 1800000;
    /**
     * These start as empty strings rather than null, unlike userId, deviceId and channelId below.
     */
    public static String token = "";
    public static short flag = 0;
    public static String homePath;
    public static String lastId = "";
    public static String liveIndexPath = "/clt4/home/clt4/zb/zb201311/index.json";
    public static String channelIndexPath = "/clt4/home/clt4/pd/pd201311/index.json";
    public static String indexPath = "";
    public static String pathPropertiesFile = "path.properties";
    public static String homeIndexPath = "/clt4/home/clt4/sy/syv20131126/index.json";
    public static boolean isDebug = false;
    public static boolean isOffline = false;
    public static boolean isEnabled = true;
    public static String timeKey = "time";
    public static int maxRetry = 17;
    public static float scale = 0.0f;
    public static int displayMode = 2;

    public static boolean isAutoPlay = true;

    public static boolean isLogEnabled = true;
    public static boolean isTestMode = false;
    public static boolean isUpdateNeeded = false;
    /** Time of the push message that opened the current play (SlideMenuWithActivityGroup.handleNotification). */
    public static String messageTime = null;
    /** Set when PushActivity stops the play on the renderer. */
    public static boolean isPushStopped = false;
    public static String userId = null;
    public static String deviceId = null;
    public static String channelId = null;
    public static String homePathKey = "homePath";
    public static String channelPathKey = "channelPath";
    public static String livePathKey = "livePath";
    public static String cooperationKey = "cooperation";
    public static String vendorKey = "vendor";
    public static String vendorPropertiesFile = "vendor.properties";
}
