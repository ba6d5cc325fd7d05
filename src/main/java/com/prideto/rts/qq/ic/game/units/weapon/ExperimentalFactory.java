/*
 * Defines a factory building that can be upgraded once. The shared upgradeAction appears in its
 * build list. When a finished queue entry's tag equals that action's index, onEntryDone calls
 * upgrade, which sets the flag and refreshes the sprite. The flag then picks between two
 * team-coloured image sets in getSprite, and save writes it ahead of a padding byte and the
 * superclass state. The constructor copies static images that are null until loadImages runs, so
 * loading must come first.
 */
package com.prideto.rts.qq.ic.game.units.weapon;

import com.prideto.rts.qq.ic.R;
import com.prideto.rts.qq.ic.game.SpriteUtils;
import com.prideto.rts.qq.ic.game.units.SizeClass;
import com.prideto.rts.qq.ic.game.units.UnitType;
import com.prideto.rts.qq.ic.game.units.UnitTypes;
import com.prideto.rts.qq.ic.game.units.actions.Behaviour;
import com.prideto.rts.qq.ic.game.units.actions.QueuedUnitCommand;
import com.prideto.rts.qq.ic.game.units.actions.RallyCommand;
import com.prideto.rts.qq.ic.game.units.actions.Tag;
import com.prideto.rts.qq.ic.gameFramework.GameEngine;
import com.prideto.rts.qq.ic.gameFramework.io.StateReader;
import com.prideto.rts.qq.ic.gameFramework.io.StateWriter;
import com.prideto.rts.qq.ic.gameFramework.graphics.ImageRef;

import java.io.IOException;
import java.util.ArrayList;

public final class ExperimentalFactory extends WeaponUnit {
    static ImageRef frontIcon;
    static ImageRef baseIcon;
    static ImageRef[] frontIcons;
    /**
     * Used by getSprite instead of frontIcons once upgraded is set, indexed by the same team
     * colour index.
     */
    static ImageRef[] upgradedIcons;
    static ImageRef deadIcon;
    /**
     * One instance shared by every factory, so the upgrade entry in each build list is the same
     * object.
     */
    static Behaviour upgradeAction;
    /**
     * Starts false and is only ever set to true in this class.
     */
    boolean upgraded;

    static {
        ExperimentalFactory.frontIcon = null;
        ExperimentalFactory.baseIcon = null;
        ExperimentalFactory.frontIcons = new ImageRef[10];
        ExperimentalFactory.upgradedIcons = new ImageRef[10];
        ExperimentalFactory.deadIcon = null;
        // A single shared instance. Its id is the one onEntryDone matches to trigger the
        // upgrade.
        ExperimentalFactory.upgradeAction = new UpgradeT2Action();
    }

    public ExperimentalFactory(boolean isNew) {
        super(isNew);
        this.image = ExperimentalFactory.frontIcon;
        this.icon = ExperimentalFactory.baseIcon;
        this.initSprite(this.image);
        this.radius = 55.0f;
        this.selectionRadius = this.radius;
        this.maxHealth = 3200.0f;
        this.health = this.maxHealth;
        this.drawLayer = 4;
        this.hitBox.set(-2, -2, 2, 2);
        this.selectionBox.set(-2, -2, 2, 4);
    }

    public static void loadImages() {
        final GameEngine g = GameEngine.getInstance();
        ExperimentalFactory.frontIcon = g.images.load(R.drawable.experimental_unit_factory_front);
        ExperimentalFactory.baseIcon = g.images.load(R.drawable.experimental_unit_factory_base);
        ExperimentalFactory.deadIcon = g.images.load(R.drawable.experimental_unit_factory_dead);
        ExperimentalFactory.frontIcons = SpriteUtils.createTeamImages(ExperimentalFactory.frontIcon);
        ExperimentalFactory.upgradedIcons = SpriteUtils.createTeamImages(g.images.load(R.drawable.experimental_unit_factory_front_t2));
    }

    public static void addBuildOptions(final ArrayList result) {
        // The build menu order is rally point, upgrade, then the two queued unit types.
        result.add(new RallyCommand());
        result.add(ExperimentalFactory.upgradeAction);
        result.add(new QueuedUnitCommand(UnitTypes.experimentalTank, 2));
        result.add(new QueuedUnitCommand(UnitTypes.experimentalHoverTank, 3));
    }

    private void upgrade() {
        // The guard makes repeat calls do nothing, so both load and onEntryDone can call this
        // without refreshing the sprite twice.
        if (!this.upgraded) {
            this.upgraded = true;
            this.updateSprite();
        }
    }

    @Override
    public final ArrayList getBuildList() {
        return UnitTypes.experimentalLandFactory.getBuildList(this.getLevel());
    }

    @Override
    public final void updateSprite() {
        super.updateSprite();
        if (this.dead) {
            this.icon = null;
        }
        else {
            this.icon = ExperimentalFactory.baseIcon;
        }
    }

    @Override
    public final void onLevelChange(int level) {
    }

    @Override
    public final void onEntryDone(final WeaponState state) {
        // Only the upgrade entry is handled here; every other finished entry goes to the
        // superclass.
        if (state.tag.equals(ExperimentalFactory.upgradeAction.getIndex())) {
            this.upgrade();
        }
        else {
            super.onEntryDone(state);
        }
    }

    @Override
    public final void save(final StateWriter stream) throws IOException {
        stream.writeBoolean(this.upgraded);
        // A zero byte follows the flag, and load reads it and ignores it, so both sides must keep
        // it to stay aligned.
        stream.writeByte(0);
        super.save(stream);
    }

    @Override
    public final void load(final StateReader stream) throws IOException {
        // Going through upgrade rather than setting the field also refreshes the sprite after
        // loading.
        if (stream.input.readBoolean()) {
            this.upgrade();
        }
        stream.input.readByte();
        super.load(stream);
    }

    @Override
    public final ImageRef getShadowImage() {
        return null;
    }

    @Override
    public final Tag getBuildCommand() {
        return Behaviour.defaultIndex;
    }

    @Override
    public final boolean isFactory() {
        return true;
    }

    @Override
    public final ImageRef getSprite() {
        // Dead units use deadIcon. A null team falls back to the last frontIcons entry. Otherwise
        // the colour index picks upgraded or front art.
        return this.dead ? ExperimentalFactory.deadIcon : ((this.team != null) ? (this.upgraded ? ExperimentalFactory.upgradedIcons[this.team.getColorIndex()] : ExperimentalFactory.frontIcons[this.team.getColorIndex()]) : ExperimentalFactory.frontIcons[ExperimentalFactory.frontIcons.length - 1]);
    }

    /**
     * Switches to the dead image, clears the draw layer and icon, and marks the unit very large.
     * Returns true.
     */
    @Override
    public final boolean onDeath() {
        this.icon = null;
        this.image = ExperimentalFactory.deadIcon;
        this.drawLayer = 0;
        this.active = false;
        this.createDeathEffect(SizeClass.verylargeBuilding);
        return true;
    }

    @Override
    public final UnitType getUnitType() {
        return UnitTypes.experimentalLandFactory;
    }
}
