/*
 * Edits a freshly registered, signed-in user's exam year and subjects through
 * ModifySubjectActivity. Each test waits until the screen shows the new value. It then reads the
 * profile from the server with USER_INFO_GET to confirm the change was stored there too. The year
 * comes from a dialog's ListView. The subjects come from ChangeSubjectActivity, built from the
 * intent the screen started and saved through its title bar button.
 */
package com.tortavex.xue.view.activity;

import static com.tortavex.xue.view.activity.AccountFixture.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.TestServers;
import com.tortavex.xue.model.UrlConstant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ModifySubjectActivityTest {

    @Before
    public void setUp() throws Exception {
        String phone = AccountFixture.newPhone();
        AccountFixture.register(TestServers.backend(RuntimeEnvironment.getApplication()), phone, "secret1");
        AccountFixture.signIn(phone, "secret1");
    }

    @Test
    public void aYearPickedInTheDialogIsSavedOnTheServerAndShown() throws Exception {
        ModifySubjectActivity activity = Robolectric.setupActivity(ModifySubjectActivity.class);
        activity.findViewById(R.id.tv_modifyinfo_year_add).performClick();
        // The year list lives in the dialog the tap opened, not in the activity's own views.
        ListView years = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_selectyear);
        // A Robolectric ListView has no item views until populated, and performItemClick needs
        // them.
        shadowOf(years).populateItems();
        String picked = (String) years.getItemAtPosition(3);
        shadowOf(years).performItemClick(3);
        // Saving runs asynchronously; the year text changes only once it is done, so the test
        // polls on it.
        idleUntil(() -> picked.equals(text(activity, R.id.tv_modifyinfo_year)));

        assertEquals(picked, AccountFixture.call(false, new UrlConstant().USER_INFO_GET).res.year);
    }

    @Test
    public void subjectsSavedOnTheSubjectScreenAreShownOnReturn() throws Exception {
        ModifySubjectActivity activity = Robolectric.setupActivity(ModifySubjectActivity.class);
        activity.findViewById(R.id.tv_modifyinfo_subject_add).performClick();
        ChangeSubjectActivity subjects = Robolectric.buildActivity(ChangeSubjectActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        RecyclerView list = (RecyclerView) subjects.findViewById(R.id.rv_changesubject_list);
        // At least two rows are needed because the test taps position 1.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        // Exact measure specs give the list a real size, so it lays out rows and makes the view
        // holder for position 1.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1600);
        View subject = list.findViewHolderForAdapterPosition(1).itemView;
        String name = ((TextView) subject.findViewById(R.id.tv_item_changesubject_normal_name)).getText().toString();
        subject.performClick();
        // The title bar's function text is the save action. The wait below needs the subject
        // screen to finish and the edit screen to show the chosen name.
        subjects.findViewById(R.id.title_bar_function_text).performClick();
        idleUntil(() -> subjects.isFinishing() && text(activity, R.id.tv_modifyinfo_subject).contains(name));

        assertEquals(name, AccountFixture.call(false, new UrlConstant().USER_INFO_GET).res.subnames);
    }

    /**
     * Reads a TextView's current text. Used inside the polling lambdas.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
