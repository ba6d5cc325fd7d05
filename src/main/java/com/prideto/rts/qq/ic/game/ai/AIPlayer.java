/*
 * Runs a computer-controlled team that orders production on a fixed timer. At construction it
 * builds its unit mixes and fills each one once with every matching type from UnitTypes.all. After
 * that, update counts down any freeze and then the build timer. When the timer runs out it walks
 * all units and passes each living building of its own team to queueUnit. queueUnit queues a unit
 * for that building only if nothing it offers is already queued.
 */
package com.prideto.rts.qq.ic.game.ai;

import com.prideto.rts.qq.ic.game.Team;
import com.prideto.rts.qq.ic.game.units.MovementType;
import com.prideto.rts.qq.ic.game.units.SelectableUnit;
import com.prideto.rts.qq.ic.game.units.Unit;
import com.prideto.rts.qq.ic.game.units.UnitType;
import com.prideto.rts.qq.ic.game.units.UnitTypes;
import com.prideto.rts.qq.ic.game.units.actions.Behaviour;
import com.prideto.rts.qq.ic.game.units.actions.QueuedUnitCommand;
import com.prideto.rts.qq.ic.game.units.actions.Tag;
import com.prideto.rts.qq.ic.game.units.weapon.AbstractBuilding;
import com.prideto.rts.qq.ic.gameFramework.MathUtil;

import java.util.ArrayList;

/**
 * A team played by the computer. Its unit mixes sort the unit types once, when it is made, so it
 * must be made after the unit images and build lists are loaded. Every few seconds, unless
 * frozen, it has each idle factory of its team queue a unit picked from the base mix, and each
 * building that offers no unit queue the build its getBuildCommand names.
 */
public class AIPlayer extends Team {
    /**
     * Each mix's units list is filled by the constructor; a type added to UnitTypes.all later
     * never appears in any mix.
     */
    public final ArrayList<UnitMix> unitMixes = new ArrayList<>();
    /**
     * The mobile units the AI fields; the air and non-air mixes split it.
     */
    public UnitMix baseUnitMix;
    /**
     * Ticks left of a freeze; the AI does nothing until it reaches 0.
     */
    public float freezeTime;
    /**
     * Ticks left until the next build round.
     */
    float buildTimer;

    public AIPlayer(int index, String name) {
        super(index, name);
        // Apart from the base mix, the results of these constructors are not kept here, so the
        // mixes reach the loop below only through unitMixes.
        new BuildingFilter(this, "buildings");
        new ActiveBuildingFilter(this, "activeBuildings");
        new AttackerFilter(this, "producers");
        new BuildingAttackerFilter(this, "combatProducers");
        new LandUnitFilter(this, "combatUnits");
        new NonWaterUnitFilter(this, "supportUnits");
        new FlyingUnitFilter(this, "specialRoleUnits");
        baseUnitMix = new MobileUnitFilter(this, "base");
        new AirUnitFilter(this, "air");
        new NonAirUnitFilter(this, "nonAir");
        // The entries follow the order of UnitTypes.all, with one entry for each type a mix
        // matches. A type that matches several mixes gets a separate entry in each.
        for (UnitMix mix : unitMixes) {
            mix.units = new ArrayList<>();
            for (UnitType type : UnitTypes.all) {
                if (mix.matches(type)) {
                    mix.units.add(new UnitMixEntry(mix, type));
                }
            }
        }
    }

    /**
     * Support units (builders, the dropship) have special roles, so they stay out of the base mix.
     */
    static boolean isSpecialRole(Unit u) {
        return u.getUnitType().isSupportUnit();
    }

    /**
     * Runs every tick.
     */
    public void update(float delta) {
        // While the freeze runs down, the build timer is held as well, so production resumes where
        // the timer stood when the freeze began.
        if (freezeTime > 0) {
            freezeTime = MathUtil.approach(freezeTime, delta);
            return;
        }
        buildTimer = MathUtil.approach(buildTimer, delta);
        if (buildTimer > 0) {
            return;
        }
        // one build round every 5 seconds
        buildTimer = 300.0f;
        for (Unit u : Unit.allUnits) {
            // The cast below relies on every AbstractBuilding being a SelectableUnit.
            if (u.team == this && !u.dead && u instanceof AbstractBuilding) {
                queueUnit((SelectableUnit) u);
            }
        }
    }

    /**
     * An idle factory queues a unit of the base mix that moves like one of the units it offers,
     * when it offers that unit. A building that offers no unit queues the build its
     * getBuildCommand names, unless that is the default or already queued.
     */
    private void queueUnit(SelectableUnit factory) {
        ArrayList<QueuedUnitCommand> offered = new ArrayList<>();
        for (Object o : factory.getBuildList()) {
            if (o instanceof QueuedUnitCommand) {
                // If any unit this building offers is already queued, the building counts as busy
                // and gets nothing this round, so at most one round's order is ever waiting.
                if (factory.countQueued(((QueuedUnitCommand) o).getIndex(), true) > 0) {
                    return;
                }
                offered.add((QueuedUnitCommand) o);
            }
        }
        // A building that offers no units falls back to the one build command it names.
        if (offered.isEmpty()) {
            Tag build = factory.getBuildCommand();
            for (Object o : factory.getBuildList()) {
                // The cast assumes every entry in the build list is a Behaviour. The countQueued
                // check stops a second copy from being queued.
                if (build != Behaviour.defaultIndex && ((Behaviour) o).getIndex() == build && factory.countQueued(build, true) == 0) {
                    factory.performAction((Behaviour) o, false);
                }
            }
            return;
        }
        // The min keeps i at or below size - 1 even if random returns its upper bound. For
        // example, with 3 offers, 3.0 becomes 2.
        int i = Math.min((int) MathUtil.random(0, offered.size()), offered.size() - 1);
        // Only the movement type of the randomly picked offer is used, so movement types shared by
        // many offered units are picked more often.
        MovementType movementType = offered.get(i).getBuilding().getMovementType();
        // The base mix may pick a type this building does not offer. The loop below then finds no
        // match, and the building queues nothing until the next round.
        UnitType type = baseUnitMix.getRandomUnit(movementType);
        for (QueuedUnitCommand command : offered) {
            if (command.getBuilding() == type) {
                factory.performAction(command, false);
                return;
            }
        }
    }
}
