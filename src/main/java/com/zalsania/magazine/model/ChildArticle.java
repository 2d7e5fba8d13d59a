/*
 * Holds one sub-article and its optional product and CollocationItem lists. Its fields cover its
 * own and its parent's ids, text in plain and HTML form, author, time, template and type codes,
 * one image with id and description, and a source name and URL. The Parcelable support flattens
 * the whole object, lists included, into a positional stream. writeToParcel and the private Parcel
 * constructor must list fields in exactly the same order and types, or every later read shifts.
 * Each list travels as a count followed by that many parcelables, and each element writes its own
 * fields in turn.
 */
package com.zalsania.magazine.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ChildArticle implements Parcelable {

	public static final String CHILD_ARTICLE = "child_article";
	public static final String CHILD_ARTICLE_LIST = "child_article_list";
	public static final String CHILD_ARTICLE_ID = "child_article_id";
	public static final String PARENT_ARTICLE_ID = "parent_article_id";
	public static final String CHILD_ARTICLE_SOURCE = "child_article_source";
	public static final String CHILD_ARTICLE_SOURCE_URL = "child_article_source_url";
	public static final String CHILD_ARTICLE_TITLE = "child_article_title";
	public static final String CHILD_ARTICLE_CONTENT = "child_article_content";
	public static final String CHILD_ARTICLE_CONTENT_HTML = "child_article_content_html";
	public static final String CHILD_ARTICLE_AUTHOR = "child_article_author";
	public static final String CHILD_ARTICLE_TIME = "child_article_time";
	public static final String CHILD_ARTICLE_TYPE = "child_article_type";

	public static final String CHILD_ARTICLE_IMAGE_URL = "child_article_image_url";
	public static final String CHILD_ARTICLE_IMAGE_DESC = "child_article_image_desc";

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

	/**
	 * Declared as List, but only ArrayList values reach it: the setter takes an ArrayList and the
	 * Parcel constructor builds one.
	 */
	private List<Product> mProductList;

	private ArrayList<CollocationItem> mCollocationItemList;

	/**
	 * Returns the stored list itself, or null when none was set or the parcel held a count of 0.
	 */
	public List<Product> getProductList() {
		return mProductList;

	}

	/**
	 * Keeps the caller's list reference, so later changes to it are seen here and in any later
	 * parcel.
	 */
	public void setProductList(ArrayList<Product> productList) {
		this.mProductList = productList;
	}

	public ArrayList<CollocationItem> getCollocationItem() {
		return mCollocationItemList;
	}

	public void setCollocationItem(ArrayList<CollocationItem> mCollocationItem) {
		this.mCollocationItemList = mCollocationItem;
	}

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

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Scalars and strings go first in a fixed order, then the product block, then the
		// collocation block. Null strings survive the round trip because readString returns null
		// for what writeString wrote as null.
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

		// A null list and an empty list are both sent as a single int 0, and the reader turns that
		// 0 into a null list. For example, a list of 3 products is written as the int 3 followed
		// by three parcelables.
		if (mProductList != null && mProductList.size() > 0) {
			int size = mProductList.size();
			out.writeInt(size);
			for (int i = 0; i < size; i++) {
				Product product = mProductList.get(i);
				// Each entry is preceded by its class name, so a null entry is also encoded and
				// comes back as null.
				out.writeParcelable(product, flags);
			}
		} else {
			out.writeInt(0);
		}

		// Same count-then-items layout as the products, and it comes after them. The reader must
		// therefore consume the whole product block first.
		if (mCollocationItemList != null && mCollocationItemList.size() > 0) {
			int size = mCollocationItemList.size();
			out.writeInt(size);
			for (int i = 0; i < size; i++) {
				CollocationItem collocationItem = mCollocationItemList.get(i);
				out.writeParcelable(collocationItem, flags);
			}
		} else {
			out.writeInt(0);
		}
	}

	public static final Creator<ChildArticle> CREATOR = new Creator<ChildArticle>() {
		@Override
		public ChildArticle createFromParcel(Parcel in) {
			return new ChildArticle(in);
		}

		@Override
		public ChildArticle[] newArray(int size) {
			return new ChildArticle[size];
		}
	};

	/**
	 * Reads in writeToParcel's order: two longs, five strings, two ints, a string, a long and
	 * three strings, then the product block and the collocation block.
	 */
	private ChildArticle(Parcel in) {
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

		// A count of 0 or below leaves the list null instead of empty.
		int productSize = in.readInt();
		if (productSize > 0) {
			mProductList = new ArrayList<Product>();
			for (int i = 0; i < productSize; i++) {
				// Product's class loader lets readParcelable resolve the class named in the
				// stream.
				Product product = (Product) in.readParcelable(Product.class
						.getClassLoader());
				mProductList.add(product);
			}
		} else {
			mProductList = null;
		}

		int mCollocationItemSize = in.readInt();
		if (mCollocationItemSize > 0) {
			mCollocationItemList = new ArrayList<CollocationItem>();
			for (int i = 0; i < mCollocationItemSize; i++) {
				// Same pattern as the products, with CollocationItem's loader used to resolve each
				// element.
				CollocationItem collocationItem = (CollocationItem) in
						.readParcelable(CollocationItem.class.getClassLoader());
				mCollocationItemList.add(collocationItem);
			}
		} else {
			mCollocationItemList = null;
		}
	}

	/**
	 * Builds an empty article for the setters; numbers start at 0, and strings and lists start as
	 * null.
	 */
	public ChildArticle() {

	}
}
