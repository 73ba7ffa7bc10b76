/*
 * Moves a game object at a constant velocity like a bounded mover, but it also turns back on
 * running into another object in the shared list. Each update first advances the target by
 * velocity·dt. It then scans all objects for a blocking collision and finally applies the 0..800
 * edge bounce.
 */
package com.me.goldminer.actions;

import com.me.goldminer.objects.GameObject;
import com.me.goldminer.objects.Mouse;

import java.util.ArrayList;
import java.util.Random;

public class MoveOrientation extends ObjectAction{
	ArrayList<GameObject> all;
	Random random = null;
	
	public MoveOrientation(String type, float[] params, GameObject target, ArrayList<GameObject> objects) {
		super(type,params,target);
		this.all = objects;
		random = new Random();
		// nextInt(2) is 0 or 1, so the object starts in the sign of params[0] or the other way.
		if (random.nextInt(2)==0) velocity.set(this.target.pullRatio * params[0], this.target.pullRatio * params[1]);
		else velocity.set(-this.target.pullRatio * params[0], this.target.pullRatio * params[1]);
	}

	@Override
	public void update(float dt) {
		float x = velocity.x * dt + target.position.x;
		float y = velocity.y * dt + target.position.y;
		target.updatePosAndBound(x, y);
		for (GameObject object:all) {
			// A hit counts only for an object with status 0 that overlaps the target, lies ahead
			// of it in its direction of travel and is not driven by a Rotate action.
			if (object.status == 0 && object.collisionWith(target) && ((target.position.x > object.position.x && velocity.x < 0) || (target.position.x < object.position.x && velocity.x > 0)) && !(object.getObjectAction() instanceof Rotate)) {
				// A Mouse in the way ends the scan without turning the target, and the break
				// allows at most one reversal per update.
				if (!(object instanceof Mouse)) velocity.x *= -1; 
				break;
			}
		}
		if ((target.position.x < 0.0f && velocity.x < 0) || (target.position.x > 800.0f && velocity.x > 0))
			velocity.set(-velocity.x, velocity.y);
	}
}
