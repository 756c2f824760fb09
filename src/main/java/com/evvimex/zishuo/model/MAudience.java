package com.evvimex.zishuo.model;

import java.util.ArrayList;
import java.util.List;

public class MAudience extends ModelBase {
    public long timestamp;
    public List<AudienceItem> list = new ArrayList<>();

    public static class AudienceItem {
        public String _id = "";
        public String avatar = "";
        public String name = "";
        public int userNo;
        public long playTime;
    }
}
