/*
 * Starts a quick game as the local player "[Я]". It plays the button sound, sets the name and role
 * 2, then configures socket events and connects through MainMenuScreen's shared Connection,
 * creating that Connection first if none exists.
 */
package com.alvilin.mafiaonline.First;

import com.alvilin.mafiaonline.Connection;
import com.alvilin.mafiaonline.Mafia;
import com.alvilin.mafiaonline.MainMenuScreen;
import com.alvilin.mafiaonline.MyGame;
import com.alvilin.mafiaonline.RoomsScreen;

public class FastStart {
    private Mafia game;
    public final String FirstStartName = "[Я]";

    public FastStart(Mafia game){
        this.game = game;

        // Звук
        MyGame.buttonSound.play();
        RoomsScreen.Name = FirstStartName;

        game.rooms.Role = 2;

        if (MainMenuScreen.Connect_Class!=null){
            // A reused connection is disconnected and all its listeners are removed first, so the
            // events configured next are not registered alongside the old ones.
            MainMenuScreen.Connect_Class.socket.disconnect();
            MainMenuScreen.Connect_Class.socket.off();
            MainMenuScreen.Connect_Class.cofigSocketEvents(FirstStartName,"777!!!","x",Mafia.vName,game);
            MainMenuScreen.Connect_Class.connectSocket(Mafia.menu.wait,game.game.skin,game);
        }else {
            MainMenuScreen.Connect_Class = new Connection(true,game);
            MainMenuScreen.Connect_Class.cofigSocketEvents(FirstStartName,"777!!!","x",Mafia.vName,game);
            MainMenuScreen.Connect_Class.connectSocket(Mafia.menu.wait,game.game.skin,game);
        }

    }

}
