/*
 * Declares no members and extends no interface, so implementing it imposes no methods.
 */
package com.tortavex.xue.model.dataaction;

public interface DivideExamDataAction {
}
