/*
 * Owns a building's production queue and drives it each update. queueAction charges the team and
 * inserts a WeaponState. update advances the front entry and, when it is done, hands it to the
 * holder's onEntryDone. spawnUnit turns a finished entry into a unit headed for its target or the
 * rally point. state always points at the queue's first entry or is null, charge mirrors the front
 * entry's progress, and writeState and readState store the queue, rally point and charge in the
 * same order.
 */
package com.prideto.rts.qq.ic.game.units.weapon;

import android.graphics.PointF;

import com.prideto.rts.qq.ic.game.units.SelectableUnit;
import com.prideto.rts.qq.ic.game.units.Unit;
import com.prideto.rts.qq.ic.game.units.UnitType;
import com.prideto.rts.qq.ic.game.units.actions.Behaviour;
import com.prideto.rts.qq.ic.game.units.actions.Tag;
import com.prideto.rts.qq.ic.game.units.actions.UnitAction;
import com.prideto.rts.qq.ic.gameFramework.MathUtil;
import com.prideto.rts.qq.ic.gameFramework.io.StateReader;
import com.prideto.rts.qq.ic.gameFramework.io.StateWriter;
import com.prideto.rts.qq.ic.gameFramework.utility.AimPoint;

import java.io.IOException;
import java.util.ArrayList;

/**
 * A building's production queue. Each entry is a WeaponState: tag is the queued action's
 * tag, unitType the unit type it makes and remaining the part still to build, from 1 down to 0. The
 * front entry, state, advances at its action's getCooldown() rate; when it is done the holder gets
 * it through onEntryDone.
 */
public class WeaponController {
    final WeaponUnit holder;
    /**
     * Entries in build order; index 0 is the one in progress.
     */
    final ArrayList<WeaponState> queue = new ArrayList<>();
    /**
     * The entry in progress, null while the queue is empty.
     */
    public WeaponState state;
    /**
     * The rally point finished units go to, or null.
     */
    public PointF targetPoint;
    /**
     * Where the last finished unit came out.
     */
    public AimPoint aimPoint = new AimPoint();
    /**
     * Progress of the entry in progress, 0 to 1; set to 1 (finishCurrent), it finishes the entry
     * at once.
     */
    public float charge;

    public WeaponController(WeaponUnit holder) {
        this.holder = holder;
    }

    public boolean isActive() {
        return state != null;
    }

    /**
     * Leaves charge and targetPoint as they were.
     */
    public void reset() {
        queue.clear();
        state = null;
    }

    /**
     * Counts the entries with the tag, or all entries when all is set. running says whether the
     * entry in progress counts.
     */
    public int countQueued(Tag tag, boolean running, boolean all) {
        int count = 0;
        for (WeaponState s : queue) {
            // Example: with running false, a queue of three entries with this tag counts 2,
            // because the front entry is skipped.
            if ((all || s.tag.equals(tag)) && (running || s != state)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Queues the action once its requirements and price are met (the price leaves the team's
     * credits now). A queued entry goes last; otherwise it comes next, after the one in progress.
     * point and unit are where the entry's unit goes and what it aims at, both may be null.
     */
    public void queueAction(Behaviour action, boolean queued, PointF point, Unit unit) {
        // Nothing is charged or queued when the action is not a UnitAction, when the queue already
        // holds getMaxStack entries, or when the requirements fail.
        if (!(action instanceof UnitAction) || queue.size() >= holder.getMaxStack() || !action.meetsRequirements(holder, true)) {
            return;
        }
        // A price of 500 calls addStorage(-500).
        holder.team.addStorage(-action.getStats().getValue());
        WeaponState s = createState(action);
        s.remaining = 1.0f;
        s.targetPoint = point;
        s.targetUnit = unit;
        // Example: an unqueued entry goes to index 0 on an empty queue, so it starts at once;
        // otherwise it goes to index 1, behind the running entry. A queued entry goes to the end.
        queue.add(queued ? queue.size() : Math.min(1, queue.size()), s);
        state = queue.get(0);
    }

    public void queueAction(Behaviour action, boolean queued) {
        queueAction(action, queued, null, null);
    }

    /**
     * Carries the action out at once, without price or build time.
     */
    public void applyAction(Behaviour action) {
        // No entry is queued; for a silo this still adds a nuke.
        holder.onEntryDone(createState(action));
    }

    WeaponState createState(Behaviour action) {
        WeaponState s = new WeaponState();
        s.tag = action.getIndex();
        s.unitType = action.getBuilding();
        return s;
    }

    /**
     * Advances the entry in progress by its action's rate times delta.
     */
    public void update(float delta) {
        if (state == null) {
            return;
        }
        // The tag must match a command in the holder's build list, because the result is cast and
        // then used.
        UnitAction action = (UnitAction) findAction(state.tag);
        state.remaining = charge >= 1.0f ? 0 : MathUtil.approach(state.remaining, action.getCooldown() * delta);
        // charge follows progress: remaining 0.25 gives charge 0.75. A charge set to 1 makes
        // remaining 0 on this update.
        charge = 1.0f - state.remaining;
        if (state.remaining == 0) {
            // The next entry becomes state and charge drops to 0 before onEntryDone runs, so the
            // holder already sees the shortened queue.
            WeaponState done = queue.remove(0);
            state = queue.isEmpty() ? null : queue.get(0);
            charge = 0;
            holder.onEntryDone(done);
        }
    }

    Behaviour findAction(Tag tag) {
        for (Object o : holder.getBuildList()) {
            Behaviour b = (Behaviour) o;
            if (b.getIndex().equals(tag)) {
                return b;
            }
        }
        return null;
    }

    /**
     * The holder's command that makes the unit type, or null.
     */
    public Behaviour findActionFor(UnitType type) {
        for (Object o : holder.getBuildList()) {
            Behaviour b = (Behaviour) o;
            // Matches by identity; the first command in build-list order wins.
            if (b.getBuilding() == type) {
                return b;
            }
        }
        return null;
    }

    /**
     * How many units of the type are queued.
     */
    public int countQueued(UnitType type) {
        int count = 0;
        for (WeaponState s : queue) {
            if (s.unitType == type) {
                count++;
            }
        }
        return count;
    }

    /**
     * Makes the finished entry's unit at distance from the holder in the given direction (degrees)
     * and, unless stay is set, sends it to the entry's point or else the rally point. Returns
     * null for an entry that makes no unit.
     */
    public Unit spawnUnit(WeaponState s, float distance, boolean stay, float direction) {
        if (s.unitType == null) {
            return null;
        }
        // Example: a holder at (100, 100) with distance 40 and direction 0 puts the unit at (140,
        // 100).
        Unit u = Unit.create(s.unitType, holder.team, holder.x + MathUtil.cos(direction) * distance, holder.y + MathUtil.sin(direction) * distance);
        aimPoint.set(u.x, u.y);
        // The entry's own point takes priority over the rally point.
        PointF goal = s.targetPoint != null ? s.targetPoint : targetPoint;
        if (!stay && goal != null) {
            ((SelectableUnit) u).setTargetPoint(new PointF(goal.x, goal.y));
        }
        return u;
    }

    /**
     * Writes the queue, the rally point and the charge; readState reads them back.
     */
    public void writeState(StateWriter writer) throws IOException {
        // The entry count comes first so readState knows how many entries follow.
        writer.writeInt(queue.size());
        for (WeaponState s : queue) {
            s.saveState(writer);
        }
        writer.writePoint(targetPoint);
        writer.writeFloat(charge);
    }

    /**
     * Reads each entry in the order WeaponState.saveState writes it.
     */
    public void readState(StateReader reader) throws IOException {
        queue.clear();
        for (int n = reader.input.readInt(); n > 0; n--) {
            WeaponState s = new WeaponState();
            // These reads follow saveState's field order. Values the controller does not keep are
            // read and dropped so the stream stays aligned.
            reader.input.readInt();
            s.type = reader.input.readInt();
            s.range = reader.input.readFloat();
            reader.input.readInt();
            // The custom state id; built-in weapons all keep DEFAULT, which has no body.
            reader.input.readInt();
            s.active = reader.input.readBoolean();
            s.tag = Tag.of(reader.readString());
            reader.readString();
            s.targetUnit = reader.readUnit();
            s.targetPoint = reader.readPoint();
            s.ignoreTerrain = reader.input.readBoolean();
            s.remaining = reader.input.readFloat();
            s.unitType = reader.readUnitType();
            queue.add(s);
        }
        // The front entry resumes from its saved remaining.
        state = queue.isEmpty() ? null : queue.get(0);
        // The rally point and charge follow the entries, matching writeState.
        targetPoint = reader.readPoint();
        charge = reader.input.readFloat();
    }
}
