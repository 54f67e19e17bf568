package com.tortavex.xue.model.bean;

/**
 * A purchase protocol (agreement) shown with an order: its title and link, and whether the user
 * has ticked it.
 */
public class ProtocolBean {
    public String ctitle;
    public String curl;
    /**
     * isSelect starts false, so a protocol shows unticked until the user ticks it.
     */
    private boolean isSelect;

    public String getCtitle() {
        return ctitle;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
