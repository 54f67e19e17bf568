/*
 * Base RecyclerView adapter that shows the data rows followed by one progress-bar footer row while
 * hasMore is true, and asks a listener for the next page when scrolling reaches the end. The
 * constructor attaches its scroll listener only if the RecyclerView already has a
 * LinearLayoutManager, so the layout manager must be set before the adapter is built. After a
 * request, the loading flag blocks further requests until the caller calls resetLoading.
 * Subclasses create and bind data rows through createItemViewHolder and bindItemViewHolder, while
 * this class creates and binds the footer itself.
 */
package com.tortavex.xue.view.adapter;

import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.tortavex.xue.R;
import com.tortavex.xue.view.listener.OnSimpleRefreshListener;

import java.util.List;

public abstract class LoadMoreAdapter<D, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    /**
     * View type for data rows; footerType marks the single extra row placed after the data.
     */
    private final int itemType = 1;
    private final int footerType = 0;
    protected List<D> data;
    private boolean hasMore = true;
    /**
     * These three values are recomputed from the layout manager on every scroll event.
     */
    private int firstVisiblePosition;
    private int visibleItemCount = 1;
    private int totalItemCount;
    /**
     * Set when a load-more request fires and cleared only by resetLoading, so at most one request
     * is outstanding at a time.
     */
    private boolean loading;

    private OnSimpleRefreshListener loadMoreListener;

    public LoadMoreAdapter(List<D> data, RecyclerView recyclerView) {
        this.data = data;
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = layoutManager.getItemCount();
                    visibleItemCount = layoutManager.getChildCount();
                    firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                    // Requests more once the last row is on screen, e.g. 20 items plus the footer
                    // give a total of 21, and a first visible position of 15 with 6 children gives
                    // 21 >= 21. Requiring dy != 0 limits this to real scrolls.
                    if (!loading && isHasMore() && firstVisiblePosition + visibleItemCount >= totalItemCount && dy != 0) {
                        loading = true;
                        if (loadMoreListener != null) {
                            loadMoreListener.onRefresh();
                        }
                    }
                    // A dy of 0 comes from RecyclerView's post-layout onScrolled call rather than
                    // a drag. If every row, footer included, already fits on screen, hasMore is
                    // cleared so the footer disappears.
                    if (isHasMore() && dy == 0) {
                        if (firstVisiblePosition + visibleItemCount >= totalItemCount) { // no scroll and last item visible: hide the footer
                            hasMore = false;
                            // The refresh is posted to run after the current scroll callback
                            // instead of changing adapter data inside it.
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    LoadMoreAdapter.this.notifyDataSetChanged();
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Any position past the last data index is the footer; once hasMore is false, getItemCount
        // never reaches that position.
        return position < data.size() ? itemType : footerType;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == itemType) {
            holder = createItemViewHolder(parent, viewType);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.progressbar_item, parent, false);
            holder = new ProgressViewHolder(view);
        }
        // Unchecked cast: the footer holder is returned as VH, so subclasses can receive a
        // ProgressViewHolder here, and onBindViewHolder routes it away by instanceof.
        return (VH) holder;
    }

    protected abstract VH createItemViewHolder(ViewGroup parent, int viewType);

    @Override
    public void onBindViewHolder(VH holder, int position) {
        if (holder instanceof ProgressViewHolder) {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        } else {
            bindItemViewHolder(holder, position);
        }
    }

    protected abstract void bindItemViewHolder(VH holder, int position);

    /**
     * Must be called after each page finishes loading, or no further load-more request will fire.
     */
    public void resetLoading() {
        this.loading = false;
    }

    @Override
    public int getItemCount() {
        // Adds one row for the footer while more data may exist, e.g. 20 items give 21 rows.
        return isHasMore() ? data.size() + 1 : data.size();
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setOnLoadMoreListener(OnSimpleRefreshListener listener) {
        this.loadMoreListener = listener;
    }

    /**
     * Only swaps the list reference; the caller must notify the adapter itself.
     */
    public void setData(List<D> data) {
        this.data = data;
    }

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            // The footer layout must contain a view with id progressBar1.
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
        }
    }
}
