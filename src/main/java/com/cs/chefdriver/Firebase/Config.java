package com.cs.chefdriver.Firebase;

public class Config {
    // global topic to receive app wide push notifications
    public static final String TOPIC_GLOBAL = "globle";

    // broadcast receiver intent filters
    public static final String REGISTRATION_COMPLETE = "registrationcomplete";
    public static final String PUSH_NOTIFICATION = "pushnotification";

    // id to handle the notification in the notification tray
    public static final int NOTIFICATION_ID = 100;
    public static final int NOTIFICATION_ID_BIG_IMAGE = 101;

    /**
     * Preferences file name; MyFirebaseInstanceIDService stores the latest token here under the
     * key "regId".
     */
    public static final String SHARED_PREF = "ah_firebase";
}
