/*
 * Interns tag names: of returns one shared Tag per distinct string, so equal names give the same
 * instance and tags can be compared by reference.
 */
package com.prideto.rts.qq.ic.game.units.actions;

import java.util.HashMap;

public final class Tag {


	private static final HashMap<String, Tag> cache = new HashMap<>();
	/**
	 * Must stay below cache, because static fields initialize in textual order and of needs the
	 * map to exist already.
	 */
	public static final Tag NONE = of("-1");
	String name;

	private Tag(String name) {
		this.name = name;
	}

	public static Tag of(String name) {
		Tag tag = cache.get(name);
		if (tag == null) {
			tag = new Tag(name);
			cache.put(name, tag);
		}
		return tag;
	}

	public final String getName() {
		return this.name;
	}
}
