/*
 * Converts images between Bitmap, byte arrays and streams, and flattens transparent pixels onto
 * white. downloadBytes fetches a URL and passes its response stream to streamToBytes, which also
 * works on its own. Both report failure by returning null rather than throwing. bitmapToBytes
 * always encodes as PNG.
 */
package com.obdavia.doctor.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ImageUtils {

	/**
	 * bitmap 转换成byte[]
	 *
	 * @param bitmap
	 * @return
	 */
	public static byte[] bitmapToBytes(Bitmap bitmap, boolean needRecycleSrc) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Compression writes all bytes into the buffer before the recycle, so recycling does not
		// affect the result. Once the bitmap is recycled, the caller must not draw or read it.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		if (needRecycleSrc)
			bitmap.recycle();
		byte[] b = baos.toByteArray();
		try {

			baos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return b;
	}

	/**
	 * 根据图片的<code>url</code>获取<code>byte[]</code>数据
	 *
	 * @param url 图片的url
	 * @return 图片的<code>byte[]</code>类型
	 */
	public static byte[] downloadBytes(String url) {
		InputStream is = null;
		try {
			URL mUrl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) mUrl.openConnection();
			int code = conn.getResponseCode();
			// Only a 200 response supplies a stream. Any other code or an exception leaves is
			// null, and streamToBytes then returns null.
			if (code == HttpURLConnection.HTTP_OK) {
				is = conn.getInputStream();
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return streamToBytes(is);
	}

	public static byte[] streamToBytes(InputStream is) {
		byte[] retbytes = null;
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int oneByte = 0;

			// Reads one byte per call until end of stream. A null stream or a read error is caught
			// and yields null. The input stream is not closed here, so the caller keeps ownership
			// of it.
			while ((oneByte = is.read()) != -1) {
				baos.write(oneByte);
			}
			retbytes = baos.toByteArray();
			baos.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return retbytes;
	}

	/**
	 * 把图片的透明部分与白色背景混合，得到不透明的图片
	 */
	public static Bitmap flattenOnWhite(Bitmap src) {
		if (src == null)
			return null;
		int rgb;
		int width = src.getWidth();
		int height = src.getHeight();
		int[] buffer = new int[width * height];
		int pos = 0;
		int alpha;
		int src_r, src_g, src_b; // 原图的RGB
		int dst_r, dst_g, dst_b; // 目标图片的RGB
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				rgb = src.getPixel(x, y);
				// alpha，代表透明度，范围是0～255，其中值为0时表示完全透明，值为255时表示不透明。
				alpha = Color.alpha(rgb);

				src_r = Color.red(rgb);
				src_g = Color.green(rgb);
				src_b = Color.blue(rgb);
				// Blends each channel with white by alpha: dst = src * a / 255 + (255 - a). With a
				// = 128 and src = 0 this gives 0 + 127 = 127. An alpha of 0 gives 255 (white), and
				// 255 keeps the source value.
				dst_r = (src_r * alpha) / 0xFF + (0xFF - alpha);
				dst_g = (src_g * alpha) / 0xFF + (0xFF - alpha);
				dst_b = (src_b * alpha) / 0xFF + (0xFF - alpha);
				// 计算方法,目标图片的RGB参数，r=(X/255)*原图r+（1-（X/255））*255
				// ,g=(X/255)*原图g+（1-（X/255））*255
				// b=(X/255)*原图b+（1-（X/255））*255

				if (dst_r > 255) {
					dst_r = 255;
				}
				if (dst_g > 255) {
					dst_g = 255;
				}
				if (dst_b > 255) {
					dst_b = 255;
				}
				// Color.rgb sets alpha to 255, and the buffer fills row by row, matching the
				// width-by-height layout createBitmap reads.
				buffer[pos++] = Color.rgb(dst_r, dst_g, dst_b);
			}
		}

		return Bitmap.createBitmap(buffer, width, height, Bitmap.Config.ARGB_8888);
	}
}
