/*
 * Turns JSON replies from the article service into ChildArticle lists. getChildArticleList reads
 * every entry of the Items array and fills different fields according to its ContentType,
 * attaching a Product list for type 3 entries, while getChildArticleImageList reads a fixed set of
 * fields from each entry. Both return whatever was built before any JSONException, so a malformed
 * reply gives a shorter or empty list rather than an error.
 */
package com.zalsania.magazine.net.json;

import com.zalsania.magazine.model.ChildArticle;
import com.zalsania.magazine.model.Product;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChildArticleJson {
	
	public static ArrayList<ChildArticle> getChildArticleList(String result) {
		ArrayList<ChildArticle> childArticleList = new ArrayList<ChildArticle>();
		try {
			JSONObject jsonObject = new JSONObject(result);
			int articleType;
			ChildArticle childArticle = null;
			JSONObject objParentArticle = null;
			JSONArray arrayParentArticle = null;
			if (jsonObject != null) {
				arrayParentArticle = jsonObject.getJSONArray("Items");
				// Declared outside the loop and only filled while still empty, so the first
				// non-empty Pubtime is reused for every later entry: Pubtime values 10:00 then
				// 11:00 give both entries 10:00, while an entry with an empty Pubtime leaves it
				// open for the next one.
				String articleTime = "";
				if(arrayParentArticle != null && arrayParentArticle.length() > 0){
					for(int i = 0; i < arrayParentArticle.length(); i++){
						objParentArticle = arrayParentArticle.getJSONObject(i);
						if(objParentArticle != null){
							childArticle = new ChildArticle();
							// getInt throws when ContentType is missing or not numeric, which ends
							// the whole parse.
							articleType = objParentArticle.getInt("ContentType");
							
							// Types other than 0 to 3 set no fields, yet the blank ChildArticle is
							// still added to the list below.
							switch (articleType) {
							case 0:
							case 1:
								// Types 0 and 1 are both stored as 1; the Html is prefixed with a
								// style block and followed by a script that wraps each image in a
								// link whose href is the image source with '#image_url' appended.
								articleType = 1;
								childArticle.setArticleType(articleType);
								childArticle.setParentArticleId(objParentArticle.optLong("ContentID"));
								childArticle.setChildArticleId(objParentArticle.optLong("DetailID"));
								childArticle.setArticleTitle(objParentArticle.optString("Title"));
								// 图片全宽显示，并用链接包裹每张图片以便点击
								childArticle.setArticleContentHtml("<style type=\"text/css\">img{display:block;text-align:center;width:100%;}</style>"
										+ objParentArticle.optString("Html")+"<script>var imgs = document.getElementsByTagName(\"img\");var link = null;for (var i = 0; i < imgs.length; i++){link = document.createElement(\"a\");link.href = imgs[i].src+'#image_url';imgs[i].parentNode.insertBefore(link, imgs[i]).appendChild(imgs[i]);}</script>");
								childArticle.setArticleAuthor(objParentArticle.optString("author"));
								childArticle.setArticleSource(objParentArticle.optString("Source"));
								childArticle.setArticleSourceURL(objParentArticle.optString("SourceURL"));	
								if(articleTime == null || (articleTime != null && articleTime.equals(""))){
									articleTime = objParentArticle.optString("Pubtime");
								}
								childArticle.setArticleTime(articleTime);
								break;
							// Type 2 keeps the raw Html as plain content and adds the icon URL and
							// the image description from Desc.
							case 2:
								childArticle.setParentArticleId(objParentArticle.optLong("ContentID"));
								childArticle.setChildArticleId(objParentArticle.optLong("DetailID"));
								childArticle.setArticleTitle(objParentArticle.optString("Title"));
								childArticle.setArticleImageUrl(objParentArticle.optString("Icon"));
								childArticle.setArticleContent(objParentArticle.optString("Html"));
								childArticle.setArticleAuthor(objParentArticle.optString("author"));
								childArticle.setArticleSource(objParentArticle.optString("Source"));
								childArticle.setArticleSourceURL(objParentArticle.optString("SourceURL"));
								childArticle.setArticleType(articleType);
								if(articleTime == null || (articleTime != null && articleTime.equals(""))){
									articleTime = objParentArticle.optString("Pubtime");
								}
								childArticle.setArticleTime(articleTime);
								
								childArticle.setArticleImageDesc(objParentArticle.optString("Desc"));
								break;
							case 3:
								// Type 3 keeps the id in a local so each product below can be
								// tagged with it.
								long parentArticleId = objParentArticle.optLong("ContentID");
								childArticle.setParentArticleId(parentArticleId);
								childArticle.setChildArticleId(objParentArticle.optLong("DetailID"));
								childArticle.setArticleTitle(objParentArticle.optString("Title"));
								childArticle.setArticleImageUrl(objParentArticle.optString("Icon"));
								childArticle.setArticleAuthor(objParentArticle.optString("author"));
								childArticle.setArticleSource(objParentArticle.optString("Source"));
								childArticle.setArticleType(articleType);
								childArticle.setArticleContent(objParentArticle.optString("Abstract"));
								childArticle.setArticleSourceURL(objParentArticle.optString("SourceURL"));
								
								// The nested product array uses the lower-case key items and
								// getJSONArray, so a type 3 entry without it throws and stops the
								// parse.
								JSONArray arrayItems = objParentArticle.getJSONArray("items");
								Product product = null;
								JSONObject productJSONObject = null;
								ArrayList<Product> productList = new ArrayList<Product>();
								if(arrayItems != null && arrayItems.length() > 0){
									for(int j = 0; j < arrayItems.length(); j++){
										productJSONObject = arrayItems.getJSONObject(j);
										// Each product records type 3 as its parent type; a
										// missing price becomes NaN through optDouble and a
										// missing itemid becomes 0.
										product = new Product();
										product.setParentArticleId(parentArticleId); 
										product.setParentArticleType(articleType);
										product.setProductId(productJSONObject.optLong("itemid"));
										product.setProductCommissionUrl(productJSONObject.optString("itemlink"));
										product.setProductImageUrl(productJSONObject.optString("itemurl"));
										product.setProductName(productJSONObject.optString("title"));
										product.setProductPrice(productJSONObject.optDouble("price"));
										productList.add(product);
									}
								}
								childArticle.setProductList(productList);
								if(articleTime == null || (articleTime != null && articleTime.equals(""))){
									articleTime = objParentArticle.optString("Pubtime");
								}
								childArticle.setArticleTime(articleTime);
								break;
							}
							childArticleList.add(childArticle);
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return childArticleList;
	}
	/**
	 * Uses strict getters throughout, so any entry lacking ContentID, Title, Icon, author,
	 * ContentType, Pubtime or the lower-case desc key ends parsing with the entries read so far.
	 */
	public static ArrayList<ChildArticle> getChildArticleImageList(String result) {
		ArrayList<ChildArticle> childArticleList = new ArrayList<ChildArticle>();
		try {
			JSONObject jsonObject = new JSONObject(result);
			ChildArticle childArticle = null;
			JSONObject objParentArticle = null;
			JSONArray arrayParentArticle = null;
			if (jsonObject != null) {
				arrayParentArticle = jsonObject.getJSONArray("Items");
				if(arrayParentArticle != null && arrayParentArticle.length() > 0){
					for(int i = 0; i < arrayParentArticle.length(); i++){
						objParentArticle = arrayParentArticle.getJSONObject(i);
						if(objParentArticle != null){
							childArticle = new ChildArticle();
							
							childArticle.setParentArticleId(objParentArticle.getLong("ContentID"));
							childArticle.setArticleTitle(objParentArticle.getString("Title"));
							// The Icon URL is stored in the HTML content field.
							childArticle.setArticleContentHtml(objParentArticle.getString("Icon"));
							childArticle.setArticleAuthor(objParentArticle.getString("author"));
							childArticle.setArticleType(objParentArticle.getInt("ContentType"));
							childArticle.setArticleTime(objParentArticle.getString("Pubtime"));
							childArticle.setArticleImageDesc(objParentArticle.getString("desc"));
							
							childArticleList.add(childArticle);
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return childArticleList;
	}
}
