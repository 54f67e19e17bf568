/*
 * Hosts SheetCommentMoreFragment under a title bar whose back button runs onBackPressed, passing
 * the fragment the intent extras as its arguments.
 */
package com.tortavex.xue.view.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.tortavex.xue.R;
import com.tortavex.xue.view.custom.CTitleBar;
import com.tortavex.xue.view.fragment.SheetCommentMoreFragment;

/**
 * 功能描述：更多评论页面  主要作用是加载更多评论fragment
 */
public class SheetCommentMoreActivity extends BaseActivity2 {
    private Fragment fragment;
    private CTitleBar titleBar;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sheetcommentmore;
    }

    @Override
    public String getDefaultTitle() {
        return getString(R.string.view_more_string);
    }

    @Override
    public void initView() {
        //添加Fragment
        fragment = new SheetCommentMoreFragment();
        // The intent extras go unchanged to the fragment as its arguments. Without extras the page
        // finishes at once and adds no fragment.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            finish();
            return;
        }
        fragment.setArguments(bundle);
        // commit schedules the add on the main thread instead of running it immediately.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
        titleBar = findView(R.id.titlebar);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
        //标题栏点击返回按钮
        titleBar.setup(true, getString(R.string.view_more_string), CTitleBar.FUNCTION_TYPE.FUNCTION_GONE,
                "", new CTitleBar.TitleBarListener() {
                    @Override
                    public void back() {
                        onBackPressed();
                    }

                    @Override
                    public void onFunctionClick() {

                    }
                });
    }
}
