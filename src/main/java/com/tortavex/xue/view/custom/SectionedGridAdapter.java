/*
 * Flattens sections into one adapter list in which each section is a header position followed by
 * its items. Creation and binding are routed to section-aware abstract methods. getItemCount
 * rebuilds sectionStarts from getSectionCount and getSectionItemCount on every call.
 * isHeaderPosition, locateSection and onBindViewHolder read that map, so they rely on getItemCount
 * having run since the section sizes last changed. attachLayoutManager makes header positions span
 * a full grid row.
 */
package com.tortavex.xue.view.custom;

import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.ViewGroup;

import java.util.List;

/**
 * 支持分组的Adapter
 * 支持GridLayoutManager分组表头，一个GridLayoutManager管理整个数据集。
 */
public abstract class SectionedGridAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private static final int TYPE_SECTION = 0;
    private static final int TYPE_ITEM = 1;

    /**
     * mapping from `position in adapter` to `section index`
     */
    private final ArrayMap<Integer, Integer> sectionStarts = new ArrayMap<>();
    /**
     * Held so the span lookup can read the current span count at layout time.
     */
    private GridLayoutManager gridLayoutManager;

    /**
     * 是否为表头的位置值
     * @param position 该位置值
     * @return true：是表头；false：不是表头
     */
    public final boolean isHeaderPosition(int position) {
        return sectionStarts.get(position) != null;
    }

    /**
     * 关联GridLayoutManager
     * @param gridLayoutManager GridLayoutManager
     */
    public final void attachLayoutManager(@Nullable GridLayoutManager gridLayoutManager) {
        this.gridLayoutManager = gridLayoutManager;
        // Passing null only clears the reference; a lookup already installed on an earlier manager
        // stays in place.
        if (gridLayoutManager == null) {
            return;
        }

        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int position) {
                // Headers take the full span count so each one starts its own row, and every item
                // takes one span.
                if (isHeaderPosition(position)) {
                    return SectionedGridAdapter.this.gridLayoutManager.getSpanCount();
                }
                return 1;
            }
        });
    }

    /**
     * 查找该位置所在的分组以及在组中的位置
     * @param position 位置值
     * @return 长度为2的数组，int[0]:分组索引值，int[1]：位于组中的索引值
     */
    private int[] locateSection(int position) {
        // Keys are visited in ascending order, because ArrayMap keeps entries sorted by hash code
        // and an Integer's hash is its value; the loop keeps the last header position below
        // position. Example: sections of 2 and 3 items put headers at 0 and 3, so position 5 stops
        // on header 3 and gives section 1, item 5-4 = 1. Only item positions are passed in, since
        // a header position would resolve to the previous section.
        synchronized (sectionStarts) {
            Integer sectionStart = -1;
            for (Integer sectionIndex : sectionStarts.keySet()) {
                if (position > sectionIndex) {
                    sectionStart = sectionIndex;
                    continue;
                }
                break;
            }
            Integer sectionPosition = sectionStarts.get(sectionStart);
            int sectionStartPosition = sectionStart + 1;
            int itemPosition = position - sectionStartPosition;
            return new int[]{sectionPosition, itemPosition};
        }
    }

    /**
     * 返回所有项的总数（包括表头）
     * @return 项的总数
     */
    @Override
    public final int getItemCount() {
        // Example: section sizes 2 and 3 give sectionStarts {0:0, 3:1} and a count of 7.
        sectionStarts.clear();
        int count = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            sectionStarts.put(count, i);
            count += getSectionItemCount(i);
            count++; // section header
        }
        return count;
    }

    @Override
    @Deprecated
    public final VH onCreateViewHolder(ViewGroup parent, int viewType) {
        boolean isSectionHeader = (viewType == TYPE_SECTION);
        return createViewHolder(parent, isSectionHeader);
    }

    /**
     * 该位置的类型
     * @param position 位置值
     * @return 任意同类型的int值
     */
    @Override
    @Deprecated
    public final int getItemViewType(int position) {
        return isHeaderPosition(position) ? TYPE_SECTION : TYPE_ITEM;
    }

    /**
     * 绑定数据
     * @param holder VH
     * @param position int
     */
    @Override
    @Deprecated
    public final void onBindViewHolder(VH holder, int position) {
        StaggeredGridLayoutManager.LayoutParams layoutParams = null;
        // Grid params are left as they are, since the SpanSizeLookup sets grid spans; setFullSpan
        // only acts on a StaggeredGridLayoutManager.LayoutParams object.
        if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
        }

        if (isHeaderPosition(position)) {
            if (layoutParams != null) {
                layoutParams.setFullSpan(true);
            }
            // The map value at a header position is that header's section index.
            bindSectionHeader(holder, sectionStarts.get(position));
        } else {
            if (layoutParams != null) {
                layoutParams.setFullSpan(false);
            }
            int[] positions = locateSection(position);
            int sectionPosition = positions[0];
            int itemPositionInSection = positions[1];
            // Subtracting the headers up to and including this section gives the item's index
            // across all sections; position 5 in the 2-and-3 example gives 5-2 = 3.
            int absItemPosition = position - (sectionPosition + 1);
            bindItem(holder, sectionPosition, itemPositionInSection, absItemPosition);
        }

        if (layoutParams != null) {
            holder.itemView.setLayoutParams(layoutParams);
        }
    }

    @Override
    @Deprecated
    public final void onBindViewHolder(VH holder, int position, List<Object> payloads) {
        // The base implementation forwards to the two-argument onBindViewHolder, so payloads are
        // ignored and every bind is a full one.
        super.onBindViewHolder(holder, position, payloads);
    }

    /**
     * 获取表头的数量
     * @return 表头数量
     */
    public abstract int getSectionCount();

    /**
     * 获取该分组头的表项数量
     * @param section 分组头位置索引值
     * @return 表项数量
     */
    public abstract int getSectionItemCount(int section);

    /**
     * 组中的表项
     * @param holder VH
     * @param section 分组位置头索引值
     * @param offset 位于组中的索引值
     * @param index 组的总索引值
     */
    public abstract void bindItem(VH holder, int section, int offset, int index);

    /**
     * 绑定表头的数据
     * @param holder VH
     * @param index 位于分组表头的位置索引值
     */
    public abstract void bindSectionHeader(VH holder, int index);

    /**
     * 创建viewHolder
     * @param parent ViewGroup
     * @param isSectionHeader boolean
     * @return VH
     */
    public abstract VH createViewHolder(ViewGroup parent, boolean isSectionHeader);
}
