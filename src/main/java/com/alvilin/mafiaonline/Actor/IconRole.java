/*
 * An image whose picture swap can be animated: after setHand sets a nonzero direction, the next
 * setDrawable leaves a copy of the old picture on the stage that shrinks to zero width, sliding
 * right as well for direction 2, then the direction resets to 0.
 */
package com.alvilin.mafiaonline.Actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class IconRole extends Image {
	
	
	int foward = 0;
	
	public IconRole() {
		super();
	}
	
	public IconRole(Drawable drawable) {
		super(drawable);
	}
	
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
    }
	
	@Override
    public void setDrawable(Drawable drawable) {
		if (this.getDrawable()!=null && foward!=0){
			IconRole old_card = new IconRole(this.getDrawable());
			
			old_card.setWidth(140);
			old_card.setHeight(200);
			old_card.setX(this.getX()+8);
			old_card.setY(173);
			old_card.setOrigin(400, 400);
			// The actor must already be on a stage here.
			this.getStage().addActor(old_card);
			switch (foward){
			case 1: old_card.addAction(Actions.sizeTo(0, 200, 0.36f)); foward=0; break;
			case 2: old_card.addAction(Actions.parallel(Actions.sizeTo(0, 200, 0.36f), Actions.moveTo(this.getX()+155, 173, 0.36f))); foward=0; break;
			}
		}
		super.setDrawable(drawable);
		
	}
	
	public void setHand(int hand){
		this.foward = hand;
	}
}
