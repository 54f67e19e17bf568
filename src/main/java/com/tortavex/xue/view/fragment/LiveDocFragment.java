package com.tortavex.xue.view.fragment;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;

import com.tortavex.xue.R;
import com.gensee.player.Player;
import com.gensee.view.GSDocViewGx;

/**
 * The live lesson's document, shown under the video in LiveOrPlayBackActivity. The player is the
 * host's; this page only lends it a view to draw the document on.
 */
@SuppressLint("ValidFragment")
public class LiveDocFragment extends BaseFragment {

    /**
     * The host's player. This page only points it at a view and never releases it.
     */
    private final Player player;
    private GSDocViewGx docView;
    private GSDocViewGx ownDocView;

    public LiveDocFragment(Player player) {
        this.player = player;
    }

    /**
     * Shows the document on docView, or on this page's own view when docView is null. It may be
     * called before this page has a view; the choice then takes effect once it has one.
     */
    public void setDocView(GSDocViewGx docView) {
        this.docView = docView;
        // Before initViews this only stores the choice; initViews binds it later.
        if (ownDocView != null) {
            bindDocView();
        }
    }

    private void bindDocView() {
        // A null docView falls back to this page's own view.
        player.setGSDocViewGx(docView != null ? docView : ownDocView);
    }

    @Override
    public View inflateView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_livedoc, null);
    }

    @Override
    public void initViews() {
        ownDocView = (GSDocViewGx) findView(R.id.view_doc);
        bindDocView();
    }

    @Override
    public void setListeners() {
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void onDestroy() {
        // Only the page's own view is closed. A docView passed in belongs to the caller. This runs
        // before super.onDestroy.
        if (ownDocView != null) {
            ownDocView.closeDoc();
        }
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        return null;
    }
}
