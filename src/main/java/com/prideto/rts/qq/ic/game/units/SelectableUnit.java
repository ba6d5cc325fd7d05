/*
 * Gives a unit the state and default hooks it needs to be selected, commanded, fought with and
 * drawn. Each tick, update only advances the turret reload, and only once the unit is fully built
 * and alive. Each frame, render refreshes the sprite, culls the unit against the view through
 * getBounds, then draws it. The range helpers all follow getWeaponRange and canMove follows
 * getMoveSpeed, so overriding those two changes the rest. save and load put the build progress,
 * level and attack mode before the Unit fields, in the same order.
 */
package com.prideto.rts.qq.ic.game.units;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;

import com.prideto.rts.qq.ic.game.units.actions.Behaviour;
import com.prideto.rts.qq.ic.game.units.actions.CommandGroup;
import com.prideto.rts.qq.ic.game.units.actions.Tag;
import com.prideto.rts.qq.ic.game.units.weapon.WeaponHolder;
import com.prideto.rts.qq.ic.gameFramework.GameEngine;
import com.prideto.rts.qq.ic.gameFramework.MathUtil;
import com.prideto.rts.qq.ic.gameFramework.effects.Effect;
import com.prideto.rts.qq.ic.gameFramework.graphics.ImageRef;
import com.prideto.rts.qq.ic.gameFramework.io.StateReader;
import com.prideto.rts.qq.ic.gameFramework.io.StateWriter;

import java.io.IOException;

/**
 * A unit the player can select and command: its sprite, the hooks the command panel, the combat
 * helpers and the drawing use, and the plain defaults of those hooks.
 */
public abstract class SelectableUnit extends Unit {
    /**
     * MULTIPLY tints scale each sprite channel by the filter colour's channel over 255, so this
     * one keeps green whole and dims red and blue to 140/255 of their value.
     */
    protected static final PorterDuffColorFilter buildFilter = new PorterDuffColorFilter(Color.rgb(140, 255, 140), PorterDuff.Mode.MULTIPLY);
    /**
     * Strong green tint: red and blue fall to 20/255 of their value while green is kept.
     */
    protected static final PorterDuffColorFilter validFilter = new PorterDuffColorFilter(Color.rgb(20, 255, 20), PorterDuff.Mode.MULTIPLY);
    /**
     * Strong red tint, the mirror of validFilter: green and blue fall to 20/255.
     */
    protected static final PorterDuffColorFilter invalidFilter = new PorterDuffColorFilter(Color.rgb(255, 20, 20), PorterDuff.Mode.MULTIPLY);
    /**
     * Blue tint: red and green keep 70/255 of their value and blue keeps 245/255.
     */
    protected static final PorterDuffColorFilter hoverFilter = new PorterDuffColorFilter(Color.rgb(70, 70, 245), PorterDuff.Mode.MULTIPLY);
    /**
     * Scratch objects of the drawing, which runs on one thread.
     */
    static final Paint drawPaint = new Paint();
    protected static final Rect srcRect = new Rect();
    /**
     * Static, so every unit's getBounds overwrites this one rectangle; read the result before
     * asking any other unit for its bounds.
     */
    static final RectF boundsBuffer = new RectF();

    /**
     * Pixel size of one sprite frame, set by initSprite or the setters; getBounds, getHalfSize,
     * getCellSize and getHeight all read it, so it must be set before the unit is drawn or culled.
     */
    public int frameWidth;
    public int frameHeight;
    /**
     * Placement preview state, set while the player places a building.
     */
    public boolean showPlacement;
    public boolean validPlacement;
    public boolean invalidPlacement;
    public boolean hovered;
    public boolean dimmed;
    public boolean forceAntiAlias;
    public boolean forceDraw;
    /**
     * Saved as its ordinal byte, so reordering the AttackMode constants changes what existing
     * saves load as.
     */
    public AttackMode attackMode = AttackMode.aggressive;
    /**
     * The unit being attacked.
     */
    public Unit target;
    /**
     * Scratch point returned by the position getters; callers copy it.
     */
    public final PointF pointBuffer = new PointF();
    /**
     * Construction progress, 0 to 1; the unit works once it reaches 1.
     */
    public float buildProgress = 1.0f;
    public float charge;
    /**
     * Starts at 1; onLevelChange sets it, getLevel reads it, and save and load carry it.
     */
    public int techLevel = 1;
    /**
     * Time left before the turret may fire again.
     */
    public float turretCooldown;
    /**
     * The current order, or null.
     */
    public Waypoint waypoint;

    public SelectableUnit(boolean isNew) {
    }

    /**
     * Built, which is not the same as Unit.active (collisions): a unit at buildProgress 0.99 is
     * still inactive, and one at 1 is active even after it dies.
     */
    public boolean isActive() {
        return buildProgress >= 1.0f;
    }

    @Override
    public void update(float delta) {
        // While under construction or after death the reload does not advance, so a finished unit
        // starts with the cooldown it had.
        if (isActive() && !dead) {
            updateTurret(delta);
        }
    }

    /**
     * The turret's tick: counts the reload down. TurretUtils does the aiming and firing.
     */
    public void updateTurret(float delta) {
        turretCooldown = MathUtil.approach(turretCooldown, delta);
    }

    /**
     * Draws the unit for this frame when it is on screen.
     */
    public void render(float delta) {
        GameEngine g = GameEngine.getInstance();
        // Runs before the cull so the sprite the unit is judged and drawn with is current.
        refresh(delta, true);
        if (shouldDraw(g)) {
            // The icon pass comes first so the body drawn by draw lands on top of it.
            drawIcon(delta);
            draw(delta);
            // The target line is drawn only for selected units, after the body.
            if (selected) {
                drawTargetLine();
            }
        }
    }

    /**
     * Brings what the drawing shows up to date.
     */
    public void refresh(float delta, boolean renderTime) {
        updateSprite();
    }

    public boolean shouldDraw(GameEngine g) {
        RectF b = getBounds();
        // Strict comparisons: a frame whose right edge is exactly 0, or whose left edge equals
        // viewWidth, counts as off screen and is skipped.
        return b.right > 0 && b.bottom > 0 && b.left < g.viewWidth && b.top < g.viewHeight;
    }

    /**
     * Drawing pass run before draw.
     */
    public void drawIcon(float delta) {
    }

    public abstract boolean draw(float delta);

    public void drawTargetLine() {
    }

    /**
     * The screen rectangle of one frame, centred on the unit.
     */
    public RectF getBounds() {
        GameEngine g = GameEngine.getInstance();
        // Screen position is the world position minus the view offset, shifted by half a frame;
        // for example x 500, viewX 400 and frameWidth 64 give left 68 and right 132.
        float left = x - g.viewX - frameWidth / 2.0f;
        float top = y - g.viewY - frameHeight / 2.0f;
        boundsBuffer.set(left, top, left + frameWidth, top + frameHeight);
        return boundsBuffer;
    }

    /**
     * Reconfigures and returns the one shared Paint, so a paint obtained earlier changes too; use
     * it before the next call. Bitmap filtering follows the antiAlias flag.
     */
    public Paint createPaint(int argb, PorterDuffColorFilter filter, boolean antiAlias) {
        drawPaint.setColor(argb);
        drawPaint.setColorFilter(filter);
        drawPaint.setAntiAlias(antiAlias);
        drawPaint.setFilterBitmap(antiAlias);
        return drawPaint;
    }

    /**
     * An exact float comparison: only a scale of precisely 1.0 counts as unscaled.
     */
    public boolean isScaled() {
        return getScale() != 1.0f;
    }

    public float getScale() {
        return 1.0f;
    }

    public ImageRef getSprite() {
        return image;
    }

    public void updateSprite() {
        image = getSprite();
    }

    public ImageRef getIcon() {
        return null;
    }

    public ImageRef getShadowImage() {
        return null;
    }

    public ImageRef getFrameIcon(int color) {
        return null;
    }

    public void initSprite(ImageRef sprite) {
        initSprite(sprite, 1);
    }

    /**
     * The sprite holds the frames side by side.
     */
    public void initSprite(ImageRef sprite, int frames) {
        // The frames are split evenly across the width, e.g. a 256-pixel sprite with 4 frames
        // gives 64-pixel frames; frames must be positive.
        frameWidth = (int) (sprite.width / frames);
        frameHeight = (int) sprite.height;
    }

    public void setFrameWidth(int width) {
        frameWidth = width;
    }

    public void setFrameHeight(int height) {
        frameHeight = height;
    }

    public float getHeight() {
        return frameHeight;
    }

    /**
     * Half the frame width only; the frame height plays no part.
     */
    public float getHalfSize() {
        return frameWidth / 2.0f;
    }

    public int getCellSize() {
        return frameWidth;
    }

    /**
     * Truncates the collision radius, so 12.9 becomes 12; the repair reach check in performAction
     * uses this value.
     */
    public int getRadius() {
        return (int) radius;
    }

    public float getCollisionRadius() {
        return radius;
    }

    public Rect getHitBox() {
        return null;
    }

    public Rect getSelectionBox() {
        return null;
    }

    /**
     * Free of every other live unit.
     */
    public boolean canPlace() {
        for (Unit u : allUnits) {
            // Compares squared distances to avoid a root: radii 10 and 15 need a gap of 25, i.e.
            // 625 squared, so units 20 apart (400) overlap and placement fails. Dead units never
            // block.
            if (u != this && !u.dead && MathUtil.distanceSquared(x, y, u.x, u.y) < (radius + u.radius) * (radius + u.radius)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Runs a command of the panel for this unit: a unit with a production queue queues it.
     */
    public void performAction(Behaviour action, boolean queued) {
        queueAction(action, queued);
    }

    /**
     * Runs a targeting command of the panel for this unit with the tapped world point and the
     * tapped unit (or null): a rally or attack-move point, or the unit to repair, taken only for a
     * unit of its own or an allied team within the repairer's reach (getRadius).
     */
    public void performAction(Behaviour action, PointF point, Unit unit) {
        // Command groups other than the three tested here do nothing in this method.
        CommandGroup group = action.getCommandType();
        if (group == CommandGroup.setRally || group == CommandGroup.attackMove) {
            setTargetPoint(point);
        } else if (group == CommandGroup.repairTarget && unit != null && team.isAllyOf(unit.team)
                && MathUtil.distanceSquared(x, y, unit.x, unit.y) <= getRadius() * getRadius()) {
            // createWaypoint replaces any order already held, so the repair target becomes the
            // only current order.
            createWaypoint().setTargetUnit(unit);
        }
    }

    public void setAttackTarget(Behaviour action, boolean queued) {
    }

    public void queueAction(Behaviour action, boolean queued) {
    }

    public void applyAction(Behaviour action) {
    }

    /**
     * The rally point of a factory, the move target of a mobile unit.
     */
    public void setTargetPoint(PointF point) {
    }

    public Behaviour findActionFor(UnitType type) {
        return null;
    }

    /**
     * The queued commands with the tag; running says whether the one in progress counts.
     */
    public int countQueued(Tag tag, boolean running) {
        // Only units that implement WeaponHolder keep a queue; every other unit reports 0.
        return this instanceof WeaponHolder ? ((WeaponHolder) this).getQueuedCount(tag, running) : 0;
    }

    public int getMaxStack() {
        return 10;
    }

    public boolean isFactory() {
        return false;
    }

    public Tag getBuildCommand() {
        return Behaviour.defaultIndex;
    }

    public int getLevel() {
        return techLevel;
    }

    public void onLevelChange(int level) {
        techLevel = level;
    }

    /**
     * After an upgrade: the panel rebuilds its commands.
     */
    public void refresh() {
        // Bumping the counter is the only signal: whatever watches selectionVersion sees it change
        // and reacts.
        GameEngine.getInstance().gameInterface.selectionVersion++;
    }

    public UnitOrder getCurrentOrder() {
        return waypoint;
    }

    public boolean isReclaimActive() {
        return false;
    }

    /**
     * Starts a new order and returns it.
     */
    public Waypoint createWaypoint() {
        // Overwrites any previous order, and isReady turns false until resetState or a subclass
        // clears it.
        waypoint = new Waypoint();
        return waypoint;
    }

    /**
     * Ready for a new order.
     */
    public boolean isReady() {
        return waypoint == null;
    }

    /**
     * Drops the current target and order.
     */
    public void resetState() {
        // Clearing both makes isReady true again.
        target = null;
        waypoint = null;
    }

    /**
     * Inside a transport.
     */
    public boolean isCargo() {
        return false;
    }

    /**
     * Base of a repair slot: six around the unit at its collision radius.
     */
    public PointF getSlotBase(int slot) {
        // Writes into the per-unit pointBuffer, which getTurretPosition also uses, so the second
        // call overwrites the first; copy the point before calling again.
        pointBuffer.set(x + MathUtil.cos(slot * 60.0f) * radius, y + MathUtil.sin(slot * 60.0f) * radius);
        return pointBuffer;
    }

    /**
     * The muzzle of the given gun.
     */
    public PointF getTurretPosition(int gun) {
        // The base unit has a single muzzle at its centre whatever gun is asked for, and it also
        // returns the shared pointBuffer.
        pointBuffer.set(x, y);
        return pointBuffer;
    }

    public void initTurret() {
    }

    /**
     * The weapon range.
     */
    public float getWeaponRange() {
        return 0;
    }

    /**
     * Both getRange and getMaxRange follow getWeaponRange, and the minimum range is 0 unless
     * overridden.
     */
    public float getRange() {
        return getWeaponRange();
    }

    /**
     * What one payout of an earning building brings.
     */
    public float getPayout() {
        return 0;
    }

    public float getMinRange() {
        return 0;
    }

    public float getMaxRange() {
        return getWeaponRange();
    }

    /**
     * With the base range of 0 this is false; a subclass gains a weapon just by overriding
     * getWeaponRange.
     */
    public boolean hasWeapon() {
        return getWeaponRange() > 0;
    }

    public boolean canReceiveOrders() {
        return true;
    }

    public boolean isOverheated() {
        return false;
    }

    public boolean canAttackAt(int gun, float distance) {
        return true;
    }

    public boolean canRepair(int piece, float amount) {
        return true;
    }

    public int getAttackBonus(Unit other) {
        return 0;
    }

    public float getCooldownBonus(int gun) {
        return 0;
    }

    public float getDamageModifier(int gun) {
        return 1.0f;
    }

    public float getDamageMultiplier(int gun) {
        return 1.0f;
    }

    public float getFireRateModifier(int gun) {
        return 1.0f;
    }

    public float getArmorFor(int piece) {
        return 0;
    }

    public float getMoveSpeed() {
        return 0;
    }

    public float getTurnSpeed() {
        return 0;
    }

    /**
     * Likewise false in the base, since the base speed is 0.
     */
    public boolean canMove() {
        return getMoveSpeed() > 0;
    }

    public boolean isMoving() {
        return false;
    }

    public boolean isLocked() {
        return false;
    }

    public boolean isDisabled() {
        return false;
    }

    public boolean onIdle() {
        return false;
    }

    public void updateIdle() {
    }

    /**
     * The blast of the unit's destruction, sized by its class.
     */
    public void createDeathEffect(SizeClass size) {
        // The blast is placed at the unit's full 3D position with a fixed orange colour.
        Effect blast = GameEngine.getInstance().effects.add(x, y, z, Color.argb(255, 255, 190, 90));
        // add may give null, in which case no effect is sized.
        if (blast != null) {
            blast.startSize = size.size;
            // The blast doubles from its start size, so a large unit goes from 45 to 90.
            blast.endSize = size.size * 2.0f;
        }
    }

    /**
     * Unlike takeDamage, this does not run onDeath, so the draw layer and active flag keep their
     * values.
     */
    public void markDestroyed() {
        dead = true;
        health = 0;
    }

    /**
     * Removes the first matching entry from allUnits and does nothing if the unit is not there;
     * canPlace and everything else that walks allUnits stop seeing it.
     */
    public void removeFromGame() {
        allUnits.remove(this);
    }

    /**
     * Takes the destroyed unit out of play.
     */
    public void onDestroyed() {
        allUnits.remove(this);
    }

    @Override
    public void save(StateWriter writer) throws IOException {
        // Subclass fields go first and the Unit fields last; load must read them in exactly this
        // order.
        writer.writeFloat(buildProgress);
        writer.writeInt(techLevel);
        writer.writeByte(attackMode.ordinal());
        super.save(writer);
    }

    @Override
    public void load(StateReader reader) throws IOException {
        buildProgress = reader.input.readFloat();
        techLevel = reader.input.readInt();
        // The attack mode is only stored from save version 70 on
        if (reader.version >= 70) {
            // A stored byte outside the enum's range throws ArrayIndexOutOfBoundsException. On
            // older saves attackMode keeps its current value, aggressive for a fresh unit.
            attackMode = AttackMode.values()[reader.input.readByte()];
        }
        // The Unit fields follow, matching the order save wrote them in.
        super.load(reader);
    }
}
