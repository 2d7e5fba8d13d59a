/*
 * Backs the favorites list. Each row shows an article's title and cover, a delete button only in
 * edit mode, and opens the article in MagazineDetailActivity on tap. The cover comes from the
 * saved favorite copy on disk when it decodes, and otherwise from the app's image downloader.
 * Deleting removes the article from the database and from the list, refreshes the list, deletes
 * the cover copy, and calls the delete listener once the helper reports message 2. The list given
 * to setTotalParentArticleList is changed in place.
 */
package com.zalsania.magazine.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalsania.magazine.common.PathCommonDefines;
import com.zalsania.magazine.database.DataBaseAdapter;
import com.zalsania.magazine.makeup.R;
import com.zalsania.magazine.model.ParentArticle;
import com.zalsania.magazine.ui.MagazineDetailActivity;
import com.zalsania.magazine.ui.MainApplication;
import com.zalsania.magazine.utils.HelperUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * 收藏文章列表Adapter
 */
public class MagazineFavoriteAdapter extends BaseAdapter {

	private Context mContext = null;
	private LayoutInflater mLayoutInflater = null;
	private MainApplication mMainApplication = null;
	private ArrayList<ParentArticle> mTotalParentArticleList = null;
	private OnDeleteClickListener mOnDeleteClickListener = null;
	private HelperUtils mHelperUtils = new HelperUtils();

	public interface OnDeleteClickListener {
		public void onDeleteClick(View view);
	}

	public MagazineFavoriteAdapter(Context context) {
		mContext = context;
		mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMainApplication = (MainApplication) context.getApplicationContext();
	}

	public void setTotalParentArticleList(ArrayList<ParentArticle> totalParentArticleList) {
		mTotalParentArticleList = totalParentArticleList;
	}

	public void setOnDeleteClickListener(OnDeleteClickListener onDeleteClickListener) {
		mOnDeleteClickListener = onDeleteClickListener;
	}

	@Override
	public int getCount() {
		// A list not yet set counts as empty, so the list view can bind before data arrives.
		return mTotalParentArticleList != null ? mTotalParentArticleList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mTotalParentArticleList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Rows are recycled, so every view below is set again on each call to keep a reused
			// row from showing another article's state.
			convertView = mLayoutInflater.inflate(R.layout.magazine_favorite_list_item, null);
		}
		final ParentArticle parentArticle = mTotalParentArticleList.get(position);

		((TextView) convertView.findViewById(R.id.tvTitle)).setText(parentArticle.getArticleTitle());

		//收藏的图片副本,没有则下载
		ImageView pictureImageView = (ImageView) convertView.findViewById(R.id.imgPicture);
		String coverUrl = parentArticle.getArticleCoverUrl();
		// The name follows the photo cache scheme: URL hash plus .png. String.valueOf makes a null
		// URL hash as the text null instead of throwing.
		File favouriteFile = new File(PathCommonDefines.MY_FAVOURITE_FOLDER, String.valueOf(coverUrl).hashCode() + ".png");
		Bitmap favouriteBitmap = favouriteFile.exists() ? BitmapFactory.decodeFile(favouriteFile.getPath()) : null;
		pictureImageView.setTag(null);
		if (favouriteBitmap != null) {
			pictureImageView.setImageBitmap(favouriteBitmap);
		} else {
			mMainApplication.getImageDownloader().download(coverUrl, pictureImageView, 0);
		}

		//编辑模式下显示删除按钮
		final View deleteView = convertView.findViewById(R.id.imgDelete);
		deleteView.setVisibility(parentArticle.getIsEdit() ? View.VISIBLE : View.GONE);
		deleteView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// parentArticle is the row's article at bind time, so the click deletes that
				// article even after positions shift.
				new DataBaseAdapter(mContext).deleteFavoriteArticle(parentArticle);
				mTotalParentArticleList.remove(parentArticle);
				notifyDataSetChanged();
				mHelperUtils.deletePictureByFilePath(mContext, new Handler() {
					@Override
					public void handleMessage(Message msg) {
						// Only message 2 from the helper reaches the listener; other messages are
						// ignored.
						if (msg.what == 2 && mOnDeleteClickListener != null) {
							mOnDeleteClickListener.onDeleteClick(deleteView);
						}
					}
				}, parentArticle.getArticleCoverUrl());
			}
		});

		//打开文章
		convertView.findViewById(R.id.rlContent).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, MagazineDetailActivity.class);
				// The article travels as a Parcelable under PARENT_ARTICLE, which
				// MagazineDetailActivity reads back in onCreate.
				intent.putExtra(ParentArticle.PARENT_ARTICLE, parentArticle);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}
}
