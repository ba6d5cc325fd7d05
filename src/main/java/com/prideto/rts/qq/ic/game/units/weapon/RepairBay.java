/*
 * Defines the repair bay, a building with no weapons that repairs nearby units. In update it adds
 * delta to a timer and, once the bay is ready and the timer passes 40, resets it and runs a target
 * search. findRepairTarget loads the shared static TargetFinder with a squared search distance and
 * hands it to the spatial index query. RepairHelper is driven every update and refresh while the
 * bay is alive, using the six slot points this class owns. The 230 returned by getRange and
 * getRadius matches the range circle drawn in draw.
 */
package com.prideto.rts.qq.ic.game.units.weapon;

import android.graphics.PointF;
import android.graphics.Rect;

import com.prideto.rts.qq.ic.R;
import com.prideto.rts.qq.ic.game.SpriteUtils;
import com.prideto.rts.qq.ic.game.units.RepairTarget;
import com.prideto.rts.qq.ic.game.units.SelectableUnit;
import com.prideto.rts.qq.ic.game.units.SizeClass;
import com.prideto.rts.qq.ic.game.units.Unit;
import com.prideto.rts.qq.ic.game.units.UnitType;
import com.prideto.rts.qq.ic.game.units.UnitTypes;
import com.prideto.rts.qq.ic.game.units.Waypoint;
import com.prideto.rts.qq.ic.game.units.actions.BasicCommand;
import com.prideto.rts.qq.ic.game.units.actions.RepairCommand;
import com.prideto.rts.qq.ic.game.units.helpers.RepairHelper;
import com.prideto.rts.qq.ic.gameFramework.GameEngine;
import com.prideto.rts.qq.ic.gameFramework.graphics.ImageRef;
import com.prideto.rts.qq.ic.gameFramework.io.StateReader;
import com.prideto.rts.qq.ic.gameFramework.io.StateWriter;
import com.prideto.rts.qq.ic.gameFramework.utility.TurretUtils;

import java.io.IOException;
import java.util.ArrayList;

public final class RepairBay extends WeaponUnit implements RepairTarget {

    static ImageRef repairBayImage = null;
    static ImageRef repairBayFrames[] = new ImageRef[10];
    static ImageRef repairBayDeadImage = null;

    /**
     * Shared by every caller of findRepairTarget; its fields are overwritten before each query, so
     * searches must not overlap.
     */
    public static TargetFinder targetFinder = new TargetFinder();
    /**
     * One static list serves every repair bay, so getBuildList hands all of them the same object.
     */
    static ArrayList commands;

    Rect bounds = new Rect();
    Rect tempBounds = new Rect();

    float repairTimer = 0;

    /**
     * Six slots and their centers are allocated once in the constructor, and getSlotPoints and
     * getSlotCenters return these same arrays rather than copies.
     */
    PointF[] slots = new PointF[6];
    PointF[] slotCenters = new PointF[slots.length];

    static {
        commands = new ArrayList();
        commands.add(new BasicCommand(true));
        commands.add(new RepairCommand());
    }

    public RepairBay(boolean isNew) {
        super(isNew);

        image = repairBayImage;
        initSprite(repairBayImage);

        radius = 30;
        selectionRadius = radius;

        maxHealth = 1000;
        health = maxHealth;

        hitBox.set(-1, -1, 1, 1);
        selectionBox.set(-1, -1, 1, 1);

        for (int i = 0; i < slots.length; i++) {
            slots[i] = new PointF();
            slotCenters[i] = new PointF();
        }
    }

    @Override
    public final PointF getSlotPosition(int slotNumber) {
        PointF p = getSlotBase(slotNumber);
        // Slots sit 33 units above their base. The shared pointBuffer is returned, so callers must
        // copy it before calling again.
        float x = p.x + 0;
        float y = p.y - 33;

        pointBuffer.set(x, y);
        return pointBuffer;
    }

    @Override
    public final ArrayList getBuildList() {
        return commands;
    }

    @Override
    public final boolean onDeath() {
        image = repairBayDeadImage;
        drawLayer = 0;
        active = false;
        createDeathEffect(SizeClass.normal);
        return true;
    }

    @Override
    public final UnitType getUnitType() {
        return UnitTypes.repairbay;
    }

    @Override
    public final void updateTurret(float delta) {
        super.updateTurret(delta);
    }

    @Override
    public final void update(float delta) {
        super.update(delta);

        if (isActive() == true && dead == false) {
            // The timer keeps growing while the bay is not ready, so a search runs on the first
            // update after it becomes ready.
            repairTimer += delta;
            if (isReady()) {
                if (repairTimer > 40) {
                    repairTimer = 0;
                    // Passes delta as the query delay, adds no radius bonus and disables building;
                    // for a bay, the search radius is therefore getRadius, 230.
                    findRepairTarget(this, delta, 0, false);
                }
            }

            if (!dead) {
                // Runs on every update, independent of the 40-unit search timer.
                RepairHelper.update(delta, this);
            }
        }
    }

    /**
     * Returns null when the finder sees no target. The call from update does not use the result.
     */
    public static Waypoint findRepairTarget(SelectableUnit self, float delay, float radiusBonus, boolean canBuild) {
        GameEngine gameEngine = GameEngine.getInstance();
        TargetFinder targetFinder = RepairBay.targetFinder;

        // For a repair bay, 230 + 0 gives a squared limit of 52900.
        float searchRadius = self.getRadius() + radiusBonus;
        targetFinder.maxDistanceSquared = searchRadius * searchRadius;
        targetFinder.canBuild = canBuild;
        targetFinder.enabled = true;

        // Uses the same radius as searchRadius, so the query area and the distance limit agree.
        gameEngine.spatialIndex.query(self.x, self.y, self.getRadius() + radiusBonus, self, delay, targetFinder);

        // The target is read from the finder after the query; if none is found, or createWaypoint
        // gives null, the method returns null.
        Unit target = targetFinder.target;
        if (target != null) {
            Waypoint cmd = self.createWaypoint();
            if (cmd != null) {
                cmd.setTargetUnit(target);
                // The waypoint's range is the radius bonus, so the call from update sets it to 0.
                cmd.range = radiusBonus;
                cmd.automatic = true;
                return cmd;
            }
        }
        return null;
    }

    @Override
    public final void refresh(float delta, boolean renderTime) {
        super.refresh(delta, renderTime);

        if (!dead) {
            RepairHelper.refresh(this);
        }
    }

    @Override
    public final float getSlotX(int slot) {
        return 0;
    }

    @Override
    public final PointF[] getSlotPoints() {
        return slots;
    }

    @Override
    public final PointF[] getSlotCenters() {
        return slotCenters;
    }

    @Override
    public final boolean canRepair(Unit u) {
        // Any unit not marked unrepairable is accepted; team and distance are not checked here.
        return !u.isUnrepairable();
    }

    @Override
    public final float getRepairRate() {
        return 0.2f;
    }

    @Override
    public final void onLevelChange(int level) {
    }

    @Override
    public final boolean isCargo() {
        return false;
    }

    @Override
    public final float getRange() {
        // Keep this in step with getRadius and the 230 drawn in draw.
        return 230;
    }

    @Override
    public final ImageRef getShadowImage() {
        return null;
    }

    @Override
    public final void fireAt(Unit target, int gun) {
        // The bay has no guns, so any call to fire raises a RuntimeException.
        throw new RuntimeException("\u5355\u4f4d\u4e0d\u80fd\u5c04\u51fb");
    }

    @Override
    public final float getCooldownBonus(int gun) {
        return 0;
    }

    @Override
    public final void save(StateWriter out) throws IOException {
        super.save(out);
    }

    @Override
    public final void load(StateReader in) throws IOException {
        super.load(in);
    }

    /**
     * Differs from the radius field of 30 set in the constructor; the target search uses this
     * method's value.
     */
    @Override
    public final int getRadius() {
        return 230;
    }

    @Override
    public final boolean canTarget(Unit u) {
        return true;
    }

    @Override
    public final ImageRef getSprite() {
        if (dead) {
            return repairBayDeadImage;
        }
        if (team == null) {
            return repairBayFrames[repairBayFrames.length-1];
        }

        return repairBayFrames[team.getColorIndex()];
    }

    @Override
    public final boolean draw(float delta) {
        // The range circle is drawn before the base drawing of the bay itself.
        TurretUtils.drawRange(this, 230.0F);
        return super.draw(delta);
    }

    public static void loadImages() {
        GameEngine gameEngine = GameEngine.getInstance();

        repairBayImage = gameEngine.images.load(R.drawable.repair_bay);
        repairBayDeadImage = gameEngine.images.load(R.drawable.repair_bay_dead);
        // Replaces the placeholder array with the team-tinted copies used by getSprite.
        repairBayFrames = SpriteUtils.createTeamImages(repairBayImage);
    }
}
