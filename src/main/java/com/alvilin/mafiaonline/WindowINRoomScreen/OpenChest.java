/*
 * Builds a full-screen 800 by 480 overlay that rolls a random set of chest rewards, reports them
 * to the server and then plays the chest opening. The constructor shows a spinning wait image,
 * picks the rewards in makeReward, flattens them through makeModelToServer and emits them on the
 * socket as RewardFromChest. showReward must be called afterwards, because it removes the wait
 * image's cell. It animates the chest and applies each reward locally, and after 3.3 seconds it
 * lays the reward images out in a row with a button that closes the overlay and frees its
 * background texture.
 */
package com.alvilin.mafiaonline.WindowINRoomScreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Timer;
import com.alvilin.mafiaonline.ChestReward.ChestReward;
import com.alvilin.mafiaonline.Mafia;
import com.alvilin.mafiaonline.MainMenuScreen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;

public class OpenChest extends Table {

    /**
     * Spinning placeholder that stays until showReward removes it and its cell.
     */
    private Image wait;
    /**
     * Rewards rolled once in the constructor; the same list is sent to the server here and later
     * applied and drawn by showReward.
     */
    private ArrayList<ChestReward> arReward;
    /**
     * Refers to this table so the anonymous timer task and button listener in showReward can add
     * to it and remove it.
     */
    private Table rewardTable;

    public OpenChest (Skin skin, final Mafia game){
        super(skin);
        rewardTable = this;
        setSize(800,480);
        setPosition(0,0);
        center();
        // A 1x1 tinted pixel is stretched as the background; the pixmap can be disposed once the
        // texture is made, while the texture itself is disposed by the close button in showReward.
        Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        pixmap.setColor(0.8F, 0.6F, 0.6F, 0.75F);
        pixmap.fill();
        setBackground(new TextureRegionDrawable(new TextureRegion(new Texture(pixmap))));
        pixmap.dispose();
        setTransform(true);
        this.setTouchable(Touchable.enabled);
        makeLayout(game);
    }

    private void makeLayout(Mafia game) {
        wait = new Image(game.game.skin,"cursor");
        wait.setOrigin(25,25);
        // Origin 25,25 makes the 60 pixel image turn about a point near its middle, one full turn
        // per second, forever.
        wait.addAction(Actions.forever(Actions.rotateBy(360,1f)));
        add(wait).height(60).width(60).expand().center();

        arReward = makeReward(game);

        wait.setColor(1,1,1,0);
        wait.addAction(Actions.fadeIn(3));

        // The payload is a flat array: the room's Name first, then for each reward the literal
        // "type", the type name, the literal "count" and the count as an integer, e.g. [name,
        // "type", "Hat", "count", c1, "type", ...].
        JSONArray data = new JSONArray();
        try {
            data.put(game.rooms.Name);

            for (HashMap<String, Object> map:makeModelToServer(arReward)) {
                // The count goes through toString and Integer.valueOf, so it must print as a plain
                // integer or a NumberFormatException escapes the constructor.
                data.put("type");data.put(map.get("type")); data.put("count"); data.put(Integer.valueOf(map.get("count").toString()));
            }
        } catch (JSONException e) {
            // A JSONException is only printed; the emit below still sends whatever was put before
            // the failure.
            e.printStackTrace();
        }
        MainMenuScreen.Connect_Class.socket.emit("RewardFromChest", data);
    }

    /**
     * Turns each reward into a map with keys type (the enum constant's name) and count, keeping
     * the reward order.
     */
    private ArrayList<HashMap<String, Object>> makeModelToServer(ArrayList<ChestReward> arReward) {
        ArrayList<HashMap<String,Object>> res = new ArrayList<>();
        for(ChestReward cr : arReward){
            HashMap<String,Object> map = new HashMap<>();
            map.put("type",cr.getType().name());
            map.put("count",cr.getCount());
            res.add(map);
        }
        return res;
    }

    private ArrayList<ChestReward> makeReward(Mafia game) {
       // count is 2, 3 or 4, and the loop below runs count+1 times, so at most 3 to 5 rewards are
       // drawn.
       int count = new Random().nextInt(3)+2;
       ArrayList<ChestReward.TypeReward> arType = new ArrayList<>();
       ArrayList<ChestReward> arRew = new ArrayList<>();
        // Starts from every reward type and strikes out the ones the player cannot receive.
        for (int i = 0; i < ChestReward.TypeReward.values().length ; i++) {
                arType.add(ChestReward.TypeReward.values()[i]);
        }

        // Ticket and VipTicket are dropped whenever MMRclassic is zero or more.
        if(game.rooms.MMRclassic>=0) {
            arType.remove(ChestReward.TypeReward.Ticket);
            arType.remove(ChestReward.TypeReward.VipTicket);
        }

        if(game.rooms.SeeRang) arType.remove(ChestReward.TypeReward.SeeRang);
        if(game.rooms.PasswordBuy) arType.remove(ChestReward.TypeReward.Password);
        if(game.rooms.VorBuy>0) arType.remove(ChestReward.TypeReward.Role);
        if(game.rooms.skinShirt.size()>1) arType.remove(ChestReward.TypeReward.Shirt);
        // hatIds collects the ids of hats not yet bought; when it is empty the Hat type is
        // removed, and the list is handed to every ChestReward.
        ArrayList<Integer> hatIds = new ArrayList<>();
        if(!game.rooms.HatGopnikBuy) hatIds.add(1);
        if(!game.rooms.HatPolosBuy) hatIds.add(2);
        if(!game.rooms.HatSantaBuy) hatIds.add(3);
        if(!game.rooms.HatBabyBuy) hatIds.add(4);
        if(!game.rooms.HatAmericaBuy) hatIds.add(5);
        if(!game.rooms.HatPirateBuy) hatIds.add(7);
        if(!game.rooms.HatWitchBuy) hatIds.add(8);
        if(!game.rooms.HatSambreroBuy) hatIds.add(9);
        if(hatIds.size()==0) arType.remove(ChestReward.TypeReward.Hat);

        // cartIds collects the card ids whose owned count is nonzero and below 10; with none of
        // them the Cart type is removed.
        ArrayList<Integer> cartIds = new ArrayList<>();
        if(game.rooms.MafiaBuy<10 && game.rooms.MafiaBuy!=0) cartIds.add(1);
        if(game.rooms.MirnBuy<10 && game.rooms.MirnBuy!=0) cartIds.add(2);
        if(game.rooms.MedBuy<10 && game.rooms.MedBuy!=0) cartIds.add(3);
        if(game.rooms.SherifBuy<10 && game.rooms.SherifBuy!=0) cartIds.add(4);
        if(game.rooms.ManiacBuy<10 && game.rooms.ManiacBuy!=0) cartIds.add(5);
        if(game.rooms.DonBuy<10 && game.rooms.DonBuy!=0) cartIds.add(6);
        if(game.rooms.PutanaBuy<10 && game.rooms.PutanaBuy!=0) cartIds.add(7);
        if(game.rooms.BessmertBuy<10 && game.rooms.BessmertBuy!=0) cartIds.add(8);
        if(game.rooms.TwoFaceBuy<10 && game.rooms.TwoFaceBuy!=0) cartIds.add(9);
        if(cartIds.size()==0) arType.remove(ChestReward.TypeReward.Cart);


        // Each pass draws one remaining type at random and removes it, so no type repeats; once
        // arType is empty the remaining passes add nothing, e.g. with two types left and count 4
        // the result holds two rewards.
        for (int i = 0 ; i <= count; i++){
            if(arType.size()>0) {
                ChestReward.TypeReward typeReward = arType.get(new Random().nextInt(arType.size()));
                arRew.add(new ChestReward(typeReward,cartIds,game,hatIds));
                arType.remove(typeReward);
            }
        }
        return arRew;
    }

    public void showReward(final Mafia game){
        // Resets the wait image's cell before removing the image and relaying out, so the empty
        // cell stops taking space; this needs the cell created in makeLayout.
        getCell(wait).reset();
        wait.remove();
        layout();
        final Image chest = new Image(game.game.skin.getDrawable("catChest"));
        add(chest).height(300).width(300);

        // All parts run in parallel: the chest snaps to a fifth of its size and grows back over 3
        // seconds, fades in over 2, slides to 250,90 (its 300 pixel box centered in the 800 by 480
        // table), and wobbles between 10 and -10 degrees with half-swings of 0.2, 0.15, 0.1, then
        // 0.05 seconds forever until it is removed.
        chest.setOrigin(150,150);
        chest.setColor(1,1,1,0);
        chest.addAction(Actions.parallel(Actions.scaleTo(0.2f,0.2f),
                Actions.sequence(
                        Actions.repeat(2,Actions.sequence(Actions.rotateTo(10,0.2f),Actions.rotateTo(-10,0.2f))),
                        Actions.repeat(2,Actions.sequence(Actions.rotateTo(10,0.15f),Actions.rotateTo(-10,0.15f))),
                        Actions.repeat(2,Actions.sequence(Actions.rotateTo(10,0.1f),Actions.rotateTo(-10,0.1f))),
                        Actions.forever(Actions.sequence(Actions.rotateTo(10,0.05f),Actions.rotateTo(-10,0.05f))))
                ,Actions.scaleTo(1,1,3)
                ,Actions.fadeIn(2),Actions.moveTo(250,90,3)));
        game.game.Barban.play();

        // Rewards are applied locally here, apart from the server message sent by the constructor.
        for(ChestReward r:arReward) {
            r.acceptReward(game);
        }
        game.rooms.Servers(null); // the labels, and the classic rooms a new ticket lists
        // Fires after 3.3 seconds, just past the chest's 3 second grow and slide, and swaps the
        // chest for the reward images.
        Timer.schedule(
                new Timer.Task() {
                    @Override
                    public void run() {
                        chest.remove();
                        // Rewards are spaced evenly across the 800 pixel width: with three rewards
                        // WidthGaps is 200, and subtracting half the 70 pixel image width centers
                        // them on 200, 400 and 600, giving x = 165, 365 and 565.
                        int WidthGaps = 800 / (arReward.size()+1);
                        int count = 1;
                        for(final ChestReward r:arReward) {
                            float x = count*WidthGaps - 35;
                            // Cart, Role and Shirt images are 100 high and the rest 70, so y 190
                            // or 205 puts each one's middle at 240, the table's vertical center.
                            float y = (r.getType().equals(ChestReward.TypeReward.Cart) ||
                                    r.getType().equals(ChestReward.TypeReward.Role) ||
                                    r.getType().equals(ChestReward.TypeReward.Shirt))?190:205;
                            count++;
                            if(r.getType().equals(ChestReward.TypeReward.Cart) ||
                                    r.getType().equals(ChestReward.TypeReward.Role) ||
                                    r.getType().equals(ChestReward.TypeReward.Shirt))
                                rewardTable.add(r.getImgReward()).width(70).height(100);
                            else
                                rewardTable.add(r.getImgReward()).width(70).height(70);
                            r.getImgReward().setColor(1,1,1,0);
                            // Each image first jumps to 365,205, the center for a 70 pixel image,
                            // then fades in over 1.5 seconds while flying to its slot over 2.
                            r.getImgReward().addAction(Actions.sequence(Actions.moveTo(365,205),Actions.parallel(Actions.fadeIn(1.5f),Actions.moveTo(x,y,2))));
                        }
                        rewardTable.row();
                        TextButton further = new TextButton(Mafia.local.get("further"), game.game.skin,"login");
                        further.addListener(new ChangeListener() {
                            @Override
                            public void changed(ChangeEvent event, Actor actor) {
                                // Closing removes the overlay and disposes the background texture
                                // made in the constructor, so the table must not be drawn again
                                // afterwards.
                                rewardTable.remove();
                                ((TextureRegionDrawable) rewardTable.getBackground()).getRegion().getTexture().dispose();
                            }
                        });
                        // colspan(10) lets the button span the reward row above it, which holds at
                        // most five images.
                        rewardTable.add(further).expandX().colspan(10).bottom().height(50).width(150);


                        // The effect is stored on game.rooms and centered on 400,240; this class
                        // only loads and starts it and does not draw it.
                        game.rooms.OpenChestEffect = new ParticleEffect();
                        game.rooms.OpenChestEffect.load(Gdx.files.internal("particle/chestOpen"), Gdx.files.internal(""));
                        game.rooms.OpenChestEffect.setPosition(400,240);
                        game.rooms.OpenChestEffect.start();
                    }
                }, 3.3f);
    }


}
