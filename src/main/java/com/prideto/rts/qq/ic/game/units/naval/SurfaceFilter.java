package com.prideto.rts.qq.ic.game.units.naval;

import com.prideto.rts.qq.ic.game.units.Unit;
import com.prideto.rts.qq.ic.game.units.actions.BaseCommand;

/**
 * Command 151 is offered only while the unit holds a dive order (surfaceOrdered false). The cast
 * restricts it to AttackSubmarine.
 */
final class SurfaceFilter extends BaseCommand {
    SurfaceFilter() {
        super(151);
    }

    @Override
    public final String getDescription() {
        return "-\u5355\u4f4d\u6d6e\u6c34. \u53ef\u4ee5\u53d1\u5c04\u5bfc\u5f39";
    }

    @Override
    public final String getName() {
        return "\u6d6e\u6c34";
    }

    @Override
    public final boolean meetsRequirements(final Unit unit, final boolean full) {
        return !((AttackSubmarine)unit).surfaceOrdered;
    }
}
