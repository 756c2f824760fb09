/*
 * Serializable wrapper around a mutable list of MVideoWatched entries.
 */
package com.evvimex.zishuo.model;

import java.io.Serializable;
import java.util.ArrayList;

public class MVideoWatchedList implements Serializable {
    public ArrayList<MVideoWatched> data = new ArrayList<>();
}
