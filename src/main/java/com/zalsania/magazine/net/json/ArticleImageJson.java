/*
 * Turns a JSON reply whose Items array holds picture records into a list of ArticleMedia, one per
 * entry, copying ids, description, size and image URL.
 */
package com.zalsania.magazine.net.json;

import com.zalsania.magazine.model.ArticleMedia;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleImageJson {
	
	public static ArrayList<ArticleMedia> getPictureList(String result) {
		ArrayList<ArticleMedia> childArticleList = new ArrayList<ArticleMedia>();
		try {
			JSONObject jsonObject = new JSONObject(result);
			ArticleMedia articleImage=null;
			JSONObject objParentArticle = null;
			JSONArray arrayParentArticle = null;
			if (jsonObject != null) {
				
				// getJSONArray throws if Items is missing or not an array; the catch below then
				// returns the list empty.
				arrayParentArticle = jsonObject.getJSONArray("Items");
				if(arrayParentArticle != null && arrayParentArticle.length() > 0){
					for(int i = 0; i < arrayParentArticle.length(); i++){
						objParentArticle = arrayParentArticle.getJSONObject(i);
						if(objParentArticle != null){
							articleImage = new ArticleMedia();
							// The opt getters never throw: a missing id, width or height becomes 0
							// and a missing text field becomes an empty string.
							articleImage.setParentArticleId(objParentArticle.optLong("ContentID"));
							articleImage.setChildArticleId(objParentArticle.optLong("DetailID"));
							articleImage.setArticleMediaId(objParentArticle.optLong("MediaID"));
							articleImage.setArticleMediaDesc(objParentArticle.optString("Desc"));
							articleImage.setArticleMediaWidth(objParentArticle.optInt("Width"));
							articleImage.setArticleMediaHeight(objParentArticle.optInt("Height"));
							articleImage.setArticleMediaUrl(objParentArticle.optString("Icon"));
							childArticleList.add(articleImage);
						}
					}
				}
			}
		} catch (JSONException e) {
			// On a parse error the entries added before it are kept and returned.
			e.printStackTrace();
		}
		return childArticleList;
	}
}
