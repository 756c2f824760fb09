/*
 * Parses a recording scheme URI into a Route with no activity, whose action opens the recorder.
 * The style_id and templet_text_id query values are passed through as they are, and are null when
 * absent. tsOpen is true only when the first sub-module is "tts".
 */
package com.evvimex.zishuo.scheme;

import android.support.annotation.NonNull;

import com.evvimex.zishuo.ui.videomake.record.ActRecorder;

import java.util.Map;

import com.selnelio.ui.base.ViewComponent;

public class MakeParser extends SchemeParser {

    public MakeParser(@NonNull ViewComponent page, @NonNull UrlScheme uri) {
        super(page, uri);
    }

    @Override
    public Route parse() {
        Map<String, String> params = uri.getQuery();
        boolean tsOpen = uri.getSubModules().size() > 0 && "tts".equals(uri.getSubModules().get(0));
        String style_id = params.get("style_id");
        String templet_text_id = params.get("templet_text_id");
        return new Route(null).withAction(() -> ActRecorder.openRecorder(
                page,
                style_id,
                templet_text_id,
                tsOpen
        ));
    }
}
