/*
 * A bomb item that flies out from the screen's anchor point along the current hook angle. update
 * runs it through states: ORIENTATION captures the direction, then MOVE_BY_ANGLE extends the
 * travelled length at 2000 units per second, capped at the rope tip while the hook is collecting.
 * DESTROYING plays a small explosion for 0.12 s. collisionWithHook checks the rope tip against the
 * bomb's bound, and draw shows either the texture or the current explosion frame.
 */
package com.me.goldminer.items;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.me.goldminer.screens.GameScreen;

public class Bomb extends Item {
	float angle = 0.0f; //direction the bomb travels from the anchor point
	float length = 0.0f; //distance travelled from the anchor point
	Rectangle bound;
	
	public Bomb(GameScreen _screen) {
		type = BOMB;
		name = "Bomb";
		screen = _screen;
		sample = _screen.game.getAssetManager().get("data/GameScreen/FG/Bomb.png", Texture.class);
		position = new Vector2(_screen.getAnchorPoint().x, _screen.getAnchorPoint().y);
		// The bound spans 6 left and 7 right of position, and from 9 below to 29 above it. update
		// rebuilds it the same way every frame.
		bound = new Rectangle(position.x - 6, position.y - 9, 13, 38);
		existTime = 1.0f;
	}
	
	/**
	 * HOOK_COLLECT is the only hook state checked; a hit sets HOOK_BACK and starts the explosion.
	 */
	public boolean collisionWithHook() {
		boolean check = false;
		if (screen.getHookStatus() == GameScreen.HOOK_COLLECT && status == EXIST) {
			// The rope tip is a point straight down by the rope length plus the hook height,
			// rotated by the hook angle in radians and shifted by the anchor.
			float angle = (float)(screen.getHookAngle() / 360.0f * 2.0f * Math.PI);
			float xo = screen.getAnchorPoint().x; 
			float yo = screen.getAnchorPoint().y;
			float nx = 0, ny = - (screen.getRopeLength()+screen.getHookBound().height);
			float lx = (float)(nx*Math.cos(angle)-ny*Math.sin(angle));
			float ly = (float)(nx*Math.sin(angle)+ny*Math.cos(angle));
			lx += xo; ly += yo;
			if (this.bound.contains(lx, ly)) {
				status = DESTROYING;
				screen.setHookStatus(GameScreen.HOOK_BACK);
				eclapsedTime = 0.0f;
				check = true;
			} else check = super.collisionWithHook();
		}
		return check;
	}

	public void update(float dt) {
		switch (status) {
			case EXIST:
				eclapsedTime += dt;
				if (action==ORIENTATION) {
					// The hook angle is converted to radians and π/2 is subtracted, so a hook
					// angle of 0 points straight down (cos 0, sin −1).
					angle = (float)(screen.getHookAngle()/ 360.0f * 2.0f * Math.PI + (-Math.PI/2.0));
					length = 0.0f;
					action = MOVE_BY_ANGLE;
				} else if (action==MOVE_BY_ANGLE) {
					// With no collecting hook the cap is effectively unbounded. While the hook is
					// collecting, the bomb stops at the rope tip.
					float limit = Integer.MAX_VALUE;
					if (screen.getHookStatus()==GameScreen.HOOK_COLLECT)
						limit = screen.getRopeLength() + screen.getHookBound().height;
					length += 2000.0f * dt; length = Math.min(length,limit);
					float changeX = (float)(length * Math.cos(angle));
					float changeY = (float)(length * Math.sin(angle));
					position.set(screen.getAnchorPoint().x + changeX, screen.getAnchorPoint().y + changeY);
					bound.set(position.x-6,position.y-9,13,38);
					// Leaving through the bottom or either side of the 800-wide view ends the bomb
					// with no explosion.
					if (position.y<-bound.height/2 || position.x>800 + bound.width / 2|| position.x<- bound.width / 2) 
						status = DESTROYED;
				}
				break;
			case DESTROYING:
				eclapsedTime+=dt;
				if (eclapsedTime>0.12f)
				status = DESTROYED;
				break;
		}
	}
	
	public void draw(SpriteBatch batch) {
		switch (status) {
			case EXIST:
				batch.draw(sample, bound.x, bound.y,bound.width,bound.height);
				break;
			case DESTROYING:
				// The frame is chosen by the time since the hit, because collisionWithHook reset
				// eclapsedTime to 0, and it is drawn centred on position.
				TextureRegion explode = screen.smallExplosion.getKeyFrame(eclapsedTime);
				batch.draw(explode,position.x - explode.getRegionWidth()/2,position.y-explode.getRegionHeight()/2);
				break;
		}
	}


}
