package com.evvimex.zishuo.model;

import java.util.ArrayList;
import java.util.List;

import unnamed.TabIndicatorAdapter;

public class MPrompt extends ModelBase<MPrompt> {

    public static final long serialVersionUID = 3633411406035671493L;

    public String id = "";
    public String title = "";
    public String text = "";
    public int useQuantity;
    public String needVip = "0";
    public String status = "1";

    public static List<TabIndicatorAdapter.TabItem> MPrompt2Model(MPrompt mPrompt){
        String[] strings = mPrompt.text.split("\\n");
        List<TabIndicatorAdapter.TabItem> tabItems =  new ArrayList<>(strings.length);
        for (String s: strings){
            tabItems.add(new TabIndicatorAdapter.TabItem(s));
        }
        return tabItems;
    }

}
