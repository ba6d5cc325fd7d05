package com.prideto.rts.qq.ic.game.units.weapon;

import com.prideto.rts.qq.ic.game.units.UnitType;
import com.prideto.rts.qq.ic.gameFramework.io.StateReader;
import com.prideto.rts.qq.ic.gameFramework.io.StateWriter;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Nuke silo: BuildNukeAction queues nukes on it, and each finished one is stored in nukeCount.
 */
public class NukeTarget extends WeaponUnit {
    static final BuildNukeAction buildNuke = new BuildNukeAction();
    static final ArrayList commands = new ArrayList();
    public int nukeCount;

    static {
        commands.add(buildNuke);
    }

    public NukeTarget(boolean isNew) {
        super(isNew);
    }

    @Override
    public ArrayList getBuildList() {
        return commands;
    }

    @Override
    public void acquireTarget(WeaponState state) {
        if (state.weaponType.equals(buildNuke.getIndex())) {
            nukeCount++;
        }
    }

    @Override
    public UnitType getUnitType() {
        return null;
    }

    @Override
    public void save(StateWriter writer) throws IOException {
        writer.writeInt(nukeCount);
        super.save(writer);
    }

    @Override
    public void load(StateReader reader) throws IOException {
        nukeCount = reader.input.readInt();
        super.load(reader);
    }
}
