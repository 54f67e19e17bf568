/*
 * Click handler that tells the adapter's action listener the search was cleared, passing no data
 * along.
 */
package com.tortavex.xue.view.adapter;

import android.view.View;

class SelectSchoolAdapter$3 implements View.OnClickListener {
    final SelectSchoolAdapter adapter;
    SelectSchoolAdapter$3(SelectSchoolAdapter this$0) {
        this.adapter = this$0;
    }


    @Override
    public void onClick(View v) {
        adapter.actionListener.onSearchCleared();
    }
}
