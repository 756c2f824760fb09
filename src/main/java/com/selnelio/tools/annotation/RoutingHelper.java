/*
 * Reads routing declarations made with the Routing annotation on activity classes.
 */
package com.selnelio.tools.annotation;

import android.app.Activity;
import android.support.v4.util.ArrayMap;

public final class RoutingHelper {

    private RoutingHelper() {

    }

    /**
     * Returns the strings declared on the class, or on a superclass through Inherited, or null
     * when neither declares the annotation.
     */
    public synchronized static String[] getClassRoutingMapping(Class<? extends Activity> activityClass) {
        Routing routing = activityClass.getAnnotation(Routing.class);
        if (routing != null)
            return routing.value();
        else
            return null;
    }

    public synchronized static ArrayMap<String, Class<? extends RoutIntent>> getPackageRoutingMapping(String
                                                                                                             packageName) {
        ArrayMap<String, Class<? extends RoutIntent>> mapping = new ArrayMap<>();
        for (Class<?> clazz : ClassHelper.getClasses(packageName, true)) {
            clazz.isAssignableFrom(RoutIntent.class);
        }
        return null;
    }

}
