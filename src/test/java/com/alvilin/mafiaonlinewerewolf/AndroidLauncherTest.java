/*
 * Robolectric tests that start the AndroidLauncher activity, give its libGDX graphics a GL that
 * draws nothing and a reported surface so the game's create() runs, and then drive the game from
 * the launcher's side: store purchases through the in-memory BillingService and PurchaseActivity,
 * login over socket.io to a local GameServer, rewarded videos, toasts, analytics and the
 * background disconnect timer. launch() installs a Connection whose socket records its emits into
 * sent as MainMenuScreen.Connect_Class. Tests that need the server call startServer before login.
 * stopServer acts only when a server was started. Asynchronous work is awaited with until(), which
 * idles the main looper and draws frames in turn.
 */
package com.alvilin.mafiaonlinewerewolf;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.Signature;
import android.graphics.Color;
import android.os.Looper;
import android.widget.TextView;

import com.alvilin.billingstandin.BillingService;
import com.alvilin.billingstandin.PurchaseActivity;
import com.alvilin.mafiaonline.Connection;
import com.alvilin.mafiaonline.ConnectionTest;
import com.alvilin.mafiaonline.GameHarness;
import com.alvilin.mafiaonline.LobbyTest;
import com.alvilin.mafiaonline.MainMenuScreen;
import com.alvilin.mafiaonline.Mafia;
import com.alvilin.mafiaonline.MyGame;
import com.alvilin.mafiaonline.Purchase.ProductsStore;
import com.alvilin.mafiaonline.RoomsScreen;
import com.alvilin.mafiaonline.WaitClassic;
import com.alvilin.mafiaserver.GameServer;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

import io.socket.client.Manager;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {
    /**
     * Public RoomsScreen field names, twelve of them, read by reflection in shopEnabled; the shop
     * counts as enabled only when every one of these actors is touchable.
     */
    static final String[] SHOP_ACTORS = {"money100", "money250", "money400", "money600", "money1000", "money1350",
            "imgMagazColorNick", "imgMagazChangeNick", "imgCatChest", "imgCatChestFive", "imgCatChestTen", "gameMaster"};

    AndroidLauncher launcher;
    Mafia game;
    RoomsScreen rooms;
    AndroidGraphics graphics;
    /** The device's GL ES 1 handle that a GL thread passes along; nothing draws with it. */
    final GL10 gl10 = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class},
            (p, m, a) -> null);
    /** A connection whose socket records what it sends, without a server. */
    Connection con;
    GameServer server;
    /**
     * Each entry is {event, first argument} from the overridden emit, or {"disconnect", null};
     * tests read entry 0's event to see what went out first.
     */
    final List<Object[]> sent = new ArrayList<>();

    /** The activity as Android starts it, then its GL surface as a device's GL thread reports it: create() runs. */
    @Before
    public void launch() {
        // Robolectric's media player plays every music file the game opens, as a device's would.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // setup() carries the activity through onCreate, onStart and onResume, so the launcher has
        // built its game before the fields below are read.
        launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        game = launcher.game;
        graphics = (AndroidGraphics) launcher.getGraphics();
        // Set before the surface is reported, so the GL calls made from create() onwards already
        // go to a GL that draws nothing.
        graphics.setGL20(GameHarness.glThatDrawsNothing());
        graphics.onSurfaceChanged(gl10, 800, 480);
        rooms = game.rooms;
        con = new Connection(true, game);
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
        // A static slot: login() returns whatever it holds once the rooms screen shows, and
        // stopServer disconnects whatever it holds then.
        MainMenuScreen.Connect_Class = con;
    }

    /** The store's purchase screen answers the launcher's buy request. */
    void storeAnswers() {
        // Takes the launcher's pending request, so each call answers exactly one buy made with
        // magazin.
        ShadowActivity.IntentForResult buy = shadowOf(launcher).getNextStartedActivityForResult();
        // Creating the purchase screen with the request's intent runs its onCreate, which sets
        // RESULT_OK with a token for a paid product and RESULT_CANCELED otherwise.
        ShadowActivity screen = shadowOf(Robolectric.buildActivity(PurchaseActivity.class, buy.intent).create().get());
        // Delivers that result to the launcher's onActivityResult under the request code of the
        // matching started intent.
        shadowOf(launcher).receiveResult(buy.intent, screen.getResultCode(), screen.getResultIntent());
    }

    boolean shopEnabled() throws Exception {
        // getField sees public fields only; the loop returns false at the first actor that is not
        // touchable.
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
        assertSame(Mafia.menu, game.getScreen());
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
        // As these tests use it, a first argument of 0 or 1 opens the store and an amount such as
        // 250, 400 or 600 buys that product.
        launcher.magazin(0, con, launcher.game, null);
        assertEquals(ProductsStore.productIds.length, launcher.store.getNumberOfProducts());
        for (int i = 0; i < ProductsStore.productIds.length; i++)
            assertEquals(ProductsStore.productIds[i], launcher.store.getProductAt(i).getProductID());
        assertTrue(shopEnabled());
        assertFalse(rooms.waitMagazin.hasActions());
        assertNull(rooms.waitMagazin.getDrawable());
        ProductsStore first = launcher.store;
        launcher.magazin(1, con, launcher.game, null);
        // Opening again builds a fresh ProductsStore instead of keeping the first.
        assertNotSame(first, launcher.store);
        assertEquals(12, launcher.store.getNumberOfProducts());
    }

    @Test
    public void unpaidBuyGivesTheButtonsBack() {
        launcher.magazin(0, con, launcher.game, null);
        // Both buttons are switched off first, so the assertions below show that the cancelled
        // answer turns them back on.
        rooms.money250.setTouchable(Touchable.disabled);
        rooms.gameMaster.setTouchable(Touchable.disabled);
        // No markPaid for this product, so the purchase screen answers RESULT_CANCELED and nothing
        // goes to the server.
        launcher.magazin(250, con, launcher.game, null);
        storeAnswers();
        assertTrue(rooms.money250.isTouchable());
        assertTrue(rooms.gameMaster.isTouchable());
        assertTrue(sent.isEmpty());
    }

    /** Logs in with the menu's Enter (the login is the password). */
    Connection login(String name) throws Exception {
        // An installed app is signed; Enter checks the signature (MySigCheck).
        shadowOf(launcher.getPackageManager()).getInternalMutablePackageInfo(launcher.getPackageName()).signatures =
                new Signature[]{new Signature("00")};
        game.setScreen(Mafia.menu);
        Mafia.menu.login.setText(name);
        // The password field is found among the login field's siblings by its password mode. It
        // gets the same text because startServer's account uses the login as its password.
        LobbyTest.find(Mafia.menu.login.getParent(), TextField.class, TextField::isPasswordMode).setText(name);
        LobbyTest.button(Mafia.menu.login.getParent(), Mafia.local.get("enter")).fire(new ChangeListener.ChangeEvent());
        // The rooms screen appears only after the server's LoginOK has been handled.
        until(() -> game.getScreen() == rooms);
        return MainMenuScreen.Connect_Class;
    }

    /** Runs the main looper's messages and draws frames, as the device's threads do, until done. */
    void until(BooleanSupplier done) throws Exception {
        // At most 200 rounds of a 50 ms sleep, so a condition gets roughly ten seconds plus the
        // work; the loop stops as soon as done holds.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            // idle() runs the messages posted to the UI thread, and onDrawFrame runs libGDX's
            // posted runnables and a render, the two ways the game's work reaches its screens.
            shadowOf(Looper.getMainLooper()).idle();
            graphics.onDrawFrame(gl10);
        }
        // Fails the test when the rounds run out first.
        assertTrue(done.getAsBoolean());
    }

    /** The server stand-in with the account "buyer"; stopped after the test. */
    void startServer() throws Exception {
        server = new GameServer(ConnectionTest.freePort());
        server.io.start();
        System.setProperty("mafia.server", "http://127.0.0.1:" + server.io.getConfiguration().getPort());
        // addAccount("buyer", "buyer", "", 0, 0) starts XYZ at 100 + 0 = 100 and MMRclassic at -1,
        // which gives the lobby's "100" below.
        server.addAccount("buyer", "buyer", "", 0, 0);
    }

    @After
    public void stopServer() {
        // Tests without a server keep launch()'s recording connection and need no cleanup.
        if (server == null) return;
        MainMenuScreen.Connect_Class.socket.disconnect();
        // Cleared so that a later test does not see this server's address.
        System.clearProperty("mafia.server");
        server.io.stop();
    }

    int coins() {
        // The server's coin count for the account, stored as an Integer by addAccount.
        return (int) server.accounts.get("buyer").get("XYZ");
    }

    boolean consumedAndAccepted() {
        // A buy is finished when the billing service holds no unconsumed token for 400money and
        // the local file 400.txt, which keeps an unconfirmed amount, is gone.
        return BillingService.purchaseToken("400money") == null && !Gdx.files.local("400.txt").exists();
    }

    /** Android's own org.json reads the account, the classic rooms and the room joined. */
    @Test
    public void aLoginShowsTheAccountInTheLobbyWhoseClassicRoomItJoins() throws Exception {
        startServer();
        Map<String, Object> account = server.accounts.get("buyer");
        // MMRclassic 0 is a classic ticket; joinServer refuses accounts whose value is below 0.
        account.put("Skins", List.of("CatMafia.png"));
        account.put("MMRclassic", 0);
        login("buyer");
        // The classic list comes in its own message after the account.
        until(() -> LobbyTest.button(rooms.stage.getRoot(), Mafia.local.get("enter")) != null);
        assertEquals("buyer", rooms.name.getText().toString());
        assertEquals("100", rooms.LabelMoney.getText().toString());
        assertEquals(List.of(MyGame.MafiaI, MyGame.CatMafiaI), rooms.skinMafia);
        TextButton join = LobbyTest.button(rooms.stage.getRoot(), Mafia.local.get("enter"));
        join.fire(new ChangeListener.ChangeEvent());
        // Only the buyer is seated at this point; the server adds bots only after botWait.
        until(() -> game.getScreen() == game.waitClassic && WaitClassic.numberPlayersInRoom == 1);
        assertNotNull(LobbyTest.find(game.waitClassic.PersonTable, Label.class, l -> l.getText().toString().contains("buyer")));
    }

    @Test
    public void paidBuyIsCreditedOnceConsumedAndItsFileDropped() throws Exception {
        startServer();
        Connection online = login("buyer");
        int before = coins();
        // Two rounds check that each buy is credited once: with 100 coins before, the totals are
        // 500 after the first and 900 after the second.
        for (int buy = 1; buy <= 2; buy++) {
            launcher.magazin(0, online, launcher.game, null);
            // Marked paid before the buy, so the purchase screen answers RESULT_OK with its token.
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
        // The socket closes before the store answers, so the confirmation cannot reach the server.
        online.socket.disconnect();
        storeAnswers();
        // A fixed half second without looper idling or frames, after which the amount must already
        // be saved and not yet credited.
        Thread.sleep(500);
        assertEquals("400", Gdx.files.local("400.txt").readString());
        assertEquals(before, coins());
        // The next login sends the saved amount again; the coins must then rise by exactly 400,
        // not 800.
        login("buyer");
        until(this::consumedAndAccepted);
        until(() -> server.lobby.credited.isEmpty());
        assertEquals(before + 400, coins());
    }

    @Test
    public void aRestoreAfterLoginCreditsAnOwnedProductOnceAndConsumesIt() throws Exception {
        startServer();
        // Paid before login and never bought through the launcher, so only the restore after login
        // can credit and consume it.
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
        // The buy's request code is answered directly with a cancel and no data, bypassing the
        // purchase screen.
        int requestCode = shadowOf(launcher).getNextStartedActivityForResult().requestCode;
        launcher.onActivityResult(requestCode, Activity.RESULT_CANCELED, null);
        assertTrue(rooms.gameMaster.isTouchable());
    }

    @Test
    public void rewardedVideoIsOfferedShownAndRewarded() throws Exception {
        startServer();
        login("buyer");
        int before = coins();
        LobbyTest.click(LobbyTest.button(rooms.stage.getRoot(), Mafia.local.get("reward")));
        String question = Mafia.local.get("reward") + " 10 ?";
        until(() -> LobbyTest.find(rooms.stage.getRoot(), Label.class, l -> l.getText().toString().equals(question)) != null);
        LobbyTest.agree(rooms.stage.getRoot()).fire(new ChangeListener.ChangeEvent());
        // Both the server's account and the client's rooms.XYZ must show the 10 coins.
        until(() -> coins() == before + 10 && rooms.XYZ == before + 10);
        // After the reward, a rewarded video is loaded again.
        assertTrue(MobileAdsLoaded());
    }

    @Test
    public void toastShowsItsText() {
        launcher.toast("Нет связи");
        // The toast is shown through the main looper, so its queued message has to run first.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Нет связи", ShadowToast.getTextOfLatestToast());
        TextView message = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        // The TextView comes from ShadowTextToast; toast() colours it red.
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
        // Resuming cancels the task, so a second cancel() returns false.
        launcher.game.resume();
        assertFalse(launcher.disconnectTask.cancel());   // stopped before its minute
        long now = System.currentTimeMillis();
        launcher.game.pause();
        // pause schedules the disconnect about 60000 ms later; a 2000 ms margin allows for the
        // test's own timing.
        assertEquals(now + 60000, launcher.disconnectTask.scheduledExecutionTime(), 2000);
        // Runs the task at once instead of waiting a minute; it disconnects through the recording
        // socket.
        launcher.disconnectTask.run();
        assertEquals("disconnect", sent.get(0)[0]);
        launcher.game.resume();

        launcher.mad(launcher.game);
        TimerTask stopped = launcher.disconnectTask;
        launcher.game.pause();
        // After mad, pause schedules no new task while the video shows; the next pause after a
        // resume does schedule one.
        assertSame(stopped, launcher.disconnectTask);    // no timer while the video shows
        launcher.game.resume();
        launcher.game.pause();
        assertNotSame(stopped, launcher.disconnectTask);
        launcher.game.resume();
        assertFalse(launcher.disconnectTask.cancel());
        // Only the disconnect from the direct run was recorded.
        assertEquals(1, sent.size());
    }

    @Test
    public void disconDisconnects() {
        // Disconnects the connection it is given, here the recording socket.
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
