/*
 * Represents one prize drawn from a chest. The constructor picks its image and a count, choosing a
 * random money amount or a random hat or card id from lists the caller passes. acceptReward later
 * applies the prize to counters, flags and skin lists held in game.rooms. The count field links
 * the two steps: for Money it is the amount, for Hat and Cart it is the 1–9 id that selects both
 * the image and what gets changed, and for the other types it is a fixed value that acceptReward
 * does not read.
 */
package com.alvilin.mafiaonline.ChestReward;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.alvilin.mafiaonline.Mafia;

import java.util.ArrayList;
import java.util.Random;

public class ChestReward {

    /**
     * The constructor and acceptReward each have a branch for every one of these constants.
     */
    public enum TypeReward{
        Potion, VipPotion, LastSpeech, Money, Ticket, VipTicket, Password, SeeRang, Hat,
        Cart, Role, Shirt
    }

    private TypeReward type;
    private int count;
    /**
     * Actor shown for the prize: an Image for most types, or for Money a Table with the money
     * background and the amount as a label. It stays null when Hat or Cart draw an id outside 1–9.
     */
    private Actor imgNameReward;
    /**
     * Texture that acceptReward appends to RewardArrOfTexture; only Cart and Shirt set it.
     */
    private SkinTexture RewardTexture;
    /**
     * Reference to a skin list owned by game.rooms, so appending to it in acceptReward changes
     * that shared list directly.
     */
    private ArrayList<SkinTexture> RewardArrOfTexture;



    /**
     * Only the list matching the type is read: HatRewardArr for Hat and CartRewardArr for Cart.
     * That list must not be empty, because Random.nextInt(0) throws IllegalArgumentException; the
     * unused list is never touched.
     */
    public ChestReward (TypeReward type, ArrayList<Integer> CartRewardArr, Mafia game, ArrayList<Integer> HatRewardArr){
        this.type = type;

        switch (type){
            case Potion:
                imgNameReward = new Image(game.game.skin.getDrawable("Potion"));
                count = 1;
                break;
            case VipPotion:
                imgNameReward = new Image(game.game.skin.getDrawable("VipPotion"));
                count = 1;
                break;
            case LastSpeech:
                imgNameReward = new Image(game.game.skin.getDrawable("iconLastSpeech"));
                count = 1;
                break;
            case Money:
                imgNameReward = new Table();

                Random gen = new Random();
                // nextInt(21) yields 0 to 20, so the amount is 9 to 29 inclusive; a draw of 5, for
                // example, gives 14, which the label shows.
                count = 9 + gen.nextInt(21 );
                ((Table)imgNameReward).setBackground(game.game.skin.getDrawable("money"));

                ((Table)imgNameReward).add(new Label(Integer.toString(count),game.game.skin, "chatFriend"));
                break;
            case Ticket:
                imgNameReward = new Image(game.game.skin.getDrawable("ticketReward"));
                count = 0;
                break;
            case VipTicket:
                imgNameReward = new Image(game.game.skin.getDrawable("VipTicket"));
                count = 0;
                break;
            case Password:
                imgNameReward = new Image(game.game.skin.getDrawable("passwordReward"));
                count = 0;
                break;
            case SeeRang:
                imgNameReward = new Image(game.game.skin.getDrawable("PurchaseShield"));
                count = 0;
                break;
            case Hat:

                Random genP = new Random();
                // Picks one list element uniformly, so duplicates weight a hat more; for example,
                // [2, 2, 7] gives hat 2 two chances in three.
                count = HatRewardArr.get(genP.nextInt(HatRewardArr.size()));

                // Ids 1–9 map to Hat1–Hat9; any other id leaves imgNameReward null, and
                // acceptReward then sets no flag.
                switch (count) {
                    case 1:
                        imgNameReward = new Image(game.game.Hat1);
                        break;
                    case 2:
                        imgNameReward = new Image(game.game.Hat2);
                        break;
                    case 3:
                        imgNameReward = new Image(game.game.Hat3);
                        break;
                    case 4:
                        imgNameReward = new Image(game.game.Hat4);
                        break;
                    case 5:
                        imgNameReward = new Image(game.game.Hat5);
                        break;
                    case 6:
                        imgNameReward = new Image(game.game.Hat6);
                        break;
                    case 7:
                        imgNameReward = new Image(game.game.Hat7);
                        break;
                    case 8:
                        imgNameReward = new Image(game.game.Hat8);
                        break;
                    case 9:
                        imgNameReward = new Image(game.game.Hat9);
                        break;
                }
                break;
            case Cart:

                Random genM = new Random();
                // Same uniform pick for cards; the id then chooses the image, the texture and the
                // game.rooms skin list that the texture joins on accept.
                count = CartRewardArr.get(genM.nextInt(CartRewardArr.size()));

                // This id order must match the counter order in acceptReward: for example, 3 shows
                // CatMedI and raises MedBuy, and 7 shows CatPutanaI and raises PutanaBuy.
                switch (count) {
                    case 1:
                        imgNameReward = new Image(game.game.CatMafiaI);

                        RewardTexture = game.game.CatMafiaI;
                        RewardArrOfTexture = game.rooms.skinMafia;
                        break;
                    case 2:
                        imgNameReward = new Image(game.game.CatMirnI);

                        RewardTexture = game.game.CatMirnI;
                        RewardArrOfTexture = game.rooms.skinMirn;
                        break;
                    case 3:
                        imgNameReward = new Image(game.game.CatMedI);

                        RewardTexture = game.game.CatMedI;
                        RewardArrOfTexture = game.rooms.skinDoctor;
                        break;
                    case 4:
                        imgNameReward = new Image(game.game.CatSherifI);

                        RewardTexture = game.game.CatSherifI;
                        RewardArrOfTexture = game.rooms.skinSherif;
                        break;
                    case 5:
                        imgNameReward = new Image(game.game.CatManiakI);

                        RewardTexture = game.game.CatManiakI;
                        RewardArrOfTexture = game.rooms.skinManiac;
                        break;
                    case 6:
                        imgNameReward = new Image(game.game.CatDonI);

                        RewardTexture = game.game.CatDonI;
                        RewardArrOfTexture = game.rooms.skinDon;
                        break;
                    case 7:
                        imgNameReward = new Image(game.game.CatPutanaI);

                        RewardTexture = game.game.CatPutanaI;
                        RewardArrOfTexture = game.rooms.skinPutana;
                        break;
                    case 8:
                        imgNameReward = new Image(game.game.CatBessmertI);

                        RewardTexture = game.game.CatBessmertI;
                        RewardArrOfTexture = game.rooms.skinBessmert;
                        break;
                    case 9:
                        imgNameReward = new Image(game.game.CatTwofaceI);

                        RewardTexture = game.game.CatTwofaceI;
                        RewardArrOfTexture = game.rooms.skinTwoFace;
                        break;
                }
                break;
            case Role:
                imgNameReward = new Image(game.game.VorI);
                count = 1;
                break;
            case Shirt:

                // Shirt involves no random choice: it always uses CatCartI and the skinShirt list.
                RewardArrOfTexture = game.rooms.skinShirt;
                RewardTexture = game.game.CatCartI;

                imgNameReward = new Image(game.game.CatCartI);

                count = 0;

                break;
        }
    }

    /**
     * Grants the prize by mutating game.rooms. No flag records that it was applied, so each call
     * grants it again.
     */
    public void acceptReward(Mafia game){

        if(type == TypeReward.Potion)
        {
            game.rooms.NormPotionCount++;
        }
        else if(type == TypeReward.VipPotion)
        {
            game.rooms.VipPotionCount++;
        }
        else if(type == TypeReward.LastSpeech)
        {
            game.rooms.LastSpeech++;
        }
        else if(type == TypeReward.Money)
        {
            // Adds the drawn amount and rewrites the money label so the display shows the new
            // total at once.
            game.rooms.XYZ += count;
            game.rooms.LabelMoney.setText(game.rooms.XYZ+"");
        }
        else if(type == TypeReward.Ticket)
        {
            // Ticket resets MMRclassic to 0, whereas VipTicket below adds one to it and also sets
            // SuperAccessToClassic.
            game.rooms.MMRclassic = 0;
        }
        else if(type == TypeReward.VipTicket)
        {
            game.rooms.MMRclassic++;
            game.rooms.SuperAccessToClassic = true;
        }
        else if(type == TypeReward.Role)
        {
            game.rooms.VorBuy++;
        }
        else if(type == TypeReward.Shirt)
        {
            // Appends the CatCartI texture to skinShirt; each repeated accept adds the same
            // texture again.
            RewardArrOfTexture.add(RewardTexture);
        }
        else if(type == TypeReward.Password)
        {
            game.rooms.PasswordBuy = true;
        }
        else if(type == TypeReward.SeeRang)
        {
            game.rooms.SeeRang = true;
        }
        else if(type == TypeReward.Hat)
        {
            // Hat ids follow the constructor's 1–9 order; for example, id 8 showed Hat8 and here
            // sets HatWitchBuy.
            switch (count) {
                case 1:
                    game.rooms.HatGopnikBuy = true;
                    break;
                case 2:
                    game.rooms.HatPolosBuy = true;
                    break;
                case 3:
                    game.rooms.HatSantaBuy = true;
                    break;
                case 4:
                    game.rooms.HatBabyBuy = true;
                    break;
                case 5:
                    game.rooms.HatAmericaBuy = true;
                    break;
                case 6:
                    game.rooms.HatCrownBuy = true;
                    break;
                case 7:
                    game.rooms.HatPirateBuy = true;
                    break;
                case 8:
                    game.rooms.HatWitchBuy = true;
                    break;
                case 9:
                    game.rooms.HatSambreroBuy = true;
                    break;
            }
        }
        else if(type == TypeReward.Cart)
        {
            // Each card id adds 10 to its own counter; for example, id 4 showed CatSherifI and
            // adds 10 to SherifBuy.
            switch (count) {
                case 1:
                    game.rooms.MafiaBuy += 10;
                    break;
                case 2:
                    game.rooms.MirnBuy += 10;
                    break;
                case 3:
                    game.rooms.MedBuy += 10;
                    break;
                case 4:
                    game.rooms.SherifBuy += 10;
                    break;
                case 5:
                    game.rooms.ManiacBuy += 10;
                    break;
                case 6:
                    game.rooms.DonBuy += 10;
                    break;
                case 7:
                    game.rooms.PutanaBuy += 10;
                    break;
                case 8:
                    game.rooms.BessmertBuy += 10;
                    break;
                case 9:
                    game.rooms.TwoFaceBuy += 10;
                    break;
            }
            // RewardArrOfTexture is set only for ids 1–9, so this append relies on the drawn id
            // being in that range.
            RewardArrOfTexture.add(RewardTexture);
        }
    }

    /**
     * For Money this is the granted amount; for Hat and Cart it is the drawn id, not a quantity.
     */
    public int getCount() { return count; }

    public Actor getImgReward() {
        return imgNameReward;
    }

    public TypeReward getType(){ return type; }
}
