/*
 * Robolectric tests of text rows: the welcome row, sent-message status icons, received rows,
 * history loaded in bulk and a row whose binding fails.
 */
package com.syriza.chatr.activity;

import com.syriza.chatr.adapter.ChatMessage;
import com.syriza.chatr.util.AppUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;

import cryztalapps.random.chat.R;

import static org.junit.Assert.assertEquals;

public class ChatActivityTest extends ChatScreenTest {
    @Test
    public void startShowsWelcomeRowFromStringThenPreference() {
        start();
        assertEquals(1, adapter.getItemCount());
        assertEquals(activity.getString(R.string.welcome_message), text(0, R.id.message_text));

        // With no welcome_message preference the resource string shows; resetWithWelcome then
        // picks up the preference.
        setPreference("welcome_message", "Hi there");
        adapter.resetWithWelcome("chat-2");
        assertEquals("Hi there", text(0, R.id.message_text));
    }

    @Test
    public void sentTextShowsAndFollowsDeliveryStatus() {
        start();
        // Arguments run direction, message object or null, id, text, time and type; -1 marks a row
        // sent by this user.
        ChatMessage message = adapter.addMessage(-1, null, "m1", "hello", 1000L, 2);
        assertEquals("hello", text(1, R.id.message_text));
        assertEquals(AppUtils.formatTime(1000L), text(1, R.id.time_text));
        // A new sent row starts with the unsent icon, and each mark call moves it one step on.
        assertEquals(true, shows(1, R.drawable.message_unsent));

        adapter.markSent("m1");
        assertEquals(true, shows(1, R.drawable.message_sent));
        adapter.markReceived("m1");
        assertEquals(true, shows(1, R.drawable.message_received));
        adapter.markRead("m1");
        assertEquals(3, message.getStatus());
        assertEquals(true, shows(1, R.drawable.message_read));

        // Unknown, empty and null ids change nothing, so the status stays 3.
        adapter.markSent("unknown");
        adapter.markReceived("");
        adapter.markSent(null);
        assertEquals(3, message.getStatus());
    }

    @Test
    public void receivedTextShowsOnTheLeft() {
        start();
        adapter.addMessage(1, null, null, "hey you", 2000L, 2);
        assertEquals("hey you", text(1, R.id.message_text));
        assertEquals(AppUtils.formatTime(2000L), text(1, R.id.time_text));
        assertEquals(null, row(1).findViewById(R.id.status_icon));
    }

    @Test
    public void historyIndexesSentMessagesByTime() {
        start();
        ArrayList<ChatMessage> history = new ArrayList<>();
        history.add(new ChatMessage("system note", 0L, 5));
        history.add(new ChatMessage("old reply", 3000L, 2, 1));
        ChatMessage sent = new ChatMessage("old question", 4000L, 2, -1);
        sent.setStatus(-1);
        history.add(sent);
        // setMessages shows the list as given, and sent messages become findable by their time as
        // a string.
        adapter.setMessages(history);
        assertEquals(history, adapter.getMessages());
        assertEquals("system note", text(0, R.id.message_text));

        adapter.markSent("4000");
        assertEquals(1, sent.getStatus());
        assertEquals(true, shows(2, R.drawable.message_sent));
        // 3000 is the received reply, so marking it sent leaves its status at 0: only sent rows
        // are looked up.
        adapter.markSent("3000");
        assertEquals(0, history.get(1).getStatus());
    }

    @Test
    public void rowErrorIsReportedAndScreenGoesOn() {
        start();
        // An image row with null text fails while binding; the failure is logged under CrashReport
        // as a NullPointerException and the next row still shows at position 2.
        adapter.addMessage(-1, null, "broken", null, 5000L, 3);
        adapter.addMessage(1, null, null, "still here", 6000L, 2);
        assertEquals("still here", text(2, R.id.message_text));
        assertEquals(NullPointerException.class, ShadowLog.getLogsForTag("CrashReport").get(0).throwable.getClass());
    }
}
