/*
 * Wraps a RelativeLayout that has already been inflated elsewhere, rather than being a View
 * itself. It looks up that layout's title, author, time, content and picture children once, in the
 * constructor. The setters store each value and write it straight to the matching view, and the
 * getters return the stored strings. Content that contains "html" is rendered through
 * Html.fromHtml, while other text is shown as-is.
 */
package com.zalsania.magazine.model;

import android.text.Html;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalsania.magazine.makeup.R;

public class RegionLeftView
{
	private static final String TAG = RegionLeftView.class.getSimpleName();
	/**
	 * The parent layout is kept public so callers can reach the wrapped layout, for example to add
	 * it to a hierarchy or change its visibility.
	 */
	public RelativeLayout mParentRelativeLayout = null;
	private ImageView mPictureImageView = null; //图片
	private TextView mTitleTextView = null; //标题
	private TextView mAuthorTextView = null; //作者
	private TextView mTimeTextView = null; //时间
	private TextView mContentTextView = null; //正文

	private String mTitle;
	private String mAuthor;
	private String mTime;
	private String mContent;

	/**
	 * The given layout must already contain the tvTitle, tvAuthor, tvTime, tvContent and
	 * imgPicture ids. Any missing id leaves a null field, and its setter then fails.
	 */
	public RegionLeftView(RelativeLayout relativeLayout)
	{
		super();
		mParentRelativeLayout = relativeLayout;

		//主标题
		mTitleTextView = (TextView)mParentRelativeLayout.findViewById(R.id.tvTitle);

		//作者
		mAuthorTextView = (TextView)mParentRelativeLayout.findViewById(R.id.tvAuthor);

		//时间
		mTimeTextView = (TextView)mParentRelativeLayout.findViewById(R.id.tvTime);

		//内容
		mContentTextView = (TextView)mParentRelativeLayout.findViewById(R.id.tvContent);
		mPictureImageView = (ImageView)mParentRelativeLayout.findViewById(R.id.imgPicture);
	}

	public String getTitle()
	{
		return mTitle;
	}

	public ImageView getPictureImageView()
	{
		return mPictureImageView;
	}

	public void setTitle(String title)
	{
		mTitle = title;
		mTitleTextView.setText(mTitle);
	}

	public String getAuthor()
	{
		return mAuthor;
	}

	public void setAuthor(String author)
	{
		mAuthor = author;
		mAuthorTextView.setText(mAuthor);
	}

	public String getTime()
	{
		return mTime;
	}

	public void setTime(String time)
	{
		mTime = time;
		mTimeTextView.setText(mTime);
	}

	public String getContent()
	{
		return mContent;
	}

	/**
	 * Null clears the text. Text containing the lowercase substring "html" is parsed as HTML, and
	 * any other text, tags included, is shown literally.
	 */
	public void setContent(String content) {
		mContent = content;
		if (mContent == null) {
			mContentTextView.setText("");
		} else {
			if (mContent.contains("html")) {
				mContentTextView.setText(Html.fromHtml(mContent));
			} else {
				mContentTextView.setText(mContent);
			}
		}
	}
}
