package com.bumptech.glide.load.resource.d;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawableTransformation;
import com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapper;
import com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapperResource;

/**
 * Applies the bitmap transformation to the first frame when one is present, otherwise the GIF
 * transformation.
 */
public class f implements Transformation<GifBitmapWrapper> {
    private final Transformation<Bitmap> a;
    private final Transformation<GifDrawable> b;

    public f(BitmapPool bitmapPool, Transformation<Bitmap> wrapped) {
        this(wrapped, new GifDrawableTransformation(wrapped, bitmapPool));
    }

    f(Transformation<Bitmap> bitmapTransformation,
            Transformation<GifDrawable> gifTransformation) {
        this.a = bitmapTransformation;
        this.b = gifTransformation;
    }

    @Override
    public String getId() {
        return this.a.getId();
    }

    @Override
    public Resource<GifBitmapWrapper> transform(Resource<GifBitmapWrapper> resource, int outWidth, int outHeight) {
        Resource<Bitmap> firstFrame = resource.get().getBitmapResource();
        Resource<GifDrawable> gifTransformed = resource.get().getGifResource();
        if (firstFrame != null && this.a != null) {
            Resource<Bitmap> transformed = this.a.transform(firstFrame, outWidth, outHeight);
            // An unchanged result means nothing was transformed, so the original resource is
            // returned as is.
            if (!firstFrame.equals(transformed)) {
                resource = new GifBitmapWrapperResource(new GifBitmapWrapper(transformed, resource.get().getGifResource()));
            }
        } else if (gifTransformed != null && this.b != null) {
            Resource<GifDrawable> transformed2 = this.b.transform(gifTransformed, outWidth, outHeight);
            if (!gifTransformed.equals(transformed2)) {
                resource = new GifBitmapWrapperResource(new GifBitmapWrapper(resource.get().getBitmapResource(), transformed2));
            }
        }
        return resource;
    }
}
