// Stand-in for the store's purchase screen: it answers at once from BillingService, RESULT_OK with the
// purchase token for a paid product, RESULT_CANCELED for an unpaid one.
package com.alvilin.billingstandin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PurchaseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String token = BillingService.purchaseToken(getIntent().getStringExtra(BillingService.EXTRA_PRODUCT_ID));
        if (token != null)
            setResult(RESULT_OK, new Intent().putExtra(BillingService.EXTRA_PURCHASE_TOKEN, token));
        else
            setResult(RESULT_CANCELED);
        finish();
    }
}
