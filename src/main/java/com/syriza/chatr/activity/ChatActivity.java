/*
 * Shows the chat screen: inflates its layout and gives the message RecyclerView a vertical linear
 * layout and a MessageAdapter built on this activity, which the tests fetch back through
 * getAdapter.
 */
package com.syriza.chatr.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.syriza.chatr.adapter.MessageAdapter;

import cryztalapps.random.chat.R;

public class ChatActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        RecyclerView messageList = (RecyclerView) findViewById(R.id.message_list);
        messageList.setLayoutManager(new LinearLayoutManager(this));
        messageList.setAdapter(new MessageAdapter(this));
    }
}
