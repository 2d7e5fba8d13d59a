/*
 * Mutable bean for one timeline post, filled field by field through setters and read back through
 * getters, with no parsing or validation of its own. Text values such as the creation time and
 * picture addresses are stored exactly as given. Until set, strings read null, flags false and
 * numbers 0, so a 0 id or count cannot be told apart from an unset one.
 */
package com.weibo.model;

public class Status {

	private String mStatusCreatedAt;
	private long mStatusId;
	private String mStatusContent;
	private String mStatusSource;
	private boolean mStatusFavorite;
	private boolean mStatusTruncated;

	/**
	 * Reply identifiers are kept as strings, unlike the long status id, so an unset reply target
	 * reads null rather than 0.
	 */
	private String mInReplyToStatusId;
	private String mInReplyToUserId;
	private String mInReplyToScreenName;

	/**
	 * Three separate picture address slots; each is set on its own and reads null until set.
	 */
	private String mStatusThumbnailPic;
	private String mStatusBmiddlePic;
	private String mStatusOriginalPic;

	/**
	 * Counters are long so large totals do not overflow an int; none is clamped, so a negative
	 * value passed in is kept as is.
	 */
	private long mStatusRepostsCount;
	private long mStatusCommentsCount;
	private long mStatusAttitudesCount;

	public String getStatusCreatedAt() {
		return mStatusCreatedAt;
	}

	/**
	 * The time stays a raw string, so callers must parse it before comparing or sorting posts by
	 * time.
	 */
	public void setStatusCreatedAt(String createdAt) {
		this.mStatusCreatedAt = createdAt;
	}

	public long getStatusId() {
		return mStatusId;
	}

	public void setStatusId(long mStatusId) {
		this.mStatusId = mStatusId;
	}

	public String getStatusContent() {
		return mStatusContent;
	}

	public void setStatusContent(String mStatusContent) {
		this.mStatusContent = mStatusContent;
	}

	public String getStatusSource() {
		return mStatusSource;
	}

	public void setStatusSource(String mStatusSource) {
		this.mStatusSource = mStatusSource;
	}

	public boolean isStatusFavorite() {
		return mStatusFavorite;
	}

	public void setStatusFavorite(boolean mStatusFavorite) {
		this.mStatusFavorite = mStatusFavorite;
	}

	public boolean isStatusTruncated() {
		return mStatusTruncated;
	}

	public void setStatusTruncated(boolean mStatusTruncated) {
		this.mStatusTruncated = mStatusTruncated;
	}

	public String getInReplyToStatusId() {
		return mInReplyToStatusId;
	}

	public void setInReplyToStatusId(String mInReplyToStatusId) {
		this.mInReplyToStatusId = mInReplyToStatusId;
	}

	public String getInReplyToUserId() {
		return mInReplyToUserId;
	}

	public void setInReplyToUserId(String mInReplyToUserId) {
		this.mInReplyToUserId = mInReplyToUserId;
	}

	public String getInReplyToScreenName() {
		return mInReplyToScreenName;
	}

	public void setInReplyToScreenName(String mInReplyToScreenName) {
		this.mInReplyToScreenName = mInReplyToScreenName;
	}

	public String getStatusThumbnailPic() {
		return mStatusThumbnailPic;
	}

	public void setStatusThumbnailPic(String mStatusThumbnailPic) {
		this.mStatusThumbnailPic = mStatusThumbnailPic;
	}

	public String getStatusBmiddlePic() {
		return mStatusBmiddlePic;
	}

	public void setStatusBmiddlePic(String mStatusBmiddlePic) {
		this.mStatusBmiddlePic = mStatusBmiddlePic;
	}

	public String getStatusOriginalPic() {
		return mStatusOriginalPic;
	}

	public void setStatusOriginalPic(String mStatusOriginalPic) {
		this.mStatusOriginalPic = mStatusOriginalPic;
	}

	public long getStatusRepostsCount() {
		return mStatusRepostsCount;
	}

	public void setStatusRepostsCount(long mStatusRepostsCount) {
		this.mStatusRepostsCount = mStatusRepostsCount;
	}

	public long getStatusCommentsCount() {
		return mStatusCommentsCount;
	}

	public void setStatusCommentsCount(long mStatusCommentsCount) {
		this.mStatusCommentsCount = mStatusCommentsCount;
	}

	public long getStatusAttitudesCount() {
		return mStatusAttitudesCount;
	}

	public void setStatusAttitudesCount(long mStatusAttitudesCount) {
		this.mStatusAttitudesCount = mStatusAttitudesCount;
	}
}
