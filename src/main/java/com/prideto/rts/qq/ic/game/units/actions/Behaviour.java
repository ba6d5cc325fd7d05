/*
 * Abstract base for panel commands. Subclasses supply the name, description, group, command type,
 * count, building and per-unit priority, and the availability UnitFilter answers per-unit
 * questions about blocking, applicability, use, hints and applying. getStats, getFullDescription
 * and getLabelWithCount build display text from those hooks. getSortValue feeds compareTo, so a
 * sorted list puts lower values first. Identity is the Tag index set by the constructors, and
 * equals compares class and index.
 */
package com.prideto.rts.qq.ic.game.units.actions;

import android.graphics.Rect;

import com.prideto.rts.qq.ic.game.units.SelectableUnit;
import com.prideto.rts.qq.ic.game.units.Unit;
import com.prideto.rts.qq.ic.game.units.UnitType;
import com.prideto.rts.qq.ic.game.units.custom.Target;
import com.prideto.rts.qq.ic.gameFramework.Button;
import com.prideto.rts.qq.ic.gameFramework.GameEngine;
import com.prideto.rts.qq.ic.gameFramework.c.GameState;
import com.prideto.rts.qq.ic.gameFramework.c.InfoText;
import com.prideto.rts.qq.ic.gameFramework.graphics.ImageRef;

import java.util.ArrayList;

/**
 * Raw Comparable: compareTo casts its argument, so comparing against a non-Behaviour throws
 * ClassCastException.
 */
public abstract class Behaviour implements Comparable {
    /**
     * isValidIndex treats this tag as "no index", the same as null.
     */
    public final static Tag defaultIndex = Tag.NONE;
    /**
     * Reused by getStats while getCount keeps returning the value it was built from.
     */
    private Target cachedStats;

    /**
     * Ordering key for the selection panel. Lower values sort first.
     *
     * <p>The sentinel {@code -999f} means "auto": {@link RallyCommand} gets {@code -100},
     * fixed commands with a building take that building's priority, everything else
     * gets {@code 1}. Group/info commands assign explicit negative values.</p>
     */
    public float sortKey = -999;

    /**
     * Per-unit availability rules of this command. Default is {@link UnitFilter#DEFAULT}.
     */
    public UnitFilter availability = UnitFilter.DEFAULT;

    /**
     * Public and reassignable; getIndexName reports a placeholder when it is null.
     */
    public Tag index;

    /**
     * The id goes through String.valueOf and Tag.of, so id 5 and label "5" take the same path to
     * their tag.
     */
    public Behaviour(int i) {
        setIndexFromString(String.valueOf(i));
    }

    public Behaviour(Tag label) {
        this.index = label;
    }

    public Behaviour(String label) {
        setIndexFromString(label);
    }

    /**
     * Checked by reference, so only the defaultIndex instance itself is rejected.
     */
    public static final boolean isValidIndex(Tag tag) {
        boolean isValid = true;
        if (tag == null) isValid = false;
        if (tag == defaultIndex) isValid = false;

        return isValid;
    }

    public final Tag getIndex() {
        return index;
    }

    public boolean isActive(Unit u) {
        return false;
    }

    public boolean isLockedOut() {
        return false;
    }

    public boolean isDisabledFor(Unit u) {
        return availability.isBlocked(u);
    }

    /**
     * An availability block wins over any stats check; full asks isMetFully, otherwise isMet is
     * called with false.
     */
    public boolean meetsRequirements(Unit u, boolean full) {
        if (isDisabledFor(u)) return false;
        if (full) return getStats().isMetFully(u);
        return getStats().isMet(u, false);
    }

    public boolean isEnabledFor(Unit u) {
        return true;
    }

    public float getRemainingFor(Unit u) {
        return -1;
    }

    /**
     * Reference comparison, so it relies on Tag.of handing back the tag held in index.
     */
    public boolean isIndex(Tag tag) {
        return this.index == tag;
    }

    public int getIndexValue() {
        return -1;
    }

    public final String getIndexName() {
        if (index == null) return "<null index>";
        return index.getName();
    }

    /**
     * Parts are appended as name, then stats in brackets, then extra info and description on their
     * own lines, skipping null or empty parts. Example: name "Mine", stats "3", no extra info,
     * description "Makes ore" gives "Mine (3)\nMakes ore". The final trim drops a leading or
     * trailing break.
     */
    public String getFullDescription() {
        String s = getName();
        Target stat = getStats();
        if (!stat.isEmpty()) {
            s += " (" + stat.format(false, 5) + ")";
        }

        String extraInfo = InfoText.getExtraInfo(this);
        if (extraInfo != null && !"".equals(extraInfo)) {
            s += "\n" + extraInfo;
        }
        String description = getDescription();
        if (description != null && !"".equals(description)) {
            s += "\n";
            s += description;
        }
        s = s.trim();
        return s;
    }

    public String getHint(Unit u) {
        return availability.getLabel(u);
    }

    /**
     * Sums getPriority(unit, true) over the selected, commandable SelectableUnits, skipping -1 and
     * 0. Example: three such units each reporting 2 give "Name (6)". With UnitAction, every
     * non-weapon unit adds 99.
     */
    public String getLabelWithCount() {
        String label = getName();

        // Sum of the priorities reported for all selected commandable units
        int totalCount = 0;
        Unit[] units = Unit.allUnits.toArray();
        int size = Unit.allUnits.size();
        for (int i = 0; i < size; i++) {
            Unit eu = units[i];
            if (eu instanceof SelectableUnit) {
                SelectableUnit unit = (SelectableUnit) eu;
                if (unit.selected) {
                    if (GameState.isCommandable(unit)) {
                        int priority = getPriority(unit, true);
                        if (priority != -1 && priority != 0) {
                            totalCount += priority;
                        }
                    }
                }
            }
        }

        // A total of -1 (for example 2 and -3) or 0 (for example 2 and -2) still shows the bare
        // name.
        if (totalCount == -1 || totalCount == 0) {
            return label;
        } else {
            label += " (" + totalCount + ")";
        }

        return label;

    }

    public ArrayList getSubCommands() {
        return null;
    }


    public final void
    setIndexFromString(String labelString) {
        this.index = Tag.of(labelString);
    }

    @Override
    public int
    compareTo(Object o) {
        return compareRank((Behaviour) o);
    }

    /**
     * Only the sign of the float difference is used. Example: a RallyCommand at -100 against a
     * default command at 1 gives -1, so the rally row comes first. A null argument counts as
     * equal.
     */
    public int compareRank(Behaviour other) {
        if (other == null) return 0;

        float r = this.getSortValue() - other.getSortValue();
        if (r < 0) return -1;
        if (r > 0) return 1;

        return 0;
    }

    /**
     * Two commands are equal only when they have the same runtime class and equal index tags.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;

        if (obj == null || obj.getClass() != this.getClass()) return false;

        Behaviour other = (Behaviour) obj;

        if (!this.index.equals(other.index)) return false;

        return true;
    }

    public float getScale() {
        return 1;
    }

    /**
     * Only the upgrade group gets an icon from here, the game state's shared upgradeIcon; every
     * other group returns null.
     */
    public ImageRef getIconImage() {
        if (getGroup() == ActionType.upgrade) {
            return GameEngine.getInstance().gameState.upgradeIcon;
        }

        return null;
    }

    public abstract String getDescription();

    public abstract String getName();

    public Button getButton() {
        return null;
    }

    public boolean isSelectable() {
        return true;
    }

    public boolean isTargeting() {
        return false;
    }

    public UnitType getTargetBuilding() {
        return null;
    }

    public abstract UnitType getBuilding();

    public UnitType getSourceBuilding() {
        return null;
    }

    public boolean isToggle() {
        return false;
    }

    public boolean isSticky() {
        return false;
    }

    public abstract boolean isFixed();

    public boolean isHidden() {
        return false;
    }

    public boolean isInfoOnly() {
        return false;
    }

    public boolean isClickable() {
        return false;
    }

    public boolean isRepeatable() {
        return false;
    }

    public boolean isUsable() {
        return true;
    }

    public boolean isMultiSelect() {
        return false;
    }

    public boolean isQueueable() {
        return false;
    }

    public boolean isSelectedBy(Unit u) {
        return this.availability.isApplicable(u);
    }

    public boolean isAvailableFor(Unit u) {
        return this.availability.canUse(u);
    }

    public boolean onPress(boolean longPress) {
        return false;
    }

    public UnitType getNextBuilding() {
        return null;
    }

    public abstract ActionType getGroup();

    public abstract CommandGroup getCommandType();

    public abstract int getCount();

    public int getMaxCount() {
        return 1;
    }

    /**
     * RallyCommand always returns -100 and ignores sortKey. Any other sortKey besides the -999
     * sentinel is used as set. After that, a fixed command with a building takes the building's
     * priority, and everything else returns 1.
     */
    public float getSortValue() {
        if (this instanceof RallyCommand) {
            return -100;
        }
        if (sortKey != -999) {
            return sortKey;
        }

        UnitType building = this.getBuilding();
        if (building != null && isFixed()) {
            return building.getPriority();
        }

        return 1;
    }

    public void onSelect(Unit u) {
    }

    public void onDeselect(Unit u) {
    }

    public Rect getBounds() {
        return null;
    }

    /**
     * Passes the unit to the availability filter; subclasses cannot override this.
     */
    public final void applyTo(Unit u) {
        this.availability.onApply(u);
    }

    public boolean isLocked(Unit u) {
        return false;
    }

    /**
     * A custom unit from availability wins. Otherwise count 0 gives Target.NONE, and any other
     * count is wrapped by Target.of and cached. Example: counts 3, 3, then 4 build one target,
     * reuse it, then rebuild it.
     */
    public Target getStats() {
        Target stats = this.availability.getCustomUnit();
        if (stats != null) return stats;

        int count = this.getCount();
        if (count == 0) return Target.NONE;
        if (cachedStats == null || cachedStats.getValue() != count) cachedStats = Target.of(count);

        return cachedStats;
    }

    /**
     * -1 and 0 mean "nothing to add" to getLabelWithCount's total.
     */
    abstract public int getPriority(Unit u, boolean canUse);

    /**
     * Text shown while the command waits for its target. Defaults to the description.
     */
    public String getTargetPrompt() {
        return getDescription();
    }

    public boolean isSandboxCommand() {
        return false;
    }

    public boolean isInstant() {
        return false;
    }

    public boolean isCancellable() {
        return false;
    }

    public boolean isPassive() {
        return false;
    }

    public boolean isWrapped() {
        return false;
    }

    public boolean showsInMenu() {
        return true;
    }

    /**
     * -1 means no fixed slot in the panel.
     */
    public int getSlot() {
        return -1;
    }

    public UnitType getDefaultType() {
        return null;
    }

    /**
     * 0 means the panel's normal button size.
     */
    public int getButtonSize() {
        return 0;
    }
}
