package com.prideto.rts.qq.ic.gameFramework;

import android.content.Context;
import android.util.Log;

import com.prideto.rts.qq.ic.game.Enemy;
import com.prideto.rts.qq.ic.game.Team;
import com.prideto.rts.qq.ic.game.map.GameMap;
import com.prideto.rts.qq.ic.game.map.Terrain;
import com.prideto.rts.qq.ic.game.map.TileState;
import com.prideto.rts.qq.ic.gameFramework.audio.SoundPlayer;
import com.prideto.rts.qq.ic.gameFramework.c.GameState;
import com.prideto.rts.qq.ic.gameFramework.effects.EffectManager;
import com.prideto.rts.qq.ic.gameFramework.graphics.ImageLoader;
import com.prideto.rts.qq.ic.gameFramework.graphics.ImageRef;
import com.prideto.rts.qq.ic.gameFramework.graphics.Renderer;

import java.util.ArrayList;

/**
 * The running game: one instance, made by create(Context) and reached through getInstance(). It
 * holds the map, the image, drawing and sound services, the view's camera and the game speed.
 */
public final class GameEngine {
    private static GameEngine instance;
    public final Context context;
    public final EffectManager effects = new EffectManager();
    public final ImageLoader images;
    public final Renderer renderer = new Renderer();
    public final GameMap map = new GameMap(48, 32);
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
        return instance.context.getResources().getConfiguration().smallestScreenWidthDp < 600;
    }

    /**
     * The game runs on Android only.
     */
    public static boolean isDesktop() {
        return false;
    }

    public static void showMessage(String message) {
        instance.messages.add(message);
    }

    /**
     * Advances the engine's own state by delta game time: pending selection orders, projectiles
     * and effects. The units are ticked by the frame loop itself.
     */
    public void update(float delta) {
        selectionManager.apply();
        for (Enemy e : Enemy.instances.toArray(new Enemy[0])) {
            if (!e.removed) {
                e.update(delta);
            }
        }
        effects.update(delta);
    }
}
