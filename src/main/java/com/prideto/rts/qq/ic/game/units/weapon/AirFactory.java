/*
 * Models the air factory building as a unit with two levels. The level decides its build options,
 * its build command and its team-colored sprite. At level 1, addBuildOptions offers the shared
 * upgrade behaviour next to the rally command. When an entry carrying that behaviour's tag
 * completes, onEntryDone raises the level to 2 through onLevelChange. Level 2 offers dropship,
 * gunship and amphibious jet queues and switches getSprite to the T2 frames. save writes the level
 * ahead of the base state, and load reads it back in the same order. loadImages fills the static
 * images that the constructor and getSprite read, so it has to run first.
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
import com.prideto.rts.qq.ic.gameFramework.MathUtil;
import com.prideto.rts.qq.ic.gameFramework.graphics.ImageRef;
import com.prideto.rts.qq.ic.gameFramework.io.StateReader;
import com.prideto.rts.qq.ic.gameFramework.io.StateWriter;

import java.io.IOException;
import java.util.ArrayList;

public final class AirFactory extends WeaponUnit {

    static ImageRef airFactoryImage = null;
    static ImageRef airFactoryT2Image = null;
    /**
     * Only sized placeholders; loadImages replaces both frame arrays with the ones
     * createTeamImages returns.
     */
    static ImageRef airFactoryFrames[] = new ImageRef[10];
    static ImageRef airFactoryT2Frames[] = new ImageRef[10];
    static ImageRef airFactoryDeadImage = null;

    /**
     * One shared instance serves as the level-1 build option and as the tag that onEntryDone and
     * getBuildCommand compare against, so all three stay in step.
     */
    static Behaviour upgradeAction = new AirFactoryUpgrade();

    /**
     * Starts at 1 and is only raised through onLevelChange; getBuildList, getBuildCommand and
     * getSprite all branch on it.
     */
    int level = 1;
    /**
     * Counts down toward zero, and update reloads it to 27 each time it reaches zero.
     */
    float frameTimer = 0;

    public AirFactory(boolean isNew) {
        super(isNew);

        image = airFactoryImage;
        setFrameWidth(40);
        setFrameHeight(61);

        radius = 30;
        selectionRadius = radius;

        maxHealth = 1000;
        health = maxHealth;

        hitBox.set(-1, -1, 1, 1);
        selectionBox.set(-1, -1, 1, 2);
    }

    @Override
    public final boolean onDeath() {
        image = airFactoryDeadImage;
        drawLayer = 0;
        active = false;
        createDeathEffect(SizeClass.large);
        return true;
    }

    @Override
    public final UnitType getUnitType() {
        return UnitTypes.airFactory;
    }

    /**
     * Fills the caller's list: a rally command at every level, plus either the upgrade (level 1)
     * or three unit queues (level 2 and above), so level 0 or less gets only the rally command.
     */
    public static void addBuildOptions(ArrayList list, int level) {
        list.add(new RallyCommand());

        if (level == 1) {
            list.add(upgradeAction);
        }

        if (level > 1) {
            list.add(new QueuedUnitCommand(UnitTypes.dropship, 3));
            list.add(new QueuedUnitCommand(UnitTypes.gunShip, 4));
            list.add(new QueuedUnitCommand(UnitTypes.amphibiousJet, 5));
        }
    }

    @Override
    public final int getLevel() {
        return level;
    }

    @Override
    public final ImageRef getShadowImage() {
        return null;
    }

    @Override
    public final ArrayList getBuildList() {
        return UnitTypes.airFactory.getBuildList(level);
    }

    @Override
    public final void update(float delta) {
        super.update(delta);
        if (isActive() && !dead) {
            // The frame index steps through 0 to 4 and then wraps, so the animation cycles over
            // five frames with one step per timer expiry.
            frameTimer = MathUtil.approach(frameTimer, delta);

            // advance the animation frame each time the timer runs out
            if (frameTimer == 0) {
                frameTimer = 27;
                frame++;
                if (frame > 4) {
                    frame = 0;
                }
            }
        }
    }

    @Override
    public final void onLevelChange(int level) {
        // Only a reset to 1 or a step from 1 to 2 changes the level. Any other value leaves it
        // unchanged, yet updateSprite still runs.
        if (level == 1) {
            this.level = 1;
        } else if (level == 2 && this.level == 1) {
            this.level = 2;
        }
        updateSprite();
    }

    @Override
    public final boolean isFactory() {
        return true;
    }

    @Override
    public final void onEntryDone(WeaponState weaponState) {
        // The tag is matched against the shared upgrade behaviour's index, so only a finished
        // upgrade entry takes the level-2 path; every other entry goes to the base class.
        if (weaponState.tag.equals(AirFactory.upgradeAction.getIndex())) {
            onLevelChange(2);
            refresh();
        } else {
            super.onEntryDone(weaponState);
        }
    }

    @Override
    public final void save(StateWriter out) throws IOException {
        // The level goes first, so load has to read it before super.load to stay aligned with the
        // stream.
        out.writeInt(level);
        super.save(out);
    }

    @Override
    public final void load(StateReader in) throws IOException {
        // the level is only stored from save version 17 on
        if (in.version >= 17) {
            // Older saves carry no level, so the unit keeps its default of 1; passing the value
            // through onLevelChange also refreshes the sprite.
            onLevelChange(in.input.readInt());
        }
        super.load(in);
    }

    @Override
    public final Tag getBuildCommand() {
        // At level 1 the build command is the upgrade; after the upgrade the default index is
        // returned.
        if (level == 1) {
            return AirFactory.upgradeAction.getIndex();
        }
        return Behaviour.defaultIndex;
    }

    @Override
    public final ImageRef getSprite() {
        if (dead) {
            return airFactoryDeadImage;
        }
        if (team == null) {
            // A unit with no team uses the last entry of the team-image array.
            return airFactoryFrames[airFactoryFrames.length - 1];
        }

        if (level == 1) {
            // The team's color index selects the tinted copy, so it must fall inside the array
            // createTeamImages returned.
            return airFactoryFrames[team.getColorIndex()];
        } else {
            return airFactoryT2Frames[team.getColorIndex()];
        }
    }

    public static void loadImages() {
        GameEngine gameEngine = GameEngine.getInstance();

        airFactoryImage = gameEngine.images.load(R.drawable.air_factory);
        airFactoryT2Image = gameEngine.images.load(R.drawable.air_factory_t2);
        airFactoryDeadImage = gameEngine.images.load(R.drawable.air_factory_dead);
        airFactoryFrames = SpriteUtils.createTeamImages(airFactoryImage);
        airFactoryT2Frames = SpriteUtils.createTeamImages(airFactoryT2Image);
    }
}
