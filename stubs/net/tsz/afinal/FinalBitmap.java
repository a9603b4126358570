// Stand-in for the afinal library's FinalBitmap: display(view, url) fetches the image on a pool thread and shows it on the main thread.
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class FinalBitmap {

	private int threads = 3;
	private int loadingImage;
	private int failImage;
	private ExecutorService pool;
	/** 每个 ImageView 最后要显示的地址，复用的行只显示最新的图 */
	private final Map<ImageView, String> wanted = new WeakHashMap<ImageView, String>();

	public static FinalBitmap create(Context context) {
		return new FinalBitmap();
	}

	/** 下载线程数 */
	public FinalBitmap configBitmapLoadThreadSize(int size) {
		threads = size;
		return this;
	}

	/** 加载中的图 */
	public FinalBitmap configLoadingImage(int resId) {
		loadingImage = resId;
		return this;
	}

	/** 加载失败的图 */
	public FinalBitmap configLoadfailImage(int resId) {
		failImage = resId;
		return this;
	}

	public void display(final ImageView view, final String url) {
		if (pool == null) {
			pool = Executors.newFixedThreadPool(threads, new ThreadFactory() {
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r);
					t.setDaemon(true);
					return t;
				}
			});
		}
		wanted.put(view, url);
		if (loadingImage != 0) {
			view.setImageResource(loadingImage);
		}
		pool.execute(new Runnable() {
			public void run() {
				Bitmap bitmap = null;
				try {
					InputStream in = new URL(url).openStream();
					bitmap = BitmapFactory.decodeStream(in);
					in.close();
				} catch (Exception e) {
					// 失败时显示失败图
				}
				final Bitmap result = bitmap;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						if (url != wanted.get(view)) { // 这个 ImageView 已换去显示别的地址
							return;
						}
						if (result != null) {
							view.setImageBitmap(result);
						} else if (failImage != 0) {
							view.setImageResource(failImage);
						}
					}
				});
			}
		});
	}
}
