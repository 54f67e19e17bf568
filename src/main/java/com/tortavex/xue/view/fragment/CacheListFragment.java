package com.tortavex.xue.view.fragment;

import android.support.v4.app.Fragment;

/**
 * The cache-list page whose name CacheDownloadPresenter takes for its tag. Only the name is used:
 * the downloads themselves are listed by VideoCacheLoadingActivity.
 */
public class CacheListFragment extends Fragment {
}
