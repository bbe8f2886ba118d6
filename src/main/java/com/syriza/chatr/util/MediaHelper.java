/*
 * Singleton that uploads a sent image and makes small cached previews of images. sendImage posts
 * the message's file as a multipart form through the shared OkHttp client, tagged with the message
 * time so NetworkHelper.cancelRequest can find the call, then on the UI thread either marks the
 * row sent or flags it for retry. createPreview draws a drawable into a 32-pixel-wide bitmap and
 * saves it as a JPEG in the app cache.
 */
package com.syriza.chatr.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.syriza.chatr.App;
import com.syriza.chatr.activity.ChatActivity;
import com.syriza.chatr.adapter.ChatMessage;
import com.syriza.chatr.adapter.MessageAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import cryztalapps.random.chat.R;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class MediaHelper {
    private static final MediaHelper instance = new MediaHelper();
    private static final int PREVIEW_WIDTH = 32;

    public static MediaHelper getInstance() {
        return instance;
    }

    // Uploads the message's image file; the request is tagged with the message time so that it can be cancelled
    public void sendImage(final ChatMessage message, final ChatActivity activity, final MessageAdapter adapter, String chatId) {
        // Removing the marker from the text leaves the file path; a null text throws
        // NullPointerException here.
        File file = new File(message.getText().replace("**FILE_PATH**", ""));
        // The URL comes from the upload_url preference, falling back to the string resource, and
        // the token and user id headers default to empty strings. The boxed Long tag is what
        // cancelRequest compares against.
        Request request = new Request.Builder()
                .url(AppUtils.getPreference("upload_url", activity.getString(R.string.upload_url)))
                .tag(message.getTime())
                .header("x-token", AppUtils.getPreference("x-token", ""))
                .header("user-id", AppUtils.getPreference("user-id", ""))
                .post(new MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("chat_id", chatId)
                        .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file))
                        .build())
                .build();
        // enqueue returns at once and calls back on an OkHttp worker thread, so the adapter and
        // message are only changed inside runOnUiThread.
        NetworkHelper.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                onUploaded(false);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Closing releases the connection; isSuccessful reads only the status code, so it
                // still works after close, and any code outside 200 to 299 counts as failure.
                response.close();
                onUploaded(response.isSuccessful());
            }

            private void onUploaded(final boolean success) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            // The key is the time as a string, so time 77 gives "77"; a sent
                            // image's id must equal that string to be found.
                            adapter.markSent("" + message.getTime());
                        } else {
                            message.setUploadState(3L);
                            message.setStatus(0);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
    }

    public void loadPreview(ImageView imageView, String path) {
        imageView.setImageBitmap(BitmapFactory.decodeFile(path));
    }

    // Writes a small copy of the image to the cache and returns its path
    public String createPreview(Drawable drawable) throws IOException {
        if (drawable == null) {
            return null;
        }
        // Keeps the aspect ratio at 32 pixels wide with integer math: 640 by 480 gives 32*480/640
        // = 24. A drawable with no intrinsic size reports -1, so the divisor guard gives 1, the
        // result is -32, and the outer max lifts it to 1.
        int height = Math.max(1, PREVIEW_WIDTH * drawable.getIntrinsicHeight() / Math.max(1, drawable.getIntrinsicWidth()));
        Bitmap bitmap = Bitmap.createBitmap(PREVIEW_WIDTH, height, Bitmap.Config.ARGB_8888);
        // The drawable may be on screen elsewhere, so its bounds are saved, changed only to draw
        // into the bitmap, and put back.
        Rect bounds = drawable.copyBounds();
        drawable.setBounds(0, 0, PREVIEW_WIDTH, height);
        drawable.draw(new Canvas(bitmap));
        drawable.setBounds(bounds);
        File file = File.createTempFile("preview", ".jpg", App.getInstance().getCacheDir());
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
        out.close();
        return file.getPath();
    }
}
