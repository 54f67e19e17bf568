/*
 * Sends a code by type and phone, binds a phone in two ways (phone, then code), and verifies a
 * code.
 */
package com.tortavex.xue.model.dataaction;

public interface PhoneConfirmDataAction {
    void sendPhoneCode(String type, String phone);

    void bindPhoneNormal(String phone,String code);

    void bindPhoneForPass(String phone,String code);

    /**
     * Takes code first and phone second, the reverse of the two bind calls.
     */
    void verifyPhoneCode(String code,String phone);
}
