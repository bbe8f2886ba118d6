/*
 * Robolectric tests of image rows against a MockWebServer. setUp copies a bundled PNG to a temp
 * file for sent images, restarts the chat with id chat-7 and points upload_url, x-token and
 * user-id at the mock server and fixed values. Each test enqueues one server response, adds an
 * image row, taps its overlays and waits for work on other threads to change the message.
 */
package com.syriza.chatr.activity;

import android.view.View;
import android.widget.ImageView;

import com.syriza.chatr.adapter.ChatMessage;
import com.syriza.chatr.dialog.ImagePreviewDialog;
import com.syriza.chatr.util.NetworkHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import cryztalapps.random.chat.R;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;
import okio.ByteString;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ImageRowsTest extends ChatScreenTest {
    private final MockWebServer server = new MockWebServer();
    private byte[] png;
    private String path;

    @Before
    public void setUp() throws Exception {
        // The path is relative to the working directory the tests run in.
        png = Files.readAllBytes(Paths.get("src/main/res/drawable/download.png"));
        File file = File.createTempFile("photo", ".png");
        Files.write(file.toPath(), png);
        path = file.getPath();
        start();
        adapter.resetWithWelcome("chat-7");
        // Setting these after start still works, since MediaHelper reads the preferences on each
        // upload.
        setPreference("upload_url", server.url("/upload").toString());
        setPreference("x-token", "token-1");
        setPreference("user-id", "user-1");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private ChatMessage addSentImage() {
        // The id equals the time string because MediaHelper marks a finished upload sent by its
        // time.
        return adapter.addMessage(-1, null, "77", "**FILE_PATH**" + path, 77L, 3);
    }

    private View view(int id) {
        return row(1).findViewById(id);
    }

    private static void assertSentWithHeaders(RecordedRequest request) {
        assertEquals("token-1", request.getHeader("x-token"));
        assertEquals("user-1", request.getHeader("user-id"));
    }

    @Test
    public void sentImageShowsAndUploadsOnRetry() throws Exception {
        server.enqueue(new MockResponse());
        ChatMessage message = addSentImage();
        // The thumbnail loads off the main thread, so the test waits for it before checking icons.
        waitFor(() -> ((ImageView) view(R.id.image_view)).getDrawable() != null);
        assertTrue(shows(1, R.drawable.message_unsent_onmedia));
        assertEquals(View.VISIBLE, view(R.id.progress_cancel_lay).getVisibility());
        row(1).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ImagePreviewDialog);

        // Tapping action_lay starts the upload; takeRequest blocks until the server has it, and
        // the body must hold the raw PNG bytes and the chat id part.
        view(R.id.action_lay).performClick();
        RecordedRequest request = server.takeRequest();
        assertSentWithHeaders(request);
        Buffer body = request.getBody();
        assertTrue(body.indexOf(ByteString.of(png)) >= 0);
        assertTrue(body.indexOf(ByteString.encodeUtf8("chat-7")) >= 0);
        // markSent runs on the UI thread only after the response arrives, so status 1 is awaited.
        waitFor(() -> message.getStatus() == 1);
        assertTrue(shows(1, R.drawable.message_got_receipt_from_server_onmedia));
        assertEquals(View.GONE, view(R.id.progress_cancel_lay).getVisibility());
    }

    @Test
    public void failedUploadShowsRetry() throws Exception {
        // A 500 reply is not successful, so the failure branch sets upload state 3.
        server.enqueue(new MockResponse().setResponseCode(500));
        ChatMessage message = addSentImage();
        view(R.id.action_lay).performClick();
        waitFor(() -> message.getUploadState() == 3L);
        assertEquals(View.VISIBLE, view(R.id.action_lay).getVisibility());
        assertEquals(View.GONE, view(R.id.progress_cancel_lay).getVisibility());
    }

    @Test
    public void cancelStopsTaggedUpload() throws Exception {
        // NO_RESPONSE keeps the call in flight; waiting in takeRequest first makes sure it has
        // reached the server before cancel is tapped.
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE));
        ChatMessage message = addSentImage();
        view(R.id.action_lay).performClick();
        server.takeRequest();
        view(R.id.progress_cancel_lay).performClick();
        assertEquals(View.VISIBLE, view(R.id.action_lay).getVisibility());
        // A cancelled OkHttp call reports to onFailure, so the state changes later on a worker
        // thread and has to be awaited.
        waitFor(() -> message.getUploadState() == 3L);
        assertEquals(0, NetworkHelper.getClient().dispatcher().runningCallsCount());
    }

    @Test
    public void receivedImageLoadsThroughAppClient() throws Exception {
        // The received image is fetched from the mock server, and status 4 is what the test waits
        // for once it has loaded.
        server.enqueue(new MockResponse().setBody(new Buffer().write(png)));
        ChatMessage message = adapter.addMessage(1, null, null, server.url("/photo.png").toString(), 88L, 3);
        waitFor(() -> message.getStatus() == 4);
        assertTrue(((ImageView) view(R.id.image_view)).getDrawable() != null);
        assertEquals(View.GONE, view(R.id.progress_cancel_lay).getVisibility());
        assertEquals(View.GONE, view(R.id.action_lay).getVisibility());
        // The fetch carries the preference token and user id headers and an OkHttp user agent.
        RecordedRequest request = server.takeRequest();
        assertSentWithHeaders(request);
        assertTrue(request.getHeader("User-Agent").startsWith("okhttp/"));

        view(R.id.image_container).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ImagePreviewDialog);
    }

    @Test
    public void downloadingImageShowsWhenLoaded() throws Exception {
        server.enqueue(new MockResponse().setBody(new Buffer().write(png)));
        // Passing this object makes the adapter fill it, so its status and preview can be watched;
        // it starts at status 2.
        ChatMessage message = new ChatMessage("", 0L, 3);
        message.setStatus(2);
        adapter.addMessage(1, message, null, server.url("/photo.png").toString(), 89L, 3);
        waitFor(() -> message.getStatus() == 4);
        assertTrue(((ImageView) view(R.id.image_view)).getDrawable() != null);
        assertEquals(View.GONE, view(R.id.progress_cancel_lay).getVisibility());
        // The loaded image leaves a non-empty preview file behind.
        assertTrue(new File(message.getPreview()).length() > 0);
    }
}
