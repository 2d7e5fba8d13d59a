/*
 * Pages through a parent article's child articles, one fragment per child, choosing the fragment
 * class from the child's type. getItem stores the requested child in the shared mChildArticle and
 * then reads its type through getArticleType, so those two calls must happen in that order. Text
 * and picture children are rendered as generated HTML in a WebView. The text size comes from a
 * stored preference and is applied through the shared BrowserSettings. The WebViewClient catches
 * link taps that carry a marker fragment and starts an activity instead of navigating. Collocation
 * children fill a ListView through MagazineCollocationAdapter.
 */
package com.zalsania.magazine.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.zalsania.magazine.makeup.R;
import com.zalsania.magazine.model.ArticleMedia;
import com.zalsania.magazine.model.ChildArticle;
import com.zalsania.magazine.model.CollocationItem;
import com.zalsania.magazine.ui.MagazineExternalActivity;
import com.zalsania.magazine.ui.MagazineMediaListActivity;
import com.zalsania.magazine.ui.MainApplication;
import com.zalsania.magazine.utils.BrowserSettings;
import com.zalsania.magazine.utils.Logger;
import com.zalsania.magazine.utils.SharedPreferenceUtils;
import com.zalsania.magazine.view.FitImageView;

import java.util.ArrayList;

public class MagazineDetailFragmentAdapter extends FragmentPagerAdapter {

	private static final String TAG = MagazineDetailFragmentAdapter.class
			.getSimpleName();

	public static final int MAX_COUNT = 3;

	// child article types, each mapped to its own fragment
	public static final int DETAIL_CHILD_ARTICLE = 1;
	/**
	 * These type values must match what ChildArticle.getArticleType returns, because getItem
	 * switches on them directly.
	 */
	public static final int DETAIL_PICTURE = 2;
	public static final int DETAIL_COLLOCATION = 3;

	// child articles of the parent article
	public ArrayList<ChildArticle> mChildArticleList = null;
	/**
	 * Child of the page most recently requested by getItem; getArticleType reads it, so it is only
	 * meaningful right after getItem assigns it.
	 */
	private ChildArticle mChildArticle = null;

	/**
	 * Shared by all fragments of this adapter; each view-building method overwrites it with its
	 * own WebView before configuring it, so it points at the WebView set up last.
	 */
	private WebView mWebView = null;

	public MagazineDetailFragmentAdapter mProductDetailFragmentAdapter = null;
	public ArrayList<ArticleMedia> mArticleImageList = null;

	private OnFragmentItemClickListener mOnFragmentItemClickListener = null;

	/**
	 * Read each time a WebView page is built, to decide between the large and normal text size.
	 */
	private SharedPreferenceUtils mSharedPreferenceUtils = new SharedPreferenceUtils();

	public MagazineDetailFragmentAdapter(FragmentManager fm) {

		super(fm);
	}

	public static interface OnFragmentItemClickListener {
		void onItemClick();
	}

	public void setChildArticleList(ArrayList<ChildArticle> childArticleList) {

		mChildArticleList = childArticleList;

	}

	public void setArticleImageList(ArrayList<ArticleMedia> articleImageList) {

		mArticleImageList = articleImageList;

	}

	@Override
	public int getCount() {
		// A null list yields zero pages, so the pager never calls getItem before
		// setChildArticleList has supplied data.
		return (mChildArticleList != null) ? mChildArticleList.size() : 0;
	}

	@Override
	public Fragment getItem(int position) {

		Fragment fragment = null;

		// Position is within 0..getCount()-1, since the pager only asks for positions below
		// getCount.
		mChildArticle = mChildArticleList.get(position);

		// pick the fragment depending on the child article's type
		int articleType = getArticleType();

		// For example, a child whose type is 2 (DETAIL_PICTURE) gets a PictureFragment built with
		// the same position and child.
		switch (articleType) {

		case DETAIL_CHILD_ARTICLE:

			fragment = new ChildArticleFragment(position, mChildArticle);

			break;
		case DETAIL_PICTURE:

			fragment = new PictureFragment(position, mChildArticle);

			break;
		case DETAIL_COLLOCATION:

			fragment = new CollocationFragment(position, mChildArticle);

			break;

		// Any other type leaves fragment null, and that null is what the pager receives.
		default:
			break;
		}

		return fragment;
	}

	// transfer the position and child article into fragment
	public class ChildArticleFragment extends Fragment {

		/**
		 * Used only in the debug log line of setChildArticleView.
		 */
		private int mCurrentPosition = 0;

		private MainApplication mMainApplication = null;
		private LayoutInflater mLayoutInflater;

		private Context mContext = null;

		private Display mDisplay;
		private int mScreenWidth;
		private int mScreenHeight;

		/**
		 * Child handed over by the adapter at construction; setChildArticleView draws nothing when
		 * it is null.
		 */
		private ChildArticle mChildArticleFragment;

		public ChildArticleFragment(int num, ChildArticle childArticle) {
			mCurrentPosition = num;
			mChildArticleFragment = childArticle;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			// onCreate runs before onCreateView, so the inflater and application cached here are
			// ready when the view is built.
			mContext = getActivity();

			if (mLayoutInflater == null) {
				mLayoutInflater = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			}

			if (mMainApplication == null) {
				mMainApplication = (MainApplication) mContext
						.getApplicationContext();
			}

			mDisplay = getActivity().getWindowManager().getDefaultDisplay();
			mScreenWidth = mDisplay.getWidth();
			mScreenHeight = mDisplay.getHeight();

		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {

			// Uses the inflater cached in onCreate rather than the parameter, and inflates with no
			// parent.
			View convertView = getConvertView(mLayoutInflater);
			Object objHolder = getViewHolder(convertView);

			setChildArticleView(objHolder, mCurrentPosition);

			return convertView;
		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
		}

		/**
		 * Builds one HTML page from the child's title, content HTML and source URL, applies the
		 * text-size preference, loads the page, and routes link taps to activities.
		 */
		private void setChildArticleView(Object objHolder, int position) {

			if (objHolder == null) {
				return;
			}

			Logger.d(TAG, "current position is " + position);

			final ChildArticleHolder childArticleHolder = (ChildArticleHolder) objHolder;

			if (mChildArticleFragment == null) {
				return;
			}

			String childArticleTitle = mChildArticleFragment.getArticleTitle();
			String childArticleContent = mChildArticleFragment
					.getArticleContentHtml();
			String childArticleSourceUrl = mChildArticleFragment
					.getArticleSourceURL();

			// The source link gets "#article_source_url" appended so shouldOverrideUrlLoading can
			// recognise a tap on it; a source URL S becomes the href S#article_source_url. The
			// child's content is inserted as markup, not as text.
			String htmlData = "<script language=\"javascript\">function load_night(){document.bgColor = '#000000';}</script>"
					+ "<h1 >"
					+ childArticleTitle
					+ "</h1>"
					+ "<div style=\"line-height:150%\"><font size=\"4\">"
					+ childArticleContent
					+ "</font></div>"
					+ "<div style=\"text-algin:center;width:100%;padding-top:15px;\"><br /><a href=\""
					+ childArticleSourceUrl
					+ "#article_source_url"
					+ "\" style=\"text-decoration:none;text-align:center;display:block;width:96%;padding:5px;color:#5e5e5e;border:1px solid #5e5e5e;background-color:#efefef;\" onmouseover=\"this.style.backgroundColor='#cfcfcf'\" onmouseout=\"this.style.backgroundColor='#efefef'\" >查看原文</a><br /><br /></div>";

			// Stored in the adapter field so the settings and listeners below act on this
			// fragment's WebView.
			mWebView = childArticleHolder.mChildArticleWebView;

			// The size goes through the BrowserSettings singleton, with which getViewHolder
			// registered this WebView's settings before this method runs.
			boolean isBigTextFaceModel = mSharedPreferenceUtils
					.getIsBigTextFaceModel(mContext);
			if (isBigTextFaceModel) {
				setWebViewBigTextFace();
			} else {
				setWebViewSmallTextFace();
			}

			// JavaScript is enabled for the inline script and the onmouseover/onmouseout handlers
			// in the generated page.
			mWebView.getSettings().setJavaScriptEnabled(true);
			mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(
					true);
			// The page is loaded from the string with about:blank as its base, so the links work
			// only because they are absolute URLs taken from the child article.
			mWebView.loadDataWithBaseURL("about:blank", htmlData, "text/html",
					"utf-8", null);

			// Returning false leaves each touch event to the WebView, so scrolling and taps still
			// work; the ACTION_MOVE branch has no effect.
			mWebView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {

					if (event.getAction() == MotionEvent.ACTION_MOVE) {

					}

					return false;
				}
			});

			mWebView.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageStarted(WebView view, String url,
						Bitmap favicon) {

					super.onPageStarted(view, url, favicon);
				}

				@Override
				public void onPageFinished(WebView view, String url) {

					super.onPageFinished(view, url);
				}

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {

					// An image link carries "#image_url"; cutting at the first '#' gives back the
					// image URL, so U#image_url becomes U. A URL that already held a '#' is cut at
					// that earlier point.
					if (url.contains("#image_url")) {

						// MagazineMediaListActivity

						long parentArticleId = mChildArticleFragment
								.getParentArticleId();
						String articleImageUrl = url.substring(0,
								url.indexOf("#"));

						Intent intent = new Intent();
						intent.setClass(mContext,
								MagazineMediaListActivity.class);
						// NEW_TASK and CLEAR_TOP are set on the intent together with the target
						// class.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("article_media_url", articleImageUrl);
						intent.putExtra("parent_article_id", parentArticleId);
						startActivity(intent);
					} else if (url.contains("#article_source_url")) {

						// MagazineExternalActivity

						Intent intent = new Intent();
						intent.setClass(mContext,
								MagazineExternalActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP);
						// The full URL, including its "#article_source_url" fragment, is passed on
						// as the external address.
						intent.putExtra("external_url", url);
						startActivity(intent);
					}

					// every URL is handled here, the WebView never navigates itself
					return true;
				}

			});
		}

		/**
		 * Inflated with no parent, so the layout's root is returned as is.
		 */
		public View getConvertView(LayoutInflater inflater) {

			View view = inflater.inflate(R.layout.magazine_detail_list_article,
					null);

			return view;
		}

		/**
		 * Registers the WebView's settings with BrowserSettings here, before setChildArticleView
		 * applies the text size.
		 */
		public Object getViewHolder(View convertView) {

			ChildArticleHolder childArticleHolder = new ChildArticleHolder();
			childArticleHolder.mChildArticleWebView = (WebView) convertView
					.findViewById(R.id.wvChildArticle);

			BrowserSettings.getInstance().addObserver(
					childArticleHolder.mChildArticleWebView.getSettings());
			return childArticleHolder;
		}

	}

	/**
	 * Sets the static text size to NORMAL and then asks the shared instance to update; the
	 * assignment must come before update().
	 */
	public void setWebViewSmallTextFace() {

		BrowserSettings.textSize = WebSettings.TextSize.NORMAL;
		BrowserSettings.getInstance().update();
	}

	/**
	 * Same as setWebViewSmallTextFace but with LARGEST; called when the big-text preference is on.
	 */
	public void setWebViewBigTextFace() {

		BrowserSettings.textSize = WebSettings.TextSize.LARGEST;
		BrowserSettings.getInstance().update();
	}

	public void setOnFragmentItemClickListener(
			OnFragmentItemClickListener onFragmentItemClickListener) {

		mOnFragmentItemClickListener = onFragmentItemClickListener;
	}

	/**
	 * Only mChildArticleWebView is filled by getViewHolder; the two TextViews stay null.
	 */
	public class ChildArticleHolder {

		public WebView mChildArticleWebView;
		public TextView mChildArticleSourceTextView;
		public TextView mChildArticleTimeTextView;

	}

	// transfer the position and child article into fragment
	public class CollocationFragment extends Fragment {

		/**
		 * Used only in the debug log line of setCollocationView.
		 */
		private int mCurrentPosition = 0;

		private MainApplication mMainApplication = null;
		private LayoutInflater mLayoutInflater;

		private Context mContext = null;

		private Display mDisplay;
		private int mScreenWidth;
		private int mScreenHeight;

		private ChildArticle mChildArticleFragment;

		public CollocationFragment(int num, ChildArticle childArticle) {
			mCurrentPosition = num;
			mChildArticleFragment = childArticle;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			// onCreate runs before onCreateView, so the inflater cached here is ready when the
			// view is built.
			mContext = getActivity();

			if (mLayoutInflater == null) {
				mLayoutInflater = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			}

			if (mMainApplication == null) {
				mMainApplication = (MainApplication) mContext
						.getApplicationContext();
			}

			mDisplay = getActivity().getWindowManager().getDefaultDisplay();
			mScreenWidth = mDisplay.getWidth();
			mScreenHeight = mDisplay.getHeight();

		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {

			View convertView = getConvertView(mLayoutInflater);
			Object objHolder = getViewHolder(convertView);

			setCollocationView(objHolder, mCurrentPosition);

			return convertView;
		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
		}

		/**
		 * Lists the child's collocation items; a null holder or null child leaves the view empty.
		 */
		private void setCollocationView(Object objHolder, int position) {

			if (objHolder == null) {
				return;
			}

			Logger.d(TAG, "current position is " + position);

			final CollocationHolder collocationHolder = (CollocationHolder) objHolder;

			if (mChildArticleFragment == null) {
				return;
			}

			String collocationProtrudingImage = mChildArticleFragment
					.getArticleContent();
			String collocationFullImageUrl = mChildArticleFragment
					.getArticleImageUrl();
			ArrayList<CollocationItem> collocationItemList = mChildArticleFragment
					.getCollocationItem();

			// A new adapter is built every time the view is created, so no list state is carried
			// over from an earlier view.
			MagazineCollocationAdapter magazineCollocationAdapter = new MagazineCollocationAdapter(
					mContext);
			magazineCollocationAdapter
					.setCollocationItemList(collocationItemList);

			collocationHolder.mChildArticleCollocationListView
					.setAdapter(magazineCollocationAdapter);
			// Called after setAdapter so the ListView draws the items set just above.
			magazineCollocationAdapter.notifyDataSetChanged();
		}

		public View getConvertView(LayoutInflater inflater) {

			View view = inflater.inflate(
					R.layout.magazine_detail_list_collocation, null);

			return view;
		}

		/**
		 * Only the ListView is looked up; this layout registers no settings with BrowserSettings.
		 */
		public Object getViewHolder(View convertView) {

			CollocationHolder collocationHolder = new CollocationHolder();
			collocationHolder.mChildArticleCollocationListView = (ListView) convertView
					.findViewById(R.id.lvMagazineCollocation);

			return collocationHolder;
		}
	}

	/**
	 * getViewHolder fills only mChildArticleCollocationListView; the other two fields stay null.
	 */
	public class CollocationHolder {

		public ListView mChildArticleCollocationListView;
		public WebView mChildArticleCollocationWebView;
		public FitImageView mCollocationImageView;

	}

	// transfer the position and child article into fragment
	public class PictureFragment extends Fragment {

		/**
		 * Used only in the debug log line of setPictureView.
		 */
		private int mCurrentPosition = 0;

		private MainApplication mMainApplication = null;
		private LayoutInflater mLayoutInflater;

		private Context mContext = null;

		private Display mDisplay;
		private int mScreenWidth;
		private int mScreenHeight;

		private ChildArticle mChildArticleFragment;

		public PictureFragment(int num, ChildArticle childArticle) {
			mCurrentPosition = num;
			mChildArticleFragment = childArticle;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			// onCreate runs before onCreateView, so the inflater cached here is ready when the
			// view is built.
			mContext = getActivity();

			if (mLayoutInflater == null) {
				mLayoutInflater = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			}

			if (mMainApplication == null) {
				mMainApplication = (MainApplication) mContext
						.getApplicationContext();
			}

			mDisplay = getActivity().getWindowManager().getDefaultDisplay();
			mScreenWidth = mDisplay.getWidth();
			mScreenHeight = mDisplay.getHeight();

		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {

			View convertView = getConvertView(mLayoutInflater);
			Object objHolder = getViewHolder(convertView);

			setPictureView(objHolder, mCurrentPosition);

			return convertView;
		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
		}

		/**
		 * Builds an HTML page with the child's image as a tappable link, its caption, its content
		 * and a source link, then loads it with the text-size preference applied.
		 */
		private void setPictureView(Object objHolder, int position) {

			if (objHolder == null) {
				return;
			}

			Logger.d(TAG, "current position is " + position);

			final PictureHolder pictureHolder = (PictureHolder) objHolder;

			if (mChildArticleFragment == null) {
				return;
			}

			String articleImageContent = mChildArticleFragment
					.getArticleContent();

			String articleImageDesc = mChildArticleFragment
					.getArticleImageDesc();
			// Without this a null caption would be concatenated as the text "null" into the page.
			if (articleImageDesc == null) {
				articleImageDesc = "";
			}
			String articleImageUrl = mChildArticleFragment.getArticleImageUrl();
			String childArticleSourceUrl = mChildArticleFragment
					.getArticleSourceURL();

			// The image is wrapped in a link to U#image_url, where U is its own URL; the client
			// below turns a tap on it into the media-list screen.
			String htmlData = "<style type=\"text/css\">img{display:block;text-align:center;width:100%;}</style>"
					+ "<a href=\""
					+ articleImageUrl
					+ "#image_url"
					+ "\"><img src=\""
					+ articleImageUrl
					+ "\" /></a></br>"
					+ "<div style=\"line-height:150%;text-align:center;\"><font size=\"2\">"
					+ articleImageDesc
					+ "</font></div>"
					+ "</br></br></br>"
					+ "<div style=\"line-height:150%\"><font size=\"4\">"
					+ articleImageContent
					+ "</font></div>"
					+ "<div style=\"text-algin:center;width:100%;padding-top:15px;\"><br /><a href=\""
					+ childArticleSourceUrl
					+ "#article_source_url"
					+ "\" style=\"text-decoration:none;text-align:center;display:block;width:96%;padding:5px;color:#5e5e5e;border:1px solid #5e5e5e;background-color:#efefef;\" onmouseover=\"this.style.backgroundColor='#cfcfcf'\" onmouseout=\"this.style.backgroundColor='#efefef'\" >查看原文</a><br /><br /></div>";

			// Stored in the adapter field so the calls below act on this fragment's WebView.
			mWebView = pictureHolder.mChildArticlePictureWebView;

			boolean isBigTextFaceModel = mSharedPreferenceUtils
					.getIsBigTextFaceModel(mContext);
			if (isBigTextFaceModel) {
				setWebViewBigTextFace();
			} else {
				setWebViewSmallTextFace();
			}

			mWebView.loadDataWithBaseURL("about:blank", htmlData, "text/html",
					"utf-8", null);

			// Same URL routing as in ChildArticleFragment: "#image_url" opens the media list,
			// "#article_source_url" opens the external page, and every other URL is swallowed.
			mWebView.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageStarted(WebView view, String url,
						Bitmap favicon) {

					super.onPageStarted(view, url, favicon);
				}

				@Override
				public void onPageFinished(WebView view, String url) {

					super.onPageFinished(view, url);
				}

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {

					if (url.contains("#image_url")) {

						// MagazineMediaListActivity

						long parentArticleId = mChildArticleFragment
								.getParentArticleId();
						// Cut at the first '#', so U#image_url yields U.
						String articleImageUrl = url.substring(0,
								url.indexOf("#"));

						Intent intent = new Intent();
						intent.setClass(mContext,
								MagazineMediaListActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("article_media_url", articleImageUrl);
						intent.putExtra("parent_article_id", parentArticleId);
						startActivity(intent);
					} else if (url.contains("#article_source_url")) {

						// MagazineExternalActivity

						Intent intent = new Intent();
						intent.setClass(mContext,
								MagazineExternalActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("external_url", url);
						startActivity(intent);
					}

					// every URL is handled here, the WebView never navigates itself
					return true;
				}

			});

		}

		public View getConvertView(LayoutInflater inflater) {

			View view = inflater.inflate(R.layout.magazine_detail_list_picture,
					null);

			return view;
		}

		/**
		 * Registers the WebView's settings with BrowserSettings before setPictureView applies the
		 * text size.
		 */
		public Object getViewHolder(View convertView) {

			PictureHolder pictureHolder = new PictureHolder();

			pictureHolder.mChildArticlePictureWebView = (WebView) convertView
					.findViewById(R.id.wvArticlePicture);

			BrowserSettings.getInstance().addObserver(
					pictureHolder.mChildArticlePictureWebView.getSettings());

			return pictureHolder;
		}
	}

	/**
	 * getViewHolder fills only mChildArticlePictureWebView; the other fields stay null.
	 */
	public class PictureHolder {
		public WebView mChildArticlePictureWebView;

		public FitImageView mArticlePictureImageView;
		public TextView mChildArticlePictureDescTextView;
		public TextView mChildArticleContentTextView;
		public TextView mChildArticleSourceTextView;
		public TextView mChildArticleTimeTextView;

	}

	/**
	 * Reads the child stored by getItem. Before the first getItem call the field is null, and this
	 * call throws NullPointerException.
	 */
	public int getArticleType() {

		return mChildArticle.getArticleType();

	}

}
