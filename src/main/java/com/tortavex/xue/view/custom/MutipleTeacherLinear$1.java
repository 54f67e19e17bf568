package com.tortavex.xue.view.custom;

import android.view.View;

import com.tortavex.xue.model.bean.ProductDetailBean.ResEntity.BodyEntity.TeachersEntity.ListEntity;

/**
 * Forwards a tap on one teacher row to the caller's listener with that row's index and teacher.
 */
class MutipleTeacherLinear$1 implements View.OnClickListener {
    final MutipleTeacherLinear teacherLinear;
    final MutipleTeacherLinear.TeacherClickListener teacherClickListener;
    final int pos;
    final ListEntity teacher;

    MutipleTeacherLinear$1(MutipleTeacherLinear mutipleTeacherLinear, MutipleTeacherLinear.TeacherClickListener teacherClickListener, int i, ListEntity listEntity) {
        this.teacherLinear = mutipleTeacherLinear;
        this.teacherClickListener = teacherClickListener;
        this.pos = i;
        this.teacher = listEntity;
    }

    @Override
    public void onClick(View v) {
        // The listener is not checked for null here, so setTeachers must be given a non-null
        // listener.
        this.teacherClickListener.onTeacherClick(this.pos, this.teacher);
    }
}
