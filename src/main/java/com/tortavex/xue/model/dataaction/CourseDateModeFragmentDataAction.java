/*
 * Declares no methods and extends no interface, so implementers owe nothing.
 */
package com.tortavex.xue.model.dataaction;

public interface CourseDateModeFragmentDataAction {
}
