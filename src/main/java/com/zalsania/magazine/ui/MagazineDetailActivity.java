/*
 * Shows one parent article, passed as a Parcelable extra, in a ViewPager whose pages come from the
 * child articles that ParentArticleExec loads. initView wires back, collect, share and a settings
 * menu for text size and night mode. It must run before the request, so the overlay and the pager
 * adapter exist when the first message arrives. Night mode is read from shared preferences on each
 * resume and applied as screen brightness. mHandler takes the article results (2, 4, 5, 6) and the
 * favorite results (13, 14, 15).
 */
package com.zalsania.magazine.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalsania.magazine.adapter.MagazineDetailFragmentAdapter;
import com.zalsania.magazine.database.DataBaseAdapter;
import com.zalsania.magazine.makeup.R;
import com.zalsania.magazine.model.ChildArticle;
import com.zalsania.magazine.model.ParentArticle;
import com.zalsania.magazine.net.execution.ParentArticleExec;
import com.zalsania.magazine.utils.HelperUtils;
import com.zalsania.magazine.utils.SharedPreferenceUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 文章详情: 子文章、图片和穿搭页,收藏、分享和阅读设置
 */
public class MagazineDetailActivity extends FragmentActivity {

	private Context mContext = this;
	private ParentArticle mParentArticle = null;
	private ParentArticleExec mParentArticleExec = null;
	private MagazineDetailFragmentAdapter mMagazineDetailFragmentAdapter = null;
	private RelativeLayout mProgressRelativeLayout = null;
	private View mSettingMenuView = null;
	private ImageView mNightModeImageView = null;
	private HelperUtils mHelperUtils = new HelperUtils();
	private SharedPreferenceUtils mSharedPreferenceUtils = new SharedPreferenceUtils();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//详情页的Fragment是适配器的内部类,系统无法重建,所以不恢复保存的Fragment,由适配器重新生成
		super.onCreate(null);

		//定位错误类型,便于调试修复!
		MobclickAgent.onError(this);
		setContentView(R.layout.magazine_detail_activity);

		mParentArticle = getIntent().getParcelableExtra(ParentArticle.PARENT_ARTICLE);
		mParentArticleExec = new ParentArticleExec(mContext);

		initView();

		mProgressRelativeLayout.setVisibility(View.VISIBLE);
		// The request runs in the background, and its outcome arrives as a message on mHandler,
		// which hides the overlay.
		mParentArticleExec.execGetChildArticleList(mHandler, mParentArticle);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

		//设置屏幕是否变暗
		mHelperUtils.setScreenBrightness(getWindow(), mSharedPreferenceUtils.getIsNightModel(mContext));
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void initView() {
		mProgressRelativeLayout = (RelativeLayout) findViewById(R.id.rlLoading);

		ViewPager detailViewPager = (ViewPager) findViewById(R.id.gMagazineDetailList);
		mMagazineDetailFragmentAdapter = new MagazineDetailFragmentAdapter(getSupportFragmentManager());
		detailViewPager.setAdapter(mMagazineDetailFragmentAdapter);

		//返回
		findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		//收藏
		findViewById(R.id.rlCollect).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap uses a new DataBaseAdapter; its outcome comes back on mHandler as 13,
				// 14 or 15.
				new DataBaseAdapter(mContext).addFavoriteArticle(mHandler, mParentArticle);
			}
		});

		//分享
		findViewById(R.id.imgShare).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, TencentShareActivity.class);
				intent.putExtra("share_content", mParentArticle.getArticleTitle());
				intent.putExtra("share_image_url", mParentArticle.getArticleCoverUrl());
				startActivity(intent);
			}
		});

		//设置菜单
		mSettingMenuView = findViewById(R.id.rlSettingMenu);
		findViewById(R.id.imgSetting).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A visible menu is hidden; a hidden or gone menu is shown.
				boolean isShown = mSettingMenuView.getVisibility() == View.VISIBLE;
				mSettingMenuView.setVisibility(isShown ? View.GONE : View.VISIBLE);
			}
		});

		//小字体
		findViewById(R.id.tvSettingMenuSmall).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The choice is stored in preferences and also applied at once to the adapter's
				// web views.
				mSharedPreferenceUtils.setIsBigTextFaceModel(mContext, false);
				mMagazineDetailFragmentAdapter.setWebViewSmallTextFace();
			}
		});

		//大字体
		findViewById(R.id.tvSettingMenuBig).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mSharedPreferenceUtils.setIsBigTextFaceModel(mContext, true);
				mMagazineDetailFragmentAdapter.setWebViewBigTextFace();
			}
		});

		//夜间模式
		mNightModeImageView = (ImageView) findViewById(R.id.imgSettingMenuNightMode);
		setNightModeImage(mSharedPreferenceUtils.getIsNightModel(mContext));
		mNightModeImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The stored value is flipped, saved, and then applied to brightness and the icon.
				// The other screens read the same preference in onResume, so they pick up the
				// change.
				boolean isNightModel = !mSharedPreferenceUtils.getIsNightModel(mContext);
				mSharedPreferenceUtils.setIsNightModel(mContext, isNightModel);
				mHelperUtils.setScreenBrightness(getWindow(), isNightModel);
				setNightModeImage(isNightModel);
			}
		});
	}

	private void setNightModeImage(boolean isNightModel) {
		mNightModeImageView.setImageResource(isNightModel ? R.drawable.setting_night_mode_on_bg
				: R.drawable.setting_night_mode_off_bg);
	}

	/** 消息处理 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Whatever the message, even one not matched here such as a result of the cover copy,
			// the loading overlay is hidden afterwards.
			switch (msg.what) {
			case 6:
				ArrayList<ChildArticle> childArticleList = msg.getData().getParcelableArrayList(
						ChildArticle.CHILD_ARTICLE_LIST);
				// notifyDataSetChanged is needed for the ViewPager to rebuild its pages from the
				// new list.
				mMagazineDetailFragmentAdapter.setChildArticleList(childArticleList);
				mMagazineDetailFragmentAdapter.notifyDataSetChanged();
				break;
			case 2:
				mHelperUtils.showToast(mContext, "请求失败,请稍后再试!");
				break;
			case 4:
				mHelperUtils.showToast(mContext, "文章暂无内容!");
				break;
			case 5:
				mHelperUtils.showToast(mContext, "服务器正在维护,请稍后再试!");
				break;
			case 13:
				mHelperUtils.showToast(mContext, "收藏成功!");
				//收藏封面图片
				mHelperUtils.copyPictureByFilePath(mHandler, mParentArticle.getArticleCoverUrl());
				break;
			case 14:
				mHelperUtils.showToast(mContext, "收藏失败!");
				break;
			case 15:
				mHelperUtils.showToast(mContext, "已经收藏过了!");
				break;
			default:
				break;
			}
			//隐藏加载ProgressBar
			mProgressRelativeLayout.setVisibility(View.GONE);
		}
	};
}
