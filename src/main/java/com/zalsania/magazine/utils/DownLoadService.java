/*
 * Downloads an application package in a started service and reports progress in a custom
 * status-bar notification. onStartCommand passes the "url" extra and mHandler to VersionExec and
 * starts a Timer. Message 13 stores progress values in fields, which the timer thread turns into
 * notification updates once per second. Message 14 checks that the downloaded file has this app's
 * package name and signatures, then opens it with the package installer or deletes it. Both 14 and
 * 15 cancel the notification and timer and stop the service.
 */
package com.zalsania.magazine.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.zalsania.magazine.common.PathCommonDefines;
import com.zalsania.magazine.makeup.R;
import com.zalsania.magazine.net.execution.VersionExec;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 下载apk服务
 * 
 *
 */
public class DownLoadService extends Service {
	// TAG
	private static final String TAG = DownLoadService.class.getSimpleName();
	// 上下文
	private Context mContext = this;
	// 通知栏的编号
	private static final int NOTIFICATION_ID = 18;
	// 当前下载好的进度
	private int mCurrentProgress = 0;
	// 当前下载好的百分比进度
	private String mCurrentPercentageProgress = "";
	// 当前文件大小
	private String mCurrentFileSize = "";
	// 安装包总大小
	private String mTotalFileSize = "";
	// 通知视图
	private RemoteViews mRemoteViews = null;
	// 通知管理器
	private NotificationManager mNotificationManager = null;
	// 通知
	@SuppressWarnings("deprecation")
	private Notification mNotification = null;
	// 接口对象
	private VersionExec mVersionExec = new VersionExec();
	// 定时器
	private Timer mTimer = null;

	// 接收当前下载进度的handler
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Code 13 carries a progress bundle; codes 14 and 15 end the download.
			switch (msg.what) {
			// 接受当前服务器返回的进度百分比
			case 13:
				Bundle bundle = msg.getData();
				// Values are only stored here; the notification changes on the timer's next tick.
				if (bundle != null) {
					// 设置保留小数位
					DecimalFormat decimalFormat = new DecimalFormat("0.00");
					// 当前进度百分比(0~100)
					double currentProgress = bundle.getDouble("current_file_progress");
					// The cast truncates for the progress bar while the text keeps two decimals:
					// 57.896 gives a bar at 57 and the text "57.90".
					mCurrentProgress = (int) currentProgress;
					mCurrentPercentageProgress = decimalFormat.format(currentProgress);
					// 当前文件大小
					double currentFileSize = bundle.getDouble("current_file_size");
					mCurrentFileSize = decimalFormat.format(currentFileSize);
					// 总文件大小
					double totalFileSize = bundle.getDouble("total_file_size");
					mTotalFileSize = decimalFormat.format(totalFileSize);
				}
				break;
			// 下载安装包完成
			case 14:
				// 取消掉通知
				mNotificationManager.cancel(NOTIFICATION_ID);
				// --------------------------------------------------------------
				File apkFile = new File(PathCommonDefines.INSTALL_APK_PATH);
				// The installer is launched only when the file passes the package-name and
				// signature check; otherwise the file is deleted and nothing is installed.
				if (isSameSignedPackage(apkFile.getAbsolutePath())) {
					Uri uri = Uri.fromFile(apkFile);
					// 下载完成以后启动安装
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setDataAndType(uri, "application/vnd.android.package-archive");
					startActivity(intent);
				} else {
					apkFile.delete();
				}
				if (mTimer != null) {
					mTimer.cancel();
				}
				// stopSelf leads to onDestroy, which cancels the timer again; a second
				// Timer.cancel has no effect.
				stopSelf();
				// --------------------------------------------------------------
				break;
			// 下载安装错误，提示用户
			case 15:
				// 取消掉通知
				mNotificationManager.cancel(NOTIFICATION_ID);
				if (mTimer != null) {
					mTimer.cancel();
				}
				stopSelf();
				// 提示用户
				Toast.makeText(mContext, "请检查SD卡连接是否正确!", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		};
	};

	@Override
	public IBinder onBind(Intent intent) {
		// Only started with startService; binding is not supported.
		return null;
	}

	/**
	 * 安装包的包名与签名须与当前应用一致
	 */
	private boolean isSameSignedPackage(String apkPath) {
		PackageManager pm = getPackageManager();
		// Reads the package name and signatures from the file without installing it; the result is
		// null when the file cannot be parsed.
		PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null || archive.signatures.length == 0
				|| !getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			// Arrays.equals compares element by element, so the signer lists must match in both
			// count and order.
			return installed.signatures != null && Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate() {
		super.onCreate();
		// 获取通知管理器
		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// 创建通知视图
		mRemoteViews = new RemoteViews(getPackageName(), R.layout.notification_progress);
		// 新建通知，并指定该通知在发生时显示在状态栏
		mNotification = new Notification(android.R.drawable.stat_sys_download, "正在下载" + getString(R.string.app_name)
				+ "...", System.currentTimeMillis());
		// 创建一个空的PendingIntent
		PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, new Intent(), 0);
		// 消息跳转为空
		mNotification.contentIntent = pendingIntent;
		// 点击后自动清除通知
		mNotification.flags = Notification.FLAG_AUTO_CANCEL;
		// 修改进度条及提示
		mRemoteViews.setProgressBar(R.id.pb, 100, 0, false);
		// The progress bar maximum of 100 matches the 0–100 percentage delivered by message 13.
		mRemoteViews.setImageViewResource(R.id.image, R.drawable.icon);
		// These start texts use the same formats the timer writes later, so the notification keeps
		// its layout from the first update on.
		mRemoteViews.setTextViewText(R.id.tvProgressPercentage, "已下载0.00%");
		mRemoteViews.setTextViewText(R.id.tvProgressFileSize, "0.00M/0.00M");

		// 指定个性化视图
		mNotification.contentView = mRemoteViews;
		// 发出通知
		mNotificationManager.notify(NOTIFICATION_ID, mNotification);

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// 接收传递过来的下载地址
		String downloadPath = intent.getStringExtra("url");
		// 开始下载apk
		mVersionExec.execDownLoadAPK(mContext, mHandler, downloadPath);
		// 开启定时器
		mTimer = new Timer();
		// 每秒刷新一次通知中的进度
		mTimer.schedule(new TimerTask() {

			// Runs on the Timer's own thread, reading fields written by the handler on the main
			// thread. The first run is immediate, then every 1000 ms.
			@Override
			public void run() {
				// At 100 the task cancels itself but still finishes this run, so the last
				// notification shows the full bar.
				if (mCurrentProgress == 100) {
					this.cancel();
				}
				// 修改进度条及提示
				mNotification.contentView.setProgressBar(R.id.pb, 100, mCurrentProgress, false);
				mNotification.contentView.setImageViewResource(R.id.image, R.drawable.icon);
				mNotification.contentView.setTextViewText(R.id.tvProgressPercentage, "已下载" + mCurrentPercentageProgress
						+ "%");
				mNotification.contentView.setTextViewText(R.id.tvProgressFileSize, mCurrentFileSize + "M/"
						+ mTotalFileSize + "M");
				// 发出通知
				mNotificationManager.notify(NOTIFICATION_ID, mNotification);
			}
		}, 0, 1 * 1000);
		// 进程被杀后重启时重新传入原intent,不会传入null
		return START_REDELIVER_INTENT;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the refresh task so no more notifications are posted after the service ends.
		if (mTimer != null) {
			mTimer.cancel();
		}
	}
}
