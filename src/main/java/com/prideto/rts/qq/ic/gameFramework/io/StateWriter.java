/*
 * Writes a save through a DataOutputStream: the constructor writes VERSION, then each Saveable
 * writes its values in an order that StateReader must repeat. References are stored as ids, a unit
 * as its position in Unit.allUnits, a type as its name and a team as its index, with -1 or an
 * empty name for none.
 */
package com.prideto.rts.qq.ic.gameFramework.io;

import android.graphics.PointF;

import com.prideto.rts.qq.ic.game.Team;
import com.prideto.rts.qq.ic.game.units.Unit;
import com.prideto.rts.qq.ic.game.units.UnitType;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes a save: the format version first, then the values in the order the units write them.
 */
public final class StateWriter {
    /**
     * The save format written. Readers compare it with the version that added each field.
     */
    public static final int VERSION = 70;
    final DataOutputStream output;

    public StateWriter(OutputStream out) throws IOException {
        this.output = new DataOutputStream(out);
        // Written before any value, so StateReader's constructor can read it first.
        output.writeInt(VERSION);
    }

    public void writeBoolean(boolean value) throws IOException {
        output.writeBoolean(value);
    }

    /**
     * Only the low 8 bits of value are written.
     */
    public void writeByte(int value) throws IOException {
        output.writeByte(value);
    }

    public void writeFloat(float value) throws IOException {
        output.writeFloat(value);
    }

    public void writeInt(int value) throws IOException {
        output.writeInt(value);
    }

    public void writeString(String value) throws IOException {
        // writeUTF stores a 2-byte length first and throws UTFDataFormatException for a string
        // whose encoding is longer than 65535 bytes.
        output.writeUTF(value);
    }

    /**
     * Writes whether the point is set, then its x and y when it is.
     */
    public void writePoint(PointF point) throws IOException {
        // The flag comes first so readPoint knows whether two floats follow.
        output.writeBoolean(point != null);
        if (point != null) {
            output.writeFloat(point.x);
            output.writeFloat(point.y);
        }
    }

    /**
     * Writes the unit's place in Unit.allUnits as its id, -1 for none. StateReader.readUnit maps
     * it back.
     */
    public void writeUnit(Unit unit) throws IOException {
        output.writeInt(unit == null ? -1 : Unit.allUnits.indexOf(unit));
    }

    /**
     * Writes the type's name, "" for none.
     */
    public void writeUnitType(UnitType type) throws IOException {
        output.writeUTF(type == null ? "" : type.getName());
    }

    /**
     * Writes the team's index, -1 for none.
     */
    public void writeTeam(Team team) throws IOException {
        output.writeInt(team == null ? -1 : team.index);
    }
}
