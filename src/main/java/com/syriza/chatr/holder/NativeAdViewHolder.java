/*
 * Holder for an app-install ad row; the row's root view must itself be a NativeAppInstallAdView,
 * since the constructor casts it directly.
 */
package com.syriza.chatr.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.android.gms.ads.formats.NativeAppInstallAdView;

public class NativeAdViewHolder extends RecyclerView.ViewHolder {
    public NativeAppInstallAdView appInstallAdView;

    public NativeAdViewHolder(View itemView) {
        super(itemView);
        appInstallAdView = (NativeAppInstallAdView) itemView;
    }
}
