/*
 * Abstract base for fragments that can show an empty-category state.
 */
package com.tortavex.xue.view.fragment;

public abstract class BaseDocFragment extends BaseFragment {
    public abstract void showCatagoryEmpty();
}
