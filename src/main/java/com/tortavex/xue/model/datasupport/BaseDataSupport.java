/*
 * Abstract base for the data layer that requires each subclass to implement init.
 */
package com.tortavex.xue.model.datasupport;

/**
 * @desc: Dao层
 */
public abstract class BaseDataSupport {
    public abstract void init();
}
