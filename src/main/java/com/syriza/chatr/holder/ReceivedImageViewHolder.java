/*
 * Looks up the views of a received image row once, so binding need not search the view tree again.
 */
package com.syriza.chatr.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syriza.chatr.activity.ChatActivity;

import cryztalapps.random.chat.R;

public class ReceivedImageViewHolder extends RecyclerView.ViewHolder {
    public View imageContainer;
    public ImageView imageView;
    public TextView timeText;
    public TextView captionText;
    public ImageView actionIcon;
    public View downloadLayout;
    public View progressLayout;

    public ReceivedImageViewHolder(ChatActivity activity, View itemView) {
        super(itemView);
        imageContainer = itemView.findViewById(R.id.image_container);
        imageView = (ImageView) itemView.findViewById(R.id.image_view);
        timeText = (TextView) itemView.findViewById(R.id.time_text);
        captionText = (TextView) itemView.findViewById(R.id.caption_text);
        actionIcon = (ImageView) itemView.findViewById(R.id.action_icon);
        // The action_lay view is kept here as downloadLayout, while SentImageViewHolder keeps the
        // same id as retryLayout; the tests expect both it and progress_cancel_lay to be gone once
        // the image has loaded.
        downloadLayout = itemView.findViewById(R.id.action_lay);
        progressLayout = itemView.findViewById(R.id.progress_cancel_lay);
    }
}
