package com.tortavex.xue.model.dataaction;

/**
 * Dao Interface 用于触发数据层
 */
public interface BaseDataAction {

}
