/*
 * Builds a full-screen panel that shows localized captions (cat_chest1 to cat_chest8) in a
 * vertical scroll list, each followed by images that match the reward kinds of ChestReward. The
 * constructor does all the work. It paints a translucent gray backdrop and lays out a three-column
 * grid inside a scroll pane. It wraps the pane in an inner table that pops in with a scale
 * animation, and wires the close button to remove the panel and free the backdrop texture. The
 * caller only adds the panel to a stage.
 */
package com.alvilin.mafiaonline.ChestReward;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.alvilin.mafiaonline.Mafia;

public class ChestInfo extends Table {

    /**
     * The panel has a fixed size of 800×480 at the origin, while the inner table is 465 high, so a
     * 15-pixel strip of backdrop shows outside it.
     */
    public ChestInfo(Skin skin, final Mafia game) {
        setSize(800,480);
        setPosition(0,0);
        center();

        // A 1×1 pixmap filled with 30% gray at 95% alpha is stretched by the drawable over the
        // whole panel, giving a dim, nearly opaque backdrop.
        Pixmap p1 = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        p1.setColor(0.3f, 0.3f,0.3f, 0.95f);
        p1.fill();

        final Texture Background_Load = new Texture(p1);
        // The Texture keeps its own copy of the pixels, so the pixmap can be freed at once; the
        // texture stays alive until the close button disposes it.
        p1.dispose();
        TextureRegion Load_Scr_Region= new TextureRegion(Background_Load);
        TextureRegionDrawable Load_Scr_Draw = new TextureRegionDrawable(Load_Scr_Region);

        setBackground(Load_Scr_Draw);

        setTransform(true);

        // A Table passes touches only to its children by default; enabling touch here makes taps
        // on the backdrop hit the panel itself instead of reaching actors beneath it.
        setTouchable(Touchable.enabled);

        final Table table_1 = new Table();

        // Inside the anonymous listener below, this would mean the listener, so the panel is
        // captured in a final local.
        final ChestInfo chestInfo = this;

        TextButton exitSet = new TextButton("х", skin,"login");
        exitSet.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Removal comes before disposal, so the panel has left the stage and no longer
                // draws the backdrop once its texture is freed; the panel cannot be shown again
                // after this.
                chestInfo.remove();
                Background_Load.dispose();
            }
        });


        final Table table_2 = new Table();
        ScrollPane settings = new ScrollPane(table_2, skin);
        // Horizontal scrolling is off and vertical scrolling is on, so the 760-wide rows only
        // scroll up and down.
        settings.setScrollingDisabled(true,false);
        settings.setVariableSizeKnobs(false);


        Label msg1 = new Label(Mafia.local.get("cat_chest1") + "  ", skin,"chat");
        msg1.setWrap(true);
        msg1.setAlignment(Align.center);


        Table tmsg1 = new Table();

        tmsg1.add(msg1).width(500).center().expand();
        // Both cells expand, which splits the spare width so the caption stays centered and the
        // 30×30 close button sits in the top-right corner.
        tmsg1.add(exitSet).right().top().width(30).height(30).padTop(5).expand();

        Label msg2 = new Label(Mafia.local.get("cat_chest2"), skin,"chat");
        msg2.setWrap(true);

        Table tmsg2 = new Table();

        tmsg2.add(new Image(game.game.CatMafiaI)).height(100).width(70).pad(5);
        tmsg2.add(new Image(game.game.CatMirnI)).height(100).width(70).pad(5);
        tmsg2.add(new Image(game.game.CatPutanaI)).height(100).width(70).pad(5);
        tmsg2.add(new Image(game.game.CatSherifI)).height(100).width(70).pad(5);
        tmsg2.add(new Image(game.game.CatBessmertI)).height(100).width(70).pad(5);
        tmsg2.add(new Image(game.game.CatDonI)).height(100).width(70).pad(5);
        tmsg2.add(new Image(game.game.CatMedI)).height(100).width(70).pad(5);
        tmsg2.add(new Image(game.game.CatManiakI)).height(100).width(70).pad(5);
        tmsg2.add(new Image(game.game.CatTwofaceI)).height(100).width(70).pad(5);

        Table PotionTable = new Table();
        PotionTable.add(new Image(game.game.skin.getDrawable("Potion"))).height(70).width(70).pad(7).expand();
        PotionTable.add(new Image(game.game.skin.getDrawable("VipPotion"))).height(70).width(70).pad(7).expand();
        PotionTable.add(new Image(game.game.skin.getDrawable("iconLastSpeech"))).height(70).width(70).pad(7).expand();
        PotionTable.add(new Image(game.game.skin.getDrawable("money"))).height(70).width(70).pad(7).expand();

        Table ShopTable_1 = new Table();
        ShopTable_1.add(new Image(game.game.skin.getDrawable("VipTicket"))).height(70).width(70).pad(7).expand();
        ShopTable_1.add(new Image(game.game.skin.getDrawable("passwordReward"))).height(70).width(70).pad(7).expand();
        ShopTable_1.add(new Image(game.game.skin.getDrawable("PurchaseShield"))).height(70).width(70).pad(7).expand();
        ShopTable_1.add(new Image(game.game.skin.getDrawable("ticketReward"))).height(70).width(70).pad(7).expand();

        Label msg3 = new Label(Mafia.local.get("cat_chest3"), skin,"chat");

        // table_2 is a three-column grid: the chest image fills column one and the caption block
        // spans columns two and three. Later rows either use colspan(3) for a full-width line or
        // fill all three cells with one image each.
        table_2.add(new Image(skin.getDrawable("catChest"))).width(200).height(200).right().colspan(1).padLeft(50);
        table_2.add(tmsg1).width(500).height(200).center().padBottom(30).colspan(2).expand();

        table_2.row();

        table_2.add(msg2).width(760).left().colspan(3).pad(10).padLeft(20);

        table_2.row();

        table_2.add(tmsg2).colspan(3);

        table_2.row();

        table_2.add(msg3).left().colspan(3).pad(10).padLeft(20);

        table_2.row();

        table_2.add(new Image(game.game.VorI)).height(100).width(70).pad(7).colspan(3);

        table_2.row();

        table_2.add(new Label(Mafia.local.get("cat_chest4"), skin,"chat")).colspan(3).left().pad(10).padLeft(20);

        table_2.row();

        // Hats 7 to 9 fill the three columns of one row; hats 1 to 6 further down take two such
        // rows.
        table_2.add(new Image(game.game.Hat7)).height(70).width(70).pad(7);
        table_2.add(new Image(game.game.Hat8)).height(70).width(70).pad(7);
        table_2.add(new Image(game.game.Hat9)).height(70).width(70).pad(7);

        table_2.row();

        table_2.add(new Label(Mafia.local.get("cat_chest5"), skin,"chat")).colspan(3).left().pad(10).padLeft(20);

        table_2.row();

        table_2.add(new Image(game.game.CatCartI)).height(100).width(70).pad(7).colspan(3);

        table_2.row();

        table_2.add(new Label(Mafia.local.get("cat_chest6"), skin,"chat")).colspan(3).left().pad(10).padLeft(20);

        table_2.row();

        table_2.add(PotionTable).colspan(3).expandX().width(760);

        table_2.row();

        table_2.add(new Label(Mafia.local.get("cat_chest7"), skin,"chat")).colspan(3).left().pad(10).padLeft(20);

        table_2.row();

        table_2.add(ShopTable_1).colspan(3).expandX().width(760);

        table_2.row();

        table_2.add(new Label(Mafia.local.get("cat_chest8"), skin,"chat")).colspan(3).left().pad(10).padLeft(20);

        table_2.row();

        table_2.add(new Image(game.game.Hat1)).height(70).width(70).pad(7);
        table_2.add(new Image(game.game.Hat2)).height(70).width(70).pad(7);
        table_2.add(new Image(game.game.Hat3)).height(70).width(70).pad(7);

        table_2.row();

        table_2.add(new Image(game.game.Hat4)).height(70).width(70).pad(7);
        table_2.add(new Image(game.game.Hat5)).height(70).width(70).pad(7);
        table_2.add(new Image(game.game.Hat6)).height(70).width(70).pad(7);

        table_1.add(settings).expand().top().width(800).height(465).center().pad(5);


        table_1.setSize(800,465);
        table_1.setPosition(0,0);

        add(table_1).height(465).width(800);


        // Jumps to 10% scale, then grows to full size in 0.2 s, dips to 95% in 0.1 s and returns
        // to 100% in 0.1 s, a 0.4 s bounce in total.
        table_1.addAction(          Actions.sequence(Actions.scaleTo(0.1f, 0.1f),
                Actions.sequence(Actions.scaleTo(1, 1, 0.2f),Actions.scaleTo(0.95f, 0.95f, 0.1f),Actions.scaleTo(1, 1, 0.1f))));
        // A sequence advances at most one step per act call, so this one-second tick only applies
        // the instant 0.1 scale. The panel therefore starts small before it is first drawn, and
        // the rest of the animation plays over later frames.
        table_1.act(1f);
    }
}
