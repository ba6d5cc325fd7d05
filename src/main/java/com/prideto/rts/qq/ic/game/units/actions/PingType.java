/*
 * Lists the kinds of map ping. Each value's display name is looked up through Localizer under
 * menus.ingame.ping.type plus its constant name, for example menus.ingame.ping.type.attack.
 */
package com.prideto.rts.qq.ic.game.units.actions;

import com.prideto.rts.qq.ic.gameFramework.language.Localizer;

public enum PingType {
	normal,
	attack,
	defend,
	nuke,
	build,
	upgrade,
	ok,
	no,
	happy,
	sad,
	retreat,;

	public final String getSuffixedName() {
		return " - " + this.getName();
	}

	public final String getName() {
		return Localizer.get(getKey());
	}

	public final String getKey() {
		return "menus.ingame.ping.type." + this.name();
	}
}
