// Stand-in for the Gensee live and VOD SDK (closed, not served by any registry).
package com.gensee.entity;

/** A data centre the live player can use. */
public class PingEntity {
    private String code;
    private String idcId;
    private String name;
    private String description;

    public String getCode() {
        return code;
    }

    public String getIdcId() {
        return idcId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
}
