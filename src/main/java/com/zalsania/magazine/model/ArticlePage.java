/*
 * Groups the ParentArticle entries of one page with the page's template id, and parcels them as
 * the id, a count, and then each article in turn. addArticleList creates the list lazily. A page
 * built with the no-arg constructor therefore has a null list until the first add or
 * setArticleList.
 */
package com.zalsania.magazine.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ArticlePage implements Parcelable {

    public static final String ARTICLE_PAGE_LIST = "article_page_list";
    private int mArticleTemplateId;
    private ArrayList<ParentArticle> mArticleList;

    public int getArticleTemplateId() {
        return mArticleTemplateId;
    }

    public void setArticleTemplateId(int mArticleTemplateId) {
        this.mArticleTemplateId = mArticleTemplateId;
    }

    /**
     * Returns the held list itself, so a caller's changes show up in this page. The result may be
     * null.
     */
    public ArrayList<ParentArticle> getParentArticleList() {
        return mArticleList;
    }

    /**
     * Stores the caller's list reference as is; later changes to that list reach this page and any
     * later parcel.
     */
    public void setArticleList(ArrayList<ParentArticle> mArticleList) {
        this.mArticleList = mArticleList;
    }

    public void addArticleList(ParentArticle parentArticle) {
        if (mArticleList == null) {
            mArticleList = new ArrayList<ParentArticle>();
        }
        mArticleList.add(parentArticle);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {

        out.writeInt(mArticleTemplateId);

        // A null list and an empty list are both written as count 0. After a round trip both come
        // back as null rather than as an empty list.
        if (mArticleList != null && mArticleList.size() > 0) {
            int size = mArticleList.size();
            out.writeInt(size);
            for (int i = 0; i < size; i++) {
                ParentArticle parentArticle = mArticleList.get(i);
                // writeParcelable records the class name before the data, which lets
                // readParcelable on the other side pick ParentArticle's CREATOR.
                out.writeParcelable(parentArticle, flags);
            }
        } else {
            out.writeInt(0);
        }
    }

    public static final Creator<ArticlePage> CREATOR = new Creator<ArticlePage>() {
        @Override
        public ArticlePage createFromParcel(Parcel in) {
            return new ArticlePage(in);
        }

        @Override
        public ArticlePage[] newArray(int size) {
            return new ArticlePage[size];
        }
    };

    private ArticlePage(Parcel in) {
        mArticleTemplateId = in.readInt();
        int size = in.readInt();
        // A count of 0, or any value below it, leaves the list null.
        if (size > 0) {
            mArticleList = new ArrayList<ParentArticle>();
            for (int i = 0; i < size; i++) {
                // ParentArticle's class loader lets readParcelable resolve the class named in the
                // stream.
                ParentArticle parentArticle = (ParentArticle) in.readParcelable(ParentArticle.class
                        .getClassLoader());
                mArticleList.add(parentArticle);
            }
        } else {
            mArticleList = null;
        }
    }

    public ArticlePage() {

    }
}
