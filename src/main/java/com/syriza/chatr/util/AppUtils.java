/*
 * Small static helpers for time labels, preference reads, emptiness checks and view backgrounds.
 */
package com.syriza.chatr.util;

import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;

import com.syriza.chatr.App;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AppUtils {
    public static String formatTime(long time) {
        // A fresh formatter per call, since SimpleDateFormat is not thread-safe; gives 24-hour
        // HH:mm in the default time zone.
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(time));
    }

    public static String getPreference(String key, String defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(App.getInstance()).getString(key, defaultValue);
    }

    public static boolean isNotEmpty(String text) {
        return !TextUtils.isEmpty(text);
    }

    /**
     * Chosen only when the static type is not String, and checks null alone, so a String passed as
     * Object counts as not empty even when it is "".
     */
    public static boolean isNotEmpty(Object object) {
        return object != null;
    }

    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }
}
