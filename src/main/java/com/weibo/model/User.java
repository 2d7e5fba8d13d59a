/*
 * Parcelable bean for an account (id, token, nickname, friend name, avatar address, creation time
 * and sex), so an instance can be passed between Android components inside an Intent or Bundle.
 * Serialization is hand-written: writeToParcel and the private Parcel constructor must handle the
 * same seven fields in the same order.
 */
package com.weibo.model;

import android.os.Parcel;
import android.os.Parcelable;

public class User implements Parcelable {
	public static final String USER = "user";
	public static final String USER_ERROR_JSON = "user_error_JSON";
	public static final String USER_ERROR_CODE = "user_error_code";
	public static final String USER_NO_DATA = "user_no_data";

	private long mUserId;
	private String mUserToken;
	private String mUserNickName;
	private String mUserFriendName;
	private String mUserAvatarUrl;
	private String mCreatedAt;
	private String mUserSex;
	
	public String getUserSex() {
		return mUserSex;
	}

	public void setUserSex(String mUserSex) {
		this.mUserSex = mUserSex;
	}

	public User() {

	}

	public String getUserToken() {
		return mUserToken;
	}

	public void setUserToken(String mUserToken) {
		this.mUserToken = mUserToken;
	}

	public String getUserAvatarUrl() {
		return mUserAvatarUrl;
	}

	public void setUserAvatarUrl(String mUserAvatarUrl) {
		this.mUserAvatarUrl = mUserAvatarUrl;
	}

	public long getUserId() {
		return mUserId;
	}

	public void setUserId(long mUserId) {
		this.mUserId = mUserId;
	}

	public String getUserNickName() {
		return mUserNickName;
	}

	public void setUserNickName(String mUserNickName) {
		this.mUserNickName = mUserNickName;
	}

	public String getUserFriendName() {
		return mUserFriendName;
	}

	public void setUserFriendName(String mUserName) {
		this.mUserFriendName = mUserName;
	}

	public String getCreatedAt() {
		return mCreatedAt;
	}

	public void setCreatedAt(String createdAt) {
		this.mCreatedAt = createdAt;
	}

	/**
	 * Returns 0 because no field is a file descriptor.
	 */
	public int describeContents() {
		return 0;
	}

	/**
	 * The platform finds this static CREATOR field by name to rebuild instances; createFromParcel
	 * delegates to the private constructor.
	 */
	public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
		public User createFromParcel(Parcel in) {
			return new User(in);
		}

		public User[] newArray(int size) {
			return new User[size];
		}
	};

	public void writeToParcel(Parcel out, int flags) {
		// Write order is a contract: the long id first, then six strings in this exact sequence;
		// adding or reordering a field here without the same change in the constructor shifts
		// every later read.
		out.writeLong(mUserId);
		out.writeString(mUserToken);
		out.writeString(mUserNickName);
		out.writeString(mUserFriendName);
		out.writeString(mUserAvatarUrl);
		out.writeString(mCreatedAt);
		out.writeString(mUserSex);
	}

	/**
	 * Reads mirror the write order exactly; a null string written above comes back as null.
	 */
	private User(Parcel in) {
		mUserId = in.readLong();
		mUserToken = in.readString();
		mUserNickName = in.readString();
		mUserFriendName = in.readString();
		mUserAvatarUrl = in.readString();
		mCreatedAt = in.readString();
		mUserSex = in.readString();
	}
}
