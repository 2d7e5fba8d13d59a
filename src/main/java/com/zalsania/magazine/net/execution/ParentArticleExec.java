/*
 * Runs the article requests through HttpTaskTimely. A reply that parses as {"Items":[...]} is
 * stored through DataBaseAdapter, and the list message is then built from database rows rather
 * than from the raw reply. ExecCallback holds the shared error handling: an IOException that is
 * not a SoapFault falls back to what is already stored, and other failures and unreadable replies
 * send 5. Favorites are read from the database only, on a plain thread. Every list goes out in a
 * Bundle through sendList.
 */
package com.zalsania.magazine.net.execution;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zalsania.magazine.database.DataBaseAdapter;
import com.zalsania.magazine.model.ArticleMedia;
import com.zalsania.magazine.model.ArticlePage;
import com.zalsania.magazine.model.ChildArticle;
import com.zalsania.magazine.model.Collocation;
import com.zalsania.magazine.model.CollocationItem;
import com.zalsania.magazine.model.ParentArticle;
import com.zalsania.magazine.model.Product;
import com.zalsania.magazine.net.http.HttpTaskCallback;
import com.zalsania.magazine.net.http.HttpTaskTimely;
import com.zalsania.magazine.net.json.ArticleImageJson;
import com.zalsania.magazine.net.json.ChildArticleJson;
import com.zalsania.magazine.net.json.ParentArticleJson;
import com.zalsania.magazine.utils.Logger;

import org.json.JSONObject;
import org.ksoap2.SoapFault;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 文章接口: 从服务器取数据,存入数据库,再从数据库读出发给界面
 * 
 * 消息: 1 杂志页列表, 2 请求失败且没有缓存, 4 没有新的杂志, 5 服务器错误,
 * 6 子文章列表, 7 图片列表, 9 收藏列表, 10 没有更多收藏, 12 没有收藏
 */
public class ParentArticleExec {

	private static final String TAG = ParentArticleExec.class.getSimpleName();

	// 每页文章数
	private static final int PAGE_SIZE = 20;
	// 每页收藏数
	private static final int FAVORITE_PAGE_SIZE = 10;
	// 三种模板依次显示的文章数
	private static final int[] TEMPLATE_ARTICLE_COUNT = { 3, 4, 3 };

	private DataBaseAdapter mDataBaseAdapter = null;

	public ParentArticleExec(Context context) {
		mDataBaseAdapter = new DataBaseAdapter(context);
	}

	/**
	 * 获取杂志某一页的文章,存入数据库后发送第1页到第pageNum页
	 */
	public void getParentArticleListByMagazineID(final Handler handler, long magazineID, final int pageNum) {
		// Only page pageNum is requested, but pages 1 through pageNum are read back, so each load
		// delivers the whole accumulated list.
		HttpTaskTimely httpTask = new HttpTaskTimely(new ExecCallback(handler) {
			@Override
			void onItems(String result) {
				ArrayList<ParentArticle> parentArticleList = ParentArticleJson.getParentArticleList(result);
				// An empty reply stores nothing and sends 4 rather than a stored list.
				if (parentArticleList.size() == 0) {
					handler.sendEmptyMessage(4);
					return;
				}
				mDataBaseAdapter.addParentArticle(parentArticleList);
				sendArticlePageList(handler, pageNum);
			}

			@Override
			boolean sendStored() {
				return sendArticlePageList(handler, pageNum);
			}
		});
		httpTask.setMethodName("GetArticleListByMagazineID");
		httpTask.getNewMap().put("magazineID", String.valueOf(magazineID));
		httpTask.getNewMap().put("pageNum", String.valueOf(pageNum));
		httpTask.getNewMap().put("pageSize", String.valueOf(PAGE_SIZE));
		httpTask.start();
	}

	/**
	 * 获取文章的子文章(穿搭文章带商品),存入数据库后读出
	 */
	public void execGetChildArticleList(final Handler handler, final ParentArticle parentArticle) {
		HttpTaskTimely httpTask = new HttpTaskTimely(new ExecCallback(handler) {
			@Override
			void onItems(String result) {
				ArrayList<ChildArticle> childArticleList = ChildArticleJson.getChildArticleList(result);
				mDataBaseAdapter.addChildArticle(childArticleList);
				// Products arrive inside each child article and are stored by their own call.
				for (ChildArticle childArticle : childArticleList) {
					if (childArticle.getProductList() != null) {
						mDataBaseAdapter.addProduct(new ArrayList<Product>(childArticle.getProductList()));
					}
				}
				// A reply that leaves no stored children for this article is reported as 4, no
				// content.
				if (!sendChildArticleList(handler, parentArticle)) {
					handler.sendEmptyMessage(4);
				}
			}

			@Override
			boolean sendStored() {
				return sendChildArticleList(handler, parentArticle);
			}
		});
		httpTask.setMethodName("GetChildArticleList");
		httpTask.getNewMap().put("contentID", String.valueOf(parentArticle.getParentArticleId()));
		httpTask.start();
	}

	/**
	 * 获取文章的图片,存入数据库后读出
	 */
	public void execGetArticleMediaList(final Handler handler, final long parentArticleId) {
		HttpTaskTimely httpTask = new HttpTaskTimely(new ExecCallback(handler) {
			@Override
			void onItems(String result) {
				mDataBaseAdapter.addArticleMedia(ArticleImageJson.getPictureList(result));
				// After a successful reply an empty image list is still sent as 7, so the screen
				// can show its no-data notice; offline, an empty store counts as failure.
				sendArticleMediaList(handler, parentArticleId, true);
			}

			@Override
			boolean sendStored() {
				return sendArticleMediaList(handler, parentArticleId, false);
			}
		});
		httpTask.setMethodName("GetArticleImageList");
		httpTask.getNewMap().put("contentID", String.valueOf(parentArticleId));
		httpTask.start();
	}

	/**
	 * 分页读取收藏的文章
	 */
	public void execGetFavoriteArticleList(final Handler handler, final int pageNum) {
		new Thread() {
			@Override
			public void run() {
				ArrayList<ParentArticle> parentArticleList = mDataBaseAdapter.getFavoriteArticleList(pageNum,
						FAVORITE_PAGE_SIZE);
				if (parentArticleList.size() == 0) {
					// An empty first page means there are no favorites (12); an empty later page
					// means the end was reached (10).
					handler.sendEmptyMessage(pageNum == 1 ? 12 : 10);
					return;
				}
				sendList(handler, 9, ParentArticle.PARENT_ARTICLE_LIST, parentArticleList);
			}
		}.start();
	}

	// 数据库中第1页到第pageNum页的文章,按模板分组
	private boolean sendArticlePageList(Handler handler, int pageNum) {
		ArrayList<ParentArticle> parentArticleList = new ArrayList<ParentArticle>();
		// Pages are read one at a time and joined in page order.
		for (int i = 1; i <= pageNum; i++) {
			parentArticleList.addAll(mDataBaseAdapter.getParentArticleList(i));
		}
		if (parentArticleList.size() == 0) {
			return false;
		}
		ArrayList<ArticlePage> articlePageList = new ArrayList<ArticlePage>();
		int index = 0;
		while (index < parentArticleList.size()) {
			// Templates cycle 0, 1, 2 by page count and take 3, 4 and 3 articles. For example, 12
			// articles give pages of template 0 with 3, 1 with 4, 2 with 3 and 0 with 2, because
			// end is clamped to the list size.
			int templateId = articlePageList.size() % TEMPLATE_ARTICLE_COUNT.length;
			int end = Math.min(index + TEMPLATE_ARTICLE_COUNT[templateId], parentArticleList.size());
			ArticlePage articlePage = new ArticlePage();
			articlePage.setArticleTemplateId(templateId);
			for (; index < end; index++) {
				articlePage.addArticleList(parentArticleList.get(index));
			}
			articlePageList.add(articlePage);
		}
		sendList(handler, 1, ArticlePage.ARTICLE_PAGE_LIST, articlePageList);
		return true;
	}

	// 数据库中的子文章; 穿搭文章每个子文章一行穿搭,其后每个商品一行
	// 类型0的文章按文字文章(1)存子文章,见ChildArticleJson
	private boolean sendChildArticleList(Handler handler, ParentArticle parentArticle) {
		int articleType = parentArticle.getParentArticleType();
		ArrayList<ChildArticle> childArticleList = mDataBaseAdapter.getChildArticleList(
				parentArticle.getParentArticleId(), articleType == 0 ? 1 : articleType);
		if (childArticleList.size() == 0) {
			return false;
		}
		for (ChildArticle childArticle : childArticleList) {
			// A type 3 child gets a flat row list: one type 0 row for the outfit, then one type 1
			// row per product. Two products give three rows.
			if (childArticle.getArticleType() == 3) {
				ArrayList<CollocationItem> collocationItemList = new ArrayList<CollocationItem>();
				CollocationItem collocationItem = new CollocationItem();
				collocationItem.setCollocationItemType(0);
				collocationItem.setCollocation(new Collocation(childArticle));
				collocationItemList.add(collocationItem);
				if (childArticle.getProductList() != null) {
					for (Product product : childArticle.getProductList()) {
						CollocationItem productItem = new CollocationItem();
						productItem.setCollocationItemType(1);
						productItem.setProduct(product);
						collocationItemList.add(productItem);
					}
				}
				childArticle.setCollocationItem(collocationItemList);
			}
		}
		sendList(handler, 6, ChildArticle.CHILD_ARTICLE_LIST, childArticleList);
		return true;
	}

	// 数据库中的图片; 没有连接时没有图片算失败
	private boolean sendArticleMediaList(Handler handler, long parentArticleId, boolean sendEmpty) {
		ArrayList<ArticleMedia> articleMediaList = mDataBaseAdapter.getArticleMediaList(parentArticleId);
		if (articleMediaList.size() == 0 && !sendEmpty) {
			return false;
		}
		sendList(handler, 7, ParentArticle.ARTICLE_IMAGE_LIST, articleMediaList);
		return true;
	}

	private void sendList(Handler handler, int what, String key, ArrayList<? extends android.os.Parcelable> list) {
		// obtainMessage ties the message to this handler, so it is handled on the handler's own
		// thread, which is the UI thread for the activities' field handlers.
		Message message = handler.obtainMessage(what);
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList(key, list);
		message.setData(bundle);
		handler.sendMessage(message);
	}

	// 服务器返回的是否为{"Items":[...]}
	private static boolean isItemsReply(String result) {
		try {
			// Only the presence of an Items array is checked; the JSON helpers parse its contents
			// later.
			new JSONObject(result).getJSONArray("Items");
			return true;
		} catch (Exception e) {
			Logger.e(TAG, "unreadable reply: " + result);
			return false;
		}
	}

	/**
	 * 连接失败时发送数据库中已有的数据,没有则发送2; SOAP错误或无法解析的回复发送5
	 */
	private abstract static class ExecCallback implements HttpTaskCallback {
		private final Handler mHandler;

		ExecCallback(Handler handler) {
			mHandler = handler;
		}

		// 服务器返回了{"Items":[...]}
		abstract void onItems(String result);

		abstract boolean sendStored();

		@Override
		public void onCompleted(String result) {
			if (isItemsReply(result)) {
				onItems(result);
			} else {
				mHandler.sendEmptyMessage(5);
			}
		}

		@Override
		public void onCancelled() {
		}

		@Override
		public void onException(Exception exception) {
			Logger.e(TAG, "request failed: " + exception);
			// In ksoap2, SoapFault extends IOException but reports a server-side error, so it is
			// kept out of the offline fallback and sent as 5.
			if (exception instanceof IOException && !(exception instanceof SoapFault)) {
				if (!sendStored()) {
					mHandler.sendEmptyMessage(2);
				}
			} else {
				mHandler.sendEmptyMessage(5);
			}
		}
	}
}
