/*
 * Covers the year-picking step. Picking the offered year saves it locally and on the server and
 * opens MainActivity. A link given to the splash, or a push that arrives while the app is closed,
 * must survive the splash and year steps and be opened by the main screen.
 * mainAfterSplashAndYear() builds that shared route for a fresh signed-in user. end() restores
 * SignedIn and the static XApplication.enabled flag after every test.
 */
package com.tortavex.xue.view.activity;

import static com.tortavex.xue.view.activity.AccountFixture.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.SignedIn;
import com.tortavex.xue.TestServers;
import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.presenter.XApplication;
import com.tortavex.xue.presenter.manager.SettingsManager;
import com.tortavex.xue.presenter.manager.UserInfoManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class SelectYearActivityTest {

    @After
    public void end() {
        SignedIn.endAll();
        XApplication.enabled = true;
    }

    @Test
    public void theYearPickedIsSavedOnTheServerAndTheMainScreenOpens() throws Exception {
        String phone = AccountFixture.newPhone();
        AccountFixture.register(TestServers.backend(RuntimeEnvironment.getApplication()), phone, "secret1");
        AccountFixture.signIn(phone, "secret1");
        SelectYearActivity activity = Robolectric.buildActivity(SelectYearActivity.class,
                new Intent().putExtras(new Bundle())).setup().get();
        // Computed from the clock instead of fixed, so the expectation follows the calendar: the
        // current year plus 2.
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) + 2);
        assertEquals(year + "考研", ((TextView) activity.findViewById(R.id.tv_select_next_year)).getText().toString());

        activity.findViewById(R.id.tv_select_next_year).performClick();
        // Waits for the activity to finish before reading the queued Intent and the saved year.
        idleUntil(activity::isFinishing);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(year, UserInfoManager.getInstance().getUserInfo().year);
        // Reads the profile back from the server to show the year was stored there, not only in
        // UserInfoManager.
        assertEquals(year, AccountFixture.call(false, new UrlConstant().USER_INFO_GET).res.year);
    }

    @Test
    public void aLinkGivenToTheSplashOpensItsScreenOnceTheYearIsPicked() throws Exception {
        // The cart link travels as ACTION_VIEW data on the splash Intent, and MainActivity must be
        // the one that opens the cart.
        MainActivity main = mainAfterSplashAndYear(new Intent(Intent.ACTION_VIEW, Uri.parse("bangxue://?act=cart")));
        assertEquals(ShoppingCartActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLinkPushWhileTheAppIsClosedOpensTheGoodsOnceTheYearIsPicked() throws Exception {
        // Set explicitly, even though end() also resets it, so the handler sees no running main
        // screen.
        XApplication.enabled = true; // no main screen runs
        Bundle push = new Bundle();
        push.putInt("type", 4);
        push.putString("id", "1");
        push.putString("content", "bangxue://?act=good_topic&id=14");
        PushHandleActivity handler = SignedIn.start(PushHandleActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PushHandleActivity.class).putExtra("push", push));
        // The Intent the handler queued is used as the splash Intent that carries the push through
        // the route.
        MainActivity main = mainAfterSplashAndYear(shadowOf(handler).getNextStartedActivity());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(14, next.getIntExtra("id", 0));
    }

    /** A signed-in user with no year yet, not on a new version's first run: splash (skipped), year picked, main screen. */
    private static MainActivity mainAfterSplashAndYear(Intent toSplash) throws Exception {
        String phone = AccountFixture.newPhone();
        AccountFixture.register(TestServers.backend(RuntimeEnvironment.getApplication()), phone, "secret1");
        AccountFixture.signIn(phone, "secret1");
        // Stores the running version code as the saved one before the splash starts.
        SettingsManager.getInstance(RuntimeEnvironment.getApplication()).setSavedVersionCode(XApplication.getInstance().getVersionCode());
        SplashActivity splash = SignedIn.start(SplashActivity.class, toSplash);
        TextView countdown = (TextView) splash.findViewById(R.id.tv_splash_jump);
        // Waits for the countdown text to show before tapping the skip area.
        SignedIn.await(() -> countdown.length() > 0);
        splash.findViewById(R.id.ll_splash_jump_container).performClick();

        SelectYearActivity selectYear = SignedIn.start(SelectYearActivity.class, shadowOf(splash).getNextStartedActivity());
        selectYear.findViewById(R.id.tv_select_next_year).performClick();
        idleUntil(selectYear::isFinishing);
        // Starts MainActivity from the year screen's queued Intent and returns it, so callers can
        // read the screen it opens next.
        return SignedIn.start(MainActivity.class, shadowOf(selectYear).getNextStartedActivity());
    }
}
