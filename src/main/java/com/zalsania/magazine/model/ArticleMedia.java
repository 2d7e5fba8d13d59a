/*
 * Carries one media item of an article (id, width, height, URL, title, description and the ids of
 * its child and parent articles) and passes it between Android components as a Parcelable. The
 * string constants are key names kept with the class. writeToParcel and the private Parcel
 * constructor are a matched pair. A parcel holds no field names and is read back purely by
 * position, so the two must stay in step.
 */
package com.zalsania.magazine.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ArticleMedia implements Parcelable {

    public static final String ARTICLE_MEDIA_LIST = "article_media_list";

    public static final String ARTICLE_MEDIA_WIDTH = "article_media_width";
    public static final String ARTICLE_MEDIA_HEIGHT = "article_media_height";
    public static final String ARTICLE_MEDIA_URL = "article_media_url";
    public static final String ARTICLE_MEDIA_ID = "article_media_id";
    public static final String ARTICLE_MEDIA_DESC = "article_media_desc";

    private long mChildArticleId;
    private long mParentArticleId;
    private String mArticleMediaTitle;
    private String mArticleMediaDesc;
    private long mArticleMediaId;
    private int mArticleMediaWidth;
    private int mArticleMediaHeight;
    private String mArticleMediaUrl;

    public long getChildArticleId() {
        return mChildArticleId;
    }

    public void setChildArticleId(long mChildArticleId) {
        this.mChildArticleId = mChildArticleId;
    }

    public long getParentArticleId() {
        return mParentArticleId;
    }

    public void setParentArticleId(long mParentArticleId) {
        this.mParentArticleId = mParentArticleId;
    }

    public String getArticleMediaTitle() {
        return mArticleMediaTitle;
    }

    public void setArticleMediaTitle(String mArticleMediaTitle) {
        this.mArticleMediaTitle = mArticleMediaTitle;
    }

    public String getArticleMediaDesc() {
        return mArticleMediaDesc;
    }

    public void setArticleMediaDesc(String mArticleMediaDesc) {
        this.mArticleMediaDesc = mArticleMediaDesc;
    }

    public long getArticleMediaId() {
        return mArticleMediaId;
    }

    public void setArticleMediaId(long mArticleMediaId) {
        this.mArticleMediaId = mArticleMediaId;
    }

    public int getArticleMediaWidth() {
        return mArticleMediaWidth;
    }

    public void setArticleMediaWidth(int mArticleMediaWidth) {
        this.mArticleMediaWidth = mArticleMediaWidth;
    }

    public int getArticleMediaHeight() {
        return mArticleMediaHeight;
    }

    public void setArticleMediaHeight(int mArticleMediaHeight) {
        this.mArticleMediaHeight = mArticleMediaHeight;
    }

    public String getArticleMediaUrl() {
        return mArticleMediaUrl;
    }

    public void setArticleMediaUrl(String mArticleMediaUrl) {
        this.mArticleMediaUrl = mArticleMediaUrl;
    }

    /**
     * Zero tells Android that the parcel carries no file descriptors or other special objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Writes id, width, height and url in that order. The private constructor reads them in
        // the identical order, so adding, removing or reordering a write here needs the same
        // change there. writeString accepts null, and readString then returns null.
        out.writeLong(mArticleMediaId);
        out.writeInt(mArticleMediaWidth);
        out.writeInt(mArticleMediaHeight);
        out.writeString(mArticleMediaUrl);
    }

    /**
     * Android looks up this public static CREATOR field by name to rebuild objects from a parcel.
     * newArray lets typed arrays of this class be restored.
     */
    public static final Creator<ArticleMedia> CREATOR = new Creator<ArticleMedia>() {
        @Override
        public ArticleMedia createFromParcel(Parcel in) {
            return new ArticleMedia(in);
        }

        @Override
        public ArticleMedia[] newArray(int size) {
            return new ArticleMedia[size];
        }
    };

    /**
     * Reads the long, the two ints and the string back in the order writeToParcel wrote them. Any
     * field not read here keeps its Java default, 0 or null.
     */
    private ArticleMedia(Parcel in) {
        mArticleMediaId = in.readLong();
        mArticleMediaWidth = in.readInt();
        mArticleMediaHeight = in.readInt();
        mArticleMediaUrl = in.readString();
    }

    /**
     * Used to build an item field by field through the setters; every field starts at 0 or null.
     */
    public ArticleMedia() {
    }

}
