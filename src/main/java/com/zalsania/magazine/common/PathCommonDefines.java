package com.zalsania.magazine.common;

import android.os.Environment;

import java.io.File;

/**
 * SD卡上的文件路径
 */
public class PathCommonDefines {

	// 应用在SD卡上的根目录
	public static final String APP_FOLDER = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ File.separator + "magazine";

	// 下载的图片缓存,文件名为url.hashCode() + ".png"
	public static final String PHOTOCACHE_FOLDER = APP_FOLDER + File.separator + "photocache";

	// 收藏文章的图片副本
	public static final String MY_FAVOURITE_FOLDER = APP_FOLDER + File.separator + "favourite";

	// 下载的安装包
	public static final String INSTALL_APK_PATH = APP_FOLDER + File.separator + "update.apk";
}
