/*
 * Adds a list of SheetListItem entries to the BaseListBean fields.
 */
package com.tortavex.xue.model.bean;

import java.util.ArrayList;

public class SheetListListBean extends BaseListBean {
    public ArrayList<SheetListItem> list;
}
