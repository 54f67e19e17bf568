// Stand-in for the Gensee live and VOD SDK (closed, not served by any registry).
package com.gensee.entity;

/** A user in a live room. */
public class UserInfo {
}
