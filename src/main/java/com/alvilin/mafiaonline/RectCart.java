/*
 * Holds one player's card in a round as a scene2d Actor: an integer role code, vote tallies, flags
 * for night and voting events, the display name, rank and cosmetic textures. All role setters and
 * getters use the one role field, so setting any role replaces the last one and every role getter
 * returns the same code. Paired set and reset methods let game logic mark and clear events between
 * steps. Cards compare and hash by full name only, so collections treat two cards with the same
 * name as one player.
 */
package com.alvilin.mafiaonline;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.alvilin.mafiaonline.ChestReward.SkinTexture;

public class RectCart extends Actor {
    /**
     * Role code read by every role getter; it starts at 2, the value setMirn stores, and the role
     * setters store codes 1 through 8.
     */
    public int role = 2;

    /**
     * Votes received; setVote adds one per call and resetVote sets it back to zero.
     */
    public int vote = 0;
    /**
     * Separate mafia vote tally, raised one per setMafiaVote call and zeroed by resetMafiaVote.
     */
    public int mafiaVote = 0;
    public boolean reVote;
    public boolean target;

    public boolean Golosoval;
    public boolean alibi;

    public boolean show;

    public boolean rob;
    public boolean Bot = false;
    public boolean heal;
    public boolean bandageHeal;
    public boolean sex;
    public boolean die = false;
    public boolean show_die = false;
    /**
     * Both skins start null and change only when setSkinShirt or setSkinRole finds a matching
     * texture name.
     */
    public SkinTexture skinShirt;
    public SkinTexture skinRole;

    public int rang = 0;
    public Texture hat = null;
    public Texture medal = null;
    public boolean hatLeft = false;

    String NumberInc;
    /**
     * libGDX color markup prefix for the name text; only setHat changes it.
     */
    private String colorText = "[#ffffff]";
    String FullName;
    String ShortName;

    private int percentOfWin = 0;
    private int like = 0;
    private int dislike = 0;
    /**
     * Starts at 1 and changes only through setVIP.
     */
    private int VIP = 1;

    private boolean Invite = false;
    private boolean haveOpinion = false;

    public boolean pause = false;

    /**
     * Set to true by setFullName; copyFullName leaves it unchanged.
     */
    boolean Named = false;

    public RectCart() {

    }

    /**
     * Stores the name as given, without setFullName's space removal, length cap or case change,
     * and leaves Named as is; ShortName is the first four characters, e.g. "Alexander" gives
     * "Alex". A null name throws at the length check.
     */
    public void copyFullName(String name) {
        this.FullName = name;
        if (this.FullName.length() <= 4) {
            this.ShortName = FullName;
        } else this.ShortName = FullName.substring(0, 4);
    }

    @Override
    public boolean equals(Object object) {
        // The exact class check means a subclass instance never equals a RectCart; only full names
        // are compared, so role, votes and flags play no part in equality.
        if (object == null || object.getClass() != getClass()) {
            return false;
        } else {
            RectCart rect = (RectCart) object;
            if (!getFullName().equals(rect.getFullName())) {
                return false;
            }
            return true;
        }
    }

    /** Equal cards, those with the same full name, hash alike. */
    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(FullName);
    }

    public boolean getAlibi() {
        return alibi;
    }

    public boolean getBandageHeal() {
        return bandageHeal;
    }

    /**
     * Like every role getter here, this returns the shared role code, and callers compare it with
     * the code the matching setter stores, e.g. 8 for setBessmert.
     */
    public int getBessmert() {
        return this.role;
    }

    public boolean getBot() {
        return this.Bot;
    }

    public String getColorText() {
        return this.colorText;
    }

    public boolean getDie() {
        return this.die;
    }

    public int getDislike() {
        return this.dislike;
    }

    public int getDon() {
        return this.role;
    }

    public String getFullName() {
        return this.FullName;
    }

    public boolean getGolosoval() {
        return this.Golosoval;
    }

    public Texture getHat() {
        return this.hat;
    }

    public boolean getHeal() {
        return this.heal;
    }

    public boolean getLeftHat() {
        return this.hatLeft;
    }

    public int getLike() {
        return this.like;
    }

    public int getMafia() {
        return this.role;
    }

    public int getMafiaVote() {
        return this.mafiaVote;
    }

    public int getManiac() {
        return this.role;
    }

    public int getMed() {
        return this.role;
    }

    public Texture getMedal() {
        return this.medal;
    }

    public int getMirn() {
        return this.role;
    }

    public boolean getNamed() {
        return  this.Named;
    }

    public String getNumberInc() {
        return NumberInc;
    }

    public int getPercentOfWin() {
        return this.percentOfWin;
    }

    public int getPutana() {
        return this.role;
    }

    public int getRang() {
        return rang;
    }

    public boolean getReVote() {
        return reVote;
    }

    public boolean getRob() {
        return rob;
    }

    public boolean getSex() {
        return sex;
    }

    public int getSherif() {
        return this.role;
    }

    public String getShortName() {
        return this.ShortName;
    }
    public boolean getShow() {
        return show;
    }
    public boolean getShow_showdie() {
        return this.show_die;
    }

    public SkinTexture getSkinRole() {
        return skinRole;
    }

    public SkinTexture getSkinShirt() {
        return this.skinShirt;
    }

    public boolean getTarget() {
        return this.target;
    }

    public int getVIP() {
        return this.VIP;
    }

    public int getVote() {
        return vote;
    }

    public boolean isHaveOpinion() {
        return this.haveOpinion;
    }

    public boolean isInvite() {
        return this.Invite;
    }

    public void resetAlibi() {
        this.alibi = false;
    }

    public void resetBandageHeal() {
        this.bandageHeal = false;
    }

    public void resetDie() {
        this.die = false;
    }

    public void resetGolosoval() {
        this.Golosoval = false;
    }

    public void resetHeal() {
        this.heal = false;
    }

    public void resetMafiaVote() {
        this.mafiaVote = 0;
    }

    public void resetReVote() {
        this.reVote = false;
    }

    public void resetRob() {
        this.rob = false;
    }

    public void resetSex() {
        this.sex = false;
    }

    public void resetShow() {
        this.show = false;
    }

    public void resetShow_die() {
        this.show_die = false;
    }

    public void resetTarget() {
        this.target = false;
    }

    public void resetVote() {
        vote = 0;
    }

    public void setAlibi() {
        this.alibi = true;
    }

    /**
     * Clears the target flag and, for role code 7, resets the static MenuCart.diePut flag that
     * setTarget raises for the same code.
     */
    public void setAlive() {
        if (getMafia() == 7) {
            MenuCart.diePut = false;
        }
        this.target = false;
    }

    public void setBandageHeal() {
        this.bandageHeal = true;
    }

    public void setBessmert() {
        this.role = 8;
    }

    public void setBot(boolean bot) {
        this.Bot = bot;
    }

    public void setDie() {
        this.die = true;
    }

    public void setDislike(int DisLike) {
        this.dislike = DisLike;
    }

    public void setDon() {
        this.role = 6;
    }
    /**
     * Normalizes the name: removes every space, keeps at most 8 characters, uppercases the first,
     * lowercases the rest, then takes the first four as ShortName; e.g. " jOHN smith" becomes
     * "Johnsmit" with ShortName "John". Marks the card Named.
     */
    public void setFullName(String fullName) {
        FullName = fullName.replaceAll(" ","");
        this.Named = true;

        // Truncating before the case change means only the kept characters are processed.
        if (FullName.length() > 8) {
            FullName = FullName.substring(0, 8);
        }
        StringBuilder sb = new StringBuilder();
        char[] chars = FullName.toCharArray();
        // Reads the first character with no check, so the name must keep at least one character
        // after spaces are removed.
        chars[0] = Character.toUpperCase(chars[0]);
        for (int i = 1; i <= chars.length-1; i++) {
            chars[i] = Character.toLowerCase(chars[i]);
        }
        FullName = sb.append(chars).toString().trim();

        if (this.FullName.length() <= 4) {
            ShortName = FullName;
        } else ShortName = FullName.substring(0, 4);
    }

    public void setGolosoval() {
        this.Golosoval = true;
    }

    /**
     * Maps hat codes 1 to 11 to textures held on MyGame and sets the name color markup: code 7 has
     * its own color, 9 to 11 share another, the rest use the default. Any other code leaves both
     * hat and color as they were.
     */
    public void setHat(int chooseHat) {
        switch (chooseHat) {
            case 1:
                this.hat = MyGame.Hat1;
                this.colorText = "[#ffffff]";
                break;
            case 2:
                this.hat = MyGame.Hat2;
                this.colorText = "[#ffffff]";
                break;
            case 3:
                this.hat = MyGame.Hat3;
                this.colorText = "[#ffffff]";
                break;
            case 4:
                this.hat = MyGame.Hat4;
                this.colorText = "[#ffffff]";
                break;
            case 5:
                this.hat = MyGame.Hat5;
                this.colorText = "[#ffffff]";
                break;
            case 6:
                this.hat = MyGame.Hat6;
                this.colorText = "[#ffffff]";
                break;
            case 7:
                this.hat = MyGame.HatGM;
                this.colorText = "[#4889FE]";
                break;
            case 8:
                this.hat = MyGame.HatHoliday;
                this.colorText = "[#ffffff]";
                break;
            case 9:
                this.hat = MyGame.Hat7;
                this.colorText = "[#42f445]";
                break;
            case 10:
                this.hat = MyGame.Hat8;
                this.colorText = "[#42f445]";
                break;
            case 11:
                this.hat = MyGame.Hat9;
                this.colorText = "[#42f445]";
                break;
        }
    }

    public void setHaveOpinion(boolean haveOpinion) {
        this.haveOpinion = haveOpinion;
    }

    public void setHeal() {
        this.heal = true;
    }

    public void setInvite(boolean Invite) {
        this.Invite = Invite;
    }

    public void setLeftHat(boolean leftHat) {
        this.hatLeft = leftHat;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public void setMafia() {
        this.role = 1;
    }

    /**
     * Adds one mafia vote per call rather than setting a flag.
     */
    public void setMafiaVote() {
        this.mafiaVote++;
    }

    public void setManiac() {
        this.role = 5;
    }

    public void setMed() {
        this.role = 3;
    }

    /**
     * Only codes 11 to 16 pick a medal texture; any other value keeps the current medal, which
     * starts null.
     */
    public void setMedal(int chooseMedal) {
        switch (chooseMedal) {
            case 11:
                this.medal = MyGame.JunHatGreen;
                break;
            case 12:
                this.medal = MyGame.JunHatBlue;
                break;
            case 13:
                this.medal = MyGame.JunHatRed;
                break;
            case 14:
                this.medal = MyGame.JunHatGold;
                break;
            case 15:
                this.medal = MyGame.JunHatPurp;
                break;
            case 16:
                this.medal = MyGame.JunHatBlack;
                break;
        }
    }

    public void setMirn() {
        this.role = 2;
    }

    public void setNamed(boolean named) {
        Named = named;
    }

    /**
     * Stored as a decimal string, e.g. 3 becomes "3".
     */
    public void setNumberInc(int numberInc) {
        NumberInc = "" + numberInc;
    }

    public void setPercentOfWin(int percentOfWin) {
        this.percentOfWin = percentOfWin;
    }

    public void setPutana() {
        this.role = 7;
    }

    /**
     * Turns a trophy count into a rank through bands of growing width: 30 trophies per rank below
     * 180, then 40, 50, 60, 100 and 700. Each band starts where the last ends, so ranks run on
     * without gaps (179 gives 5, 180 gives 6), and the ranges don't overlap, so exactly one line
     * assigns. For example, 700 gives (700-630)/60+16 = 17, and 5230 or more is capped at 35.
     */
    public void setRang(int countOfTrophys) {
        if (countOfTrophys < 180) rang = countOfTrophys / 30;
        if (countOfTrophys >= 180 && countOfTrophys < 380) rang = (countOfTrophys - 180) / 40 + 6;
        if (countOfTrophys >= 380 && countOfTrophys < 630) rang = (countOfTrophys - 380) / 50 + 11;
        if (countOfTrophys >= 630 && countOfTrophys < 1230) rang = (countOfTrophys - 630) / 60 + 16;
        if (countOfTrophys >= 1230 && countOfTrophys < 1730) rang = (countOfTrophys - 1230) / 100 + 26;
        if (countOfTrophys >= 1730 && countOfTrophys < 5230) rang = (countOfTrophys - 1730) / 700 + 31;
        if (countOfTrophys >= 5230) rang = 35;
    }

    public void setReVote() {
        this.reVote = true;
    }

    public void setRob() {
        this.rob = true;
    }

    public void setRole(int Role) {
        this.role = Role;
    }

    public void setSex() {
        this.sex = true;
    }

    public void setSherif() {
        this.role = 4;
    }

    public void setShow() {
        this.show = true;
    }

    public void setShow_die() {
        this.show_die = true;
    }

    /**
     * Searches the game's role skins in order by texture name and keeps the first match; if none
     * matches, the previous skin stays, which is null on a new card.
     */
    public void setSkinRole(String name, Mafia mafia) {
        for (SkinTexture s : mafia.game.arAllSkinRole){
            if (s.getNameOfTexture().equals(name)){
                skinRole = s;
                return;
            }
        }
    }

    /**
     * Same search over the shirt skins, with the same first-match and no-match behavior.
     */
    public void setSkinShirt(String name, Mafia mafia) {
        for (SkinTexture s : mafia.game.arAllSkinShirt){
            if (s.getNameOfTexture().equals(name)){
                skinShirt = s;
                return;
            }
        }
    }

    /**
     * Marks the card as targeted; for role code 7 it also raises the static MenuCart.diePut, which
     * setAlive clears.
     */
    public void setTarget() {
        this.target = true;
        if (getMafia() == 7) {
            MenuCart.diePut = true;
        }
    }

    public void setVIP(int vip) {
        this.VIP = vip;
    }

    public void setVote() {
        this.vote++;
    }

}
