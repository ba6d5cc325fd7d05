/*
 * Defines the supply depot building, which has a single level step from 1 to 2. Its only build
 * entry is the shared upgrade action, and completing it in onEntryDone raises level to 2 and
 * switches to the T2 sprite set. save writes level before the base state and load reads it back in
 * the same order. level decides both the sprite and whether getBuildCommand still offers the
 * upgrade.
 */
package com.prideto.rts.qq.ic.game.units.weapon;

import com.prideto.rts.qq.ic.R;
import com.prideto.rts.qq.ic.game.SpriteUtils;
import com.prideto.rts.qq.ic.game.units.UnitType;
import com.prideto.rts.qq.ic.game.units.UnitTypes;
import com.prideto.rts.qq.ic.game.units.actions.Behaviour;
import com.prideto.rts.qq.ic.game.units.actions.Tag;
import com.prideto.rts.qq.ic.gameFramework.GameEngine;
import com.prideto.rts.qq.ic.gameFramework.audio.Sounds;
import com.prideto.rts.qq.ic.gameFramework.io.StateReader;
import com.prideto.rts.qq.ic.gameFramework.io.StateWriter;
import com.prideto.rts.qq.ic.gameFramework.graphics.ImageRef;

import java.io.IOException;
import java.util.ArrayList;

public final class SupplyDepot extends WeaponUnit {
    static ImageRef supplyDepotImage = null;
    static ImageRef supplyDepotT2Image = null;
    static ImageRef[] supplyDepotImages = new ImageRef[10];
    static ImageRef[] supplyDepotT2Images = new ImageRef[10];
    static ImageRef supplyDepotDeadImage = null;
    public static int instanceCount = 0;
    /**
     * The upgrade path only moves this from 1 to 2, but onLevelChange and load can set any value.
     * getSprite treats anything other than 1 as T2.
     */
    int level = 1;
    int supplyCount = 0;
    static Behaviour upgradeCommand = new SupplyDepotUpgrade();
    /**
     * Built once in the static block. Every depot's getBuildList returns this same list, so a
     * change to it affects all depots.
     */
    static ArrayList commands;

    static {
        commands = new ArrayList<>();
        commands.add(upgradeCommand);
    }

    public SupplyDepot(boolean isNew) {
        super(isNew);
        image = supplyDepotImage;
        initSprite(image, 1);
        radius = 20.0F;
        selectionRadius = 20.0F;
        maxHealth = 800.0F;
        health = 800.0F;
        hitBox.set(-1, -1, 0, 0);
        selectionBox.set(hitBox);
    }

    /**
     * Replaces the placeholder arrays with team-coloured T1 and T2 sets and loads the wreck image.
     * Until this runs, those references are null.
     */
    public static void loadImages() {
        GameEngine g = GameEngine.getInstance();
        supplyDepotImage = g.images.load(R.drawable.supply_depot);
        supplyDepotT2Image = g.images.load(R.drawable.supply_depot_t2);
        supplyDepotImages = SpriteUtils.createTeamImages(supplyDepotImage);
        supplyDepotT2Images = SpriteUtils.createTeamImages(supplyDepotT2Image);
        supplyDepotDeadImage = g.images.load(R.drawable.supply_depot_dead);
    }

    @Override
    public final UnitType getUnitType() {
        return UnitTypes.supplyDepot;
    }

    @Override
    public final ArrayList getBuildList() {
        return commands;
    }

    @Override
    public final void update(float delta) {
        super.update(delta);
        if (isActive() && !dead) {
        }
    }

    @Override
    public final void onLevelChange(int newLevel) {
        // Sets level directly with no range check; onEntryDone is the path that only allows 1 to
        // 2.
        level = newLevel;
    }

    @Override
    public final void onEntryDone(WeaponState state) {
        // Only the upgrade tag is handled; other states are ignored and the base onEntryDone is
        // never called. Level rises once, but refresh runs on every upgrade state.
        if (state.tag.equals(upgradeCommand.getIndex())) {
            if (level == 1) {
                level = 2;
                updateSprite();
            }
            refresh();
        }
    }

    @Override
    public final void save(StateWriter stream) throws IOException {
        // Order must match load: level first, then the base state. Any other order would shift
        // every field read after it.
        stream.writeInt(level);
        super.save(stream);
    }

    @Override
    public final void load(StateReader stream) throws IOException {
        level = stream.input.readInt();
        super.load(stream);
    }

    @Override
    public final ImageRef getShadowImage() {
        return null;
    }

    @Override
    public final Tag getBuildCommand() {
        // At level 1 the upgrade is the offered build; at any other level the default tag is
        // returned.
        return level == 1 ? upgradeCommand.getIndex() : Behaviour.defaultIndex;
    }

    @Override
    public final ImageRef getSprite() {
        // Dead gives the wreck; no team gives the last slot of the T1 set; level 1 gives the T1
        // colour set; any other level gives the T2 set. For example, level 2 on colour index 0
        // yields supplyDepotT2Images[0].
        return dead ? supplyDepotDeadImage : team == null ? supplyDepotImages[supplyDepotImages.length - 1] : level == 1 ? supplyDepotImages[team.getColorIndex()] : supplyDepotT2Images[team.getColorIndex()];
    }

    @Override
    public final boolean onDeath() {
        // Spawns an effect at the depot's position, swaps to the wreck image at layer 0, clears
        // active and plays the collapse sound at volume 0.8. Unlike the other buildings here, it
        // returns false and calls no createDeathEffect.
        GameEngine g = GameEngine.getInstance();
        g.effects.spawn(x, y, z);
        image = supplyDepotDeadImage;
        drawLayer = 0;
        active = false;
        g.sounds.play(Sounds.buildingCollapse, 0.8F, x, y);
        return false;
    }
}
