/*
 * Holds the descriptive fields of a ChildArticle without its product and collocation lists, as a
 * standalone Parcelable. Those fields are the two ids, title, plain and HTML content, author,
 * time, template and type codes, image URL, id and description, and source name and URL. An
 * instance can be copied from a ChildArticle, filled through the setters, or rebuilt from a
 * parcel. Its parcel layout holds those fourteen values in the same order as the start of
 * ChildArticle's layout, with no list counts after them. CollocationItem nests one of these inside
 * its own parcel.
 */
package com.zalsania.magazine.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Collocation implements Parcelable {
	
	

	public static final String COLLOCATION_LIST = "child_article_list";
	public static final String COLLOCATION_ID = "child_article_id";
	public static final String PARENT_ARTICLE_ID = "parent_article_id";
	public static final String COLLOCATION_SOURCE = "child_article_source";
	public static final String COLLOCATION_SOURCE_URL = "child_article_source_url";
	public static final String COLLOCATION_TITLE = "child_article_title";
	public static final String COLLOCATION_CONTENT = "child_article_content";
	public static final String COLLOCATION_CONTENT_HTML = "child_article_content_html";
	public static final String COLLOCATION_AUTHOR = "child_article_author";
	public static final String COLLOCATION_TIME = "child_article_time";
	public static final String COLLOCATION_TYPE = "child_article_type";

	public static final String COLLOCATION_IMAGE_URL = "child_article_image_url";
	public static final String COLLOCATION_IMAGE_DESC = "child_article_image_desc";

	/**
	 * Mirrors the scalar and string fields of ChildArticle one for one; there are no list fields
	 * here.
	 */
	private long mParentArticleId;
	private long mChildArticleId;
	private String mArticleSource;
	private String mArticleSourceURL;
	private String mArticleTitle;
	private String mArticleContent;
	private String mArticleContentHtml;
	private String mArticleAuthor;
	private String mArticleTime;
	private int mArticleTemplateId;
	private int mArticleType;

	private String mArticleImageUrl;
	private long mArticleImageId;
	private String mArticleImageDesc;


	public static final String COLLOCATION = "child_article";

	public String getArticleTitle() {
		return mArticleTitle;
	}

	public void setArticleTitle(String mArticleTitle) {
		this.mArticleTitle = mArticleTitle;
	}

	public String getArticleSourceURL() {
		return mArticleSourceURL;
	}

	public void setArticleSourceURL(String mArticleSourceURL) {
		this.mArticleSourceURL = mArticleSourceURL;
	}

	public String getArticleSource() {
		return mArticleSource;
	}

	public void setArticleSource(String mArticleSource) {
		this.mArticleSource = mArticleSource;
	}

	public long getParentArticleId() {
		return mParentArticleId;
	}

	public void setParentArticleId(long mParentArticleId) {
		this.mParentArticleId = mParentArticleId;
	}

	public long getChildArticleId() {
		return mChildArticleId;
	}

	public void setChildArticleId(long mChildArticleId) {
		this.mChildArticleId = mChildArticleId;
	}

	public String getArticleImageUrl() {
		return mArticleImageUrl;
	}

	public void setArticleImageUrl(String mArticleImageUrl) {
		this.mArticleImageUrl = mArticleImageUrl;
	}

	public long getArticleImageId() {
		return mArticleImageId;
	}

	public void setArticleImageId(long mArticleImageId) {
		this.mArticleImageId = mArticleImageId;
	}

	public String getArticleImageDesc() {
		return mArticleImageDesc;
	}

	public void setArticleImageDesc(String mArticleImageDesc) {
		this.mArticleImageDesc = mArticleImageDesc;
	}

	public String getArticleContent() {
		return mArticleContent;
	}

	public void setArticleContent(String mArticleContent) {
		this.mArticleContent = mArticleContent;
	}

	public String getArticleContentHtml() {
		return mArticleContentHtml;
	}

	public void setArticleContentHtml(String mArticleContentHtml) {
		this.mArticleContentHtml = mArticleContentHtml;
	}

	public String getArticleAuthor() {
		return mArticleAuthor;
	}

	public void setArticleAuthor(String mArticleAuthor) {
		this.mArticleAuthor = mArticleAuthor;
	}

	public String getArticleTime() {
		return mArticleTime;
	}

	public void setArticleTime(String mArticleTime) {
		this.mArticleTime = mArticleTime;
	}

	public int getArticleTemplateId() {
		return mArticleTemplateId;
	}

	public void setArticleTemplateId(int mArticleTemplateId) {
		this.mArticleTemplateId = mArticleTemplateId;
	}

	public int getArticleType() {
		return mArticleType;
	}

	public void setArticleType(int mArticleType) {
		this.mArticleType = mArticleType;
	}

	/**
	 * Copies each scalar and string from the given ChildArticle through its getters. The product
	 * and collocation lists are not taken over, since this class has nowhere to keep them. A null
	 * argument throws NullPointerException at the first getter call.
	 */
	public Collocation(ChildArticle childArticle) {
		this.mParentArticleId = childArticle.getParentArticleId();
		this.mChildArticleId = childArticle.getChildArticleId();
		this.mArticleTitle = childArticle.getArticleTitle();
		this.mArticleContentHtml = childArticle.getArticleContentHtml();
		this.mArticleContent = childArticle.getArticleContent();
		this.mArticleAuthor = childArticle.getArticleAuthor();
		this.mArticleTime = childArticle.getArticleTime();
		this.mArticleTemplateId = childArticle.getArticleTemplateId();
		this.mArticleType = childArticle.getArticleType();
		this.mArticleImageUrl = childArticle.getArticleImageUrl();
		this.mArticleImageId = childArticle.getArticleImageId();
		this.mArticleImageDesc = childArticle.getArticleImageDesc();
		this.mArticleSource = childArticle.getArticleSource();
		this.mArticleSourceURL = childArticle.getArticleSourceURL();
	}


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Writes the fourteen values in the same order as ChildArticle.writeToParcel up to its
		// source URL, and stops there. The private constructor below must mirror this exactly.
		out.writeLong(mParentArticleId);
		out.writeLong(mChildArticleId);
		out.writeString(mArticleTitle);
		out.writeString(mArticleContentHtml);
		out.writeString(mArticleContent);
		out.writeString(mArticleAuthor);
		out.writeString(mArticleTime);
		out.writeInt(mArticleTemplateId);
		out.writeInt(mArticleType);
		out.writeString(mArticleImageUrl);
		out.writeLong(mArticleImageId);
		out.writeString(mArticleImageDesc);
		out.writeString(mArticleSource);
		out.writeString(mArticleSourceURL);
	}

	/**
	 * CollocationItem's readParcelable finds this CREATOR through Collocation's class loader to
	 * rebuild the nested object.
	 */
	public static final Creator<Collocation> CREATOR = new Creator<Collocation>() {
		@Override
		public Collocation createFromParcel(Parcel in) {
			return new Collocation(in);
		}

		@Override
		public Collocation[] newArray(int size) {
			return new Collocation[size];
		}
	};

	/**
	 * Read order is two longs, five strings, two ints, a string, a long and three strings.
	 * Changing one type, for example reading the image id with readInt instead of readLong, would
	 * misalign every value after it.
	 */
	private Collocation(Parcel in) {
		mParentArticleId = in.readLong();
		mChildArticleId = in.readLong();
		mArticleTitle = in.readString();
		mArticleContentHtml = in.readString();
		mArticleContent = in.readString();
		mArticleAuthor = in.readString();
		mArticleTime = in.readString();
		mArticleTemplateId = in.readInt();
		mArticleType = in.readInt();
		mArticleImageUrl = in.readString();
		mArticleImageId = in.readLong();
		mArticleImageDesc = in.readString();
		mArticleSource = in.readString();
		mArticleSourceURL = in.readString();

	}

	/**
	 * Empty instance for the setters; numbers start at 0 and strings start as null.
	 */
	public Collocation() {

	}
}
