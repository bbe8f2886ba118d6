/*
 * Caches the text and time views of a received text row; unlike the sent row it has no status
 * icon, and the tests check that the row has no status_icon view.
 */
package com.syriza.chatr.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.syriza.chatr.activity.ChatActivity;

import cryztalapps.random.chat.R;

public class ReceivedMessageViewHolder extends RecyclerView.ViewHolder {
    public TextView messageText;
    public TextView timeText;

    public ReceivedMessageViewHolder(ChatActivity activity, View itemView) {
        super(itemView);
        messageText = (TextView) itemView.findViewById(R.id.message_text);
        timeText = (TextView) itemView.findViewById(R.id.time_text);
    }
}
