package com.prideto.rts.qq.ic.gameFramework.utility;

import android.graphics.PointF;

/**
 * The point a weapon aims at.
 */
public final class AimPoint extends PointF {
}
