/*
 * A nuke silo. The static command list holds one BuildNukeAction, which the silo's
 * WeaponController queues. When an entry with that action's tag finishes, onEntryDone adds one to
 * nukeCount. Sprites come from the team-coloured images that loadImages fills, and save and load
 * put nukeCount ahead of the superclass state.
 */
package com.prideto.rts.qq.ic.game.units.weapon;

import com.prideto.rts.qq.ic.R;
import com.prideto.rts.qq.ic.game.SpriteUtils;
import com.prideto.rts.qq.ic.game.units.UnitType;
import com.prideto.rts.qq.ic.game.units.UnitTypes;
import com.prideto.rts.qq.ic.gameFramework.GameEngine;
import com.prideto.rts.qq.ic.gameFramework.graphics.ImageRef;
import com.prideto.rts.qq.ic.gameFramework.io.StateReader;
import com.prideto.rts.qq.ic.gameFramework.io.StateWriter;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Nuke silo: BuildNukeAction queues nukes on it, and each finished one is stored in nukeCount.
 */
public class NukeTarget extends WeaponUnit {
    static final BuildNukeAction buildNuke = new BuildNukeAction();
    /**
     * One list shared by every silo; getBuildList hands out this same list, so any change to it
     * reaches all silos.
     */
    static final ArrayList commands = new ArrayList();
    /**
     * Ten null slots until loadImages replaces the array with the team images.
     */
    static ImageRef[] siloImages = new ImageRef[10];
    static ImageRef siloDeadImage = null;
    public int nukeCount;

    static {
        commands.add(buildNuke);
    }

    public NukeTarget(boolean isNew) {
        super(isNew);
        // Takes the last slot of the team image array, so loadImages must have run first.
        image = siloImages[siloImages.length - 1];
        initSprite(image);
        radius = 24.0F;
        selectionRadius = 24.0F;
        maxHealth = 3000.0F;
        health = 3000.0F;
    }

    public static void loadImages() {
        GameEngine g = GameEngine.getInstance();
        siloImages = SpriteUtils.createTeamImages(g.images.load(R.drawable.nuke_silo));
        siloDeadImage = g.images.load(R.drawable.nuke_silo_dead);
    }

    @Override
    public ImageRef getSprite() {
        // Same image rule as the other buildings: dead sprite first, last slot when there is no
        // team, otherwise the team colour index.
        return dead ? siloDeadImage : team == null ? siloImages[siloImages.length - 1] : siloImages[team.getColorIndex()];
    }

    @Override
    public ArrayList getBuildList() {
        return commands;
    }

    @Override
    public void onEntryDone(WeaponState state) {
        // Entries with any other tag finish without effect. WeaponController.applyAction also
        // lands here, so it adds a nuke with no cost or wait.
        if (state.tag.equals(buildNuke.getIndex())) {
            nukeCount++;
        }
    }

    @Override
    public UnitType getUnitType() {
        return UnitTypes.nukeTarget;
    }

    @Override
    public void save(StateWriter writer) throws IOException {
        // nukeCount comes before the superclass state, so load must read it in the same place.
        writer.writeInt(nukeCount);
        super.save(writer);
    }

    @Override
    public void load(StateReader reader) throws IOException {
        nukeCount = reader.input.readInt();
        super.load(reader);
    }
}
