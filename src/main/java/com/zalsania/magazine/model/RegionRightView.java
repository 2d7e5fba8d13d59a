/*
 * A RelativeLayout that inflates the region_right layout into itself during construction and keeps
 * references to its title, author, time, content and picture children. Each setter records its
 * value in a field and then updates the matching view. The getters return the recorded strings,
 * not the view's current text. Content is rendered as HTML only when it contains "html", and
 * otherwise as plain text.
 */
package com.zalsania.magazine.model;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalsania.magazine.makeup.R;

public class RegionRightView extends RelativeLayout
{
	public ImageView mPictureImageView = null; //图片
	public TextView mTitleTextView = null; //标题
	public TextView mAuthorTextView = null; //作者
	public TextView mTimeTextView = null; //时间
	public TextView mContentTextView = null; //正文

	private String mTitle;
	private String mAuthor;
	private String mTime;
	private String mContent;

	public RegionRightView(Context context)
	{
		super(context);
		initView(context);
	}

	public RegionRightView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView(context);
	}

	public RegionRightView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context)
	{
		// The null parent means the layout root's layout_ attributes are ignored, and addView
		// applies this RelativeLayout's default params to the inflated child.
		View regionAView = LayoutInflater.from(context).inflate(R.layout.region_right, null);
		addView(regionAView);

		//主标题
		mTitleTextView = (TextView)findViewById(R.id.tvTitle);

		//作者
		mAuthorTextView = (TextView)findViewById(R.id.tvAuthor);

		//时间
		mTimeTextView = (TextView)findViewById(R.id.tvTime);

		//内容
		mContentTextView = (TextView)findViewById(R.id.tvContent);
		mPictureImageView = (ImageView)findViewById(R.id.imgPicture);
	}

	/**
	 * Builds a ColorStateList from a system XML resource. Any exception is caught, and null is
	 * returned instead.
	 */
	private ColorStateList getColor(int res)
	{
		ColorStateList csl = null;
		XmlResourceParser xpp = Resources.getSystem().getXml(res);
		try
		{
			csl = ColorStateList.createFromXml(getResources(), xpp);
		}
		catch (Exception e)
		{
		}
		return  csl;
	}

	public String getTitle()
	{
		return mTitle;
	}

	public ImageView getPictureImageView()
	{
		return mPictureImageView;
	}

	/**
	 * Storing the value before calling setText keeps getTitle consistent with what was last passed
	 * in, even if the view later changes its own text.
	 */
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
	 * Null shows empty text. A string containing "html" goes through Html.fromHtml, and anything
	 * else, such as "<i>a</i>", is displayed with its tags visible.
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
