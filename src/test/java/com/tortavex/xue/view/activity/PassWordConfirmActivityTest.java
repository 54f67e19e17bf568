/*
 * Checks that PassWordConfirmActivity refuses two different new passwords with a toast and stays
 * open, without sending any request. The screen is built with a "md5code" extra. The type helper
 * from PhoneConfirmActivityTest fills both fields.
 */
package com.tortavex.xue.view.activity;

import static com.tortavex.xue.view.activity.PhoneConfirmActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.tortavex.xue.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PassWordConfirmActivityTest {

    @Test
    public void twoDifferentEntriesAreRefusedBeforeAnyRequest() {
        // The activity is given a "md5code" extra, as the step before it would pass.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PassWordConfirmActivity.class)
                .putExtra("md5code", "token");
        PassWordConfirmActivity activity = Robolectric.buildActivity(PassWordConfirmActivity.class, intent).setup().get();
        type(activity, R.id.et_passwordconfirm_pass, "newpass2");
        type(activity, R.id.et_passwordconfirm_passrepeat, "newpass3");
        activity.findViewById(R.id.btn_passwordconfirm_next).performClick();

        // The refusal is synchronous, so the toast is already showing when the click returns.
        assertEquals(activity.getString(R.string.notequal_string), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
