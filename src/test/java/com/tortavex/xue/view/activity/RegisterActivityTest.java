/*
 * Drives the sign-up screen against the backend from TestServers, with a fresh phone per test and
 * no user signed in. The main path sends a code and reads it back from the backend, then fills in
 * nickname and password and ticks the agreement. It expects the user to be stored and
 * PerfectInfoActivity to open. The other tests cover a missing agreement, a wrong code and an
 * already registered phone, and each leaves the screen open.
 */
package com.tortavex.xue.view.activity;

import static org.junit.Assert.assertEquals;
import static com.tortavex.xue.view.activity.AccountFixture.idleUntil;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.TestServers;
import com.tortavex.xue.presenter.manager.UserInfoManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    private Backend backend;
    private RegisterActivity activity;
    private final String phone = AccountFixture.newPhone();

    @Before
    public void setUp() throws Exception {
        backend = TestServers.backend(RuntimeEnvironment.getApplication());
        // Starts each test signed out, so getUserInfo() becoming non-null can mark a successful
        // registration.
        UserInfoManager.getInstance().clearUserInfo();
        activity = Robolectric.setupActivity(RegisterActivity.class);
    }

    @Test
    public void phoneCodeNicknamePasswordAndAgreementRegisterAndOpenTheProfileForm() throws Exception {
        type(R.id.et_register_phone, phone);
        activity.findViewById(R.id.tv_register_sendcode).performClick();
        // Waits for the sent toast so the backend holds a code for this phone before smsCode is
        // read.
        idleUntil(() -> activity.getString(R.string.sendcodeok_string).equals(ShadowToast.getTextOfLatestToast()));

        type(R.id.et_register_verifycode, backend.smsCode(phone));
        type(R.id.et_register_username, "u" + phone);
        type(R.id.et_register_userpass, "secret1");
        ((CheckBox) activity.findViewById(R.id.cb_register_article)).setChecked(true);
        activity.findViewById(R.id.bt_register_register).performClick();
        // Registration ends asynchronously, and the stored user info appearing is the sign that it
        // went through.
        idleUntil(() -> UserInfoManager.getInstance().getUserInfo() != null);

        assertEquals("u" + phone, UserInfoManager.getInstance().getUserInfo().uname);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PerfectInfoActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // Builds the next screen from the queued Intent, so the test also fails if
        // PerfectInfoActivity cannot start with it.
        Robolectric.buildActivity(PerfectInfoActivity.class, next).setup();
    }

    @Test
    public void withoutTheAgreementNothingIsSent() {
        type(R.id.et_register_phone, phone);
        // A code is typed even though none was sent. The unticked agreement alone must stop the
        // request.
        type(R.id.et_register_verifycode, "123456");
        type(R.id.et_register_username, "u" + phone);
        type(R.id.et_register_userpass, "secret1");
        activity.findViewById(R.id.bt_register_register).performClick();

        // The toast is read right after the click with no wait, so the agreement check runs before
        // anything is sent.
        assertEquals(activity.getString(R.string.please_read_string), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aWrongCodeShowsTheServersErrorAndStays() throws Exception {
        type(R.id.et_register_phone, phone);
        activity.findViewById(R.id.tv_register_sendcode).performClick();
        idleUntil(() -> activity.getString(R.string.sendcodeok_string).equals(ShadowToast.getTextOfLatestToast()));
        // Reset so the wait below stops at the server's reply, not at the earlier sent toast.
        ShadowToast.reset();

        // Picks a code certain to differ from the real one: 111111 if the real code is 000000,
        // otherwise 000000.
        String wrong = backend.smsCode(phone).equals("000000") ? "111111" : "000000";
        type(R.id.et_register_verifycode, wrong);
        type(R.id.et_register_username, "u" + phone);
        type(R.id.et_register_userpass, "secret1");
        ((CheckBox) activity.findViewById(R.id.cb_register_article)).setChecked(true);
        activity.findViewById(R.id.bt_register_register).performClick();
        idleUntil(() -> ShadowToast.getLatestToast() != null);

        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // A refused code leaves no user stored, so the sign-out from setUp still holds.
        assertNull(UserInfoManager.getInstance().getUserInfo());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aRegisteredPhoneGetsNoCodeAndTheButtonComesBack() throws Exception {
        // Registers the phone first, so the send-code request below hits an existing account.
        AccountFixture.register(backend, phone, "secret1");
        type(R.id.et_register_phone, phone);
        TextView sendCode = (TextView) activity.findViewById(R.id.tv_register_sendcode);
        sendCode.performClick();
        // The button is disabled as soon as it is clicked, before the server answers.
        assertFalse(sendCode.isEnabled());
        idleUntil(() -> ShadowToast.getLatestToast() != null);

        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
        // It is enabled again once the refusal arrives.
        assertTrue(sendCode.isEnabled());
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
