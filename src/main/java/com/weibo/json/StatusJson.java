/*
 * Converts a timeline JSON reply whose top-level "statuses" array holds post objects into a list
 * of Status models, one per object, in array order.
 */
package com.weibo.json;

import com.weibo.model.Status;
import com.weibo.utils.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatusJson {
	private static final String TAG = StatusJson.class.getSimpleName();

	public static ArrayList<Status> getSinaStatus(String json) {
		ArrayList<Status> statusList = new ArrayList<Status>();
		JSONObject jsonObj = null;
		try {
			jsonObj = new JSONObject(json);
			// A missing "statuses" key or malformed JSON throws here, and the empty list is
			// returned.
			JSONArray jsonArray = jsonObj.getJSONArray("statuses");
			if (jsonArray != null && jsonArray.length() > 0) {
				JSONObject list = null;
				for (int i = 0; i < jsonArray.length(); i++) {
					list = jsonArray.getJSONObject(i);
					if (list != null) {
						Status status = new Status();
						// The required fields use get calls that throw on a missing key; since the
						// catch is outside the loop, an error on item i ends parsing and keeps
						// only the items before i.
						status.setStatusId(list.getLong("id"));
						status.setStatusCreatedAt(list.getString("created_at"));
						status.setStatusContent(list.getString("text"));
						status.setStatusSource(list.getString("source"));
						status.setStatusFavorite(list.getBoolean("favorited"));
						status.setStatusTruncated(list.getBoolean("truncated"));
						status.setInReplyToUserId(list
								.getString("in_reply_to_user_id"));
						status.setInReplyToStatusId(list
								.getString("in_reply_to_status_id"));
						status.setInReplyToScreenName(list
								.getString("in_reply_to_screen_name"));
						// The three picture URLs are optional: each is set only when its key is
						// present and otherwise keeps the Status default.
						boolean isBmiddle = list.has("bmiddle_pic");
						if (isBmiddle) {
							status.setStatusBmiddlePic(list
									.getString("bmiddle_pic"));
						}
						boolean isOriginal = list.has("original_pic");
						if (isOriginal) {
							status.setStatusOriginalPic(list
									.getString("original_pic"));
						}
						boolean isThumbnail = list.has("thumbnail_pic");
						if (isThumbnail) {
							status.setStatusThumbnailPic(list
									.getString("thumbnail_pic"));
						}
						status.setStatusCommentsCount(list
								.getLong("comments_count"));
						status.setStatusRepostsCount(list
								.getLong("reposts_count"));
						statusList.add(status);
					}
				}
			}
		} catch (JSONException e) {
			Logger.e(TAG, "JSONException", e);
		}
		return statusList;
	}
}
