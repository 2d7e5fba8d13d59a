/*
 * Holds one product record, including its price, stock count, listing times, seller, popularity
 * counters and category names, and carries it between Android components as a Parcelable.
 * writeToParcel writes every field in a fixed order and the private Parcel constructor reads them
 * back in that order, so adding or moving a field means editing both places identically. The
 * category name list is written as a count followed by that many strings, and a count of zero
 * reads back as a null list. The public string constants are key names for other code and are not
 * used inside this class.
 */
package com.zalsania.magazine.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Product implements Parcelable {
    private static final String TAG = Product.class.getSimpleName();
    public static final String PRODUCT = "product";
    public static final String PRODUCT_ID = "product_id";
    public static final String PRODUCT_NAME = "product_name";
    public static final String PRODUCT_PRICE = "product_price";
    public static final String PRODUCT_COMMISSION_URL = "product_commission_url";
    public static final String PRODUCT_DESC = "product_desc";
    public static final String PRODUCT_IMAGE_URL = "product_image_url";


    private long mProductId;
    /**
     * These ids link the product to other records. They are plain longs, so they read 0 until a
     * setter assigns them.
     */
    private long mStarId;
    private long mStarImageId;
    private long mProductCategoryId;
    private long mParentArticleId;
    /**
     * Stored beside mParentArticleId, and the two are always parcelled together, the id first and
     * then the type.
     */
    private int mParentArticleType;
    private String mProductName;
    /**
     * The price is held as a double and parcelled with writeDouble/readDouble, so the exact bit
     * value survives the round trip without rounding.
     */
    private double mProductPrice;
    private long mProductNum;
    /**
     * All of these time and date values are kept as raw strings. Nothing here parses or checks
     * their format, so they are parcelled exactly as they were set.
     */
    private String mProductValidThru;
    private String mProductListTime;
    private String mProductDeListTime;
    private String mProductPlace;
    private String mProductCreateTime;
    private String mProductModifiedTime;
    private String mProductState;
    private String mProductCommissionUrl;
    private long mProductVolume;
    private String mProductImageUrl;
    private String mSellerNickName;
    private String mProductDesc;
    private long mUserFavouriteNum;
    private long mUserCommentNum;
    /**
     * A null list and an empty list are both parcelled as a count of 0, and both are read back as
     * null.
     */
    private ArrayList<String> mProductCategoryNameList;

    public long getParentArticleId() {
        return mParentArticleId;
    }

    public void setParentArticleId(long mParentArticleId) {
        this.mParentArticleId = mParentArticleId;
    }

    public int getParentArticleType() {
        return mParentArticleType;
    }

    public void setParentArticleType(int mParentArticleType) {
        this.mParentArticleType = mParentArticleType;
    }

    public ArrayList<String> getProductCategoryNameList() {
        return mProductCategoryNameList;
    }

    public void setProductCategoryNameList(ArrayList<String> mProductCategoryNameList) {
        this.mProductCategoryNameList = mProductCategoryNameList;
    }

    /**
     * The public constructor leaves the numeric fields at 0 and the strings and list at null. The
     * setters fill them in afterwards.
     */
    public Product() {
    }

    public long getUserFavouriteNum() {
        return mUserFavouriteNum;
    }

    public void setUserFavouriteNum(long mUserFavouriteNum) {
        this.mUserFavouriteNum = mUserFavouriteNum;
    }

    public long getUserCommentNum() {
        return mUserCommentNum;
    }

    public void setUserCommentNum(long mUserCommentNum) {
        this.mUserCommentNum = mUserCommentNum;
    }

    public String getProductDesc() {
        return mProductDesc;
    }

    public void setProductDesc(String mProductDesc) {
        this.mProductDesc = mProductDesc;
    }

    public String getProductState() {
        return mProductState;
    }

    public void setProductState(String mProductState) {
        this.mProductState = mProductState;
    }

    public String getProductCommissionUrl() {
        return mProductCommissionUrl;
    }

    public void setProductCommissionUrl(String mProductCommissionUrl) {
        this.mProductCommissionUrl = mProductCommissionUrl;
    }

    public long getProductVolume() {
        return mProductVolume;
    }

    public void setProductVolume(long mProductVolume) {
        this.mProductVolume = mProductVolume;
    }

    public String getProductImageUrl() {
        return mProductImageUrl;
    }

    public void setProductImageUrl(String mProductImageUrl) {
        this.mProductImageUrl = mProductImageUrl;
    }

    public String getSellerNickName() {
        return mSellerNickName;
    }

    public void setSellerNickName(String mSellerNickName) {
        this.mSellerNickName = mSellerNickName;
    }

    public long getProductId() {
        return mProductId;
    }

    public void setProductId(long mProductId) {
        this.mProductId = mProductId;
    }

    public long getStarId() {
        return mStarId;
    }

    public void setStarId(long mStarId) {
        this.mStarId = mStarId;
    }

    public long getStarImageId() {
        return mStarImageId;
    }

    public void setStarImageId(long mStarImageId) {
        this.mStarImageId = mStarImageId;
    }

    public long getProductCategoryId() {
        return mProductCategoryId;
    }

    public void setProductCategoryId(long mProductCategoryId) {
        this.mProductCategoryId = mProductCategoryId;
    }

    public String getProductName() {
        return mProductName;
    }

    public void setProductName(String mProductName) {
        this.mProductName = mProductName;
    }

    public double getProductPrice() {
        return mProductPrice;
    }

    public void setProductPrice(double mProductPrice) {
        this.mProductPrice = mProductPrice;
    }

    public long getProductNum() {
        return mProductNum;
    }

    public void setProductNum(long mProductNum) {
        this.mProductNum = mProductNum;
    }

    public String getProductValidThru() {
        return mProductValidThru;
    }

    public void setProductValidThru(String mProductValidThru) {
        this.mProductValidThru = mProductValidThru;
    }

    public String getProductListTime() {
        return mProductListTime;
    }

    public void setProductListTime(String mProductListTime) {
        this.mProductListTime = mProductListTime;
    }

    public String getProductDeListTime() {
        return mProductDeListTime;
    }

    public void setProductDeListTime(String mProductDeListTime) {
        this.mProductDeListTime = mProductDeListTime;
    }

    public String getProductPlace() {
        return mProductPlace;
    }

    public void setProductPlace(String mProductPlace) {
        this.mProductPlace = mProductPlace;
    }

    public String getProductCreateTime() {
        return mProductCreateTime;
    }

    public void setProductCreateTime(String mProductCreateTime) {
        this.mProductCreateTime = mProductCreateTime;
    }

    public String getProductModifiedTime() {
        return mProductModifiedTime;
    }

    public void setProductModifiedTime(String mProductModifiedTime) {
        this.mProductModifiedTime = mProductModifiedTime;
    }

    /**
     * Returns 0 because none of the fields hold file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The order of these writes must match Product(Parcel) line for line. Swapping two strings
        // silently swaps their values, and swapping a long with a string corrupts every read that
        // follows.
        out.writeLong(mProductId);
        out.writeLong(mStarId);
        out.writeLong(mStarImageId);
        out.writeLong(mProductCategoryId);
        out.writeLong(mParentArticleId);
        out.writeInt(mParentArticleType);
        out.writeString(mProductName);
        out.writeDouble(mProductPrice);
        out.writeLong(mProductNum);
        out.writeString(mProductValidThru);
        out.writeString(mProductListTime);
        out.writeString(mProductDeListTime);
        out.writeString(mProductPlace);
        out.writeString(mProductCreateTime);
        out.writeString(mProductModifiedTime);
        out.writeString(mProductState);
        out.writeString(mProductCommissionUrl);
        out.writeLong(mProductVolume);
        out.writeString(mProductImageUrl);
        out.writeString(mSellerNickName);
        out.writeString(mProductDesc);
        out.writeLong(mUserFavouriteNum);
        out.writeLong(mUserCommentNum);
        // A null or empty category list writes 0. Otherwise the list size is written, for example
        // 2 for a list of two names, followed by that many strings.
        int size = (mProductCategoryNameList != null &&  mProductCategoryNameList.size()>0 ) ? mProductCategoryNameList.size():0;
        out.writeInt(size);
        for(int i=0;i<size;i++){
            // writeString accepts null, so a null name inside the list comes back as null at the
            // same position.
            out.writeString(mProductCategoryNameList.get(i));
        }
    }

    /**
     * Parcel lookups find this factory by the field name CREATOR. newArray only allocates an array
     * of nulls of the requested size.
     */
    public static final Parcelable.Creator<Product> CREATOR = new Parcelable.Creator<Product>(){
        @Override
        public Product createFromParcel(Parcel in) {
            return new Product(in);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };

    /**
     * Each read here mirrors one write in writeToParcel, in the same sequence, ending with the
     * count-prefixed category names.
     */
    private Product(Parcel in){
        mProductId = in.readLong();
        mStarId = in.readLong();
        mStarImageId = in.readLong();
        mProductCategoryId = in.readLong();
        mParentArticleId = in.readLong();
        mParentArticleType = in.readInt();
        mProductName = in.readString();
        mProductPrice = in.readDouble();
        mProductNum = in.readLong();
        mProductValidThru = in.readString();
        mProductListTime = in.readString();
        mProductDeListTime = in.readString();
        mProductPlace = in.readString();
        mProductCreateTime = in.readString();
        mProductModifiedTime = in.readString();
        mProductState = in.readString();
        mProductCommissionUrl = in.readString();
        mProductVolume = in.readLong();
        mProductImageUrl = in.readString();
        mSellerNickName = in.readString();
        mProductDesc = in.readString();
        mUserFavouriteNum = in.readLong();
        mUserCommentNum = in.readLong();
        int size = in.readInt();
        // A count of 0 leaves mProductCategoryNameList null instead of creating an empty list, so
        // any code that reads it must handle null.
        if(size > 0){
            mProductCategoryNameList = new ArrayList<String>();
            for (int i=0;i<size;i++){
                String categoryName = in.readString();
                mProductCategoryNameList.add(categoryName);
            }
        }else{
            mProductCategoryNameList = null;
        }
    }
}
