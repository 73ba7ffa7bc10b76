/*
 * Moves a game object along repeated projectile arcs. Speeds are in box units and are scaled to
 * world units by BOX_TO_WORLD. When the object comes back down to the ground level, it is
 * relaunched from the point where it landed.
 */
package com.me.goldminer.actions;

import com.me.goldminer.objects.GameObject;

import java.util.Random;

public class HightThrow extends ObjectAction{
	float xo = 0, yo = 0, vo = 0, alpha = 0, g = 0, t = 0;
	Random random = new Random();
	public HightThrow(String type,float[] params, GameObject target) {
		super(type,params, target);
		xo = target.position.x;
		// The ground level sits half the sample height below y = 0, the same level that update
		// treats as landing.
		yo = -target.sample.getHeight()/2;
		this.target.updatePosAndBound(xo, yo);
		// params holds the launch speed (scaled by the target's throwRatio), the angle in degrees
		// and the gravity, in that order.
		vo = params[0] * target.throwRatio;
		alpha = params[1];
		g = params[2];
	}
	
	public void update(float dt) {
		t += dt;
		// t counts from the current launch, and the position uses the closed-form arc x = xo +
		// v·cosα·t and y = yo + v·sinα·t − g·t²/2, with each term multiplied by 100.
		float x = (float)(xo + vo*Math.cos(alpha/360.0f*2.0f*Math.PI)*t*BOX_TO_WORLD);
		float y = (float)(yo + vo*Math.sin(alpha/360.0f*2.0f*Math.PI)*t*BOX_TO_WORLD - g*t*t/2.0f*BOX_TO_WORLD);
		this.target.updatePosAndBound(x, y);
		if (y<-this.target.sample.getHeight()/2) {
			//Landed: start a new throw in a random direction, turning back if it would leave the screen
			t=0;
			// sign is 0 or 1: 0 keeps alpha and 1 gives 180 − alpha, so 60 becomes 120.
			float sign = random.nextInt(2);
			alpha = sign*180 + (1-2*sign)*alpha;
			xo = x;
			yo = y;
			// h simplifies to vo²/(2g), so time works out to 2·vo/g, and xx is the x position
			// after that time in the new direction.
			float h = vo*vo/g - g*(vo/g)*(vo/g)/2;
			float time = (float)(vo/g + Math.sqrt(2*h/g));
			float xx = (float)(xo + vo*Math.cos(alpha/360.0f*2.0f*Math.PI)*time*BOX_TO_WORLD);
			// When the predicted x falls outside 0..800, the angle is mirrored once more.
			if (xx<0||xx>800) {
				alpha = 180 - alpha;
			}
		}
	}
}
