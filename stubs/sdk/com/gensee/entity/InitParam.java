// Stand-in for the Gensee live and VOD SDK (closed, not served by any registry).
package com.gensee.entity;

import com.gensee.common.ServiceType;

/** What identifies a room or recording and the user joining it. */
public class InitParam {
    private String domain;
    private String number;
    private String nickName;
    private String joinPwd;
    private String vodPwd;
    private long userId;
    private ServiceType serviceType;

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setJoinPwd(String joinPwd) {
        this.joinPwd = joinPwd;
    }

    public void setVodPwd(String vodPwd) {
        this.vodPwd = vodPwd;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setServiceType(ServiceType serviceType) {
        this.serviceType = serviceType;
    }
}
