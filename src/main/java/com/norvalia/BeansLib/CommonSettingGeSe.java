/*
 * Static settings: the service's base URL and a constant app name.
 */
package com.norvalia.BeansLib;

import com.zallaria.BaseActivity;

/** The app's settings: the web service's base URL and the app's name. */
public class CommonSettingGeSe {

    /** The JVM system property "service.url" points runs and tests at another service. */
    private static final String URL = System.getProperty("service.url", BaseActivity.MAINURL);

    /** The service's base URL, ending in "/". */
    public static String getURL() {
        return URL;
    }

    public static String getAppName() {
        return "Zallaria";
    }
}
