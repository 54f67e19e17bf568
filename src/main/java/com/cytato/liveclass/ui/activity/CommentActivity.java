/*
 * Course rating screen. The class info passed under "joinInfo" fills the header with title, time
 * text and teacher. Submit is enabled only while all three rating bars are nonzero. The comment
 * field shows its character count as "n/200". Submitting posts the three ratings and the
 * suggestion to the feedback endpoint for the class's real ID. On success it shows a toast and
 * finishes; on failure it shows a toast and stays open.
 */
package com.cytato.liveclass.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.cytato.liveclass.R;
import com.cytato.liveclass.entity.WCRClassJoinInfo;
import com.cytato.liveclass.manager.CloudConfigManager;
import com.cytato.liveclass.manager.RequestManager;
import com.cytato.liveclass.utils.TimeUtils;
import com.cytato.liveclass.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 课程的评论界面
 */
public class CommentActivity extends BaseActivity implements RatingBar.OnRatingBarChangeListener {

    public static final int REQUEST_CODE = 1001;

    @BindView(R.id.course_name)
    TextView courseName;

    @BindView(R.id.course_time)
    TextView courseTime;

    @BindView(R.id.course_teacher)
    TextView courseTeacher;

    @BindView(R.id.divider_line)
    View dividerLine;

    @BindView(R.id.teacher_ability)
    RatingBar teacherAbility;

    @BindView(R.id.classRatingtips)
    TextView classRatingtips;

    @BindView(R.id.class_content)
    RatingBar classContent;

    @BindView(R.id.homeworkRatingtips)
    TextView homeworkRatingtips;

    @BindView(R.id.live_qualitity)
    RatingBar liveQualitity;

    @BindView(R.id.communicateRatingtips)
    TextView communicateRatingtips;

    @BindView(R.id.ll_other_comment)
    LinearLayout llOtherComment;

    @BindView(R.id.edit_count_down)
    EditText editCountDown;

    @BindView(R.id.tv_count_down)
    TextView tvCountDown;

    @BindView(R.id.container)
    LinearLayout container;

    @BindView(R.id.submit_comment)
    Button submitComment;

    /**
     * Not bound by ButterKnife; it is looked up by hand and may be absent from the layout.
     */
    private Toolbar toolbar;
    private WCRClassJoinInfo joinRoomInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base onCreate inflates the layout and binds the @BindView fields, so they are only
        // usable after this call.
        super.onCreate(savedInstanceState);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Back-button setup is skipped if the layout has no toolbar.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            //添加以下两句才会显示返回按钮
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);

            // toolbar的返回监听
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //返回代码
                    onBackPressed();
                }
            });
        }

        // 添加评论内容添加监听
        editCountDown.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence cs, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Recomputes from the whole text after every edit, e.g. typing "abc" gives
                // "3/200".
                tvCountDown.setHint(getLimitText(editable.toString()));
            }
        });

        // One shared listener, so a change on any bar re-evaluates all three.
        teacherAbility.setOnRatingBarChangeListener(this);
        classContent.setOnRatingBarChangeListener(this);
        liveQualitity.setOnRatingBarChangeListener(this);

        // Sets the starting hint, "0/200" for an empty field, before any typing happens.
        tvCountDown.setHint(getLimitText(editCountDown.getText().toString()));
        // The launching intent must carry extras holding a WCRClassJoinInfo under "joinInfo";
        // without extras this throws.
        joinRoomInfo = (WCRClassJoinInfo) getIntent().getExtras().getSerializable("joinInfo");
        initData();
    }

    /**
     * 初始化评论界面的课程数据
     */
    private void initData() {
        // The actual start time goes through Long.valueOf and is formatted together with the
        // current time.
        String commentTimeSpaceStr = TimeUtils.getCommentTimeSpaceStr(Long.valueOf(joinRoomInfo.getClassInfo().getActualStartClassTime()), System.currentTimeMillis());
        courseName.setText(joinRoomInfo.getClassInfo().getClassTitle());
        courseTime.setText(commentTimeSpaceStr);
        courseTeacher.setText(joinRoomInfo.getClassInfo().getTeacherName());
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_comment;
    }

    /**
     * Counts UTF-16 chars; the 200 appears only in the text, and this method does not cut input.
     */
    private int getLimit(String content) {
        return content.length();
    }

    private String getLimitText(String content) {
        return getLimit(content) + "/200";
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // A bar left at 0 means not rated yet; the button's initial state comes from the layout.
        if (teacherAbility.getRating() != 0 && classContent.getRating() != 0 && liveQualitity.getRating() != 0) {
            submitComment.setEnabled(true);
        } else {
            submitComment.setEnabled(false);
        }
    }

    /**
     * Returns false so the touch still reaches the EditText for focus and cursor placement; the
     * counter appears on first touch.
     */
    @OnTouch(R.id.edit_count_down)
    public boolean onTouch() {
        tvCountDown.setVisibility(View.VISIBLE);
        return false;
    }

    @OnClick(R.id.submit_comment)
    public void onClick(View view) {

        // Repeats the rating check even though the button is normally disabled until all three are
        // set.
        if (teacherAbility.getRating() == 0 || classContent.getRating() == 0 || liveQualitity.getRating() == 0) {
            ToastUtils.show(context, "未完成打分哦");
            return;
        }

        execute();
    }

    /**
     * 执行评论发送数据请求
     */
    private void execute() {
        Map<String, String> map = new HashMap<String, String>();
        // Ratings are sent as float strings, e.g. 4 stars becomes "4.0".
        map.put("score", String.valueOf(teacherAbility.getRating()));
        map.put("lesson_quality", String.valueOf(classContent.getRating()));
        map.put("media_quality", String.valueOf(liveQualitity.getRating()));
        map.put("suggestion", editCountDown.getText().toString());

        // Passing this tags the request with the activity, so BaseActivity.onDestroy can cancel it
        // if the screen closes first.
        RequestManager.executeRequest(Request.Method.POST,
                String.format("%s/lesson/feedback/%s", CloudConfigManager.getInstance().getBussinessAPIUrl(), joinRoomInfo.getClassInfo().getRealClassID()),
                JsonObject.class,
                map,
                new Response.Listener<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject response) {
                        ToastUtils.show(context, "提交评价成功!");
                        // 关闭界面
                        finish();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastUtils.show(context, "提交评价失败");
                    }
                }, this);
    }

}
