// Stand-in for the maker's e-commerce module (com.ecommerce.modulelib), which cannot be had: opens the stand-in home page.
package com.ecommerce.modulelib;

import android.app.Activity;
import android.content.Intent;

public class EcommBasePage {
    public static void startHomeActivity(Activity activity) {
        activity.startActivity(new Intent(activity, EcommHomePage.class));
    }

    public static void startReportActivity(Activity activity) {
        activity.startActivity(new Intent(activity, EcommHomePage.class).putExtra("screen", "report"));
    }
}
