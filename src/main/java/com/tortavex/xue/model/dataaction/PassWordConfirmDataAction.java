/*
 * Holds one call passing a code and a password for verification.
 */
package com.tortavex.xue.model.dataaction;

public interface PassWordConfirmDataAction {
    void verifyPass(String code, String pass);
}
