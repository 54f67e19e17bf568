/*
 * Holds integer resource ids as public static constants in nested classes, plus one int array
 * whose slots are located by index constants. The Styleable array mixes two literal ids with ids
 * read from Attrs. Nothing is computed at run time; every value is fixed when the class loads.
 */
package com.app.resources;

/**
 * 资源 id 常量
 */
public final class Resources2 {
    public static final class ItemTouchDimens {
        public static final int item_touch_helper_previous_elevation = 2131296708;
    }

    public static final class ItemTouchScrollDimens {
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165405;
    }

    public static final class Styleable {
        /**
         * Order matters here: each RecyclerView_* index below names one slot of this array, so
         * inserting or reordering entries shifts them all.
         */
        public static final int[] RecyclerView = {
                0x010100c4, 0x010100f1, Attrs.layoutManager, Attrs.reverseLayout,
                Attrs.spanCount, Attrs.stackFromEnd
        };
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_android_descendantFocusability = 1;
        public static final int RecyclerView_layoutManager = 2;
        public static final int RecyclerView_reverseLayout = 3;
        public static final int RecyclerView_spanCount = 4;
        public static final int RecyclerView_stackFromEnd = 5;
    }

    public static final class Attrs {
        public static final int layoutManager = 0x7f0400ec;
        public static final int reverseLayout = 0x7f040163;
        public static final int spanCount = 0x7f04019d;
        public static final int stackFromEnd = 0x7f0401a3;
    }

    public static final class Strings {
        public static final int app_name = 0x7f0f002b;
    }
}
