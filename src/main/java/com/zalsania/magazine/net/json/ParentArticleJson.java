/*
 * Turns a JSON reply whose Items array lists articles into ParentArticle objects, one per entry,
 * carrying id, title, abstract, author, type, cover image, publish time and source.
 */
package com.zalsania.magazine.net.json;

import com.zalsania.magazine.model.ParentArticle;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParentArticleJson {
	
	public static ArrayList<ParentArticle> getParentArticleList(String result) {
		ArrayList<ParentArticle> parentArticleList = new ArrayList<ParentArticle>();
		try {
			JSONObject jsonObject = new JSONObject(result);
			ParentArticle parentArticle = null;
			JSONObject objParentArticle = null;
			JSONArray arrayParentArticle = null;
			if (jsonObject != null) {
				// A missing or non-array Items key throws; the catch returns the list still empty.
				arrayParentArticle = jsonObject.getJSONArray("Items");
				if(arrayParentArticle != null && arrayParentArticle.length() > 0){
					for(int i = 0; i < arrayParentArticle.length(); i++){
							objParentArticle = arrayParentArticle.getJSONObject(i);
							if(objParentArticle != null){
								parentArticle = new ParentArticle();
								// All fields use opt getters, so an entry with absent keys still
								// yields an article, with 0 for id and type and empty strings for
								// text.
								parentArticle.setParentArticleId(objParentArticle.optLong("ContentID"));
								parentArticle.setArticleTitle(objParentArticle.optString("Title"));
								parentArticle.setArticleContentAbstract(objParentArticle.optString("Abstract"));
								parentArticle.setArticleAuthor(objParentArticle.optString("author"));
								parentArticle.setArticleType(objParentArticle.optInt("ContentType"));
								parentArticle.setArticleCoverUrl(objParentArticle.optString("Icon"));
								parentArticle.setArticleTime(objParentArticle.optString("Pubtime"));
								parentArticle.setArticleSource(objParentArticle.optString("Source"));
								parentArticle.setArticleSourceURL(objParentArticle.optString("SourceURL"));
								parentArticleList.add(parentArticle);
							}
					
					}
				}
			}
		} catch (JSONException e) {
			// A non-object entry throws from getJSONObject; entries already added are returned.
			e.printStackTrace();
		}
		return parentArticleList;
	}

}
