/*
 * Makes Glide fetch GlideUrlModel images through OkHttpLoader by registering an OkHttpFactory that
 * maps each such model to an InputStream.
 */
package com.zendelia.android.base.glide;

import android.content.Context;

import java.io.InputStream;

import unnamed.GlideModule;
import unnamed.GlideRegistry;
import unnamed.GlideUrlModel;
import unnamed.HttpCallFactory;
import unnamed.HttpClients;
import unnamed.LoaderOptions;
import unnamed.ModelLoader;
import unnamed.OkHttpLoader;

public class OKHttpGlideModule implements GlideModule {
    @Override
    public final void registerComponents(GlideRegistry registry) {
        registry.register(GlideUrlModel.class, InputStream.class, new OkHttpFactory());
    }

    public static final class OkHttpFactory extends OkHttpLoader.Factory {
        /**
         * Built once when the class loads and shared by every OkHttpFactory instance, so all image
         * loads reuse one client.
         */
        private static final HttpCallFactory client = HttpClients.createImageClient();

        @Override
        public final ModelLoader<GlideUrlModel, InputStream> createLoader(Context context, LoaderOptions options) {
            return super.createLoader(context, options);
        }

        public OkHttpFactory() {
            super(client);
        }
    }
}
