/*
 * Maps a 10x10 square onto a 40x20 target with PointKits.matchMatrix and checks that the square
 * lands as the 20x20 square centred in the target.
 */
package com.selnelio.tools.motion;

import android.app.Application;
import android.graphics.Matrix;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/**
 * Fitting one quadrangle into another.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PointKitsTest {

    @Test
    public void matchMatrixCentresTheOriginInTheTarget() {
        float[] origin = PointKits.getValues(new RectF(0, 0, 10, 10));
        float[] target = PointKits.getValues(new RectF(100, 100, 140, 120));
        Matrix matrix = PointKits.matchMatrix(origin, target);

        RectF fitted = new RectF();
        matrix.mapRect(fitted, new RectF(0, 0, 10, 10));
        // The scale is min(40/10, 20/10) = 2, giving a 20x20 square. Centring it in x 100..140
        // leaves 10 on each side, so left is 110 and right is 130, while y fills 100..120.
        assertEquals(new RectF(110, 100, 130, 120), fitted);
    }
}
