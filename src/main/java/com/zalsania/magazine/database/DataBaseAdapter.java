/*
 * Stores and reads the magazine's articles, collocation entries, child articles, products, media
 * and favorites in a local SQLite database opened through DBHelper. Each public method opens its
 * own connection into the shared db and dHelper fields, runs its queries, then closes both. Those
 * fields therefore hold only the connection of the call in progress, and one call must finish
 * before the next starts. Reads map each cursor row to a model object by column name. Writes first
 * look up every incoming item's key, then insert only the unseen ones inside a single transaction.
 */
package com.zalsania.magazine.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import com.zalsania.magazine.model.ArticleMedia;
import com.zalsania.magazine.model.ChildArticle;
import com.zalsania.magazine.model.ParentArticle;
import com.zalsania.magazine.model.Product;
import com.zalsania.magazine.utils.Logger;

import java.util.ArrayList;

public class DataBaseAdapter {
	private static final String TAG = DataBaseAdapter.class.getSimpleName();

	/**
	 * Set by openReadable or openWritable at the start of each public method and closed again at
	 * its end, so no connection stays open between calls.
	 */
	private Context mContext = null;
	private SQLiteDatabase db = null;
	private DBHelper dHelper = null;

	/**
	 * Table names used when building SQL; tb_child_article, tb_product, tb_media, tb_collocation
	 * and tb_parent_article are also spelled out literally in several queries, so a rename must
	 * cover both places.
	 */
	private static final String TB_PARENT_ARTICLE = "tb_parent_article";
	private static final String TB_COLLOCATION = "tb_collocation";
	private static final String TB_CHILD_ARTICLE = "tb_child_article";
	private static final String TB_PRODUCT = "tb_product";
	private static final String TB_MEDIA = "tb_media";
	private static final String TB_FAVORITE_ARTICLE = "tb_favorite_article";

	/**
	 * Five collocation rows per page fill the five slots the merge in getParentArticleList opens,
	 * one for each four of the twenty parent rows (20 / 4 = 5).
	 */
	private static final int COLLOCATION_PAGE_COUNT = 5;
	private static final int PARENT_PAGE_COUNT = 20;

	/**
	 * Only stores the context; no database is opened until a query or write method runs.
	 */
	public DataBaseAdapter(Context context) {
		this.mContext = context;
	}

	// 获取父文章
	public ArrayList<ParentArticle> getParentArticleList(int pageNum) {
		ArrayList<ParentArticle> parentArticleTotalList = new ArrayList<ParentArticle>();
		// Callers count pages from 1, but the helper takes a 0-based index, so page 1 becomes
		// index 0 and reads parent rows 0 to 19 and collocation rows 0 to 4.
		pageNum = pageNum - 1;

		ArrayList<ParentArticle> parentArticleList = getParentArticleListByParameter(
				TB_PARENT_ARTICLE, pageNum, PARENT_PAGE_COUNT);
		ArrayList<ParentArticle> collocationArticleList = getParentArticleListByParameter(
				TB_COLLOCATION, pageNum, COLLOCATION_PAGE_COUNT);

		parentArticleTotalList.addAll(parentArticleList);

		// Mix one collocation article in after every fourth parent article
		int j = 0;
		// Slots come only from parent positions, so with 6 parents and 5 collocations only i = 0
		// and i = 4 qualify and just 2 collocations are used; with no parents the result is empty
		// even when collocations exist.
		for (int i = 0; i < parentArticleList.size(); i++) {
			if (i % 4 == 0 && j < collocationArticleList.size()) {
				// Parent i stands at i + j in the growing list, after the j collocations already
				// inserted. With 20 parents and 5 collocations, the collocations end up right
				// after p0, p4, p8, p12 and p16.
				parentArticleTotalList.add(i + j + 1, collocationArticleList.get(j));
				j += 1;
			}
		}
		return parentArticleTotalList;
	}

	private ArrayList<ParentArticle> getParentArticleListByParameter(
			String tableName, int pageNum, int pageCount) {
		// Reads one page of the given table, newest parent_article_id first. tb_parent_article and
		// tb_collocation share this column mapping because addParentArticle writes the same
		// columns to both. Any exception is logged and the rows read so far are returned, so a
		// failed read gives a short or empty list, not an error.
		openReadable();

		ArrayList<ParentArticle> parentArticleList = new ArrayList<ParentArticle>();
		try {
			// Rows skipped before this page: index 2 with 20 per page gives 40, so the query
			// returns rows 41 to 60 of the descending order.
			int minLineNum = pageNum * pageCount;

			// The inner select sorts by id descending and the outer LIMIT offset,count cuts the
			// page out of that order.
			String sql = "select * from (select * from " + tableName
					+ " order by parent_article_id desc) limit " + minLineNum
					+ "," + pageCount + ";";

			Cursor cursor = db.rawQuery(sql, null);
			ParentArticle parentArticle = null;
			while (cursor.moveToNext()) {
				parentArticle = new ParentArticle();
				parentArticle.setParentArticleId(cursor.getLong(cursor
						.getColumnIndex("parent_article_id")));
				parentArticle.setArticleContentAbstract(cursor.getString(cursor
						.getColumnIndex("parent_article_content_abstract")));
				parentArticle.setArticleAuthor(cursor.getString(cursor
						.getColumnIndex("parent_article_author")));
				parentArticle.setArticleContentHtml(cursor.getString(cursor
						.getColumnIndex("parent_article_content_html")));
				parentArticle.setArticleCoverUrl(cursor.getString(cursor
						.getColumnIndex("parent_article_cover_url")));
				parentArticle.setArticleTime(cursor.getString(cursor
						.getColumnIndex("parent_article_time")));
				// The source fields come from the child_article_source columns, the same names
				// addParentArticle and addFavoriteArticle write them under.
				parentArticle.setArticleSource(cursor.getString(cursor
						.getColumnIndex("child_article_source")));
				parentArticle
						.setArticleSourceURL(cursor.getString(cursor
								.getColumnIndex("child_article_source_url")));
				parentArticle.setArticleTitle(cursor.getString(cursor
						.getColumnIndex("parent_article_title")));
				parentArticle.setArticleType(cursor.getInt(cursor
						.getColumnIndex("parent_article_type")));
				parentArticleList.add(parentArticle);
			}
			cursor.close();
			db.close();
			dHelper.close();
			// Logs only the last mapped row, or null when the page was empty.
			Logger.d(TAG, "getItem item:" + parentArticle);
		} catch (Exception e) {
			Logger.e(TAG, e.getMessage());
		}
		return parentArticleList;
	}

	// 获取子文章
	public ArrayList<ChildArticle> getChildArticleList(long parentArticleId,
			int parentArticleType) {
		// For type 3 the product list is loaded before this method opens the database, because
		// getProductList opens and closes it itself.
		ArrayList<Product> productList = parentArticleType == 3 ? getProductList(
				parentArticleId, parentArticleType) : null;
		openReadable();

		ArrayList<ChildArticle> childArticleList = new ArrayList<ChildArticle>();

		// Only children whose child_article_type equals the given parent type are returned, which
		// is also part of the key addChildArticle checks before inserting.
		String sql = "select * from tb_child_article where parent_article_id="
				+ parentArticleId + " and child_article_type="
				+ parentArticleType;

		Cursor cursor = db.rawQuery(sql, null);

		ChildArticle childArticle = null;
		while (cursor.moveToNext()) {
			childArticle = new ChildArticle();
			childArticle.setParentArticleId(cursor.getLong(cursor
					.getColumnIndex("parent_article_id")));
			childArticle.setChildArticleId(cursor.getLong(cursor
					.getColumnIndex("child_article_id")));
			childArticle.setArticleContent(cursor.getString(cursor
					.getColumnIndex("child_article_content")));
			childArticle.setArticleAuthor(cursor.getString(cursor
					.getColumnIndex("child_article_author")));
			childArticle
					.setArticleContentHtml(cursor.getString(cursor
							.getColumnIndex("child_article_content_html")));
			childArticle.setArticleImageUrl(cursor.getString(cursor
					.getColumnIndex("child_article_image_url")));
			childArticle.setArticleImageDesc(cursor.getString(cursor
					.getColumnIndex("child_article_image_desc")));
			childArticle.setArticleTime(cursor.getString(cursor
					.getColumnIndex("child_article_time")));
			childArticle.setArticleSource(cursor.getString(cursor
					.getColumnIndex("child_article_source")));
			childArticle
					.setArticleSourceURL(cursor.getString(cursor
							.getColumnIndex("child_article_source_url")));
			childArticle.setArticleTitle(cursor.getString(cursor
					.getColumnIndex("child_article_title")));
			childArticle.setArticleType(cursor.getInt(cursor
					.getColumnIndex("child_article_type")));

			// For type 3 every child row gets the product list of the same parent id and type.
			if (parentArticleType == 3) {
				// Every child gets the same list object, so a change made to it through one child
				// shows in all the others.
				childArticle.setProductList(productList);
			}
			childArticleList.add(childArticle);
		}
		cursor.close();
		db.close();
		dHelper.close();
		Logger.d(TAG, "getItem item:" + childArticle);
		return childArticleList;
	}

	// 获取商品
	public ArrayList<Product> getProductList(long parentArticleId,
			int parentArticleType) {
		openReadable();

		ArrayList<Product> productList = new ArrayList<Product>();

		// Products are matched on both parent id and parent type, the pair addProduct stores with
		// each product and uses in its duplicate check.
		String sql = "select * from tb_product where parent_article_id="
				+ parentArticleId + " and parent_article_type="
				+ parentArticleType;

		Cursor cursor = db.rawQuery(sql, null);

		Product product = null;
		while (cursor.moveToNext()) {
			product = new Product();
			product.setParentArticleId(cursor.getLong(cursor
					.getColumnIndex("parent_article_id")));
			product.setParentArticleType(cursor.getInt(cursor
					.getColumnIndex("parent_article_type")));

			product.setProductId(cursor.getInt(cursor
					.getColumnIndex("product_id")));
			product.setProductName(cursor.getString(cursor
					.getColumnIndex("product_name")));
			product.setProductDesc(cursor.getString(cursor
					.getColumnIndex("product_desc")));
			// Price is read as a double, the type addProduct puts into the row.
			product.setProductPrice(cursor.getDouble(cursor
					.getColumnIndex("product_price")));
			product.setProductImageUrl(cursor.getString(cursor
					.getColumnIndex("product_image_url")));
			product.setProductCommissionUrl(cursor.getString(cursor
					.getColumnIndex("product_commission_url")));

			productList.add(product);

		}
		cursor.close();
		db.close();
		dHelper.close();
		Logger.d(TAG, "getItem item:" + product);
		return productList;
	}

	// 获取图片
	public ArrayList<ArticleMedia> getArticleMediaList(long parentArticleId) {
		openReadable();

		ArrayList<ArticleMedia> childArticleList = new ArrayList<ArticleMedia>();

		// Returns every media row of the parent whatever its child_article_id, a column stored by
		// addArticleMedia but not mapped here.
		String sql = "select * from tb_media where parent_article_id="
				+ parentArticleId;

		Cursor cursor = db.rawQuery(sql, null);
		ArticleMedia articleMedia = null;
		while (cursor.moveToNext()) {
			articleMedia = new ArticleMedia();
			articleMedia.setArticleMediaId(cursor.getLong(cursor
					.getColumnIndex("article_media_id")));
			articleMedia.setArticleMediaDesc(cursor.getString(cursor
					.getColumnIndex("article_media_desc")));
			articleMedia.setArticleMediaHeight(cursor.getInt(cursor
					.getColumnIndex("article_media_height")));
			articleMedia.setArticleMediaWidth(cursor.getInt(cursor
					.getColumnIndex("article_media_width")));
			articleMedia.setArticleMediaUrl(cursor.getString(cursor
					.getColumnIndex("article_media_url")));
			childArticleList.add(articleMedia);
		}
		cursor.close();
		db.close();
		dHelper.close();
		Logger.d(TAG, "getItem item:" + articleMedia);
		return childArticleList;
	}

	// 获取收藏文章
	public ArrayList<ParentArticle> getFavoriteArticleList(int pageNum,
			int pageCount) {
		openReadable();

		ArrayList<ParentArticle> parentArticleList = new ArrayList<ParentArticle>();

		// pageNum is 1-based and converted here: page 2 with pageCount 10 gives offset 10, so rows
		// 11 to 20 come back. The query has no ORDER BY, so row order is whatever SQLite returns.
		int minLineNum = (pageNum - 1) * pageCount;

		String sql = "select * from " + TB_FAVORITE_ARTICLE + " limit "
				+ minLineNum + "," + pageCount;

		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			ParentArticle parentArticle = new ParentArticle();
			parentArticle.setParentArticleId(cursor.getLong(cursor
					.getColumnIndex("parent_article_id")));
			parentArticle.setArticleContentAbstract(cursor.getString(cursor
					.getColumnIndex("parent_article_content_abstract")));
			parentArticle.setArticleAuthor(cursor.getString(cursor
					.getColumnIndex("parent_article_author")));
			parentArticle.setArticleContentHtml(cursor.getString(cursor
					.getColumnIndex("parent_article_content_html")));
			parentArticle.setArticleCoverUrl(cursor.getString(cursor
					.getColumnIndex("parent_article_cover_url")));
			parentArticle.setArticleTime(cursor.getString(cursor
					.getColumnIndex("parent_article_time")));
			parentArticle.setArticleSource(cursor.getString(cursor
					.getColumnIndex("child_article_source")));
			parentArticle.setArticleSourceURL(cursor.getString(cursor
					.getColumnIndex("child_article_source_url")));
			parentArticle.setArticleTitle(cursor.getString(cursor
					.getColumnIndex("parent_article_title")));
			parentArticle.setArticleType(cursor.getInt(cursor
					.getColumnIndex("parent_article_type")));
			parentArticleList.add(parentArticle);
		}
		cursor.close();
		db.close();
		dHelper.close();
		return parentArticleList;
	}

	// 添加子文章
	public void addChildArticle(ArrayList<ChildArticle> childArticleList) {
		openWritable();

		// Phase one keeps only children with no stored row for the same child id, parent id and
		// type. All lookups run before any insert, so two entries with the same key in one call
		// both pass.
		ArrayList<ChildArticle> addChildArticleList = new ArrayList<ChildArticle>();
		for (ChildArticle childArticle : childArticleList) {

			String sql = "select * from tb_child_article where child_article_id="
					+ childArticle.getChildArticleId()
					+ " and parent_article_id="
					+ childArticle.getParentArticleId()
					+ " and child_article_type="
					+ childArticle.getArticleType();
			Cursor cursor = db.rawQuery(sql, null);
			// moveToNext is false only when the lookup returned no row, meaning the key is new.
			if (!cursor.moveToNext()) {
				addChildArticleList.add(childArticle);
			}
			cursor.close();
		}

		// Phase two writes the kept children in one transaction; the inserts are committed only
		// when setTransactionSuccessful runs before endTransaction.
		db.beginTransaction();
		for (ChildArticle childArticle : addChildArticleList) {

			ContentValues aContentValue = new ContentValues();
			aContentValue
					.put("parent_article_id", childArticle.getParentArticleId());
			aContentValue.put("child_article_id",
					childArticle.getChildArticleId());
			aContentValue.put("child_article_author",
					childArticle.getArticleAuthor());
			aContentValue.put("child_article_content",
					childArticle.getArticleContent());
			aContentValue.put("child_article_content_html",
					childArticle.getArticleContentHtml());
			aContentValue.put("child_article_image_url",
					childArticle.getArticleImageUrl());
			aContentValue.put("child_article_image_desc",
					childArticle.getArticleImageDesc());
			aContentValue.put("child_article_title",
					childArticle.getArticleTitle());
			aContentValue.put("child_article_time",
					childArticle.getArticleTime());
			aContentValue.put("child_article_source",
					childArticle.getArticleSource());
			aContentValue.put("child_article_source_url",
					childArticle.getArticleSourceURL());
			aContentValue.put("child_article_type",
					childArticle.getArticleType());

			String columns = "parent_article_id,child_article_id,child_article_author,"
					+ "child_article_content,child_article_content_html,"
					+ "child_article_image_url,child_article_image_desc,"
					+ "child_article_time,child_article_source,"
					+ "child_article_source_url,child_article_type";
			// insert returns the new row id, or -1 when the row could not be written; the result
			// is only logged, so one failed row does not stop the others.
			long result = db.insert(TB_CHILD_ARTICLE, columns, aContentValue);
			Logger.d(TAG, "addItem result:" + result);
			System.out.println(result);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		dHelper.close();
	}

	// 添加商品
	public void addProduct(ArrayList<Product> productList) {
		openWritable();

		ArrayList<Product> addProductList = new ArrayList<Product>();
		for (Product product : productList) {

			// A product's key is parent id, parent type and product id, so the same product id can
			// be stored once under each parent and type.
			String sql = "select * from tb_product where parent_article_id="
					+ product.getParentArticleId()
					+ " and parent_article_type="
					+ product.getParentArticleType()
					+ " and product_id=" + product.getProductId();
			Cursor cursor = db.rawQuery(sql, null);
			if (!cursor.moveToNext()) {
				addProductList.add(product);
			}
			cursor.close();
		}

		// Same two-phase pattern as addChildArticle: lookups first, then every new product
		// inserted in one transaction.
		db.beginTransaction();
		for (Product product : addProductList) {

			ContentValues aContentValue = new ContentValues();
			aContentValue.put("parent_article_id",
					product.getParentArticleId());
			aContentValue.put("parent_article_type",
					product.getParentArticleType());
			aContentValue.put("product_id", product.getProductId());
			aContentValue.put("product_name", product.getProductName());
			aContentValue.put("product_desc", product.getProductDesc());
			aContentValue.put("product_price",
					product.getProductPrice());
			aContentValue.put("product_image_url",
					product.getProductImageUrl());
			aContentValue.put("product_commission_url",
					product.getProductCommissionUrl());

			String columns = "parent_article_id,parent_article_type,product_id,"
					+ "product_name,product_desc,product_price,"
					+ "product_image_url,product_commission_url";
			long result = db.insert(TB_PRODUCT, columns, aContentValue);
			Logger.d(TAG, "addItem result:" + result);
			System.out.println(result);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		dHelper.close();
	}

	// 添加图片
	public void addArticleMedia(ArrayList<ArticleMedia> articleMediaList) {
		openWritable();

		ArrayList<ArticleMedia> addArticleMediaList = new ArrayList<ArticleMedia>();
		for (ArticleMedia articleMedia : articleMediaList) {
			// Media rows are keyed on media id and parent id only; child_article_id is stored
			// below but is not part of the duplicate check.
			String sql = "select * from tb_media where article_media_id="
					+ articleMedia.getArticleMediaId()
					+ " and parent_article_id="
					+ articleMedia.getParentArticleId();
			Cursor cursor = db.rawQuery(sql, null);
			if (!cursor.moveToNext()) {
				addArticleMediaList.add(articleMedia);
			}
			cursor.close();
		}

		db.beginTransaction();
		for (ArticleMedia articleMedia : addArticleMediaList) {
			ContentValues aContentValue = new ContentValues();
			aContentValue.put("parent_article_id",
					articleMedia.getParentArticleId());
			aContentValue.put("child_article_id",
					articleMedia.getChildArticleId());
			aContentValue.put("article_media_id",
					articleMedia.getArticleMediaId());
			aContentValue.put("article_media_desc",
					articleMedia.getArticleMediaDesc());
			aContentValue.put("article_media_url",
					articleMedia.getArticleMediaUrl());
			aContentValue.put("article_media_height",
					articleMedia.getArticleMediaHeight());
			aContentValue.put("article_media_width",
					articleMedia.getArticleMediaWidth());

			String columns = "parent_article_id,child_article_id,article_media_id,"
					+ "article_media_desc,article_media_url,"
					+ "article_media_height,article_media_width";
			long result = db.insert(TB_MEDIA, columns, aContentValue);
			Logger.d(TAG, "addItem result:" + result);
			System.out.println(result);
		}

		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		dHelper.close();
	}

	// 添加收藏文章
	public void addFavoriteArticle(Handler handler, ParentArticle parentArticle) {
		openWritable();

		// A favorite is keyed on parent id and parent type; the type comes from
		// getParentArticleType, the same value stored in parent_article_type below.
		String sql = "select * from " + TB_FAVORITE_ARTICLE
				+ " where parent_article_id="
				+ parentArticle.getParentArticleId()
				+ " and parent_article_type="
				+ parentArticle.getParentArticleType();
		Cursor cursor = db.rawQuery(sql, null);
		if (!cursor.moveToNext()) {
			ContentValues aContentValue = new ContentValues();
			aContentValue.put("parent_article_id",
					parentArticle.getParentArticleId());
			aContentValue.put("parent_article_author",
					parentArticle.getArticleAuthor());
			aContentValue.put("parent_article_content_abstract",
					parentArticle.getArticleContentAbstract());
			aContentValue.put("parent_article_content_html",
					parentArticle.getArticleContentHtml());
			aContentValue.put("parent_article_cover_url",
					parentArticle.getArticleCoverUrl());
			aContentValue.put("parent_article_time",
					parentArticle.getArticleTime());
			aContentValue.put("child_article_source",
					parentArticle.getArticleSource());
			aContentValue.put("child_article_source_url",
					parentArticle.getArticleSourceURL());
			aContentValue.put("parent_article_title",
					parentArticle.getArticleTitle());
			aContentValue.put("parent_article_type",
					parentArticle.getParentArticleType());

			String columns = "parent_article_id,parent_article_author,"
					+ "parent_article_content_abstract,parent_article_content_html,"
					+ "parent_article_cover_url,parent_article_time,"
					+ "child_article_source,child_article_source_url,"
					+ "parent_article_title,parent_article_type";
			long result = db.insert(TB_FAVORITE_ARTICLE, columns, aContentValue);
			// The handler gets 13 when insert returns a positive row id and 14 otherwise; the else
			// branch below sends 15 when the key was already saved, so exactly one message goes
			// out per call.
			if (result > 0) {
				handler.sendEmptyMessage(13);
			} else {
				handler.sendEmptyMessage(14);
			}
			Logger.d(TAG, "addItem result:" + result);
			System.out.println(result);
		} else {
			handler.sendEmptyMessage(15);
		}
		// Closed on both paths, after the insert when the key was new and right after the lookup
		// when it was not.
		cursor.close();
		db.close();
		dHelper.close();
	}

	// 添加父文章
	public ArrayList<ParentArticle> addParentArticle(
			ArrayList<ParentArticle> parentArticleList) {
		openWritable();

		ArrayList<ParentArticle> addParentArticleList = new ArrayList<ParentArticle>();
		ArrayList<ParentArticle> addCollocationArticleList = new ArrayList<ParentArticle>();
		// Type 3 articles go to tb_collocation and are matched on id alone; any other type goes to
		// tb_parent_article and is matched on id plus type, so there the same id can be stored
		// once per type.
		for (ParentArticle parentArticle : parentArticleList) {
			if (parentArticle.getParentArticleType() == 3) {
				String sql = "select * from tb_collocation where parent_article_id="
				+ parentArticle.getParentArticleId() ;
				Cursor cursor = db.rawQuery(sql, null);
				if (!cursor.moveToNext()) {
					addCollocationArticleList.add(parentArticle);
				}
				cursor.close();
			} else {

				String sql = "select * from tb_parent_article where parent_article_id="
				+ parentArticle.getParentArticleId() + " and parent_article_type="
				+ parentArticle.getParentArticleType();
				Cursor cursor = db.rawQuery(sql, null);
				if (!cursor.moveToNext()) {
					addParentArticleList.add(parentArticle);
				}
				cursor.close();
			}
		}

		// Both insert loops run in the same transaction, so new parent rows and new collocation
		// rows are committed together.
		db.beginTransaction();
		for (ParentArticle parentArticle : addParentArticleList) {
			ContentValues aContentValue = new ContentValues();
			aContentValue.put("parent_article_id",
					parentArticle.getParentArticleId());
			aContentValue.put("parent_article_author",
					parentArticle.getArticleAuthor());
			aContentValue.put("parent_article_content_abstract",
					parentArticle.getArticleContentAbstract());
			aContentValue.put("parent_article_content_html",
					parentArticle.getArticleContentHtml());
			aContentValue.put("parent_article_cover_url",
					parentArticle.getArticleCoverUrl());
			aContentValue.put("parent_article_time",
					parentArticle.getArticleTime());
			aContentValue.put("child_article_source",
					parentArticle.getArticleSource());
			aContentValue.put("child_article_source_url",
					parentArticle.getArticleSourceURL());
			aContentValue.put("parent_article_title",
					parentArticle.getArticleTitle());
			aContentValue.put("parent_article_type",
					parentArticle.getParentArticleType());

			String columns = "parent_article_id,parent_article_author,"
					+ "parent_article_content_abstract,parent_article_content_html,"
					+ "parent_article_cover_url,parent_article_time,"
					+ "child_article_source,child_article_source_url,"
					+ "parent_article_title,parent_article_type";
			long result = db.insert(TB_PARENT_ARTICLE, columns, aContentValue);
			Logger.d(TAG, "addItem result:" + result);
			System.out.println(result);
		}

		for (ParentArticle parentArticle : addCollocationArticleList) {
			ContentValues aContentValue = new ContentValues();
			aContentValue.put("parent_article_id",
					parentArticle.getParentArticleId());
			aContentValue.put("parent_article_author",
					parentArticle.getArticleAuthor());
			aContentValue.put("parent_article_content_abstract",
					parentArticle.getArticleContentAbstract());
			aContentValue.put("parent_article_content_html",
					parentArticle.getArticleContentHtml());
			aContentValue.put("parent_article_cover_url",
					parentArticle.getArticleCoverUrl());
			aContentValue.put("parent_article_time",
					parentArticle.getArticleTime());
			aContentValue.put("child_article_source",
					parentArticle.getArticleSource());
			aContentValue.put("child_article_source_url",
					parentArticle.getArticleSourceURL());
			aContentValue.put("parent_article_title",
					parentArticle.getArticleTitle());
			aContentValue.put("parent_article_type",
					parentArticle.getParentArticleType());

			String columns = "parent_article_id,parent_article_author,"
					+ "parent_article_content_abstract,parent_article_content_html,"
					+ "parent_article_cover_url,parent_article_time,"
					+ "child_article_source,child_article_source_url,"
					+ "parent_article_title,parent_article_type";
			long result = db.insert(TB_COLLOCATION, columns, aContentValue);
			Logger.d(TAG, "addItem result:" + result);
			System.out.println(result);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		dHelper.close();
		// Returns only the new non-collocation articles; new type 3 rows are written but are not
		// in the result.
		return addParentArticleList;
	}

	// 删除收藏文章
	public void deleteFavoriteArticle(ParentArticle parentArticle) {
		openWritable();
		// Uses bound arguments and removes every favorite row with the article's id and type; the
		// removed-row count is only logged.
		int childResult = db.delete(TB_FAVORITE_ARTICLE,
				"parent_article_id=? and parent_article_type=?", new String[] {
				String.valueOf(parentArticle.getParentArticleId()),
				String.valueOf(parentArticle.getParentArticleType()) });
		Logger.d(TAG, "deleteItem childResult:" + childResult);
		db.close();
		dHelper.close();
	}

	public void deleteALLFavoriteArticle() {
		openWritable();
		// Empties the favorites table while keeping the table itself.
		String sql = "delete from " + TB_FAVORITE_ARTICLE;
		db.execSQL(sql);
		db.close();
		dHelper.close();
	}

	public void runSQL(String sql) {
		openWritable();
		// Runs one caller-supplied statement through execSQL on a fresh writable connection, so it
		// suits statements that return no rows.
		db.execSQL(sql);
		db.close();
		dHelper.close();
	}

	// 删除父文章
	public void deleteArticle(int retentionNum) {
		openWritable();

		// The subquery takes the retentionNum newest ids and keeps the smallest of them as the
		// cutoff. With ids 10, 9, 8, 7, 6 and retentionNum 3, the cutoff is 8 and ids 7 and 6 are
		// selected. With fewer rows than retentionNum the cutoff is the oldest id and nothing is
		// selected, and on an empty table the comparison with a null cutoff selects nothing.
		String parentArticleSql = "SELECT * FROM "
				+ TB_PARENT_ARTICLE
				+ " WHERE parent_article_id<(SELECT parent_article_id FROM (SELECT * FROM "
				+ TB_PARENT_ARTICLE + " ORDER BY parent_article_id DESC LIMIT "
				+ retentionNum
				+ ") ORDER BY parent_article_id ASC LIMIT 1)";
		String collocationArticleSql = "SELECT * FROM "
				+ TB_COLLOCATION
				+ " WHERE parent_article_id<(SELECT parent_article_id FROM (SELECT * FROM "
				+ TB_COLLOCATION + " ORDER BY parent_article_id DESC LIMIT "
				+ retentionNum
				+ ") ORDER BY parent_article_id ASC LIMIT 1)";
		// Ids are collected and their cursors closed before the transaction starts, so the deletes
		// do not run while a read cursor is still open.
		ArrayList<Long> parentArticleIdList = new ArrayList<Long>();
		ArrayList<Long> collocationArticleIdList = new ArrayList<Long>();
		Cursor cursor = db.rawQuery(parentArticleSql, null);
		while (cursor.moveToNext()) {
			long parentArticleId = cursor.getLong(cursor.getColumnIndex("parent_article_id"));
			parentArticleIdList.add(parentArticleId);
		}
		cursor.close();
		cursor = db.rawQuery(collocationArticleSql, null);
		while (cursor.moveToNext()) {
			long parentArticleId = cursor.getLong(cursor.getColumnIndex("parent_article_id"));
			collocationArticleIdList.add(parentArticleId);
		}
		cursor.close();

		db.beginTransaction();
		// Each old id also removes its child article and media rows, which carry the same
		// parent_article_id.
		for (Long parentArticleId : parentArticleIdList) {

			int parentResult = db.delete(TB_PARENT_ARTICLE, "parent_article_id=?",
					new String[] { String.valueOf(parentArticleId) });
			int childResult = db.delete(TB_CHILD_ARTICLE, "parent_article_id=?",
					new String[] { String.valueOf(parentArticleId) });
			int mediaResult = db.delete(TB_MEDIA, "parent_article_id=?",
					new String[] { String.valueOf(parentArticleId) });
			Logger.d(TAG, "deleteItem parentResult:" + parentResult);
			Logger.d(TAG, "deleteItem childResult:" + childResult);
			Logger.d(TAG, "deleteItem mediaResult:" + mediaResult);
		}

		// Collocation ids are handled the same way, deleting from tb_collocation together with
		// their child and media rows.
		for (Long parentArticleId : collocationArticleIdList) {

			int parentResult = db.delete(TB_COLLOCATION, "parent_article_id=?",
					new String[] { String.valueOf(parentArticleId) });
			int childResult = db.delete(TB_CHILD_ARTICLE, "parent_article_id=?",
					new String[] { String.valueOf(parentArticleId) });
			int mediaResult = db.delete(TB_MEDIA, "parent_article_id=?",
					new String[] { String.valueOf(parentArticleId) });
			Logger.d(TAG, "deleteItem parentResult:" + parentResult);
			Logger.d(TAG, "deleteItem childResult:" + childResult);
			Logger.d(TAG, "deleteItem mediaResult:" + mediaResult);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		dHelper.close();
	}

	/**
	 * Reuses the helper already held and only creates one when none exists, then asks it for a
	 * readable database.
	 */
	private void openReadable() {
		if (dHelper == null) {
			dHelper = new DBHelper(mContext);
		}
		db = dHelper.getReadableDatabase();

	}

	private void openWritable() {

		try {
			// Always builds a new helper, replacing any held one. An exception here is printed and
			// not rethrown, so db keeps whatever value it had before.
			dHelper = new DBHelper(mContext);
			db = dHelper.getWritableDatabase();
		} catch (Exception e) {
			System.out.println("openWritable错误:" + e.getMessage());
		}

	}

	public int getDataCount() {
		openReadable();
		int count = 0;
		// count(*) yields one row, so the loop reads it once; count stays 0 if no row comes back.
		Cursor cursor = db
				.rawQuery("SELECT count(*) FROM tb_question;", null);
		while (cursor.moveToNext()) {
			count = cursor.getInt(0);
		}

		cursor.close();
		db.close();
		dHelper.close();

		return count;
	}

}
