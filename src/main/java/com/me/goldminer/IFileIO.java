/*
 * Declares a single method through which a platform supplies a libGDX FileHandleResolver.
 */
package com.me.goldminer;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;

public interface IFileIO {
	public FileHandleResolver getFile();
}
