/*
 * Holds one lazily built OkHttpClient for the app and cancels its calls by tag.
 */
package com.syriza.chatr.util;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class NetworkHelper {
    private static OkHttpClient client;

    /**
     * synchronized so two threads asking at once still get the same single client.
     */
    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    // Cancels the requests tagged with this message time
    public static void cancelRequest(long time) {
        // The loop works on a snapshot of queued plus running calls; the tag matches only as a
        // Long, which is how MediaHelper sets it.
        List<Call> calls = new ArrayList<>(getClient().dispatcher().queuedCalls());
        calls.addAll(getClient().dispatcher().runningCalls());
        for (Call call : calls) {
            if (Long.valueOf(time).equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
