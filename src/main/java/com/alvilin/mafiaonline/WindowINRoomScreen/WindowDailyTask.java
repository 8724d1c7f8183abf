/*
 * Builds a 200x200 framed card for one daily task: a heading, the task text, a reward line whose
 * icon depends on the reward type, and a done/required progress count. It sends nothing and keeps
 * no state beyond the layout.
 */
package com.alvilin.mafiaonline.WindowINRoomScreen;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.utils.Align;
import com.alvilin.mafiaonline.Mafia;
import com.alvilin.mafiaonline.Task.Task;

public class WindowDailyTask extends Table{
	TextField mail; 
	public WindowDailyTask(String title, final Skin skin, final Mafia game, Task task, float y) {
		super(skin);
		setBackground(skin.getDrawable("new_ramka")); 
		center();
		// Transform is on and the origin is the card's centre (half of 200x200), so scale or
		// rotate actions work around the middle.
		setTransform(true);
		setOrigin(100,100);

		Label taskText = new Label(task.getText(), skin, "chat");
		taskText.setWrap(true); 
		taskText.setAlignment(Align.center);
		taskText.setWidth(190);
		 
		add(new Label(Mafia.local.get("dayli_task"), skin, "NameFriend")).colspan(2).center().expand().padTop(30);
		row();
		add(taskText).center().expand().width(190).colspan(2);
		row();
		
		// Only Money shows an amount; the other types show the reward word and an icon. A type not
		// listed adds no cells, leaving that row empty.
		switch(task.getRewardType()){
		case Money:
			add(new Label(Mafia.local.get("reward")+" "+Integer.toString(task.getRewardMoney()), skin, "NameFriend")).right();
			add(new Image(skin,"money")).width(25).height(25).padLeft(3).left();
			break;
		case Potion:
			add(new Label(Mafia.local.get("reward")+" ", game.game.skin, "NameFriend")).right();
			add(new Image(game.game.skin,"Potion")).width(25).height(25).padLeft(3).left();
			break;
		case PotionVip:
			add(new Label(Mafia.local.get("reward")+" ", game.game.skin, "NameFriend")).right();
			add(new Image(game.game.skin,"VipPotion")).width(25).height(25).padLeft(3).left();
			break;
		case LastSpeech: 
			add(new Label(Mafia.local.get("reward")+" ", game.game.skin, "NameFriend")).right();
			add(new Image(game.game.skin,"iconLastSpeech")).width(25).height(25).padLeft(3).left();
			break;
		}	
		row();
		// Progress reads as done over required, for example 2/5.
		add(new Label(task.getDone()+"/"+task.getShouldDone(), skin, "PercentWin")).center().colspan(2).padBottom(30);

		setSize(200, 200);
		// y scales the x position: cards built with y = 0, 1, 2 land at x = 0, 50, 100.
		setPosition(50*y, 140);
	} 
}
