/*
 * Rocks with a circular bound that can be hooked, moved by an optional action, and turned into
 * gold and back. transform and reverseTransform change the name, ratio, value and bound at once
 * and start a fade. update runs the fade out, swaps the texture by the new name, runs the fade in,
 * and ends in TRANSFORMED or EXIST. draw applies alpha during both fades and, once ARRESTED, hangs
 * the rock from the rope end.
 */
package com.me.goldminer.objects;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.me.goldminer.screens.GameScreen;

/**
 * Game object for the rocks. BigRock and SmallRock can turn into gold and back, fading out and in
 * through FROM_TRANSFORMING and TO_TRANSFORMING.
 */
public class Rock extends GameObject{
	/**
	 * Draw opacity from 0 to 1; it changes only while a fade runs.
	 */
	float alpha = 1;
	/**
	 * Time spent in the current fade, capped at 0.1 s and reset to 0 when each fade ends.
	 */
	float eclapedTime = 0;
	Circle bound = null;
	public Rock(String name, Vector2 position, GameScreen screen) {
		this.screen = screen;
		this.name = name;
		this.position = position;
		
		// Only BigRock and SmallRock set sample and bound; with other names they stay null.
		if(name.equals("BigRock")){
			this.sample = screen.bigRock;
			// The radius is half the smaller texture side using int division: a 60x50 texture
			// gives 25.
			float radius = Math.min(this.sample.getWidth() / 2, this.sample.getHeight() / 2);
			this.pullRatio = 0.02f;
			this.throwRatio = 0.65f;
			this.bound = new Circle(position, radius);
			this.value = 2;
		}
		else if (name.equals("SmallRock")){
			this.sample = screen.smallRock;
			float radius = Math.min(this.sample.getWidth() / 2, this.sample.getHeight() / 2);
			this.pullRatio = 0.1f;
			this.throwRatio = 0.7f;
			this.bound = new Circle(position, radius);
			this.value = 1;
		}
	}
	
	@Override
	public boolean collisionWith(Circle circle) {
		return bound.overlaps(circle);
	}
	
	@Override
	public void transform() {
		// The old name, ratio and value are saved so that reverseTransform can restore the rock
		// later.
		preName = name;
		preRatio = pullRatio;
		preValue = value;
		// FROM_TRANSFORMING starts the fade out. The texture is switched when it ends, so the old
		// look stays visible while it fades.
		status = FROM_TRANSFORMING;
		trans = true;
		
		// A name other than BigRock or SmallRock keeps its stats and name but still starts the
		// fade.
		if(name.equals("BigRock")){
			Texture tmp = screen.bigGold;
			float radius = Math.min(tmp.getWidth() / 2, tmp.getHeight() / 2);
			this.pullRatio = 0.06f;
			this.bound = new Circle(position, radius);
			this.value = 250;
			name = "BigGold";
		}
		else if(name.equals("SmallRock")){
			Texture tmp = screen.mediumGold;
			float radius = Math.min(tmp.getWidth() / 2, tmp.getHeight() / 2);
			this.pullRatio = 0.2f;
			this.bound = new Circle(position, radius);
			this.value = 100;
			name = "MediumGold";
		}
	}
	
	@Override
	public void reverseTransform() {
		// Relies on transform having saved preName. The stats below follow the restored name, and
		// trans false makes the fade in end at EXIST.
		name = preName;
		status = FROM_TRANSFORMING;
		trans = false;
		
		if(name.equals("BigRock")){
			Texture tmp = screen.bigRock;
			float radius = Math.min(tmp.getWidth() / 2, tmp.getHeight() / 2);
			this.pullRatio = 0.02f;
			this.bound = new Circle(position, radius);
			this.value = 2;
		}
		else if(name.equals("SmallRock")){
			Texture tmp = screen.smallRock;
			float radius = Math.min(tmp.getWidth() / 2,tmp.getHeight() / 2);
			this.pullRatio = 0.1f;
			this.bound = new Circle(position, radius);
			this.value = 1;
		}
	}
	
	/**
	 * The circle-against-box test of Mouse with the roles swapped. Example with a 45x38 box and
	 * radius 10: offsets x = 30, y = 5 pass the range test (30 ≤ 32.5, 5 ≤ 29), and y is within
	 * half the height (5 ≤ 19), so the circle touches a side.
	 */
	@Override
	public boolean collisionWith(Rectangle rect) {
			boolean hit = false;
			float x = Math.abs(bound.x - (rect.x + rect.width / 2));
			float y = Math.abs(bound.y - (rect.y + rect.height / 2));
   		
			if (!(x > (rect.width / 2 + bound.radius) || y > (rect.height / 2 + bound.radius))) {
				if (x <= (rect.width / 2)) {
					hit = true;
				} else if (y <= (rect.height / 2)) {
					hit = true;
				} else {
					float cornerDistance_sq = (x - rect.width / 2) * (x - rect.width / 2) + (y - rect.height / 2)* (y - rect.height / 2);
					if (cornerDistance_sq <= (bound.radius * bound.radius)) {
						hit = true;
					}
				}
			}
			return hit;
	}
	
	@Override
	public boolean collisionWithHook() {
		boolean hit = false;
		
		if(screen.getHookStatus() != GameScreen.HOOK_GO){
			hit = false;
		}
		else if(status != EXIST && status != TRANSFORMED && status != FROM_TRANSFORMING && status != TO_TRANSFORMING){
			hit = false;
		}
		//test front point
		else {
			// The three edge points are built and rotated as in Mouse.collisionWithHook: the
			// corner at plus half the width first, then the centre, then the other corner.
			float radian = (float) ((screen.getHookAngle() / 360) * 2 * Math.PI);
			float hx = screen.getAnchorPoint().x;
			float hy = screen.getAnchorPoint().y;
			
			float x = screen.getHookBound().width / 2;
			float y = - (screen.getRopeLength() + screen.getHookBound().height);
			
			float rx =  (float) ((x * Math.cos(radian)) - (y * Math.sin(radian)));
			float ry =  (float) ((x * Math.sin(radian)) + (y * Math.cos(radian)));
			
			rx += hx; ry += hy;
			
			if(bound.contains(rx, ry)){
				// A grab in the middle of a fade swaps the texture at once, because the fade code
				// that would do it stops running once the rock is ARRESTED.
				if(status == FROM_TRANSFORMING){
					if(name.equals("BigRock"))
						sample = screen.bigRock;
					else if(name.equals("SmallRock"))
						sample = screen.smallRock;
					else if(name.equals("BigGold"))
						sample = screen.bigGold;
					else if(name.equals("MediumGold"))
						sample = screen.mediumGold;
				}
				// grabbed by the hook
				status = ARRESTED;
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
					// The same mid-fade texture swap as for the first point.
					if(status == FROM_TRANSFORMING){
						if(name.equals("BigRock"))
							sample = screen.bigRock;
						else if(name.equals("SmallRock"))
							sample = screen.smallRock;
						else if(name.equals("BigGold"))
							sample = screen.bigGold;
						else if(name.equals("MediumGold"))
							sample = screen.mediumGold;
					}
					status = ARRESTED;
					screen.setHookStatus(GameScreen.HOOK_COLLECT);
					hit = true;
				}
				else{
					x = - screen.getHookBound().width / 2;
					y = - (screen.getRopeLength() + screen.getHookBound().height);
					
					rx =  (float) ((x * Math.cos(radian)) - (y * Math.sin(radian)));
					ry =  (float) ((x * Math.sin(radian)) + (y * Math.cos(radian)));
					
					rx += hx; ry += hy;
					
					if(bound.contains(rx, ry)){
						if(status == FROM_TRANSFORMING){
							if(name.equals("BigRock"))
								sample = screen.bigRock;
							else if(name.equals("SmallRock"))
								sample = screen.smallRock;
							else if(name.equals("BigGold"))
								sample = screen.bigGold;
							else if(name.equals("MediumGold"))
								sample = screen.mediumGold;
						}
						status = ARRESTED;
						screen.setHookStatus(GameScreen.HOOK_COLLECT);
						hit = true;
					}
					else{
						// None of the three points hit, so the GameObject test decides.
						hit = super.collisionWithHook();						
					}
				}
			}
		}
		return hit;
	}

	/**
	 * Double dispatch: the other object checks its own shape against this circle.
	 */
	@Override
	public boolean collisionWith(GameObject object) {
		return object.collisionWith(this.bound);
	}
	
	@Override
	public void updatePosAndBound(float x, float y) {
		super.updatePosAndBound(x, y);
		// A Circle's x and y are its centre, so no offset is needed here, unlike the Mouse box.
		bound.setPosition(x, y);
	}
	
	@Override
	public void update(float deltaTime) {
		// Only the listed statuses do anything; the rock keeps moving with its action through both
		// fades.
		switch (status) {
		case ARRESTED:
			break;
		case EXIST:
		case TRANSFORMED:
			if(objectAction != null)
				objectAction.update(deltaTime);
			break;
		case FROM_TRANSFORMING:
			if(objectAction != null)
				objectAction.update(deltaTime);
			
			// fade out
			eclapedTime = Math.min(eclapedTime + deltaTime, 0.1f);
			alpha = 1 - eclapedTime / 0.1f;
			if(alpha == 0){
				eclapedTime = 0;
				status = TO_TRANSFORMING;
				// The texture follows the name set by transform or reverseTransform, so the new
				// look appears at the fully faded point.
				if(name.equals("BigRock"))
					sample = screen.bigRock;
				else if(name.equals("SmallRock"))
					sample = screen.smallRock;
				else if(name.equals("BigGold"))
					sample = screen.bigGold;
				else if(name.equals("MediumGold"))
					sample = screen.mediumGold;
			}
			break;
		case TO_TRANSFORMING:
			if(objectAction != null)
				objectAction.update(deltaTime);
			// fade in
			eclapedTime = Math.min(eclapedTime + deltaTime, 0.1f);
			// The cap again makes alpha reach exactly 1 for the test below.
			alpha = eclapedTime / 0.1f;
			// Once the fade in ends, a changed rock goes to TRANSFORMED and a restored one to EXIST.
			if(alpha == 1){
				eclapedTime = 0;
				if(trans)
					status = TRANSFORMED;
				else
					status = EXIST;
			}
			break;
		}
	}
	
	@Override
	public void draw(SpriteBatch spriteBatch) {
		switch (status) {
		case ARRESTED:
			// The draw origin is the rock's top centre, placed on the point l from the anchor and
			// rotated about it by the hook angle.
			float l = screen.getRopeLength() + screen.getHookBound().height / 2;
			float x =  (float) (screen.getAnchorPoint().x + l * Math.cos(((-90 + screen.getHookAngle()) / 360) * 2 * Math.PI));
			float y =  (float) (screen.getAnchorPoint().y + l * Math.sin(((-90 + screen.getHookAngle()) / 360) * 2 * Math.PI));
			spriteBatch.draw(sample, x - sample.getWidth() / 2, y - sample.getHeight(),
							sample.getWidth() / 2, sample.getHeight(),
							sample.getWidth(), sample.getHeight(), 1, 1, screen.getHookAngle(),
							0,0, sample.getWidth(), sample.getHeight(),
							false, false);
			break;
		case EXIST:
		case TRANSFORMED:
			spriteBatch.draw(sample, position.x - sample.getWidth() / 2, position.y - sample.getHeight() / 2);
			break;
		case FROM_TRANSFORMING:
		case TO_TRANSFORMING:
			// The tint is reset to opaque right after, so later draws in the same batch are not
			// faded.
			spriteBatch.setColor(1, 1, 1, alpha);
			spriteBatch.draw(sample, position.x - sample.getWidth() / 2, position.y - sample.getHeight() / 2);
			spriteBatch.setColor(1, 1, 1, 1);
			break;
		}
	}
}
