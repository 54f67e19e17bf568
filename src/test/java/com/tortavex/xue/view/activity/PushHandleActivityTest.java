/*
 * Checks how a link push ends on the goods page. In the first test the handler is started directly
 * with a push bundle while XApplication.enabled is false; it must forward to ProductDetailActivity
 * with id 14 and finish. In the second, a payload is fed to GeTuiReceiver while MainActivity runs;
 * the handler it starts shows a dialog, and its positive button opens the goods. end() restores
 * SignedIn and the static flag after each test.
 */
package com.tortavex.xue.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.tortavex.xue.SignedIn;
import com.tortavex.xue.presenter.XApplication;
import com.tortavex.xue.presenter.receiver.GeTuiReceiver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class PushHandleActivityTest {

    @After
    public void end() {
        SignedIn.endAll();
        XApplication.enabled = true;
    }

    @Test
    public void aLinkPushWhileTheAppRunsOpensTheLinkedGoodsAndCloses() throws Exception {
        SignedIn.user(RuntimeEnvironment.getApplication());
        XApplication.enabled = false; // as while MainActivity runs
        Bundle push = new Bundle();
        push.putInt("type", 4);
        push.putString("id", "1");
        // The id 14 inside this link is the value the assertions expect as the goods id extra.
        push.putString("content", "bangxue://?act=good_topic&id=14");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), PushHandleActivity.class).putExtra("push", push);
        PushHandleActivity activity = SignedIn.start(PushHandleActivity.class, start);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(14, next.getIntExtra("id", 0));
        // The handler must close itself once it has forwarded the link.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aLinkPushArrivingWhileTheMainScreenRunsIsConfirmedAndOpensTheGoods() throws Exception {
        SignedIn.user(RuntimeEnvironment.getApplication());
        MainActivity main = SignedIn.start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        String payload = "{\"alert\":\"new course\",\"id\":\"bangxue://?act=good_topic&id=14\",\"type\":4,\"taskid\":7}";
        // The receiver is called directly with the payload as UTF-8 bytes, and its id field holds
        // the same link as in the first test.
        new GeTuiReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent().putExtra("action", 10001)
                .putExtra("payload", payload.getBytes(StandardCharsets.UTF_8)).putExtra("taskid", "7").putExtra("messageid", "m7"));

        // The handler's Intent is taken from the started-activity queue read through
        // MainActivity's shadow.
        PushHandleActivity activity = SignedIn.start(PushHandleActivity.class, shadowOf(main).getNextStartedActivity());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so the work posted by the dialog click runs before the next Intent
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(14, next.getIntExtra("id", 0));
    }
}
