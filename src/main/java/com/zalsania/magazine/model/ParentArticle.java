/*
 * Holds one parent article, with its metadata, HTML body, child articles and media list, and
 * carries it between Android components as a Parcelable. writeToParcel writes the fields in a
 * fixed order and the private Parcel constructor reads them back in the same order, so the two
 * must always change together. Each list goes into the parcel as a count followed by that many
 * parcelables. On reading, a count of zero produces a null list rather than an empty one. The
 * public string constants are key names for other code; nothing in this class reads them.
 */
package com.zalsania.magazine.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ParentArticle implements Parcelable{
    public static final String PARENT_ARTICLE = "parent_article";

    public static final String PARENT_ARTICLE_ID = "parent_article_id";
    public static final String PARENT_ARTICLE_TITLE = "parent_article_title";
    public static final String PARENT_ARTICLE_CONTENT_HTML = "parent_article_content_html";
    public static final String PARENT_ARTICLE_CONTENT_ABSTRACT = "parent_article_content_abstract";
    public static final String PARENT_ARTICLE_AUTHOR = "parent_article_author";
    public static final String PARENT_ARTICLE_TIME = "parent_article_time";
    public static final String PARENT_ARTICLE_TYPE = "parent_article_type";
    public static final String PARENT_ARTICLE_COVER_URL = "parent_article_cover_url";
    public static final String CHILD_ARTICLE_LIST = "child_article_list";
    public static final String ARTICLE_IMAGE_LIST = "article_image_list";
    /**
     * These two keys hold values that start with "child_", unlike their constant names, so any
     * code that matches on the string value must use these exact values.
     */
    public static final String PARENT_ARTICLE_SOURCE = "child_article_source";
    public static final String PARENT_ARTICLE_SOURCE_URL = "child_article_source_url";


    public static final String PARENT_ARTICLE_LIST = "parent_article_list";
    public static final String PARENT_ARTICLE_LIST_ALL = "parent_article_list_all";


    private long mParentArticleId;
    private String mArticleTitle;
    private String mArticleContentHtml;
    private String mArticleContentAbstract;
    private String mArticleAuthor;
    private String mArticleTime;
    private int mArticleTemplateId;
    private int mArticleType;
    private String mArticleCoverUrl;
    private long mArticleCoverId;
    private ArrayList<ChildArticle> mChildArticleList;
    private ArrayList<ArticleMedia> mArticleImageList;
    private String mArticleSource;
    private String mArticleSourceURL;

    /**
     * mIsEdit is never written to the parcel, so a copy rebuilt from a Parcel always starts with
     * it set to false.
     */
    private boolean mIsEdit;

    public boolean getIsEdit() {
        return mIsEdit;
    }

    public void setIsEdit(boolean isEdit) {
        this.mIsEdit = isEdit;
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

    public ArrayList<ArticleMedia> getArticleImageList() {
        return mArticleImageList;
    }

    public void setArticleImageList(ArrayList<ArticleMedia> mArticleImageList) {
        this.mArticleImageList = mArticleImageList;
    }

    public ArrayList<ChildArticle> getChildArticleList() {
        return mChildArticleList;
    }

    public void setChildArticleList(ArrayList<ChildArticle> mChildArticleList) {
        this.mChildArticleList = mChildArticleList;
    }

    public long getArticleCoverId() {
        return mArticleCoverId;
    }

    public void setArticleCoverId(long mArticleCoverId) {
        this.mArticleCoverId = mArticleCoverId;
    }

    public String getArticleContentAbstract() {
        return mArticleContentAbstract;
    }

    public void setArticleContentAbstract(String mArticleContentAbstract) {
        this.mArticleContentAbstract = mArticleContentAbstract;
    }

    public long getParentArticleId() {
        return mParentArticleId;
    }

    public void setParentArticleId(long mParentArticleId) {
        this.mParentArticleId = mParentArticleId;
    }

    public String getArticleTitle() {
        return mArticleTitle;
    }

    public void setArticleTitle(String mArticleTitle) {
        this.mArticleTitle = mArticleTitle;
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

    /**
     * Returns mArticleType, the same field that setArticleType writes, even though the getter's
     * name differs from the setter's.
     */
    public int getParentArticleType() {
        return mArticleType;
    }

    public void setArticleType(int mArticleType) {
        this.mArticleType = mArticleType;
    }

    public String getArticleCoverUrl() {
        return mArticleCoverUrl;
    }

    public void setArticleCoverUrl(String mArticleCoverUrl) {
        this.mArticleCoverUrl = mArticleCoverUrl;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the flattened contents carry no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The write order here must match the read order in ParentArticle(Parcel). If a long and a
        // string are swapped, every later read is misaligned.
        out.writeLong(mParentArticleId);
        out.writeString(mArticleTitle);
        out.writeString(mArticleContentHtml);
        out.writeString(mArticleContentAbstract);
        out.writeString(mArticleAuthor);
        out.writeString(mArticleTime);
        out.writeInt(mArticleTemplateId);
        out.writeInt(mArticleType);
        out.writeString(mArticleCoverUrl);
        out.writeLong(mArticleCoverId);
        // A null list and an empty list both write a count of 0, so the reader cannot tell them
        // apart, and both come back as null.
        int size = (mChildArticleList != null && mChildArticleList.size() > 0) ? mChildArticleList.size():0;
        out.writeInt(size);
        for(int i=0;i < size;i++){
            // writeParcelable records each element's class name with its data, which lets
            // readParcelable rebuild the right type later.
            out.writeParcelable(mChildArticleList.get(i),flags);
        }
        size =  (mArticleImageList != null && mArticleImageList.size() > 0) ? mArticleImageList.size():0;
        out.writeInt(size);
        for(int i=0;i < size;i++){
            out.writeParcelable(mArticleImageList.get(i),flags);
        }
        // The source fields come after both lists, so the reader must finish consuming both lists
        // before it reads these two strings.
        out.writeString(mArticleSource);
        out.writeString(mArticleSourceURL);
    }

    /**
     * Android finds this factory by reflection through the field name CREATOR, so the field must
     * stay public, static and named exactly that.
     */
    public static final Parcelable.Creator<ParentArticle> CREATOR = new Parcelable.Creator<ParentArticle>() {
        @Override
        public ParentArticle createFromParcel(Parcel in) {
            return new ParentArticle(in);
        }

        @Override
        public ParentArticle[] newArray(int size) {
            return new ParentArticle[size];
        }
    };

    /**
     * Reads the fields in the exact order writeToParcel wrote them, including the two
     * count-prefixed lists.
     */
    private ParentArticle(Parcel in){
        mParentArticleId = in.readLong();
        mArticleTitle = in.readString();
        mArticleContentHtml = in.readString();
        mArticleContentAbstract = in.readString();
        mArticleAuthor = in.readString();
        mArticleTime = in.readString();
        mArticleTemplateId = in.readInt();
        mArticleType = in.readInt();
        mArticleCoverUrl = in.readString();
        mArticleCoverId = in.readLong();
        int size = in.readInt();
        // A positive count rebuilds the list element by element. For example, a list written with
        // 3 children reads 3 parcelables, while a count of 0 leaves the field null, so callers of
        // getChildArticleList must check for null.
        if(size >0){
            mChildArticleList = new ArrayList<ChildArticle>();
            for (int i=0;i<size;i++){
                // Uses ParentArticle's class loader to resolve ChildArticle, a class in the same
                // package.
                ChildArticle article = in.readParcelable(ParentArticle.class.getClassLoader());
                mChildArticleList.add(article);
            }
        }else{
            mChildArticleList = null;
        }
        size = in.readInt();
        // The image list follows the same rule as the child list: a count of 0 gives null, not an
        // empty list.
        if(size >0){
            mArticleImageList = new ArrayList<ArticleMedia>();
            for (int i=0;i<size;i++){
                ArticleMedia image = in.readParcelable(ArticleMedia.class.getClassLoader());
                mArticleImageList.add(image);
            }
        }else{
            mArticleImageList = null;
        }
        mArticleSource = in.readString();
        mArticleSourceURL = in.readString();
    }

    /**
     * The no-argument constructor leaves the ids at 0, the strings and lists at null, and mIsEdit
     * at false until the setters are called.
     */
    public ParentArticle() {
    }
}
