/*
 * Paging pair, skip and psize, inherited by list beans such as FindListBean and
 * ExamHistoryListBean.
 */
package com.tortavex.xue.model.bean;

import java.io.Serializable;

/**
 * 分页列表Bean
 */
public class BaseListBean implements Serializable {

    public int skip;
    public int psize;

}
