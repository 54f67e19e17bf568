package com.cytato.liveclass.entity;

/**
 * Outcome handed to the message channel's join and send listeners: success, or the reason it
 * failed.
 */
public class MsgResultBase {
    /**
     * Until the setters run, success is false and errorMsg is null.
     */
    private boolean success;
    private String errorMsg;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
