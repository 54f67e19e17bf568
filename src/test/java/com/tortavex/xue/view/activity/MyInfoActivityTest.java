/*
 * Robolectric tests of MyInfoActivity against a real test backend, each with its own freshly
 * registered phone number. setUp registers and signs in, fills the profile through USER_INFO_ADD,
 * and then stores the USER_INFO_GET reply in UserInfoManager. The activity therefore finds a
 * stored user when it is created. Each test taps a row and drives the dialog, popup window or
 * follow-up screens it opens. It then waits with idleUntil for the screen to change, and compares
 * the local UserInfoManager copy with a fresh server read. openChosenSchools and
 * firstSchoolsDeleteMark reach the school popup's list and lay it out by hand so its rows exist.
 */
package com.tortavex.xue.view.activity;

import static com.tortavex.xue.view.activity.AccountFixture.idleUntil;
import static com.tortavex.xue.view.activity.PhoneConfirmActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.TestServers;
import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.presenter.controller.PhoneConfirmPresenter;
import com.tortavex.xue.presenter.manager.TOkHttpClientManager.RequestParam;
import com.tortavex.xue.presenter.manager.UserInfoManager;
import com.tortavex.xue.view.custom.wheel.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class MyInfoActivityTest {

    /**
     * JUnit makes a new instance for every test method, so each test registers under a different
     * phone.
     */
    private final String phone = AccountFixture.newPhone();
    private Backend backend;

    /** A signed-in user who has filled in the profile form; the app keeps what the server then tells. */
    @Before
    public void setUp() throws Exception {
        backend = TestServers.backend(RuntimeEnvironment.getApplication());
        AccountFixture.register(backend, phone, "secret1");
        AccountFixture.signIn(phone, "secret1");
        // These ids fix what the tests expect. Year 2027 shows as "2027" and province 1 with city
        // 101 as "北京 北京市". schids "1001,1003" shows as "北京大学,南京大学", with 1001 first, which the
        // delete tests rely on.
        AccountFixture.call(true, new UrlConstant().USER_INFO_ADD, new RequestParam("year", "2027"),
                new RequestParam("proid", "1"), new RequestParam("cityid", "101"), new RequestParam("schids", "1001,1003"),
                new RequestParam("preschid", "1101"), new RequestParam("speid", "1002"), new RequestParam("isdone", "1"));
        // The stored user is what the server returned, not the parameters sent, so the screen
        // shows what the server keeps.
        UserInfoManager.getInstance().setUserInfo(AccountFixture.call(false, new UrlConstant().USER_INFO_GET).res);
    }

    @Test
    public void theProfileShowsTheStoredUser() {
        MyInfoActivity activity = Robolectric.setupActivity(MyInfoActivity.class);

        assertEquals(phone, text(activity, R.id.tv_activity_myinfo_phone));
        assertEquals("2027", text(activity, R.id.tv_activity_myinfo_year));
        assertEquals("北京 北京市", text(activity, R.id.tv_activity_myinfo_location));
        assertEquals("经济学", text(activity, R.id.tv_activity_myinfo_major));
        assertEquals("北京工业大学", text(activity, R.id.tv_activity_myinfo_undergraduate_school));
        assertEquals("北京大学,南京大学", text(activity, R.id.tv_activity_myinfo_masterschool));
    }

    @Test
    public void thePasswordRowChangesThePasswordAfterACodeToTheUsersPhone() throws Exception {
        MyInfoActivity activity = Robolectric.setupActivity(MyInfoActivity.class);
        activity.findViewById(R.id.ll_activity_myinfo_modifypasslayout).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The password row starts PhoneConfirmActivity in TYPE_VERIFY_CURRENT mode, and its tips
        // must name the signed-in user's phone.
        assertEquals(PhoneConfirmPresenter.TYPE_VERIFY_CURRENT, next.getIntExtra(PhoneConfirmPresenter.INTENT_TYPE_KEY, -1));
        PhoneConfirmActivity confirm = Robolectric.buildActivity(PhoneConfirmActivity.class, next).setup().get();
        assertTrue(text(confirm, R.id.tv_phoneconfirm_tips).contains(phone));

        confirm.findViewById(R.id.tv_phoneconfirm_code_label).performClick();
        // The code is typed only after the send-succeeded toast. backend.smsCode then returns the
        // code the test server issued for that phone.
        idleUntil(() -> confirm.getString(R.string.sendcodeok_string).equals(ShadowToast.getTextOfLatestToast()));
        type(confirm, R.id.et_phoneconfirm_code_input, backend.smsCode(phone));
        confirm.findViewById(R.id.btn_phoneconfirm_next).performClick();
        // Each step has to finish its screen before the next one is built from the intent it
        // started.
        idleUntil(confirm::isFinishing);
        PassWordConfirmActivity password = Robolectric.buildActivity(PassWordConfirmActivity.class,
                shadowOf(confirm).getNextStartedActivity()).setup().get();
        type(password, R.id.et_passwordconfirm_pass, "newpass2");
        type(password, R.id.et_passwordconfirm_passrepeat, "newpass2");
        password.findViewById(R.id.btn_passwordconfirm_next).performClick();
        idleUntil(password::isFinishing);

        // After the new password is saved, the profile screen also finishes. Signing in with
        // "newpass2" must then return state 1.
        assertTrue(activity.isFinishing());
        assertEquals(1, AccountFixture.call(true, new UrlConstant().USER_LOGIN, new RequestParam("email", phone),
                new RequestParam("passwd", "newpass2")).state);
    }

    @Test
    public void aYearPickedInTheDialogIsSavedOnTheServerAndShown() throws Exception {
        MyInfoActivity activity = Robolectric.setupActivity(MyInfoActivity.class);
        activity.findViewById(R.id.ll_activity_myinfo_yearlayout).performClick();
        ListView years = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_selectyear);
        // populateItems makes the ListView create its items without a layout pass, so position 3
        // can be read and clicked whatever year it holds.
        shadowOf(years).populateItems();
        String picked = (String) years.getItemAtPosition(3);
        shadowOf(years).performItemClick(3);
        idleUntil(() -> picked.equals(text(activity, R.id.tv_activity_myinfo_year)));

        // The picked year must reach both the local copy and the server, not just the label.
        assertEquals(picked, UserInfoManager.getInstance().getUserInfo().year);
        assertEquals(picked, AccountFixture.call(false, new UrlConstant().USER_INFO_GET).res.year);
    }

    @Test
    public void aCityPickedOnTheWheelsIsSavedOnTheServerAndShown() throws Exception {
        MyInfoActivity activity = Robolectric.setupActivity(MyInfoActivity.class);
        activity.findViewById(R.id.ll_activity_myinfo_locationlayout).performClick();
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((WheelView) popup.findViewById(R.id.popupwindow_selectcity_province)).setCurrentItem(1);
        popup.findViewById(R.id.popupwindow_selectcity_commit).performClick();
        idleUntil(() -> text(activity, R.id.tv_activity_myinfo_location).startsWith("江苏 "));

        // The full location label must equal the subcity string the server now holds.
        assertEquals(text(activity, R.id.tv_activity_myinfo_location),
                AccountFixture.call(false, new UrlConstant().USER_INFO_GET).res.subcity);
        assertEquals(2, UserInfoManager.getInstance().getUserInfo().proid);
    }

    /** Avatar row → album → a picture is picked → the crop page writes its output → uploaded and served. */
    @Test
    public void aPictureFromTheAlbumIsCroppedAndUploadedAsTheUsersAvatar() throws Exception {
        // The same bytes are written as the picked file and again as the crop output, so the
        // served avatar can be checked by length.
        byte[] picture = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        File picked = new File(Environment.getExternalStorageDirectory(), "DCIM/me.png");
        picked.getParentFile().mkdirs();
        Files.write(picked.toPath(), picture);
        // Storage permissions are granted before the activity is created, before the album row is
        // tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MyInfoActivity activity = Robolectric.setupActivity(MyInfoActivity.class);

        activity.findViewById(R.id.ll_activity_myinfo_avatarlayout).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_select_photo_album).performClick();
        Intent album = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Returning the picked file's Uri as the album result makes the activity launch a crop
        // intent, which is read next.
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // Nothing handles the recorded crop intent, so the test writes to the crop's output path
        // itself before answering RESULT_OK.
        Files.write(new File(((Uri) crop.getParcelableExtra("output")).getPath()).toPath(), picture);
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent());
        idleUntil(() -> ShadowToast.getLatestToast() != null);

        assertEquals(activity.getString(R.string.upload_succed_string), ShadowToast.getTextOfLatestToast());
        HttpURLConnection avatar = (HttpURLConnection) new URL(UserInfoManager.getInstance().getUserInfo().onpic).openConnection();
        try (InputStream in = avatar.getInputStream()) {
            // The buffer is one byte longer than what was sent. A single read returning exactly
            // picture.length shows the served avatar is that size.
            byte[] served = new byte[picture.length + 1];
            assertEquals(picture.length, in.read(served));
        }
    }

    @Test
    public void aSchoolRemovedFromTheChosenOnesIsGoneOnTheServerToo() throws Exception {
        MyInfoActivity activity = Robolectric.setupActivity(MyInfoActivity.class);
        View popup = openChosenSchools(activity);
        firstSchoolsDeleteMark(popup).performClick();
        popup.findViewById(R.id.tv_popupwindow_selectschool_commit).performClick();
        // Removing the first school, 1001, leaves only 1003, shown as "南京大学", locally and on the
        // server.
        idleUntil(() -> "南京大学".equals(text(activity, R.id.tv_activity_myinfo_masterschool)));

        assertEquals("1003", AccountFixture.call(false, new UrlConstant().USER_INFO_GET).res.schids);
        assertEquals("1003", UserInfoManager.getInstance().getUserInfo().schids);
    }

    /** Of three schools, the first one's delete mark tapped twice before the list settles: only that school goes. */
    @Test
    public void aSecondTapOnADeleteMarkBeforeTheListSettlesRemovesNoOtherSchool() throws Exception {
        // This test replaces the school list with three ids and reloads the stored user before the
        // activity is created.
        AccountFixture.call(true, new UrlConstant().USER_INFO_ADD, new RequestParam("schids", "1001,1002,1003"));
        UserInfoManager.getInstance().setUserInfo(AccountFixture.call(false, new UrlConstant().USER_INFO_GET).res);
        MyInfoActivity activity = Robolectric.setupActivity(MyInfoActivity.class);
        View popup = openChosenSchools(activity);
        View delete = firstSchoolsDeleteMark(popup);
        delete.performClick();
        // Both taps hit the view bound to position 0 before any new layout. The expected
        // "1002,1003" means the second tap removed nothing further.
        delete.performClick();
        popup.findViewById(R.id.tv_popupwindow_selectschool_commit).performClick();
        idleUntil(() -> "清华大学,南京大学".equals(text(activity, R.id.tv_activity_myinfo_masterschool)));

        assertEquals("1002,1003", AccountFixture.call(false, new UrlConstant().USER_INFO_GET).res.schids);
    }

    private static View openChosenSchools(MyInfoActivity activity) {
        activity.findViewById(R.id.ll_activity_myinfo_masterschoollayout).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static View firstSchoolsDeleteMark(View popup) {
        RecyclerView schools = (RecyclerView) popup.findViewById(R.id.rv_popupwindow_selectshcool_list);
        // The popup list has no layout pass of its own here. Measuring it at 1080 by 400 and
        // laying it out makes the RecyclerView bind rows, without which
        // findViewHolderForAdapterPosition(0) returns null.
        schools.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        schools.layout(0, 0, 1080, 400);
        return schools.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_item_selectschool_delete);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
