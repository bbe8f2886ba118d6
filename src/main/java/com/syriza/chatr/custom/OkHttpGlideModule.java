/*
 * Routes every Glide load of a GlideUrl through the OkHttp client that NetworkHelper provides,
 * leaving all other Glide options at defaults.
 */
package com.syriza.chatr.custom;

import android.content.Context;

import com.syriza.chatr.util.NetworkHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;

import java.io.InputStream;

public class OkHttpGlideModule implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {

    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        // Registering the OkHttp loader makes image requests share NetworkHelper's client and its
        // settings.
        glide.register(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(NetworkHelper.getClient()));
    }
}
