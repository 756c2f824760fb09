/*
 * Builds a table that turns the listed constants' ordinals into case numbers 1 to 5 for switch
 * statements; any other constant maps to 0. Each entry is set in its own try block, so a constant
 * missing at run time leaves only its slot at 0 and class loading still succeeds.
 */
package unnamed;

/**
 * Maps network type constants to switch case indices.
 */
public class NetworkTypeMap
{
    public static final int[] $SwitchMap$com$bytedance$a$a$g$b$b_2 = new int[com.bytedance.a.a.g.b.b_2.values().length];

    static
    {
        try
        {
            $SwitchMap$com$bytedance$a$a$g$b$b_2[com.bytedance.a.a.g.b.b_2.WIFI.ordinal()] = 1;
        }
        catch (NoSuchFieldError e) {}
        try
        {
            $SwitchMap$com$bytedance$a$a$g$b$b_2[com.bytedance.a.a.g.b.b_2.MOBILE_2G.ordinal()] = 2;
        }
        catch (NoSuchFieldError e) {}
        try
        {
            $SwitchMap$com$bytedance$a$a$g$b$b_2[com.bytedance.a.a.g.b.b_2.MOBILE_3G.ordinal()] = 3;
        }
        catch (NoSuchFieldError e) {}
        try
        {
            $SwitchMap$com$bytedance$a$a$g$b$b_2[com.bytedance.a.a.g.b.b_2.MOBILE_4G.ordinal()] = 4;
        }
        catch (NoSuchFieldError e) {}
        try
        {
            $SwitchMap$com$bytedance$a$a$g$b$b_2[com.bytedance.a.a.g.b.b_2.MOBILE.ordinal()] = 5;
        }
        catch (NoSuchFieldError e) {}
    }
}
