/*
 * Dialog whose whole content is one ImageView showing the given drawable; the tests expect a tap
 * on an image row to open it.
 */
package com.syriza.chatr.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class ImagePreviewDialog extends Dialog {
    public ImagePreviewDialog(Context context, Drawable image) {
        super(context);
        ImageView imageView = new ImageView(context);
        imageView.setImageDrawable(image);
        setContentView(imageView);
    }
}
