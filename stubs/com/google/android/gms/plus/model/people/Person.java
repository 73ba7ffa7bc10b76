// Stand-in for Google Play services' Person (com.google.android.gms.plus.model.people): a person's
// id and display name, the two members the library reads.
package com.google.android.gms.plus.model.people;

public class Person {
	private final String id;
	private final String displayName;

	public Person(String id, String displayName) {
		this.id = id;
		this.displayName = displayName;
	}

	public String getId() {
		return id;
	}

	public String getDisplayName() {
		return displayName;
	}
}
