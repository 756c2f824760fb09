package com.evvimex.zishuo.model;

import java.util.Collections;
import java.util.List;

public class MPolyStyle extends ModelBase<MPolyStyle> {

    public static final long serialVersionUID = 2656661259334667541L;

    public String type = "";
    public List<MStyle> data = Collections.emptyList();

}
