/*
 * Holds the single game session and its services, and runs its life cycle. create sets the static
 * instance; then start builds a fresh skirmish, or restore rebuilds one from save's bytes. Both
 * first call setUp, which clears the static unit, team and projectile lists and loads art and
 * build lists. update then advances selection, units, AI teams, projectiles, effects and the
 * interface, in that order, each frame. save and restore must write and read the same sequence:
 * teams, player team, unit types, unit states, then projectiles.
 */
package com.prideto.rts.qq.ic.gameFramework;

import android.content.Context;
import android.util.Log;

import com.prideto.rts.qq.ic.R;
import com.prideto.rts.qq.ic.game.Enemy;
import com.prideto.rts.qq.ic.game.Team;
import com.prideto.rts.qq.ic.game.ai.AIPlayer;
import com.prideto.rts.qq.ic.game.map.GameMap;
import com.prideto.rts.qq.ic.game.map.Terrain;
import com.prideto.rts.qq.ic.game.map.TileState;
import com.prideto.rts.qq.ic.game.units.SandboxEditor;
import com.prideto.rts.qq.ic.game.units.Unit;
import com.prideto.rts.qq.ic.game.units.UnitType;
import com.prideto.rts.qq.ic.game.units.UnitTypes;
import com.prideto.rts.qq.ic.game.units.naval.AttackSubmarine;
import com.prideto.rts.qq.ic.game.units.naval.WaterUnit;
import com.prideto.rts.qq.ic.game.units.weapon.AbstractBuilding;
import com.prideto.rts.qq.ic.game.units.weapon.AirFactory;
import com.prideto.rts.qq.ic.game.units.weapon.AntiNukeLauncher;
import com.prideto.rts.qq.ic.game.units.weapon.CommandCenter;
import com.prideto.rts.qq.ic.game.units.weapon.ExperimentalFactory;
import com.prideto.rts.qq.ic.game.units.weapon.Extractor;
import com.prideto.rts.qq.ic.game.units.weapon.Fabricator;
import com.prideto.rts.qq.ic.game.units.weapon.LandFactory;
import com.prideto.rts.qq.ic.game.units.weapon.LaserDefence;
import com.prideto.rts.qq.ic.game.units.weapon.NukeTarget;
import com.prideto.rts.qq.ic.game.units.weapon.RepairBay;
import com.prideto.rts.qq.ic.game.units.weapon.SeaFactory;
import com.prideto.rts.qq.ic.game.units.weapon.SupplyDepot;
import com.prideto.rts.qq.ic.game.units.weapon.WallVertical;
import com.prideto.rts.qq.ic.gameFramework.audio.SoundPlayer;
import com.prideto.rts.qq.ic.gameFramework.c.GameState;
import com.prideto.rts.qq.ic.gameFramework.effects.EffectManager;
import com.prideto.rts.qq.ic.gameFramework.graphics.ImageLoader;
import com.prideto.rts.qq.ic.gameFramework.graphics.ImageRef;
import com.prideto.rts.qq.ic.gameFramework.graphics.Renderer;
import com.prideto.rts.qq.ic.gameFramework.graphics.Textures;
import com.prideto.rts.qq.ic.gameFramework.io.StateReader;
import com.prideto.rts.qq.ic.gameFramework.io.StateWriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;

/**
 * The running game: one instance, made by create(Context) and reached through getInstance(). It
 * holds the map, the image, drawing and sound services, the view's camera and the game speed.
 */
public final class GameEngine {
    /**
     * Set only by create; getInstance and the static helpers read it, so create must run before
     * them.
     */
    private static GameEngine instance;
    public final Context context;
    public final EffectManager effects = new EffectManager();
    public final ImageLoader images;
    public final Renderer renderer = new Renderer();
    /**
     * 48 by 32 tiles; setUp marks its water and its buildable spots.
     */
    public final GameMap map = new GameMap(48, 32);
    /**
     * Field initialisers run in declaration order, so map exists before tileState, and both exist
     * before terrain.
     */
    public final TileState tileState = new TileState(map);
    public final Terrain terrain = new Terrain(map, tileState);
    public final GameState gameState = new GameState();
    public final GameInterface gameInterface = new GameInterface();
    public final ShortcutButtons shortcutButtons = new ShortcutButtons();
    public final SelectionManager selectionManager = new SelectionManager();
    public final SpatialIndex spatialIndex = new SpatialIndex();
    public final Settings settings = new Settings();
    public final Stats stats = new Stats();
    public final SoundPlayer sounds = new SoundPlayer();
    /**
     * Messages for the view to show, oldest first.
     */
    public final ArrayList<String> messages = new ArrayList<>();
    /**
     * Camera: the world point drawn at the view's top-left corner.
     */
    public float viewX;
    public float viewY;
    /**
     * World size shown by the view: its pixel size divided by zoom. The view sets it.
     */
    public float viewWidth;
    public float viewHeight;
    /**
     * Example: at zoom 2, a view 1000 pixels wide shows a viewWidth of 500.
     */
    public float zoom = 1;
    /**
     * Game time per frame: 0 pauses, 0.1 is slow motion, above 1 fast forward.
     */
    public float gameSpeed = 1;
    public boolean debugMode;
    public Team playerTeam;
    public ImageRef baseSprite;

    private GameEngine(Context context) {
        this.context = context;
        this.images = new ImageLoader(context.getResources());
    }

    /**
     * Makes the engine that getInstance() returns from then on.
     */
    public static GameEngine create(Context context) {
        // Each call replaces the previous instance.
        instance = new GameEngine(context);
        return instance;
    }

    public static GameEngine getInstance() {
        return instance;
    }

    public static void log(String message) {
        Log.i("GameEngine", message);
    }

    public static void logError(String message) {
        Log.e("GameEngine", message);
    }

    /**
     * True on small screens (under 600dp at the narrow side), where the panel uses its compact
     * layout.
     */
    public static boolean isCompactUi() {
        // Example: a phone whose narrow side is 411dp is compact; a tablet at 800dp is not.
        return instance.context.getResources().getConfiguration().smallestScreenWidthDp < 600;
    }

    /**
     * The game runs on Android only.
     */
    public static boolean isDesktop() {
        return false;
    }

    public static void showMessage(String message) {
        // Appends only; nothing here removes messages.
        instance.messages.add(message);
    }

    /**
     * Start-up of a game, new or restored: loads the icon sheets and the art of every unit class,
     * fills the unit types' build lists and marks the sea and the resource spots.
     */
    private void setUp() {
        // Clearing the static lists first keeps the units, teams and projectiles of an earlier
        // game out of the new one.
        Unit.allUnits.clear();
        Team.all.clear();
        Enemy.instances.clear();
        // The ping icons fill slot 9 of Textures.sheets.
        Textures.sheets[9] = new Textures(images.load(R.drawable.ping_icons));
        // Art loads before any unit is created, because unit constructors such as NukeTarget's
        // read their images.
        AbstractBuilding.loadIcons();
        CommandCenter.loadImages();
        ExperimentalFactory.loadImages();
        Extractor.loadSprites();
        Fabricator.loadSprites();
        LandFactory.loadSprites();
        LaserDefence.loadSprites();
        AirFactory.loadImages();
        AntiNukeLauncher.loadImages();
        AttackSubmarine.loadImages();
        NukeTarget.loadImages();
        RepairBay.loadImages();
        SeaFactory.loadImages();
        SupplyDepot.loadImages();
        WallVertical.loadImages();
        WaterUnit.loadWaterIcons();
        // Each of the four levels gets a new list. The command center, sea and experimental lists
        // ignore the level, so every level holds the same options for them.
        for (int level = 0; level < 4; level++) {
            ArrayList list = new ArrayList();
            CommandCenter.addBuildOptions(list);
            UnitTypes.commandCenter.setBuildList(level, list);
            list = new ArrayList();
            LandFactory.addBuildOptions(list, level);
            UnitTypes.landFactory.setBuildList(level, list);
            list = new ArrayList();
            AirFactory.addBuildOptions(list, level);
            UnitTypes.airFactory.setBuildList(level, list);
            list = new ArrayList();
            SeaFactory.addCommands(list);
            UnitTypes.seaFactory.setBuildList(level, list);
            list = new ArrayList();
            ExperimentalFactory.addBuildOptions(list);
            UnitTypes.experimentalLandFactory.setBuildList(level, list);
        }
        // Water runs from column 34 to the right edge: on the 48-wide map, a strip 14 tiles wide
        // at full height.
        map.markWater(34, 0, map.width - 34, map.height);
        map.getTile(8, 12).buildable = true;
        map.getTile(8, 19).buildable = true;
    }

    /**
     * Start-up of the sandbox skirmish: setUp, then both bases: the player's editor and command
     * center, and the AI's editor, command center and land factory.
     */
    public void start() {
        setUp();
        // The player is team 0 and the AI is team 1, each starting with 10000 credits.
        playerTeam = new Team(0, "Player");
        playerTeam.credits = 10000;
        AIPlayer ai = new AIPlayer(1, "AI");
        ai.credits = 10000;
        // The editor goes straight into the unit list through place rather than Unit.create;
        // restore rebuilds it when it reads a null type.
        place(new SandboxEditor(), playerTeam, 40, 500);
        Unit.create(UnitTypes.commandCenter, playerTeam, 200, 480);
        place(new SandboxEditor(), ai, 40, 40);
        Unit.create(UnitTypes.commandCenter, ai, 200, 140);
        Unit.create(UnitTypes.landFactory, ai, 330, 140);
    }

    /**
     * Writes the whole game: every team with its credits (an AI also its freeze time), the
     * player's team, the type of every unit, then each unit's own state, then every projectile in
     * flight. The map is the fixed one setUp marks, so it is not written.
     */
    public byte[] save() {
        // The whole game is built in memory and returned as one byte array.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            StateWriter writer = new StateWriter(out);
            writer.writeInt(Team.all.size());
            for (Team t : Team.all) {
                // The AI flag leads each team so restore knows which class to build before reading
                // the fields.
                writer.writeBoolean(t instanceof AIPlayer);
                writer.writeInt(t.index);
                writer.writeString(t.name);
                writer.writeInt(t.credits);
                if (t instanceof AIPlayer) {
                    writer.writeFloat(((AIPlayer) t).freezeTime);
                }
            }
            // Written after all teams so readTeam can resolve it against them.
            writer.writeTeam(playerTeam);
            // All types are written in one pass before any state, so restore can create every unit
            // before it reads any state that refers to another unit.
            writer.writeInt(Unit.allUnits.size());
            for (Unit u : Unit.allUnits) {
                writer.writeUnitType(u.getUnitType());
            }
            for (Unit u : Unit.allUnits) {
                u.save(writer);
            }
            // Projectiles go last, count first; restore reads them only from version 70 on.
            writer.writeInt(Enemy.instances.size());
            for (Enemy e : Enemy.instances) {
                e.save(writer);
            }
        } catch (IOException e) {
            // An IOException is rethrown unchecked, so save declares no checked exception.
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /**
     * Start-up of a game written by save, in place of start's bases: setUp, the teams, then every
     * unit of its type (the editor has none), so that the unit ids in their states resolve, then
     * each unit's own state, then the projectiles in flight (saves from version 70 on) in their
     * order: a projectile that targets another comes after it.
     */
    public void restore(byte[] game) {
        setUp();
        try {
            StateReader reader = new StateReader(new ByteArrayInputStream(game));
            for (int n = reader.input.readInt(); n > 0; n--) {
                boolean ai = reader.input.readBoolean();
                int index = reader.input.readInt();
                // The name is read inside the constructor call, right after the index, matching
                // save's order.
                Team t = ai ? new AIPlayer(index, reader.readString()) : new Team(index, reader.readString());
                t.credits = reader.input.readInt();
                if (ai) {
                    ((AIPlayer) t).freezeTime = reader.input.readFloat();
                }
            }
            playerTeam = reader.readTeam();
            for (int n = reader.input.readInt(); n > 0; n--) {
                UnitType type = reader.readUnitType();
                // A null type yields a SandboxEditor, added straight to the list as start does.
                if (type == null) {
                    Unit.allUnits.add(new SandboxEditor());
                } else {
                    Unit.create(type);
                }
            }
            // Units load in list order, which is the order save wrote their states; the stream
            // order must match exactly.
            for (Unit u : Unit.allUnits.toArray()) {
                u.load(reader);
                if (u.isBuilding()) {
                    // Terrain is not saved, so each building registers with it again here.
                    terrain.register(u);
                }
            }
            // Saves below version 70 are read without a projectile section.
            if (reader.version >= 70) {
                for (int n = reader.input.readInt(); n > 0; n--) {
                    // Each projectile is made empty at the origin and then filled by load.
                    Enemy.create(null, 0, 0).load(reader);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Adds a unit to the world without going through a unit type; used for the editors.
     */
    private static void place(Unit u, Team team, float x, float y) {
        Unit.allUnits.add(u);
        u.team = team;
        u.x = x;
        u.y = y;
    }

    /**
     * Advances the game by delta game time (60 per second at gameSpeed 1): pending selection
     * orders, every unit, the AI teams, projectiles and effects.
     */
    public void update(float delta) {
        // Pending selection orders apply first so units act on them this frame.
        selectionManager.apply();
        // Iterates arrays taken before each loop, so units, teams or projectiles added or removed
        // during an update do not disturb the iteration.
        for (Unit u : Unit.allUnits.toArray()) {
            u.update(delta);
        }
        for (Team t : Team.all.toArray(new Team[0])) {
            if (t instanceof AIPlayer) {
                ((AIPlayer) t).update(delta);
            }
        }
        for (Enemy e : Enemy.instances.toArray(new Enemy[0])) {
            // Projectiles marked removed are skipped.
            if (!e.removed) {
                e.update(delta);
            }
        }
        // Effects and the interface update last, after the world state they show.
        effects.update(delta);
        gameInterface.update(delta);
    }
}
