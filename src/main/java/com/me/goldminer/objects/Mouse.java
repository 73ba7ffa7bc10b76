/*
 * Builds one of three moving creatures picked by name (Mouse, DiamondMouse or Rat), each with its
 * own sprite strip, value, ratios and rectangular bound around its position. While EXIST, update
 * advances the attached action, which moves it. collisionWithHook tests three points on the hook's
 * far edge against the bound; on a hit it marks the creature ARRESTED and switches the screen's
 * hook to HOOK_COLLECT. From then on draw places it at the rope end, turned with the hook. draw
 * reads objectAction without a null check, so an action must be set before the first frame is
 * drawn.
 */
package com.me.goldminer.objects;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.me.goldminer.actions.MoveOrientation;
import com.me.goldminer.loaders.MapProperty;
import com.me.goldminer.screens.GameScreen;

import java.util.Random;

public class Mouse extends GameObject{

	/**
	 * Hit box used by every collision test here; updatePosAndBound keeps it centred on the
	 * position.
	 */
	Rectangle bound = null;
	Random random = new Random(); 
    Animation animation;
    
	/**
	 * Only the names Mouse, DiamondMouse and Rat set the texture, animation, bound, value and
	 * velocity; with any other name they stay unset.
	 */
	public Mouse(String name, Vector2 position, GameScreen screen) {
		this.screen = screen;
		this.name = name;
		this.position = position;
		
			if(name.equals("Mouse")){
				sample = screen.mouse;
		        animation = new Animation(0.2f, new TextureRegion(screen.mouse, 0, 0, 45, 38),
                        new TextureRegion(screen.mouse, 45, 0, 45, 38),
                        new TextureRegion(screen.mouse, 90, 0, 45, 38),
                        new TextureRegion(screen.mouse, 135, 0, 45, 38));
	            animation.setPlayMode(Animation.LOOP);
				pullRatio = 0.7f;
				throwRatio = 0.8f;
				// The offsets of 22 and 19 roughly centre the 45x38 box: position (100, 200) gives
				// x from 78 to 123 and y from 181 to 219.
				bound = new Rectangle(position.x - 22, position.y - 19, 45, 38);
				value =2;
				velocity = new Vector2(10,0);
			}
			else if(name.equals("DiamondMouse")){
				sample = screen.diamondMouse;
		        animation = new Animation(0.2f, new TextureRegion(screen.diamondMouse, 0, 0, 45, 38),
                      new TextureRegion(screen.diamondMouse, 45, 0, 45, 38),
                      new TextureRegion(screen.diamondMouse, 90, 0, 45, 38),
                      new TextureRegion(screen.diamondMouse, 135, 0, 45, 38));
	            animation.setPlayMode(Animation.LOOP);
				pullRatio = 0.5f;
				throwRatio = 0.75f;
				bound = new Rectangle(position.x - 22, position.y - 19, 45, 38);
				value =402;
				velocity = new Vector2(10,0);
			}
			else if (name.equals("Rat")) {
				sample = screen.rat;
		        // The rat strip has three 45x25 frames at 0.2 s each, so its loop lasts 0.6 s
		        // instead of 0.8 s, and its box is offset by 12 vertically.
		        animation = new Animation(0.2f, new TextureRegion(screen.rat, 0, 0, 45, 25),
                        new TextureRegion(screen.rat, 45, 0, 45, 25),
                        new TextureRegion(screen.rat, 90, 0, 45, 25));
	            animation.setPlayMode(Animation.LOOP);
				pullRatio = 0.3f;
				throwRatio = 0.7f;
				bound = new Rectangle(position.x - 22, position.y - 12, 45, 25);
				value =2;
				velocity = new Vector2(10,0);
			}
	}

	/**
	 * Circle against box: x and y are the distances from the circle centre to the box centre. Too
	 * far on either axis is a miss. Being within half the width or half the height means a side is
	 * reached; otherwise only a corner can touch. Example with the 45x38 box and radius 5: x = 25,
	 * y = 22 pass the range test (25 ≤ 27.5, 22 ≤ 24) and fail both side tests. The squared corner
	 * distance is 2.5² + 3² = 15.25 ≤ 25, so it is a hit.
	 */
	@Override
	public boolean collisionWith(Circle circle) {
		boolean hit = false;
		float x = Math.abs(circle.x - (this.bound.x + this.bound.width / 2));
		float y = Math.abs(circle.y - (this.bound.y + this.bound.height / 2));

		if (!(x > (this.bound.width / 2 + circle.radius) || y > (this.bound.height / 2 + circle.radius))) {
			if (x <= (this.bound.width / 2)) {
				hit = true;
			} else if (y <= (this.bound.height / 2)) {
				hit = true;
			} else {
				float cornerDistance_sq = (x - bound.width / 2) * (x - bound.width / 2) + (y - bound.height / 2)* (y - bound.height / 2);
				if (cornerDistance_sq <= (circle.radius * circle.radius)) {
					hit = true;
				}
			}
		}
		return hit;
	}

	@Override
	public boolean collisionWith(Rectangle rect) {
		return bound.overlaps(rect);
	}

	@Override
	public boolean collisionWithHook() {
		boolean hit = false;
		
		// A grab is tried only while the hook is HOOK_GO, and only for a mouse that is EXIST;
		// anything already grabbed is skipped.
		if(screen.getHookStatus() != GameScreen.HOOK_GO){
			hit = false;
		}
		else if(status != EXIST){
			hit = false;
		}
		//test front point
		else {
			// The hook angle is in degrees and is turned into radians for the rotation below.
			float radian = (float) ((screen.getHookAngle() / 360) * 2 * Math.PI);
			float hx = screen.getAnchorPoint().x;
			float hy = screen.getAnchorPoint().y;
			
			// Hook-local point at one corner of the hook's far edge; y is negative because at
			// angle 0 the hook hangs below the anchor.
			float x = screen.getHookBound().width / 2;
			float y = - (screen.getRopeLength() + screen.getHookBound().height);
			
			// Standard 2D rotation by the hook angle, then a shift by the anchor. Example: with
			// anchor (400, 400), rope 100, a 20x20 hook and angle 0, the point is (410, 280); at
			// angle 90 the centre point (0, -120) turns to (120, 0), giving (520, 400).
			float rx =  (float) ((x * Math.cos(radian)) - (y * Math.sin(radian)));
			float ry =  (float) ((x * Math.sin(radian)) + (y * Math.cos(radian)));
			
			rx += hx; ry += hy;
			
			if(bound.contains(rx, ry)){
				// grabbed by the hook
				status = ARRESTED;
				// HOOK_COLLECT is set together with the mouse's ARRESTED, so the screen and the
				// object agree that this object is being pulled in.
				screen.setHookStatus(GameScreen.HOOK_COLLECT);
				hit = true;
			}
			else{
				x = 0;
				y = - (screen.getRopeLength() + screen.getHookBound().height);
				
				rx =  (float) ((x * Math.cos(radian)) - (y * Math.sin(radian)));
				ry =  (float) ((x * Math.sin(radian)) + (y * Math.cos(radian)));
				
				rx += hx; ry += hy;
				
				if(bound.contains(rx, ry)){
					status = ARRESTED;
					screen.setHookStatus(GameScreen.HOOK_COLLECT);
					hit = true;
				}
				else{
					// Third try, the other corner; the centre was tried second, and the first of
					// the three points found inside the bound wins.
					x = - screen.getHookBound().width / 2;
					y = - (screen.getRopeLength() + screen.getHookBound().height);
					
					rx =  (float) ((x * Math.cos(radian)) - (y * Math.sin(radian)));
					ry =  (float) ((x * Math.sin(radian)) + (y * Math.cos(radian)));
					
					rx += hx; ry += hy;
					
					if(bound.contains(rx, ry)){
						status = ARRESTED;
						screen.setHookStatus(GameScreen.HOOK_COLLECT);
						hit = true;
					}
					else{
						// None of the edge points hit, so the GameObject test decides.
						hit = super.collisionWithHook();						
					}
				}
			}
		}
		return hit;
	}

	/**
	 * Double dispatch: the other object tests its own shape against this mouse's box.
	 */
	@Override
	public boolean collisionWith(GameObject object) {
		return object.collisionWith(bound);
	}

	@Override
	public void updatePosAndBound(float x, float y) {
		super.updatePosAndBound(x, y);
		// Recentres the box using half the width: the point (100, 200) gives bound.x 77.5 and
		// bound.y 181.
		bound.setPosition(x - bound.width/2, y - bound.height/2);
	}

	@Override
	public void setAction(MapProperty prop) {
		super.setAction(prop);
		// Without a map property the mouse still gets a MoveOrientation action, built with -50 and
		// 0 and the screen's object list; draw depends on it.
		if(prop == null){
			float[] param = { -50,0 };
			objectAction = new MoveOrientation("MoveOrientation",param,this,screen.getObjects());
		}
	}

	@Override
	public void update(float deltaTime) {
		// Elapsed time grows in every status, so the animation keeps playing while the mouse hangs
		// on the hook.
		eclapsedTime += deltaTime;
		switch (status) {
		case ARRESTED:
			break;
		case EXIST:
			if(objectAction != null)
				objectAction.update(deltaTime);
			break;
		}
	}

	@Override
	public void draw(SpriteBatch spriteBatch) {
		// At 0.5 s the index is 2 (0.5 / 0.2 rounded down), so the source x below is 45 * 2 = 90;
		// looping wraps 0.9 s back to frame 0 in a four-frame strip.
		TextureRegion keyFrame = animation.getKeyFrame(eclapsedTime);
		int index = animation.getKeyFrameIndex(eclapsedTime);
		switch (status) {
		case ARRESTED:
			// The rope end: l reaches halfway into the hook, and the -90 degree shift puts a hook
			// angle of 0 straight below the anchor.
			float l = screen.getRopeLength() + screen.getHookBound().height / 2;
			float x =  (float) (screen.getAnchorPoint().x + l * Math.cos(((-90 + screen.getHookAngle()) / 360) * 2 * Math.PI));
			float y =  (float) (screen.getAnchorPoint().y + l * Math.sin(((-90 + screen.getHookAngle()) / 360) * 2 * Math.PI));
		
			// Facing follows the action's x velocity. Every draw passes flipX true and a scaleX of
			// -1 mirrors it back, and the Rat strip takes the opposite sign to the other two for
			// the same direction. The frame is cut from the full texture and rotated about its
			// centre by the hook angle.
			if(objectAction.getVelocity().x < 0){
				if(name.equals("Rat"))
					spriteBatch.draw(sample, x - keyFrame.getRegionWidth() / 2, y - keyFrame.getRegionHeight() / 2,
							keyFrame.getRegionWidth() / 2, keyFrame.getRegionHeight() / 2,
							keyFrame.getRegionWidth(), keyFrame.getRegionHeight(), -1, 1, screen.getHookAngle(),
							keyFrame.getRegionWidth() * index,0, keyFrame.getRegionWidth(), keyFrame.getRegionHeight(),
							true, false);
				else
					spriteBatch.draw(sample, x - keyFrame.getRegionWidth() / 2, y - keyFrame.getRegionHeight() / 2,
							keyFrame.getRegionWidth() / 2, keyFrame.getRegionHeight() / 2,
							keyFrame.getRegionWidth(), keyFrame.getRegionHeight(), 1, 1, screen.getHookAngle(),
							keyFrame.getRegionWidth() * index,0, keyFrame.getRegionWidth(), keyFrame.getRegionHeight(),
							true, false);
			}else{
				if(name.equals("Rat"))
					spriteBatch.draw(sample, x - keyFrame.getRegionWidth() / 2, y - keyFrame.getRegionHeight() / 2,
							keyFrame.getRegionWidth() / 2, keyFrame.getRegionHeight() / 2,
							keyFrame.getRegionWidth(), keyFrame.getRegionHeight(), 1, 1, screen.getHookAngle(),
							keyFrame.getRegionWidth() * index,0, keyFrame.getRegionWidth(), keyFrame.getRegionHeight(),
							true, false);
				else
					spriteBatch.draw(sample, x - keyFrame.getRegionWidth() / 2, y - keyFrame.getRegionHeight() / 2,
						keyFrame.getRegionWidth() / 2, keyFrame.getRegionHeight() / 2,
						keyFrame.getRegionWidth(), keyFrame.getRegionHeight(), -1, 1, screen.getHookAngle(),
						keyFrame.getRegionWidth() * index,0, keyFrame.getRegionWidth(), keyFrame.getRegionHeight(),
						true, false);
			}
			break;
		case EXIST:
			
			// Same facing rule, drawn at the mouse's own position without rotation.
			if(objectAction.getVelocity().x < 0){
				if(name.equals("Rat"))
					spriteBatch.draw(sample, position.x - keyFrame.getRegionWidth() / 2, position.y - keyFrame.getRegionHeight() / 2,
							keyFrame.getRegionWidth() / 2, keyFrame.getRegionHeight() / 2,
							keyFrame.getRegionWidth(), keyFrame.getRegionHeight(), -1, 1, 0,
							keyFrame.getRegionWidth() * index,0, keyFrame.getRegionWidth(), keyFrame.getRegionHeight(),
							true, false);
				else
					spriteBatch.draw(sample, position.x - keyFrame.getRegionWidth() / 2, position.y - keyFrame.getRegionHeight() / 2,
						keyFrame.getRegionWidth() / 2, keyFrame.getRegionHeight() / 2,
						keyFrame.getRegionWidth(), keyFrame.getRegionHeight(), 1, 1, 0,
						keyFrame.getRegionWidth() * index,0, keyFrame.getRegionWidth(), keyFrame.getRegionHeight(),
						true, false);
			}else{
				if(name.equals("Rat"))
					spriteBatch.draw(sample, position.x - keyFrame.getRegionWidth() / 2, position.y - keyFrame.getRegionHeight() / 2,
							keyFrame.getRegionWidth() / 2, keyFrame.getRegionHeight() / 2,
							keyFrame.getRegionWidth(), keyFrame.getRegionHeight(), 1, 1,0,
							keyFrame.getRegionWidth() * index,0, keyFrame.getRegionWidth(), keyFrame.getRegionHeight(),
							true, false);
				else
				spriteBatch.draw(sample, position.x - keyFrame.getRegionWidth() / 2, position.y - keyFrame.getRegionHeight() / 2,
						keyFrame.getRegionWidth() / 2, keyFrame.getRegionHeight() / 2,
						keyFrame.getRegionWidth(), keyFrame.getRegionHeight(), -1, 1,0,
						keyFrame.getRegionWidth() * index,0, keyFrame.getRegionWidth(), keyFrame.getRegionHeight(),
						true, false);
			}
			break;
		}
	}
}
