/*
 * Reads a save in the exact order StateWriter wrote it: the constructor consumes the version int,
 * then callers read the values in their write order. Units, types and teams are resolved from the
 * id, name or index that was written, against the live Unit.allUnits, UnitTypes.all and Team.all,
 * so those must already hold the loaded game's objects.
 */
package com.prideto.rts.qq.ic.gameFramework.io;

import android.graphics.PointF;

import com.prideto.rts.qq.ic.game.Team;
import com.prideto.rts.qq.ic.game.units.Unit;
import com.prideto.rts.qq.ic.game.units.UnitType;
import com.prideto.rts.qq.ic.game.units.UnitTypes;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a save made by StateWriter. version is the format it was written in.
 */
public final class StateReader {
    public final int version;
    public final DataInputStream input;

    public StateReader(InputStream in) throws IOException {
        this.input = new DataInputStream(in);
        // Read first, so readers can check version before reading fields that were added later.
        this.version = input.readInt();
    }

    public String readString() throws IOException {
        return input.readUTF();
    }

    /**
     * Reads a point written by StateWriter.writePoint, null when it was not set.
     */
    public PointF readPoint() throws IOException {
        return input.readBoolean() ? new PointF(input.readFloat(), input.readFloat()) : null;
    }

    /**
     * Reads a unit id written by StateWriter.writeUnit: its place in Unit.allUnits, -1 for none.
     */
    public Unit readUnit() throws IOException {
        int id = input.readInt();
        // The id is a position, so Unit.allUnits must be in the same order as when the save was
        // written.
        return id == -1 ? null : Unit.allUnits.get(id);
    }

    /**
     * Reads a type name written by StateWriter.writeUnitType: the type of that name, null for "".
     */
    public UnitType readUnitType() throws IOException {
        String name = input.readUTF();
        for (UnitType type : UnitTypes.all) {
            if (type.getName().equals(name)) {
                return type;
            }
        }
        // A name that matches no type gives null.
        return null;
    }

    /**
     * Reads a team index written by StateWriter.writeTeam: the team with that index, null for -1.
     */
    public Team readTeam() throws IOException {
        int index = input.readInt();
        for (Team team : Team.all) {
            // Checking -1 here makes -1 map to null even if a team had index -1.
            if (index != -1 && team.index == index) {
                return team;
            }
        }
        return null;
    }
}
