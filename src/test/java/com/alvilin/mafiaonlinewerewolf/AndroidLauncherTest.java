package com.alvilin.mafiaonlinewerewolf;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.widget.TextView;

import com.alvilin.billingstandin.BillingService;
import com.alvilin.billingstandin.PurchaseActivity;
import com.alvilin.mafiaonline.Connection;
import com.alvilin.mafiaonline.ConnectionTest;
import com.alvilin.mafiaonline.MainMenuScreen;
import com.alvilin.mafiaonline.Mafia;
import com.alvilin.mafiaonline.Purchase.LocalPurchaseControle;
import com.alvilin.mafiaonline.Purchase.ProductsStore;
import com.alvilin.mafiaonline.RoomsScreen;
import com.alvilin.mafiaserver.GameServer;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.BaseDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import io.socket.client.Manager;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;
import sun.misc.Unsafe;

@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {
    static final String[] SHOP_ACTORS = {"money100", "money250", "money400", "money600", "money1000", "money1350",
            "imgMagazColorNick", "imgMagazChangeNick", "imgCatChest", "imgCatChestFive", "imgCatChestTen", "gameMaster"};

    /** The lobby's shop and video parts; its constructor needs the game's GL, which Robolectric lacks. */
    static class Rooms extends RoomsScreen {
        int rewards, videoOffers;

        Rooms() {
            super(null);
        }

        @Override
        public void Reward() {
            rewards++;
        }

        @Override
        public void AcceptRewardVideo() {
            videoOffers++;
        }
    }

    AndroidLauncher launcher;
    Rooms rooms;
    Connection con;
    final List<Object[]> sent = new ArrayList<>();

    @Before
    public void launch() throws Exception {
        launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        Field f = Unsafe.class.getDeclaredField("theUnsafe");
        f.setAccessible(true);
        rooms = (Rooms) ((Unsafe) f.get(null)).allocateInstance(Rooms.class);
        rooms.skin = new Skin();
        rooms.skin.add("cursor", new BaseDrawable(), Drawable.class);
        rooms.waitMagazin = new Image();
        for (String name : SHOP_ACTORS)
            RoomsScreen.class.getField(name).set(rooms, new Actor());
        launcher.game.rooms = rooms;
        con = new Connection(true, launcher.game);
        con.socket = new Socket(new Manager(), "/") {
            @Override
            public Emitter emit(String event, Object... args) {
                sent.add(new Object[]{event, args[0]});
                return this;
            }

            @Override
            public Socket disconnect() {
                sent.add(new Object[]{"disconnect", null});
                return this;
            }
        };
        MainMenuScreen.Connect_Class = con;
    }

    /** The store's purchase screen answers the launcher's buy request. */
    void storeAnswers() {
        ShadowActivity.IntentForResult buy = shadowOf(launcher).getNextStartedActivityForResult();
        ShadowActivity screen = shadowOf(Robolectric.buildActivity(PurchaseActivity.class, buy.intent).create().get());
        shadowOf(launcher).receiveResult(buy.intent, screen.getResultCode(), screen.getResultIntent());
    }

    boolean shopEnabled() throws Exception {
        for (String name : SHOP_ACTORS)
            if (!((Actor) RoomsScreen.class.getField(name).get(rooms)).isTouchable())
                return false;
        return true;
    }

    @Test
    public void onCreateReadsVersionMakesGameStartsAdsAndChecks() {
        assertEquals("1.0", launcher.versionName);
        assertEquals(1, launcher.versionCode);
        assertEquals("1.0", Mafia.vName);
        assertSame(launcher, Gdx.app);
        assertTrue(Gdx.files.internal("uiskin.json").exists());   // the Android assets folder
        assertTrue(MobileAdsLoaded());
        assertFalse(launcher.LVL);       // the licence stand-in refused
        assertTrue(launcher.getLVL());   // the code's own answer, as written
        assertFalse(launcher.getColorText());
        assertNotNull(launcher.mFirebaseAnalytics);
    }

    boolean MobileAdsLoaded() {
        return com.google.android.gms.ads.MobileAds.getRewardedVideoAdInstance(launcher).isLoaded();
    }

    @Test
    public void restoreSendsOwnedProducts() throws Exception {
        String token = BillingService.markPaid("1000money");
        launcher.magazin(-1, con, launcher.game, null);
        BillingService.consume(token);
        assertEquals(1, sent.size());
        assertEquals("Purchase", sent.get(0)[0]);
        assertEquals(RoomsScreen.Name, ((JSONObject) sent.get(0)[1]).getString("name"));
        assertEquals(1000, ((JSONObject) sent.get(0)[1]).getInt("money"));
    }

    @Test
    public void storeOpensAndReopens() throws Exception {
        launcher.magazin(0, con, launcher.game, null);
        assertEquals(ProductsStore.productIds.length, launcher.store.getNumberOfProducts());
        for (int i = 0; i < ProductsStore.productIds.length; i++)
            assertEquals(ProductsStore.productIds[i], launcher.store.getProductAt(i).getProductID());
        assertTrue(shopEnabled());
        assertFalse(rooms.waitMagazin.hasActions());
        assertNull(rooms.waitMagazin.getDrawable());
        ProductsStore first = launcher.store;
        launcher.magazin(1, con, launcher.game, null);
        assertNotSame(first, launcher.store);
        assertEquals(12, launcher.store.getNumberOfProducts());
    }

    @Test
    public void unpaidBuyGivesTheButtonsBack() {
        launcher.magazin(0, con, launcher.game, null);
        rooms.money250.setTouchable(Touchable.disabled);
        rooms.gameMaster.setTouchable(Touchable.disabled);
        launcher.magazin(250, con, launcher.game, null);
        storeAnswers();
        assertTrue(rooms.money250.isTouchable());
        assertTrue(rooms.gameMaster.isTouchable());
        assertTrue(sent.isEmpty());
    }

    @Test
    public void paidBuyIsCreditedByTheServerAndConsumed() throws Exception {
        GameServer server = new GameServer(ConnectionTest.freePort());
        server.io.start();
        try {
            System.setProperty("mafia.server", "http://127.0.0.1:" + server.io.getConfiguration().getPort());
            server.addAccount("buyer", "pw", "", 0, 0);
            RoomsScreen.Name = "buyer";
            Connection online = new Connection(true, launcher.game);
            BlockingQueue<Object> answers = new LinkedBlockingQueue<>();
            online.socket.on("Account", args -> answers.add(args[0]));
            online.socket.connect();
            launcher.magazin(0, online, launcher.game, null);
            String token = BillingService.markPaid("400money");
            launcher.magazin(400, online, launcher.game, null);
            storeAnswers();
            assertEquals(500, ((JSONObject) answers.poll(10, TimeUnit.SECONDS)).getInt("XYZ"));
            assertTrue(server.lobby.tokens.contains(token));
            launcher.magazin(1, online, launcher.game, "400money");
            assertNull(BillingService.purchaseToken("400money"));
            online.socket.disconnect();
        } finally {
            System.clearProperty("mafia.server");
            server.io.stop();
        }
    }

    @Test
    public void onActivityResultReachesTheStore() {
        launcher.magazin(0, con, launcher.game, null);
        rooms.gameMaster.setTouchable(Touchable.disabled);
        launcher.magazin(600, con, launcher.game, null);
        int requestCode = shadowOf(launcher).getNextStartedActivityForResult().requestCode;
        launcher.onActivityResult(requestCode, Activity.RESULT_CANCELED, null);
        assertTrue(rooms.gameMaster.isTouchable());
    }

    @Test
    public void localPurchaseFilesSavedCheckedAccepted() throws Exception {
        LocalPurchaseControle control = new LocalPurchaseControle(launcher.game);
        control.savePurchase("money250", 250);
        assertEquals("250", Gdx.files.local("money250.txt").readString());
        control.checkPurchase("money250");
        assertEquals("Purchase", sent.get(0)[0]);
        assertEquals(250, ((JSONObject) sent.get(0)[1]).getInt("money"));
        control.acceptPurchase("money250", 250, true);
        assertEquals("PurchaseFileDelete", sent.get(1)[0]);
        assertFalse(Gdx.files.local("money250.txt").exists());
    }

    @Test
    public void rewardedVideoIsOfferedShownAndRewarded() {
        launcher.IsMadLoaded(launcher.game);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, rooms.videoOffers);
        launcher.mad(launcher.game);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, rooms.rewards);
        assertTrue(MobileAdsLoaded());
    }

    @Test
    public void toastShowsItsText() {
        launcher.toast("Нет связи");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Нет связи", ShadowToast.getTextOfLatestToast());
        TextView message = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals(Color.RED, message.getCurrentTextColor());
    }

    @Test
    public void logEventFirebaseRecordsTheEvent() {
        launcher.LogEventFirebase(Mafia.FAST_GAME_WIN);
        assertTrue(FirebaseAnalytics.getInstance(launcher).events.contains(Mafia.FAST_GAME_WIN));
    }

    @Test
    public void timerDisconnectsAfterAMinuteUnlessBuyingOrWatching() {
        long now = System.currentTimeMillis();
        launcher.timer(con);
        assertEquals(now + 60000, launcher.t.scheduledExecutionTime(), 2000);
        launcher.t.run();
        assertEquals("disconnect", sent.get(0)[0]);
        launcher.stopTimer();
        assertFalse(launcher.t.cancel());   // already cancelled

        launcher.Buy = true;
        launcher.Timer_train = null;
        launcher.timer(con);
        assertNull(launcher.Timer_train);
        launcher.stopTimer();
        assertFalse(launcher.Buy);
    }

    @Test
    public void disconDisconnects() {
        launcher.discon(con);
        assertEquals("disconnect", sent.get(0)[0]);
    }

    @Test
    public void urlForUpdateOpensTheStorePage() {
        launcher.urlForUpdate();
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.alvilin.mafiaonline", intent.getDataString());
    }
}
