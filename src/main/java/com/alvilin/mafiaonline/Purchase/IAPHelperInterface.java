/*
 * Defines the in-app purchase helper operations together with the callback interfaces through
 * which results come back. The helper is configured with the game and a context, opened with
 * initHelper, used for product queries, purchases, restores and consumption, and released with
 * closeHelper. Context and activity data are typed Object, so the interface names no platform
 * classes.
 */
package com.alvilin.mafiaonline.Purchase;

import com.alvilin.mafiaonline.Mafia;

public interface IAPHelperInterface {

    public interface CustomVerifyPayloadHandler {
        boolean callback(Object p);
    }

    public interface DebugHandler {
        void callback(String res, String value);
    }

    public interface ErrorHandler {
        void callback(String value, String value2);
    }

    public interface RequestProductsCompletionHandler {
        void callback(boolean success, CommonProductDetails[] details);
    }

    public interface RequestPurchaseProductsHandler {
        void callback(boolean success, String productIdentifier, String state, String storeIdentifier);
    }

    void config(Mafia game);
    void initHelper();
    void closeHelper();
    void requestProductsWithCompletionHandler(RequestProductsCompletionHandler handler);
    void purchaseProduct(CommonProductDetails product, RequestPurchaseProductsHandler handler);
    /**
     * Same as the two-argument form, plus a caller-supplied String that travels with the purchase.
     */
    void purchaseProduct(CommonProductDetails product, RequestPurchaseProductsHandler handler, String customPayload);
    void restoreCompletedTransactions();
    void Consume(String doublecoins);
    boolean canMakePayments();
    void setContext(Object context);
    /**
     * The boolean return reports whether the helper handled the result.
     */
    boolean handleActivityResult(int requestCode, int resultCode, Object data);
    void setDebugHandler(DebugHandler handler);
}
