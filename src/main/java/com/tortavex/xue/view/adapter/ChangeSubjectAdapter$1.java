/*
 * Click handler for one row that forwards the row position, fixed when the handler was built, to
 * the adapter's listener with no null check.
 */
package com.tortavex.xue.view.adapter;

import android.view.View;

class ChangeSubjectAdapter$1 implements View.OnClickListener {
    final ChangeSubjectAdapter adapter;
    final int position;
    ChangeSubjectAdapter$1(ChangeSubjectAdapter this$0, int position) {
        this.adapter = this$0;
        this.position = position;
    }


    @Override
    public void onClick(View v) {
        adapter.listener.onClick(position);
    }
}
