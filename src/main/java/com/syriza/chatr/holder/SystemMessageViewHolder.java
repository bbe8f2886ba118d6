/*
 * Caches the single text view of a system row, such as the welcome row the screen starts with.
 */
package com.syriza.chatr.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cryztalapps.random.chat.R;

public class SystemMessageViewHolder extends RecyclerView.ViewHolder {
    public TextView messageText;

    public SystemMessageViewHolder(View itemView) {
        super(itemView);
        messageText = (TextView) itemView.findViewById(R.id.message_text);
    }
}
