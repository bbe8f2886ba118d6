// Stand-in for the crash-report service the app reports to: it only logs the error.
package crashreport;

import android.util.Log;

public class CrashReport {
    public static void report(Throwable throwable) {
        Log.e("CrashReport", "reported", throwable);
    }
}
