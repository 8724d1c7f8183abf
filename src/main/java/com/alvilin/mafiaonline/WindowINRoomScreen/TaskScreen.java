/*
 * Shows up to three daily task windows side by side on a full-screen tinted overlay, with a button
 * that closes it. The constructor stores the tasks and builds the background; makeLayout then adds
 * one WindowDailyTask per present task. It animates the newest contOfnewTasks of them through
 * AnimationNewTask, counting back from the third slot.
 */
package com.alvilin.mafiaonline.WindowINRoomScreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.alvilin.mafiaonline.Mafia;
import com.alvilin.mafiaonline.Task.Task;

public class TaskScreen extends Table {
    private Task Task1;
    private Task Task2;
    private Task Task3;
    private Mafia game;
    /**
     * How many of the most recent tasks to animate as new; values other than 1 to 3 animate none.
     */
    private int contOfnewTasks;
    /**
     * Self reference for the button listener, inside which this names the listener.
     */
    private TaskScreen taskScreen;
    /**
     * Set only for the slots makeLayout fills; the others stay null.
     */
    private WindowDailyTask WindowTask1, WindowTask2, WindowTask3;


    public TaskScreen(Task task1, Task task2, Task task3,int contOfnewTasks,Mafia game){
        super(game.game.skin);
        this.game = game;
        taskScreen = this;
        Task1 = task1;
        Task2 = task2;
        Task3 = task3;
        setSize(800, 480);
        setPosition(0,0);
        center();
        Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        pixmap.setColor(0.8F, 0.5F, 0.5F, 0.7F);
        pixmap.fill();
        setBackground(new TextureRegionDrawable(new TextureRegion(new Texture(pixmap))));
        pixmap.dispose();
        setTransform(true);
        this.contOfnewTasks = contOfnewTasks;
        makeLayout();
    }

    private void makeLayout(){

        // Windows are built only when the missing tasks are the leading ones: Task3 alone, Task2
        // with Task3, or all three; any other pattern adds no task window.
        if (Task1 == null && Task2 == null && Task3 != null){
            WindowTask3 = new WindowDailyTask("", game.game.skin, game, Task3, 6f);
            add(WindowTask3).expand().center();
            Gdx.app.log("TaskScreen", "makeLayout");
        }
        if (Task1 == null && Task2 != null && Task3 != null){
            WindowTask3 = new WindowDailyTask("", game.game.skin, game, Task3, 2.6f);
            WindowTask2 = new WindowDailyTask("", game.game.skin, game, Task2, 9.32f);
            add(WindowTask2).expand().center();
            add(WindowTask3).expand().center();
        }
        if (Task1 != null && Task2 != null && Task3 != null){
            WindowTask3 = new WindowDailyTask("", game.game.skin, game, Task3, 1f);
            WindowTask2 = new WindowDailyTask("", game.game.skin, game, Task2, 6f);
            WindowTask1 = new WindowDailyTask("", game.game.skin, game, Task1, 11f);
            add(WindowTask1).expand().center();
            add(WindowTask2).expand().center();
            add(WindowTask3).expand().center();
        }
        // Case 1 animates only the last window present; case 2 animates the last two, using slots
        // 2 and 1 when slot 3 is empty; AnimationNewTask skips null windows, so fewer present
        // windows simply animate fewer.
        switch (contOfnewTasks){
            case 1:
                if (WindowTask3 != null) {
                    AnimationNewTask(WindowTask3);
                }
                if ((WindowTask2 != null) && (WindowTask3 == null)) {
                    AnimationNewTask(WindowTask2);
                }
                if ((WindowTask1 != null) && (WindowTask2 == null) && (WindowTask3 == null)) {
                    AnimationNewTask(WindowTask1);
                }
                break;

            case 2:
                if (WindowTask3 == null) {
                    AnimationNewTask(WindowTask2);
                    AnimationNewTask(WindowTask1);
                } else {
                    AnimationNewTask(WindowTask3);
                    AnimationNewTask(WindowTask2);
                }
                break;
            case 3:
                AnimationNewTask(WindowTask3);
                AnimationNewTask(WindowTask2);
                AnimationNewTask(WindowTask1);
                break;

    }
        // The button sits on its own row spanning the three task columns, and pressing it removes
        // the overlay and disposes the background texture made in the constructor.
        row();
        TextButton further = new TextButton(Mafia.local.get("further"), game.game.skin,"login");
        further.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                taskScreen.remove();
                ((TextureRegionDrawable) taskScreen.getBackground()).getRegion().getTexture().dispose();
            }
        });
        add(further).expand().colspan(3).center().height(50).width(150);

    }

/**
 * Pops a window in from a tenth of its size while it fades in over a second, then pulses between
 * 97 and 100 percent scale every two seconds forever; a null window is ignored.
 */
public void AnimationNewTask(Table WindowTask) {
    if(WindowTask!=null) {
        WindowTask.addAction(Actions.sequence(Actions.scaleTo(0.1f, 0.1f),
                Actions.fadeOut(0),
                Actions.parallel(Actions.scaleTo(1f, 1f, 1),
                        Actions.fadeIn(1.0f)),
                Actions.forever(Actions.sequence(
                        Actions.scaleTo(0.97f, 0.97f, 1.0f),
                        Actions.scaleTo(1.0f, 1.0f, 1.0f)
                ))));
        // act(1) runs only the sequence's first step now, so the window is already shrunk to a
        // tenth before it is first drawn.
        WindowTask.act(1);
    }
}
}
