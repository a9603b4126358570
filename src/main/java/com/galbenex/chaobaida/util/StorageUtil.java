/*
 * Returns the free bytes on external storage.
 */
package com.galbenex.chaobaida.util;

import android.os.Environment;
import android.os.StatFs;

/**
 * sd卡空间
 */
public class StorageUtil {

	/** sd卡可用字节数 */
	public static long getAvailableSize() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		// Casting to long before multiplying keeps block count times block size from overflowing
		// int.
		return (long) stat.getAvailableBlocks() * stat.getBlockSize();
	}
}
