/*
 * Empties the photo cache and the app's cache directory, recursing into subfolders before deleting
 * each folder.
 */
package com.zalsania.magazine.cache;

import android.content.Context;

import com.zalsania.magazine.common.PathCommonDefines;

import java.io.File;

/**
 * 清除应用缓存: 图片缓存和应用的cache目录,收藏的图片保留
 */
public class AppCacheManager {

	public void cleanApplicationData(Context context) {
		deleteFilesByDirectory(new File(PathCommonDefines.PHOTOCACHE_FOLDER));
		deleteFilesByDirectory(context.getCacheDir());
	}

	private void deleteFilesByDirectory(File directory) {
		// listFiles returns null for a missing or unreadable folder, so that case does nothing.
		File[] files = directory != null ? directory.listFiles() : null;
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				deleteFilesByDirectory(file);
			}
			file.delete();
		}
	}
}
