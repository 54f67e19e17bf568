package com.tortavex.xue.model.dataaction;

/**
 * 描述 购买界面的发起
 * <p>
 */

public interface GoodsPdfDataAction extends BaseDataAction{
}
