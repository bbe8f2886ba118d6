/*
 * Caches the views of a sent image row: the picture, time, status icon and the two overlays for
 * cancelling or retrying an upload.
 */
package com.syriza.chatr.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syriza.chatr.activity.ChatActivity;

import cryztalapps.random.chat.R;

public class SentImageViewHolder extends RecyclerView.ViewHolder {
    public ImageView imageView;
    public TextView timeText;
    public ImageView actionIcon;
    public View cancelLayout;
    public View retryLayout;
    public ImageView statusIcon;

    public SentImageViewHolder(ChatActivity activity, View itemView) {
        super(itemView);
        imageView = (ImageView) itemView.findViewById(R.id.image_view);
        timeText = (TextView) itemView.findViewById(R.id.time_text);
        actionIcon = (ImageView) itemView.findViewById(R.id.action_icon);
        // progress_cancel_lay shows while an upload is pending and a tap on it cancels; action_lay
        // is the one a tap starts or retries the upload from.
        cancelLayout = itemView.findViewById(R.id.progress_cancel_lay);
        retryLayout = itemView.findViewById(R.id.action_lay);
        statusIcon = (ImageView) itemView.findViewById(R.id.status_icon);
    }
}
