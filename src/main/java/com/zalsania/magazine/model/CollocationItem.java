/*
 * Pairs an int type code with a Collocation reference and a Product reference, and serves as the
 * element type of ChildArticle's collocation list. After the code, both references are parcelled
 * as nested parcelables, each with its class name. Either reference may be null and is then
 * restored as null.
 */
package com.zalsania.magazine.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CollocationItem implements Parcelable {
	
	public static final String COLLOCATION_ITEM = "collocation_item";
	public static final String COLLOCATION_ITEM_LIST = "collocation_item_list";
	public static final String COLLOCATION_ITEM_TYPE = "collocation_item_type";
	public static final String COLLOCATION_ITEM_PRODUCT = "collocation_item_product";
	public static final String COLLOCATION_ITEM_COLLOCATION = "collocation_item_collocation";
	
	private Collocation mCollocation;
	private Product mProduct;
	private int mCollocationItemType;


	public Collocation getCollocation() {
		return mCollocation;
	}

	public void setCollocation(Collocation collocation) {
		this.mCollocation = collocation;
	}

	public Product getProduct() {
		return mProduct;
	}

	public void setProduct(Product product) {
		this.mProduct = product;
	}

	public int getCollocationItemType() {
		return mCollocationItemType;
	}

	public void setCollocationItemType(int mCollocationItemType) {
		this.mCollocationItemType = mCollocationItemType;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		
		// The type code goes first, then the Collocation, then the Product. The private
		// constructor reads them in this same order.
		out.writeInt(mCollocationItemType);
		out.writeParcelable(mCollocation, flags);
		out.writeParcelable(mProduct, flags);
	}
	
	public static final Creator<CollocationItem> CREATOR = new Creator<CollocationItem>() {
		@Override
		public CollocationItem createFromParcel(Parcel in) {
			return new CollocationItem(in);
		}

		@Override
		public CollocationItem[] newArray(int size) {
			return new CollocationItem[size];
		}
	};

	private CollocationItem(Parcel in) {
		mCollocationItemType = in.readInt();
		// Each nested read uses its own class's loader so that the class named in the stream can
		// be resolved.
		mCollocation = (Collocation) in.readParcelable(Collocation.class.getClassLoader());
		mProduct = (Product) in.readParcelable(Product.class.getClassLoader());
	}
	
	public CollocationItem(){
		
	}

}
