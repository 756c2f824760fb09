// Stand-in for the Umeng push SDK's TagManager: there is no push server, so every tag call reports failure.
package com.umeng.message.tag;

import java.util.List;

public class TagManager {
    public interface TCallBack {
        void onMessage(boolean isSuccess, Result result);
    }

    public interface TagListCallBack {
        void onMessage(boolean isSuccess, List<String> result);
    }

    public static class Result {
        public String status = "fail";
        public String msg = "push service not available";

        @Override
        public String toString() {
            return status + ": " + msg;
        }
    }

    public void addTags(TCallBack callBack, String... tags) {
        callBack.onMessage(false, new Result());
    }

    public void getTags(TagListCallBack callBack) {
        callBack.onMessage(false, null);
    }
}
