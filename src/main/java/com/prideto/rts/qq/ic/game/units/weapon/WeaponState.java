package com.prideto.rts.qq.ic.game.units.weapon;

import android.graphics.PointF;

import com.prideto.rts.qq.ic.game.units.Unit;
import com.prideto.rts.qq.ic.game.units.UnitType;
import com.prideto.rts.qq.ic.game.units.actions.Tag;
import com.prideto.rts.qq.ic.game.units.actions.Behaviour;
import com.prideto.rts.qq.ic.game.units.custom.CustomState;
import com.prideto.rts.qq.ic.gameFramework.Saveable;
import com.prideto.rts.qq.ic.gameFramework.io.StateWriter;

import java.io.IOException;

/**
 * One entry of a production queue: its action's tag, the unit type it makes, the part still to
 * build, and the target unit or point it goes to.
 */
public final class WeaponState extends Saveable {
    public boolean active;
    public CustomState customState = CustomState.DEFAULT;
    public boolean enabled;
    public boolean ignoreTerrain;
    public float range;
    public PointF targetPoint;
    public Unit targetUnit;
    public int type;
    public Tag tag;
    public UnitType unitType;
    public float remaining;

    public WeaponState() {
        this.tag = Behaviour.defaultIndex;
        // A remaining part of -1 is the starting value until one is set.
        this.remaining = -1.0f;
    }

    @Override
    public final void saveState(StateWriter stateWriter) throws IOException {
        // The write order and count are fixed, including both -1 ints and the weapon type name
        // written twice. Any reader must take the same sequence.
        stateWriter.writeInt(-1);
        stateWriter.writeInt(this.type);
        stateWriter.writeFloat(this.range);
        stateWriter.writeInt(-1);
        stateWriter.writeInt(this.customState.getId());
        stateWriter.writeBoolean(this.active);
        stateWriter.writeString(this.tag.getName());
        stateWriter.writeString(this.tag.getName());
        stateWriter.writeUnit(this.targetUnit);
        stateWriter.writePoint(this.targetPoint);
        stateWriter.writeBoolean(this.ignoreTerrain);
        stateWriter.writeFloat(this.remaining);
        stateWriter.writeUnitType(this.unitType);
        // The custom state's body comes last, after its id written earlier.
        this.customState.write(stateWriter);
    }
}
