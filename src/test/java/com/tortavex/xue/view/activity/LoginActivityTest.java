/*
 * Checks LoginActivity against the test backend. setUp registers a fresh phone with password
 * "secret1" and clears the stored user before the screen is built, so each test starts signed out.
 * Successful logins are detected by polling UserInfoManager until it holds a user, then checking
 * which screen was started. Refusals are detected through the latest toast, with no user stored
 * and the screen left open. The QQ test goes through BindAccountActivity once and then expects a
 * second QQ tap to sign in without binding.
 */
package com.tortavex.xue.view.activity;

import static com.tortavex.xue.view.activity.AccountFixture.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.tortavex.xue.R;
import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.presenter.manager.TOkHttpClientManager;
import com.tortavex.xue.presenter.manager.UserInfoManager;
import com.tortavex.xue.TestServers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * JUnit makes a new instance for every test, so each test gets its own new phone number.
     */
    private final String phone = AccountFixture.newPhone();
    private LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        Backend backend = TestServers.backend(RuntimeEnvironment.getApplication());
        AccountFixture.register(backend, phone, "secret1");
        // Tests wait for getUserInfo to become non-null, which proves a login only if it starts
        // null.
        UserInfoManager.getInstance().clearUserInfo();
        activity = Robolectric.setupActivity(LoginActivity.class);
    }

    @Test
    public void phoneAndPasswordLogInStoreTheUserAndOpenTheProfileForm() throws Exception {
        login(phone, "secret1");
        idleUntil(() -> UserInfoManager.getInstance().getUserInfo() != null);

        // The backend names a registered user "u" followed by the phone.
        assertEquals("u" + phone, UserInfoManager.getInstance().getUserInfo().uname);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PerfectInfoActivity.class.getName(), next.getComponent().getClassName());
        // After a login the next screen is opened and the login screen closes itself.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aUserWhoseProfileIsDoneGoesStraightToTheMainScreen() throws Exception {
        // Signs in through the fixture, not the screen, to mark the profile done with isdone=1.
        // The stored user is then cleared so the UI login below runs from a signed-out state.
        AccountFixture.signIn(phone, "secret1");
        AccountFixture.call(true, new UrlConstant().USER_INFO_ADD, new TOkHttpClientManager.RequestParam("isdone", "1"));
        UserInfoManager.getInstance().clearUserInfo();

        login(phone, "secret1");
        idleUntil(() -> UserInfoManager.getInstance().getUserInfo() != null);

        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWrongPasswordShowsTheServersErrorAndStays() throws Exception {
        login(phone, "wrong12");
        // The server's error arrives asynchronously as a toast, so the test waits for one before
        // reading it.
        idleUntil(() -> ShadowToast.getLatestToast() != null);

        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(UserInfoManager.getInstance().getUserInfo());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void anEmptyPasswordIsRefusedBeforeAnyRequest() {
        // There is no wait here: the empty password is refused synchronously, with the toast
        // already shown when the click returns.
        login(phone, "");

        assertEquals(activity.getString(R.string.pass_notempty_string), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void anUnboundQqAccountIsBoundToAnExistingUserAndThenSignsInByItself() throws Exception {
        activity.findViewById(R.id.iv_login_qq).performClick();
        // The QQ login resolves in the background before the bind screen opens, so the test polls
        // with peek and leaves the intent in place.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent bind = shadowOf(activity).getNextStartedActivity();
        assertEquals(BindAccountActivity.class.getName(), bind.getComponent().getClassName());

        BindAccountActivity page = Robolectric.buildActivity(BindAccountActivity.class, bind).setup().get();
        // The bind page defaults to a new account and hides the existing-account fields until that
        // option is chosen.
        assertTrue(((RadioButton) page.findViewById(R.id.rb_activity_bindaccount_radiobtn_new)).isChecked());
        assertEquals(View.GONE, page.findViewById(R.id.rl_exsistaccount_container).getVisibility());
        page.findViewById(R.id.rb_activity_bindaccount_radiobtn_exsist).performClick();
        ((EditText) page.findViewById(R.id.et_bind_exsist_username)).setText(phone);
        ((EditText) page.findViewById(R.id.et_bind_pass)).setText("secret1");
        page.findViewById(R.id.btn_bindaccount_over).performClick();
        idleUntil(() -> UserInfoManager.getInstance().getUserInfo() != null);
        assertEquals(PerfectInfoActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // The QQ account is now bound to the phone's user. After clearing the local user, a second
        // QQ tap must log in as that user with no bind screen.
        UserInfoManager.getInstance().clearUserInfo();
        activity.findViewById(R.id.iv_login_qq).performClick();
        idleUntil(() -> UserInfoManager.getInstance().getUserInfo() != null);

        assertEquals("u" + phone, UserInfoManager.getInstance().getUserInfo().uname);
        assertEquals(PerfectInfoActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Fills both fields on the login screen and taps its login button. Any check or request
     * happens in the activity.
     */
    private void login(String name, String password) {
        ((EditText) activity.findViewById(R.id.et_login_username)).setText(name);
        ((EditText) activity.findViewById(R.id.et_login_userpass)).setText(password);
        activity.findViewById(R.id.bt_login_login).performClick();
    }
}
