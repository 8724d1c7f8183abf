package com.alvilin.mafiaonline.util;

import com.alvilin.mafiaonline.Purchase.CommonProductDetails;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents an in-app product's listing details.
 */
public class SkuDetails extends CommonProductDetails{
	    String mJson;

	    public SkuDetails(String jsonSkuDetails) throws JSONException {
	        this("inapp", jsonSkuDetails);
	    }
	    public SkuDetails(String itemType, String jsonSkuDetails) throws JSONException {
	        mItemType = itemType;
	        mJson = jsonSkuDetails;
	        JSONObject o = new JSONObject(mJson);
	        mProductID = o.optString("productId");
	        mType = o.optString("type");
	        mPrice = o.optString("price");
	        mTitle = o.optString("title");
	        mDescription = o.optString("description");
	    }

	    /**
	     * Returns the SKU (product ID) of the product represented by this SkuDetails object.
	     * @return The SKU of this product.
	     */
	    public String getSku() { return mProductID; }

	    @Override
	    public String toString() {
	        return "SkuDetails:" + mJson;
	    }
}
