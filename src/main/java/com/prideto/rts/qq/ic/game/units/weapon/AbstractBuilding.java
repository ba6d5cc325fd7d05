/*
 * Shared base for units that never move: it fixes speed, turning, movement type and several state
 * checks to constant answers, and keeps per-instance hit and selection rectangles that subclasses
 * fill in their constructors. Static helpers answer placement questions, where canBuildAt adds
 * fog-of-war and occupancy tests on top of the per-movement-type terrain test in canBuildAtTile.
 * Drawing cuts one frame column from the sprite sheet and tints it through getPaint, whose colour
 * follows build progress and placement flags. save writes variant before the superclass state and
 * load reads it back at the same point, so the two must change together. onIdle registers the
 * building with the terrain, and removeFromGame and onDestroyed unregister it.
 */
package com.prideto.rts.qq.ic.game.units.weapon;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;

import com.prideto.rts.qq.ic.R;
import com.prideto.rts.qq.ic.game.SpriteUtils;
import com.prideto.rts.qq.ic.game.map.MapTile;
import com.prideto.rts.qq.ic.game.units.MovementType;
import com.prideto.rts.qq.ic.game.units.SelectableUnit;
import com.prideto.rts.qq.ic.game.units.SizeClass;
import com.prideto.rts.qq.ic.game.units.Unit;
import com.prideto.rts.qq.ic.game.units.UnitTypes;
import com.prideto.rts.qq.ic.game.units.UnitType;
import com.prideto.rts.qq.ic.gameFramework.GameEngine;
import com.prideto.rts.qq.ic.gameFramework.MathUtil;
import com.prideto.rts.qq.ic.gameFramework.effects.TileChecks;
import com.prideto.rts.qq.ic.gameFramework.io.StateReader;
import com.prideto.rts.qq.ic.gameFramework.io.StateWriter;
import com.prideto.rts.qq.ic.gameFramework.graphics.ImageRef;

import java.io.IOException;

public abstract class AbstractBuilding extends SelectableUnit {
    public static ImageRef buildingIcon = null;
    /**
     * Indexed by team colour index in getIcon. It holds ten null slots until loadIcons replaces
     * the whole array, so getIcon returns null before icons are loaded.
     */
    public static ImageRef[] buildingIcons = new ImageRef[10];
    /**
     * Scratch point shared by every findUnitAt call; each call overwrites it.
     */
    static Point tmpPoint;
    protected static Paint paint;
    /**
     * getHitBox and getSelectionBox hand out these same Rect objects rather than new ones, so
     * changes through either are seen by both.
     */
    public Rect hitBox;
    public Rect selectionBox;
    /**
     * Second image layered by drawIcon after the superclass icon; when it is null, drawIcon draws
     * nothing extra.
     */
    ImageRef icon;
    int variant;
    /**
     * Column in the sprite sheet: draw takes source x as frame times frameWidth, always in row 0.
     */
    int frame;

    static {
        tmpPoint = new Point();
        paint = new Paint();
    }

    public AbstractBuilding(boolean isNew) {
        super(isNew);
        this.hitBox = new Rect();
        this.selectionBox = new Rect();
        this.variant = 1;
        this.frame = 0;
        // Buildings start at -90 degrees and not active. variant starts at 1, which is also what
        // saves older than version 15 keep.
        this.direction = -90.0f;
        this.active = false;
    }

    /**
     * Centres the map on (x, y) and probes at the resulting camera corner plus offset, not at (x,
     * y) itself, so the call also moves the camera. It returns the first live building whose
     * circle contains the probe, comparing squared distance with radius squared to avoid a square
     * root, and null if there is none.
     */
    public static Unit findUnitAt(int x, int y) {
        GameEngine g = GameEngine.getInstance();
        g.map.centerOn(x, y);
        AbstractBuilding.tmpPoint.set(g.map.cameraLeft + g.map.offsetX, g.map.cameraTop + g.map.offsetY);
        Unit[] units = Unit.allUnits.toArray();
        for (int i = 0, count = Unit.allUnits.size(); i < count; ++i) {
            Unit unit = units[i];
            if (unit.isBuilding() && !unit.dead) {
                float d = MathUtil.distanceSquared(unit.x, unit.y, AbstractBuilding.tmpPoint.x, AbstractBuilding.tmpPoint.y);
                if (d < unit.radius * unit.radius) {
                    return unit;
                }
            }
        }
        return null;
    }

    public static boolean canBuildAt(UnitType u, MovementType m, int x, int y) {
        GameEngine g = GameEngine.getInstance();
        if (!g.map.isInBounds(x, y)) {
            return false;
        }
        boolean fow = false;
        // Fog is consulted only when the map uses fog of war and the tile levels exist. A level of
        // exactly 10 rejects the tile unless the whole map is revealed. Any level of 5 or more
        // sets fow, which only the land-layer check receives. For example, level 7 passes this
        // step with fow true.
        if (g.map.fogOfWar && g.tileState.levels != null) {
            if (!g.map.revealAll && g.tileState.levels[x][y] == 10) {
                return false;
            }
            if (g.tileState.levels[x][y] >= 5) {
                fow = true;
            }
        }
        if (!canBuildAtTile(u, m, x, y, fow)) {
            return false;
        }
        if (u.isFlying()) {
            // Aircraft fly over buildings, so the tile rule alone decides for them.
            return true;
        }
        else {
            // Ground placements also need the tile to be free of other units.
            if (!TileChecks.isOccupied(g.tileState, x, y)) {
                return true;
            }
            return false;
        }
    }

    /**
     * Terrain-only test. A sea factory, or any type with water movement, needs an unblocked water
     * layer. Otherwise an open tile accepts only flying types, and every other type gets false
     * there. A missing or closed tile accepts AIR movement outright, tests the matching layer for
     * HOVER, OVER_CLIFF and OVER_CLIFF_WATER, and falls back to the land layer with the fow flag
     * for everything else.
     */
    public static boolean canBuildAtTile(UnitType u, MovementType m, int x, int y, boolean fow) {
        GameEngine g = GameEngine.getInstance();
        if (!g.map.isInBounds(x, y)) {
            return false;
        }
        if (u == UnitTypes.seaFactory || m == MovementType.WATER) {
            if (!g.terrain.isBlocked(g.terrain.waterLayer, x, y)) {
                return true;
            }
        }
        else {
            MapTile t = g.map.getTile(x, y);
            if (t != null && t.open) {
                if (u.isFlying()) {
                    return true;
                }
            }
            else if (m == MovementType.AIR) {
                return true;
            }
            else if (m == MovementType.HOVER) {
                if (!g.terrain.isBlocked(g.terrain.hoverLayer, x, y)) {
                    return true;
                }
            }
            else if (m == MovementType.OVER_CLIFF) {
                if (!g.terrain.isBlocked(g.terrain.overCliffLayer, x, y)) {
                    return true;
                }
            }
            else if (m == MovementType.OVER_CLIFF_WATER) {
                if (!g.terrain.isBlocked(g.terrain.overCliffWaterLayer, x, y)) {
                    return true;
                }
            }
            else if (!g.terrain.isBlocked(g.terrain.landLayer, x, y, fow)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a unit of the given type only to test placement. It moves the map to (x, y) and sets
     * the unit's centre half its size in from the camera's top-left corner. canPlace then decides
     * the result.
     */
    public static boolean spawnAt(UnitType u, float x, float y) {
        GameEngine g = GameEngine.getInstance();
        SelectableUnit unit = (SelectableUnit)Unit.create(u);
        g.map.moveTo(x, y);
        unit.x = g.map.cameraLeft + unit.getHalfSize();
        unit.y = g.map.cameraTop + unit.getHalfSize();
        return unit.canPlace();
    }

    public static void loadIcons() {
        final GameEngine g = GameEngine.getInstance();
        AbstractBuilding.buildingIcon = g.images.load(R.drawable.unit_icon_building);
        AbstractBuilding.buildingIcons = SpriteUtils.createTeamImages(AbstractBuilding.buildingIcon);
    }

    public static Unit createUnit(UnitType type) {
        // A null type throws instead of returning null.
        if (type == null) {
            throw new RuntimeException("type is null");
        }
        return type.create();
    }

    @Override
    public final boolean isMoving() {
        return false;
    }

    @Override
    public final boolean isLocked() {
        return false;
    }

    @Override
    public final boolean isDisabled() {
        return false;
    }

    @Override
    public int getAttackBonus(Unit other) {
        return 0;
    }

    /**
     * Clears only the active flag.
     */
    @Override
    public final void resetState() {
        this.active = false;
    }

    @Override
    public void onLevelChange(int level) {
    }

    @Override
    public void save(StateWriter stream) throws IOException {
        // variant is written before the superclass state, and load relies on that order.
        stream.writeInt(this.variant);
        super.save(stream);
    }

    @Override
    public void load(StateReader stream) throws IOException {
        // Older streams carry no variant int. The constructor default is kept, and nothing is
        // read, so the superclass data stays aligned.
        if (stream.version >= 15) {
            this.setVariant(stream.input.readInt());
        }
        super.load(stream);
    }

    @Override
    public boolean draw(float time) {
        final GameEngine g = GameEngine.getInstance();
        // Example: frame 2 with a frameWidth of 53 gives a source rectangle from x 106 to 159,
        // stretched over getBounds.
        final int x = this.frame * this.frameWidth;
        final int y = 0;
        final RectF dst = this.getBounds();
        srcRect.set(x, y, x + this.frameWidth, y + this.frameHeight);
        g.renderer.drawImage(this.image, srcRect, dst, this.getPaint());
        return true;
    }

    @Override
    public boolean isFlying() {
        return false;
    }

    @Override
    public ImageRef getIcon() {
        // A team index of -1 has no icon; any other team picks its colour slot.
        if (this.team.index == -1) {
            return null;
        }
        return AbstractBuilding.buildingIcons[this.team.getColorIndex()];
    }

    @Override
    public final float getMoveSpeed() {
        return 0.0f;
    }

    @Override
    public final float getTurnSpeed() {
        return 0.0f;
    }

    @Override
    public final boolean isBuilding() {
        return true;
    }

    @Override
    public final Rect getHitBox() {
        return this.hitBox;
    }

    @Override
    public final Rect getSelectionBox() {
        return this.selectionBox;
    }

    @Override
    public final void drawIcon(float time) {
        // Under construction, the icon is drawn unscaled with its top-left at the unit position
        // minus the icon size, shifted into view coordinates. Adding 0.1 before truncation lifts
        // sizes just under a whole number, so 31.95 becomes 32. When finished, the icon's first
        // frame is stretched over the same bounds as the body.
        super.drawIcon(time);
        if (this.icon != null) {
            final GameEngine g = GameEngine.getInstance();
            if (this.isUnderConstruction()) {
                final int w = (int)(this.icon.width + 0.1f);
                final int h = (int)(this.icon.height + 0.1f);
                g.renderer.drawImageAt(this.icon, this.x - w - g.viewX, this.y - h - g.viewY, this.getPaint());
            }
            else {
                final RectF dst = this.getBounds();
                srcRect.set(0, 0, 0 + this.frameWidth, 0 + this.frameHeight);
                g.renderer.drawImage(this.icon, srcRect, dst, this.getPaint());
            }
        }
    }

    /**
     * Frees the building's tiles as it leaves play.
     */
    @Override
    public void removeFromGame() {
        super.removeFromGame();
        GameEngine.getInstance().terrain.unregister(this);
    }

    /**
     * Frees the building's tiles as it leaves play.
     */
    @Override
    public void onDestroyed() {
        super.onDestroyed();
        GameEngine.getInstance().terrain.unregister(this);
    }

    /**
     * Base death spawns a large effect and returns false; subclasses return true after switching
     * to wreck art.
     */
    public boolean onDeath() {
        this.createDeathEffect(SizeClass.large);
        return false;
    }

    /**
     * Always false here, which keeps drawIcon on the bounds branch for any building that does not
     * override this.
     */
    public boolean isUnderConstruction() {
        return false;
    }

    @Override
    public ImageRef getFrameIcon(int color) {
        return null;
    }

    /**
     * Registers with terrain on every idle call. Below full progress a very small blast spawns.
     * At 1.0 the frame resets and onDeath decides the result.
     */
    @Override
    public boolean onIdle() {
        GameEngine.getInstance().terrain.register(this);
        if (this.buildProgress < 1.0f) {
            this.createDeathEffect(SizeClass.verysmall);
        }
        else {
            this.frame = 0;
            return this.onDeath();
        }
        return false;
    }

    /**
     * Colour and filter are chosen in steps, and later steps overwrite earlier ones. Build
     * progress sets the base alpha, then valid, invalid, hovered and dimmed placement flags apply
     * in that order while placement is shown. dimmed changes only the colour and keeps whatever
     * filter was chosen before.
     */
    public Paint getPaint() {
        final GameEngine g = GameEngine.getInstance();
        PorterDuffColorFilter filter = null;
        int argb;
        if (this.buildProgress < 1.0f) {
            // Alpha climbs linearly from 40 at zero progress to 240 just before completion; at
            // progress 0.5 it is 140.
            argb = Color.argb((int)(40.0f + this.buildProgress * 200.0f), 140, 255, 140);
            filter = buildFilter;
        }
        else {
            argb = Color.argb(255, 255, 255, 255);
        }
        if (this.showPlacement) {
            if (this.validPlacement) {
                argb = Color.argb(200, 20, 255, 20);
                filter = validFilter;
            }
            if (this.invalidPlacement) {
                argb = Color.argb(200, 255, 20, 20);
                filter = invalidFilter;
            }
            if (this.hovered) {
                argb = Color.argb(70, 70, 70, 245);
                filter = hoverFilter;
                // A hovered but invalid spot stays red, only fainter, at alpha 70.
                if (this.invalidPlacement) {
                    argb = Color.argb(70, 255, 20, 20);
                    filter = invalidFilter;
                }
            }
            if (this.dimmed) {
                argb = Color.argb(150, 100, 100, 100);
            }
        }
        // The setting is the default. Unscaled sprites drop anti-aliasing unless the zoom is below
        // 1, and forceAntiAlias replaces either result with the global flag.
        boolean antiAlias = g.settings.renderAntiAlias;
        if (!this.isScaled()) {
            antiAlias = false;
            if (g.zoom < 1) {
                antiAlias = true;
            }
        }
        if (this.forceAntiAlias) {
            antiAlias = UnitTypes.antiAlias;
        }
        return this.createPaint(argb, filter, antiAlias);
    }

    @Override
    public MovementType getMovementType() {
        return MovementType.NONE;
    }

    public void setVariant(final int variant) {
        this.variant = variant;
    }
}
