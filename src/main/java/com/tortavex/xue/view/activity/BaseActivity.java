package com.tortavex.xue.view.activity;

/**
 * Base of the pages that give their layout by getLayoutResId; the other template methods, the
 * theme and the page events are BaseActivity2's.
 */
public abstract class BaseActivity extends BaseActivity2 {

    /**
     * Subclasses override this; the default 0 is never a valid layout resource id.
     */
    public int getLayoutResId() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return getLayoutResId();
    }
}
