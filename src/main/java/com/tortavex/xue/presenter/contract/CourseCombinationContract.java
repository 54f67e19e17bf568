package com.tortavex.xue.presenter.contract;

import android.content.Intent;

import com.tortavex.xue.model.bean.ProductDetailBean_;

import java.util.List;

/**
 * Presenter of the products of a course combination, handed over in the launch Intent.
 */
public interface CourseCombinationContract {
	public void readIntent(Intent intent);
	public List<ProductDetailBean_.ResEntity.ListEntity.ListInfoEntity> getProductList();
	public void onItemClick(int position);
}
