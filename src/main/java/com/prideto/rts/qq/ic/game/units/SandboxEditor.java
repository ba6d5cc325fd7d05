/*
 * Runs the sandbox editor: a bodyless, undamageable unit with no type and no movement. Its lazily
 * built static command list holds the tab controls, the sandbox tools and one placement command
 * for each unit type. getBuildList filters that list for the calling editor. The two performAction
 * overloads carry commands out: one for commands that act at once, the other for commands that
 * need a tapped point or unit.
 */
package com.prideto.rts.qq.ic.game.units;

import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import com.prideto.rts.qq.ic.game.Enemy;
import com.prideto.rts.qq.ic.game.ai.AIPlayer;
import com.prideto.rts.qq.ic.game.map.GameMap;
import com.prideto.rts.qq.ic.game.units.actions.Behaviour;
import com.prideto.rts.qq.ic.game.units.actions.CommandGroup;
import com.prideto.rts.qq.ic.game.units.actions.WrappedCommand;
import com.prideto.rts.qq.ic.game.units.weapon.AbstractBuilding;
import com.prideto.rts.qq.ic.game.units.weapon.WeaponHolder;
import com.prideto.rts.qq.ic.gameFramework.GameEngine;
import com.prideto.rts.qq.ic.gameFramework.MathUtil;

import java.util.ArrayList;

/**
 * The sandbox editor: a unit with no body, drawn as a ring in its team's colour, that carries the
 * editor's commands and its unit tab, and carries the commands out.
 */
public class SandboxEditor extends SelectableUnit implements SharedUnit {
    /**
     * A stroke Paint shared by every editor; its colour is set again on each draw.
     */
    static final Paint markerPaint = new Paint();
    /**
     * The commands of every editor, made on first use: the tab arrows and label, the sandbox
     * commands, then one placement command per unit type in UnitComparator order, each wrapped
     * with the tab filter.
     */
    static ArrayList<Behaviour> commands;
    /**
     * Shown on the modded tab whatever its unit type, and left off the 所有 tab.
     */
    public static Behaviour moddedTabAction;
    /**
     * The tab a new editor starts on.
     */
    public UnitTab unitTab = UnitTab.所有;

    static {
        markerPaint.setStyle(Paint.Style.STROKE);
        markerPaint.setStrokeWidth(3.0f);
    }

    public SandboxEditor() {
        super(true);
        // Same size as an artless unit, but the health figures are left unset.
        radius = 10.0f;
        setFrameWidth(20);
        setFrameHeight(20);
    }

    /**
     * The selected editor, or null.
     */
    public static SandboxEditor getActive() {
        // Returns the first selected editor in allUnits order, if several are selected.
        for (Unit u : allUnits) {
            if (u instanceof SandboxEditor && u.selected) {
                return (SandboxEditor) u;
            }
        }
        return null;
    }

    public static boolean isExcludedFromAll(Behaviour action) {
        return action == moddedTabAction;
    }

    @Override
    public UnitType getUnitType() {
        // Other code must allow for a null type; the clone command checks for it.
        return null;
    }

    @Override
    public MovementType getMovementType() {
        return MovementType.NONE;
    }

    /**
     * The editor takes no part in the fight.
     */
    @Override
    public boolean canTakeDamage(int piece, float amount) {
        return false;
    }

    /**
     * Whether a unit of the type may stand at the world point, by the rule of the tile under it
     * (AbstractBuilding.canBuildAt).
     */
    static boolean mayStand(UnitType type, float x, float y) {
        int s = GameMap.TILE_SIZE;
        // floor, unlike a plain cast, maps x -5 to tile -1 rather than 0, so points just off the
        // map are judged as off the map.
        return AbstractBuilding.canBuildAt(type, type.getMovementType(), (int) Math.floor(x / s), (int) Math.floor(y / s));
    }

    @Override
    public boolean draw(float delta) {
        RectF b = getBounds();
        markerPaint.setColor(team.getColor());
        GameEngine.getInstance().renderer.drawCircle(b.centerX(), b.centerY(), radius, markerPaint);
        return true;
    }

    /**
     * The editor's commands that it may use (FreezeAiCommand only on an AI's editor).
     */
    @Override
    public ArrayList getBuildList() {
        // Built once and shared by all editors, so UnitTypes.all must be complete by the first
        // call.
        if (commands == null) {
            commands = new ArrayList<>();
            commands.add(new ChangeUnitTabCommand(true, false));
            commands.add(new ChangeUnitTabCommand(false, true));
            commands.add(new ChangeUnitTabCommand(false, false));
            commands.add(new AddCreditsCommand());
            commands.add(new CloneUnitCommand("cloneUnit"));
            commands.add(new DeleteUnitCommand("deleteUnit"));
            commands.add(new SelfDestructCommand("selfDestruct"));
            commands.add(new SpeedBuildCommand("speedBuild"));
            commands.add(new NukeAttackCommand("nukeAttack"));
            commands.add(new FreezeAiCommand("freezeAi"));
            commands.add(new PauseGameToggle("pauseGame"));
            commands.add(new SlowMotionToggle("slowMotion"));
            commands.add(new FastForwardOption("fastForward"));
            commands.add(new ShowHiddenInfoToggle("showHiddenInfo"));
            // A copy, so sorting leaves the order of UnitTypes.all alone.
            ArrayList<UnitType> types = new ArrayList<>(UnitTypes.all);
            types.sort(new UnitComparator());
            // One filter instance wraps every placement command.
            UnitTeamFilter filter = new UnitTeamFilter();
            for (int i = 0; i < types.size(); i++) {
                // after the commands above, whose sort value is 1
                commands.add(new WrappedCommand(new PlaceUnitCommand(types.get(i), 2 + i), filter));
            }
        }
        ArrayList<Behaviour> usable = new ArrayList<>();
        // Filtered on every call, so the result can differ between editors and between calls.
        for (Behaviour b : commands) {
            if (b.meetsRequirements(this, false)) {
                usable.add(b);
            }
        }
        // A new list each time; changing it does not touch the shared commands.
        return usable;
    }

    /**
     * The commands that act at once: tab change, credits, AI freeze (120 seconds of ticks), pause,
     * slow motion, fast forward (1 to 5, then 1 again) and the debug toggle.
     */
    @Override
    public void performAction(Behaviour action, boolean queued) {
        GameEngine g = GameEngine.getInstance();
        if (action instanceof ChangeUnitTabCommand) {
            ((ChangeUnitTabCommand) action).applyTabChange();
        } else if (action instanceof AddCreditsCommand) {
            // Paid to the editor's own team.
            team.addStorage(10000);
        } else if (action instanceof FreezeAiCommand) {
            ((AIPlayer) team).freezeTime = 120 * 60;
        } else if (action instanceof PauseGameToggle) {
            // Any speed other than 0 pauses: from slow motion, 0.1 becomes 0, and unpausing then
            // gives 1, not 0.1.
            g.gameSpeed = g.gameSpeed == 0 ? 1 : 0;
        } else if (action instanceof SlowMotionToggle) {
            // The exact float comparison works because the same 0.1f literal is stored. From
            // pause, 0 becomes 0.1.
            g.gameSpeed = g.gameSpeed == 0.1f ? 1 : 0.1f;
        } else if (action instanceof FastForwardOption) {
            // Steps 1, 2, 3, 4, 5, then back to 1. From 0 or 0.1 the cast gives 0, so the next
            // speed is 1.
            g.gameSpeed = g.gameSpeed >= 5 ? 1 : (int) g.gameSpeed + 1;
        } else if (action instanceof ShowHiddenInfoToggle) {
            // A global flag of the engine, shared with every editor.
            g.debugMode = !g.debugMode;
        }
    }

    /**
     * The commands that take a tap on the map: placing a unit where its type may stand and the
     * unit itself accepts the place (canPlace), a nuke on the point, and clone (50 around it, each
     * where its type may stand), delete, self-destruct (through its death handler) or speed build
     * (its production in progress done at once) of the tapped unit.
     */
    @Override
    public void performAction(Behaviour action, PointF point, Unit unit) {
        if (action.getCommandType() == CommandGroup.placeBuilding) {
            UnitType type = action.getBuilding();
            if (mayStand(type, point.x, point.y)) {
                // The unit is created first and then asked whether it accepts the spot. If it
                // refuses, it is removed at once, so canPlace judges a live unit.
                SelectableUnit placed = (SelectableUnit) Unit.create(type, team, point.x, point.y);
                if (!placed.canPlace()) {
                    placed.removeFromGame();
                }
            }
        } else if (action instanceof NukeAttackCommand) {
            // Needs only the point, so it works on empty ground; it is checked before the unit
            // null test.
            Enemy.createNuke(this, point.x, point.y);
        } else if (unit == null) {
            // Every remaining command needs a tapped unit.
            return;
        } else if (action instanceof CloneUnitCommand && unit.getUnitType() != null) {
            for (int i = 0; i < 50; i++) {
                // rings of 10, each two radii further out
                float distance = unit.radius * (3 + 2 * (i / 10));
                float cx = unit.x + MathUtil.cos(i * 36) * distance;
                float cy = unit.y + MathUtil.sin(i * 36) * distance;
                if (mayStand(unit.getUnitType(), cx, cy)) {
                    // Clones join the tapped unit's team, not the editor's. Only the tile rule is
                    // checked, not other units in the way.
                    Unit.create(unit.getUnitType(), unit.team, cx, cy);
                }
            }
        } else if (action instanceof DeleteUnitCommand) {
            ((SelectableUnit) unit).removeFromGame();
        } else if (action instanceof SelfDestructCommand) {
            ((SelectableUnit) unit).markDestroyed();
            // Marked destroyed first, then its death handler runs.
            unit.onDeath();
        } else if (action instanceof SpeedBuildCommand && unit instanceof WeaponHolder && ((WeaponHolder) unit).isProducing()) {
            ((WeaponHolder) unit).finishCurrent();
        }
    }
}
