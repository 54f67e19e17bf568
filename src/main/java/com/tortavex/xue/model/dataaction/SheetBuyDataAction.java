/*
 * Holds one getData call keyed by a string code.
 */
package com.tortavex.xue.model.dataaction;

public interface SheetBuyDataAction {
        void getData(String code);
}
