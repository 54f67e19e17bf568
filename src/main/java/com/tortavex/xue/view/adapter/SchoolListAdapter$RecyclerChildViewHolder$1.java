/*
 * Child row click handler for a school captured at creation: an already selected school triggers
 * the listener's exist callback, any other is passed to its click callback.
 */
package com.tortavex.xue.view.adapter;

import android.view.View;

import com.tortavex.xue.model.bean.SchoolItemBean;

class SchoolListAdapter$RecyclerChildViewHolder$1 implements View.OnClickListener {
    final SchoolListAdapter.RecyclerChildViewHolder holder;
    final SchoolItemBean school;
    SchoolListAdapter$RecyclerChildViewHolder$1(SchoolListAdapter.RecyclerChildViewHolder holder, SchoolItemBean school) {
        this.holder = holder;
        this.school = school;
    }


    @Override
    public void onClick(View v) {
        // isSelect is read at click time from the captured object, so a change made to that same
        // object after binding still takes effect.
        if(school.isSelect){
            holder.this$0.listener.onClickExist();
        }else{
            holder.this$0.listener.onClick(school);
        }
    }
}
