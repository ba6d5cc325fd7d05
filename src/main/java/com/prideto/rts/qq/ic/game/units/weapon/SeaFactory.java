/*
 * Defines the sea factory building, which queues ship production and a one-time upgrade to tech
 * level 2. addCommands supplies the command entries, and getBuildList fetches the set for the
 * current techLevel from the unit type. A completed upgrade entry goes through onEntryDone to
 * onLevelChange(2), which raises the level and updates the sprite; other completed entries go to
 * the base class. techLevel also picks the sprite set and whether getBuildCommand offers the
 * upgrade.
 */
package com.prideto.rts.qq.ic.game.units.weapon;

import com.prideto.rts.qq.ic.R;
import com.prideto.rts.qq.ic.game.SpriteUtils;
import com.prideto.rts.qq.ic.game.units.SizeClass;
import com.prideto.rts.qq.ic.game.units.Unit;
import com.prideto.rts.qq.ic.game.units.UnitType;
import com.prideto.rts.qq.ic.game.units.UnitTypes;
import com.prideto.rts.qq.ic.game.units.actions.Behaviour;
import com.prideto.rts.qq.ic.game.units.actions.QueuedUnitCommand;
import com.prideto.rts.qq.ic.game.units.actions.RallyCommand;
import com.prideto.rts.qq.ic.game.units.actions.Tag;
import com.prideto.rts.qq.ic.gameFramework.GameEngine;
import com.prideto.rts.qq.ic.gameFramework.graphics.ImageRef;

import java.util.ArrayList;

public final class SeaFactory extends WeaponUnit {
    static ImageRef seaFactoryImage = null;
    static ImageRef seaFactoryT2Image = null;
    static ImageRef seaFactoryUnusedImage = null;
    /**
     * Placeholder of 10 empty slots; loadImages replaces it with the team-coloured set.
     * getSprite uses the last slot for a unit with no team.
     */
    static ImageRef[] seaFactoryImages = new ImageRef[10];
    static ImageRef[] seaFactoryT2Images = new ImageRef[10];
    static ImageRef seaFactoryDeadImage = null;
    /**
     * One instance shared by every sea factory. Its tag is matched in onEntryDone and returned
     * by getBuildCommand.
     */
    static Behaviour upgradeCommand = new SeaFactoryUpgrade();

    public SeaFactory(boolean isNew) {
        super(isNew);
        // This is the shared un-coloured image, still null if loadImages has not run.
        image = seaFactoryImage;
        initSprite(seaFactoryImage);
        radius = 45.0F;
        selectionRadius = 45.0F;
        maxHealth = 1000.0F;
        health = 1000.0F;
        drawLayer = 2;
        hitBox.set(-1, -1, 1, 2);
        selectionBox.set(-2, -1, 2, 4);
    }

    /**
     * Builds the team-coloured T1 and T2 sets from the base images, replacing the placeholder
     * arrays that getSprite reads.
     */
    public static void loadImages() {
        GameEngine g = GameEngine.getInstance();
        seaFactoryImage = g.images.load(R.drawable.sea_factory);
        seaFactoryT2Image = g.images.load(R.drawable.sea_factory_t2);
        seaFactoryDeadImage = g.images.load(R.drawable.sea_factory_dead);
        seaFactoryImages = SpriteUtils.createTeamImages(seaFactoryImage);
        seaFactoryT2Images = SpriteUtils.createTeamImages(seaFactoryT2Image);
    }

    /**
     * Appends entries in a fixed order: a rally entry, the shared upgrade entry, then six ship
     * types numbered 1 to 6. Each call creates new RallyCommand and QueuedUnitCommand objects,
     * while upgradeCommand is the same instance every time.
     */
    public static void addCommands(ArrayList commands) {
        commands.add(new RallyCommand());
        commands.add(upgradeCommand);
        commands.add(new QueuedUnitCommand(UnitTypes.builderShip, 1));
        commands.add(new QueuedUnitCommand(UnitTypes.gunBoat, 2));
        commands.add(new QueuedUnitCommand(UnitTypes.missileShip, 3));
        commands.add(new QueuedUnitCommand(UnitTypes.hovercraft, 4));
        commands.add(new QueuedUnitCommand(UnitTypes.battleShip, 5));
        commands.add(new QueuedUnitCommand(UnitTypes.attackSubmarine, 6));
    }

    @Override
    public final ArrayList getBuildList() {
        return UnitTypes.seaFactory.getBuildList(techLevel);
    }

    @Override
    public final int getLevel() {
        return techLevel;
    }

    @Override
    public final void onLevelChange(int level) {
        // Level 1 is always accepted. Level 2 is accepted only from level 1; any other value
        // leaves techLevel as it was. updateSprite runs in every case.
        if (level == 1) {
            techLevel = 1;
        } else if (level == 2 && techLevel == 1) {
            techLevel = 2;
        }
        updateSprite();
    }

    @Override
    public final void onEntryDone(WeaponState state) {
        // The upgrade is consumed here and never reaches the base handler. The level changes
        // first, so refresh already sees techLevel 2.
        if (state.tag.equals(upgradeCommand.getIndex())) {
            onLevelChange(2);
            refresh();
            return;
        }
        super.onEntryDone(state);
    }

    @Override
    public final int getAttackBonus(Unit target) {
        return 110;
    }

    @Override
    public final ImageRef getShadowImage() {
        return null;
    }

    @Override
    public final Tag getBuildCommand() {
        // The upgrade is offered only at level 1; at level 2 the default tag is returned.
        return techLevel == 1 ? upgradeCommand.getIndex() : Behaviour.defaultIndex;
    }

    @Override
    public final boolean isFactory() {
        return true;
    }

    @Override
    public final ImageRef getSprite() {
        // Checked in order: dead gives the wreck; no team gives the last placeholder slot;
        // techLevel 1 gives the base colour set; any other level gives the T2 set. A living
        // level-2 factory on colour index 3 shows seaFactoryT2Images[3].
        return dead ? seaFactoryDeadImage : team == null ? seaFactoryImages[seaFactoryImages.length - 1] : techLevel == 1 ? seaFactoryImages[team.getColorIndex()] : seaFactoryT2Images[team.getColorIndex()];
    }

    /**
     * Turns the building into a wreck: no target, dead sprite, lowest draw layer, not active, plus
     * a large death effect.
     */
    @Override
    public final boolean onDeath() {
        target = null;
        image = seaFactoryDeadImage;
        drawLayer = 0;
        active = false;
        createDeathEffect(SizeClass.large);
        return true;
    }

    @Override
    public final int getMinDistanceOffset() {
        return -20;
    }

    @Override
    public final UnitType getUnitType() {
        return UnitTypes.seaFactory;
    }
}
