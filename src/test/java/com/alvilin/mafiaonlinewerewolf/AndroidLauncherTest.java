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
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.BaseDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.json.JSONObject;
import org.junit.After;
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
import java.util.TimerTask;
import java.util.function.BooleanSupplier;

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

        @Override
        public void setAccount(JSONObject a) {
        }

        @Override
        public void show() {
        }

        @Override
        public void resize(int width, int height) {
        }
    }

    AndroidLauncher launcher;
    Rooms rooms;
    Connection con;
    GameServer server;
    final List<Object[]> sent = new ArrayList<>();

    @Before
    public void launch() throws Exception {
        launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        rooms = (Rooms) unsafe().allocateInstance(Rooms.class);
        rooms.purchase = new LocalPurchaseControle(launcher.game);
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

    static Unsafe unsafe() throws Exception {
        Field f = Unsafe.class.getDeclaredField("theUnsafe");
        f.setAccessible(true);
        return (Unsafe) f.get(null);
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

    /** Logs in through the game's own socket handlers; the menu's login field holds the name. */
    Connection login(String name) throws Exception {
        TextField field = (TextField) unsafe().allocateInstance(TextField.class);
        Field text = TextField.class.getDeclaredField("text");
        text.setAccessible(true);
        text.set(field, name);
        Mafia.menu = (MainMenuScreen) unsafe().allocateInstance(MainMenuScreen.class);
        Mafia.menu.login = field;
        Field password = MainMenuScreen.class.getDeclaredField("password");
        password.setAccessible(true);
        password.set(Mafia.menu, field);
        RoomsScreen.Name = name;
        launcher.game.setScreen(null);
        Connection online = new Connection(true, launcher.game);
        MainMenuScreen.Connect_Class = online;
        online.cofigSocketEvents(name, name, null, "1.0", launcher.game);
        online.socket.connect();
        until(() -> launcher.game.getScreen() == rooms);
        return online;
    }

    /** Runs what the socket handlers post to the render thread, which Robolectric doesn't draw, until done. */
    void until(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            Array<Runnable> posted = new Array<>();
            synchronized (launcher.getRunnables()) {
                posted.addAll(launcher.getRunnables());
                launcher.getRunnables().clear();
            }
            for (Runnable r : posted) r.run();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The server stand-in with the account "buyer"; stopped after the test. */
    void startServer() throws Exception {
        server = new GameServer(ConnectionTest.freePort());
        server.io.start();
        System.setProperty("mafia.server", "http://127.0.0.1:" + server.io.getConfiguration().getPort());
        server.addAccount("buyer", "buyer", "", 0, 0);
    }

    @After
    public void stopServer() {
        if (server == null) return;
        MainMenuScreen.Connect_Class.socket.disconnect();
        System.clearProperty("mafia.server");
        server.io.stop();
    }

    int coins() {
        return (int) server.accounts.get("buyer").get("XYZ");
    }

    boolean consumedAndAccepted() {
        return BillingService.purchaseToken("400money") == null && !Gdx.files.local("400.txt").exists();
    }

    @Test
    public void paidBuyIsCreditedOnceConsumedAndItsFileDropped() throws Exception {
        startServer();
        Connection online = login("buyer");
        int before = coins();
        for (int buy = 1; buy <= 2; buy++) {
            launcher.magazin(0, online, launcher.game, null);
            BillingService.markPaid("400money");
            launcher.magazin(400, online, launcher.game, null);
            storeAnswers();
            until(this::consumedAndAccepted);
            until(() -> server.lobby.credited.isEmpty());
            assertEquals(before + 400 * buy, coins());
        }
    }

    @Test
    public void aBuyWhoseConfirmationIsLostIsSentAgainAtTheNextLoginAndCreditedOnce() throws Exception {
        startServer();
        Connection online = login("buyer");
        int before = coins();
        launcher.magazin(0, online, launcher.game, null);
        BillingService.markPaid("400money");
        launcher.magazin(400, online, launcher.game, null);
        online.socket.disconnect();
        storeAnswers();
        Thread.sleep(500);
        assertEquals("400", Gdx.files.local("400.txt").readString());
        assertEquals(before, coins());
        login("buyer");
        until(this::consumedAndAccepted);
        until(() -> server.lobby.credited.isEmpty());
        assertEquals(before + 400, coins());
    }

    @Test
    public void aRestoreAfterLoginCreditsAnOwnedProductOnceAndConsumesIt() throws Exception {
        startServer();
        BillingService.markPaid("1000money");
        int before = coins();
        login("buyer");
        until(() -> BillingService.purchaseToken("1000money") == null);
        assertEquals(before + 1000, coins());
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
    public void inTheBackgroundAMinuteDisconnectsUnlessResumedOrBuyingOrWatching() {
        launcher.game.pause();
        launcher.game.resume();
        assertFalse(launcher.t.cancel());   // stopped before its minute
        long now = System.currentTimeMillis();
        launcher.game.pause();
        assertEquals(now + 60000, launcher.t.scheduledExecutionTime(), 2000);
        launcher.t.run();
        assertEquals("disconnect", sent.get(0)[0]);
        launcher.game.resume();

        launcher.mad(launcher.game);
        TimerTask stopped = launcher.t;
        launcher.game.pause();
        assertSame(stopped, launcher.t);    // no timer while the video shows
        launcher.game.resume();
        launcher.game.pause();
        assertNotSame(stopped, launcher.t);
        launcher.game.resume();
        assertFalse(launcher.t.cancel());
        assertEquals(1, sent.size());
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
