/*
 * Shows an editable share screen for a Weibo post, pre-filled from the intent's "share_content"
 * text and, when a cached copy exists, its "share_image_url" picture. onCreate sets the layout,
 * looks up views and wires listeners, then fills them from the intent. The right button enforces
 * the 140-character limit and a stored login flag, then hands the text (and the cached picture
 * path, if that file exists) to HelperUtils together with mHandler. mHandler closes the screen on
 * success and keeps it open on failure. The back key compares the current text with the original
 * shareContent to decide whether to ask before discarding.
 */
package com.zalsania.magazine.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalsania.magazine.common.PathCommonDefines;
import com.zalsania.magazine.makeup.R;
import com.zalsania.magazine.utils.HelperUtils;
import com.zalsania.magazine.utils.SharedPreferenceUtils;
import com.zalsania.magazine.view.AlwaysMarqueeTextView;
import com.umeng.analytics.MobclickAgent;
import com.weibo.execution.StatusesExec;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * [新浪微博分享界面activity]
 *
 */
public class TencentShareActivity extends Activity {
	// 调式使用
	public static final String TAG = TencentShareActivity.class.getSimpleName();
	/**
	 * Cast from the application context in onCreate; supplies the image downloader that initData
	 * uses to show the cached picture.
	 */
	private MainApplication mMainApplication;
	// 上下文
	public Context mContext = this;
	// 表示分享的文字内容标题
	private TextView mTextShowWhere;
	/**
	 * Text received from the starting intent, kept unchanged so onKeyDown can tell whether the
	 * user edited it; null when the extra is absent.
	 */
	private String shareContent = "";
	// 标题
	private AlwaysMarqueeTextView mTitleTextView = null;
	// 显示限制的字数
	private TextView mDescMaxNumTextView;
	// 文字输入控件
	private EditText mShareContentTextView;
	// 照片imageView
	private ImageView mPhotoImageView;
	// 左侧按钮
	private Button mLeftBtn;
	// 右侧按钮
	private Button mRightBtn;
	// --------------------------------------------------------------
	// emotion start
	private LinearLayout linearLayout;
	private boolean face = false;
	// emotion end
	// --------------------------------------------------------------
	// 填充@列表数据
	private boolean atOne = false;
	private boolean atTopic = false;
	private List<String> mFriendsList = new ArrayList<String>();
	// --------------------------------------------------------------
	// 图片地址
	private String photo_path;
	/**
	 * Tapping this layout opens the clear-text confirmation in sureToClearContent.
	 */
	private RelativeLayout mDeleteShareContentRelativeLayout;
	// --------------------------------------------------------------
	private StatusesExec mStatusesExec = new StatusesExec();
	/**
	 * Source of the login flag checked before sharing and of the night-mode flag applied in
	 * onResume.
	 */
	private SharedPreferenceUtils mSharedPreferenceUtils = new SharedPreferenceUtils();
	// 帮助类
	private HelperUtils mHelperUtils = new HelperUtils();
	// --------------------------------------------------------------
	private String showWhere;
	// --------------------------------------------------------------
	// 接收发微博返回发消息 10是成功 12是失败
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Built while the activity is constructed on the main thread, so these cases run on
			// the UI thread and may touch views directly. Success finishes the screen; failure
			// keeps it open with the text intact so the user can try again.
			switch (msg.what) {
			case HelperUtils.SINA_SHARE_SUCCESS:
				new HelperUtils().showToast(mContext, "分享成功");
				mRightBtn.setEnabled(true);
				finish();
				break;
			case HelperUtils.SINA_SHARE_EXCEPTION:
				new HelperUtils().showToast(mContext, "分享失败");
				mRightBtn.setEnabled(true);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView looks up views, and initView must run before
		// initData, which writes into those views.
		setContentView(R.layout.weibo_share_activity);
		// --------------------------------------------------------------
		// 错误统计
		MobclickAgent.onError(this);
		// --------------------------------------------------------------
		mMainApplication = (MainApplication) mContext.getApplicationContext();
		// 填充@列表数据
		initFriendsList();
		// 初始化表情选项
		initEmotionList();
		// 控件初始化
		initView();
		// 初始化数据
		initData();
		// Requested after initView cleared focus, so the text field holds focus once its content
		// is filled in.
		mShareContentTextView.requestFocus();
	}

	/**
	 * [初始化view]
	 */
	private void initView() {
		mTitleTextView = (AlwaysMarqueeTextView) findViewById(R.id.top_guide_title);
		mTitleTextView.setVisibility(View.GONE);

		mLeftBtn = (Button) findViewById(R.id.top_guide_left);
		mRightBtn = (Button) findViewById(R.id.top_guide_right);
		mShareContentTextView = (EditText) findViewById(R.id.share_content);
		mShareContentTextView.clearFocus();
		mDescMaxNumTextView = (TextView) findViewById(R.id.descMaxNum);
		mDeleteShareContentRelativeLayout = (RelativeLayout) findViewById(R.id.descMaxNum_relativelayout);
		// 绑定
		mPhotoImageView = (ImageView) findViewById(R.id.img_photo);
		// 文字输入控件
		mShareContentTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		// 删除内容控件
		mDeleteShareContentRelativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sureToClearContent();
			}
		});
		// 左侧按钮
		mLeftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// onBackPressed does not pass through onKeyDown, so this button closes the screen
				// without the discard prompt.
				onBackPressed();

			}
		});
		// 右侧按钮
		mRightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 获取用户分享的文字内容
				String desc = mShareContentTextView.getText().toString();
				// Exactly 140 characters is accepted; 141 or more only shows a toast and sends
				// nothing.
				if (!TextUtils.isEmpty(desc) && desc.length() > 140) {
					new HelperUtils().showToast(TencentShareActivity.this, "字数已超出限制");
				} else {
					// The share calls below run only when this stored flag is true.
					boolean sinaIsLogin = mSharedPreferenceUtils.getSinaIsLogin(mContext);
					// 如果新浪已经登录了就执行分享的动作
					if (sinaIsLogin) {
						// 图片已缓存，分享图片和文字
						if (photo_path != null && new File(photo_path).exists()) {
							// The image variant is picked only when the cached picture exists.
							// initData always sets photo_path to the cache folder plus a name,
							// which ends in "null" when no image was passed in.
							mHelperUtils.shareToSinaWeibo(mContext, mHandler, photo_path, desc);
						} else {
							// 只分享文字
							mHelperUtils.shareToSinaWeibo(mContext, mHandler, desc);
						}
					} else {
						// Nothing is sent on this path; only the login screen is opened.
						Intent intent = new Intent(mContext, SinaLoginActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
				}

			}

		});
		mPhotoImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		// 内容变化监听器
		mShareContentTextView.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s != null) {
					// The remaining count is 140 minus the current length and can go negative: 150
					// characters shows "-10". It fires on every change, including the setText
					// calls in initData and in the clear dialog.
					mDescMaxNumTextView.setText(140 - s.length() + "");
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				temp = s;
			}

			public void afterTextChanged(Editable s) {
				int number = temp.length();
			}
		});
	}

	/**
	 * [初始化数据]
	 */
	private void initData() {
		// 获取从上个页面传递过来的intent
		Intent intent = getIntent();
		// 获取分享的文字内容
		shareContent = intent.getStringExtra("share_content");
		// 图片地址
		String shareImageUrl = intent.getStringExtra("share_image_url");
		// 内容默认显示传递过来的内容
		mShareContentTextView.setText(shareContent);
		// 计算剩余可输入字数
		if (null != shareContent) {
			// With a 30-character preset the counter reads "110".
			mDescMaxNumTextView.setText((140 - shareContent.length()) + "");
		}
		// --------------------------------------------------------------
		// 拿到转换之后的地址
		String fileName = convertUrlToFileName(shareImageUrl);
		// The name comes from the URL's hash, so the same URL always maps to the same file in the
		// photo cache folder.
		photo_path = PathCommonDefines.PHOTOCACHE_FOLDER + File.separator + fileName;
		// 如果图片文件已缓存 显示图片
		if (photo_path != null && new File(photo_path).exists()) {
			// 图片的下载
			mMainApplication.getImageDownloader().download(shareImageUrl, mPhotoImageView, 0);
		} else {
			// The picture stays hidden unless the cached file already exists; no download is
			// started for an uncached image.
			mPhotoImageView.setVisibility(View.GONE);
		}
	}

	/**
	 * 通过图片的url获取文件名称
	 */
	private String convertUrlToFileName(String url) {
		String fn = null;
		if (null != url && url.trim().length() > 0) {
			// String.hashCode can be negative, so a name such as "-123456.png" is possible; a null
			// or blank URL returns null.
			fn = url.hashCode() + ".png";
		}

		return fn;
	}

	/**
	 * [填充@列表数据]
	 */
	private void initFriendsList() {

	}

	/**
	 * [删除输入框内容 提醒用户]
	 */
	private void sureToClearContent() {
		// The dialog appears only when there is text to clear; confirming empties the field, which
		// sets the counter back to "140" through the text watcher.
		if (!TextUtils.isEmpty(mShareContentTextView.getText().toString())) {
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setIcon(android.R.drawable.stat_notify_error);
			alert.setTitle("注意");
			alert.setMessage("清除文字?");
			alert.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					mShareContentTextView.setText("");

				}
			});
			// A null listener means cancel only closes the dialog and leaves the text untouched.
			alert.setNegativeButton("取消", null);
			alert.show();
		}
	}

	/**
	 * [初始化表情列表]
	 */
	private void initEmotionList() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the onPause call below so the analytics session covers only the time this
		// screen is visible.
		MobclickAgent.onResume(this);
		// Reapplied on every resume so a night-mode change made on another screen takes effect on
		// return.
		boolean isNightModel = mSharedPreferenceUtils.getIsNightModel(mContext);
		mHelperUtils.setScreenBrightness(getWindow(), isNightModel);

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);

	}

	/**
	 * 按下返回键时，若内容已编辑则确认是否丢弃
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 按返回键键确认提醒。。。
		if (keyCode == event.KEYCODE_BACK && mShareContentTextView.getText() != null) {
			// When both the original and the current text are empty there is nothing to lose, so
			// the key falls through to the default handling.
			if (TextUtils.isEmpty(shareContent) && TextUtils.isEmpty(mShareContentTextView.getText().toString())) {
				// 不进行任何操作
			} else {
				// 如果两者不相等则提示用户
				if (TextUtils.isEmpty(shareContent) || TextUtils.isEmpty(mShareContentTextView.getText().toString())
						|| !shareContent.equals(mShareContentTextView.getText().toString())) {

					// 提示对话框的操作
					if (!TextUtils.isEmpty(mShareContentTextView.getText())) {
						// A prompt appears only when the field is non-empty and differs from the
						// original. For example, original "abc" edited to "abd" prompts, while
						// clearing it to "" closes without asking.
						AlertDialog.Builder alert = new AlertDialog.Builder(this);
						alert.setIcon(android.R.drawable.stat_notify_error);
						alert.setTitle("确定要丢弃编辑的内容吗?");
						alert.setPositiveButton("丢弃", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								finish();
							}

						});
						alert.setNegativeButton("取消", null);
						alert.create();
						alert.show();
						// Consuming the key keeps the activity open until the discard button is
						// chosen.
						return true;
					}
				}
			}
		}
		// Unchanged text, and the cases above that show no dialog, reach the default handling,
		// which closes the activity.
		return super.onKeyDown(keyCode, event);

	}
}
