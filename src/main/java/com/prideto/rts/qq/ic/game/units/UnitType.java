/*
 * Holds the fixed data of one kind of unit and the factory that builds its units. The constructor
 * registers the type in UnitTypes.all and takes that list's size as its sort index, so declaration
 * order is panel order. weapon is a chained setter for the type's weapon figures, and the
 * per-level command lists are filled later through setBuildList.
 */
package com.prideto.rts.qq.ic.game.units;

import com.prideto.rts.qq.ic.game.units.custom.CustomUnitInfo;

import java.util.ArrayList;
import java.util.function.Function;

/**
 * One kind of unit or building. There is exactly one instance per kind (see UnitTypes), so types
 * are compared with ==.
 */
public class UnitType {
    private final String name;
    private final String label;
    private final String description;
    private final MovementType movementType;
    private final boolean support;
    /**
     * The price wrapped in a CustomUnitInfo, which getPrice reads and getCustomUnit hands out.
     */
    private final CustomUnitInfo price;
    /**
     * Receives the type itself, so one constructor reference such as MobileUnit::new serves many
     * types.
     */
    private final Function<UnitType, Unit> factory;
    /**
     * Upgrade prices, from level 2 up.
     */
    private final int[] upgradePrices;
    private final SortOrder sortOrder;
    /**
     * Commands offered per level (0 to 3); the engine's start-up fills them.
     */
    private final ArrayList[] buildLists = new ArrayList[4];
    /**
     * The weapon of the type's units without a class of their own (see weapon): its range, 0 for
     * none, the damage of a shot, the reload time, and whether it reaches flying units.
     */
    float range;
    float damage;
    float reload;
    boolean hitsAir;

    /**
     * upgradePrices is varargs, so a type given none gets an empty array.
     */
    public UnitType(String name, String label, String description, MovementType movementType, boolean support, int price, Function<UnitType, Unit> factory, int... upgradePrices) {
        this.name = name;
        this.label = label;
        this.description = description;
        this.movementType = movementType;
        this.support = support;
        this.price = new CustomUnitInfo(price);
        this.factory = factory;
        this.upgradePrices = upgradePrices;
        // Types sort in the order they are declared.
        this.sortOrder = new SortOrder(UnitTypes.all.size());
        // Any UnitType constructed, even outside UnitTypes, joins the list; the first type gets
        // sort index 0, since the size is read before the add.
        UnitTypes.all.add(this);
    }

    /**
     * The internal id, e.g. "tank".
     */
    public String getName() {
        return name;
    }

    /**
     * The display name, e.g. "Tank".
     */
    public String getLabel() {
        return label;
    }

    public String getDescription() {
        return description;
    }

    public MovementType getMovementType() {
        return movementType;
    }

    /**
     * Buildings are the types that do not move.
     */
    public boolean isBuildingType() {
        return movementType == MovementType.NONE;
    }

    public boolean isSupportUnit() {
        return support;
    }

    /**
     * Every unit that is neither a building nor a support unit fights.
     */
    public boolean isCombatUnit() {
        // For example, a builder (LAND, support) is not a combat unit, while a tank (LAND, not
        // support) is.
        return !isBuildingType() && !support;
    }

    public boolean isFlying() {
        return movementType == MovementType.AIR;
    }

    /**
     * Every built-in type is in play, enabled and unlocked; custom types may say otherwise.
     */
    public boolean isActive() {
        return true;
    }

    public boolean isDisabled() {
        return false;
    }

    public boolean isUnlocked() {
        return true;
    }

    /**
     * Support units sort after the combat units of their group.
     */
    public boolean sortsAfterInGroup() {
        return support;
    }

    /**
     * Panel order: the declaration order.
     */
    public float getPriority() {
        // The declaration index as a float, e.g. the third type declared gives 2.0.
        return sortOrder.index;
    }

    public SortOrder getSortOrder() {
        return sortOrder;
    }

    public float getScale() {
        return 1.0f;
    }

    /**
     * The price of one unit of this type.
     */
    public int getPrice() {
        return price.getValue();
    }

    /**
     * The price as the queue command's stats.
     */
    public CustomUnitInfo getCustomUnit() {
        return price;
    }

    /**
     * The price of raising a unit of this type to the given level (2 or more).
     */
    public int getUpgradePrice(int level) {
        // Level 2 reads the first price: for prices 1000 and 3000, level 3 costs 3000. Level 1, or
        // a level beyond the list, throws ArrayIndexOutOfBoundsException.
        return upgradePrices[level - 2];
    }

    public ArrayList getBuildList(int level) {
        // Valid levels are 0 to 3; a level not yet filled gives null.
        return buildLists[level];
    }

    public void setBuildList(int level, ArrayList list) {
        buildLists[level] = list;
    }

    /**
     * Arms the type's units with a weapon of these figures; returns the type.
     */
    UnitType weapon(float range, float damage, float reload, boolean hitsAir) {
        // Returns this so a constant can chain it right after its constructor; types never given
        // figures keep range 0.
        this.range = range;
        this.damage = damage;
        this.reload = reload;
        this.hitsAir = hitsAir;
        return this;
    }

    /**
     * Creates a new unit of this type.
     */
    public Unit create() {
        // Each call gives a new unit that is not yet in play; Unit.create adds it.
        return factory.apply(this);
    }

    /**
     * A type's place in the unit list; earlier types sort first.
     */
    public static final class SortOrder {
        final int index;

        SortOrder(int index) {
            this.index = index;
        }

        public int compareWith(SortOrder other) {
            // Negative when this type sorts first, 0 only for the same index.
            return Integer.compare(index, other.index);
        }
    }
}
