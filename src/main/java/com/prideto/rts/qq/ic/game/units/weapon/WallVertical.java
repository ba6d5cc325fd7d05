/*
 * Defines a vertical wall segment with 700 health and a single team-coloured image set.
 * onLevelChange does nothing, and no shadow is drawn.
 */
package com.prideto.rts.qq.ic.game.units.weapon;

import com.prideto.rts.qq.ic.R;
import com.prideto.rts.qq.ic.game.SpriteUtils;
import com.prideto.rts.qq.ic.game.units.UnitType;
import com.prideto.rts.qq.ic.game.units.UnitTypes;
import com.prideto.rts.qq.ic.gameFramework.GameEngine;
import com.prideto.rts.qq.ic.gameFramework.graphics.ImageRef;

public final class WallVertical extends WeaponUnit {
    static ImageRef wallImage = null;
    static ImageRef[] wallImages = new ImageRef[10];
    static ImageRef wallDeadImage = null;

    @Override
    public final void onLevelChange(int level) {
    }

    public WallVertical(boolean isNew) {
        super(isNew);
        // initSprite runs before image is assigned, but both use wallImage, which stays null until
        // loadImages has run.
        initSprite(wallImage);
        radius = 15.0F;
        selectionRadius = 15.0F;
        maxHealth = 700.0F;
        health = 700.0F;
        image = wallImage;
        hitBox.set(0, 0, 1, 0);
        selectionBox.set(0, 0, 1, 0);
    }

    public static void loadImages() {
        GameEngine g = GameEngine.getInstance();
        wallImage = g.images.load(R.drawable.wall_v);
        // The dead image loads the same drawable as the live one. A destroyed wall therefore shows
        // the un-coloured base wall rather than a separate wreck sprite.
        wallDeadImage = g.images.load(R.drawable.wall_v);
        wallImages = SpriteUtils.createTeamImages(wallImage);
    }

    @Override
    public final ImageRef getShadowImage() {
        return null;
    }

    @Override
    public final ImageRef getSprite() {
        // With no team, the last slot is used; otherwise the team's colour index picks the image.
        return dead ? wallDeadImage : team == null ? wallImages[wallImages.length - 1] : wallImages[team.getColorIndex()];
    }

    @Override
    public final UnitType getUnitType() {
        return UnitTypes.wall_v;
    }
}
