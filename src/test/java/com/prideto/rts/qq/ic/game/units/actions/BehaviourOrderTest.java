/*
 * Checks the order Collections.sort gives panel rows through Behaviour's natural order: a rally
 * command sorts at -100 whatever its sortKey, a queued unit with an explicit order sorts by that
 * order, and one without sorts by its type's priority. The test builds one of each, checks their
 * sort values, and checks the sorted list. It runs as a plain JUnit test, with no game started.
 */
package com.prideto.rts.qq.ic.game.units.actions;

import static org.junit.Assert.assertEquals;

import com.prideto.rts.qq.ic.game.units.UnitTypes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

/**
 * The selection panel's order: getSortValue and compareRank.
 */
public class BehaviourOrderTest {
    @Test
    public void panelOrderPutsRallyFirstThenExplicitOrderThenTypePriority() {
        RallyCommand rally = new RallyCommand();
        // sortKey 50 is set to show that it does not move the rally command from -100.
        rally.sortKey = 50;
        QueuedUnitCommand second = new QueuedUnitCommand(UnitTypes.tank, 4);
        QueuedUnitCommand first = new QueuedUnitCommand(UnitTypes.builder, 2);
        // A null order makes the sort value fall back to the type's priority.
        QueuedUnitCommand unordered = new QueuedUnitCommand(UnitTypes.artillery, null);

        assertEquals(-100f, rally.getSortValue(), 0f);
        assertEquals(4f, second.getSortValue(), 0f);
        assertEquals((float) UnitTypes.artillery.getPriority(), unordered.getSortValue(), 0f);

        ArrayList<Behaviour> panel = new ArrayList<>(Arrays.asList(second, unordered, rally, first));
        // Expected order is rally at -100, then orders 2 and 4, then artillery's priority value,
        // which the assertion needs to be above 4.
        Collections.sort(panel);
        assertEquals(Arrays.asList(rally, first, second, unordered), panel);
        // A null argument to compareRank gives 0.
        assertEquals(0, first.compareRank(null));
    }
}
