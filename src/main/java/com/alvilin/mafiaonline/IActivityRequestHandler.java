/*
 * Declares what the shared game code asks of its host platform, such as Firebase event logging, a
 * timer tied to a Connection, toasts, store purchases through magazin and getStore, and an update
 * URL.
 */
package com.alvilin.mafiaonline;

import com.alvilin.mafiaonline.Purchase.ProductsStore;

public interface IActivityRequestHandler {
    void LogEventFirebase(String btn_press);
    boolean IsMadLoaded(Mafia myGame);
    void mad(Mafia myGame);
    void timer(Connection connect);
    void checkLVL();

    void discon(Connection connect);
    void stopTimer();
    String check();

    void toast(String s);
    boolean getLVL();
    boolean getColorText();
    void magazin(int i, Connection connect, Mafia myGame, String mPayload);
    ProductsStore getStore();

    void urlForUpdate();
}
