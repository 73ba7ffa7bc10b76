/*
 * Skull, Bone and Skeleton items, chosen by name. Each gets its own texture and pull and throw
 * ratios, a value of 2, and a rectangle bound centered on its position. Collision tests compare
 * that rectangle with circles, rectangles or other objects. While the hook is going out,
 * collisionWithHook probes three points across the hook tip. A hit marks the item ARRESTED and
 * switches the screen to HOOK_COLLECT, and from then on draw places the item at the rope end
 * instead of at its position.
 */
package com.me.goldminer.objects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.me.goldminer.screens.GameScreen;

public class Bone extends GameObject {
	public Bone(String name, Vector2 position, GameScreen screen) {
		this.screen = screen;
		this.name = name;
		this.position = position;

		// Names other than these three leave sample and bound unset.
		if (name.equals("Skull")) {
			sample = screen.skull;
			pullRatio = 0.5f;
			throwRatio = 0.75f;
			bound = new Rectangle(position.x - sample.getWidth() / 2, position.y
					- sample.getHeight() / 2, sample.getWidth(), sample.getHeight());
			value = 2;
		} else if (name.equals("Bone")) {
			sample = screen.bone;
			pullRatio = 0.6f;
			throwRatio = 0.8f;
			bound = new Rectangle(position.x - sample.getWidth() / 2, position.y
					- sample.getHeight() / 2, sample.getWidth(), sample.getHeight());
			value = 2;
		} else if (name.equals("Skeleton")) {
			sample = screen.skeleton;
			pullRatio = 0.3f;
			throwRatio = 0.7f;
			bound = new Rectangle(position.x - sample.getWidth() / 2, position.y
					- sample.getHeight() / 2, sample.getWidth(), sample.getHeight());
			value = 2;
		}
	}

	Rectangle bound;

	@Override
	public boolean collisionWith(Circle circle) {
		boolean collision = false;

		// Circle-versus-rectangle test, using the distances from the circle center to the
		// rectangle center. Example: for a 10x10 rectangle at (0,0) and a circle of radius 3 at
		// (12,12), both distances are 7. That is within 5+3, but outside the half-widths, so it
		// falls to the corner check.
		float circleDistanceX = Math.abs(circle.x - (bound.x + bound.width / 2));
		float circleDistanceY = Math.abs(circle.y - (bound.y + bound.height / 2));

		if (circleDistanceX > (bound.width / 2 + circle.radius))
			collision = false;
		else if (circleDistanceY > (bound.height / 2 + circle.radius))
			collision = false;
		else if (circleDistanceX <= (bound.width / 2))
			collision = true;
		else if (circleDistanceY <= (bound.height / 2))
			collision = true;
		else {
			// Squared distance from the circle center to the nearest rectangle corner. In the
			// example it is 2*2 + 2*2 = 8, which is within 3*3 = 9, so the shapes collide.
			float cornerDistance_sq = (circleDistanceX - bound.width / 2)
					* (circleDistanceX - bound.width / 2) + (circleDistanceY - bound.height / 2)
					* (circleDistanceY - bound.height / 2);
			if (cornerDistance_sq <= (circle.radius * circle.radius))
				collision = true;
		}
		return collision;
	}

	@Override
	public boolean collisionWith(Rectangle rect) {
		return bound.overlaps(rect);
	}

	@Override
	public boolean collisionWithHook() {
		if (screen.getHookStatus() != GameScreen.HOOK_GO) {
			return false;
		}

		if (status != EXIST)
			return false;

		// Converts the hook angle from degrees to radians.
		float angle = (float) (screen.getHookAngle() / 360 * 2 * Math.PI);

		float hookX = screen.getAnchorPoint().x;
		float hookY = screen.getAnchorPoint().y;

		// Right edge of the hook tip, measured from the anchor: half the hook width to the side
		// and rope plus hook height below. It is rotated by the hook angle and then moved to the
		// anchor. At angle 0 it lies straight below the anchor.
		float checkX = screen.getHookBound().width / 2;
		float checkY = -(screen.getRopeLength() + screen.getHookBound().height);
		float checkXRotate = (float) (checkX * Math.cos(angle) - checkY * Math.sin(angle));
		float checkYRotate = (float) (checkX * Math.sin(angle) + checkY * Math.cos(angle));
		checkXRotate += hookX;
		checkYRotate += hookY;
		if (bound.contains(checkXRotate, checkYRotate)) {
			status = ARRESTED;
			screen.setHookStatus(GameScreen.HOOK_COLLECT);
			return true;
		}

		// Second probe, at the center of the hook tip.
		checkX = 0;
		checkY = -(screen.getRopeLength() + screen.getHookBound().height);
		checkXRotate = (float) (checkX * Math.cos(angle) - checkY * Math.sin(angle));
		checkYRotate = (float) (checkX * Math.sin(angle) + checkY * Math.cos(angle));
		checkXRotate += hookX;
		checkYRotate += hookY;
		if (bound.contains(checkXRotate, checkYRotate)) {
			status = ARRESTED;
			screen.setHookStatus(GameScreen.HOOK_COLLECT);
			return true;
		}

		// Third probe, at the left edge of the hook tip. The first probe that lands inside the
		// bound wins.
		checkX = -screen.getHookBound().width / 2;
		checkY = -(screen.getRopeLength() + screen.getHookBound().height);
		checkXRotate = (float) (checkX * Math.cos(angle) - checkY * Math.sin(angle));
		checkYRotate = (float) (checkX * Math.sin(angle) + checkY * Math.cos(angle));
		checkXRotate += hookX;
		checkYRotate += hookY;
		if (bound.contains(checkXRotate, checkYRotate)) {
			status = ARRESTED;
			screen.setHookStatus(GameScreen.HOOK_COLLECT);
			return true;
		}
		return super.collisionWithHook();
	}

	@Override
	public boolean collisionWith(GameObject object) {
		// Double dispatch: the other object tests its own shape against this rectangle.
		return object.collisionWith(bound);
	}

	@Override
	public void updatePosAndBound(float x, float y) {
		super.updatePosAndBound(x, y);
		// Keeps the rectangle centered on the new position.
		bound.setPosition(x - bound.width / 2, y - bound.height / 2);
	}

	@Override
	public void update(float delta) {
		switch (status) {

		case EXIST:
			// Only a free item runs its action. An ARRESTED item moves with the rope instead.
			if (objectAction != null)
				objectAction.update(delta);
			break;

		default:
			break;
		}
	}

	@Override
	public void draw(SpriteBatch batch) {
		switch (status) {
		case EXIST:
			batch.draw(sample, position.x - sample.getWidth() / 2, position.y - sample.getHeight()
					/ 2);
			break;

		case ARRESTED:
			// Rope end: anchor plus rope length plus half the hook height, in the direction of
			// angle minus 90 degrees. This matches the rotation used by the hook probes.
			float xOfRope = (float) (screen.getAnchorPoint().x
					+ (screen.getRopeLength() + screen.getHookBound().height / 2)
					* Math.cos((-90 + screen.getHookAngle()) / 360 * (2 * Math.PI)));
			float yOfRope = (float) (screen.getAnchorPoint().y
					+ (screen.getRopeLength() + screen.getHookBound().height / 2)
					* Math.sin((-90 + screen.getHookAngle()) / 360 * (2 * Math.PI)));
			// The origin is the top center of the texture, and the texture's top edge sits on the
			// rope end, so the item hangs below the hook and turns with it.
			batch.draw(sample, xOfRope - sample.getWidth() / 2, yOfRope - sample.getHeight(),
					sample.getWidth() / 2, sample.getHeight(), sample.getWidth(),
					sample.getHeight(), 1, 1, screen.getHookAngle(), 0, 0, sample.getWidth(),
					sample.getHeight(), false, false);
			break;

		default:
			break;
		}
	}
}
