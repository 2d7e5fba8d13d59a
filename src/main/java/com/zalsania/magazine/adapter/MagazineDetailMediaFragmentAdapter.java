/*
 * Pages through a parent article's media items, one fragment per ArticleMedia. getItem builds each
 * fragment through newInstance, which puts the position and the media item into the arguments
 * bundle. onCreate reads them back and records the screen size. onCreateView inflates an image
 * layout, sizes a FitImageView from the media's dimensions and the screen, and starts the image
 * download through the application's image downloader.
 */
package com.zalsania.magazine.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalsania.magazine.makeup.R;
import com.zalsania.magazine.model.ArticleMedia;
import com.zalsania.magazine.model.ChildArticle;
import com.zalsania.magazine.ui.MainApplication;
import com.zalsania.magazine.utils.Logger;
import com.zalsania.magazine.view.FitImageView;

import java.util.ArrayList;

public class MagazineDetailMediaFragmentAdapter extends FragmentPagerAdapter {

	private static final String TAG = MagazineDetailMediaFragmentAdapter.class
			.getSimpleName();

	public static MagazineDetailMediaFragmentAdapter mProductDetailFragmentAdapter = null;

	public static final int MAX_COUNT = 3;

	// detail(child) type ids, starting with 0
	public static final int DETAIL_CHILD_ARTICLE = 0;
	public static final int DETAIL_COLLOCATION = 1;
	public static final int DETAIL_PICTURE = 2;

	// media of the parent article
	public ArrayList<ArticleMedia> mArticleImageList = null;

	public static interface OnFragmentItemClickListener {
		void onItemClick();
	}

	public MagazineDetailMediaFragmentAdapter(FragmentManager fm) {

		super(fm);
	}

	public void setArticleImageList(ArrayList<ArticleMedia> articleImageList) {

		mArticleImageList = articleImageList;

	}

	@Override
	public int getCount() {
		// A null list yields zero pages, so getItem is not called before setArticleImageList has
		// supplied data.
		return (mArticleImageList != null) ? mArticleImageList.size() : 0;
	}

	@Override
	public Fragment getItem(int position) {

		Fragment fragment = null;

		// Position is within 0..getCount()-1, since the pager only asks for positions below
		// getCount.
		ArticleMedia articleImage = mArticleImageList.get(position);

		fragment = CommonFragment.newInstance(position, articleImage);

		return fragment;
	}

	// transfer the position and media item into fragment
	public static class CommonFragment extends Fragment {

		private int mCurrentPosition = 0;

		private MainApplication mMainApplication = null;
		private LayoutInflater mLayoutInflater;

		private Context mContext = null;

		private Display mDisplay;
		private int mScreenWidth;
		private int mScreenHeight;

		private ArrayList<ChildArticle> mChildArticleFragmentList = null;
		private ArticleMedia mArticleImageFragment;

		/**
		 * ArticleMedia is stored with putParcelable, so it must be Parcelable; it is read back
		 * under the same key in onCreate.
		 */
		static CommonFragment newInstance(int num, ArticleMedia articleImage) {
			CommonFragment fragment = new CommonFragment();

			// Supply num input as an argument.
			Bundle args = new Bundle();
			args.putInt("num", num);
			args.putParcelable("articleImage", articleImage);

			fragment.setArguments(args);

			return fragment;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			// Falls back to position 0 when no arguments are set; the position is used only for
			// logging.
			mCurrentPosition = getArguments() != null ? getArguments().getInt(
					"num") : 0;
			mArticleImageFragment = getArguments().getParcelable("articleImage");

			mContext = getActivity();

			if (mLayoutInflater == null) {
				mLayoutInflater = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			}

			if (mMainApplication == null) {
				mMainApplication = (MainApplication) mContext
						.getApplicationContext();
			}

			// Screen size is kept for setPictureView, which fits the image against it.
			mDisplay = getActivity().getWindowManager().getDefaultDisplay();
			mScreenWidth = mDisplay.getWidth();
			mScreenHeight = mDisplay.getHeight();

		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {

			// Unlike the other adapter's fragments, this uses the inflater passed in, and inflates
			// with no parent.
			View convertView = inflater.inflate(R.layout.magazine_picture_viewpager_list_item,
					null);

			PictureHolder pictureHolder = new PictureHolder();

			pictureHolder.mArticlePictureImageView = (FitImageView) convertView
					.findViewById(R.id.imgArticlePicture);

			setPictureView(pictureHolder, mCurrentPosition);

			return convertView;
		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
		}

		/**
		 * Returns without drawing when no media item was read from the arguments.
		 */
		private void setPictureView(PictureHolder objHolder, int position) {

			if (objHolder == null) {
				return;
			}

			Logger.d(TAG, "current position is " + position);

			final PictureHolder pictureHolder = (PictureHolder) objHolder;

			if (mArticleImageFragment == null) {
				return;
			}

			int originalWidth = mArticleImageFragment.getArticleMediaWidth();
			int originalHeight = mArticleImageFragment.getArticleMediaHeight();

			// Each media dimension is passed with the matching screen dimension, width with width
			// and height with height.
			pictureHolder.mArticlePictureImageView.setFitWidth(originalWidth,
					mScreenWidth);
			pictureHolder.mArticlePictureImageView.setFitHeight(originalHeight,
					mScreenHeight);

			String url = mArticleImageFragment.getArticleMediaUrl();
			// The image arrives asynchronously through the downloader held by MainApplication and
			// is shown in the fitted view.
			mMainApplication.getImageDownloader().download(url,
					pictureHolder.mArticlePictureImageView, 0);

		}

		/**
		 * Only mArticlePictureImageView is set in onCreateView; the two TextViews stay null.
		 */
		public class PictureHolder {

			public FitImageView mArticlePictureImageView;
			public TextView mArticleTitleTextView;
			public TextView mArticleDescTextView;

		}

	}
}
