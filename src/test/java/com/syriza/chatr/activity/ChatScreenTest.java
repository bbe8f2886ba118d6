/*
 * Base for the chat screen tests: starts ChatActivity under Robolectric, keeps its list and
 * adapter, writes preferences and reads rows after forcing a layout.
 */
package com.syriza.chatr.activity;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syriza.chatr.App;
import com.syriza.chatr.adapter.MessageAdapter;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import cryztalapps.random.chat.R;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public abstract class ChatScreenTest {
    protected ChatActivity activity;
    protected RecyclerView list;
    protected MessageAdapter adapter;

    protected void start() {
        activity = Robolectric.setupActivity(ChatActivity.class);
        list = (RecyclerView) activity.findViewById(R.id.message_list);
        adapter = (MessageAdapter) list.getAdapter();
    }

    protected static void setPreference(String key, String value) {
        // commit writes synchronously, so code reading the same default preferences sees the value
        // at once.
        PreferenceManager.getDefaultSharedPreferences(App.getInstance()).edit().putString(key, value).commit();
    }

    protected View row(int position) {
        // Idling the main looper runs posted work, then a fixed 1080 by 1920 layout makes
        // RecyclerView bind holders; without a layout, or for a position off screen,
        // findViewHolderForAdapterPosition returns null.
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected String text(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    protected boolean shows(int position, int drawable) {
        ImageView icon = (ImageView) row(position).findViewById(R.id.status_icon);
        // Drawables loaded from the same resource share one ConstantState, so comparing them tells
        // which icon is set.
        return icon.getDrawable().getConstantState() == activity.getDrawable(drawable).getConstantState();
    }

    // Runs the main looper until the condition holds: Glide and OkHttp finish on other threads
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 passes of about 10 ms each, roughly five seconds, before the final assert
        // fails.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }
}
