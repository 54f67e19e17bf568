// Stand-in for the Umeng Social SDK 4.x (closed, not served by any registry); obfuscated names kept as the code calls them.
package com.umeng.socialize.bean;

/** The shared item a service's results refer to, named by the service's descriptor. */
public class SocializeEntity {
    private final String descriptor;

    public SocializeEntity(String descriptor) {
        this.descriptor = descriptor;
    }
}
