// Stand-in for the crash-report service the app reports to: it only logs the error.
package com.a.a;

import android.util.Log;

public class a_2 {
    public static void a(Throwable throwable) {
        Log.e("CrashReport", "reported", throwable);
    }
}
