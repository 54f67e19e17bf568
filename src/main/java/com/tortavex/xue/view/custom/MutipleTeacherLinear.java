/*
 * LinearLayout that fills itself with one inflated row per teacher, showing the name, intro and
 * image, and reports row clicks to a callback the caller supplies. setTeachers clears and rebuilds
 * all rows on each call. It caps the rows at three unless isShowAll is true. Each row gets a
 * TeacherRowClickListener holding its index and entity, which it forwards to
 * TeacherClickListener.onTeacherClick.
 */
package com.tortavex.xue.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.ProductDetailBean.ResEntity.BodyEntity.TeachersEntity.ListEntity;
import com.tortavex.xue.presenter.manager.ImageLoader;

import java.util.List;

public class MutipleTeacherLinear extends LinearLayout {
    private Context context = null;
    /**
     * Obtained once in the three-argument constructor. The other two constructors reach that one
     * by chaining, so it is set for every instance.
     */
    private LayoutInflater inflater;

    public interface TeacherClickListener {
        public void onTeacherClick(int i, ListEntity listEntity);
    }

    public MutipleTeacherLinear(Context context) {
        this(context, null);
    }

    public MutipleTeacherLinear(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MutipleTeacherLinear(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        this.inflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
    }

    /**
     * teacherList must be non-null, and an empty list leaves no rows. For example, with 5 teachers
     * and isShowAll false, length is 3 and rows 0 to 2 are built.
     */
    public void setTeachers(List<ListEntity> teacherList, TeacherClickListener teacherClickListener, boolean isShowAll) {
        int length;
        // Clears the rows from earlier calls, so a repeated call replaces the rows rather than
        // appending to them.
        removeAllViews();
        if (isShowAll) {
            length = teacherList.size();
        } else if (teacherList.size() > 3) {
            length = 3;
        } else {
            length = teacherList.size();
        }
        for (int i = 0; i < length; i++) {
            final int pos = i;
            final ListEntity teacher = teacherList.get(i);
            View teacherView = this.inflater.inflate(R.layout.mutiple_teacher_list_item, null);
            TextView tvName = (TextView) teacherView.findViewById(R.id.tv_mutiple_teacher_name);
            TextView tvDesc = (TextView) teacherView.findViewById(R.id.tv_mutiple_teacher_info);
            ImageView teacherIcon = (ImageView) teacherView.findViewById(R.id.sdv_mutiple_teacher_img);
            tvName.setText(teacher.getName());
            tvDesc.setText(teacher.getIntro());
            ImageLoader.getInstance().displayImage(teacherIcon, teacher.getImg());
            teacherView.setOnClickListener(new TeacherRowClickListener(this, teacherClickListener, pos, teacher));
            // The index is compared with the full list size, so only the row for the list's final
            // index loses its divider (set to GONE).
            if (pos == teacherList.size() - 1) {
                teacherView.findViewById(R.id.v_mutiple_teacher_divider).setVisibility(8);
            }
            addView(teacherView);
        }
    }

    /**
     * Static, so it holds only the values passed in. teacherClickListener is called without a null
     * check, so a null one fails on the first click.
     */
    private static class TeacherRowClickListener implements View.OnClickListener {
        final MutipleTeacherLinear teacherLinear;
        final MutipleTeacherLinear.TeacherClickListener teacherClickListener;
        final int pos;
        final ListEntity teacher;

        TeacherRowClickListener(MutipleTeacherLinear mutipleTeacherLinear, MutipleTeacherLinear.TeacherClickListener teacherClickListener, int pos, ListEntity teacher) {
            this.teacherLinear = mutipleTeacherLinear;
            this.teacherClickListener = teacherClickListener;
            this.pos = pos;
            this.teacher = teacher;
        }

        @Override
        public void onClick(View v) {
            this.teacherClickListener.onTeacherClick(this.pos, this.teacher);
        }
    }
}
