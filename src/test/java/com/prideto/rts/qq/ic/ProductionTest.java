/*
 * Exercises production, upgrades and income by selecting units with GameActivityTest taps and
 * pressing panel rows. The fields start a new activity and find the player's command center for
 * each test, because JUnit builds a new instance for every test method. press rebuilds the panel
 * and taps the row with a matching name, offers tells whether any row builds a given type, and
 * placeAndSelect creates a unit directly and selects it. The checks read credits, levels, images,
 * and the Behaviour labels, whose "Name (n)" form shows the queued count.
 */
package com.prideto.rts.qq.ic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.prideto.rts.qq.ic.game.Team;
import com.prideto.rts.qq.ic.game.units.MobileUnit;
import com.prideto.rts.qq.ic.game.units.Unit;
import com.prideto.rts.qq.ic.game.units.UnitType;
import com.prideto.rts.qq.ic.game.units.UnitTypes;
import com.prideto.rts.qq.ic.game.units.actions.Behaviour;
import com.prideto.rts.qq.ic.game.units.weapon.AirFactory;
import com.prideto.rts.qq.ic.game.units.weapon.CommandCenter;
import com.prideto.rts.qq.ic.game.units.weapon.Extractor;
import com.prideto.rts.qq.ic.game.units.weapon.LandFactory;
import com.prideto.rts.qq.ic.game.units.weapon.WeaponUnit;
import com.prideto.rts.qq.ic.gameFramework.GameEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Production, upgrades and income, played through the Activity and its panel.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductionTest {
    /**
     * Field initialisers run once per test instance, so each test gets its own started activity
     * and engine state.
     */
    final GameActivity activity = GameActivityTest.start();
    final GameEngine g = GameEngine.getInstance();
    final CommandCenter cc = GameActivityTest.find(CommandCenter.class, g.playerTeam);

    /**
     * Taps the panel row of the button with this label; returns the button.
     */
    Behaviour press(String label) {
        GameView view = activity.view;
        // The panel is rebuilt first so its rows match the current selection.
        view.buildPanel();
        for (int i = 0; i < view.panel.size(); i++) {
            if (view.panel.get(i).getName().equals(label)) {
                // x is the panel's horizontal centre; y is the centre of row i, TOP + (i + 0.5) *
                // ROW_HEIGHT.
                GameActivityTest.tap(view, view.getWidth() - GameView.PANEL_WIDTH / 2f, GameView.TOP + i * GameView.ROW_HEIGHT + GameView.ROW_HEIGHT / 2f);
                return view.panel.get(i);
            }
        }
        // No row matched, so the test fails and the message names the label.
        throw new AssertionError("no button " + label);
    }

    boolean offers(UnitType type) {
        activity.view.buildPanel();
        for (Behaviour b : activity.view.panel) {
            // Compares by identity against the type the row builds.
            if (b.getBuilding() == type) {
                return true;
            }
        }
        return false;
    }

    /**
     * Places a unit the way the game's start-up does, and selects it.
     */
    <T extends Unit> T placeAndSelect(UnitType type, Team team, float x, float y) {
        // The cast to T is unchecked: a wrong T fails only where the caller uses the result.
        Unit u = Unit.create(type, team, x, y);
        GameActivityTest.tapUnit(activity.view, u);
        return (T) u;
    }

    @Test
    public void commandCenterBuildsBuilderThatWalksToRallyPoint() {
        GameActivityTest.tapUnit(activity.view, cc);
        press("Set rally point");
        // World to screen is (world - view origin) * zoom; with viewX 0 and zoom 1 the tap lands
        // at cc.x + 100.
        GameActivityTest.tap(activity.view, (cc.x + 100 - g.viewX) * g.zoom, (cc.y + 40 - g.viewY) * g.zoom);
        int credits = g.playerTeam.credits;
        press("Builder");
        // A Builder costs 300, charged when it is queued.
        assertEquals(credits - 300, g.playerTeam.credits);

        // Six steps are enough to finish the builder and walk it to the rally point, within 0.5
        // px.
        GameActivityTest.play(6);
        MobileUnit builder = GameActivityTest.find(MobileUnit.class, g.playerTeam);
        assertEquals(UnitTypes.builder, builder.getUnitType());
        assertEquals(cc.x + 100, builder.x, 0.5f);
        assertEquals(cc.y + 40, builder.y, 0.5f);
    }

    @Test
    public void landFactoryUpgradesToT2AndOffersT2Units() {
        // Team.all.get(1) is the other team; its land factory is selected through the player's
        // view.
        LandFactory factory = GameActivityTest.find(LandFactory.class, Team.all.get(1));
        GameActivityTest.tapUnit(activity.view, factory);
        // The image object is kept so assertNotSame can show that a new one replaced it.
        Object art = factory.image;
        assertFalse(offers(UnitTypes.heavyTank));
        press("Upgrade land factory to T2");

        GameActivityTest.play(45);
        assertEquals(2, factory.getLevel());
        assertNotSame(art, factory.image);
        assertTrue(offers(UnitTypes.heavyTank) && offers(UnitTypes.laserTank));
        int credits = factory.team.credits;
        press("Heavy Tank");
        // A Heavy Tank costs 1000, taken from the factory's own team.
        assertEquals(credits - 1000, factory.team.credits);
    }

    @Test
    public void extractorUpgradesToT2AndPaysMorePerCycle() {
        // On the resource spot the map opens beside the player's base.
        Extractor extractor = placeAndSelect(UnitTypes.extractor, g.playerTeam, 170, 390);
        int credits = g.playerTeam.credits;
        GameActivityTest.play(10);
        // Income over 10 steps at tier 1 is the baseline.
        int t1Income = g.playerTeam.credits - credits;
        press("Upgrade to T2");
        // Thirty steps are enough for the tier 2 upgrade to finish.
        GameActivityTest.play(30);
        assertEquals(2, extractor.getLevel());
        credits = g.playerTeam.credits;
        GameActivityTest.play(10);
        assertTrue(g.playerTeam.credits - credits > t1Income);
    }

    @Test
    public void queuePressWithTooFewCreditsIsRefusedAndCostsNothing() {
        GameActivityTest.tapUnit(activity.view, cc);
        // 100 credits is below the Builder's 300 price.
        g.playerTeam.credits = 100;
        press("Builder");
        assertEquals(100, g.playerTeam.credits);
        // A null weapon state means nothing was queued.
        assertNull(cc.getWeaponState());
    }

    @Test
    public void buttonShowsQueuedCountAndProgress() {
        GameActivityTest.tapUnit(activity.view, cc);
        Behaviour builder = press("Builder");
        press("Builder");
        press("Builder");
        assertEquals("Builder (3)", builder.getLabelWithCount());
        // A remaining value of 1 means the first builder has made no progress yet.
        assertEquals(1, builder.getRemainingFor(cc), 0);

        GameActivityTest.play(1);
        // 60 ticks at the builder's rate of 0.01 each.
        assertEquals(0.4f, builder.getRemainingFor(cc), 0.03f);
        GameActivityTest.play(1);
        // After the second step the first builder is done, so the count drops from 3 to 2.
        assertEquals("Builder (2)", builder.getLabelWithCount());
    }

    @Test
    public void experimentalFactoryOffersItsUpgradeOnce() {
        placeAndSelect(UnitTypes.experimentalLandFactory, g.playerTeam, 450, 470);
        int credits = g.playerTeam.credits;
        Behaviour upgrade = press("Upgrade to T2");
        // The experimental factory's upgrade costs 1500.
        assertEquals(credits - 1500, g.playerTeam.credits);

        GameActivityTest.play(35);
        // The label has no count, so the queue is empty; the next press is expected to charge
        // nothing because the upgrade is offered only once.
        assertEquals("Upgrade to T2", upgrade.getLabelWithCount());
        credits = g.playerTeam.credits;
        press("Upgrade to T2");
        assertEquals(credits, g.playerTeam.credits);
    }

    @Test
    public void priceIsPaidInFullOrRefused() {
        GameActivityTest.tapUnit(activity.view, cc);
        // Exactly one Builder's price: the first press takes all 300, and the second is refused,
        // so the label shows (1).
        g.playerTeam.credits = 300;
        press("Builder");
        Behaviour builder = press("Builder");
        assertEquals(0, g.playerTeam.credits);
        assertEquals("Builder (1)", builder.getLabelWithCount());

        // An upgrade's price is its type's upgrade price.
        LandFactory factory = GameActivityTest.find(LandFactory.class, Team.all.get(1));
        GameActivityTest.tapUnit(activity.view, factory);
        // 1999 is one credit short of the 2000 upgrade price, so the first press is refused.
        factory.team.credits = 1999;
        press("Upgrade land factory to T2");
        assertEquals(1999, factory.team.credits);
        factory.team.credits = 2000;
        press("Upgrade land factory to T2");
        assertEquals(0, factory.team.credits);
    }

    @Test
    public void queueCaps() {
        g.playerTeam.credits = 100000;
        GameActivityTest.tapUnit(activity.view, cc);
        // 21 presses but only 20 are charged, since the queue holds 20 builders: 100000 - 20 * 300
        // = 94000.
        for (int i = 0; i < 21; i++) {
            press("Builder");
        }
        assertEquals(100000 - 20 * 300, g.playerTeam.credits);

        // One air factory upgrade at a time.
        placeAndSelect(UnitTypes.airFactory, g.playerTeam, 450, 470);
        press("Upgrade to T2");
        assertEquals("Upgrade to T2 (1)", press("Upgrade to T2").getLabelWithCount());
        // Only one 2500 upgrade is charged; the second press is refused and the count stays at 1.
        assertEquals(94000 - 2500, g.playerTeam.credits);

        // Stored and queued anti-nuke missiles stay below 12.
        WeaponUnit launcher = placeAndSelect(UnitTypes.antiNukeLauncher, g.playerTeam, 600, 470);
        Behaviour build = press("Build anti-nuke missile");
        // 11 missiles stored at once, as the sandbox's speed build completes an action.
        for (int i = 0; i < 11; i++) {
            // applyAction fills the store directly, without charging credits.
            launcher.applyAction(build);
        }
        // Only the first press was charged, at 4000 per missile.
        assertEquals(91500 - 4000, g.playerTeam.credits);
        press("Build anti-nuke missile");
        // With 11 stored and 1 queued, a further press would reach 12, so it is refused and costs
        // nothing.
        assertEquals(91500 - 4000, g.playerTeam.credits);
    }

    @Test
    public void levelChangeRules() {
        Extractor extractor = (Extractor) Unit.create(UnitTypes.extractor);
        // At level 3 an extractor has 2000 max health, pays 18, and offers no further builds.
        extractor.onLevelChange(3);
        assertEquals(2000, extractor.maxHealth, 0);
        assertEquals(18, extractor.getPayout(), 0);
        assertTrue(extractor.getBuildList().isEmpty());
        // Down from 3: back to tier 1, then up to 2.
        extractor.onLevelChange(2);
        assertEquals(1000, extractor.maxHealth, 0);
        // Health is reset to the new maximum, not kept at 2000.
        assertEquals(1000, extractor.health, 0);
        assertEquals(12, extractor.getPayout(), 0);

        AirFactory factory = (AirFactory) Unit.create(UnitTypes.airFactory);
        // The air factory refuses level 3 and stays at 1.
        factory.onLevelChange(3);
        assertEquals(1, factory.getLevel());
        factory.onLevelChange(2);
        assertEquals(2, factory.getLevel());
        // The Gunship action exists only at level 2, and it goes away again at level 1.
        assertNotNull(factory.findActionFor(UnitTypes.gunShip));
        factory.onLevelChange(1);
        assertEquals(1, factory.getLevel());
        assertNull(factory.findActionFor(UnitTypes.gunShip));
    }
}
