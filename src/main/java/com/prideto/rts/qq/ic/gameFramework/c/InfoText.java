/*
 * Builds tooltip strings from the fields of a unit or command, all through static methods except
 * getSpriteLabel. Debug mode is read from GameEngine on each call, so switching it changes the
 * next text built.
 */
package com.prideto.rts.qq.ic.gameFramework.c;

import com.prideto.rts.qq.ic.game.units.SelectableUnit;
import com.prideto.rts.qq.ic.game.units.actions.Behaviour;
import com.prideto.rts.qq.ic.gameFramework.GameEngine;
import com.prideto.rts.qq.ic.gameFramework.graphics.ImageRef;

/**
 * Tooltip texts for units and commands. In debug mode they also show hidden flags and tags.
 */
public final class InfoText {
    /**
     * The command's tag in debug mode, else "".
     */
    public static String getExtraInfo(Behaviour behaviour) {
        return GameEngine.getInstance().debugMode ? "tag: " + behaviour.getIndexName() : "";
    }

    /**
     * The unit's title, hit points and position, each when asked for; debug mode adds the type
     * id, the flags, and the team with its credits.
     */
    public static String getUnitInfo(SelectableUnit unit, boolean withTitle, boolean withHealth, boolean withPosition) {
        // Each part ends in a newline so the next one starts on its own line; the trim at the end
        // drops the last newline.
        String text = withTitle ? getUnitTitle(unit) + "\n" : "";
        if (withHealth) {
            // The casts truncate: 12.9 of 40.5 HP shows as 12/40.
            text += "HP: " + (int) unit.health + "/" + (int) unit.maxHealth + "\n";
        }
        if (withPosition) {
            text += "(" + (int) unit.x + ", " + (int) unit.y + ")\n";
        }
        if (GameEngine.getInstance().debugMode) {
            // A null type prints nothing after "type: ", matching getUnitTitle.
            text += "type: " + (unit.getUnitType() == null ? "" : unit.getUnitType().getName()) + "\ndead: " + unit.dead + " active: " + unit.active + " layer: " + unit.drawLayer + "\n";
            // The team line is skipped for a unit with no team.
            if (unit.team != null) {
                text += "team: " + unit.team.name + " credits: " + unit.team.credits + "\n";
            }
        }
        // trim also removes any leading whitespace of the title.
        return text.trim();
    }

    public static String getUnitTitle(SelectableUnit unit) {
        // the sandbox editor has no type
        return unit.getUnitType() == null ? "" : unit.getUnitType().getLabel();
    }

    /**
     * The name of the resource the image came from, "" for none.
     */
    public String getSpriteLabel(ImageRef sprite) {
        return sprite == null ? "" : sprite.name;
    }
}
