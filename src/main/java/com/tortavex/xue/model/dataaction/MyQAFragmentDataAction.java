package com.tortavex.xue.model.dataaction;

/**
 * Declares no methods.
 */
public interface MyQAFragmentDataAction {

}
