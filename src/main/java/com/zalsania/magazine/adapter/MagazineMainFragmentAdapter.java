/*
 * Feeds a ViewPager with magazine front pages. The adapter holds a list of ArticlePage objects
 * and, for each pager position, chooses one of three nested fragment classes by that page's
 * template id. Each fragment gets its position, its page and the whole page list through a Bundle
 * and reads them back in onCreate. In onCreateView it inflates its own layout, wraps the layout's
 * regions in a holder object and fills one region per parent article. Tapping a region gathers
 * every page's parent articles into one list and starts MagazineDetailActivity with the tapped
 * article, its page position and that list.
 */
package com.zalsania.magazine.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zalsania.magazine.makeup.R;
import com.zalsania.magazine.model.ArticlePage;
import com.zalsania.magazine.model.MainArticleTemplate1;
import com.zalsania.magazine.model.MainArticleTemplate2;
import com.zalsania.magazine.model.MainArticleTemplate3;
import com.zalsania.magazine.model.ParentArticle;
import com.zalsania.magazine.model.RegionLeftView;
import com.zalsania.magazine.model.RegionTopView;
import com.zalsania.magazine.ui.MagazineDetailActivity;
import com.zalsania.magazine.ui.MainApplication;
import com.zalsania.magazine.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class MagazineMainFragmentAdapter extends FragmentStatePagerAdapter{

	/**
	 * Log tag used by the adapter and also by all three nested fragments, since static nested
	 * classes can read the outer class's static fields directly.
	 */
	private static final String TAG = MagazineMainFragmentAdapter.class.getSimpleName();

	/**
	 * Page most recently fetched by getItem. getArticleTemplateViewType reads this field, so that
	 * method only gives a meaningful answer after getItem has run, and the value changes on every
	 * getItem call.
	 */
	private ArticlePage mArticlePage = null;

	/**
	 * Template ids that getItem compares against ArticlePage.getArticleTemplateId(). They run
	 * consecutively from 0 to 9, so a page with id 0 gets template one, id 1 gets template two,
	 * and so on.
	 */
	public final static int MAIN_ARTICLE_TEMPLATE_1 = 0x00000000;
	public final static int MAIN_ARTICLE_TEMPLATE_2 = 0x00000001;
	public final static int MAIN_ARTICLE_TEMPLATE_3 = 0x00000002;
	public final static int MAIN_ARTICLE_TEMPLATE_4 = 0x00000003;
	public final static int MAIN_ARTICLE_TEMPLATE_5 = 0x00000004;
	public final static int MAIN_ARTICLE_TEMPLATE_6 = 0x00000005;
	public final static int MAIN_ARTICLE_TEMPLATE_7 = 0x00000006;
	public final static int MAIN_ARTICLE_TEMPLATE_8 = 0x00000007;
	public final static int MAIN_ARTICLE_TEMPLATE_9 = 0x00000008;
	public final static int MAIN_ARTICLE_TEMPLATE_10 = 0x00000009;
	public final static int MAX_COUNT = 10;

	/**
	 * Pages shown by the pager, one fragment per element. Until setArticlePageList is called this
	 * is null and getCount reports no pages.
	 */
	public ArrayList<ArticlePage> mArticlePageList; // 是显示的刊物首页offline get
	// ---------position------------------
	public static final String PARENT_ARTICLE_POSITION = "parent_article_position";
	// --------interface------
	public interface OnFragmentItemClickListener {
		public void onItemClick();
	}
	
	public MagazineMainFragmentAdapter(FragmentManager fm) {
		super(fm);
	}
	
	/**
	 * Only swaps the reference and does not copy the list, so later edits by the caller show
	 * through. The pager picks up a changed page count only after notifyDataSetChanged is called
	 * following this setter.
	 */
	public void setArticlePageList(ArrayList<ArticlePage> mArticlePageList) {
		this.mArticlePageList = mArticlePageList;
	}
	
	@Override
	public int getCount() {
		// A null list counts as 0 pages, so getItem is never asked for a position before a list is
		// set; a list of 5 pages gives 5.
		return mArticlePageList != null ? mArticlePageList.size() : 0;
	}

	@Override
	public Fragment getItem(int position) {

		// The page is stored in the shared field before the switch, because
		// getArticleTemplateViewType reads that field instead of taking the page as an argument.
		// The pager supplies positions in the range 0 to getCount()-1.
		mArticlePage = mArticlePageList.get(position);

		Fragment fragment = null;
		// The page's template id picks the fragment class. For example, a page whose id is 1
		// yields MainArticleTemplateFragment2, built with its position, the page and the full
		// list; the fragment needs the full list later to flatten every page's articles when a
		// region is tapped.
		switch (getArticleTemplateViewType()) {//根据类型具体来进行设置，默认应该根据其封面的不同有不同的设置和ID语号
		
		case MAIN_ARTICLE_TEMPLATE_1:
			fragment = MainArticleTemplateFragment1.newInstance(position,mArticlePage,mArticlePageList);
			break;
			
		case MAIN_ARTICLE_TEMPLATE_2:
			fragment = MainArticleTemplateFragment2.newInstance(position,mArticlePage,mArticlePageList);
			break;
			
		case MAIN_ARTICLE_TEMPLATE_3:
			fragment = MainArticleTemplateFragment3.newInstance(position,mArticlePage,mArticlePageList);
			break;

		case MAIN_ARTICLE_TEMPLATE_4:

			break;

		case MAIN_ARTICLE_TEMPLATE_5:

			break;

		case MAIN_ARTICLE_TEMPLATE_6:

			break;

		case MAIN_ARTICLE_TEMPLATE_7:

			break;

		case MAIN_ARTICLE_TEMPLATE_8:

			break;

		case MAIN_ARTICLE_TEMPLATE_9:

			break;

		default:
			break;
		}

		return fragment;
	}

	/**
	 * Reads the template id of the page stored by the last getItem call, so it has to be called
	 * after getItem within the same lookup.
	 */
	public int getArticleTemplateViewType() {

		return mArticlePage.getArticleTemplateId();
	}

	/**
	 * Every answer regroups all pages, so no page built before it is kept: the pager removes each
	 * fragment and builds it again through getItem.
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	/**
	 * Call this after setArticlePageList. It delegates unchanged to the pager adapter, which then
	 * queries getItemPosition for each existing fragment.
	 */
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	
	/**
	 * Fragment for template id 0. Its layout has three regions: the first two are wrapped as
	 * RegionTopView and the third as RegionLeftView.
	 */
	public static class MainArticleTemplateFragment1 extends Fragment{
		/**
		 * Pager position this fragment was made for, read from the "num" argument. Clicks pass it
		 * on as the page index.
		 */
		private int mCurrentPosition = 0;
		private ArticlePage mArticlePageFragment;
		private MainApplication mMainApplication = null ;
		private LayoutInflater mLayoutInflater  ;
		private Context mContext = null;
		/**
		 * Full page list from the adapter. It is kept so that a click can flatten the parent
		 * articles of every page.
		 */
		private ArrayList<ArticlePage> mArticlePageFragmentList = null;

		/**
		 * 设置屏幕的高度和宽度
		 */
		private Display mDisplay  ; // 屏幕实例
		private int mScreenWidth;
		private int mScreenHeight;
		
		/**
		 * 获取自己的界面传值进行显示的时候接受
		 * @param num
		 * @param articlePageFragmentList
		 * @return
		 */
		static MainArticleTemplateFragment1 newInstance(int num,ArticlePage articlePageFragment,ArrayList<ArticlePage> articlePageFragmentList) {
			MainArticleTemplateFragment1 commonFragment = new MainArticleTemplateFragment1();
			// Arguments go into a Bundle instead of fields because the fragment manager recreates
			// fragments from their arguments with the no-argument constructor after state is
			// restored. The keys used here must match the ones read in onCreate.
			Bundle args = new Bundle();
			args.putInt("num", num);
			args.putParcelable("articlePage", articlePageFragment);
			args.putParcelableArrayList("articlePageList", articlePageFragmentList);
			commonFragment.setArguments(args);
			return commonFragment;
		}
		
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Arguments normally come from newInstance. The position falls back to 0 only when no
			// Bundle was set.
			mCurrentPosition = getArguments() != null ? getArguments().getInt("num") : 0;
			mArticlePageFragment = getArguments().getParcelable("articlePage");
			mArticlePageFragmentList = getArguments().getParcelableArrayList("articlePageList");
			// The fragment is attached to its activity by the time onCreate runs. The inflater and
			// the application object are both obtained through this activity.
			mContext = getActivity();

			if (mLayoutInflater == null) {
				mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			}
			if(mMainApplication == null){
				// The cast requires the app's Application object to be a MainApplication. That
				// object supplies the image downloader used for the region pictures.
				mMainApplication = (MainApplication) mContext.getApplicationContext();
			}
			/**
			 * ScreenWidth And ScreenHeight 的计算
			 */
			mDisplay = getActivity().getWindowManager().getDefaultDisplay();
			mScreenWidth = mDisplay.getWidth();
			mScreenHeight = mDisplay.getHeight();
			
		}
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// Start and end timestamps bracket the inflation and the filling steps, so the log
			// shows how long each one takes.
			Logger.d(TAG, "convertView star:"+System.currentTimeMillis());
			// The layout is inflated without a parent, so its root layout attributes are not
			// resolved against the container. The pager attaches the returned view itself.
			View convertView = inflater.inflate(R.layout.magazine_main_template_1,null);
			// The regions must be wrapped before setMainArticleTemplate1 runs, because that method
			// casts this object to MainArticleTemplate1 and writes into its region fields.
			Object objHolder = getViewHolder(convertView);

			Logger.d(TAG, "convertView end:"+ System.currentTimeMillis());

			Logger.d(TAG, "setView star:" + System.currentTimeMillis());
			//注意setViewHolder的获取
			setMainArticleTemplate1(objHolder,mCurrentPosition);
			Logger.d(TAG, "setView end:"+System.currentTimeMillis());

			return convertView;
		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
		}

		/**
		 * Reads the template id of this fragment's own page from its arguments, not from the
		 * adapter's shared field.
		 */
		public int getArticleTemplateViewType() {
			return mArticlePageFragment.getArticleTemplateId();
		}

		/**
		 * set MainArticleTemplate1
		 * @param objHolder
		 * @param position
		 * @return void
		 */
		private void setMainArticleTemplate1(Object objHolder, final int position) {
			// Walks the page's parent articles in order and fills one region per index: 0 goes to
			// mRegion1, 1 to mRegion2 and 2 to mRegion3. Articles from index 3 on are ignored.
			// Regions past the end of the list keep whatever the layout shows; for example, a page
			// with two articles fills regions 1 and 2 and leaves region 3 untouched.
			if (objHolder != null ) {
				Logger.d(TAG, "current position is " + position);
				MainArticleTemplate1 mainArticleTemplate1 = (MainArticleTemplate1) objHolder;
				if(mArticlePageFragment != null){
					List<ParentArticle> mParentArticleList = mArticlePageFragment.getParentArticleList();
					if(mParentArticleList != null)
					{
						if(mParentArticleList.size() > 0){
							for(int i = 0; i < mParentArticleList.size() ; i++){
								// Declared final so the click listener can capture this
								// iteration's article. Each region's listener therefore opens the
								// article at its own index.
								final ParentArticle parentArticle = mParentArticleList.get(i);//的到父标题
								String url = parentArticle.getArticleCoverUrl();

								switch(i){
									case 0:
										mainArticleTemplate1.mRegion1.setTitle(parentArticle.getArticleTitle());
										mainArticleTemplate1.mRegion1.setAuthor(parentArticle.getArticleAuthor());
										mainArticleTemplate1.mRegion1.setTime(parentArticle.getArticleTime());
										mainArticleTemplate1.mRegion1.setContent(parentArticle.getArticleContentAbstract());
										// The cover picture is fetched into the region's image
										// view through the application-wide downloader. Every call
										// in this file passes 0 as the third argument.
										mMainApplication.getImageDownloader().download(url,mainArticleTemplate1.mRegion1.getPictureImageView(), 0);

										mainArticleTemplate1.mRegion1.mParentRelativeLayout.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												// position is the pager page index. It is the same
												// for every region of this fragment and is not the
												// article's index within the page.
												gotoActivity(parentArticle,parentArticle.getParentArticleType(),position);
											}
										});
										break;
									case 1:
										mainArticleTemplate1.mRegion2.setTitle(parentArticle.getArticleTitle());
										mainArticleTemplate1.mRegion2.setAuthor(parentArticle.getArticleAuthor());
										mainArticleTemplate1.mRegion2.setTime(parentArticle.getArticleTime());
										mainArticleTemplate1.mRegion2.setContent(parentArticle.getArticleContentAbstract());
										mMainApplication.getImageDownloader().download(url,mainArticleTemplate1.mRegion2.getPictureImageView(), 0);

										mainArticleTemplate1.mRegion2.mParentRelativeLayout.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												gotoActivity(parentArticle,parentArticle.getParentArticleType(),position);
											}
										});
										break;
									case 2:
										mainArticleTemplate1.mRegion3.setTitle(parentArticle.getArticleTitle());
										mainArticleTemplate1.mRegion3.setAuthor(parentArticle.getArticleAuthor());
										mainArticleTemplate1.mRegion3.setTime(parentArticle.getArticleTime());
										mainArticleTemplate1.mRegion3.setContent(parentArticle.getArticleContentAbstract());
										mMainApplication.getImageDownloader().download(url,mainArticleTemplate1.mRegion3.getPictureImageView(), 0);

										mainArticleTemplate1.mRegion3.mParentRelativeLayout.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												gotoActivity(parentArticle,parentArticle.getParentArticleType(),position);
											}
										});
										break;
									default:
										break;
								}

							}

						}
					}

				}



			}
		}

		/**
		 * 打开文章详情页，传入全部的parent_article数组
		 */
		final void gotoActivity(ParentArticle parentArticle,int articleType,int position) {//在这里点击item
			//将过后的结果存于新的数组中，待后用
			ArrayList<ParentArticle> parentArticleListAll = getParentArticleList(mArticlePageFragmentList);
			// The flattened list is rebuilt on every tap from the page list this fragment
			// received, so it reflects the pages as they were when the fragment was created. For
			// example, pages holding 3 and 4 articles give a 7-item list; tapping the first region
			// on page 1 sends position 1, while that article sits at index 3 of the list.
			Intent intent = new Intent();
			intent.setClass(mContext,MagazineDetailActivity.class);
			//----------添加清空所有activity-------------------------
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Because of the CLEAR_TOP flag set above, if MagazineDetailActivity is already in the
			// task, the activities above it are finished instead of a second copy being stacked on
			// top.
			intent.putExtra("parent_article",parentArticle);
			intent.putExtra("parent_article_position", position);
			intent.putParcelableArrayListExtra("parent_article_list_all", parentArticleListAll);
			startActivity(intent);
		}

		/**
		 * 通过该方法来的到所有的parent_article的数组
		 * @param articlePageList
		 * @return
		 */
		private ArrayList<ParentArticle> getParentArticleList(ArrayList<ArticlePage> articlePageList) {
			// Concatenates each page's parent articles in page order. ArrayList.addAll throws a
			// NullPointerException on a null collection, so every page must carry a list, even if
			// it is empty. An empty page list gives an empty result.
			ArrayList<ParentArticle> parentArticleList = new ArrayList<ParentArticle>();
			for(ArticlePage articlePage : articlePageList)
			{

				parentArticleList.addAll(articlePage.getParentArticleList());
			}

			return parentArticleList;
		}

		/*
		 * //--------------------add methods----------和listView没有啥区别-------------- getViewHolder and setValueToTheView
		 */
		public Object getViewHolder(View convertView) {

			MainArticleTemplate1 mainArticleTemplate1 = new MainArticleTemplate1();

			// The ids rvRegion1 to rvRegion3 must exist in magazine_main_template_1, otherwise
			// findViewById returns null for the wrapper. Each wrapper is built around its
			// RelativeLayout, and the click listeners are later set on the wrapper's
			// mParentRelativeLayout.
			RelativeLayout region11RelativeLayout = (RelativeLayout) convertView.findViewById(R.id.rvRegion1);
			com.zalsania.magazine.model.RegionTopView regionTopView11 = new com.zalsania.magazine.model.RegionTopView(region11RelativeLayout);
			mainArticleTemplate1.mRegion1 = regionTopView11;

			RelativeLayout region12RelativeLayout = (RelativeLayout) convertView.findViewById(R.id.rvRegion2);
			RegionTopView regionTopView12 = new RegionTopView(region12RelativeLayout);
			mainArticleTemplate1.mRegion2 = regionTopView12;

			RelativeLayout region13RelativeLayout = (RelativeLayout) convertView.findViewById(R.id.rvRegion3);
			RegionLeftView regionLeftView13 = new RegionLeftView(region13RelativeLayout);
			mainArticleTemplate1.mRegion3 = regionLeftView13;

			return mainArticleTemplate1;
		}
	}
	
	/**
	 * Fragment for template id 1. It follows the same flow as the first fragment but uses
	 * magazine_main_template_2 with four regions, all RegionTopView, so it shows up to four parent
	 * articles.
	 */
	public static class MainArticleTemplateFragment2 extends Fragment{

		private ArticlePage mArticlePageFragment ;
		private MainApplication mMainApplication = null ;
		private LayoutInflater mLayoutInflater  ;
		private Context mContext = null;
		private ArrayList<ArticlePage> mArticlePageFragmentList = null;

		/**
		 * 设置屏幕的高度和宽度
		 */
		private Display mDisplay  ; // 屏幕实例
		private int mScreenWidth;
		private int mScreenHeight;
		/**
		 * Pager position from the "num" argument. Every region's click sends this value as the
		 * page index.
		 */
		private int mCurrentPosition = 0;

		static MainArticleTemplateFragment2 newInstance(int num, ArticlePage articlePageFragment,ArrayList<ArticlePage> articlePageFragmentList) {
			MainArticleTemplateFragment2 commonFragment = new MainArticleTemplateFragment2();
			Bundle args = new Bundle();
			args.putInt("num", num);
			args.putParcelable("articlePage", articlePageFragment);
			args.putParcelableArrayList("articlePageList", articlePageFragmentList);
			commonFragment.setArguments(args);
			return commonFragment;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// The position falls back to 0 only when no arguments Bundle is present. The page and
			// the list are read under the same keys that newInstance wrote.
			mCurrentPosition = getArguments() != null ? getArguments().getInt("num") : 0;
			mArticlePageFragment = getArguments().getParcelable("articlePage");
			mArticlePageFragmentList = getArguments().getParcelableArrayList("articlePageList");
			mContext = getActivity();

			if (mLayoutInflater == null) {
				mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			}
			if(mMainApplication == null){
				mMainApplication = (MainApplication) mContext.getApplicationContext();
			}
			/**
			 * ScreenWidth And ScreenHeight 的计算
			 */
			mDisplay = getActivity().getWindowManager().getDefaultDisplay();
			mScreenWidth = mDisplay.getWidth();
			mScreenHeight = mDisplay.getHeight();

		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			Logger.d(TAG, "convertView star:"+System.currentTimeMillis());
			// Inflates this template's own layout without a parent; the pager attaches the
			// returned view.
			View convertView = inflater.inflate(R.layout.magazine_main_template_2,null);
			Object objHolder = getViewHolder(convertView);

			Logger.d(TAG, "convertView end:"+ System.currentTimeMillis());

			Logger.d(TAG, "setView star:" + System.currentTimeMillis());
			//注意setViewHolder的获取
			setMainArticleTemplate2(objHolder,mCurrentPosition);
			Logger.d(TAG, "setView end:"+System.currentTimeMillis());

			return convertView;
		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
		}
		/**
		 * 获取该Fragment的Template类型
		 * @return
		 */
		public int getArticleTemplateViewType() {
			return mArticlePageFragment.getArticleTemplateId();
		}


		/**
		 * set MainArticleTemplate2
		 * @param objHolder
		 * @param position
		 * @return void
		 */
		private void setMainArticleTemplate2(Object objHolder, final int position) {
			// Indexes 0 to 3 map to mRegion1 to mRegion4. For example, a page with five parent
			// articles shows the first four and skips the fifth, and a page with one article fills
			// only region 1.
			if (objHolder != null ) {
				Logger.d(TAG, "current position is " + position);
				MainArticleTemplate2 mainArticleTemplate2 = (MainArticleTemplate2) objHolder;
				if(mArticlePageFragment != null){
					List<ParentArticle> mParentArticleList = mArticlePageFragment.getParentArticleList();
					if(mParentArticleList != null)
					{
						if(mParentArticleList.size() > 0){
							for(int i = 0; i < mParentArticleList.size() ; i++){
								final ParentArticle parentArticle = mParentArticleList.get(i);//的到父标题
								String url = parentArticle.getArticleCoverUrl();

								switch(i){
									case 0:
										mainArticleTemplate2.mRegion1.setTitle(parentArticle.getArticleTitle());
										mainArticleTemplate2.mRegion1.setAuthor(parentArticle.getArticleAuthor());
										mainArticleTemplate2.mRegion1.setTime(parentArticle.getArticleTime());
										mainArticleTemplate2.mRegion1.setContent(parentArticle.getArticleContentAbstract());
										mMainApplication.getImageDownloader().download(url,mainArticleTemplate2.mRegion1.getPictureImageView(), 0);

										mainArticleTemplate2.mRegion1.mParentRelativeLayout.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												gotoActivity(parentArticle,parentArticle.getParentArticleType(),position);
											}
										});
										break;
									case 1:
										mainArticleTemplate2.mRegion2.setTitle(parentArticle.getArticleTitle());
										mainArticleTemplate2.mRegion2.setAuthor(parentArticle.getArticleAuthor());
										mainArticleTemplate2.mRegion2.setTime(parentArticle.getArticleTime());
										mainArticleTemplate2.mRegion2.setContent(parentArticle.getArticleContentAbstract());
										mMainApplication.getImageDownloader().download(url,mainArticleTemplate2.mRegion2.getPictureImageView(), 0);

										mainArticleTemplate2.mRegion2.mParentRelativeLayout.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												// Passes the page index, not the article's index
												// within the page. The detail screen receives the
												// tapped article itself as a separate extra.
												gotoActivity(parentArticle,parentArticle.getParentArticleType(),position);

											}
										});
										break;
									case 2:
										mainArticleTemplate2.mRegion3.setTitle(parentArticle.getArticleTitle());
										mainArticleTemplate2.mRegion3.setAuthor(parentArticle.getArticleAuthor());
										mainArticleTemplate2.mRegion3.setTime(parentArticle.getArticleTime());
										mainArticleTemplate2.mRegion3.setContent(parentArticle.getArticleContentAbstract());
										mMainApplication.getImageDownloader().download(url,mainArticleTemplate2.mRegion3.getPictureImageView(), 0);

										mainArticleTemplate2.mRegion3.mParentRelativeLayout.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												gotoActivity(parentArticle,parentArticle.getParentArticleType(),position);

											}
										});
										break;
									case 3:
										mainArticleTemplate2.mRegion4.setTitle(parentArticle.getArticleTitle());
										mainArticleTemplate2.mRegion4.setAuthor(parentArticle.getArticleAuthor());
										mainArticleTemplate2.mRegion4.setTime(parentArticle.getArticleTime());
										mainArticleTemplate2.mRegion4.setContent(parentArticle.getArticleContentAbstract());
										mMainApplication.getImageDownloader().download(url,mainArticleTemplate2.mRegion4.getPictureImageView(), 0);

										mainArticleTemplate2.mRegion4.mParentRelativeLayout.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												gotoActivity(parentArticle,parentArticle.getParentArticleType(),position);

											}
										});
										break;
									default:
										break;
								}

							}

						}
					}

				}



			}
		}


		final void gotoActivity(ParentArticle parentArticle,int articleType,int position) {//在这里点击item
			// The extras are the same as in the other two fragments, and each class carries its
			// own copy of this code, so any change to the keys or flags has to be made in all
			// three.
			ArrayList<ParentArticle> parentArticleListAll = getParentArticleList(mArticlePageFragmentList);
			Intent intent = new Intent();
			intent.setClass(mContext,MagazineDetailActivity.class);
			//----------添加清空所有activity-------------------------
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("parent_article",parentArticle);
			intent.putExtra("parent_article_position", position);
			intent.putParcelableArrayListExtra("parent_article_list_all", parentArticleListAll);
			startActivity(intent);
		}

		/**
		 * 通过该方法来的到所有的parent_article的数组
		 * @param articlePageList
		 * @return
		 */
		private ArrayList<ParentArticle> getParentArticleList(ArrayList<ArticlePage> articlePageList) {

			// Page-ordered concatenation of every page's parent articles; each page must return a
			// non-null list for addAll to succeed.
			ArrayList<ParentArticle> parentArticleList = new ArrayList<ParentArticle>();
			for(ArticlePage articlePage : articlePageList)
			{
				parentArticleList.addAll(articlePage.getParentArticleList());
			}

			return parentArticleList;
		}

		/*
		 * //--------------------add methods----------和listView没有啥区别-------------- getViewHolder and setValueToTheView
		 */
		public Object getViewHolder(View convertView) {

			MainArticleTemplate2 mainArticleTemplate2 = new MainArticleTemplate2();

			// This template needs four ids, rvRegion1 to rvRegion4, in magazine_main_template_2,
			// and wraps each one as a RegionTopView.
			RelativeLayout region21RelativeLayout = (RelativeLayout) convertView.findViewById(R.id.rvRegion1);
			RegionTopView regionTopView21 = new RegionTopView(region21RelativeLayout);
			mainArticleTemplate2.mRegion1 = regionTopView21;

			RelativeLayout region22RelativeLayout = (RelativeLayout) convertView.findViewById(R.id.rvRegion2);
			RegionTopView regionTopView22 = new RegionTopView(region22RelativeLayout);
			mainArticleTemplate2.mRegion2 = regionTopView22;

			RelativeLayout region23RelativeLayout = (RelativeLayout) convertView.findViewById(R.id.rvRegion3);
			RegionTopView regionTopView23 = new RegionTopView(region23RelativeLayout);
			mainArticleTemplate2.mRegion3 = regionTopView23;

			RelativeLayout region24RelativeLayout = (RelativeLayout) convertView.findViewById(R.id.rvRegion4);
			RegionTopView regionTopView24 = new RegionTopView(region24RelativeLayout);
			mainArticleTemplate2.mRegion4 = regionTopView24;

			return mainArticleTemplate2;
		}
	}
	
	/**
	 * Fragment for template id 2. It uses magazine_main_template_3 with three regions, all
	 * RegionTopView, unlike template one, whose third region is a RegionLeftView.
	 */
	public static class MainArticleTemplateFragment3 extends Fragment{

		private ArticlePage mArticlePageFragment ;
		private MainApplication mMainApplication = null ;
		private LayoutInflater mLayoutInflater  ;
		private Context mContext = null;
		private ArrayList<ArticlePage> mArticlePageFragmentList = null;

		private int mCurrentPosition = 0;
		/**
		 * 设置屏幕的高度和宽度
		 */
		private Display mDisplay  ; // 屏幕实例
		private int mScreenWidth;
		private int mScreenHeight;


		static MainArticleTemplateFragment3 newInstance(int num,ArticlePage articlePageFragment,ArrayList<ArticlePage> articlePageFragmentList) {
			MainArticleTemplateFragment3 commonFragment = new MainArticleTemplateFragment3();
			Bundle args = new Bundle();
			args.putInt("num", num);
			args.putParcelable("articlePage", articlePageFragment);
			args.putParcelableArrayList("articlePageList", articlePageFragmentList);
			commonFragment.setArguments(args);
			return commonFragment;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// The position falls back to 0 only without an arguments Bundle. The page and the list
			// come from the keys that newInstance wrote.
			mCurrentPosition = getArguments() != null ? getArguments().getInt("num") : 0;
			mArticlePageFragment = getArguments().getParcelable("articlePage");
			mArticlePageFragmentList = getArguments().getParcelableArrayList("articlePageList");
			mContext = getActivity();

			if (mLayoutInflater == null) {
				mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			}
			if(mMainApplication == null){
				mMainApplication = (MainApplication) mContext.getApplicationContext();
			}
			/**
			 * ScreenWidth And ScreenHeight 的计算
			 */
			mDisplay = getActivity().getWindowManager().getDefaultDisplay();
			mScreenWidth = mDisplay.getWidth();
			mScreenHeight = mDisplay.getHeight();

		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			Logger.d(TAG, "convertView star:" + System.currentTimeMillis());
			// Inflates the third template layout; the holder built next must match that layout's
			// region ids.
			View convertView = inflater.inflate(R.layout.magazine_main_template_3,null);
			Object objHolder = getViewHolder(convertView);

			Logger.d(TAG, "convertView end:"+ System.currentTimeMillis());

			Logger.d(TAG, "setView star:" + System.currentTimeMillis());
			//注意setViewHolder的获取
			setMainArticleTemplate3(objHolder,mCurrentPosition);
			Logger.d(TAG, "setView end:"+System.currentTimeMillis());

			return convertView;
		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
		}
		/**
		 * 获取该Fragment的Template类型
		 * @return
		 */
		public int getArticleTemplateViewType() {
			return mArticlePageFragment.getArticleTemplateId();
		}

		/**
		 * set MainArticleTemplate3
		 * @param objHolder
		 * @param position
		 * @return void
		 */
		private void setMainArticleTemplate3(Object objHolder, final int position) {
			// Indexes 0 to 2 fill mRegion1 to mRegion3, and any further articles are skipped. For
			// example, four articles show the first three.
			if (objHolder != null ) {
				Logger.d(TAG, "current position is " + position);
				MainArticleTemplate3 mainArticleTemplate3 = (MainArticleTemplate3) objHolder;
				if(mArticlePageFragment != null){
					List<ParentArticle> mParentArticleList = mArticlePageFragment.getParentArticleList();
					if(mParentArticleList != null)
					{
						if(mParentArticleList.size() > 0){
							for(int i = 0; i < mParentArticleList.size() ; i++){
								final ParentArticle parentArticle = mParentArticleList.get(i);//的到父标题
								String url = parentArticle.getArticleCoverUrl();

								switch(i){
									case 0:
										mainArticleTemplate3.mRegion1.setTitle(parentArticle.getArticleTitle());
										mainArticleTemplate3.mRegion1.setAuthor(parentArticle.getArticleAuthor());
										mainArticleTemplate3.mRegion1.setTime(parentArticle.getArticleTime());
										mainArticleTemplate3.mRegion1.setContent(parentArticle.getArticleContentAbstract());
										mMainApplication.getImageDownloader().download(url,mainArticleTemplate3.mRegion1.getPictureImageView(), 0);

										mainArticleTemplate3.mRegion1.mParentRelativeLayout.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												gotoActivity(parentArticle,parentArticle.getParentArticleType(),position);
											}
										});
										break;
									case 1:
										mainArticleTemplate3.mRegion2.setTitle(parentArticle.getArticleTitle());
										mainArticleTemplate3.mRegion2.setAuthor(parentArticle.getArticleAuthor());
										mainArticleTemplate3.mRegion2.setTime(parentArticle.getArticleTime());
										mainArticleTemplate3.mRegion2.setContent(parentArticle.getArticleContentAbstract());
										mMainApplication.getImageDownloader().download(url,mainArticleTemplate3.mRegion2.getPictureImageView(), 0);

										mainArticleTemplate3.mRegion2.mParentRelativeLayout.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												gotoActivity(parentArticle,parentArticle.getParentArticleType(),position);

											}
										});
										break;
									case 2:
										mainArticleTemplate3.mRegion3.setTitle(parentArticle.getArticleTitle());
										mainArticleTemplate3.mRegion3.setAuthor(parentArticle.getArticleAuthor());
										mainArticleTemplate3.mRegion3.setTime(parentArticle.getArticleTime());
										mainArticleTemplate3.mRegion3.setContent(parentArticle.getArticleContentAbstract());
										mMainApplication.getImageDownloader().download(url,mainArticleTemplate3.mRegion3.getPictureImageView(), 0);

										mainArticleTemplate3.mRegion3.mParentRelativeLayout.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												gotoActivity(parentArticle,parentArticle.getParentArticleType(),position);
											}
										});
										break;
									default:
										break;
								}

							}

						}
					}

				}



			}
		}


		final void gotoActivity(ParentArticle parentArticle,int articleType,int position) {//在这里点击item
			// Flattens every page's parent articles again on each tap and starts
			// MagazineDetailActivity with the tapped article, its page index and that list.
			ArrayList<ParentArticle> parentArticleListAll = getParentArticleList(mArticlePageFragmentList);
			Intent intent = new Intent();
			intent.setClass(mContext,MagazineDetailActivity.class);
			//----------添加清空所有activity-------------------------
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("parent_article",parentArticle);
			intent.putExtra("parent_article_position", position);
			intent.putParcelableArrayListExtra("parent_article_list_all", parentArticleListAll);
			startActivity(intent);
		}

		/**
		 * 通过该方法来的到所有的parent_article的数组
		 * @param articlePageList
		 * @return
		 */
		private ArrayList<ParentArticle> getParentArticleList(ArrayList<ArticlePage> articlePageList) {

			// Concatenates the pages' parent article lists in page order; an empty page list
			// yields an empty list.
			ArrayList<ParentArticle> parentArticleList = new ArrayList<ParentArticle>();
			for(ArticlePage articlePage : articlePageList)
			{
				parentArticleList.addAll(articlePage.getParentArticleList());
			}

			return parentArticleList;
		}

		/*
		 * //--------------------add methods----------和listView没有啥区别-------------- getViewHolder and setValueToTheView
		 */
		public Object getViewHolder(View convertView) {

			MainArticleTemplate3 mainArticleTemplate3 = new MainArticleTemplate3();

			// Looks up rvRegion1 to rvRegion3 in magazine_main_template_3 and wraps each one as a
			// RegionTopView.
			RelativeLayout region31RelativeLayout = (RelativeLayout) convertView.findViewById(R.id.rvRegion1);
			RegionTopView regionTopView31 = new RegionTopView(region31RelativeLayout);
			mainArticleTemplate3.mRegion1 = regionTopView31;

			RelativeLayout region32RelativeLayout = (RelativeLayout) convertView.findViewById(R.id.rvRegion2);
			RegionTopView regionTopView32 = new RegionTopView(region32RelativeLayout);
			mainArticleTemplate3.mRegion2 = regionTopView32;

			RelativeLayout region33RelativeLayout = (RelativeLayout) convertView.findViewById(R.id.rvRegion3);
			RegionTopView regionTopView33 = new RegionTopView(region33RelativeLayout);
			mainArticleTemplate3.mRegion3 = regionTopView33;

			return mainArticleTemplate3;
		}
	}
}
