/*
 * Shared constant instances: boxed Integers 1 to 4, boxed Floats 1 to 13, four PointF objects, a
 * ScaledPoint and a ColorFilter. Interface fields are implicitly public static final, but a PointF
 * is still mutable, so a write to one is seen by every user.
 */
package unnamed;

import android.graphics.ColorFilter;
import android.graphics.PointF;

public interface Defaults {

    // int

    Integer intOne = 1;
    Integer intTwo = 2;
    Integer intThree = 3;
    Integer intFour = 4;

    // point
    PointF pointOne = new PointF();
    PointF pointTwo = new PointF();
    PointF pointThree = new PointF();
    PointF pointFour = new PointF();

    ScaledPoint scaledPoint = new ScaledPoint();

    // float
    Float floatOne = 1f;
    Float floatTwo = 2f;
    Float floatThree = 3f;
    Float floatFour = 4f;
    Float floatFive = 5f;
    Float floatSix = 6f;
    Float floatSeven = 7f;
    Float floatEight = 8f;
    Float floatNine = 9f;
    Float floatTen = 10f;
    Float floatEleven = 11f;
    Float floatTwelve = 12f;
    /**
     * Refers to the same boxed object as floatTwelve rather than a new box.
     */
    Float floatTwelveCopy = floatTwelve;
    Float floatThirteen = 13f;

    ColorFilter colorFilter = new ColorFilter();
}
