/*
 * Android activity that starts the libGDX game Mafia and answers its platform requests: the game
 * calls back through IActivityRequestHandler to open the in-app store, buy coin packs, show
 * rewarded video ads, schedule an idle disconnect, log analytics events and show toasts. onCreate
 * reads the version, builds the game, then sets up ads, the license checker and the text colour
 * flag. Purchases go through the ProductsStore kept in store; magazin creates it, loads products,
 * and sends each new or already owned purchase to the server as a "Purchase" socket event. The Buy
 * and RewardVideo flags are shared by timer and stopTimer, so no idle disconnect is scheduled
 * while a purchase or ad is under way.
 */
package com.alvilin.mafiaonlinewerewolf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.applovin.sdk.AppLovinSdk;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.StrictPolicy;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.alvilin.mafiaonline.Connection;
import com.alvilin.mafiaonline.IActivityRequestHandler;
import com.alvilin.mafiaonline.Mafia;
import com.alvilin.mafiaonline.MainMenuScreen;
import com.alvilin.mafiaonline.Purchase.ProductDetails;
import com.alvilin.mafiaonline.Purchase.ProductsStore;
import com.alvilin.mafiaonline.RoomsScreen;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class AndroidLauncher extends AndroidApplication implements
        IActivityRequestHandler, RewardedVideoAdListener {
    /**
     * Timer for the idle disconnect; each timer() call replaces it with a new one.
     */
    Timer Timer_train;
    final AndroidLauncher context = this;
    TimerTask disconnectTask;
    /**
     * Set when a purchase starts (co >= 100). While this or RewardVideo is true, timer() schedules
     * nothing and the next stopTimer() clears both flags instead of cancelling.
     */
    boolean Buy = false;
    boolean RewardVideo = false;
    boolean madReady = false;
    Mafia game;
    String versionName = "empty";
    int versionCode = 0;
    LicenseChecker mChecker;
    /**
     * Set to true by displayResult when the license check allows access.
     */
    boolean LVL = false;
    FirebaseAnalytics mFirebaseAnalytics;
    MyLicenseCheckerCallback myLicenseCheckerCallback;
    public ProductsStore store;
    ProductDetails product;
    /**
     * True when ColorText.setColor returns 0; returned by getColorText.
     */
    boolean BlackColor = false;
    private RewardedVideoAd mAd;
    /**
     * Message code that shows the rewarded ad; code 2 in the handler is the "is the ad ready"
     * request from IsMadLoaded.
     */
    private final int SHOW_ADS = 1;
    String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    /**
     * Created while the activity is constructed, so messages from mad and IsMadLoaded and the
     * toast runnables run on that thread's looper, where the ad calls are made.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_ADS:
                    mAd.show();
                    break;
                // If the ad is ready, the rooms screen is told to accept it; otherwise a new load
                // is requested and the game gets no answer for this request.
                case 2:
                    if (mAd.isLoaded()) {
                        game.rooms.AcceptRewardVideo();
                    } else {
                        mAd.loadAd(AD_UNIT_ID, new AdRequest.Builder().build());
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On failure the defaults "empty" and 0 stay and are passed to the game.
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(
                    getPackageName(), 0);
            versionName = pInfo.versionName;
            versionCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.useWakelock = true;
        config.useAccelerometer = false;
        config.useCompass = false;
        // The game gets the version and this activity as its request handler before initialize
        // starts it.
        game = new Mafia(versionCode, versionName, this);
        initialize(game, config);
        AppLovinSdk.initializeSdk(context);
        MobileAds.initialize(getApplicationContext(),
                "ca-app-pub-0000000000000000~0000000000");
        // The listener is set before the first load so load and reward events reach this activity.
        mAd = MobileAds.getRewardedVideoAdInstance(this);
        mAd.setRewardedVideoAdListener(this);
        mAd.loadAd(AD_UNIT_ID, new AdRequest.Builder().build());
        myLicenseCheckerCallback = new MyLicenseCheckerCallback();
        // StrictPolicy plus the magaz resource string, which ProductsStore also receives; the
        // result comes back later on MyLicenseCheckerCallback.
        mChecker = new LicenseChecker(
                this,
                new StrictPolicy(),
                getResources()
                        .getString(R.string.magaz));
        mChecker.checkAccess(myLicenseCheckerCallback);
        ColorText cl = ColorText.getInstanse();
        // setColor is static; 0 means one of the app's signing certificates matched ColorText's
        // stored value.
        int color = cl.setColor(this);
        if (color == 0) {
            BlackColor = true;
        } else {
            BlackColor = false;
        }
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

    }

    /**
     * co selects the action: -1 restores owned purchases, 0 opens the store and loads products if
     * needed, 1 forces a reload, and 100 or more buys the pack with that coin amount. consume
     * names a product to consume once products have loaded. The branches are separate ifs, but -1
     * matches none of the later tests.
     */
    @Override
    public void magazin(int co, final Connection con, final Mafia mafia,
                        final String consume) {
        // A fresh store is built on each -1 call; after loading, every product already purchased
        // is reported to the server with its coin count from convetPurchaseStringToInt.
        if (co == -1) {
            store = new ProductsStore(this, getResources()
                    .getString(R.string.magaz), mafia);

            try {
                store.requestProductsWithCompletionHandler(new ProductsStore.RequestProductsCompletionHandler() {

                    @Override
                    public void callback(boolean success, String productIntent,
                                         String signatureData, String signature) {
                        Gdx.app.log("log", "status = " + success);
                        if (success) {
                            Gdx.app.log("log", "status 1");
                            for (int i = 0; i < store.getNumberOfProducts(); i++) {
                                Gdx.app.log(
                                        "log",
                                        "store.getProductAt " + i + " = "
                                                + store.getProductAt(i)
                                                .getProductID());
                                if (store.isProductPurchased(store.getProductAt(
                                        i).getProductID())) {
                                    Gdx.app.log(
                                            "log",
                                            "store.getProductAt " + i
                                                    + " = "
                                                    + store.getProductAt(i)
                                                    .getProductID() + "ISPURCHASE");

                                    // If a put fails, the partly filled object is still emitted.
                                    JSONObject data = new JSONObject();
                                    int Count = MainMenuScreen.Connect_Class
                                            .convetPurchaseStringToInt(store.getProductAt(i)
                                                    .getProductID());

                                    try {
                                        data.put("name", RoomsScreen.Name);
                                        data.put("money", Count);
                                        data.put("token", signatureData);
                                        data.put("productId", store.getProductAt(i).getProductID());
                                        data.put("sku", signature);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    Gdx.app.log("log", "status 3");
                                    con.socket.emit("Purchase", data);
                                    Gdx.app.log("log", "status 4");
                                }
                            }
                        }
                    }
                });
            } catch (IllegalStateException e) {

                // The exception is only logged; nothing is reported to the game.
                Gdx.app.log("IllegalStateException", "IllegalStateException = "
                        + e);
            }
        }
        // getLVL returns a constant true, so these branches always run.
        if (getLVL() == true) {
            if (co == 0) {
                // First opening: the waitMagazin spinner turns 360 degrees per second forever and
                // the purchase buttons stay disabled until products load.
                if (store == null) {
                    mafia.rooms.waitMagazin.setDrawable(mafia.rooms.skin,
                            "cursor");
                    mafia.rooms.waitMagazin.setOrigin(16, 16);
                    mafia.rooms.waitMagazin.addAction(Actions.forever(Actions
                            .rotateBy(360, 1)));
                    setTouchablePurchase(Touchable.disabled);
                    store = new ProductsStore(this, getResources().getString(
                            R.string.magaz), mafia);
                    store.requestProductsWithCompletionHandler(new ProductsStore.RequestProductsCompletionHandler() {

                        @Override
                        public void callback(boolean success, String productIntent,
                                             String signatureData, String signature) {
                            Gdx.app.log("log", "status = " + success);
                            if (success) {
                                Gdx.app.log("log", "status 1");
                                // Buttons come back only on success; on failure they stay disabled
                                // and the spinner keeps turning.
                                setTouchablePurchase(Touchable.enabled);
                                if (mafia.rooms.waitMagazin.hasActions()
                                        && mafia.rooms.waitMagazin != null) {
                                    // Removes the first action, which is the forever rotation
                                    // added above, and clears the spinner image.
                                    mafia.rooms.waitMagazin
                                            .removeAction(mafia.rooms.waitMagazin
                                                    .getActions().get(0));
                                    mafia.rooms.waitMagazin.setDrawable(null);
                                }
                                // Consumption waits until the product list has loaded.
                                if (consume != null) {
                                    Gdx.app.log("log", "status 2");
                                    store.Consume(consume);
                                    Gdx.app.log("log", "status 3");
                                }
                            }
                        }
                    });
                } else {
                    // Store already loaded: just re-enable the buttons.
                    setTouchablePurchase(Touchable.enabled);
                }
            }
            if (co == 1) {
                // Dropping the store makes the recursive call with 0 build and load a new one,
                // then consume if given.
                store = null;
                magazin(0, con, mafia, consume);

            }
            if (co >= 100) {
                // Set before buying so timer() leaves the connection alone during the purchase
                // flow.
                Buy = true;

                // Maps the coin amount to a product index, e.g. co 400 gives getProductAt(2). A
                // value not listed leaves product as the field's previous value.
                switch (co) {
                    case 100:
                        product = store.getProductAt(0);
                        break;
                    case 250:
                        product = store.getProductAt(1);
                        break;
                    case 400:
                        product = store.getProductAt(2);
                        break;
                    case 600:
                        product = store.getProductAt(3);
                        break;
                    case 1000:
                        product = store.getProductAt(4);
                        break;
                    case 1350:
                        product = store.getProductAt(5);
                        break;
                    case 777:
                        product = store.getProductAt(6);
                        break;
                    case 888:
                        product = store.getProductAt(7);
                        break;
                    case 889:
                        product = store.getProductAt(8);
                        break;
                    case 898:
                        product = store.getProductAt(9);
                        break;
                    case 900:
                        product = store.getProductAt(10);
                        break;
                    case 901:
                        product = store.getProductAt(11);
                }

                try {
                    if (product != null) {
                        // The last argument is 130 random bits written in base 32, at most 26
                        // characters.
                        SecureRandom random = new SecureRandom();
                        store.purchaseProduct(product, new ProductsStore.RequestPurchaseProductsHandler() {

                                    @Override
                                    public void callback(boolean success, String productIntent,
                                                         String signatureData, String signature) {
                                        // Buttons are re-enabled whatever the outcome.
                                        setTouchablePurchase(Touchable.enabled);

                                        Gdx.app.log("Status of purchse", "" + success);
                                        if (success) {
                                            JSONObject data = new JSONObject();
                                            try {
                                                data.put("name", RoomsScreen.Name);
                                                // money is co itself, e.g. 250 for the 250-coin
                                                // pack.
                                                data.put("money", co);
                                                data.put("token", signatureData);
                                                data.put("productId", productIntent);
                                                data.put("sku", signature);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                            // kept until the server confirms it (PurchaseOK)
                                            mafia.rooms.purchase.savePurchase("" + co, co);
                                            con.socket.emit("Purchase", data);
                                        } else {
                                            // On failure gameMaster is made touchable again.
                                            mafia.rooms.gameMaster.setTouchable(Touchable.enabled);
                                        }

                                    }
                                }, new BigInteger(130, random).toString(32)
                        );

                    }

                } catch (IllegalStateException e) {
                    Gdx.app.log("Expection", "" + e);
                }

            }

        }
    }

    /**
     * Schedules one socket disconnect 60000 ms (60 s) later unless a purchase or ad is in
     * progress. Each call overwrites the previous timer and task, so stopTimer can cancel only the
     * latest.
     */
    @Override
    public void timer(final Connection con) {
        if (!Buy && !RewardVideo) {

            Timer_train = new Timer();
            disconnectTask = new TimerTask() {

                @Override
                public void run() {

                    if (con != null) {
                        con.socket.disconnect();
                    }
                }
            };
            Timer_train.schedule(disconnectTask, 60000);
        }
    }

    /**
     * RewardVideo is set first so timer() skips the idle disconnect while the ad plays; the ad is
     * shown through the handler.
     */
    @Override
    public void mad(Mafia game) {
        this.game = game;
        RewardVideo = true;
        handler.sendEmptyMessage(SHOW_ADS);
    }

    /**
     * Returns true at once; the real answer arrives later through AcceptRewardVideo from handler
     * case 2.
     */
    @Override
    public boolean IsMadLoaded(Mafia game) {
        this.game = game;
        handler.sendEmptyMessage(2);
        return true;
    }

    @Override
    public void discon(Connection con) {
        con.socket.disconnect();

    }

    /**
     * With neither flag set, cancels the latest timer; if timer() never ran, the
     * NullPointerException is caught. With a flag set, both flags are cleared and no timer is
     * cancelled.
     */
    @Override
    public void stopTimer() {
        if (!Buy && !RewardVideo) {
            try {
                Timer_train.cancel();
                disconnectTask.cancel();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        } else {
            RewardVideo = false;
            Buy = false;
        }

    }

    /**
     * Results go to the store first and reach super only when a store exists and does not handle
     * them; with no store nothing is forwarded.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        Gdx.app.log("onActivityResult", "resultCode" + resultCode);

        if (store != null) {
            if (!(store.handleActivityResult(requestCode, resultCode, intent))) {
                super.onActivityResult(requestCode, resultCode, intent);

            }
        }
    }

    @Override
    public void toast(final String text) {
        // Posted to the handler so the toast is built on its thread; the text is red and centred.
        handler.post(new Runnable() {

            public void run() {
                Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);

                TextView v = toast.getView().findViewById(android.R.id.message);
                v.setTextColor(Color.RED);

                toast.show();
            }
        });

    }

    @Override
    public String check() {
        new MySigCheck();
        // MySigCheck returns "Y" in every case, so check does too.
        return MySigCheck.MySigCheck(this);

    }

    @Override
    public void checkLVL() {
        mChecker.checkAccess(myLicenseCheckerCallback);

    }

    @Override
    public boolean getLVL() {
        return true;
    }

    private void displayResult() {
        LVL = true;
    }

    /**
     * allow records access through displayResult; dontAllow and applicationError change nothing.
     * Each returns early when the activity is finishing.
     */
    private class MyLicenseCheckerCallback implements LicenseCheckerCallback {

        public void allow(int policyReason) {
            if (isFinishing()) {
                // Activity is finishing
                return;
            }
            // Should allow user access.
            displayResult();
        }

        @Override
        public void dontAllow(int policyReason) {
            if (isFinishing()) {
                // Activity is finishing
                return;
            }

        }

        public void applicationError(int errorCode) {
        }
    }

    /**
     * NameNotFoundException means the package is not installed and gives false; any other outcome
     * gives true.
     */
    public boolean packageExists(String targetPackage, PackageManager pm) {
        boolean App_installed = true;

        try {
            pm.getPackageInfo(targetPackage,
                    PackageManager.GET_ACTIVITIES);

        } catch (PackageManager.NameNotFoundException e) {
            // The package does not exist, app is not installed
            App_installed = false;
        }
        return App_installed; // Return whether the package was found or not
    }

    @Override
    public boolean getColorText() {
        return BlackColor;
    }

    @Override
    public void urlForUpdate() {
        Gdx.net.openURI("https://play.google.com/store/apps/details?id=com.alvilin.mafiaonline");
    }

    @Override
    public void onDestroy() {
        // Releases the ad instance and license checker created in onCreate.
        super.onDestroy();
        mAd.destroy(this);
        mChecker.onDestroy();
    }

    @Override
    public void LogEventFirebase(String log) {
        mFirebaseAnalytics.logEvent(log, null);

    }

    @Override
    public void onRewardedVideoAdLoaded() {
        Gdx.app.log("onRewardedVideoAdLoaded", "");

    }

    @Override
    public void onRewardedVideoAdOpened() {
    }

    @Override
    public void onRewardedVideoStarted() {
    }


    @Override
    public void onRewardedVideoAdClosed() {
        // Preloads the next ad so a later IsMadLoaded finds it ready.
        if (!mAd.isLoaded()) {
            mAd.loadAd(AD_UNIT_ID, new AdRequest.Builder().build());
        }
    }

    @Override
    public void onRewarded(RewardItem item) {
        // game was last set by mad or IsMadLoaded, or by onCreate.
        game.rooms.Reward();
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        // Logs the ad error code.
        Gdx.app.log("onRewardedVideoAdLoaded", "Erroor = " + i);
    }

    @Override
    public ProductsStore getStore() {
        return store;
    }

    /**
     * Toggles the six coin buttons and five other store images together; game.rooms must already
     * be built.
     */
    public void setTouchablePurchase(Touchable visible) {
        game.rooms.money100.setTouchable(visible);
        game.rooms.money250.setTouchable(visible);
        game.rooms.money400.setTouchable(visible);
        game.rooms.money600.setTouchable(visible);
        game.rooms.money1000.setTouchable(visible);
        game.rooms.money1350.setTouchable(visible);

        game.rooms.imgMagazColorNick.setTouchable(visible);
        game.rooms.imgMagazChangeNick.setTouchable(visible);
        game.rooms.imgCatChest.setTouchable(visible);
        game.rooms.imgCatChestFive.setTouchable(visible);
        game.rooms.imgCatChestTen.setTouchable(visible);
    }
}
