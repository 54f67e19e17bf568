// Stand-in for the Gensee live and VOD SDK (closed, not served by any registry).
package com.gensee.common;

/** Kind of Gensee site a room or recording belongs to. */
public enum ServiceType {
    TRAINING
}
