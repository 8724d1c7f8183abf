/*
 * Holds one matchmaking slot as a name, an integer role and the image shown for it. An empty slot
 * shows a placeholder, and clicking it opens the friend window to invite someone. setSkin swaps in
 * a role texture picked by name, and clicking that image pops up the player's name for three
 * seconds.
 */
package com.alvilin.mafiaonline.WindowINRoomScreen.MatchMaking;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Timer;
import com.alvilin.mafiaonline.ChestReward.SkinTexture;
import com.alvilin.mafiaonline.Mafia;

public class Player {

    private String name;
    private Image skin;
    private Mafia game;
    private int role;

    public Player(Mafia game_) {
        name = "";
        skin = new Image(game_.game.skin, "NewPersonSlot");//основной скин картинка
        skin.addListener(new InviteListener(game_));
        role = 0;
        game = game_;
    }

    public String getName() {
        return name;
    }

    public int getRole() {
        return role;
    }

    public Image getSkin() {
        return skin;
    }

    public void resetPlayer() {
        name = "";
        // A new Image object replaces the old one, so callers that placed the earlier getSkin
        // result must fetch and place it again.
        skin = new Image(game.game.skin, "NewPersonSlot");//основной скин картинка
        skin.clearListeners();
        skin.addListener(new InviteListener(game));
        role = 0;
    }

    public void setName(String name_) {
        name = name_;
    }

    public void setRole(int role_) {
        role = role_;
    }

    public void setSkin(String skinName) {
        // Takes the first role texture whose name equals skinName. If none matches, the image and
        // its listener stay unchanged.
        for (SkinTexture s : game.game.arAllSkinRole) {
            if (s.getNameOfTexture().equals(skinName)) {
                skin = new Image(s);
                skin.clearListeners();
                skin.addListener(new NameListener(this, game));
                break;
            }
        }
    }

    public class InviteListener extends ClickListener {

        private Mafia game;

        public InviteListener(Mafia game_) {
            game = game_;
        }

        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            // Shows the rooms screen's friend window, then lets ClickListener track the press as
            // usual.
            game.rooms.WindowFriend(true);
            return super.touchDown(event, x, y, pointer, button);
        }
    }

    public class NameListener extends ClickListener {

        private Player player;
        private Mafia game;

        public NameListener(Player player_, Mafia game_) {
            player = player_;
            game = game_;
        }

        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            // The popup is placed 50 left of the touch point. Its origin (50, 20), half its 40
            // height, keeps the scale animation centred.
            final Window windowName = new Window("", game.game.skin, "Role");

            windowName.setHeight(40);
            windowName.setX(event.getStageX() - 50);
            windowName.setY(event.getStageY());
            windowName.top();
            windowName.setKeepWithinStage(false);
            windowName.add(new Label(player.getName(), game.game.skin, "chat")).center().expand();
            windowName.setOrigin(50, 20);
            // Snaps to 10% scale, grows to full size over 0.2 seconds, then dips to 95% and back
            // for a short bounce.
            windowName.addAction(Actions.sequence(Actions.scaleTo(0.1f, 0.1f),
                    Actions.sequence(Actions.scaleTo(1f, 1f, 0.2f),
                            Actions.scaleTo(0.95f, 0.95f, 0.1f),
                            Actions.scaleTo(1f, 1f, 0.1f))));
            game.rooms.stage.addActor(windowName);
            windowName.act(1f);
            // Each touch gets its own popup and its own timer, which removes that popup after 3
            // seconds.
            Timer.schedule(new Timer.Task() {
                                         @Override
                                         public void run() {
                                             windowName.remove();
                                         }
                                     }
                    , 3);
            return super.touchDown(event, x, y, pointer, button);
        }
    }
}
