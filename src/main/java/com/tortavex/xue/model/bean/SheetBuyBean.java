/*
 * Reply whose unlocking goods sit two levels down, reached through getRes().getList().
 */
package com.tortavex.xue.model.bean;

import java.util.List;

/**
 * The mock-exam goods that unlock a sheet.
 */
public class SheetBuyBean extends BaseResponseBean {

    private ResEntity res;

    public ResEntity getRes() {
        return res;
    }

    public static class ResEntity {
        /**
         * No default value, so null until assigned.
         */
        private List<SheetBuyListBean> list;

        public List<SheetBuyListBean> getList() {
            return list;
        }
    }
}
