/*
 * Pages through an article's images in a ViewPager, starting at the image whose URL came in as
 * article_media_url. The article id extra drives ParentArticleExec's image request, and its result
 * arrives on mHandler; any message hides the loading overlay. Night-mode brightness is applied
 * again on each resume.
 */
package com.zalsania.magazine.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalsania.magazine.adapter.MagazineDetailMediaFragmentAdapter;
import com.zalsania.magazine.makeup.R;
import com.zalsania.magazine.model.ArticleMedia;
import com.zalsania.magazine.model.ParentArticle;
import com.zalsania.magazine.net.execution.ParentArticleExec;
import com.zalsania.magazine.utils.HelperUtils;
import com.zalsania.magazine.utils.SharedPreferenceUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 文章图片浏览,从点击的图片开始
 */
public class MagazineMediaListActivity extends FragmentActivity {

	private Context mContext = this;
	private String mArticleMediaUrl = null;
	private ViewPager mPictureViewPager = null;
	private MagazineDetailMediaFragmentAdapter mMagazineDetailMediaFragmentAdapter = null;
	private RelativeLayout mProgressRelativeLayout = null;
	private HelperUtils mHelperUtils = new HelperUtils();
	private SharedPreferenceUtils mSharedPreferenceUtils = new SharedPreferenceUtils();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//定位错误类型,便于调试修复!
		MobclickAgent.onError(this);
		setContentView(R.layout.magazine_picture_list_activity);

		mArticleMediaUrl = getIntent().getStringExtra("article_media_url");
		// Without the id extra, the request is sent for id 0.
		long parentArticleId = getIntent().getLongExtra(ParentArticle.PARENT_ARTICLE_ID, 0);

		mProgressRelativeLayout = (RelativeLayout) findViewById(R.id.rlLoading);
		mPictureViewPager = (ViewPager) findViewById(R.id.vpMagazinePictureList);
		mMagazineDetailMediaFragmentAdapter = new MagazineDetailMediaFragmentAdapter(getSupportFragmentManager());
		mPictureViewPager.setAdapter(mMagazineDetailMediaFragmentAdapter);

		//返回
		findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		new ParentArticleExec(mContext).execGetArticleMediaList(mHandler, parentArticleId);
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

	/** 消息处理 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 7:
				ArrayList<ArticleMedia> articleMediaList = msg.getData().getParcelableArrayList(
						ParentArticle.ARTICLE_IMAGE_LIST);
				// An empty list arrives when the server answered but has no images, because
				// ParentArticleExec still sends 7 in that case.
				if (articleMediaList == null || articleMediaList.size() == 0) {
					mHelperUtils.showToast(mContext, R.string.picture_list_no_data);
					break;
				}
				mMagazineDetailMediaFragmentAdapter.setArticleImageList(articleMediaList);
				mMagazineDetailMediaFragmentAdapter.notifyDataSetChanged();

				//从点击的图片开始显示
				for (int i = 0; i < articleMediaList.size(); i++) {
					// The first matching URL wins. If none matches, the pager stays on the first
					// image; false jumps there without a scroll animation.
					if (articleMediaList.get(i).getArticleMediaUrl().equals(mArticleMediaUrl)) {
						mPictureViewPager.setCurrentItem(i, false);
						break;
					}
				}
				break;
			case 2:
				mHelperUtils.showToast(mContext, "请求失败,请稍后再试!");
				break;
			case 5:
				mHelperUtils.showToast(mContext, "服务器正在维护,请稍后再试!");
				break;
			default:
				break;
			}
			//隐藏加载ProgressBar
			mProgressRelativeLayout.setVisibility(View.GONE);
		}
	};
}
