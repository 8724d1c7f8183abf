/*
 * Builds a framed scene2d Table card for one Task: the wrapped task text across two columns, a
 * reward row with a label and a 25×25 icon for the reward type, and a progress line such as "1/3"
 * for Done 1 of ShouldDone 3.
 */
package com.alvilin.mafiaonline.Task;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.alvilin.mafiaonline.Mafia;

public class TakInShkaf extends Table {

    public TakInShkaf(Task task, Mafia game) {
        setBackground(game.game.skin.getDrawable("new_ramka"));

        Label LabelText = new Label(task.getText(), game.game.skin, "chat");
        LabelText.setWrap(true);
        LabelText.setAlignment(Align.center);
        // Two columns are used so the reward label (right-aligned) and its icon (left-aligned)
        // meet in the middle under the centred text.
        add(LabelText).center().colspan(2).width(280f);
        row();
        switch (task.getRewardType()) {
            case Money:
                // Only money rewards print an amount, for example "reward 30" with the money icon
                // when the localized word is "reward"; the other types show the word followed by
                // an icon alone.
                add(new Label(Mafia.local.get("reward") + " " + Integer.toString(task.getRewardMoney()), game.game.skin, "NameFriend")).right();
                add(new Image(game.game.skin, "money")).width(25f).height(25f).padLeft(3).left();
                break;
            case Potion:
                add(new Label(Mafia.local.get("reward") + " ", game.game.skin, "NameFriend")).right();
                add(new Image(game.game.skin, "Potion")).width(25f).height(25f).padLeft(3).left();
                break;
            case PotionVip:
                add(new Label(Mafia.local.get("reward") + " ", game.game.skin, "NameFriend")).right();
                add(new Image(game.game.skin, "VipPotion")).width(25f).height(25f).padLeft(3).left();
                break;
            case LastSpeech:
                add(new Label(Mafia.local.get("reward") + " ", game.game.skin, "NameFriend")).right();
                add(new Image(game.game.skin, "iconLastSpeech")).width(25f).height(25f).padLeft(3).left();
                break;
        }
        row();
        add(new Label(task.getDone() + "/" + task.getShouldDone(), game.game.skin, "PercentWin")).center().colspan(2).padBottom(15f);
    }
}
