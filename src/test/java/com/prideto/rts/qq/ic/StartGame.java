/*
 * Runs the game headless as a command-line demo instead of as a check: it starts it, plays a set
 * number of game seconds, selects the player's command center and prints every unit and the panel
 * rows. The run length comes from the seconds system property. A PNG of the view is written only
 * when Robolectric runs in native graphics mode, since only then does the bitmap hold real pixels.
 */
package com.prideto.rts.qq.ic;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.prideto.rts.qq.ic.game.units.Unit;
import com.prideto.rts.qq.ic.game.units.actions.Behaviour;
import com.prideto.rts.qq.ic.game.units.weapon.CommandCenter;
import com.prideto.rts.qq.ic.gameFramework.GameEngine;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: starts the game, lets it play -Dseconds game seconds (default
 * 10), selects the player's command center, then prints the field and the panel; with
 * -Drobolectric.graphicsMode=NATIVE it also writes what the screen shows to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {
    @Test
    public void play() throws Exception {
        GameActivity activity = GameActivityTest.start();
        // Long.getLong reads the system property and falls back to 10 when it is missing or not a
        // number.
        GameActivityTest.play(Long.getLong("seconds", 10));
        GameEngine g = GameEngine.getInstance();
        // Selecting the command center decides which rows buildPanel lists further down.
        GameActivityTest.tapUnit(activity.view, GameActivityTest.find(CommandCenter.class, g.playerTeam));
        if ("NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            Bitmap screen = Bitmap.createBitmap(activity.view.getWidth(), activity.view.getHeight(), Bitmap.Config.ARGB_8888);
            activity.view.draw(new Canvas(screen));
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                // Quality 100 is ignored for PNG, which is lossless; the target directory has to
                // exist or the stream cannot be opened.
                screen.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== screen: target/screen.png ==");
        }
        System.out.println("== field ==");
        // Every unit in Unit.allUnits is listed, dead ones included; those get the wreck suffix.
        for (Unit u : Unit.allUnits) {
            System.out.printf("%-24s %-7s at %4.0f,%4.0f  health %5.0f%s%n", u.getClass().getSimpleName()
                    + (u.getUnitType() != null ? " " + u.getUnitType().getName() : ""), u.team.name, u.x, u.y, u.health, u.dead ? " (wreck)" : "");
        }
        activity.view.buildPanel();
        System.out.println("== panel ==  $" + g.playerTeam.credits);
        for (Behaviour b : activity.view.panel) {
            System.out.println(b.getLabelWithCount());
        }
    }
}
