package com.bumptech.glide.load.resource.d;

import android.graphics.Bitmap;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.ResourceEncoder;

import java.io.File;
import java.io.InputStream;

/**
 * Builds its decoders and encoder from the stream bitmap provider and the GIF provider.
 */
public class g implements com.bumptech.glide.e.b<com.bumptech.glide.load.model.g, a> {
    private final ResourceDecoder<File, a> a;
    private final ResourceEncoder<a> c;
    private final ResourceDecoder<com.bumptech.glide.load.model.g, a> b;
    private final com.bumptech.glide.load.b<com.bumptech.glide.load.model.g> d;

    public g(com.bumptech.glide.e.b<com.bumptech.glide.load.model.g, Bitmap> streamBitmapProvider,
            com.bumptech.glide.e.b<InputStream, com.bumptech.glide.load.resource.c.b> gifProvider,
            com.bumptech.glide.load.engine.a.c bitmapPool) {
        // One decoder instance serves both the source path and, wrapped, the cached file path.
        c gifDrawableDecoder = new c(streamBitmapProvider.b(), gifProvider.b(), bitmapPool);
        this.a = new com.bumptech.glide.load.resource.b.c<>(new e(gifDrawableDecoder));
        this.b = gifDrawableDecoder;
        this.c = new d(streamBitmapProvider.d(), gifProvider.d());
        // The source encoder comes from the bitmap provider alone.
        this.d = streamBitmapProvider.c();
    }

    @Override
    public ResourceDecoder<File, a> a() {
        return this.a;
    }

    @Override
    public ResourceDecoder<com.bumptech.glide.load.model.g, a> b() {
        return this.b;
    }

    @Override
    public com.bumptech.glide.load.b<com.bumptech.glide.load.model.g> c() {
        return this.d;
    }

    @Override
    public ResourceEncoder<a> d() {
        return this.c;
    }
}
