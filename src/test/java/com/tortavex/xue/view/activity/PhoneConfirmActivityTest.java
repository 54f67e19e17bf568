/*
 * Tests the forgot-password flow end to end. setUp registers a fresh phone with the backend,
 * clears any signed-in user and opens LoginActivity. It follows the forgot-password link into
 * PhoneConfirmActivity and requests an SMS code, waiting for the sent toast. One test enters the
 * backend's real code, sets a new password on PassWordConfirmActivity, and then proves through the
 * login call that only the new password works. The other enters a wrong code and checks that the
 * screen stays where it is.
 */
package com.tortavex.xue.view.activity;

import static com.tortavex.xue.view.activity.AccountFixture.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.tortavex.xue.R;
import com.tortavex.xue.TestServers;
import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.presenter.manager.TOkHttpClientManager;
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
public class PhoneConfirmActivityTest {

    /**
     * Set once per test instance, and JUnit builds a new instance for each test method, so each
     * test registers its own phone.
     */
    private final String phone = AccountFixture.newPhone();
    private Backend backend;
    private PhoneConfirmActivity confirm;

    /** The login page's "forgot password" opens the phone check. */
    @Before
    public void setUp() throws Exception {
        backend = TestServers.backend(RuntimeEnvironment.getApplication());
        AccountFixture.register(backend, phone, "secret1");
        // Clears any user left by an earlier test so the login screen starts signed out.
        UserInfoManager.getInstance().clearUserInfo();
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.tv_login_forgetpass).performClick();
        // Under Robolectric the link's click only queues an Intent, so the test builds the next
        // activity from it by hand.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(PhoneConfirmActivity.class.getName(), next.getComponent().getClassName());
        confirm = Robolectric.buildActivity(PhoneConfirmActivity.class, next).setup().get();
        type(confirm, R.id.et_phoneconfirm_phone, phone);
        confirm.findViewById(R.id.tv_phoneconfirm_code_label).performClick();
        // Sending the code is asynchronous. Waiting for the sent toast means
        // backend.smsCode(phone) has a code to return in the tests.
        idleUntil(() -> confirm.getString(R.string.sendcodeok_string).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theCodeSentToThePhoneLetsANewPasswordBeSet() throws Exception {
        type(confirm, R.id.et_phoneconfirm_code_input, backend.smsCode(phone));
        confirm.findViewById(R.id.btn_phoneconfirm_next).performClick();
        // The check screen finishes itself once the code is accepted. That is the point at which
        // its next Intent is queued.
        idleUntil(confirm::isFinishing);

        Intent next = shadowOf(confirm).getNextStartedActivity();
        assertEquals(PassWordConfirmActivity.class.getName(), next.getComponent().getClassName());
        PassWordConfirmActivity password = Robolectric.buildActivity(PassWordConfirmActivity.class, next).setup().get();
        type(password, R.id.et_passwordconfirm_pass, "newpass2");
        type(password, R.id.et_passwordconfirm_passrepeat, "newpass2");
        password.findViewById(R.id.btn_passwordconfirm_next).performClick();
        idleUntil(password::isFinishing);

        assertEquals(password.getString(R.string.modifyok_string), ShadowToast.getTextOfLatestToast());
        // login() returns the reply's state. Getting 0 for the old password and 1 for the new one
        // shows the change reached the server, not just the screen.
        assertEquals(0, login("secret1"));
        assertEquals(1, login("newpass2"));
    }

    @Test
    public void aWrongCodeIsToldAndTheCheckStays() throws Exception {
        // Cleared first, so the wait below ends only on the toast raised by this tap.
        ShadowToast.reset();
        // Picks a six-digit code certain to differ from the real one: 111111 if the real code
        // happens to be 000000, otherwise 000000.
        type(confirm, R.id.et_phoneconfirm_code_input, backend.smsCode(phone).equals("000000") ? "111111" : "000000");
        confirm.findViewById(R.id.btn_phoneconfirm_next).performClick();
        idleUntil(() -> ShadowToast.getLatestToast() != null);

        assertEquals(confirm.getString(R.string.code_verify_wrong_string), ShadowToast.getTextOfLatestToast());
        // No Intent queued and the activity not finishing together show the flow stayed on the
        // check screen.
        assertNull(shadowOf(confirm).getNextStartedActivity());
        assertFalse(confirm.isFinishing());
    }

    /**
     * Posts straight to the login URL, with the phone sent in the email field, and returns only
     * the reply's state, bypassing the UI.
     */
    private int login(String password) throws Exception {
        return AccountFixture.call(true, new UrlConstant().USER_LOGIN,
                new TOkHttpClientManager.RequestParam("email", phone),
                new TOkHttpClientManager.RequestParam("passwd", password)).state;
    }

    /**
     * Sets the text directly on the EditText without simulating key presses.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
