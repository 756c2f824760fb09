/*
 * A serializable pair of a video id and a watch time. The no-arg constructor sets an empty id and
 * zero time.
 */
package com.evvimex.zishuo.model;

import java.io.Serializable;

public class MVideoWatched implements Serializable {

    public MVideoWatched() {
        videoId = "";
        watchTime = 0;
    }

    public MVideoWatched(String videoId, long watchTime) {
        this.videoId = videoId;
        this.watchTime = watchTime;
    }

    public String videoId;
    public long watchTime;
}
