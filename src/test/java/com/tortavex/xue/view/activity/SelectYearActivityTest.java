package com.tortavex.xue.view.activity;

import static com.tortavex.xue.view.activity.AccountFixture.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.TestServers;
import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.presenter.manager.UserInfoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class SelectYearActivityTest {

    @Test
    public void theYearPickedIsSavedOnTheServerAndTheMainScreenOpens() throws Exception {
        String phone = AccountFixture.newPhone();
        AccountFixture.register(TestServers.backend(RuntimeEnvironment.getApplication()), phone, "secret1");
        AccountFixture.signIn(phone, "secret1");
        SelectYearActivity activity = Robolectric.buildActivity(SelectYearActivity.class,
                new Intent().putExtras(new Bundle())).setup().get();
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) + 2);
        assertEquals(year + "考研", ((TextView) activity.findViewById(R.id.tv_select_next_year)).getText().toString());

        activity.findViewById(R.id.tv_select_next_year).performClick();
        idleUntil(activity::isFinishing);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(year, UserInfoManager.getInstance().getUserInfo().year);
        assertEquals(year, AccountFixture.call(false, new UrlConstant().USER_INFO_GET).res.year);
    }
}
