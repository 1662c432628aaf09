/*
 * Assembles the decoders and encoders that turn ImageVideoWrapper data into a GifBitmapWrapper
 * from two existing providers, one producing bitmaps from ImageVideoWrapper and one producing GIFs
 * from InputStream. The constructor builds a single GifBitmapWrapperResourceDecoder from both
 * providers' source decoders and reuses it twice: directly as the source decoder, and behind a
 * stream adapter inside FileToStreamDecoder as the cache decoder, so cached files go through the
 * same decoding logic. The resource encoder combines both providers' encoders. Every getter
 * returns a field fixed in the constructor.
 */
package com.bumptech.glide.load.resource.gifbitmap;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.model.ImageVideoWrapper;
import com.bumptech.glide.load.resource.file.FileToStreamDecoder;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.provider.DataLoadProvider;

import java.io.File;
import java.io.InputStream;

public class ImageVideoGifDrawableLoadProvider implements DataLoadProvider<ImageVideoWrapper, GifBitmapWrapper> {
    private final ResourceDecoder<File, GifBitmapWrapper> cacheDecoder;
    private final ResourceEncoder<GifBitmapWrapper> encoder;
    private final ResourceDecoder<ImageVideoWrapper, GifBitmapWrapper> sourceDecoder;
    private final Encoder<ImageVideoWrapper> sourceEncoder;

    public ImageVideoGifDrawableLoadProvider(DataLoadProvider<ImageVideoWrapper, Bitmap> streamBitmapProvider,
            DataLoadProvider<InputStream, GifDrawable> gifProvider,
            BitmapPool bitmapPool) {
        GifBitmapWrapperResourceDecoder gifDrawableDecoder = new GifBitmapWrapperResourceDecoder(streamBitmapProvider.getSourceDecoder(), gifProvider.getSourceDecoder(), bitmapPool);
        // The cache decoder opens the cached file as a stream and hands it to a stream adapter
        // around the same combined decoder.
        this.cacheDecoder = new FileToStreamDecoder<>(new GifBitmapWrapperStreamResourceDecoder(gifDrawableDecoder));
        this.sourceDecoder = gifDrawableDecoder;
        this.encoder = new GifBitmapWrapperResourceEncoder(streamBitmapProvider.getEncoder(), gifProvider.getEncoder());
        // Source data has the ImageVideoWrapper type, so only the bitmap provider's source encoder
        // fits; the GIF provider's takes InputStream.
        this.sourceEncoder = streamBitmapProvider.getSourceEncoder();
    }

    @Override
    public ResourceDecoder<File, GifBitmapWrapper> getCacheDecoder() {
        return this.cacheDecoder;
    }

    @Override
    public ResourceDecoder<ImageVideoWrapper, GifBitmapWrapper> getSourceDecoder() {
        return this.sourceDecoder;
    }

    @Override
    public Encoder<ImageVideoWrapper> getSourceEncoder() {
        return this.sourceEncoder;
    }

    @Override
    public ResourceEncoder<GifBitmapWrapper> getEncoder() {
        return this.encoder;
    }
}
