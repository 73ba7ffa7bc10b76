/*
 * Gold nuggets in three sizes, chosen by name. Each has its own texture, ratios, value, and a
 * circle bound whose radius is half the texture's smaller side. The circle takes the starting
 * position's coordinates, so moves must go through updatePosAndBound to keep the drawn position
 * and the bound together. Hook detection probes three points across the rotated hook tip. A hit
 * marks the nugget ARRESTED and sets the screen to HOOK_COLLECT, and draw then hangs it from the
 * rope end. Diamond and MoneyBag extend this class and rely on their names matching none of the
 * branches here.
 */
package com.me.goldminer.objects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.me.goldminer.screens.GameScreen;

public class Gold extends GameObject {

	public Gold(String name, Vector2 position, GameScreen screen) {
		this.screen = screen;
		this.name = name;
		this.position = position;

		// Big gold has the lowest pull ratio here, 0.06, against 0.6 for small gold.
		if (name.equals("BigGold")) {
			sample = screen.bigGold;
			// Example: a 40x30 texture gives a radius of 15, so the circle fits inside the
			// texture.
			float radius = Math.min(sample.getWidth() / 2, sample.getHeight() / 2);
			pullRatio = 0.06f;
			throwRatio = 0.7f;
			bound = new Circle(position, radius);
			value = 250;
		} else if (name.equals("SmallGold")) {
			sample = screen.smallGold;
			float radius = Math.min(sample.getWidth() / 2, sample.getHeight() / 2);
			pullRatio = 0.6f;
			throwRatio = 0.8f;
			bound = new Circle(position, radius);
			value = 50;
		} else if (name.equals("MediumGold")) {
			sample = screen.mediumGold;
			float radius = Math.min(sample.getWidth() / 2, sample.getHeight() / 2);
			pullRatio = 0.2f;
			throwRatio = 0.75f;
			bound = new Circle(position, radius);
			value = 100;
		}
	}

	/**
	 * Stays null for names other than the three sizes, until a subclass constructor assigns it.
	 */
	Circle bound;

	@Override
	public boolean collisionWith(Circle circle) {
		return bound.overlaps(circle);
	}
	
	@Override
	public boolean collisionWith(Rectangle rect) {
		boolean collision = false;

		// Distances from the circle center to the rectangle center, as in the mirror test for
		// rectangle-bounded objects.
		float circleDistanceX = Math.abs(bound.x - (rect.x + rect.width / 2));
		float circleDistanceY = Math.abs(bound.y - (rect.y + rect.height / 2));

		// Example: a circle of radius 3 at (12,12) against a 10x10 rectangle at (0,0) gives
		// distances of 7. That is inside 5+3, but outside the half-width of 5, so it reaches the
		// corner case.
		if (circleDistanceX > (rect.width / 2 + bound.radius))
			collision = false;
		else if (circleDistanceY > (rect.height / 2 + bound.radius))
			collision = false;
		else if (circleDistanceX <= (rect.width / 2))
			collision = true;
		else if (circleDistanceY <= (rect.height / 2))
			collision = true;
		else {
			// Here that is 2*2 + 2*2 = 8, which is within 9, so they collide.
			float cornerDistance_sq = (circleDistanceX - rect.width / 2)
					* (circleDistanceX - rect.width / 2) + (circleDistanceY - rect.height / 2)
					* (circleDistanceY - rect.height / 2);
			if (cornerDistance_sq <= (bound.radius * bound.radius))
				collision = true;
		}
		return collision;
	}

	@Override
	public boolean collisionWithHook() {
		// Only an outgoing hook can catch, and only a free nugget can be caught.
		if (screen.getHookStatus() != GameScreen.HOOK_GO) {
			return false;
		}

		if (status != EXIST)
			return false;

		float angle = (float) (screen.getHookAngle() / 360 * 2 * Math.PI);

		float hookX = screen.getAnchorPoint().x;
		float hookY = screen.getAnchorPoint().y;

		// Right edge of the hook tip below the anchor, rotated by the hook angle. At 90 degrees,
		// the point (w/2, -(L+h)) becomes (L+h, w/2) relative to the anchor.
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

		// Center of the hook tip.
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

		// Left edge of the hook tip. The hook stops on the first probe inside the circle.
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
		// Lets the other object test its shape against this circle.
		return object.collisionWith(bound);
	}

	@Override
	public void updatePosAndBound(float x, float y) {
		super.updatePosAndBound(x, y);
		// Moves the circle with the position, since it keeps its own coordinates.
		bound.setPosition(x, y);
	}

	@Override
	public void update(float delta) {
		switch (status) {
		case EXIST:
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
			batch.draw(sample, position.x - sample.getWidth() / 2, position.y - sample.getHeight() / 2);
			break;
		case ARRESTED:
			// Rope end point: the anchor plus rope length plus half the hook height, in the
			// direction of hook angle minus 90 degrees.
			float xOfRope = (float) (screen.getAnchorPoint().x
					+ (screen.getRopeLength() + screen.getHookBound().height / 2)
					* Math.cos((-90 + screen.getHookAngle()) / 360 * (2 * Math.PI)));
			float yOfRope = (float) (screen.getAnchorPoint().y
					+ (screen.getRopeLength() + screen.getHookBound().height / 2)
					* Math.sin((-90 + screen.getHookAngle()) / 360 * (2 * Math.PI)));
			// Rotates about the top center of the texture, which sits on the rope end, so the
			// nugget hangs and swings with the hook.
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
