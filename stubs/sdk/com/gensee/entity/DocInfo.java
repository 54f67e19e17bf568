// Stand-in for the Gensee live and VOD SDK (closed, not served by any registry).
package com.gensee.entity;

/** A document shown alongside a recording. */
public class DocInfo {
}
