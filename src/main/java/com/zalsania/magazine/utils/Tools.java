/*
 * Returns the versionName of this package, or "" when the package manager cannot find the package.
 */
package com.zalsania.magazine.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class Tools {

	/**
	 * 得到清单文件中的版本名称
	 */
	public static String getVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
