/*
 * Moves the target at the constant velocity (params[0], params[1]). Once it touches an object
 * named Diamond that has status 0, it carries that object along by the same step every frame.
 */
package com.me.goldminer.actions;

import com.me.goldminer.objects.GameObject;

import java.util.ArrayList;

public class Push extends ObjectAction{
	ArrayList<GameObject> all;
	GameObject pushedObject = null;
	
	public Push(String type, float[] params, GameObject target, ArrayList<GameObject> objects) {
		super(type, params, target);
		all = objects;
		velocity.set(params[0], params[1]);
	}

	@Override
	public void update(float dt) {
		float x = velocity.x * dt + target.position.x;
		float y = velocity.y * dt + target.position.y;
		target.updatePosAndBound(x, y);
		// Only the first matching diamond is latched. After that the list is not scanned again,
		// and nothing here clears pushedObject.
		if (pushedObject == null) {
			for (GameObject object:all) {
				if (object.status == 0 && object.collisionWith(target) && object.getName().equals("Diamond")) {
					//If collisionWith a diamond
					System.out.println(target.getName()+" "+object.getName());
					pushedObject = object;
					break;
				}
			}
		} else {
			// Once the diamond's status leaves 0, the diamond stops moving while the target keeps
			// going.
			if (pushedObject.status == 0) {
				x = pushedObject.position.x + velocity.x * dt;
				y = pushedObject.position.y + velocity.y * dt;
				pushedObject.updatePosAndBound(x, y);
			}
		}
	}		
}
