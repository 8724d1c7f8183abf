/*
 * Wraps a billing service for the game's in-app store. initHelper must run before products are
 * requested or a purchase starts, or checkSetup throws IllegalStateException; closeHelper undoes
 * it. purchaseProduct needs an Activity given through setContext: it remembers the product and
 * handler, then starts the purchase screen under REQUEST_PURCHASE. The host passes that screen's
 * result to handleActivityResult, which calls the remembered handler once. Ownership and
 * consumption are looked up in the billing service by purchase token each time.
 */
package com.alvilin.mafiaonline.Purchase;

import android.app.Activity;
import android.content.Intent;

import com.alvilin.billingstandin.BillingService;
import com.alvilin.billingstandin.PurchaseActivity;
import com.alvilin.mafiaonline.Mafia;
import com.alvilin.mafiaonline.util.SkuDetails;

import org.json.JSONException;

import java.util.List;

/**
 * Billing helper over the billing service: products come back in productIdentifiers order; a purchase
 * opens the store's purchase screen, whose result comes back through handleActivityResult.
 */
public class IAPHelper implements IAPHelperInterface {
    /**
     * Ties the purchase screen's result back to this helper; handleActivityResult ignores any
     * other request code.
     */
    static final int REQUEST_PURCHASE = 10001;

    Mafia game;
    Object context;
    String publicKey;
    /**
     * Starts empty, so a product request made before setProductIdentifiers asks for no products.
     */
    String[] productIdentifiers = {};
    boolean setupDone = false;
    DebugHandler debugHandler;
    /**
     * The product and handler of the single pending purchase; a second purchaseProduct before the
     * result replaces both, so only the newer handler is called.
     */
    String purchasingProductId;
    RequestPurchaseProductsHandler purchaseHandler;

    public IAPHelper(Mafia game) {
        config(game);
    }

    public void setIAPHelperPublicKey(String key) {
        publicKey = key;
    }

    public String getIAPHelperPublicKey() {
        return publicKey;
    }

    public void setProductIdentifiers(String[] productIdentifiers) {
        this.productIdentifiers = productIdentifiers;
    }

    public boolean isProductPurchased(String productId) {
        return BillingService.purchaseToken(productId) != null;
    }

    @Override
    public void config(Mafia game) {
        this.game = game;
    }

    @Override
    public void initHelper() {
        setupDone = true;
    }

    @Override
    public void closeHelper() {
        setupDone = false;
    }

    @Override
    public void requestProductsWithCompletionHandler(RequestProductsCompletionHandler handler) {
        checkSetup();
        List<String> json = BillingService.getSkuDetails(productIdentifiers);
        // One SkuDetails per JSON string, in the service's order; a single unparsable entry fails
        // the whole request with an empty array.
        CommonProductDetails[] details = new CommonProductDetails[json.size()];
        try {
            for (int i = 0; i < details.length; i++)
                details[i] = new SkuDetails(json.get(i));
        } catch (JSONException e) {
            handler.callback(false, new CommonProductDetails[0]);
            return;
        }
        handler.callback(true, details);
    }

    @Override
    public void purchaseProduct(CommonProductDetails product, RequestPurchaseProductsHandler handler) {
        purchaseProduct(product, handler, "");
    }

    @Override
    public void purchaseProduct(CommonProductDetails product, RequestPurchaseProductsHandler handler, String customPayload) {
        checkSetup();
        purchasingProductId = product.getProductID();
        purchaseHandler = handler;
        // context must have been set to an Activity through setContext before any purchase.
        Activity activity = (Activity) context;
        activity.startActivityForResult(new Intent(activity, PurchaseActivity.class)
                .putExtra(BillingService.EXTRA_PRODUCT_ID, purchasingProductId), REQUEST_PURCHASE);
    }

    /** Ownership is read from the billing service each time (isProductPurchased), nothing to restore. */
    @Override
    public void restoreCompletedTransactions() {
    }

    @Override
    public void Consume(String productId) {
        String token = BillingService.purchaseToken(productId);
        // Without a token the product is not held, so there is nothing to consume.
        if (token != null)
            BillingService.consume(token);
    }

    @Override
    public boolean canMakePayments() {
        // Reports only whether initHelper has run since the last closeHelper.
        return setupDone;
    }

    @Override
    public void setContext(Object context) {
        this.context = context;
    }

    /** data: the purchase screen's answer, an Intent holding the purchase token when the product is paid. */
    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Object data) {
        if (requestCode != REQUEST_PURCHASE || purchaseHandler == null)
            return false;
        RequestPurchaseProductsHandler handler = purchaseHandler;
        // Cleared before the callback, so a repeated result returns false instead of calling the
        // handler twice.
        purchaseHandler = null;
        String token = data == null ? null : ((Intent) data).getStringExtra(BillingService.EXTRA_PURCHASE_TOKEN);
        // A cancelled screen or an answer without a token reports failure, with a null token.
        boolean success = resultCode == Activity.RESULT_OK && token != null;
        handler.callback(success, purchasingProductId, token, purchasingProductId);
        return true;
    }

    @Override
    public void setDebugHandler(DebugHandler handler) {
        debugHandler = handler;
    }

    void checkSetup() {
        if (!setupDone)
            throw new IllegalStateException("IAPHelper is not set up");
    }
}
