package com.prideto.rts.qq.ic.game.units.weapon;

import android.graphics.Rect;

import com.prideto.rts.qq.ic.R;
import com.prideto.rts.qq.ic.game.SpriteUtils;
import com.prideto.rts.qq.ic.game.map.MapTile;
import com.prideto.rts.qq.ic.game.units.Unit;
import com.prideto.rts.qq.ic.game.units.UnitType;
import com.prideto.rts.qq.ic.game.units.UnitTypes;
import com.prideto.rts.qq.ic.game.units.actions.Behaviour;
import com.prideto.rts.qq.ic.game.units.actions.Tag;
import com.prideto.rts.qq.ic.gameFramework.GameEngine;
import com.prideto.rts.qq.ic.gameFramework.MathUtil;
import com.prideto.rts.qq.ic.gameFramework.audio.Sounds;
import com.prideto.rts.qq.ic.gameFramework.effects.Effect;
import com.prideto.rts.qq.ic.gameFramework.effects.EffectLevel;
import com.prideto.rts.qq.ic.gameFramework.effects.Flash;
import com.prideto.rts.qq.ic.gameFramework.graphics.ImageRef;
import com.prideto.rts.qq.ic.gameFramework.io.StateReader;
import com.prideto.rts.qq.ic.gameFramework.io.StateWriter;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Non-firing building that adds to team's storage every 40 time units. It has three tiers, and
 * each tier raises both the payout and its own health cap.
 */
public final class Extractor extends WeaponUnit {
    public static int selectionCounter = 0;
    static ImageRef tier1Frames[] = null;
    static ImageRef tier2Frames[] = null;
    static ImageRef tier3Frames[] = null;
    static ImageRef backSprite = null;
    static ImageRef deadSprite = null;
    static Behaviour upgradeToT2 = new ExtractorUpgradeT2();
    static Behaviour upgradeToT3 = new ExtractorUpgradeT3();
    static ArrayList tier1Upgrades;
    static ArrayList tier2Upgrades;
    static ArrayList tier3Upgrades;

    static {
        // The arrays have ten slots so the constructor's read of index 9 stays in bounds before
        // loadSprites replaces them.
        tier1Frames = new ImageRef[10];
        tier2Frames = new ImageRef[10];
        tier3Frames = new ImageRef[10];
        // Each tier offers only the next tier's upgrade, and tier 3 offers none.
        tier1Upgrades = new ArrayList();
        tier1Upgrades.add(upgradeToT2);
        tier2Upgrades = new ArrayList();
        tier2Upgrades.add(upgradeToT3);
        tier3Upgrades = new ArrayList();
    }

    float harvestTimer;
    int level = 1;
    float spinTimer = 0.0F;
    int spinStep = 0;
    Rect bounds = new Rect();
    Rect tempBounds = new Rect();

    public Extractor(boolean normalUnit) {
        super(normalUnit);
        image = tier1Frames[9];
        setFrameWidth(37);
        setFrameHeight(56);
        radius = 18.0F;
        selectionRadius = radius;
        maxHealth = 800.0F;
        health = maxHealth;
        hitBox.set(0, -1, 0, 0);
        selectionBox.set(hitBox);
        updateSprite();
    }

    public static void loadSprites() {
        GameEngine gameEngine = GameEngine.getInstance();
        ImageRef baseSprite = gameEngine.images.load(R.drawable.extractor);
        ImageRef t2Sprite = gameEngine.images.load(R.drawable.extractor_t2);
        ImageRef t3Sprite = gameEngine.images.load(R.drawable.extractor_t3);
        deadSprite = gameEngine.images.load(R.drawable.extractor_dead);
        tier1Frames = SpriteUtils.createTeamImages(baseSprite);
        tier2Frames = SpriteUtils.createTeamImages(t2Sprite);
        tier3Frames = SpriteUtils.createTeamImages(t3Sprite);
        backSprite = gameEngine.images.load(R.drawable.extractor_back);
    }

    @Override
    public final ArrayList getBuildList() {
        // Any level other than 1 or 2 gets the empty tier 3 list.
        return level == 1 ? tier1Upgrades : (level == 2 ? tier2Upgrades : tier3Upgrades);
    }

    @Override
    public final void updateSprite() {
        super.updateSprite();
        if (dead) {
            icon = null;
        } else {
            icon = backSprite;
        }
    }

    @Override
    public final int getLevel() {
        return level;
    }

    @Override
    public final void update(float delta) {
        super.update(delta);
        if (isActive() && !dead) {
            // animation speed grows with the tier
            spinTimer = MathUtil.approach(spinTimer, level * delta);
            // When the countdown reaches zero it restarts at 17 and the frame advances. spinStep
            // cycles 0 to 7, so the shown frame runs 0,1,2,3,3,2,1,0 and each end frame shows
            // twice.
            if (spinTimer == 0.0F) {
                spinTimer = 17.0F;
                spinStep++;
                if (spinStep > 7) {
                    spinStep = 0;
                }
                if (spinStep <= 3) {
                    frame = spinStep;
                } else {
                    frame = 7 - spinStep;
                }
            }
            // 2000 / 50 is the integer 40. The 39.9 threshold keeps float drift from skipping a
            // payout, and subtracting keeps the remainder. Each payout is getPayout truncated: 8,
            // 12 or 18 by tier.
            harvestTimer += delta;
            if (harvestTimer > 2000 / 50 - 0.1F) {
                harvestTimer -= 2000 / 50;
                team.addStorage((int) getPayout());
            }
        }
    }

    @Override
    public final void onLevelChange(int newLevel) {
        // A lower target first resets to tier 1, setting the cap to 800 and clamping health. Each
        // tier crossed upward then adds its bonus. Going from 1 to 3 gives a cap of 800 + 200 +
        // 1000 = 2000, and going from 3 to 2 gives 800 + 200 = 1000.
        SpriteUtils.unregister(this);
        if (level > newLevel) {
            level = 1;
            maxHealth = 800.0F;
            if (health > maxHealth) {
                health = maxHealth;
            }
        }
        if (level < 2 && newLevel >= 2) {
            maxHealth = maxHealth + 200.0F;
            health = health + 200.0F;
        }
        if (level < 3 && newLevel >= 3) {
            maxHealth = maxHealth + 1000.0F;
            health = health + 1000.0F;
        }
        // This is assigned last because the checks above compare against the old level.
        level = newLevel;
        SpriteUtils.register(this);
        updateSprite();
    }

    /**
     * Turns the building into its wreck: dead sprite, no icon, inactive, sound and flash effects,
     * with markDestroyed called last.
     */
    @Override
    public final boolean onDeath() {
        GameEngine gameEngine = GameEngine.getInstance();
        gameEngine.effects.clear(x, y, z);
        image = deadSprite;
        icon = null;
        drawLayer = 0;
        active = false;
        gameEngine.sounds.play(Sounds.destroyed, 0.8F, x, y);
        Flash.spawnPrimary(x, y).color = -6684775;
        Flash flash = Flash.spawnSecondary(x, y);
        flash.size = 500.0F;
        flash.color = -6684775;
        gameEngine.effects.setLevel(EffectLevel.critical);
        Effect effect = gameEngine.effects.add(x, y, z, -1127220);
        if (effect != null) {
            effect.fadeRate = 0.15F;
            effect.alpha = 1.0F;
            effect.frameCount = 2;
            effect.endSize = 35.0F;
            effect.startSize = effect.endSize;
            effect.angle = 0.0F;
            effect.color = -13378253;
        }
        markDestroyed();
        return false;
    }

    @Override
    public final float getPayout() {
        // This value is also the per-payout harvest amount in update.
        return level == 3 ? 18.0F : (level == 2 ? 12.0F : 8.0F);
    }

    @Override
    public final float getDamageModifier(int i) {
        return 0.0F;
    }

    @Override
    public final ImageRef getShadowImage() {
        return null;
    }

    @Override
    public final float getCooldownBonus(int i) {
        return 0.0F;
    }

    @Override
    public final void fireAt(Unit unit, int hp) {
        // Always throws, and hasWeapon reports false for this unit.
        throw new RuntimeException("单位不能射击");
    }

    @Override
    public final ImageRef getSprite() {
        // With no team, this uses the last tier 1 frame. Otherwise the team's colour index indexes
        // the current tier's frames, and levels other than 2 or 3 use tier 1.
        return dead ? deadSprite : (team == null ? tier1Frames[tier1Frames.length - 1] : level == 3 ? tier3Frames[team.getColorIndex()] : (level == 2 ? tier2Frames[team.getColorIndex()] : tier1Frames[team.getColorIndex()]));
    }

    @Override
    public final Tag getBuildCommand() {
        // Returns the tag of the next tier's upgrade, or defaultIndex at tier 3.
        return level == 1 ? upgradeToT2.getIndex() : (level == 2 ? upgradeToT3.getIndex() : Behaviour.defaultIndex);
    }

    @Override
    public final void onEntryDone(WeaponState weaponState) {
        // A matching upgrade tag applies the tier change and then refreshes the unit.
        if (weaponState.tag.equals(upgradeToT2.getIndex())) {
            onLevelChange(2);
            refresh();
        }
        if (weaponState.tag.equals(upgradeToT3.getIndex())) {
            onLevelChange(3);
            refresh();
        }
    }

    @Override
    public final void save(StateWriter writer) throws IOException {
        // The order must match load: timer, tier-2-or-higher flag, level, then superclass state.
        writer.writeFloat(harvestTimer);
        writer.writeBoolean(level > 1);
        writer.writeInt(level);
        super.save(writer);
    }

    @Override
    public final void load(StateReader reader) throws IOException {
        harvestTimer = reader.input.readFloat();
        // The flag alone yields 1 or 2, and newer saves
        // replace it with the stored int.
        int savedLevel = reader.input.readBoolean() ? 2 : 1;
        // saves before version 31 only hold the tier 2 flag
        if (reader.version >= 31) {
            savedLevel = reader.input.readInt();
        }
        // Level 1 is already the constructed state, so no change is applied.
        if (savedLevel != 1) {
            onLevelChange(savedLevel);
        }
        super.load(reader);
    }

    @Override
    public final float getWeaponRange() {
        return 0.0F;
    }

    @Override
    public final int getAttackBonus(Unit unit) {
        // The bonus of 110 applies only against structures.
        return unit.isStructure() ? 110 : 0;
    }

    @Override
    public final int getCellSize() {
        return 16;
    }

    @Override
    public final boolean hasWeapon() {
        return false;
    }

    @Override
    public final boolean canPlace() {
        GameEngine gameEngine = GameEngine.getInstance();
        // The tile is read at the map cursor after select(x, y). A missing or unbuildable
        // tile rejects placement before the superclass check.
        gameEngine.map.select(x, y);
        MapTile tile = gameEngine.map.getTile(gameEngine.map.cursorX, gameEngine.map.cursorY);
        return (tile == null || !tile.buildable) ? false : super.canPlace();
    }

    @Override
    public final boolean draw(float delta) {
        return super.draw(delta);
    }

    @Override
    public final UnitType getUnitType() {
        return UnitTypes.extractor;
    }
}
