/*
 * Finds which folder next to external storage has the most free space. It lists the parent of the
 * external storage directory and measures each writable child with StatFs.
 */
package com.pingan.wifi;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * 存储管理工具类
 * 
 */

public final class StorageUtils {

	/**
	 * 获得剩余空间最大的可写文件夹
	 */
	public static String findLargestWritableDir() {
		String tempDir = null;
		long tempSpace = 0;
		// The folders checked are the siblings of the external storage directory, not folders
		// inside it.
		File filePath = Environment.getExternalStorageDirectory()
				.getParentFile();
		File[] files = filePath.listFiles();
		// listFiles gives null for a parent that cannot be listed.
		for (int i = 0; files != null && i < files.length; i++) {
			if (files[i].canWrite()) {
				String path = files[i].getAbsolutePath();
				long size = getFreeSpace(path);
				// The comparison is strict, so on a tie the first folder listed wins. Folders that
				// report 0 or -1 never win, and null is returned when no folder qualifies.
				if (size > tempSpace) {
					tempSpace = size;
					tempDir = path;
				}
			}
		}
		return tempDir;
	}

	/**
	 * 获得文件夹所在存储的剩余空间，失败时返回-1
	 */
	private static long getFreeSpace(String folderPath) {
		long freeSpace = -1;
		try {
			// 文件夹不存在时先创建
			File path = new File(folderPath);
			if (!path.exists()) {
				// Measuring free space can create a missing folder, so this method has a side
				// effect on disk.
				path.mkdirs();
			}

			StatFs stat = new StatFs(folderPath);
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			// Free space is block size times available blocks; for example, 4096 × 1000 =
			// 4,096,000 bytes. Both values are longs, which keeps the product from overflowing an
			// int.
			freeSpace = blockSize * availableBlocks;
		} catch (Exception e) {
			e.printStackTrace();
			Logger.errorThrowable("httpFrame threadName:"
					+ Thread.currentThread().getName() + " getSDFreeSize  "
					+ "无法计算文件夹大小 folderPath:" + folderPath, e);
		}
		return freeSpace;
	}
}
