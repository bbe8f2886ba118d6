/*
 * Robolectric tests for the ad rows of the chat list. Each test sets the ad interval preferences,
 * starts the screen, places a fake ad in App, adds text messages and reads the laid-out rows. The
 * fakes return fixed texts and drawables so each ad view can be checked, and the count of log
 * lines under the Ads tag shows how often showing an ad logs. The last test checks where ad rows
 * land through the message type string and that every later row arrived as an insert.
 */
package com.syriza.chatr.activity;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.syriza.chatr.App;
import com.syriza.chatr.adapter.ChatMessage;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.List;

import cryztalapps.random.chat.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class AdRowsTest extends ChatScreenTest {
    /**
     * One drawable shared by every image slot; ColorDrawable keeps Object.equals, so assertEquals
     * checks that the row shows this very object.
     */
    private static final Drawable PICTURE = new ColorDrawable(0xFF2196F3);

    /**
     * Wraps a drawable as an ad image that hands back that same object each time.
     */
    private static NativeAd.Image image(final Drawable drawable) {
        return new NativeAd.Image() {
            @Override
            public Drawable getDrawable() {
                return drawable;
            }
        };
    }

    /**
     * Content ad with fixed texts and one image; logo may be null to check the row when the ad has
     * no logo.
     */
    private static NativeContentAd contentAd(final NativeAd.Image logo) {
        return new NativeContentAd() {
            @Override
            public CharSequence getHeadline() {
                return "Headline";
            }

            @Override
            public CharSequence getBody() {
                return "Body";
            }

            @Override
            public CharSequence getCallToAction() {
                return "Open";
            }

            @Override
            public List<Image> getImages() {
                return Collections.singletonList(image(PICTURE));
            }

            @Override
            public CharSequence getAdvertiser() {
                return "Advertiser";
            }

            @Override
            public Image getLogo() {
                return logo;
            }
        };
    }

    /**
     * App-install ad whose video flag, price, store and stars vary per case; a null value checks
     * how the row treats an absent field.
     */
    private static NativeAppInstallAd appInstallAd(final boolean video, final String price, final String store, final Double stars) {
        return new NativeAppInstallAd() {
            @Override
            public CharSequence getHeadline() {
                return "Headline";
            }

            @Override
            public CharSequence getBody() {
                return "Body";
            }

            @Override
            public CharSequence getCallToAction() {
                return "Install";
            }

            @Override
            public List<Image> getImages() {
                return Collections.singletonList(image(PICTURE));
            }

            @Override
            public VideoController getVideoController() {
                return new VideoController(video);
            }

            @Override
            public Image getIcon() {
                return image(PICTURE);
            }

            @Override
            public CharSequence getPrice() {
                return price;
            }

            @Override
            public CharSequence getStore() {
                return store;
            }

            @Override
            public Double getStarRating() {
                return stars;
            }
        };
    }

    // With an interval of 1 every message is preceded by an ad row while an ad is held
    private int startWithAdEveryMessage() {
        // Both limits at 1 pin the interval; the returned count of Ads log lines lets a test check
        // that showing an ad adds exactly one more.
        setPreference("nativeAdsUpperLimit", "1");
        setPreference("nativeAdsLowerLimit", "1");
        start();
        return ShadowLog.getLogsForTag("Ads").size();
    }

    private void addText() {
        // A received text row of type 2 at time 0, with no message object and no id.
        adapter.addMessage(1, null, null, "text", 0L, 2);
    }

    private int visibility(int position, int id) {
        // row lays the list out first, so this reads the bound view.
        return row(position).findViewById(id).getVisibility();
    }

    private Drawable drawable(int position, int id) {
        return ((ImageView) row(position).findViewById(id)).getDrawable();
    }

    @Test
    public void contentAdRowShowsHeldAdThenLoadsAnew() {
        int asked = startWithAdEveryMessage();
        Drawable logo = new ColorDrawable(0xFF4CAF50);
        // The ad is placed after start, so the ad row added before the next text takes it.
        App.getInstance().setContentAd(contentAd(image(logo)));
        addText();
        // Position 0 is the welcome row, 1 the ad row placed before the text, 2 the text itself.
        assertEquals("Headline", text(1, R.id.contentad_headline));
        assertEquals("Body", text(1, R.id.contentad_body));
        assertEquals("Open", text(1, R.id.contentad_call_to_action));
        assertEquals("Advertiser", text(1, R.id.contentad_advertiser));
        assertEquals(PICTURE, drawable(1, R.id.contentad_image));
        assertEquals(logo, drawable(1, R.id.contentad_logo));
        assertEquals(View.VISIBLE, visibility(1, R.id.contentad_logo));
        // Showing the ad takes it out of App, and the Ads log grows by exactly one.
        assertNull(App.getInstance().getContentAd());
        assertEquals(asked + 1, ShadowLog.getLogsForTag("Ads").size());

        // A second ad without a logo; rows now run welcome, ad, text, ad, text, so it sits at 3
        // and its logo is INVISIBLE rather than GONE.
        App.getInstance().setContentAd(contentAd(null));
        addText();
        assertEquals(View.INVISIBLE, visibility(3, R.id.contentad_logo));
    }

    @Test
    public void appInstallAdRowShowsImageOrVideoAndWhatTheAdHas() {
        int asked = startWithAdEveryMessage();
        // No video, no price, a store and 4.5 stars.
        App.getInstance().setAppInstallAd(appInstallAd(false, null, "Store", 4.5));
        addText();
        assertEquals("Headline", text(1, R.id.appinstall_headline));
        assertEquals("Body", text(1, R.id.appinstall_body));
        assertEquals("Install", text(1, R.id.appinstall_call_to_action));
        assertEquals(PICTURE, drawable(1, R.id.appinstall_app_icon));
        assertEquals(PICTURE, drawable(1, R.id.appinstall_image));
        // Without video the still image shows and the media view is GONE; the null price leaves
        // its view INVISIBLE.
        assertEquals(View.GONE, visibility(1, R.id.appinstall_media));
        assertEquals(View.INVISIBLE, visibility(1, R.id.appinstall_price));
        assertEquals("Store", text(1, R.id.appinstall_store));
        assertEquals(4.5f, ((RatingBar) row(1).findViewById(R.id.appinstall_stars)).getRating(), 0f);
        assertNull(App.getInstance().getAppInstallAd());
        assertEquals(asked + 1, ShadowLog.getLogsForTag("Ads").size());

        // This ad has video and a price but no store or stars, so the image gives way to the media
        // view and both absent fields turn INVISIBLE.
        App.getInstance().setAppInstallAd(appInstallAd(true, "$1", null, null));
        addText();
        assertEquals(View.GONE, visibility(3, R.id.appinstall_image));
        assertEquals(View.VISIBLE, visibility(3, R.id.appinstall_media));
        assertEquals("$1", text(3, R.id.appinstall_price));
        assertEquals(View.INVISIBLE, visibility(3, R.id.appinstall_store));
        assertEquals(View.INVISIBLE, visibility(3, R.id.appinstall_stars));
    }

    @Test
    public void adRowOnlyWhenSwitchedOnAndHeldAtShrinkingIntervals() {
        // Limits 4 and 2 shape the spacing that the final type string spells out.
        setPreference("nativeAdsUpperLimit", "4");
        setPreference("nativeAdsLowerLimit", "2");
        start();
        final int[] inserted = {0};
        // Counts rows announced as inserts; it is registered after start, so the welcome row is
        // not counted.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted[0] += itemCount;
            }
        });
        // Ads switched off while an ad is held: the first four texts get no ad row.
        App.getInstance().setContentAd(contentAd(null));
        setPreference("ads_chat_activity_native_advanced", "false");
        for (int i = 0; i < 4; i++) {
            addText();
        }
        // Switched on but with nothing held: four more plain texts.
        setPreference("ads_chat_activity_native_advanced", "true");
        App.getInstance().setContentAd(null);
        for (int i = 0; i < 4; i++) {
            addText();
        }
        // Switched on with an ad held: across these eight texts an ad row comes after three texts,
        // then after two, then after two more, with one text at the end.
        App.getInstance().setContentAd(contentAd(null));
        for (int i = 0; i < 8; i++) {
            addText();
        }
        StringBuilder types = new StringBuilder();
        for (ChatMessage message : adapter.getMessages()) {
            types.append(message.getType());
        }
        // The leading 5 is the row present after start, each 2 is a text and each 4 an ad row.
        assertEquals("5" + "22222222" + "222" + "4" + "22" + "4" + "22" + "4" + "2", types.toString());
        // Every row after the first was announced through an insert notification.
        assertEquals(adapter.getItemCount() - 1, inserted[0]);
    }
}
