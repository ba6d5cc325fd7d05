package com.prideto.rts.qq.ic.game.units.naval;

import com.prideto.rts.qq.ic.game.units.Unit;
import com.prideto.rts.qq.ic.game.units.actions.BaseCommand;

/**
 * Command 152 is offered only while the unit holds a surface order (surfaceOrdered true). The cast
 * restricts it to AttackSubmarine.
 */
final class SubmergedFilter extends BaseCommand {
    SubmergedFilter() {
        super(152);
    }

    @Override
    public final String getDescription() {
        return "-\u6f5c\u6c34\u5355\u4f4d. \u514d\u75ab\u5927\u591a\u6570\u653b\u51fb";
    }

    @Override
    public final String getName() {
        return "\u6f5c\u6c34";
    }

    @Override
    public final boolean meetsRequirements(final Unit unit, final boolean full) {
        return ((AttackSubmarine)unit).surfaceOrdered;
    }
}
