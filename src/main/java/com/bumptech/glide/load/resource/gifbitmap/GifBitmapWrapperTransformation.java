/*
 * Applies a Bitmap transformation to a GifBitmapWrapper, which carries a bitmap resource, a GIF
 * resource, or both. The public constructor builds the GIF-side transformation by wrapping the
 * same bitmap transformation in a GifDrawableTransformation with the pool, so both branches share
 * one transformation and one id. transform tries the bitmap side first and turns to the GIF side
 * only when there is no bitmap or no bitmap transformation. When the inner call returns a
 * different resource, a new wrapper resource is built around it; otherwise the input resource
 * comes back unchanged.
 */
package com.bumptech.glide.load.resource.gifbitmap;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawableTransformation;

public class GifBitmapWrapperTransformation implements Transformation<GifBitmapWrapper> {
    private final Transformation<Bitmap> bitmapTransformation;
    private final Transformation<GifDrawable> gifDataTransformation;

    public GifBitmapWrapperTransformation(BitmapPool bitmapPool, Transformation<Bitmap> wrapped) {
        this(wrapped, new GifDrawableTransformation(wrapped, bitmapPool));
    }

    /**
     * Package-private constructor that takes both transformations directly instead of deriving the
     * GIF one from the bitmap one.
     */
    GifBitmapWrapperTransformation(Transformation<Bitmap> bitmapTransformation,
            Transformation<GifDrawable> gifTransformation) {
        this.bitmapTransformation = bitmapTransformation;
        this.gifDataTransformation = gifTransformation;
    }

    @Override
    public String getId() {
        // The id comes from the bitmap transformation alone; through the public constructor the
        // GIF transformation wraps that same object.
        return this.bitmapTransformation.getId();
    }

    @Override
    public Resource<GifBitmapWrapper> transform(Resource<GifBitmapWrapper> resource, int outWidth, int outHeight) {
        Resource<Bitmap> firstFrame = resource.get().getBitmapResource();
        Resource<GifDrawable> gifTransformed = resource.get().getGifResource();
        // The bitmap branch takes precedence, so a wrapper holding both a bitmap and a GIF gets
        // only its bitmap transformed.
        if (firstFrame != null && this.bitmapTransformation != null) {
            Resource<Bitmap> transformed = this.bitmapTransformation.transform(firstFrame, outWidth, outHeight);
            // A new wrapper is built only when the transformation produced a different resource,
            // and it keeps the untouched GIF resource from the original wrapper.
            if (!firstFrame.equals(transformed)) {
                resource = new GifBitmapWrapperResource(new GifBitmapWrapper(transformed, resource.get().getGifResource()));
            }
        } else if (gifTransformed != null && this.gifDataTransformation != null) {
            Resource<GifDrawable> transformed2 = this.gifDataTransformation.transform(gifTransformed, outWidth, outHeight);
            if (!gifTransformed.equals(transformed2)) {
                // Mirrors the bitmap branch: the bitmap resource (null here or with no bitmap
                // transformation) is carried over next to the transformed GIF.
                resource = new GifBitmapWrapperResource(new GifBitmapWrapper(resource.get().getBitmapResource(), transformed2));
            }
        }
        return resource;
    }
}
