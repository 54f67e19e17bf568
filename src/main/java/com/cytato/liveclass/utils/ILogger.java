/*
 * Logging contract with one method taking a tag and a message.
 */
package com.cytato.liveclass.utils;

public interface ILogger {
    void i(String tag,String message);
}
