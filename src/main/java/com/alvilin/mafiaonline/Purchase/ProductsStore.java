/*
 * Wraps one shared purchase helper and keeps a per-instance list of product details that callers
 * read by index. A constructor creates the helper and gives it a key and the productIds array, and
 * the context-taking one also sets the context and calls initHelper. Every other method forwards
 * to that helper, and does nothing or returns a default while it is null. Product data enters only
 * through the request callback, which rebuilds the list. Purchases convert a ProductDetails into a
 * CommonProductDetails and relay the result to the caller's handler.
 */
package com.alvilin.mafiaonline.Purchase;

import com.badlogic.gdx.Gdx;
import com.alvilin.mafiaonline.Mafia;

import java.util.ArrayList;

public class ProductsStore {

    /**
     * Unlike the array-taking handler of IAPHelperInterface, this one receives only success in a
     * useful form; this class always passes fixed "w" strings for the other three arguments.
     */
    public interface RequestProductsCompletionHandler {
        void callback(boolean success, String productIdentifier, String state, String storeIdentifier);
    }

    public interface RequestPurchaseProductsHandler {
        void callback(boolean success, String productIdentifier, String state, String storeIdentifier);
    }

    /**
     * Static, so every ProductsStore shares the helper built by the most recently run constructor,
     * and calls on an older instance reach the newer helper.
     */
    private static IAPHelper Store = null;

	/**
	 * Filled only by the callback in requestProductsWithCompletionHandler, so it stays empty until
	 * that callback has run.
	 */
	private ArrayList<ProductDetails> products = new ArrayList<ProductDetails>();

	/**
	 * Key, identifiers and context are all set on the new helper before initHelper, so
	 * initialisation sees all three.
	 */
	public ProductsStore(Object context, String key, Mafia game) {
		ProductsStore.Store = new IAPHelper(game);
		ProductsStore.Store
				.setIAPHelperPublicKey(key);
		ProductsStore.Store
				.setProductIdentifiers(ProductsStore.productIds);
		ProductsStore.Store.setContext(context);
		ProductsStore.Store.initHelper();
	}

	/**
	 * Forwards with no null check, so a constructor must have run first.
	 */
	public void Consume(String productId) {
		ProductsStore.Store.Consume(productId);
	}

	/**
	 * The static reference stays set after closing, so later calls still reach the closed helper.
	 */
	public void close() {
		if (ProductsStore.Store != null) {
			ProductsStore.Store.closeHelper();
		}
	}

	private static final String prefix = "com.alvilin.mafiaonline.";
	private static final String item1 = "100money";
	private static final String item2 = "250money";
	private static final String item3 = "400money";
	private static final String item4 = "600money";
	private static final String item5 = "1000money";
	private static final String item6 = "1350money";
	private static final String item7 = "778master";
	private static final String item8 = "78catchest";
	private static final String item9 = "79catchestfive";
	private static final String item10 = "80catchestten";
    private static final String item11 = "85colornick";
    private static final String item12 = "86changenick";


	/**
	 * Public and mutable. The String-only constructor overwrites its entries in place, and that
	 * change is seen by every later reader, including a helper built afterwards by the other
	 * constructor.
	 */
	public static final String productIds[] = { ProductsStore.item1,
			ProductsStore.item2, ProductsStore.item3,
			ProductsStore.item4, ProductsStore.item5,
			ProductsStore.item6, ProductsStore.item7,
			ProductsStore.item8, ProductsStore.item9,
			ProductsStore.item10, ProductsStore.item11,
            ProductsStore.item12
			};

    /**
     * Sets only the key and the rewritten identifiers; unlike the other constructor, it neither
     * sets a context nor calls initHelper.
     */
    public ProductsStore(String key, Mafia game) {
        ProductsStore.Store = new IAPHelper(game);
        ProductsStore.Store
                .setIAPHelperPublicKey(key);
        // Replacing entries index by index keeps the array at twelve elements.
        ProductsStore.productIds[0] = "100goldUS";
        ProductsStore.productIds[1] = "250moneyUS";
        ProductsStore.productIds[2] = "400moneyUS";
        ProductsStore.productIds[3] = "600moneyUS";
        ProductsStore.productIds[4] = "1000moneyUS";
        ProductsStore.productIds[5] = "1350moneyUS";
        ProductsStore.productIds[6] = "77masterUS";
        ProductsStore.productIds[7] = "78catchestUS";
        ProductsStore.productIds[8] = "79catchestfiveUS";
        ProductsStore.productIds[9] = "80catchesttenUS";
        ProductsStore.productIds[10] = "85colornickUS";
        ProductsStore.productIds[11] = "86changenickUS";
        ProductsStore.Store
                .setProductIdentifiers(ProductsStore.productIds);
    }

    /**
     * Returns null while no helper exists.
     */
    public String getIAPHelperPublicKey() {
        if (ProductsStore.Store == null)
            return null;
        return ProductsStore.Store.getIAPHelperPublicKey();
    }

    public int getNumberOfProducts() {
        return this.products.size();
    }

    public ProductDetails getProductAt(int index) {

        // Only the upper bound is checked. With 3 products, index 3 returns null, while a negative
        // index reaches ArrayList.get and throws IndexOutOfBoundsException.
        if (index < this.products.size()) {
            return this.products.get(index);
        }

        return null;
    }

    public boolean handleActivityResult(int requestCode, int resultCode,
                                        Object data) {
        if (ProductsStore.Store != null)
            ProductsStore.Store
                    .handleActivityResult(requestCode, resultCode, data);
        // The helper's answer is discarded, so this method returns false in every case.
        return false;
    }

    public boolean isProductPurchased(String productId) {
        // Returns false while no helper exists.
        if (ProductsStore.Store == null)
            return false;
        return ProductsStore.Store.isProductPurchased(productId);
    }

    public void purchaseProduct(ProductDetails details,
                                final ProductsStore.RequestPurchaseProductsHandler handler, String arg) {
        Gdx.app.log("purchaseProduct", "" + ProductsStore.Store);
        // With no helper the call is skipped and handler is never invoked.
        if (ProductsStore.Store != null) {
            // The six fields are copied in the same order into a CommonProductDetails, and arg is
            // passed through as the trailing String.
            ProductsStore.Store
                    .purchaseProduct(
                            new CommonProductDetails(
                                    details.getItemType(),
                                    details.getProductID(),
                                    details.getType(),
                                    details.getPrice(),
                                    details.getTitle(),
                                    details.getDescription()),
                            new IAPHelperInterface.RequestPurchaseProductsHandler() {

                                // Adapts the helper's callback type to this class's handler,
                                // forwarding all four values unchanged.
                                @Override
                                public void callback(boolean success,
                                                     String productIdentifier, String state,
                                                     String storeIdentifier) {
                                    Gdx.app.log("purchaseDone!", "");
                                    handler.callback(success,
                                            productIdentifier, state,
                                            storeIdentifier);

                                }

                            }, arg);
        }
    }

    public void requestProductsWithCompletionHandler(
            final RequestProductsCompletionHandler handler) {
        if (ProductsStore.Store != null) {
            ProductsStore.Store
                    .requestProductsWithCompletionHandler(new IAPHelperInterface.RequestProductsCompletionHandler() {

                        @Override
                        public void callback(boolean success,
                                             CommonProductDetails[] xproducts) {
                            // Cleared on every callback, whatever success is, so the list holds
                            // only the entries of this response.
                            ProductsStore.this.products.clear();
                            for (int i = 0; i < xproducts.length; i++) {
                                Gdx.app.log("Loop ", "Done!!!");
                                // Null entries are skipped, which shifts indexes. For example, a
                                // 12-element array with 2 nulls gives 10 products at indexes 0 to
                                // 9.
                                if (xproducts[i] != null) {
                                    ProductsStore.this.products
                                            .add(new ProductDetails(
                                                    xproducts[i]
                                                            .getItemType(),
                                                    xproducts[i]
                                                            .getProductID(),
                                                    xproducts[i].getType(),
                                                    xproducts[i]
                                                            .getPrice(),
                                                    xproducts[i]
                                                            .getTitle(),
                                                    xproducts[i]
                                                            .getDescription()));
                                }
                            }
                            Gdx.app.log("products",
                                    ""
                                            + ProductsStore.this.products
                                            .size());
                            Gdx.app.log("Status", "" + success);
                            // Runs after the list is rebuilt, so the handler can already read
                            // getNumberOfProducts and getProductAt; the "w" strings carry no
                            // product data.
                            handler.callback(success, "w", "w", "w");

                        }

                    });
        }
    }

    public void restoreCompletedTransactions() {
        // Does nothing while no helper exists.
        if (ProductsStore.Store != null)
            ProductsStore.Store.restoreCompletedTransactions();
    }
}
