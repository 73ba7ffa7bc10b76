package com.me.goldminer.objects;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

/**
 * Wraps an Animation and keeps its key frames and play mode, so the frame duration can be changed
 * by rebuilding the Animation.
 */
public class DynamicAnimation {
	private Animation animation;

	private int playMode = 0;
	private TextureRegion[] keyFrames = null;

	public DynamicAnimation(float frameDuration, Array<? extends TextureRegion> keyFrames) {
		// The frames are copied into an array so that setFrameDuration can rebuild the Animation
		// from them.
		this.keyFrames = new TextureRegion[keyFrames.size];
		for (int i = 0, n = keyFrames.size; i < n; i++) {
			this.keyFrames[i] = keyFrames.get(i);
		}
		this.playMode = Animation.NORMAL;
		animation = new Animation(frameDuration, keyFrames);
		animation.setPlayMode(Animation.NORMAL);
	}

	public DynamicAnimation(float frameDuration, Array<? extends TextureRegion> keyFrames,
			int playType) {
		this.keyFrames = new TextureRegion[keyFrames.size];
		for (int i = 0, n = keyFrames.size; i < n; i++) {
			this.keyFrames[i] = keyFrames.get(i);
		}
		this.playMode = playType;
		animation = new Animation(frameDuration, keyFrames);
		animation.setPlayMode(playType);
	}

	/** Constructor, storing the frame duration and key frames.
	 * @param frameDuration the time between frames in seconds.
	 * @param keyFrames the {@link TextureRegion}s representing the frames. */
	public DynamicAnimation(float frameDuration, TextureRegion... keyFrames) {
		// This varargs array is kept by reference, not copied.
		this.keyFrames = keyFrames;
		animation = new Animation(frameDuration, keyFrames);
		this.playMode = Animation.NORMAL;
		animation.setPlayMode(Animation.NORMAL);
	}

	
	public TextureRegion getKeyFrame(float stateTime, boolean looping){
		return animation.getKeyFrame(stateTime, looping);
	}
	
	/**
	 * Keeps the stored play mode, the last one set.
	 */
	public void setFrameDuration(float frameDuration){
		animation = new Animation(frameDuration, keyFrames);
		animation.setPlayMode(playMode);
	}
	
	/**
	 * Returns a {@link TextureRegion} based on the so called state time. This
	 * is the amount of seconds an object has spent in the state this
	 * Animation instance represents, e.g. running, jumping and so on.
	 *
	 * @param stateTime
	 * @return the TextureRegion representing the frame at the given state time.
	 */
	public TextureRegion getKeyFrame(float stateTime) {
		// Indexes the stored frames with the index worked out by the wrapped Animation, so both
		// must hold the same frames.
		int frameNumber = getKeyFrameIndex(stateTime);
		return keyFrames[frameNumber];
	}

	/**
	 * Returns the current frame number.
	 * 
	 * @param stateTime
	 * @return current frame number
	 */
	public int getKeyFrameIndex(float stateTime) {
		return animation.getKeyFrameIndex(stateTime);
	}

	/**
	 * Returns the animation play mode.
	 * 
	 */
	public int getPlayMode() {
		return animation.getPlayMode();
	}

	/**
	 * Sets the animation play mode.
	 * 
	 * @param playMode
	 *            The animation play mode to use.
	 */
	public void setPlayMode(int playMode) {
		// Stored too, so a later setFrameDuration keeps it.
		this.playMode = playMode;
		animation.setPlayMode(playMode);
	}

	/**
	 * Whether the animation would be finished if played without looping,
	 * given the state time.
	 * 
	 * @param stateTime
	 * @return whether the animation is finished.
	 */
	public boolean isAnimationFinished(float stateTime) {
		return animation.isAnimationFinished(stateTime);
	}
}
