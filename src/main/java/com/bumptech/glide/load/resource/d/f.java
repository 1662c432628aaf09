package com.bumptech.glide.load.resource.d;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.Resource;

/**
 * Applies the bitmap transformation to the first frame when one is present, otherwise the GIF
 * transformation.
 */
public class f implements com.bumptech.glide.load.e<a> {
    private final com.bumptech.glide.load.e<Bitmap> a;
    private final com.bumptech.glide.load.e<com.bumptech.glide.load.resource.c.b> b;

    public f(com.bumptech.glide.load.engine.a.c bitmapPool, com.bumptech.glide.load.e<Bitmap> wrapped) {
        this(wrapped, new com.bumptech.glide.load.resource.c.e(wrapped, bitmapPool));
    }

    f(com.bumptech.glide.load.e<Bitmap> bitmapTransformation,
            com.bumptech.glide.load.e<com.bumptech.glide.load.resource.c.b> gifTransformation) {
        this.a = bitmapTransformation;
        this.b = gifTransformation;
    }

    @Override
    public String a() {
        return this.a.a();
    }

    @Override
    public Resource<a> a(Resource<a> resource, int outWidth, int outHeight) {
        Resource<Bitmap> firstFrame = resource.get().b();
        Resource<com.bumptech.glide.load.resource.c.b> gifTransformed = resource.get().c();
        if (firstFrame != null && this.a != null) {
            Resource<Bitmap> transformed = this.a.a(firstFrame, outWidth, outHeight);
            // An unchanged result means nothing was transformed, so the original resource is
            // returned as is.
            if (!firstFrame.equals(transformed)) {
                resource = new b(new a(transformed, resource.get().c()));
            }
        } else if (gifTransformed != null && this.b != null) {
            Resource<com.bumptech.glide.load.resource.c.b> transformed2 = this.b.a(gifTransformed, outWidth, outHeight);
            if (!gifTransformed.equals(transformed2)) {
                resource = new b(new a(resource.get().b(), transformed2));
            }
        }
        return resource;
    }
}
