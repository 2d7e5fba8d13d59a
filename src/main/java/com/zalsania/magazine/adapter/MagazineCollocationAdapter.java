/*
 * Feeds a list widget with two kinds of row from a list of items: an outfit image with its
 * description, and a product with title, price and image. Each item's own type value picks the row
 * kind; getConvertView inflates the matching layout and getViewHolder caches its child views in a
 * holder stored as the view's tag, so recycled rows skip findViewById. getView then fills the
 * holder from the item, with images fetched through the application's image downloader. Until
 * setCollocationItemList is called the adapter reports no rows, and the list is read by reference
 * rather than copied.
 */
package com.zalsania.magazine.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalsania.magazine.makeup.R;
import com.zalsania.magazine.model.Collocation;
import com.zalsania.magazine.model.CollocationItem;
import com.zalsania.magazine.model.Product;
import com.zalsania.magazine.ui.MagazineExternalActivity;
import com.zalsania.magazine.ui.MainApplication;
import com.zalsania.magazine.utils.SharedPreferenceUtils;
import com.zalsania.magazine.utils.ViewStyle;

import java.util.List;

/**
 * 杂志详细文章穿搭、商品Adapter
 * 
 */
public class MagazineCollocationAdapter extends BaseAdapter {
    private final static String TAG = MagazineCollocationAdapter.class.getSimpleName();

    /**
     * Number of row kinds given to the list; every item type must lie from 0 to MAX_COUNT minus 1,
     * which are the two constants below.
     */
    public final static int MAX_COUNT = 2;
    public final static int MAGAZINE_COLLOCATION_DETAIL = 0;
    public final static int MAGAZINE_COLLOCATION_PRODUCT = 1;

    /**
     * Used to start the external page activity from row clicks.
     */
    private Context mContext = null;
    private LayoutInflater mLayoutInflater = null;

    private MainApplication mMainApplication = null;

    private SharedPreferenceUtils mSharedPreferenceUtils = new SharedPreferenceUtils();

    private List<CollocationItem> mCollocationItemList = null;

    /**
     * The inflater comes from the given context, and the application context is cast to
     * MainApplication, so a context from any other application class makes the cast throw
     * ClassCastException.
     */
    public MagazineCollocationAdapter(Context context) {
        mContext = context;

        if (mLayoutInflater == null) {
            mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        if (mMainApplication == null) {
            mMainApplication = (MainApplication) mContext.getApplicationContext();
        }
    }

    /**
     * Keeps the caller's list by reference, so later changes to it show up on the next getView.
     */
    public void setCollocationItemList(List<CollocationItem> collocationItemList) {
        this.mCollocationItemList = collocationItemList;
    }

    @Override
    public int getViewTypeCount() {
        return MAX_COUNT;
    }

    /**
     * Reads the type from the item itself; with no list every position reports the detail kind.
     */
    @Override
    public int getItemViewType(int position) {
    	return mCollocationItemList != null ? mCollocationItemList.get(position).getCollocationItemType() : MAGAZINE_COLLOCATION_DETAIL;
    }

    @Override
    public int getCount() {
        return mCollocationItemList != null ? mCollocationItemList.size() : 0;
    }

    /**
     * Without a list this returns the position boxed as an Integer in place of an item.
     */
    @Override
    public Object getItem(int position) {
        return mCollocationItemList != null ? mCollocationItemList.get(position) : position;
    }

    /**
     * Ids follow positions, so an item's id changes when the list is reordered.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A null convertView gets a new layout and holder for this position's type; a recycled one
     * reuses the holder from its tag. The list only hands back a view made for the same view type,
     * which keeps the casts in the two fill methods valid. For example, a product at position 3
     * inflates the product layout once, and later product rows reuse it.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        Object objHolder = null;

        if (view == null) {
        	view = getConvertView(position);
            objHolder = getViewHolder(view, position);
            view.setTag(objHolder);
        } else {
            objHolder = view.getTag();
        }

        switch (getItemViewType(position)) {
            case MAGAZINE_COLLOCATION_DETAIL:
                setCollocationDetailView(objHolder, position);
                break;
            case MAGAZINE_COLLOCATION_PRODUCT:
                setCollocationProductView(objHolder, position);
                break;
        }
        
        return view;
    }

    /**
     * Writes nothing when the item has no outfit. A null description is set as empty text so a
     * recycled row does not keep the earlier text.
     */
    private void setCollocationDetailView(Object objHolder, int position) {
        CollocationHolder detailHolder = (CollocationHolder) objHolder;
        CollocationItem collocationItem = mCollocationItemList.get(position);

        String collocationDesc = null;
        String collocationImageUrl = null;

        Collocation collocation = collocationItem.getCollocation();
        if (collocation != null) {
        	collocationDesc = collocation.getArticleImageDesc();
            if (collocationDesc != null) {
            	detailHolder.mCollocationDescTextView.setText(collocationDesc);
            } else {
            	detailHolder.mCollocationDescTextView.setText("");
            }

            collocationImageUrl = collocation.getArticleImageUrl();		
        	mMainApplication.getImageDownloader().download(collocationImageUrl, detailHolder.mCollocationImageView, 0);
        	
    		detailHolder.mCollocationImageView.setOnClickListener(new View.OnClickListener() { 
    			@Override
    			public void onClick(View view) {
    			}
    		});
        }
    }

    /**
     * Fills title, price and click targets from the item's product and writes nothing when there
     * is none; a null title becomes empty text. Price is a double joined to the ￥ sign with
     * default formatting, so 99.0 shows as ￥99.0 and 12.5 as ￥12.5.
     */
    private void setCollocationProductView(Object objHolder, int position) {
        final ProductHolder productHolder = (ProductHolder) objHolder;
        CollocationItem collocationItem = mCollocationItemList.get(position);

        String title = null;
        double price = 0.0;
        String productImageUrl = null;

        Product product = collocationItem.getProduct();
        if (product != null) {
        	title = product.getProductName();
            if (title != null) {
            	productHolder.mProductTitleTextView.setText(title);
            } else {
            	productHolder.mProductTitleTextView.setText("");
            }

            price = product.getProductPrice();
            productHolder.mProductPriceTextView.setText("￥" + price);
            
            // Captured as final so both click listeners can read it; a null URL is still put in
            // the extra.
            final String productCommissionUrl = product.getProductCommissionUrl();
            productImageUrl = product.getProductImageUrl();		
        	mMainApplication.getImageDownloader().download(productImageUrl, productHolder.mProductImageView, 0);
        	
        	productHolder.mProductImageView.setOnClickListener(new View.OnClickListener() { 
    			@Override
    			public void onClick(View view) { 
    				Intent intent = new Intent(mContext, MagazineExternalActivity.class);
    				intent.putExtra("external_url", productCommissionUrl);
    				// Both the image and the surrounding layout open the same page. NEW_TASK lets
    				// the intent start from a context that is not an Activity, and CLEAR_TOP
    				// removes the activities above an existing MagazineExternalActivity in the
    				// task.
    				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
    				mContext.startActivity(intent);
    			}
    		});
    		productHolder.mProductRelativeLayout.setOnClickListener(new View.OnClickListener() { 
    			@Override
    			public void onClick(View view) { 
    				Intent intent = new Intent(mContext, MagazineExternalActivity.class);
    				intent.putExtra("external_url", productCommissionUrl);
    				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
    				mContext.startActivity(intent);
    			}
    		});
        }
    }

    /**
     * Inflates with a null parent, so the inflater applies no layout params from the parent to the
     * row root; any type other than the two constants returns null.
     */
    public View getConvertView(int position) {
    	View convertView = null;
    	
        switch (getItemViewType(position)) {
        	case MAGAZINE_COLLOCATION_DETAIL:
		        convertView = mLayoutInflater.inflate(R.layout.magazine_detail_list_collocation_list_collocation, null);
		        break;
			case MAGAZINE_COLLOCATION_PRODUCT:
				convertView = mLayoutInflater.inflate(R.layout.magazine_detail_list_collocation_list_product, null);
		        break;
        }
        
    	return convertView;
    }

    /**
     * Must get the view inflated for the same position, because the ids it looks up exist only in
     * that type's layout.
     */
    public Object getViewHolder(View view, int position) {
        Object objHolder = null;
        
        switch (getItemViewType(position)) {
	        case MAGAZINE_COLLOCATION_DETAIL:
	        	CollocationHolder collocationHolder = new CollocationHolder();
	        	objHolder = collocationHolder;
	        	
	        	collocationHolder.mCollocationImageView = (ImageView) view.findViewById(R.id.imgCollocation);
	        	collocationHolder.mCollocationDescTextView = (TextView) view.findViewById(R.id.tvCollocationDesc);
	            break;
	            
	        case MAGAZINE_COLLOCATION_PRODUCT:
	        	ProductHolder productHolder = new ProductHolder();
	        	objHolder = productHolder;
	        	
	        	productHolder.mProductTitleTextView = (TextView) view.findViewById(R.id.tvProductTitle);
	        	// Applied once when the holder is made, so recycled rows keep the style without
	        	// setting it again.
	        	ViewStyle.getInstance().setFakeBoldText(productHolder.mProductTitleTextView);
	        	productHolder.mProductPriceTextView = (TextView) view.findViewById(R.id.tvProductPrice);
	        	productHolder.mProductImageView = (ImageView) view.findViewById(R.id.imgProduct);
	        	productHolder.mProductRelativeLayout = (RelativeLayout) view.findViewById(R.id.rlProduct);
	            break;
        }
        
        return objHolder;
    }

    /**
     * Holders live in view tags and are cast back by row type in the two fill methods.
     */
    public class CollocationHolder {
    	private ImageView mCollocationImageView;
    	private TextView mCollocationDescTextView;
    }

    public class ProductHolder {
    	private TextView mProductTitleTextView;
    	private TextView mProductPriceTextView;
    	private ImageView mProductImageView;
    	private RelativeLayout mProductRelativeLayout;
    } 
}
