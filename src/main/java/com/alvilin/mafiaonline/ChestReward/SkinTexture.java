/*
 * Loads a skin image as a libGDX texture and works out, from its file name with the
 * "local_assets/" prefix removed, which role the skin belongs to and that role's index. Marking a
 * skin actual records its name in game.rooms.actualSkins under the role index, and unmarking
 * removes that index. A skin can also carry another SkinTexture as its shirt.
 */
package com.alvilin.mafiaonline.ChestReward;

import com.badlogic.gdx.graphics.Texture;
import com.alvilin.mafiaonline.Mafia;

public class SkinTexture extends Texture {
    String nameOfTexture;
    SkinTexture shirt;
    boolean actual;

    public String getNameOfTexture() {
        return nameOfTexture;
    }

    public RoleName getRoleName() {
        return roleName;
    }

    RoleName roleName;
    int roleIndex;

    public SkinTexture getShirt() {
        return shirt;
    }

    public boolean isActual() {
        return actual;
    }

    /**
     * The map is keyed by role index, so a later put for the same role replaces the earlier skin's
     * name. A texture whose name matched no role uses index 0.
     */
    public void setActual(boolean actual, Mafia game) {
        this.actual = actual;
        if(!actual)game.rooms.actualSkins.remove(roleIndex);
        else game.rooms.actualSkins.put(roleIndex, nameOfTexture);
    }

    public void setShirt(SkinTexture skinTexture) {
        shirt = skinTexture;
    }

    public SkinTexture(String path, SkinTexture shirt){
        super(path);
        this.shirt=shirt;
        String name =path.replace("local_assets/","");
        nameOfTexture = name;
        // Either the .jpg name or the Cat .png name selects a role. For example,
        // "local_assets/CatDoctor.png" becomes "CatDoctor.png", which gives Doctor and index 3. A
        // name that matches no line leaves roleName null and roleIndex 0.
        if(name.equals("mafia.jpg")||name.equals("CatMafia.png")) {roleName=RoleName.Mafia;roleIndex=1;}
        if(name.equals("mirn.jpg")||name.equals("CatMirn.png")) {roleName=RoleName.Mirn;roleIndex=2;}
        if(name.equals("med.jpg")||name.equals("CatDoctor.png")) {roleName=RoleName.Doctor;roleIndex=3;}
        if(name.equals("sherif.jpg")||name.equals("CatSherif.png")) {roleName=RoleName.Sherif;roleIndex=4;}
        if(name.equals("maniak.jpg")||name.equals("CatManiac.png")) {roleName=RoleName.Maniac;roleIndex=5;}
        if(name.equals("don.jpg")||name.equals("CatDon.png")) {roleName=RoleName.Don;roleIndex=6;}
        if(name.equals("putana.jpg")||name.equals("CatPutana.png")) {roleName=RoleName.Putana;roleIndex=7;}
        if(name.equals("bessmert.jpg")||name.equals("CatBessmert.png")) {roleName=RoleName.Bess;roleIndex=8;}
        if(name.equals("twoface.jpg")||name.equals("CatTwoFace.png")) {roleName=RoleName.TwoFace;roleIndex=9;}
        if(name.equals("VorI.png")) {roleName=RoleName.Vor;roleIndex=10;}
    }

    /**
     * Each index set in the constructor is the constant's ordinal plus one, running from Mafia 1
     * to Vor 10.
     */
    public enum RoleName{
        Mafia,
        Mirn,
        Doctor,
        Sherif,
        Maniac,
        Don,
        Putana,
        Bess,
        TwoFace,
        Vor
    }

}
