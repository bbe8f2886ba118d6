/*
 * Holder with no view lookups, for rows that bind nothing.
 */
package com.syriza.chatr.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class EmptyViewHolder extends RecyclerView.ViewHolder {
    public EmptyViewHolder(View itemView) {
        super(itemView);
    }
}
