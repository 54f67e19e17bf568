// Stand-in for the Gensee live and VOD SDK (closed, not served by any registry).
package com.gensee.entity;

/** A question and answer of a recording. */
public class QAMsg {
}
