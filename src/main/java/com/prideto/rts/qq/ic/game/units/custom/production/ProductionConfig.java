/*
 * Holds the settings for one production entry as public mutable fields and has no behaviour of its
 * own, so other code reads and writes the fields directly. The constructor supplies the defaults.
 * Every field it does not set keeps Java's default of null, false or zero.
 */
package com.prideto.rts.qq.ic.game.units.custom.production;

import android.graphics.PointF;

import com.prideto.rts.qq.ic.game.units.MovementType;
import com.prideto.rts.qq.ic.game.units.actions.ActionType;
import com.prideto.rts.qq.ic.game.units.actions.CommandGroup;
import com.prideto.rts.qq.ic.game.units.custom.Action;
import com.prideto.rts.qq.ic.game.units.custom.Area;
import com.prideto.rts.qq.ic.game.units.custom.Effect;
import com.prideto.rts.qq.ic.game.units.custom.Event;
import com.prideto.rts.qq.ic.game.units.custom.Filter;
import com.prideto.rts.qq.ic.game.units.custom.Region;
import com.prideto.rts.qq.ic.game.units.custom.Sound;
import com.prideto.rts.qq.ic.game.units.custom.Target;
import com.prideto.rts.qq.ic.game.units.custom.logicBooleans.LogicBoolean;
import com.prideto.rts.qq.ic.gameFramework.graphics.ImageRef;
import com.prideto.rts.qq.ic.gameFramework.utility.Timer;

public final class ProductionConfig {
  public String label;
  public String description;
  public String tag;
  public ProductionKind kind;
  public CommandGroup popupMode;
  public LogicBoolean allowed;
  public LogicBoolean ready;
  public LogicBoolean canBuild;
  /**
   * Boxed, so it stays null until set and an unset count can be told apart from zero, whereas
   * quantity below is a plain int that starts at 0.
   */
  public Integer count;
  public int quantity;
  public float timeout;
  public boolean loop;
  public Event onSpawn;
  public Event onComplete;
  public Target anchor;
  public Effect onStart;
  public Effect onFinish;
  public Effect onCancel;
  public Sound startSound;
  public Sound endSound;
  public Sound completeSound;
  public Sound errorSound;
  
  public int priority;
  public boolean visible;
  public boolean hidden;
  public boolean active;
  public float tolerance;
  public Filter filter;
  public boolean queued;
  public boolean dirty;
  public Timer timer;
  public boolean locked;
  public boolean enabled;
  public LogicBoolean inRange;
  /**
   * Boxed like delay below, so both start as null rather than 0 and an absent value can be told
   * apart from an explicit zero.
   */
  public Float threshold;
  public Float delay;
  public Area spawnArea;
  public MovementType movementType;
  public ImageRef renderer;
  public int slot;
  
  public LogicBoolean precondition;
  public LogicBoolean postcondition;
  public LogicBoolean repeatCondition;
  public LogicBoolean activeCondition;
  public LogicBoolean skipCondition;
  public LogicBoolean blockedCondition;
  public LogicBoolean interruptible;
  public Region sourceArea;
  
  public Action firstAction;
  public Action secondAction;
  public Action thirdAction;
  public Action fourthAction;
  
  public SpawnMode spawnMode;
  
  public ActionType queueType;
  public Region startArea;
  public Region endArea;
  public boolean autoStart;
  public Effect buildEffect;
  public Effect cancelEffect;
  public Sound sound;
  public Target primaryTarget;
  public Target secondaryTarget;
  public PointF position;
  public boolean repeating;
  
  /**
   * Sets loop and active to true and picks the first constant of both ProductionKind and
   * SpawnMode, while visible, hidden, enabled, locked and queued stay false.
   */
  public ProductionConfig() {
    loop = true;
    active = true;
    tolerance = 0.01f;
    dirty = false;
    // Each instance gets its own new Timer, so two configurations built here never share timer
    // state.
    timer = new Timer((byte) 0);
    kind = ProductionKind.build;
    spawnMode = SpawnMode.auto;
    queueType = ActionType.queueUnit;
    popupMode = CommandGroup.popupQueue;
    timeout = -999.0f;
  }
}
