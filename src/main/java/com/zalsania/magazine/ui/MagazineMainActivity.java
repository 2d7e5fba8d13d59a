/*
 * Main magazine screen: a ViewPager of article pages fed by ParentArticleExec, with buttons to
 * open favourites, refresh from page 1 and clear the app cache. Every request goes through
 * initData, which shows the progress view and asks for page mPageNum of a fixed magazine id.
 * mHandler takes the reply, replacing mArticlePageList on success or stepping mPageNum back on
 * failure, then hides the progress view. Selecting a page near the end asks for the next page, and
 * the progress view's visibility doubles as the guard against overlapping requests. At creation a
 * one-shot version check may run, ending in an update dialog that starts DownLoadService.
 */
package com.zalsania.magazine.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.UiModeManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalsania.magazine.adapter.MagazineMainFragmentAdapter;
import com.zalsania.magazine.cache.AppCacheManager;
import com.zalsania.magazine.makeup.R;
import com.zalsania.magazine.model.ArticlePage;
import com.zalsania.magazine.net.execution.ParentArticleExec;
import com.zalsania.magazine.net.execution.VersionExec;
import com.zalsania.magazine.utils.DownLoadService;
import com.zalsania.magazine.utils.HelperUtils;
import com.zalsania.magazine.utils.SharedPreferenceUtils;
import com.zalsania.magazine.utils.Tools;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class MagazineMainActivity extends FragmentActivity {
	
	private Context mContext = this;
	private ViewPager mMagazineMainListViewPager = null;
	private ParentArticleExec mParentArticleExec = null;
	/**
	 * Next page to request; raised by one before each preload and lowered by one, never below 1,
	 * when a load fails so that page is asked for again.
	 */
	private int mPageNum = 1;
	private ArrayList<ArticlePage> mArticlePageList = new ArrayList<ArticlePage>();
	private MagazineMainFragmentAdapter mMagazineMainFragmentAdapter = null;
	private RelativeLayout mProgressRelativeLayout = null;
	private TextView mCurrentPageNumTextView = null;
	private ImageView mFavoritesMagazine = null;
	private ImageView mRefreshMagazine = null;
	private ImageView mCleanCache = null;
	/**
	 * Index of the selected pager page, used for the current/total label.
	 */
	private int mCurrentPosition = 0;
	private HelperUtils mHelperUtils = new HelperUtils();
	private SharedPreferenceUtils mSharedPreferenceUtils = new SharedPreferenceUtils();
	private AppCacheManager mAppCacheManager = new AppCacheManager();
	private MainApplication mApplication = null;
	private VersionExec mVersionExec = new VersionExec();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//定位错误类型,便于调试修复!
		MobclickAgent.onError(this);
		setContentView(R.layout.magazine_main_activity);
		
		//设置夜间模式：
	    UiModeManager mModeManager = (UiModeManager) mContext.getSystemService(Context.UI_MODE_SERVICE);
		// Switches the system UI mode to night on every creation, independent of the isNightModel
		// preference read in onResume.
		mModeManager.setNightMode(UiModeManager.MODE_NIGHT_YES);
		
		// mApplication must be set before initVersionData, which reads the channel code from it.
		if(mApplication == null){
			mApplication = (MainApplication) mContext.getApplicationContext();
		}
		
		mParentArticleExec = new ParentArticleExec(mContext);
		
		//初始化版本更新引用
		initVersionData();
		
		// initView must run before initData, since initData shows mProgressRelativeLayout, which
		// initView looks up.
		initView();
		initData(true);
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
		//当前页码
		mCurrentPageNumTextView = (TextView) findViewById(R.id.tvPageNum);
		//收藏
		mFavoritesMagazine = (ImageView) findViewById(R.id.imgFavoritesMagazine);
		mFavoritesMagazine.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//跳转到收藏文章列表
				Intent intent = new Intent(mContext, MagazineFavoriteActivity.class);
				// With CLEAR_TOP, a favourites screen already in the task is brought forward and
				// the activities above it are closed, rather than another copy being stacked.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
		
		//刷新
		mRefreshMagazine = (ImageView) findViewById(R.id.imgRefreshMagazine);
		mRefreshMagazine.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//回到第1页
				mMagazineMainListViewPager.setCurrentItem(0, false);
				//清空杂志列表
				mArticlePageList.clear();
				// The page number is reset after the jump, so whatever a page-selected callback
				// raised by the jump did to it, the reload asks for page 1.
				mPageNum = 1;
				initData(true);
			}
		});

		//清除缓存
		mCleanCache = (ImageView) findViewById(R.id.imgCleanCache);
		mCleanCache.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 提示框
				new AlertDialog.Builder(mContext).setTitle("系统提示").setMessage("是否清空缓存?").setPositiveButton("清空",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// 清除缓存
								mAppCacheManager.cleanApplicationData(mContext);
								Toast.makeText(mContext, "已清空缓存!", Toast.LENGTH_SHORT).show();
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
			}
		});

		//杂志ViewPager
		mMagazineMainListViewPager = (ViewPager) findViewById(R.id.gMagazineMainList);
		mMagazineMainFragmentAdapter = new MagazineMainFragmentAdapter(getSupportFragmentManager());
		mMagazineMainListViewPager.setAdapter(mMagazineMainFragmentAdapter);
		
		mMagazineMainListViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				mCurrentPosition = position;
				
				//接近最后几页时加载下一页,上一次加载未结束时不再加载
				if(mProgressRelativeLayout.getVisibility() != View.VISIBLE
						&& ((mArticlePageList.size() > 2 && position > mArticlePageList.size() - 3) || mArticlePageList.size() < 3)){
					mPageNum = mPageNum + 1;
					initData(false);
				}
				
				// Shows a 1-based position over the current total, e.g. index 4 of 10 reads 5/10.
				String currentPageNum = new StringBuilder().append(mCurrentPosition+1).append("/").append(mArticlePageList.size()).toString();
				mCurrentPageNumTextView.setText(currentPageNum);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			
			@Override
			public void onPageScrollStateChanged(int scrollState) {}
		});
	}
	
	private void initData(boolean isNewData){
		//显示加载ProgressBar
		mProgressRelativeLayout.setVisibility(View.VISIBLE);
		// 12L is passed as the magazine id; the reply arrives at mHandler.
		mParentArticleExec.getParentArticleListByMagazineID(mHandler, 12L, mPageNum);
	}
	
	private void setMagazineMainData(){
		mMagazineMainFragmentAdapter.setArticlePageList(mArticlePageList);
		mMagazineMainFragmentAdapter.notifyDataSetChanged();
		
		String currentPageNum = new StringBuilder().append(mCurrentPosition+1).append("/").append(mArticlePageList.size()).toString();
		mCurrentPageNumTextView.setText(currentPageNum);
	}
	
	/** 消息处理 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = null;
			
			switch (msg.what) {
			case 1:
				bundle = msg.getData();
				if (bundle != null) {
					//得到解析出来的杂志列表
					ArrayList<ArticlePage> articlePageList = bundle.getParcelableArrayList("article_page_list");
					
					if (articlePageList != null && articlePageList.size() > 0) {
						// The received list replaces the held one rather than being appended, so
						// the adapter and page label reflect exactly what this reply carried.
						mArticlePageList = articlePageList;
						
						setMagazineMainData();
						mMagazineMainFragmentAdapter.notifyDataSetChanged();
					}
				}
				
				//隐藏加载ProgressBar
				mProgressRelativeLayout.setVisibility(View.GONE);
				
				break;
			case 2:
				//加载失败,下次重新加载这一页
				if(mPageNum > 1){ mPageNum = mPageNum - 1; }
				//隐藏加载ProgressBar
				mHelperUtils.showToast(mContext, "请求失败,请稍后再试!");
				mProgressRelativeLayout.setVisibility(View.GONE);
				
				break;
			case 4:
				//加载失败,下次重新加载这一页
				if(mPageNum > 1){ mPageNum = mPageNum - 1; }
				//隐藏加载ProgressBar
				mHelperUtils.showToast(mContext, "没有新的杂志,请稍后再试!");
				mProgressRelativeLayout.setVisibility(View.GONE);
				break;
			case 5:
				//加载失败,下次重新加载这一页
				if(mPageNum > 1){ mPageNum = mPageNum - 1; }
				//隐藏加载ProgressBar
				mHelperUtils.showToast(mContext, "服务器正在维护,请稍后再试!");
				mProgressRelativeLayout.setVisibility(View.GONE);
				break;
			case 10:
				// Version reply requested by initVersionData; this branch does not touch the
				// progress view.
				bundle = msg.getData();
				if (bundle != null) {
					
					//得到本地版本
					String localVersion = Tools.getVersion(mContext);
					
					//得到服务器版本
					String serverVersion = bundle.getString("server_version_code");
					
					//得到下载路径
					String downLoadPath = bundle.getString("server_version_down_path");
					
					//版本检查
					checkVersion(localVersion , serverVersion , downLoadPath);
				}
				
				break;
			// Code 14 leaves the progress view and the page number as they are.
			case 14:
				break;

			// Any unhandled code, including the 0 posted by the update dialog, hides the progress
			// view.
			default:
				//隐藏加载ProgressBar
				mProgressRelativeLayout.setVisibility(View.GONE);
				break;
			}
		};
	};
	
	//初始化版本信息
	private void initVersionData(){
		//是否检查升级
		boolean isUpdateVersion = mSharedPreferenceUtils.getIsUpdateVersion(mContext);
		
		// The preference is cleared right after the request, so the check runs once until
		// something sets it back to true.
		if(isUpdateVersion){
			//得到渠道
			String channelCode = mApplication.getChannelCode(this);
			mVersionExec.execServerVersion(mHandler, channelCode);
			
			mSharedPreferenceUtils.setIsUpdateVersion(mContext, false);
		}
	}
	
	/** 检查版本 */
	public void checkVersion(String localVersion , String serverVersion , String downLoadPath) {
		// 如果相等说明没有版本更新
		if (localVersion == null || serverVersion == null || localVersion.equals("")|| serverVersion.equals("") || localVersion.equals(serverVersion)) {
			return;
		}

		boolean isUpgrade = isUpgrade(localVersion, serverVersion);
		
		// 判断是否升级
		if (isUpgrade) {
			showUpdateDialog(serverVersion , downLoadPath);
		}
	}

	private boolean isUpgrade(String localVersion, String serverVersion) {
		boolean isUpgrade = false;
		
		//以“.”分割
		String[] localVersionArray = localVersion.split("[.]");
		String[] serverVersionArray = serverVersion.split("[.]");
		
		// Compares dot-separated numbers left to right, stopping at the first segment that
		// differs. Local 1.2 vs server 1.2.1: segments 0 and 1 match, then segment 2 compares 0
		// with 1, so the result is true. Local 1.3 vs server 1.2.9 stops at segment 1 (2 < 3), so
		// false. Local segments beyond the server's count are never read, so 1.2.1 vs 1.2 gives
		// false.
		for (int i = 0; i < serverVersionArray.length; i++) {
			
			//本地版本位数较少时,缺少的部分按0计算
			int localVersionNumber = i < localVersionArray.length ? Integer.valueOf(localVersionArray[i]) : 0;
			// A segment that is not an integer makes Integer.valueOf throw NumberFormatException,
			// which neither this method nor checkVersion catches.
			int serverVersionNumber = Integer.valueOf(serverVersionArray[i]);
			
			if(serverVersionNumber > localVersionNumber){
				isUpgrade = true;
				break;
			}else if(serverVersionNumber < localVersionNumber){
				isUpgrade = false;
				break;
			}
		}
		
		return isUpgrade;
	}

	/** 显示版本更新对话框 */
	public void showUpdateDialog(String serverVersion ,final String downLoadPath) {
		// Any exception while building or showing the dialog is caught and dropped, and no update
		// prompt appears in that case.
		try {
			StringBuffer sb = new StringBuffer();
			sb.append("当前版本:");
			sb.append(Tools.getVersion(this) + "\n");
			sb.append("发现新版本");
			sb.append(serverVersion + "\n");
			sb.append("是否立即更新?");

			Dialog dialog = new AlertDialog.Builder(mContext).setTitle("软件更新")
					.setMessage(sb.toString())
					// 设置内容
					.setPositiveButton("更新", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

							Toast.makeText(mContext, "正在下载中...", Toast.LENGTH_LONG).show();

							// 启动更新服务
							Intent updateIntent = new Intent(mContext,
									DownLoadService.class);
							
							// The download address is handed to DownLoadService under the key url.
							updateIntent.putExtra("url",downLoadPath);
							startService(updateIntent);
						}
					})
					.setNegativeButton("暂不更新", new DialogInterface.OnClickListener() {
						// Declining posts message 0 to mHandler after 3000 ms; it lands in the
						// default branch, which hides the progress view.
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
							//3秒后发送消息,隐藏加载ProgressBar
							mHandler.sendEmptyMessageDelayed(0, 3000);
						}
					}).create();// 创建
			
			// 显示对话框
			dialog.show();
		} catch (Exception e) {
		}
	}
}
