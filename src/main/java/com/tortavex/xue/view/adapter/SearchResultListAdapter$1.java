/*
 * Row click handler that checks whether the school at the captured position is already selected,
 * then calls the listener's exist callback or hands it the school.
 */
package com.tortavex.xue.view.adapter;

import android.view.View;

class SearchResultListAdapter$1 implements View.OnClickListener {
    final SearchResultListAdapter adapter;
    final int position;
    SearchResultListAdapter$1(SearchResultListAdapter this$0, int position) {
        this.adapter = this$0;
        this.position = position;
    }


    @Override
    public void onClick(View v) {
        if(adapter.listener != null){
            // The position was fixed when the handler was created, so it is used even if schools
            // has changed since; with no listener nothing happens.
            if(adapter.schools.get(position).isSelect){
                adapter.listener.onClickExist();
            }else{
                adapter.listener.onClick(adapter.schools.get(position));
            }
        }

    }
}
