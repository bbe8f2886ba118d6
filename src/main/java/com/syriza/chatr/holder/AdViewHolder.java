/*
 * Holder for a content-ad row; the row's root view must itself be a NativeContentAdView, or the
 * cast in the constructor throws ClassCastException.
 */
package com.syriza.chatr.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.android.gms.ads.formats.NativeContentAdView;

public class AdViewHolder extends RecyclerView.ViewHolder {
    public NativeContentAdView contentAdView;

    public AdViewHolder(View itemView) {
        super(itemView);
        contentAdView = (NativeContentAdView) itemView;
    }
}
