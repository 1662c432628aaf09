/*
 * Holds one static map of flags keyed "1" to "4", all true when the class loads. The Department,
 * Position and Area managers set "2", "3" and "4" false after replacing their data.
 */
package com.obdavia.doctor.greendao.manager;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SyncFlags implements Serializable {
    /**
     * true 可以拉取数据
     * false 不可以拉取数据
     */
    public static Map<String,Boolean> flags=new HashMap<>();
    static {
        flags.put("1",true);
        flags.put("2",true);
        flags.put("3",true);
        flags.put("4",true);
    }
}
