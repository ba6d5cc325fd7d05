/*
 * Runs a three-tier building that never fires and pays into its team's storage from update every
 * 40 time units, with the tier kept in the inherited variant field. loadSprites must run before
 * any instance is built, since the constructor takes baseSprite as its image. Upgrade actions from
 * the shared build list finish through onEntryDone, which calls onLevelChange; setVariant and load
 * reach the same method, so tier, health cap and sprite registration change together. getPayout,
 * getSprite and getBuildCommand read variant on each call, and save and load carry the harvest
 * countdown.
 */
package com.prideto.rts.qq.ic.game.units.weapon;

import com.prideto.rts.qq.ic.R;
import com.prideto.rts.qq.ic.game.SpriteUtils;
import com.prideto.rts.qq.ic.game.units.UnitType;
import com.prideto.rts.qq.ic.game.units.UnitTypes;
import com.prideto.rts.qq.ic.game.units.actions.Behaviour;
import com.prideto.rts.qq.ic.game.units.actions.Tag;
import com.prideto.rts.qq.ic.gameFramework.GameEngine;
import com.prideto.rts.qq.ic.gameFramework.MathUtil;
import com.prideto.rts.qq.ic.gameFramework.audio.Sounds;
import com.prideto.rts.qq.ic.gameFramework.effects.Effect;
import com.prideto.rts.qq.ic.gameFramework.effects.EffectLevel;
import com.prideto.rts.qq.ic.gameFramework.graphics.ImageRef;
import com.prideto.rts.qq.ic.gameFramework.io.StateReader;
import com.prideto.rts.qq.ic.gameFramework.io.StateWriter;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Non-firing building that pays into team's storage every 40 time units. Its tier is kept in the
 * inherited variant field.
 */
public final class Fabricator extends WeaponUnit {
    /**
     * Plain tier images; baseSprite is also the constructor's starting image, so it is null until
     * loadSprites runs.
     */
    static ImageRef baseSprite = null;
    static ImageRef tier2Sprite = null;
    static ImageRef tier3Sprite = null;
    /**
     * Per-team frame arrays indexed by team colour index; the static block gives each ten empty
     * slots, and loadSprites replaces them with what SpriteUtils.createTeamImages returns.
     */
    static ImageRef tier1Frames[] = null;
    static ImageRef tier2Frames[] = null;
    static ImageRef tier3Frames[] = null;
    static ImageRef deadSprite = null;
    static Behaviour upgradeToT2 = new FabricatorUpgradeT2();
    static Behaviour upgradeToT3 = new FabricatorUpgradeT3();
    /**
     * One list shared by every fabricator, holding both upgrade actions; which one a unit can use
     * is decided by the actions' own checks on its variant.
     */
    static ArrayList upgrades;

    static {
        tier1Frames = new ImageRef[10];
        tier2Frames = new ImageRef[10];
        tier3Frames = new ImageRef[10];
        upgrades = new ArrayList();
        upgrades.add(upgradeToT2);
        upgrades.add(upgradeToT3);
    }

    /**
     * Builds up delta toward the next payout; save and load keep it, so a reload does not lose
     * partial progress.
     */
    float harvestTimer;
    /**
     * Countdown to the next animation step, set back to 17 each time it reaches zero.
     */
    float spinTimer = 0.0F;
    int spinStep = 0;

    public Fabricator(boolean normalUnit) {
        super(normalUnit);
        image = baseSprite;
        initSprite(image, 3);
        radius = 25.0F;
        selectionRadius = radius;
        maxHealth = 800.0F;
        health = maxHealth;
        hitBox.set(-1, -1, 1, 1);
        selectionBox.set(hitBox);
    }

    public static void loadSprites() {
        GameEngine gameEngine = GameEngine.getInstance();
        baseSprite = gameEngine.images.load(R.drawable.power);
        tier2Sprite = gameEngine.images.load(R.drawable.power_t2);
        tier3Sprite = gameEngine.images.load(R.drawable.power_t3);
        tier1Frames = SpriteUtils.createTeamImages(baseSprite);
        tier2Frames = SpriteUtils.createTeamImages(tier2Sprite);
        tier3Frames = SpriteUtils.createTeamImages(tier3Sprite);
        deadSprite = gameEngine.images.load(R.drawable.power_dead);
    }

    @Override
    public final ArrayList getBuildList() {
        return upgrades;
    }

    @Override
    public final int getLevel() {
        // The tier is variant itself, so getLevel, getPayout, getSprite and getBuildCommand all
        // read the same field.
        return variant;
    }

    @Override
    public final float getHeight() {
        return super.getHeight() - 8.0F;
    }

    @Override
    public final void update(float delta) {
        super.update(delta);
        if (isActive() && !dead) {
            spinTimer = MathUtil.approach(spinTimer, delta);
            // Unlike the extractor, the countdown here does not scale with tier. spinStep cycles 0
            // to 5, so the shown frame runs 0,1,2,2,1,0.
            if (spinTimer == 0.0F) {
                spinTimer = 17.0F;
                spinStep++;
                if (spinStep > 5) {
                    spinStep = 0;
                }
                if (spinStep <= 2) {
                    frame = spinStep;
                } else {
                    frame = 5 - spinStep;
                }
            }
            // As in the extractor, 40 is the integer 2000 / 50, the 39.9 threshold absorbs float
            // drift and subtracting keeps the remainder; with delta 1 from zero, the 40th update
            // brings the timer to 40 and pays, leaving 0.
            harvestTimer += delta;
            if (harvestTimer > 2000 / 50 - 0.1F) {
                harvestTimer -= 2000 / 50;
                // The payout is truncated to an int: 2, 7 or 14 by tier.
                team.addStorage((int) getPayout());
            }
        }
    }

    @Override
    public final void onLevelChange(int newLevel) {
        // A lower target first resets to tier 1, setting the cap to 800 and clamping health.
        // Crossing tiers adds 500 and then 1300, so going from 1 to 3 gives a cap of 2600.
        SpriteUtils.unregister(this);
        // Going from 3 to 2 at full health 2600: the reset clamps health to 800, then crossing
        // tier 2 adds 500, giving 1300 of 1300.
        if (variant > newLevel) {
            variant = 1;
            maxHealth = 800.0F;
            if (health > maxHealth) {
                health = maxHealth;
            }
        }
        if (variant < 2 && newLevel >= 2) {
            maxHealth = maxHealth + 500.0F;
            health = health + 500.0F;
        }
        if (variant < 3 && newLevel >= 3) {
            maxHealth = maxHealth + 1300.0F;
            health = health + 1300.0F;
        }
        variant = newLevel;
        // Registration is dropped before the change and restored after variant is set; a call with
        // the current tier changes no stats but still repeats this cycle and updateSprite.
        SpriteUtils.register(this);
        updateSprite();
    }

    @Override
    public final boolean onDeath() {
        GameEngine gameEngine = GameEngine.getInstance();
        gameEngine.effects.clear(x, y, z);
        image = deadSprite;
        drawLayer = 0;
        active = false;
        gameEngine.sounds.play(Sounds.destroyed, 0.8F, x, y);
        gameEngine.effects.setLevel(EffectLevel.critical);
        // Adding the effect can return null, so its settings apply only when one was created.
        Effect effect = gameEngine.effects.add(x, y, z, -1127220);
        if (effect != null) {
            effect.fadeRate = 0.15F;
            effect.alpha = 1.0F;
            effect.frameCount = 2;
            effect.endSize = 35.0F;
            effect.startSize = effect.endSize;
            effect.angle = 0.0F;
            effect.color = -14492382;
        }
        markDestroyed();
        return true;
    }

    @Override
    public final float getPayout() {
        // Any variant other than 1 or 2 pays 14.
        return variant == 1 ? 2.0F : (variant == 2 ? 7.0F : 14.0F);
    }

    @Override
    public final ImageRef getShadowImage() {
        return null;
    }

    @Override
    public final int getCellSize() {
        return 12;
    }

    @Override
    public final Tag getBuildCommand() {
        // Offers the next tier's upgrade tag, or defaultIndex once variant is 3 or more.
        return variant == 1 ? upgradeToT2.getIndex() : (variant == 2 ? upgradeToT3.getIndex() : Behaviour.defaultIndex);
    }

    @Override
    public final void onEntryDone(WeaponState weaponState) {
        // Both tag checks run in turn; a match with the T2 action moves to tier 2, a match with T3
        // moves to tier 3, and refresh follows each change.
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
        writer.writeFloat(harvestTimer);
        // Only a tier 2 unit writes true; tiers 1 and 3 both write false.
        writer.writeBoolean(variant == 2);
        super.save(writer);
    }

    @Override
    public final void load(StateReader reader) throws IOException {
        harvestTimer = reader.input.readFloat();
        // The flag is read for every version so the reader stays aligned with what save wrote, but
        // it is applied only before version 51.
        boolean tier2 = reader.input.readBoolean();
        // the flag only applies to saves older than version 51
        if (reader.version < 51 && tier2) {
            onLevelChange(2);
        }
        super.load(reader);
    }

    @Override
    public final ImageRef getSprite() {
        ImageRef sprite;
        if (dead) {
            sprite = deadSprite;
        } else {
            if (team == null) {
                // With no team, the last tier 1 frame is used.
                sprite = tier1Frames[tier1Frames.length - 1];
            } else {
                if (variant == 1) {
                    sprite = tier1Frames[team.getColorIndex()];
                } else {
                    if (variant == 2) {
                        sprite = tier2Frames[team.getColorIndex()];
                    } else {
                        if (variant == 3) {
                            sprite = tier3Frames[team.getColorIndex()];
                        } else {
                            // An unexpected variant is logged and drawn with the tier 1 frame for
                            // the team's colour.
                            GameEngine.logError("未知的技术水平:" + variant);
                            sprite = tier1Frames[team.getColorIndex()];
                        }
                    }
                }
            }
        }
        return sprite;
    }

    @Override
    public final void setVariant(int level) {
        // Goes through onLevelChange, so the health bonuses and sprite registration apply.
        onLevelChange(level);
    }

    @Override
    public final UnitType getUnitType() {
        return UnitTypes.fabricator;
    }
}
