/*
 * Shows a product's introduction page. The presenter loads the data and calls back
 * showProductDetail, which fills the header texts and reveals up to four optional sections, chosen
 * by each entry's numeric type: a rights list, a horizontal teachers list, a statement text and an
 * activity list. Teacher taps, activity taps and taps on the audition area all go to the
 * presenter, which was given an ActivityNavigator. setProductFavorite lets the presenter set the
 * toggle text and choose an up or down arrow beside it.
 */
package com.tortavex.xue.view.fragment;

import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.ProductDetailBean_;
import com.tortavex.xue.presenter.controller.ProductIntroPresenter;
import com.tortavex.xue.presenter.manager.ThemeManager;
import com.tortavex.xue.presenter.util.NetworkUtil;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.ProductDetailCallBack2;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.adapter.RightsListAdapter;
import com.tortavex.xue.view.adapter.TeachersAdapter;
import com.tortavex.xue.view.custom.DividerItemDecoration;
import com.tortavex.xue.view.custom.FullyLinearLayoutManager;
import com.tortavex.xue.view.custom.MutipleActivityLinear;
import com.tortavex.xue.view.custom.MutipleTextViewLinear;
import com.tortavex.xue.view.custom.PaddingDecoration;

public class CourseIntroduceFragment extends BaseFragment implements View.OnClickListener, ProductDetailCallBack2 {
    public static final String TAG = CourseIntroduceFragment.class.getSimpleName();

    /**
     * Created in initPresenter; the click callbacks below only reach it once it exists.
     */
    private ProductIntroPresenter presenter = null;

    private TextView subjectText = null;
    private TextView yearText = null;
    private TextView deadlineText = null;
    private MutipleTextViewLinear stepsView = null;

    /**
     * Receives the audition name; its tap target is scanContainer.
     */
    private TextView scanTitleText = null;

    private LinearLayout rightsContainer = null;
    private TextView rightsTitle = null;
    private RecyclerView rightsList = null;

    private LinearLayout teachersContainer = null;
    private TextView teachersTitle = null;
    private RecyclerView teachersList = null;

    private LinearLayout statementContainer = null;
    private TextView statementTitle = null;
    private TextView statementContent = null;

    private LinearLayout joinContainer = null;
    private TextView joinTitle = null;
    private MutipleActivityLinear activityList = null;
    private TextView changeText = null;


    private LinearLayout scanContainer = null;

    private LinearLayout schoolContainer = null;
    private TextView schoolText = null;

    /**
     * Both adapters are built in initPresenter before loadIntro runs, because showProductDetail
     * hands the section lists straight to them.
     */
    private RightsListAdapter rightsAdapter = null;
    private TeachersAdapter teachersAdapter = null;

    /**
     * Dimmed to half opacity in night mode.
     */
    private ImageView scanVideoIcon = null;

    @Override
    public View inflateView() {
        return View.inflate(getActivity(), R.layout.fragment_product_course_introduce_new, null);
    }

    @Override
    public void initViews() {
        activityList = (MutipleActivityLinear) findView(R.id.mal_course_intro_activity_content);
        scanTitleText = (TextView) findView(R.id.tv_course_introduce_scan_title);
        subjectText = (TextView) findView(R.id.tv_course_introduce_subject_content);
        yearText = (TextView) findView(R.id.tv_course_introduce_year_content);
        deadlineText = (TextView) findView(R.id.tv_course_introduce_deadline_content);

        rightsContainer = (LinearLayout) findView(R.id.ll_course_introduce_rights);
        rightsTitle = (TextView) findView(R.id.tv_course_introduce_rights);
        rightsList = (RecyclerView) findView(R.id.rv_course_introduce_rights);

        teachersContainer = (LinearLayout) findView(R.id.ll_course_introduce_teachers);
        teachersTitle = (TextView) findView(R.id.tv_course_introduce_teachers);
        teachersList = (RecyclerView) findView(R.id.rv_course_introduce_teachers);

        statementContainer = (LinearLayout) findView(R.id.ll_course_introduce_statement);
        statementTitle = (TextView) findView(R.id.tv_course_introduce_statement);
        statementContent = (TextView) findView(R.id.tv_course_introduce_statement_content);

        joinContainer = (LinearLayout) findView(R.id.ll_course_introduce_join);
        joinTitle = (TextView) findView(R.id.tv_course_introduce_join);
        activityList = (MutipleActivityLinear) findView(R.id.mal_course_intro_activity_content);

        scanContainer = (LinearLayout) findView(R.id.ll_course_introduce_scan);
        scanVideoIcon = (ImageView) findView(R.id.iv_scan_video);

        stepsView = (MutipleTextViewLinear) findView(R.id.mtl_course_introduce_step);

        changeText = (TextView) findView(R.id.tv_course_intro_change_text);

        schoolContainer = (LinearLayout) findView(R.id.ll_course_introduce_school_container);
        schoolText = (TextView) findView(R.id.tv_course_introduce_school_content);
    }

    @Override
    public void initPresenter() {
        // The rights list grows vertically and uses a divider drawable without padding.
        rightsList.setLayoutManager(new FullyLinearLayoutManager(getActivity()));
        rightsList.addItemDecoration(new DividerItemDecoration(getActivity(), R.drawable.shape_list_divider_nopadding));
        rightsAdapter = new RightsListAdapter();
        rightsList.setAdapter(rightsAdapter);

        // Teachers scroll sideways.
        LinearLayoutManager teacherManager = new LinearLayoutManager(getActivity());
        teacherManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        teachersList.setLayoutManager(teacherManager);
        // NetworkUtil.dpToPx turns 20 dp into pixels for the teacher items' padding.
        teachersList.addItemDecoration(new PaddingDecoration(NetworkUtil.dpToPx(20.0F, getActivity())));
        // Turns off the overscroll glow at the list edges.
        teachersList.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        teachersAdapter = new TeachersAdapter(new TeachersAdapter.OnTeacherClickListener() {
            @Override
            public void onTeacherClick(String url) {
                // presenter is read when the click happens, not when the adapter is built, so
                // assigning it a few lines later is enough.
                presenter.openLink(url);
            }
        });
        teachersList.setAdapter(teachersAdapter);

        presenter = new ProductIntroPresenter();
        presenter.setView(new ActivityNavigator(getActivity()));
        presenter.attachView(this);
        // Starts the load whose result comes back through showProductDetail.
        presenter.loadIntro();

        // Night mode only dims the audition icon; no alpha is set in day mode.
        if (ThemeManager.getInstance().isNightMode())
            scanVideoIcon.setAlpha(0.5f);
    }

    @Override
    public void setListeners() {
        // The whole audition area is the tap target, not just the icon.
        scanContainer.setOnClickListener(this);
    }

    @Override
    public void showState(BaseCallBack.State state) {

    }

    @Override
    public String getPageName() {
        // Page name reported for this fragment.
        return "商品简介";
    }

    @Override
    public void showProductDetail(ProductDetailBean_.ResEntity resEntity) {
        // If info is null, all header texts keep their layout defaults; each field below is
        // likewise applied only when non-null.
        if (resEntity.getInfo() != null) {
            if (resEntity.getInfo().getCourseinfo() != null)
                subjectText.setText(resEntity.getInfo().getCourseinfo());

            if (resEntity.getInfo().getYear() != null)
                yearText.setText(resEntity.getInfo().getYear());

            if (resEntity.getInfo().getDeadline() != null)
                deadlineText.setText(resEntity.getInfo().getDeadline());

            // The steps line is set only for a non-empty cid list.
            if (resEntity.getInfo().getCids() != null && resEntity.getInfo().getCids().size() > 0)
                stepsView.setTextLine(resEntity.getInfo().getCids());

            if (resEntity.getInfo().getAuditionname() != null)
                scanTitleText.setText(resEntity.getInfo().getAuditionname());

            // School is the one header field that controls visibility: non-empty text shows its
            // row, while null or "" hides it.
            if (resEntity.getInfo().getSchool() != null && !resEntity.getInfo().getSchool().equals("")) {
                schoolContainer.setVisibility(View.VISIBLE);
                schoolText.setText(resEntity.getInfo().getSchool());

            } else {
                schoolContainer.setVisibility(View.GONE);
            }

        }
        // The audition area is only ever hidden here, never shown again, and it is left as it is
        // when info is null.
        if (resEntity.getInfo() != null
                && (resEntity.getInfo().getAudition() == null || resEntity.getInfo().getAudition().equals(""))) {
            scanContainer.setVisibility(View.GONE);
        }

        // Entries are matched by type: 1 rights, 2 teachers, 3 statement, 4 join. Any other type
        // is skipped. Sections are only made visible, never hidden, so a type absent from the list
        // keeps its layout default. If a type appears twice, the later entry overwrites the title
        // and items.
        if (resEntity.getList() != null) {
            for (int i = 0; i < resEntity.getList().size(); i++) {
                if (resEntity.getList().get(i).getType() == 1) {
                    rightsContainer.setVisibility(View.VISIBLE);
                    rightsTitle.setText(resEntity.getList().get(i).getTitle());

                    // The items of a type 1 entry fill the rights list; types 2 and 4 pass their
                    // item lists on the same way.
                    rightsAdapter.setItems(resEntity.getList().get(i).getList());

                } else if (resEntity.getList().get(i).getType() == 2) {
                    teachersContainer.setVisibility(View.VISIBLE);
                    teachersTitle.setText(resEntity.getList().get(i).getTitle());

                    teachersAdapter.setTeachers(resEntity.getList().get(i).getList());

                } else if (resEntity.getList().get(i).getType() == 3) {
                    statementContainer.setVisibility(View.VISIBLE);
                    statementTitle.setText(resEntity.getList().get(i).getTitle());
                    // A statement carries plain text rather than a nested list.
                    statementContent.setText(resEntity.getList().get(i).getText());

                } else if (resEntity.getList().get(i).getType() == 4) {
                    joinContainer.setVisibility(View.VISIBLE);
                    joinTitle.setText(resEntity.getList().get(i).getTitle());

                    activityList.setItems(resEntity.getList().get(i).getList(), new MutipleActivityLinear.OnItemClickListener() {
                        @Override
                        public void onItemClick(int index, ProductDetailBean_.ResEntity.ListEntity.ListInfoEntity info) {
                            // Each activity's own URL goes to the presenter.
                            presenter.openActivity(info.getUrl());
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_course_introduce_scan:
                // Tapping the audition area asks the presenter to play the audition.
                presenter.playAudition();
                break;
        }
    }


    @Override
    public void setProductFavorite(String text, boolean isfavorite) {
        // The catch also covers a call after detachment, when getActivity() returns null and
        // resolving the drawable would throw.
        try {
            changeText.setText(text);
            if (isfavorite) {
                // Favourite shows an up arrow at the text's right and non-favourite a down arrow,
                // each drawn at its intrinsic size.
                changeText.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        ResourcesCompat.getDrawable(getActivity().getResources(), R.mipmap.xuetang_product_arror_up, null),
                        null
                );
            } else {
                changeText.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        ResourcesCompat.getDrawable(getActivity().getResources(), R.mipmap.xuetang_product_arror_down, null),
                        null
                );
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
