/*
 * Drives the profile-completion form, PerfectInfoActivity, against a running test backend, with a
 * newly registered and signed-in account before each test. Most tests click a row on the form and
 * take the intent it started. They build the picker activity from that intent, choose an entry,
 * wait for the picker to finish, then read the chosen text back off the form. Others check the
 * profile on the server through AccountFixture.call. Profile data the form must show when created
 * is written to the server and loaded into UserInfoManager before the activity is set up, as
 * completeForm does. The lay helper gives a RecyclerView a fixed size so its view holders can be
 * fetched.
 */
package com.tortavex.xue.view.activity;

import static com.tortavex.xue.view.activity.AccountFixture.idleUntil;
import static com.tortavex.xue.view.activity.PhoneConfirmActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.TestServers;
import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.presenter.manager.TOkHttpClientManager.RequestParam;
import com.tortavex.xue.presenter.manager.UserInfoManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class PerfectInfoActivityTest {

    @Before
    public void setUp() throws Exception {
        // Each test registers its own number from AccountFixture.newPhone and signs in with the
        // same password before any activity is built.
        String phone = AccountFixture.newPhone();
        AccountFixture.register(TestServers.backend(RuntimeEnvironment.getApplication()), phone, "secret1");
        AccountFixture.signIn(phone, "secret1");
    }

    @Test
    public void aBachelorSchoolFoundBySearchIsShownOnTheForm() throws Exception {
        PerfectInfoActivity form = Robolectric.setupActivity(PerfectInfoActivity.class);
        form.findViewById(R.id.ll_activity_perfectinfo_undergraduate_schoollayout).performClick();
        Intent next = shadowOf(form).getNextStartedActivity();
        // The undergraduate-school row must open the school picker with an int extra "type" of 1;
        // a missing extra reads as -1 and fails here.
        assertEquals(1, next.getIntExtra("type", -1));
        SelectSchoolActivity select = Robolectric.buildActivity(SelectSchoolActivity.class, next).setup().get();

        // The search-tips row is clicked before any text is typed into the search input.
        select.findViewById(R.id.ll_selectschool_searchtips).performClick();
        type(select, R.id.et_selectschool_searchinput, "北京");
        RecyclerView results = (RecyclerView) select.findViewById(R.id.rv_selectschool_searchlist);
        // Search results come back from the backend asynchronously, so the test waits until the
        // adapter holds at least one item.
        idleUntil(() -> results.getAdapter().getItemCount() > 0);
        // The list has no window to size it, so it is measured and laid out at 1080 by 1600 by
        // hand; without this, findViewHolderForAdapterPosition(0) has no bound holder to return.
        results.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        results.layout(0, 0, 1080, 1600);
        View first = results.findViewHolderForAdapterPosition(0).itemView;
        // The name is read before the click because the picker closes after it.
        String name = ((TextView) first.findViewById(R.id.tv_selectschool_searchitem_name)).getText().toString();
        first.findViewById(R.id.ll_container).performClick();
        // Choosing a result finishes the picker, and the form's school text is compared only after
        // that.
        idleUntil(select::isFinishing);

        assertEquals(name, ((TextView) form.findViewById(R.id.tv_activity_perfectinfo_undergraduate_school)).getText().toString());
    }

    @Test
    public void aCompleteFormIsMarkedDoneOnTheServerAndOpensTheMainScreen() throws Exception {
        PerfectInfoActivity form = completeForm();

        form.findViewById(R.id.btn_activity_perfectinfo_enter).performClick();
        idleUntil(form::isFinishing);

        assertEquals(MainActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        // An isdone of 1 in the fetched profile shows the server recorded the form as complete,
        // not just that the next screen opened.
        assertEquals(1, AccountFixture.call(false, new UrlConstant().USER_INFO_GET).res.isdone);
    }

    /** The network is gone when the complete form is sent: the error is told and the loading dialog closes. */
    @Test
    public void aSubmitThatFailsOnTheNetworkClosesTheLoadingDialog() throws Exception {
        PerfectInfoActivity form = completeForm();
        // Binding port 0 gets a free local port, and closing it leaves nothing listening there, so
        // the submit's request cannot connect.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        // DOMAIM is a static field, so the new address applies to every request made after this
        // line until it is set again.
        UrlConstant.DOMAIM = "http://127.0.0.1:" + closed.getLocalPort();
        try {
            form.findViewById(R.id.btn_activity_perfectinfo_enter).performClick();
            // The wait ends when the latest toast shows the net_error string, which is the form's
            // reply to the failed request.
            idleUntil(() -> form.getString(R.string.net_error).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // The finally block re-runs the backend setup used in setUp after DOMAIM was pointed
            // at the closed port, whether or not the wait threw.
            TestServers.backend(RuntimeEnvironment.getApplication());
        }

        // The latest dialog is the loading dialog opened by the submit, and it must be closed
        // after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aMajorPickedFromItsFieldIsShownOnTheForm() throws Exception {
        PerfectInfoActivity form = Robolectric.setupActivity(PerfectInfoActivity.class);
        // The field picker is built from the intent the major row started; choosing a field then
        // starts the sub-major picker in turn.
        form.findViewById(R.id.ll_activity_perfectinfo_majorlayout).performClick();
        SelectMajorActivity fields = Robolectric.buildActivity(SelectMajorActivity.class,
                shadowOf(form).getNextStartedActivity()).setup().get();
        RecyclerView fieldList = (RecyclerView) fields.findViewById(R.id.rv_actvity_selectmajor_list);
        idleUntil(() -> fieldList.getAdapter().getItemCount() > 0);
        // lay sizes the list first so position 0 has a holder; that row's container view takes the
        // click.
        lay(fieldList).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_item_majorlist_container).performClick();
        SelectSubMajorActivity majors = Robolectric.buildActivity(SelectSubMajorActivity.class,
                shadowOf(fields).getNextStartedActivity()).setup().get();
        RecyclerView majorList = (RecyclerView) majors.findViewById(R.id.rv_activity_selectsubmajor_list);
        // The sub-major list may have no adapter yet when the screen opens, so the null check
        // comes before the count.
        idleUntil(() -> majorList.getAdapter() != null && majorList.getAdapter().getItemCount() > 0);
        lay(majorList).findViewHolderForAdapterPosition(0).itemView.performClick(); // opens the first group
        // Once the first group is open, position 1 is the first major under it, and lay is run
        // again so that row is bound.
        View major = lay(majorList).findViewHolderForAdapterPosition(1).itemView;
        String name = ((TextView) major.findViewById(R.id.tv_selectschool_child_title)).getText().toString();
        major.findViewById(R.id.ll_container).performClick();
        idleUntil(majors::isFinishing);

        // Choosing a major closes both pickers, the field list as well as the sub-major list.
        assertEquals(true, fields.isFinishing());
        assertEquals(name, ((TextView) form.findViewById(R.id.tv_activity_perfectinfo_major)).getText().toString());
    }

    @Test
    public void theSubjectsChosenAreFollowedOnTheServerAndShownOnTheForm() throws Exception {
        PerfectInfoActivity form = Robolectric.setupActivity(PerfectInfoActivity.class);
        form.findViewById(R.id.ll_activity_perfectinfo_subjectlayout).performClick();
        ChangeSubjectActivity subjects = Robolectric.buildActivity(ChangeSubjectActivity.class,
                shadowOf(form).getNextStartedActivity()).setup().get();
        RecyclerView list = (RecyclerView) subjects.findViewById(R.id.rv_changesubject_list);
        // More than one item is needed because the row at position 1 is the one picked.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        View subject = lay(list).findViewHolderForAdapterPosition(1).itemView;
        String name = ((TextView) subject.findViewById(R.id.tv_item_changesubject_normal_name)).getText().toString();
        // Tapping the row marks the subject, and the title bar's function text then confirms the
        // choice and closes the screen.
        subject.performClick();
        subjects.findViewById(R.id.title_bar_function_text).performClick();
        idleUntil(subjects::isFinishing);

        assertEquals(name, ((TextView) form.findViewById(R.id.tv_activity_perfectinfo_subject)).getText().toString());
        // With a single subject chosen, the server's subnames equals that one name.
        assertEquals(name, AccountFixture.call(false, new UrlConstant().USER_INFO_GET).res.subnames);
    }

    @Test
    public void aMasterSchoolPickedFromItsProvinceIsAddedOnceToTheWantedSchools() throws Exception {
        // School 1001 is put in the wanted list on the server, and the profile is loaded into
        // UserInfoManager before the form is built, so the form starts with one wanted school.
        AccountFixture.call(true, new UrlConstant().USER_INFO_ADD, new RequestParam("schids", "1001"));
        UserInfoManager.getInstance().setUserInfo(AccountFixture.call(false, new UrlConstant().USER_INFO_GET).res);
        PerfectInfoActivity form = Robolectric.setupActivity(PerfectInfoActivity.class);
        form.findViewById(R.id.ll_activity_perfectinfomation_addschool).performClick();
        Intent next = shadowOf(form).getNextStartedActivity();
        // The form passes the ids of the schools already wanted, here just "1001", in the
        // SCHOOLIDS extra.
        assertEquals("1001", next.getStringExtra("SCHOOLIDS"));
        SelectSchoolActivity select = Robolectric.buildActivity(SelectSchoolActivity.class, next).setup().get();
        RecyclerView groups = (RecyclerView) select.findViewById(R.id.rv_selectschool_list);
        idleUntil(() -> groups.getAdapter() != null && groups.getAdapter().getItemCount() > 0);
        // After this click, the province's schools take positions 1 and up.
        lay(groups).findViewHolderForAdapterPosition(0).itemView.performClick(); // opens the first province
        View chosen = lay(groups).findViewHolderForAdapterPosition(1).itemView;
        // The first school listed there is the one already wanted.
        assertEquals("北京大学",
                ((TextView) chosen.findViewById(R.id.tv_selectschool_child_title)).getText().toString());
        chosen.findViewById(R.id.ll_container).performClick();
        // Picking an already-wanted school shows the toast 该院校已选择 and leaves the picker open, so a
        // second school can still be clicked.
        assertEquals("该院校已选择", ShadowToast.getTextOfLatestToast());
        // Position 2, the next school, is not yet wanted, and picking it finishes the picker.
        View other = groups.findViewHolderForAdapterPosition(2).itemView;
        String name = ((TextView) other.findViewById(R.id.tv_selectschool_child_title)).getText().toString();
        other.findViewById(R.id.ll_container).performClick();
        idleUntil(select::isFinishing);

        LinearLayout wanted = (LinearLayout) form.findViewById(R.id.ll_activity_perfectinfomation_universitylayout);
        // Two children in the wanted-schools layout show the new school was added once, with its
        // row at index 1.
        assertEquals(2, wanted.getChildCount());
        assertEquals(name, ((TextView) wanted.getChildAt(1).findViewById(R.id.tv_item_schoolname)).getText().toString());
    }

    /**
     * Measures the list at exactly 1080 by 1600 and lays it out at that size so the rows in view
     * get bound holders; it returns the same list so calls can be chained.
     */
    private static RecyclerView lay(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1600);
        return list;
    }

    /** The form of a user whose year, schools, major and subjects are all on the server. */
    private static PerfectInfoActivity completeForm() throws Exception {
        // Year, wanted school, bachelor school and major go in one call and the subject in a
        // second, so every field of the form has a value.
        AccountFixture.call(true, new UrlConstant().USER_INFO_ADD, new RequestParam("year", "2027"),
                new RequestParam("schids", "1001"), new RequestParam("preschid", "1101"), new RequestParam("speid", "1002"));
        AccountFixture.call(true, new UrlConstant().MODIFY_SUBJECT, new RequestParam("ids", "101"));
        // The profile must be in UserInfoManager before setupActivity runs, because the form shows
        // it from creation.
        UserInfoManager.getInstance().setUserInfo(AccountFixture.call(false, new UrlConstant().USER_INFO_GET).res);
        return Robolectric.setupActivity(PerfectInfoActivity.class);
    }
}
