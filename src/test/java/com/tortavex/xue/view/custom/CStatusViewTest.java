/*
 * Checks how CStatusView shows each status and where taps on its image go. LOADING shows the view
 * with its progress part and hides the image, ERROR swaps the two, and INVISIBLE hides the whole
 * view. A tap on the image goes to the OnCompleteListener set through setOnclickCallBack. With no
 * callback set, the tap reaches the view's context when that context is a View.OnClickListener.
 */
package com.tortavex.xue.view.custom;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import com.tortavex.xue.R;
import com.tortavex.xue.view.listener.OnCompleteListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CStatusViewTest {

    @Test
    public void eachStatusShowsItsOwnPart() {
        CStatusView statusView = new CStatusView(RuntimeEnvironment.getApplication());
        // Both parts are looked up once and read again after each setStatus, so the status changes
        // must reuse the same child views.
        View progress = statusView.findViewById(R.id.status_progress);
        View image = statusView.findViewById(R.id.list_status_image);

        statusView.setStatus(CStatusView.STATUS.LOADING);
        assertEquals(View.VISIBLE, statusView.getVisibility());
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(View.GONE, image.getVisibility());

        statusView.setStatus(CStatusView.STATUS.ERROR);
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals(View.VISIBLE, image.getVisibility());

        statusView.setStatus(CStatusView.STATUS.INVISIBLE);
        assertEquals(View.GONE, statusView.getVisibility());
    }

    @Test
    public void tapOnTheImageAsksTheCallbackToRetry() {
        CStatusView statusView = new CStatusView(RuntimeEnvironment.getApplication());
        // A one-element array lets the anonymous listener count the calls it gets.
        final int[] retries = {0};
        statusView.setOnclickCallBack(new OnCompleteListener() {
            @Override
            public void onComplete() {
                retries[0]++;
            }
        });
        statusView.setStatus(CStatusView.STATUS.ERROR);

        statusView.findViewById(R.id.list_status_image).performClick();

        // Exactly one retry is expected for one tap.
        assertEquals(1, retries[0]);
    }

    @Test
    public void withoutCallbackTheTapReachesTheHostingScreen() {
        ClickScreen screen = new ClickScreen(RuntimeEnvironment.getApplication());
        // A ClickScreen is the context here, and no callback is set.
        CStatusView statusView = new CStatusView(screen);
        // The NOTHING status is set with two empty strings, and its image is still expected to
        // pass the tap on.
        statusView.setStatus(CStatusView.STATUS.NOTHING, "", "");

        statusView.findViewById(R.id.list_status_image).performClick();

        assertEquals(R.id.list_status_image, screen.clickedId);
    }

    /**
     * Wraps the application context and also handles clicks. It records the id of the last view
     * clicked, and holds NO_ID until the first click.
     */
    private static class ClickScreen extends ContextWrapper implements View.OnClickListener {
        int clickedId = View.NO_ID;

        ClickScreen(Context base) {
            super(base);
        }

        @Override
        public void onClick(View v) {
            clickedId = v.getId();
        }
    }
}
