package com.alvilin.mafiaonline.First;

import io.socket.client.Manager;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

public class FirstServer extends Socket {
    private FirstGame firstgame;

    /**
     * Instantiates a new Socket.
     *
     * @param io           the manager.
     * @param nsp          the namespace.
     * @param firstgame    the game notified when "ReadyToStart" is emitted.
     */
    public FirstServer(Manager io, String nsp, FirstGame firstgame) {
        super(io, nsp);
        this.firstgame=firstgame;
    }

    /**
     * Only "ReadyToStart" triggers clickStart, and that happens before the event is sent. Every
     * event, including that one, still goes through the normal socket emit.
     */
    @Override
    public Emitter emit(final String event, Object... args) {

        if(event.equals("ReadyToStart"))
            firstgame.clickStart();

        return super.emit(event, args);
    }
}
