/*
 * Holds what one map file describes: an environment name that defaults to Day, and area properties
 * keyed by their bounds string.
 */
package com.me.goldminer.loaders;

import com.badlogic.gdx.utils.ObjectMap;

public class MapProperties {
	public String environment;
	public ObjectMap<String, MapProperty> properties;
	
	public MapProperties() {
		environment = "Day";
		properties = new ObjectMap<String, MapProperty>();
	}
	
	public MapProperty getProperty(String key) {
		return properties.get(key);
	}
}
