/*
 * Holds the six descriptive strings of one store product and exposes each through a getter. It is
 * the product type that crosses the helper interface, with ProductsStore converting it to and from
 * ProductDetails.
 */
package com.alvilin.mafiaonline.Purchase;

public class CommonProductDetails {

    /**
     * Every field starts as an empty string, so an instance made with the no-argument constructor
     * returns "" from each getter, never null.
     */
    protected String mItemType = "";
    protected String mProductID = "";
    protected String mType = "";
    protected String mPrice = "";
    protected String mTitle = "";
    protected String mDescription = "";

    public CommonProductDetails() {
    }

    /**
     * Arguments are stored as given, so null values pass straight through to the getters.
     */
    public CommonProductDetails(String mItemType, String mProductID, String mType, String mPrice, String mTitle, String mDescription) {
        this.mItemType = mItemType;
        this.mProductID = mProductID;
        this.mType = mType;
        this.mPrice = mPrice;
        this.mTitle = mTitle;
        this.mDescription = mDescription;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getItemType() {
        return mItemType;
    }

    public String getPrice() {
        return mPrice;
    }

    public String getProductID() {
        return mProductID;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getType() {
        return mType;
    }


}
