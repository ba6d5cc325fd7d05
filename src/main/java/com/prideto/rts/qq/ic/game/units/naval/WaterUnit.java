/*
 * Naval base class that adds sinking after death and wake trails on top of ControllableUnit. Each
 * update runs the parent first. It then either lowers a dead hull toward z = -10 at a growing
 * speed, or, for an active, live hull that leaves a wake, emits a wake behind it each time more
 * than 10 units of moving time build up. sinkSpeed and fullySunk are saved ahead of the parent
 * state. Subclasses can override leavesWake, getIcon and getMovementType.
 */
package com.prideto.rts.qq.ic.game.units.naval;

import com.prideto.rts.qq.ic.R;
import com.prideto.rts.qq.ic.game.SpriteUtils;
import com.prideto.rts.qq.ic.game.units.ControllableUnit;
import com.prideto.rts.qq.ic.game.units.MovementType;
import com.prideto.rts.qq.ic.gameFramework.io.StateReader;
import com.prideto.rts.qq.ic.gameFramework.io.StateWriter;
import com.prideto.rts.qq.ic.gameFramework.GameEngine;
import com.prideto.rts.qq.ic.gameFramework.MathUtil;
import com.prideto.rts.qq.ic.gameFramework.graphics.ImageRef;

import java.io.IOException;

public abstract class WaterUnit extends ControllableUnit
{
    public static ImageRef waterIconSprite;
    public static ImageRef[] waterIcons;
    /**
     * Moving time since the last wake; it is not saved, so it restarts at 0 after load.
     */
    float wakeTimer;
    float sinkSpeed;
    boolean fullySunk;
    
    static {
        WaterUnit.waterIconSprite = null;
        WaterUnit.waterIcons = new ImageRef[10];
    }
    
    public WaterUnit(final boolean isNew) {
        super(isNew);
        this.fullySunk = false;
    }
    
    public static void loadWaterIcons() {
        WaterUnit.waterIcons = SpriteUtils.createTeamImages(WaterUnit.waterIconSprite = GameEngine.getInstance().images.load(R.drawable.unit_icon_water));
    }
    
    @Override
    public void update(final float delta) {
        super.update(delta);
        if (this.dead) {
            // Each frame adds 0.002*delta to sinkSpeed and then lowers z by sinkSpeed*delta. With
            // delta 1, a hull at z = 1 drops 0.001*n*(n+1) after n frames, so it passes -10 on
            // frame 105 and is clamped to -10 on the next update.
            if (this.z > -10.0f) {
                this.sinkSpeed += 0.002f * delta;
                this.z -= this.sinkSpeed * delta;
            }
            else {
                this.z = -10.0f;
                if (!this.fullySunk) {
                    this.fullySunk = true;
                }
            }
        }
        else if (this.isActive() && !this.dead && this.leavesWake()) {
            if (this.speed != 0.0f) {
                this.wakeTimer += delta;
            }
            // The timer resets even when the hull is off screen, so time spent off screen does not
            // build up into extra wakes.
            if (this.wakeTimer > 10.0f) {
                this.wakeTimer = 0.0f;
                if (this.isOnScreen()) {
                    final GameEngine engine = GameEngine.getInstance();
                    // The wake is placed opposite the facing direction. When moving in reverse,
                    // another 180 degrees puts it at the front, which is then the trailing side.
                    float wakeAngle = this.direction + 180.0f;
                    if (this.speed < 0.0f) {
                        wakeAngle += 180.0f;
                    }
                    // The offset is the radius minus 6, with a floor of 4. For example, the
                    // radius-15 submarine gets 9, and a radius-8 hull would get 4.
                    float wakeOffset = this.radius - 6.0f;
                    if (wakeOffset < 4.0f) {
                        wakeOffset = 4.0f;
                    }
                    engine.effects.createWake(this.x + MathUtil.cos(wakeAngle) * wakeOffset, this.y + MathUtil.sin(wakeAngle) * wakeOffset, 0.0f, wakeAngle);
                }
            }
        }
    }
    
    @Override
    public void save(final StateWriter stateWriter) throws IOException {
        // Written before the ControllableUnit state. load must read them back in this order.
        stateWriter.writeFloat(this.sinkSpeed);
        stateWriter.writeBoolean(this.fullySunk);
        super.save(stateWriter);
    }
    
    @Override
    public void load(final StateReader stateReader) throws IOException {
        this.sinkSpeed = stateReader.input.readFloat();
        this.fullySunk = stateReader.input.readBoolean();
        super.load(stateReader);
    }
    
    @Override
    public final boolean isNaval() {
        return true;
    }
    
    @Override
    public ImageRef getIcon() {
        if (this.team.index == -1) {
            return null;
        }
        return WaterUnit.waterIcons[this.team.getColorIndex()];
    }
    
    public boolean leavesWake() {
        return true;
    }
    
    @Override
    public MovementType getMovementType() {
        return MovementType.WATER;
    }
}
