/*
 * Shows a tappable 320×150 reward card holding a TakInShkaf for the task on whichever screen is
 * current. The card plays a sound, enters with a fade-and-pulse animation, and is removed when
 * touched. The newest card is stored in game.rooms.rewardTask.
 */
package com.alvilin.mafiaonline.GlobalMessages;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.alvilin.mafiaonline.Mafia;
import com.alvilin.mafiaonline.MyGame;
import com.alvilin.mafiaonline.Task.TakInShkaf;
import com.alvilin.mafiaonline.Task.Task;

public class RewardTask extends Table {

    private Task task;
    private int countOfReward;
    private Mafia game;
    private Stage stage;

    public RewardTask(final Task task,final Mafia game,final int countOfReward){
        this.task=task;this.game=game;this.countOfReward=countOfReward;
        game.rooms.soundRewardTask.play(MyGame.VOLUME);

        // The game, cart, vote and die screens share MyGame.stage, while the other screens each
        // use their own stage.
        if(game.getScreen().equals(game.rooms)) stage = game.rooms.stage;
        if(game.getScreen().equals(game.wait)) stage = game.wait.stage;
        if(game.getScreen().equals(game.waitClassic)) stage=game.waitClassic.stage;
        if(game.getScreen().equals(game.game)) stage = MyGame.stage;
        if(game.getScreen().equals(game.top)) stage=game.top.stage;
        if(game.getScreen().equals(game.cart)) stage=MyGame.stage;
        if(game.getScreen().equals(game.voteCart)) stage=MyGame.stage;
        if(game.getScreen().equals(game.dieCart)) stage=MyGame.stage;


        // With the origin at bottom centre, scaling shrinks the card toward the middle of its
        // bottom edge. Slot 1 sits at (0,0), slot 2 to its right at (320,0), and slot 3 above it
        // at (0,150). Any other count keeps the default position.
        setSize(320,150);setOrigin(160,0);
        switch (countOfReward){
            case 1:setPosition(0,0);break;
            case 2:setPosition(320,0);break;
            case 3:setPosition(0,150);break;
        }
        setTouchable(Touchable.enabled);
        setTransform(true);
        add(new TakInShkaf(task,game)).expand();
        stage.addActor(this);
        addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                remove();
                return true;
            }
        });
        // The card starts at half scale and invisible. It then fades in over 1s while scaling to
        // 1, then 0.95, then back to 1, in three 0.3s steps.
        addAction(Actions.sequence(
                Actions.scaleTo(0.5f,0.5f),Actions.fadeOut(0),
                Actions.parallel(
                        Actions.fadeIn(1f),Actions.sequence(
                                Actions.scaleTo(1,1,0.3f),
                                Actions.scaleTo(0.95f,0.95f,0.3f),
                                Actions.scaleTo(1,1,0.3f)
                        ))));
        // Steps the actions once right away so the card is already shrunk when it is first drawn.
        act(1f);
        game.rooms.rewardTask=this;
    }

}
