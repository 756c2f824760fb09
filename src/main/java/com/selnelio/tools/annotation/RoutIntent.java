/*
 * Callback contract for a type that receives a routed Intent.
 */
package com.selnelio.tools.annotation;

import android.content.Intent;

public interface RoutIntent {

    public void onRoutIntent(Intent intent);

}
