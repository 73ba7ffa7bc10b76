/*
 * Reads a map XML file into a MapProperties asset for the libGDX AssetManager. loadAsync parses
 * the file and builds the result into the shared mapProperties field, and loadSync then returns
 * that same instance. Because of that shared field, the two calls must run in that order for each
 * file, and one loader instance handles one load at a time. Each object element under the root
 * becomes one MapProperty keyed by its row and column bounds.
 */
package com.me.goldminer.loaders;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;

import java.io.IOException;

public class MapPropertiesLoader extends
		AsynchronousAssetLoader<MapProperties, MapPropertiesLoader.MapPropertiesParameter> {
	protected XmlReader xml;
	protected XmlReader.Element root;

	protected MapProperties mapProperties;

	public MapPropertiesLoader(FileHandleResolver resolver) {
		super(resolver);
		xml = new XmlReader();
	}

	/**
	 * Builds one MapProperty from an object element. Missing bound attributes read as 0, and the
	 * element must have an action child. Example: minrow=1 mincol=2 maxrow=3 maxcol=4 with
	 * params=2, params0=5, params1=0.5 gives key "1 2 3 4" and params {5, 0.5}.
	 */
	private void loadObject(MapProperties properties, XmlReader.Element element) {
		MapProperty property = new MapProperty();
		property.minRow = element.getIntAttribute("minrow", 0);
		property.minCol = element.getIntAttribute("mincol", 0);
		property.maxRow = element.getIntAttribute("maxrow", 0);
		property.maxCol = element.getIntAttribute("maxcol", 0);
		property.action = element.getChildByName("action").getAttribute("type", "Rest");
		int params = element.getChildByName("action").getIntAttribute("params", 0);
		// The params attribute sizes the array. Any paramsN attribute that is missing reads as 0.
		property.params = new float[params];
		for (int i = 0; i < params; i++)
			property.params[i] = element.getChildByName("action").getFloatAttribute(
					"params" + i, 0);
		// Objects with the same four bounds get the same key, so a later one replaces the earlier
		// one.
		String name = property.minRow + " " + property.minCol + " " + property.maxRow + " "
				+ property.maxCol;
		properties.properties.put(name, property);
	}

	private void loadMapProperties(XmlReader.Element root) {
		mapProperties.environment = root.getAttribute("environment", "Day");
		Array<XmlReader.Element> objects = root.getChildrenByName("object");
		for (XmlReader.Element element : objects) {
			loadObject(mapProperties, element);
		}
	}

	@Override
	public void loadAsync(AssetManager manager, String fileName, FileHandle file,
			MapPropertiesParameter parameter) {
		// A fresh instance is made for each load. If parsing throws, the error is only printed,
		// and loadSync returns this default: Day with no properties.
		mapProperties = new MapProperties();
		try {
			root = xml.parse(file);
			loadMapProperties(root);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public MapProperties loadSync(AssetManager manager, String fileName, FileHandle file,
			MapPropertiesParameter parameter) {
		return mapProperties;
	}

	@Override
	public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file,
			MapPropertiesParameter parameter) {
		return null;
	}

	static public class MapPropertiesParameter extends AssetLoaderParameters<MapProperties> {
	}
}
