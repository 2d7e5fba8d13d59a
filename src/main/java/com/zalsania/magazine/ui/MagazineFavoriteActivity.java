/*
 * Shows the user's favourite articles in a list, loading them a page at a time through
 * ParentArticleExec, which reports back to mHandler. Each page that arrives is appended to
 * mTotalParentArticleList and pushed to MagazineFavoriteAdapter. Stopping a scroll at the end of
 * the list requests the next page number. A delete click in the adapter clears the list and
 * reloads from page 1. An edit toggle flips a shared isEdit flag that is stamped onto every held
 * article before each adapter refresh, so pages loaded later follow the current mode.
 */
package com.zalsania.magazine.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zalsania.magazine.adapter.MagazineFavoriteAdapter;
import com.zalsania.magazine.makeup.R;
import com.zalsania.magazine.model.ParentArticle;
import com.zalsania.magazine.net.execution.ParentArticleExec;
import com.zalsania.magazine.utils.HelperUtils;
import com.zalsania.magazine.utils.Logger;
import com.zalsania.magazine.utils.SharedPreferenceUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class MagazineFavoriteActivity extends Activity {
	
	private static final String TAG = MagazineFavoriteActivity.class.getSimpleName();
	private Context mContext = this;
	
	private ArrayList<ParentArticle> mTotalParentArticleList = new ArrayList<ParentArticle>();
	private ListView mMagazineFavoriteListView = null;
	private ParentArticleExec mParentArticleExec = null;
	private SharedPreferenceUtils mSharedPreferenceUtils = new SharedPreferenceUtils();
	private HelperUtils mHelperUtils = new HelperUtils();
	/**
	 * Page requested next; starts at 1, goes up by one per end-of-list scroll, and is reset to 1
	 * after a delete.
	 */
	private int mPageNum = 1;
	/**
	 * One past the index of the last visible row, updated on every scroll; e.g. first visible 6
	 * with 4 rows visible gives 10.
	 */
	private int mLastItemNum = 0;
	private boolean isEdit = false;
	private RelativeLayout mProgressRelativeLayout = null;
	private ImageView mEditeImageView = null;
	private ImageView mBackImageView = null;
	private MagazineFavoriteAdapter mMagazineFavoriteAdapter = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//定位错误类型,便于调试修复!
		MobclickAgent.onError(this);
		setContentView(R.layout.magazine_favorite_activity);
		
		// Created before initData runs, since initData sends the request through it.
		mParentArticleExec = new ParentArticleExec(mContext);
		
		initView();
		initData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		
		//得到是否使用夜间模式
	    boolean isNightModel = mSharedPreferenceUtils.getIsNightModel(mContext);
	    
	    //设置屏幕是否变暗
	    mHelperUtils.setScreenBrightness(getWindow(), isNightModel);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	private void initView(){	
		//显示加载ProgressBar
		mProgressRelativeLayout = (RelativeLayout) findViewById(R.id.rlLoading);
		
		//返回按钮
		mBackImageView = (ImageView) findViewById(R.id.imgBack);
		mBackImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed(); 
			}
		});
		
		//编辑按钮
		mEditeImageView = (ImageView) findViewById(R.id.imgEdite);
		mEditeImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// The icon is picked from the state before the flip: leaving edit mode shows
				// recycle_default_bg, entering it shows recycle_selected_bg.
				if(isEdit){
					mEditeImageView.setImageResource(R.drawable.recycle_default_bg);
				}else{
					mEditeImageView.setImageResource(R.drawable.recycle_selected_bg);
				}
				
				//取反
				isEdit = !isEdit;
				
				recombinationData(isEdit);
			}
		});
		
		//杂志ListView
		mMagazineFavoriteListView = (ListView) findViewById(R.id.lvMagazineFavorite);
		mMagazineFavoriteAdapter = new MagazineFavoriteAdapter(mContext);
		mMagazineFavoriteListView.setAdapter(mMagazineFavoriteAdapter);
		
		mMagazineFavoriteListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
				// Loads the next page only once scrolling stops with the last row shown: with 10
				// rows and mLastItemNum 10 the test passes and page mPageNum+1 is requested; with
				// mLastItemNum 9 nothing happens.
				if (mLastItemNum == mMagazineFavoriteAdapter.getCount()&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {					
				    //显示加载ProgressBar
					mProgressRelativeLayout.setVisibility(View.VISIBLE);
					mPageNum = mPageNum + 1;
					initData();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
				mLastItemNum = firstVisibleItem + visibleItemCount; 
			}
		});
		
		//设置删除点击事件
		mMagazineFavoriteAdapter.setOnDeleteClickListener(new MagazineFavoriteAdapter.OnDeleteClickListener() {
			@Override
			public void onDeleteClick(View view) {
				// Clearing before the reload keeps rows from being listed twice, because the
				// result handler appends each page it receives.
				mTotalParentArticleList.clear();
				mPageNum = 1;
				initData();
			}
		});
		
	}
	
	private void initData(){
		mParentArticleExec.execGetFavoriteArticleList(mHandler, mPageNum);
	}
	
	//重组数据(设置编辑模式,还是非编辑模式)
	private void recombinationData(boolean isEdit) {
		
		// With nothing held there is no adapter refresh, so toggling on an empty screen only
		// changes the flag and icon; the flag is applied when the next page arrives.
		if(mTotalParentArticleList == null || mTotalParentArticleList.size() <= 0){
			return;
		}
		
		for (ParentArticle parentArticle : mTotalParentArticleList) {
			parentArticle.setIsEdit(isEdit);
		}
		
		setParentArticleData();
	}
	
	//设置杂志数据
	private void setParentArticleData(){
		mMagazineFavoriteAdapter.setTotalParentArticleList(mTotalParentArticleList);
		mMagazineFavoriteAdapter.notifyDataSetChanged();
	}
	
	/** 消息处理 */
	private Handler mHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case 9:
				Bundle bundle = msg.getData();
				if (bundle != null) {
					//得到解析出来的文章列表
					ArrayList<ParentArticle> parentArticleList = bundle.getParcelableArrayList("parent_article_list");
					
					if (parentArticleList != null && parentArticleList.size() > 0) {
						Logger.d(TAG, "childArticleList size:" + parentArticleList.size());
						
						// Pages are appended, and recombinationData reapplies the current isEdit
						// flag so the new rows match the mode already shown.
						mTotalParentArticleList.addAll(parentArticleList);
						 
						recombinationData(isEdit);
					}
				}
				
				//隐藏加载ProgressBar
				mProgressRelativeLayout.setVisibility(View.GONE);
				
				break;
			case 10:
				//隐藏加载ProgressBar
				mProgressRelativeLayout.setVisibility(View.GONE);
				
				break;
				
			// Here the held list is cleared rather than kept, so the screen is emptied along with
			// the toast.
			case 12:
				
				mHelperUtils.showToast(mContext, "没有了!");
				mTotalParentArticleList.clear();
				mMagazineFavoriteAdapter.notifyDataSetChanged();
				
				//隐藏加载ProgressBar
				mProgressRelativeLayout.setVisibility(View.GONE);
				break;

			// Any code not handled above only hides the progress view and leaves the list
			// unchanged.
			default:
				//隐藏加载ProgressBar
				mProgressRelativeLayout.setVisibility(View.GONE);
				break;
			}
		};
	};
}
