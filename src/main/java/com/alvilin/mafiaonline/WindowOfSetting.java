/*
 * Builds an overlay that shows which roles are in the current game, read from static Setting
 * flags. Mafia-side images go in a top window, the maniac in a left window, and the remaining
 * roles plus a peaceful count in a bottom window. The constructor counts every role it adds so it
 * can derive how many plain peaceful players remain. It then adds itself to mafia.game.stage and
 * gives each window an action that slides it in, holds it five seconds and slides it out.
 */
package com.alvilin.mafiaonline;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.alvilin.mafiaonline.ChestReward.SkinTexture;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

public class WindowOfSetting extends Table {
    /**
     * The windows start hidden and are shown only by the run() step of their action, after being
     * moved off-screen, so none appears at its resting spot first.
     */
    Window WindowMafia;
    Window WindowMirn;
    Window WindowManiac;
    TextField mail;

    public WindowOfSetting ( String title, Skin skin, final Mafia mafia)  {

        WindowMafia = new Window(title, skin, "setting");
        WindowMirn = new Window("",skin,"setting");
        WindowManiac = new Window("",skin,"setting");

        WindowManiac.setSize(120,150);
        WindowMafia.setSize(500,200);
        WindowMirn.setSize(500,200);

        // Turning off keep-within-stage lets the windows sit at their off-screen start and end
        // positions.
        WindowMafia.setKeepWithinStage(false);
        WindowMirn.setKeepWithinStage(false);
        WindowManiac.setKeepWithinStage(false);

        WindowManiac.setVisible(false);
        WindowMirn.setVisible(false);
        WindowMafia.setVisible(false);

        // Counts every role placed below; mafia adds numberMafia rather than 1.
        int number = 0;

        Table ComboRole = new Table();
        if (Setting.don){
            number++;
            ComboRole.add(new Image(mafia.game.DonI)).center().width(70).height(100).pad(3);
        }
        if (Setting.twoface != 0){
            number++;
            ComboRole.add(new Image(mafia.game.TwofaceI)).center().width(70).height(100).pad(3);
        }
        // Mafia appears as one image, with an "xN" label only when there is more than one.
        if (Setting.numberMafia >0){
            number += Setting.numberMafia;
            Table tab = new Table();
            tab.add(new Image(mafia.game.MafiaI)).center().width(70).height(100);
            if  (Setting.numberMafia >1)
                tab.add(new Label("x"+ Setting.numberMafia,skin,"chat")).bottom().left();
            ComboRole.add(tab).center().pad(3);
        }

        if (Setting.numberMafia !=1)
            WindowMafia.add(ComboRole).center().expand().pad(3).padLeft(25);
        else
            WindowMafia.add(ComboRole).center().expand().pad(3);

        if (Setting.maniac) {
            number ++;
            Table tab = new Table();
            tab.add(new Image(mafia.game.ManiakI)).center().width(70).height(100);
            if  (Setting.maniacWithBandage)
                tab.add(new Image(skin,"imgBandage")).bottom().left().width(40).height(40);
            WindowManiac.add(tab).center().expand().pad(3);
        }

        Table ComboRoleMirn = new Table();

        if (Setting.med){
            number++;
            ComboRoleMirn.add(new Image(mafia.game.MedI)).center().width(70).height(100).pad(3);
        }
        if (Setting.sherif){
            number++;
            ComboRoleMirn.add(new Image(mafia.game.SherifI)).center().width(70).height(100).pad(3);
        }
        if (Setting.putana){
            number++;
            ComboRoleMirn.add(new Image(mafia.game.PutanaI)).center().width(70).height(100).pad(3);
        }
        if (Setting.bessmert){
            number++;
            ComboRoleMirn.add(new Image(mafia.game.BessmertI)).center().width(70).height(100).pad(3);
        }
        if (Setting.vor){
            number++;
            ComboRoleMirn.add(new Image(mafia.game.VorI)).center().width(70).height(100).pad(3);
        }

        // Example: 10 players, none dead, don, 2 mafia, med and sherif give 5, so the peaceful
        // image is shown with "x5". A result of 1 shows no label, and 0 or less shows no peaceful
        // image.
        int peacefulNumber = Setting.numberPlayer - MyGame.numberDie - number;
        if (peacefulNumber > 0) {
            Table tab = new Table();
            tab.add(new Image(mafia.game.MirnI)).center().width(70).height(100);
            if (peacefulNumber > 1) {
                tab.add(new Label("x" + peacefulNumber, skin, "chat")).bottom().left();
                ComboRoleMirn.add(tab).center().pad(3).padRight(12);
            } else ComboRoleMirn.add(tab).center().pad(3).padRight(35);
        }

        WindowMirn.add(ComboRoleMirn).center().expand().pad(3).padLeft(35);

        add(WindowMafia);
        add(WindowManiac);
        add(WindowMirn);

        this.setPosition(0,0);
        // Rises from y -200 to 0 in 0.5 s, bounces to 15 and back in 0.1 s each, holds 5 s, then
        // drops to -200 over 0.7 s.
        if (WindowMirn.getChildren().size > 0)
            WindowMirn.addAction(sequence(
                    moveTo(0, -200),run(new Runnable() {

                public void run() {
                    WindowMirn.setVisible(true);
                }
            }), moveTo(0, 0,0.5f),
                    moveTo(0, 15, 0.1f),
                    moveTo(0, 0, 0.1f),   delay(5f),  moveTo(0,-200,0.7f)));

        // Drops from y 680 to 369, dips to 354 and back, holds 5 s, then rises to 680 over 1 s.
        if (WindowMafia.getChildren().size > 0)
            WindowMafia.addAction(sequence(moveTo(0, 680),run(new Runnable() {

                public void run() {
                    WindowMafia.setVisible(true);
                }
            }), moveTo(0, 369,0.5f),
                    moveTo(0, 354, 0.1f),
                    moveTo(0, 369, 0.1f), delay(5f), moveTo(0,680,1f)));

        if (Setting.maniac) {
            // With height 150, y is 240 - 75 + 15 = 180. The window slides from x -100 to 0, the
            // two 0.1 s moves to the same point act as a 0.2 s pause, then it holds 5 s and leaves
            // to x -150.
            WindowManiac.addAction(sequence(moveTo(-100,(240- WindowManiac.getHeight()/2) + 15),run(new Runnable() {

                public void run() {
                    WindowManiac.setVisible(true);
                }
            }), moveTo(0,(240- WindowManiac.getHeight()/2) + 15 ,0.5f),
                    moveTo(0, (240- WindowManiac.getHeight()/2) + 15, 0.1f),
                    moveTo(0, (240- WindowManiac.getHeight()/2) + 15, 0.1f), delay(5f), moveTo(-150,(240- WindowManiac.getHeight()/2) + 15 ,0.5f)));
        }

        // The actions advance only as this stage acts, so the animation runs on that stage's
        // frames.
        mafia.game.stage.addActor(this);
    }
}
