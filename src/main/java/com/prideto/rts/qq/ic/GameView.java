/*
 * Draws the game and turns touches into commands, sharing its state with the engine. onDraw draws
 * the world in world units under canvas scale zoom, offset by engine.viewX and viewY, then draws
 * the panel in screen pixels. buildPanel rebuilds the panel row list at every draw and again
 * before a panel tap is resolved, so rows always match the current selection. The selection exists
 * only as Unit.selected flags, and selection() recomputes it on each call. Touches are converted
 * to world points as x / zoom + viewX. The fields pending, pressed and panelScroll carry state
 * from one tap to the next.
 */
package com.prideto.rts.qq.ic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.prideto.rts.qq.ic.game.Enemy;
import com.prideto.rts.qq.ic.game.map.GameMap;
import com.prideto.rts.qq.ic.game.map.MapTile;
import com.prideto.rts.qq.ic.game.units.ControllableUnit;
import com.prideto.rts.qq.ic.game.units.SelectableUnit;
import com.prideto.rts.qq.ic.game.units.Unit;
import com.prideto.rts.qq.ic.game.units.UnitType;
import com.prideto.rts.qq.ic.game.units.actions.AttackModeCommand;
import com.prideto.rts.qq.ic.game.units.actions.AttackMoveCommand;
import com.prideto.rts.qq.ic.game.units.actions.Behaviour;
import com.prideto.rts.qq.ic.game.units.actions.CommandGroup;
import com.prideto.rts.qq.ic.game.units.actions.GroupInfoCommand;
import com.prideto.rts.qq.ic.game.units.actions.MapPingCommand;
import com.prideto.rts.qq.ic.game.units.actions.PingCommand;
import com.prideto.rts.qq.ic.game.units.actions.TeamChatCommand;
import com.prideto.rts.qq.ic.game.units.actions.UnitInfoCommand;
import com.prideto.rts.qq.ic.game.units.custom.Target;
import com.prideto.rts.qq.ic.gameFramework.GameEngine;
import com.prideto.rts.qq.ic.gameFramework.GameInterface;
import com.prideto.rts.qq.ic.gameFramework.c.GameState;
import com.prideto.rts.qq.ic.gameFramework.effects.Effect;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * The game's screen: the whole map, scaled by the engine's zoom, with its units, projectiles and
 * effects on the left, the command panel of the selection on the right. A tap selects a unit,
 * moves the selected mobile units, presses a panel button, or gives a targeting command its
 * target; a drag on the map selects the units in its box; a long press on a group row drops that
 * type from the selection.
 */
public class GameView extends View {
    /**
     * Screen pixels kept on the right for the panel. The map gets the view width minus this.
     */
    static final int PANEL_WIDTH = 240;
    /**
     * Pitch of a panel row. Each row is drawn 4 px shorter, which leaves a gap between rows.
     */
    static final int ROW_HEIGHT = 34;
    /**
     * Height of the strip holding the credits and shortcut buttons. Rows start below it, and taps
     * above it go to the shortcuts.
     */
    static final int TOP = 30;
    final GameEngine engine;
    final Paint fill = new Paint();
    final Paint text = new Paint();
    final UnitInfoCommand unitInfo = new UnitInfoCommand(false);
    /**
     * Keeps one GroupInfoCommand per unit type across frames. The same object comes back each
     * frame, so panel.contains and the == checks against pending and pressed keep working.
     */
    final HashMap<UnitType, GroupInfoCommand> groupInfo = new HashMap<>();
    final AttackMoveCommand attackMove = new AttackMoveCommand();
    final AttackModeCommand attackMode = new AttackModeCommand();
    /**
     * The shortcut buttons, in the panel's top strip right of the credits.
     */
    final Behaviour[] shortcuts = {new MapPingCommand(), new TeamChatCommand()};
    /**
     * The ping placed by a map tap while pinging with no kind picked; its getSubCommands lists the kinds.
     */
    final PingCommand normalPing = new PingCommand();
    /**
     * The selection's commands in panel order, rebuilt every frame.
     */
    final ArrayList<Behaviour> panel = new ArrayList<>();
    /**
     * A targeting command waiting for its tap on the map.
     */
    Behaviour pending;
    /**
     * The last pressed command, whose full description the panel shows.
     */
    Behaviour pressed;
    /**
     * Set by the activity each frame and passed to each unit's render.
     */
    float frameDelta;
    /**
     * How far the panel's rows are scrolled up, at most up to the last row: a drag on the panel
     * scrolls it, for a panel taller than the view; a change of the selection and the start of
     * pinging bring it back to the first row. dragX is where the touch went down, dragY its last
     * point on the panel (on the map where it went down), dragged whether it has moved.
     */
    float panelScroll;
    float dragX;
    float dragY;
    boolean dragged;

    public GameView(Context context, GameEngine engine) {
        super(context);
        this.engine = engine;
        text.setAntiAlias(true);
        text.setTextSize(13);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The zoom fits the whole map into the area left of the panel. For example, with a view
        // 1040 px wide, a map 1000 world units wide, 600 px high and 600 world units high, the
        // factors are 800 / 1000 = 0.8 and 600 / 600 = 1, so zoom is 0.8.
        engine.zoom = Math.min((w - PANEL_WIDTH) / (float) (engine.map.width * GameMap.TILE_SIZE),
                h / (float) (engine.map.height * GameMap.TILE_SIZE));
        // The visible size in world units. In the example above the width is 800 / 0.8 = 1000.
        engine.viewWidth = (w - PANEL_WIDTH) / engine.zoom;
        engine.viewHeight = h / engine.zoom;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The renderer may draw only while onDraw runs. The canvas reference is cleared again at
        // its end.
        engine.renderer.canvas = canvas;
        canvas.drawColor(Color.BLACK);
        canvas.save();
        // The clip keeps world drawing out of the panel. The save here and the restore below undo
        // both the clip and the scale before the screen-pixel drawing starts.
        canvas.clipRect(0, 0, getWidth() - PANEL_WIDTH, getHeight());
        canvas.scale(engine.zoom, engine.zoom);
        drawMap(canvas);
        // Draws from a snapshot sorted by drawLayer, so lower layers are drawn first. Arrays.sort
        // on objects is stable, so units sharing a layer keep their allUnits order.
        Unit[] units = Unit.allUnits.toArray();
        Arrays.sort(units, Comparator.comparingInt(u -> u.drawLayer));
        for (Unit u : units) {
            if (u instanceof SelectableUnit) {
                ((SelectableUnit) u).render(frameDelta);
            }
        }
        fill.setStyle(Paint.Style.STROKE);
        fill.setColor(Color.WHITE);
        for (Unit u : units) {
            if (u.selected) {
                // The selection ring radius is at least 11 world units, for example for a unit of
                // radius 4.
                canvas.drawCircle(u.x - engine.viewX, u.y - engine.viewY, Math.max(u.radius, 8) + 3, fill);
            }
        }
        fill.setStyle(Paint.Style.FILL);
        for (Effect e : engine.effects.list) {
            fill.setColor(e.color);
            // Alpha is clamped to 0..1 before it is scaled. An alpha of 1.4 draws at 255, and 0.5
            // draws at 127.
            fill.setAlpha((int) (255 * Math.max(0, Math.min(1, e.alpha))));
            canvas.drawCircle(e.x - engine.viewX, e.y - engine.viewY, Math.max(2, e.startSize), fill);
        }
        for (Enemy e : Enemy.instances) {
            // ORing in 0xFF000000 makes the projectile fully opaque whatever alpha byte its colour
            // has.
            fill.setColor(e.color | 0xFF000000);
            canvas.drawCircle(e.x - engine.viewX, e.y - engine.viewY, Math.max(2, e.size), fill);
        }
        for (GameInterface.Ping p : engine.gameInterface.pings) {
            // Only pings of the player's allies are drawn, each as a 28-unit square icon centred
            // on its point.
            if (p.team.isAllyOf(engine.playerTeam)) {
                float px = p.x - engine.viewX;
                float py = p.y - engine.viewY;
                canvas.drawBitmap(p.kind.getIconImage().bitmap, p.kind.getBounds(), new RectF(px - 14, py - 14, px + 14, py + 14), null);
            }
        }
        canvas.restore();
        if (pending != null) {
            text.setColor(Color.YELLOW);
            // Drawn after restore, so the prompt sits at fixed screen pixels in the top-left
            // corner.
            canvas.drawText(pending.getTargetPrompt(), 8, 20, text);
        }
        drawPanel(canvas);
        engine.renderer.canvas = null;
    }

    void drawMap(Canvas canvas) {
        GameMap map = engine.map;
        int s = GameMap.TILE_SIZE;
        for (int x = 0; x < map.width; x++) {
            for (int y = 0; y < map.height; y++) {
                MapTile t = map.getTile(x, y);
                // Water colour wins over buildable, and any other tile gets the third colour.
                fill.setColor(t.water ? 0xFF1E4A8C : t.buildable ? 0xFF6B5B3A : 0xFF3C6E32);
                float left = x * s - engine.viewX;
                float top = y * s - engine.viewY;
                canvas.drawRect(left, top, left + s, top + s, fill);
            }
        }
    }

    /**
     * The selection's commands: an info row for the first selected unit, a group row per selected
     * type, attack move and attack mode when mobile units are selected, and every command the
     * selected units offer, once each, in Behaviour order.
     */
    void buildPanel() {
        panel.clear();
        // While pinging, the panel holds only the ping kinds, whatever is selected.
        if (engine.gameInterface.pinging) {
            panel.addAll(normalPing.getSubCommands());
            return;
        }
        ArrayList<SelectableUnit> selection = selection();
        if (selection.isEmpty()) {
            return;
        }
        panel.add(unitInfo);
        for (SelectableUnit u : selection) {
            UnitType type = u.getUnitType();
            if (type != null) {
                GroupInfoCommand g = groupInfo.get(type);
                if (g == null) {
                    g = new GroupInfoCommand(type);
                    groupInfo.put(type, g);
                }
                g.refreshSelection();
                if (!panel.contains(g)) {
                    panel.add(g);
                }
            }
            // attackMove and attackMode are added together for the first controllable unit. The
            // contains check on attackMove therefore guards both.
            if (u instanceof ControllableUnit && !panel.contains(attackMove)) {
                panel.add(attackMove);
                panel.add(attackMode);
            }
            for (Object o : u.getBuildList()) {
                Behaviour b = (Behaviour) o;
                // A command is listed if any selected unit has it available, since a later unit
                // can add one that an earlier unit declined.
                if (!panel.contains(b) && b.isAvailableFor(u)) {
                    panel.add(b);
                }
            }
        }
        Collections.sort(panel);
        // The scroll is clamped so the last row can reach the top. With 5 rows it stays between 0
        // and 4 * 34 = 136. Both early returns above leave it unclamped.
        panelScroll = Math.max(0, Math.min(panelScroll, (panel.size() - 1) * ROW_HEIGHT));
    }

    void drawPanel(Canvas canvas) {
        // The panel is rebuilt on every draw, so rows follow selection changes without further
        // bookkeeping.
        buildPanel();
        float left = getWidth() - PANEL_WIDTH;
        fill.setColor(0xFF202428);
        canvas.drawRect(left, 0, getWidth(), getHeight(), fill);
        text.setColor(Color.YELLOW);
        if (engine.playerTeam != null) {
            canvas.drawText("$" + engine.playerTeam.credits, left + 8, 20, text);
        }
        for (int i = 0; i < shortcuts.length; i++) {
            fill.setColor(0xFF383F47);
            // Buttons are 76 px wide at an 80 px pitch, starting 80 px right of the panel edge.
            // tap maps x back with the same 80 px step.
            canvas.drawRect(left + 80 + 80 * i, 2, left + 156 + 80 * i, TOP - 2, fill);
            text.setColor(Color.WHITE);
            canvas.drawText(shortcuts[i].getName(), left + 86 + 80 * i, 20, text);
        }
        ArrayList<SelectableUnit> selection = selection();
        for (int i = 0; i < panel.size(); i++) {
            Behaviour b = panel.get(i);
            float top = TOP + i * ROW_HEIGHT - panelScroll;
            // A row scrolled even partly above the strip is skipped whole. This matches tap, which
            // ignores such rows.
            if (top < TOP) {
                continue;
            }
            boolean dimmed = dimmed(b, selection);
            // The row colour is chosen in priority order: dimmed, then waiting for a target, then
            // last pressed, then plain.
            fill.setColor(dimmed ? 0xFF2A2E33 : b == pending ? 0xFF8A6D1E : b == pressed ? 0xFF3D5A80 : 0xFF383F47);
            canvas.drawRect(left + 4, top, getWidth() - 4, top + ROW_HEIGHT - 4, fill);
            float progress = -1;
            for (SelectableUnit u : selection) {
                // Progress is the largest remaining value over the selection. The start value of
                // -1 means no unit reports one and no bar is drawn.
                progress = Math.max(progress, b.getRemainingFor(u));
            }
            if (progress >= 0) {
                fill.setColor(0xFF4CAF50);
                // The bar fills as the remaining value falls. A value of 0.25 fills 0.75 of 232
                // px, which is 174 px.
                canvas.drawRect(left + 4, top + ROW_HEIGHT - 8, left + 4 + (PANEL_WIDTH - 8) * (1 - progress), top + ROW_HEIGHT - 4, fill);
            }
            text.setColor(dimmed ? Color.GRAY : Color.WHITE);
            canvas.drawText(b.getLabelWithCount(), left + 10, top + 20, text);
            Rect icon = b.getBounds();
            if (icon != null && b.getIconImage() != null) {
                canvas.drawBitmap(b.getIconImage().bitmap, icon, new RectF(getWidth() - 36, top + 1, getWidth() - 8, top + 29), null);
            }
            Target cost = b.getStats();
            if (!cost.isEmpty()) {
                text.setColor(Color.YELLOW);
                canvas.drawText(cost.format(false, 5), getWidth() - 70, top + 20, text);
            }
        }
        // The description starts 16 px below the last row and scrolls with the rows. It shows only
        // while the pressed command is still on the panel.
        float y = TOP + panel.size() * ROW_HEIGHT + 16 - panelScroll;
        text.setColor(Color.LTGRAY);
        if (pressed != null && panel.contains(pressed)) {
            for (String line : pressed.getFullDescription().split("\n")) {
                canvas.drawText(line, left + 8, y, text);
                y += 16;
            }
        }
        // Draws the last four messages at the bottom left, newest lowest. With 10 messages,
        // entries 6 to 9 are drawn, entry 9 at height - 8 and entry 6 at height - 56.
        int first = Math.max(0, engine.messages.size() - 4);
        for (int i = first; i < engine.messages.size(); i++) {
            canvas.drawText(engine.messages.get(i), 8, getHeight() - 8 - 16 * (engine.messages.size() - 1 - i), text);
        }
    }

    static ArrayList<SelectableUnit> selection() {
        ArrayList<SelectableUnit> list = new ArrayList<>();
        for (Unit u : Unit.allUnits) {
            // Selected units that GameState.isCommandable rejects are left out, so they neither
            // get commands nor dim rows.
            if (u.selected && u instanceof SelectableUnit && GameState.isCommandable((SelectableUnit) u)) {
                list.add((SelectableUnit) u);
            }
        }
        return list;
    }

    /**
     * Whether the command cannot run now: some selected unit offers it and none of those meets
     * its requirements. Rows that no unit offers (info rows, attack move and mode, ping kinds)
     * always run.
     */
    static boolean dimmed(Behaviour b, ArrayList<SelectableUnit> selection) {
        boolean offered = false;
        for (SelectableUnit u : selection) {
            if (u.getBuildList().contains(b)) {
                // One capable unit among those offering the command is enough to keep the row
                // active.
                if (b.meetsRequirements(u, true)) {
                    return false;
                }
                offered = true;
            }
        }
        return offered;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getAction is compared without masking, so only the single-pointer down, move and up
        // codes take part.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            dragX = event.getX();
            dragY = event.getY();
            dragged = false;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && dragX >= getWidth() - PANEL_WIDTH
                && (dragged || Math.abs(event.getY() - dragY) > 10)) {
            // Moving the finger up by 30 px scrolls the rows up by 30. dragY moves with the
            // finger, so each event adds only its own step. buildPanel clamps the result at the
            // next draw.
            panelScroll += dragY - event.getY();
            dragY = event.getY();
            dragged = true;
            invalidate();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && dragX < getWidth() - PANEL_WIDTH
                && Math.hypot(event.getX() - dragX, event.getY() - dragY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            // A map drag begins past the system touch slop. dragY stays at the down point, so the
            // box spans from there to the release.
            dragged = true;
        } else if (event.getAction() == MotionEvent.ACTION_UP && dragged && dragX < getWidth() - PANEL_WIDTH) {
            // Both corners are converted from screen pixels to world points before selecting.
            selectBox(dragX / engine.zoom + engine.viewX, dragY / engine.zoom + engine.viewY,
                    event.getX() / engine.zoom + engine.viewX, event.getY() / engine.zoom + engine.viewY);
            invalidate();
        } else if (event.getAction() == MotionEvent.ACTION_UP && !dragged) {
            // Any release that did not drag counts as a tap. It is a long press when it was held
            // at least the system long-press timeout. A release that ends a panel scroll matches
            // no branch and does nothing.
            tap(event.getX(), event.getY(), event.getEventTime() - event.getDownTime() >= ViewConfiguration.getLongPressTimeout());
        }
        return true;
    }

    /**
     * A tap, or a long press: on a group row, a long press drops that type from the selection;
     * anywhere else it acts as a tap. Only a row drawn whole below the top strip takes a tap.
     */
    void tap(float x, float y, boolean longPress) {
        if (x >= getWidth() - PANEL_WIDTH) {
            buildPanel();
            // For example, y = 100 with no scroll gives (100 - 30) / 34 = 2, the third row.
            int row = (int) ((y + panelScroll - TOP) / ROW_HEIGHT);
            // row * ROW_HEIGHT >= panelScroll means the row's top is not above the strip, the same
            // rule drawPanel uses to skip a row.
            if (y >= TOP && row < panel.size() && row * ROW_HEIGHT >= panelScroll) {
                if (longPress && panel.get(row) instanceof GroupInfoCommand) {
                    panel.get(row).onPress(true);
                    panelScroll = 0;
                } else {
                    press(panel.get(row));
                }
            } else if (y < TOP && x >= getWidth() - PANEL_WIDTH + 80) {
                // Taps in the strip left of the first button, over the credits, are ignored. For
                // example, x at 170 px into the panel gives (170 - 80) / 80 = 1, the second
                // shortcut. The 4 px gaps count toward the button on their left.
                press(shortcuts[(int) ((x - (getWidth() - PANEL_WIDTH + 80)) / 80)]);
            }
        } else {
            tapMap(x / engine.zoom + engine.viewX, y / engine.zoom + engine.viewY);
        }
        invalidate();
    }

    /**
     * Runs a panel button for the selection: a dimmed one does nothing, a command that handles its
     * own tap does so, a targeting command waits for the next tap on the map, an instant one runs
     * at once, any other goes to each selected unit that offers it.
     */
    void press(Behaviour b) {
        ArrayList<SelectableUnit> selection = selection();
        if (dimmed(b, selection)) {
            return;
        }
        // The pressed command is recorded even when it then waits for a target. Pressing any
        // button also cancels a command still waiting.
        pressed = b;
        pending = null;
        // A true return means the command handled the press itself. The scroll resets because such
        // a press can change the rows.
        if (b.onPress(false)) {
            panelScroll = 0;
            return;
        }
        // Every command type other than these four needs a map target, so the command waits for
        // the next map tap.
        if (b.getCommandType() != CommandGroup.none && b.getCommandType() != CommandGroup.popupQueue
                && b.getCommandType() != CommandGroup.directToAction && b.getCommandType() != CommandGroup.infoOnly) {
            pending = b;
            return;
        }
        if (b.isInstant()) {
            if (!selection.isEmpty()) {
                // An instant command runs once, through the first selected unit only. With an
                // empty selection it does nothing.
                b.onSelect(selection.get(0));
            }
            return;
        }
        for (SelectableUnit u : selection) {
            if (u.getBuildList().contains(b)) {
                // Other commands go through performAction to each selected unit that offers them.
                // Units that do not offer them are skipped.
                u.performAction(b, true);
            }
        }
    }

    void tapMap(float wx, float wy) {
        Unit tapped = unitAt(wx, wy);
        ArrayList<SelectableUnit> selection = selection();
        // Pinging takes precedence over a waiting command and over selection. A waiting ping kind
        // is used if there is one, otherwise the default ping, and the wait ends either way.
        if (engine.gameInterface.pinging) {
            PingCommand kind = pending instanceof PingCommand ? (PingCommand) pending : normalPing;
            pending = null;
            engine.gameInterface.ping(kind, wx, wy, engine.playerTeam);
            return;
        }
        if (pending != null) {
            Behaviour b = pending;
            pending = null;
            for (SelectableUnit u : selection) {
                // Every selected unit gets the waiting command with the world point and the tapped
                // unit, which is null on empty ground.
                u.performAction(b, new PointF(wx, wy), tapped);
            }
            return;
        }
        if (tapped != null) {
            for (Unit u : Unit.allUnits) {
                u.selected = false;
            }
            tapped.selected = true;
            // Bumping selectionVersion signals that the selection changed. selectBox does the
            // same.
            engine.gameInterface.selectionVersion++;
            panelScroll = 0;
            return;
        }
        // A tap on empty ground with no command waiting sends the selected controllable units to
        // the point. Other selected units stay where they are.
        for (SelectableUnit u : selection) {
            if (u instanceof ControllableUnit) {
                u.setTargetPoint(new PointF(wx, wy));
            }
        }
    }

    /**
     * Selects every live selectable unit inside the box between the two world points, and no
     * other unit.
     */
    void selectBox(float x1, float y1, float x2, float y2) {
        RectF box = new RectF(x1, y1, x2, y2);
        // Sorting makes the box valid whichever way the drag went.
        box.sort();
        for (Unit u : Unit.allUnits) {
            // Every unit is written, so units outside the box, dead units and units that are not
            // selectable all end up unselected.
            u.selected = u instanceof SelectableUnit && !u.dead && box.contains(u.x, u.y);
        }
        engine.gameInterface.selectionVersion++;
        panelScroll = 0;
    }

    /**
     * The live selectable unit nearest to the world point within its radius (at least 10).
     */
    static Unit unitAt(float wx, float wy) {
        Unit best = null;
        float bestDistance = Float.MAX_VALUE;
        for (Unit u : Unit.allUnits) {
            // Squared distances avoid a square root. A unit of radius 4 still catches taps within
            // 10 world units.
            float r = Math.max(u.radius, 10);
            float d = (u.x - wx) * (u.x - wx) + (u.y - wy) * (u.y - wy);
            // The strict < keeps the earlier unit in allUnits when two units are equally near.
            if (u instanceof SelectableUnit && !u.dead && d <= r * r && d < bestDistance) {
                best = u;
                bestDistance = d;
            }
        }
        return best;
    }
}
