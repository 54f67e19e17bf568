/*
 * Presenter that reads its intent, takes a group index and returns a list of product detail
 * service entries.
 */
package com.tortavex.xue.presenter.contract;

import android.content.Intent;

import com.tortavex.xue.model.bean.ProductDetailBean_;

import java.util.List;

public interface ProductServiceContract {
	public List<ProductDetailBean_.ResEntity.ListEntity.ListInfoEntity> loadServices();
	
	public void setGroupIndex(int groupIndex);
	
	public void readIntent(Intent intent);
}
