/*
 * Moves a game object at a constant velocity taken from params and scaled by the target's
 * pullRatio. At the screen edges x = 0 and x = 800, its x direction is reversed.
 */
package com.me.goldminer.actions;

import com.me.goldminer.objects.GameObject;

import java.util.Random;

public class MoveAmongBounds extends ObjectAction {
	Random random;

	public MoveAmongBounds(String type, float[] params, GameObject target) {
		super(type, params, target);
		random = new Random();
		// nextInt(2) is 0 or 1, so the object starts in the sign of params[0] or the other way.
		if (random.nextInt(2)==0) velocity.set(this.target.pullRatio * params[0], this.target.pullRatio * params[1]);
		else velocity.set(-this.target.pullRatio * params[0], this.target.pullRatio * params[1]);
	}

	@Override
	public void update(float dt) {
		// Euler step: the new position is the current position plus velocity·dt.
		float x = velocity.x * dt + target.position.x;
		float y = velocity.y * dt + target.position.y;
		target.updatePosAndBound(x, y);
		// Testing the velocity sign as well as the position keeps the object from flipping again
		// every frame while it is still past the edge.
		if ((target.position.x < 0.0f && velocity.x < 0) || (target.position.x > 800.0f && velocity.x > 0))
			velocity.set(-velocity.x, velocity.y);
	}
}
