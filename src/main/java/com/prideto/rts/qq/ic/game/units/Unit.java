/*
 * Base of every unit: world position, hit points, team, flags, and the static registry of units in
 * play. Units are made through their UnitType's factory: create puts the new unit in allUnits,
 * while fromType caches one unit per type outside play just to query it. Damage flows through
 * takeDamage, which clamps health at 0 and calls the onDeath hook once. save and load must write
 * and read the fields in the same order, and subclasses handle their own fields before calling up.
 */
package com.prideto.rts.qq.ic.game.units;

import com.prideto.rts.qq.ic.game.Enemy;
import com.prideto.rts.qq.ic.game.Team;
import com.prideto.rts.qq.ic.gameFramework.GameEngine;
import com.prideto.rts.qq.ic.gameFramework.graphics.ImageRef;
import com.prideto.rts.qq.ic.gameFramework.io.StateReader;
import com.prideto.rts.qq.ic.gameFramework.io.StateWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A unit of the game: position, hit points, team and its life up to the wreck. Units in play are
 * in allUnits; create(type) puts them there.
 */
public abstract class Unit {
    /**
     * Every unit in play, wrecks included.
     */
    public static final UnitList allUnits = new UnitList();
    /**
     * One unit per type, never in play, that fromType hands out for flag queries.
     */
    static final HashMap<UnitType, Unit> typeUnits = new HashMap<>();
    /**
     * One shared empty list returned by every getBuildList that is not overridden; adding to it
     * would give every such unit that command.
     */
    static final ArrayList noCommands = new ArrayList();

    public float x;
    public float y;
    /**
     * Height, passed along with x and y when death effects are placed.
     */
    public float z;
    /**
     * Collision radius, used by canPlace and by the repair slots and reach in SelectableUnit.
     */
    public float radius;
    public float selectionRadius;
    /**
     * takeDamage lowers this and clamps it at 0.
     */
    public float health;
    public float maxHealth;
    public Team team;
    /**
     * Once set, takeDamage ignores every further hit, so death runs only once.
     */
    public boolean dead;
    public boolean selected;
    /**
     * Takes part in collisions; wrecks clear it, and buildings start without it.
     */
    public boolean active = true;
    public ImageRef image;
    /**
     * Lower layers are drawn first; 0 is the wreck layer.
     */
    public int drawLayer;
    /**
     * Facing in degrees.
     */
    public float direction;

    /**
     * The type's unit for asking its flags. It is made once and is not in play.
     */
    public static Unit fromType(UnitType type) {
        // Built lazily on first request and never added to allUnits or given initTurret, so game
        // logic that walks allUnits never sees it.
        Unit u = typeUnits.get(type);
        if (u == null) {
            u = type.create();
            typeUnits.put(type, u);
        }
        return u;
    }

    /**
     * Makes a new unit of the type and puts it in play.
     */
    public static Unit create(UnitType type) {
        // The unit enters allUnits before initTurret runs, and only SelectableUnits get that call.
        Unit u = type.create();
        allUnits.add(u);
        if (u instanceof SelectableUnit) {
            ((SelectableUnit) u).initTurret();
        }
        return u;
    }

    /**
     * Makes a new unit of the type for the team at x, y and puts it in play; a building's tiles
     * count as occupied from then on.
     */
    public static Unit create(UnitType type, Team team, float x, float y) {
        // team and position are set only after create(type) returns, so initTurret runs with a
        // null team and x, y at 0.
        Unit u = create(type);
        u.team = team;
        u.x = x;
        u.y = y;
        // Registration comes after the position is set, so the terrain sees the building's final
        // place.
        if (u.isBuilding()) {
            GameEngine.getInstance().terrain.register(u);
        }
        return u;
    }

    /**
     * The same value as type.getPrice().
     */
    public static int getCost(UnitType type) {
        return type.getPrice();
    }

    public abstract UnitType getUnitType();

    /**
     * The commands this unit offers.
     */
    public ArrayList getBuildList() {
        return noCommands;
    }

    public MovementType getMovementType() {
        return getUnitType().getMovementType();
    }

    public boolean isFlying() {
        return getMovementType() == MovementType.AIR;
    }

    public boolean isBuilding() {
        return false;
    }

    public boolean isStructure() {
        return isBuilding();
    }

    /**
     * True for units the AI must not build on its own.
     */
    public boolean isRestricted() {
        return false;
    }

    /**
     * By default buildings sort into the last group and everything else does not.
     */
    public boolean sortsInLastGroup() {
        return isBuilding();
    }

    public boolean sortsLastInSubgroup() {
        return false;
    }

    public boolean isUnrepairable() {
        return false;
    }

    /**
     * One game tick.
     */
    public abstract void update(float delta);

    /**
     * Fires at the target with the given gun. The base unit has no gun.
     */
    public void fireAt(Unit target, int gun) {
    }

    /**
     * Whether the given piece (0 is the hull) takes the damage.
     */
    public boolean canTakeDamage(int piece, float amount) {
        return true;
    }

    /**
     * Lowers health by the damage. At 0 the unit dies: dead is set and the death handler
     * onDeath runs, once. Returns the damage taken.
     */
    public float takeDamage(Unit attacker, float damage, Enemy source) {
        // Piece 0 is always asked, so a unit that refuses hull damage takes nothing and the call
        // returns 0.
        if (dead || !canTakeDamage(0, damage)) {
            return 0;
        }
        // The full damage is returned even past 0: health 30 hit for 50 goes to -20, is clamped to
        // 0, the unit dies, and 50 is returned.
        health -= damage;
        if (health <= 0) {
            health = 0;
            dead = true;
            // The handler's return value is not used here.
            onDeath();
        }
        return damage;
    }

    /**
     * Death handler: turns the unit into its wreck.
     */
    public boolean onDeath() {
        // Layer 0 is drawn first, so the wreck lies under living units; clearing active takes it
        // out of collisions.
        drawLayer = 0;
        active = false;
        return true;
    }

    /**
     * Writes the unit's own state; load reads it back in the same order.
     */
    public void save(StateWriter writer) throws IOException {
        // Ten fields ending with the team; changing this order breaks every existing save unless
        // load changes with it.
        writer.writeFloat(x);
        writer.writeFloat(y);
        writer.writeFloat(z);
        writer.writeFloat(direction);
        writer.writeFloat(health);
        writer.writeFloat(maxHealth);
        writer.writeBoolean(dead);
        writer.writeBoolean(active);
        writer.writeInt(drawLayer);
        writer.writeTeam(team);
    }

    /**
     * Reads back exactly what save wrote, in the same order.
     */
    public void load(StateReader reader) throws IOException {
        x = reader.input.readFloat();
        y = reader.input.readFloat();
        z = reader.input.readFloat();
        direction = reader.input.readFloat();
        health = reader.input.readFloat();
        maxHealth = reader.input.readFloat();
        dead = reader.input.readBoolean();
        active = reader.input.readBoolean();
        drawLayer = reader.input.readInt();
        team = reader.readTeam();
    }

    /**
     * A list of units whose toArray() gives a Unit[].
     */
    public static class UnitList extends ArrayList<Unit> {
        /**
         * A covariant override: the list's plain toArray now gives a Unit[] instead of Object[];
         * passing a zero-length array lets the list allocate one of the right size.
         */
        @Override
        public Unit[] toArray() {
            return toArray(new Unit[0]);
        }
    }
}
