/*
 * Offers one command per PingType for marking the map. A static list built at class load holds one
 * instance per type; getSubCommands hands out that list and findByTag searches it. Each instance
 * has the id c_6_ plus its type name. Its icon comes from texture sheet 9, with a 29-pixel-wide
 * cell chosen by the type's ordinal.
 */
package com.prideto.rts.qq.ic.game.units.actions;

import android.graphics.Rect;

import com.prideto.rts.qq.ic.game.units.Unit;
import com.prideto.rts.qq.ic.game.units.UnitType;
import com.prideto.rts.qq.ic.gameFramework.graphics.Textures;
import com.prideto.rts.qq.ic.gameFramework.graphics.ImageRef;

import java.util.ArrayList;

public final class PingCommand extends Behaviour {
	/**
	 * Holds one instance per PingType, built when the class loads. getSubCommands returns this same
	 * list.
	 */
	static ArrayList<PingCommand> all = new ArrayList<>();

	static {
		for (PingType pingType : PingType.values()) {
			all.add(new PingCommand(pingType));
		}
	}

	public PingCommand() {
		// The public constructor builds a new normal-type command, separate from the one stored in
		// all.
		this(PingType.normal);
	}

	public PingType type;

	/**
	 * Shared by every instance: getBounds overwrites and returns this same Rect, so a caller that
	 * keeps it sees it change on the next call.
	 */
	static Rect bounds = new Rect();

	private PingCommand(PingType type) {
		super("c_6_" + type.name());
		this.type = type;
	}

	@Override
	public final int getPriority(Unit representative, boolean canUse) {
		return -1;
	}

	@Override
	public final String getDescription() {
		return "请选择地图指示地点" + this.type.getSuffixedName();
	}

	@Override
	public final String getName() {
		return this.type.getName();
	}

	public static PingCommand findByTag(Tag tag) {
		for (PingCommand command : all) {
			// The first match in PingType order wins; null when no stored command answers to the
			// tag.
			if (command.isIndex(tag)) {
				return command;
			}
		}
		return null;
	}

	@Override
	public final int getCount() {
		return 0;
	}

	@Override
	public final CommandGroup getCommandType() {
		return CommandGroup.pingMap;
	}

	@Override
	public final ActionType getGroup() {
		return ActionType.none;
	}

	@Override
	public final boolean isFixed() {
		return false;
	}

	@Override
	public final boolean isInstant() {
		return true;
	}

	@Override
	public final UnitType getBuilding() {
		return null;
	}

	@Override
	public final String getFullDescription() {
		return this.getDescription();
	}


	public final String getTagName() {
		// Returns the localization key, not the localized text.
		return this.type.getKey();
	}

	@Override
	public final ImageRef getIconImage() {
		return Textures.sheets[9].image;
	}

	@Override
	public final Rect getBounds() {
		// Cells start at slot 7. Example: attack has ordinal 1, so slot 8 gives left 232, right
		// 260, and a box from 0 to 28 in height.
		int slot = 7 + type.ordinal();
		bounds.set(29 * slot, 0, 29 * slot + 28, 28);
		return bounds;
	}

	@Override
	public final ArrayList getSubCommands() {
		return all;
	}
}
