/*
 * Defines the land factory building, which has two tiers and queues ground units and its own tier
 * upgrade. The tier lives in the tier2 flag. getLevel, getBuildCommand, getSprite and the build
 * list all read it, and it is set only through onLevelChange, which load and onEntryDone both
 * call. Sprites are shared statics filled by loadSprites, which must run before a factory is
 * constructed so the constructor gets a non-null image. Save writes the flag and a zero byte ahead
 * of the base state, and load reads them back in that order.
 */
package com.prideto.rts.qq.ic.game.units.weapon;

import com.prideto.rts.qq.ic.R;
import com.prideto.rts.qq.ic.game.SpriteUtils;
import com.prideto.rts.qq.ic.game.units.UnitType;
import com.prideto.rts.qq.ic.game.units.UnitTypes;
import com.prideto.rts.qq.ic.game.units.actions.Behaviour;
import com.prideto.rts.qq.ic.game.units.actions.QueuedUnitCommand;
import com.prideto.rts.qq.ic.game.units.actions.RallyCommand;
import com.prideto.rts.qq.ic.game.units.actions.Tag;
import com.prideto.rts.qq.ic.gameFramework.GameEngine;
import com.prideto.rts.qq.ic.gameFramework.audio.Sounds;
import com.prideto.rts.qq.ic.gameFramework.graphics.ImageRef;
import com.prideto.rts.qq.ic.gameFramework.io.StateReader;
import com.prideto.rts.qq.ic.gameFramework.io.StateWriter;

import java.io.IOException;
import java.util.ArrayList;

public final class LandFactory extends WeaponUnit {
    /**
     * Every factory shares these sprites. They stay null, and the arrays hold nulls, until
     * loadSprites fills them.
     */
    static ImageRef frontSprite = null;
    static ImageRef frontT2Sprite = null;
    static ImageRef backSprite = null;
    static ImageRef[] frontSprites = new ImageRef[10];
    static ImageRef[] frontT2Sprites = new ImageRef[10];
    static ImageRef deadSprite = null;
    /**
     * All factories share one upgrade behaviour. Its index is the tag that getBuildCommand offers
     * and that onEntryDone checks for.
     */
    static Behaviour upgrade = new LandFactoryUpgrade();
    /**
     * False means tier 1 and true means tier 2; nothing else in the class encodes the level.
     */
    boolean tier2;

    public LandFactory(boolean normalUnit) {
        super(normalUnit);
        image = frontSprite;
        icon = backSprite;
        initSprite(image);
        radius = 30.0f;
        selectionRadius = radius;
        maxHealth = 1200.0f;
        health = maxHealth;
        drawLayer = 3;
        hitBox.set(-1, -1, 1, 1);
        selectionBox.set(-1, -1, 1, 3);
    }

    /**
     * Fills list with the commands a factory of the given tier offers. Tier 1 yields six entries:
     * rally, the upgrade, then four units in slots 1 to 4. Tier 2 and above drop the upgrade and
     * add four more units in slots 5 to 8, nine entries in all. A tier below 1 gets rally and the
     * four basic units only.
     */
    public static void addBuildOptions(ArrayList list, int tier) {
        list.add(new RallyCommand());
        if (tier == 1) {
            list.add(upgrade);
        }
        list.add(new QueuedUnitCommand(UnitTypes.builder, 1));
        list.add(new QueuedUnitCommand(UnitTypes.tank, 2));
        list.add(new QueuedUnitCommand(UnitTypes.hoverTank, 3));
        list.add(new QueuedUnitCommand(UnitTypes.artillery, 4));
        if (tier >= 2) {
            list.add(new QueuedUnitCommand(UnitTypes.hovercraft, 5));
            list.add(new QueuedUnitCommand(UnitTypes.heavyTank, 6));
            list.add(new QueuedUnitCommand(UnitTypes.heavyHoverTank, 7));
            list.add(new QueuedUnitCommand(UnitTypes.laserTank, 8));
        }
    }

    public static void loadSprites() {
        GameEngine gameEngine = GameEngine.getInstance();
        frontSprite = gameEngine.images.load(R.drawable.land_factory_front);
        frontT2Sprite = gameEngine.images.load(R.drawable.land_factory_front_t2);
        backSprite = gameEngine.images.load(R.drawable.land_factory_back);
        deadSprite = gameEngine.images.load(R.drawable.land_factory_dead);
        frontSprites = SpriteUtils.createTeamImages(frontSprite);
        frontT2Sprites = SpriteUtils.createTeamImages(frontT2Sprite);
    }

    @Override
    public final ArrayList getBuildList() {
        return UnitTypes.landFactory.getBuildList(getLevel());
    }

    @Override
    public final ImageRef getShadowImage() {
        return null;
    }

    @Override
    public final void updateSprite() {
        super.updateSprite();
        // A dead factory shows no icon; a living one always gets the back sprite as its icon.
        if (this.dead) {
            this.icon = null;
        } else {
            this.icon = backSprite;
        }
    }

    @Override
    public final int getLevel() {
        return this.tier2 ? 2 : 1;
    }

    /**
     * Level 1 clears the flag and level 2 sets it; any other level leaves it unchanged. The sprite
     * is refreshed in every case so the new tier shows at once.
     */
    @Override
    public final void onLevelChange(int level) {
        if (level == 1) {
            this.tier2 = false;
        } else if (level == 2 && !this.tier2) {
            this.tier2 = true;
        }
        updateSprite();
    }

    @Override
    public final Tag getBuildCommand() {
        // The upgrade tag is offered only while at tier 1; tier 2 gets defaultIndex.
        return !this.tier2 ? upgrade.getIndex() : Behaviour.defaultIndex;
    }

    @Override
    public final boolean isFactory() {
        return true;
    }

    @Override
    public final ImageRef getSprite() {
        if (this.dead) {
            return deadSprite;
        }
        // With no team, it falls back to the last entry of the team image array.
        if (this.team == null) {
            return frontSprites[frontSprites.length - 1];
        }
        if (!this.tier2) {
            return frontSprites[this.team.getColorIndex()];
        }
        return frontT2Sprites[this.team.getColorIndex()];
    }

    /**
     * Completion marks the unit as not alive, shows the dead sprite, resets drawLayer to 0 and
     * returns true.
     */
    @Override
    public final boolean onDeath() {
        GameEngine gameEngine = GameEngine.getInstance();
        gameEngine.effects.spawn(this.x, this.y, this.z);
        this.icon = null;
        this.image = deadSprite;
        this.drawLayer = 0;
        this.active = false;
        gameEngine.sounds.play(Sounds.buildComplete, 0.8f, this.x, this.y);
        return true;
    }

    @Override
    public final void onEntryDone(WeaponState weaponState) {
        // A finished upgrade moves the factory to tier 2 and refreshes it, then returns without
        // passing the entry to WeaponUnit.onEntryDone. Every other entry goes to the base class.
        if (upgrade.isIndex(weaponState.tag)) {
            onLevelChange(2);
            refresh();
            return;
        }
        super.onEntryDone(weaponState);
    }

    @Override
    public final void save(StateWriter writer) throws IOException {
        // The order is tier flag, a zero byte, then base state; load must read them in the same
        // order.
        writer.writeBoolean(this.tier2);
        writer.writeByte(0);
        super.save(writer);
    }

    @Override
    public final void load(StateReader reader) throws IOException {
        // A true flag goes through onLevelChange so the sprite updates too; false leaves tier2 as
        // it stands. The following byte is read only to keep the stream in step with save.
        if (reader.input.readBoolean()) {
            onLevelChange(2);
        }
        reader.input.readByte();
        super.load(reader);
    }

    @Override
    public final UnitType getUnitType() {
        return UnitTypes.landFactory;
    }

    @Override
    public final float getHeight() {
        // Reports a height 8 below the base unit's.
        return super.getHeight() - 8.0f;
    }

    @Override
    public final WeaponUnitAi createWeapon() {
        return new LandFactoryAi(this);
    }
}
