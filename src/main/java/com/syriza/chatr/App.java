/*
 * Application subclass that keeps a static handle to itself and holds at most one native content
 * ad and one app-install ad for the chat list. onCreate stores the instance, then starts an ad
 * load whose callbacks fill the matching field through the setters, replacing any ad already held.
 * AppUtils and MediaHelper reach preferences and the cache dir through getInstance, so it returns
 * null until onCreate has run.
 */
package com.syriza.chatr;

import android.app.Application;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

import cryztalapps.random.chat.R;

public class App extends Application {
    private static App instance;
    private NativeContentAd contentAd;
    private NativeAppInstallAd appInstallAd;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        loadNativeAd();
    }

    public void loadNativeAd() {
        // One loader asks for both formats with the ad unit id from resources; whichever format
        // comes back goes to its own field.
        new AdLoader.Builder(this, getString(R.string.ads_native_express_chat_message_id))
                .forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                    @Override
                    public void onContentAdLoaded(NativeContentAd ad) {
                        setContentAd(ad);
                    }
                })
                .forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                    @Override
                    public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                        setAppInstallAd(ad);
                    }
                })
                .build().loadAd(new AdRequest());
    }

    public NativeContentAd getContentAd() {
        return contentAd;
    }

    public void setContentAd(NativeContentAd contentAd) {
        this.contentAd = contentAd;
    }

    public NativeAppInstallAd getAppInstallAd() {
        return appInstallAd;
    }

    public void setAppInstallAd(NativeAppInstallAd appInstallAd) {
        this.appInstallAd = appInstallAd;
    }
}
