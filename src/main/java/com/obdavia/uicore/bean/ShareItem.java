package com.obdavia.uicore.bean;

/**
 * One share target of ShareDialog: its icon and its name.
 */
public class ShareItem {
    /**
     * Public fields and no constructor: fill both before handing the item to ShareDialog.
     */
    public int iconId;
    public String name;
}
