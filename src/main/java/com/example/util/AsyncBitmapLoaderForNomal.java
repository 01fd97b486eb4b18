/*
 * Loads bitmaps for image views in three tiers: a soft-reference memory cache keyed by URL, then a
 * file in the external storage folder Master/nomal named after the last URL segment, then a
 * background download. Cache hits return the bitmap directly; a download returns null at once and
 * later hands the image to the ImageCallBack on the thread that called loadBitmap, after putting
 * it in memory and before writing it out as a JPEG file. checkImageCache prunes files older than
 * five days, and clear empties the memory cache and forgets the folder.
 */
package com.example.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 异步加载图片
 */
public class AsyncBitmapLoaderForNomal {
	// 图片软引用缓存，多个下载线程同时写入
	private ConcurrentHashMap<String, SoftReference<Bitmap>> imageCache = null;
	/**
	 * Static and shared by all instances; set from the storage state by the download and by
	 * checkImageCache, and nulled by clear.
	 */
	private static File cacheDir;
	/**
	 * Used only by the memory-cache lookup; the download thread decodes into its own local
	 * variable.
	 */
	Bitmap bitmap = null;
	/**
	 * Milliseconds: 5 × 24 × 3600 × 1000 = 432,000,000.
	 */
	private final static int DELETE_TIME_INTERVAL = 432000000;// 天数(默认为5天)

	public AsyncBitmapLoaderForNomal() {
		imageCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>();
	}

	/**
	 * 回收空间
	 */
	public void clear() {
		cacheDir = null;
		if (imageCache != null) {
			imageCache.clear();
		}
	}

	public interface ImageCallBack {
		public void imageLoad(ImageView imageView, Bitmap bitmap);
	}

	/**
	 * 异步显示图片
	 */
	public Bitmap loadBitmap(final ImageView imageView, final String imageURL,
			final ImageCallBack imageCallBack) {
		// 在内存缓存中，则返回Bitmap对象
		System.out.println("imageCache-------------" + imageCache);
		System.out.println("imageURL---------------" + imageURL);

		// A key whose soft reference has been cleared goes straight to a fresh download without
		// checking the file cache.
		if (imageCache.containsKey(imageURL)) {
			SoftReference<Bitmap> reference = imageCache.get(imageURL);
			bitmap = reference.get();
			if (bitmap != null) {
				return bitmap;
			}
		} else {
			System.out.println("AsyncBitmapLoaderForNomal本地缓存的查找--------------------");
			// The file name is the part after the last slash, so a URL ending in /img/a.jpg is
			// looked up as a.jpg.
			String bitmapName = imageURL.substring(imageURL.lastIndexOf("/") + 1);
			System.out.println("bitmapName---------------" + bitmapName);
			// A local folder variable, separate from the static field of the same name.
			File cacheDir = new File(Environment.getExternalStorageDirectory(), "Master/nomal");
			File[] cacheFiles = cacheDir.listFiles();
			int i = 0;
			if (null != cacheFiles) {
				for (; i < cacheFiles.length
						&& !bitmapName.equals(cacheFiles[i].getName()); i++) {
					;
				}
				// A file hit is decoded at full size with no options and returned without entering
				// the memory cache.
				if (i < cacheFiles.length) {
					return BitmapFactory
							.decodeFile(cacheFiles[i].getPath());
				}

			}
		}
		// 在缓存中没有，则进行异步线程获取数据

		final Handler handler = new Handler() {
			// The Handler was created on the thread that called loadBitmap, which needs a Looper,
			// so imageLoad runs there rather than on the download thread.
			public void handleMessage(Message msg) {
				System.out.println(" imageCallBack.imageLoad..... ");
				imageCallBack.imageLoad(imageView, (Bitmap) msg.obj);
			}

		};

		new Thread() {
			public void run() {
				System.out.println("开启线程下载图片---------------");
				InputStream bitmapIs = HttpUtils.getStreamFromURL(imageURL);
				BitmapFactory.Options opts = new BitmapFactory.Options();
				// A sample size of 2 halves width and height, leaving a quarter of the pixels, and
				// RGB_565 stores 2 bytes per pixel instead of 4.
				opts.inSampleSize = 2;
				opts.inJustDecodeBounds = false;

				opts.inInputShareable = true;
				opts.inPurgeable = true;
				opts.inPreferredConfig = Bitmap.Config.RGB_565;
				// each download keeps its own picture
				Bitmap bitmap = BitmapFactory.decodeStream(bitmapIs, null, opts);
				try {
					if (bitmapIs != null) {
						bitmapIs.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A failed download or decode yields null: no cache entry, no callback and no
				// file.
				if (bitmap != null) {
					// 内存缓存
					imageCache.put(imageURL, new SoftReference<Bitmap>(bitmap));
					System.out
							.println("imageCache.put(imageURL, new SoftReference<Bitmap>(bitmap))----------------"
									+ imageURL);
					// The callback is posted before the file is written, so the view updates
					// without waiting for disk output.
					Message msg = handler.obtainMessage(0, bitmap);
					handler.sendMessage(msg);
					// sdcard缓存
					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						cacheDir = new File(Environment
								.getExternalStorageDirectory(),
								"Master/nomal");
					}
					// Skipped when storage was not mounted and no folder was set earlier.
					if (cacheDir != null && !cacheDir.exists()) {
						cacheDir.mkdirs();
					}
					File bitmapFile = new File(Environment.getExternalStorageDirectory(), "Master/nomal/"
							+ imageURL.substring(imageURL.lastIndexOf("/") + 1));
					if (!bitmapFile.exists()) {
						try {
							bitmapFile.createNewFile();
							System.out.println("create ok!!!!!!!!!!!!!!!!!!!");
						} catch (Exception e) {
							System.out
									.println(" AsyncBitmapLoaderForNomal e"
											+ e.toString());
						}
					}
					FileOutputStream fos;
					try {
						fos = new FileOutputStream(bitmapFile);
						// Re-encodes the sampled bitmap as JPEG at quality 100 under the URL's
						// last segment, the same name the file lookup searches for.
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
						fos.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
		}.start();
		// Null tells the caller the image will arrive later through the callback.
		return null;
	}

	/**
	 * 检查图片缓存是否过期
	 */
	public void checkImageCache() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			cacheDir = new File(Environment.getExternalStorageDirectory(),
					"Master/nomal");
		}
		// After clear, with storage unmounted, the field stays null and nothing is pruned.
		if (cacheDir != null && cacheDir.isDirectory()) {
			clearSdcardCache();
		}
	}

	/**
	 * 清理SD卡缓存
	 */
	private static void clearSdcardCache() {
		File files[] = cacheDir.listFiles();
		long nowtime = System.currentTimeMillis();
		if (files != null) {
			for (File f : files) {
				// Age is taken from the file's last-modified time, so a file rewritten by a later
				// download counts from that rewrite.
				if (nowtime - f.lastModified() > DELETE_TIME_INTERVAL) {
					f.delete();
				}
			}
		}
	}
}
