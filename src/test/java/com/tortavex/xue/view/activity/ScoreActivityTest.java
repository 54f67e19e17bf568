/*
 * Exercises daily sign-in from the Mine tab of MainActivity for a signed-in user. The first test
 * signs in through the UI and expects the coin label to read 5. It then expects the points list to
 * start with a sign-in row worth +5. The second test signs in first through the API, then taps
 * again. It expects the server's refusal toast, the signed label and unchanged coins.
 */
package com.tortavex.xue.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.view.fragment.MineFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScoreActivityTest {

    /** Mine tab: sign in for the day, the coins go up; the coins open the points list, which shows the sign-in. */
    @Test
    public void dailySignInShowsInThePoints() throws Exception {
        SignedIn.user(RuntimeEnvironment.getApplication());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_indicator_mine).performClick();
        // Called with a condition that is true at once, only to let pending work after the tab
        // click run before the fragment is looked up by tag.
        SignedIn.waitFor(() -> true);
        Fragment mine = main.getSupportFragmentManager().findFragmentByTag(MineFragment.TAG);
        final TextView sign = (TextView) mine.getView().findViewById(R.id.tv_mine_user_sign);
        sign.performClick();
        SignedIn.waitFor(() -> "已签到".equals(sign.getText().toString()));
        TextView coins = (TextView) mine.getView().findViewById(R.id.tv_mine_user_coin);
        // Coins read 5 right after the sign-in, and the points row below shows the same +5.
        assertEquals("学币 5", coins.getText().toString());

        coins.performClick();
        // Tapping the coin label is what opens the points list, checked through the queued Intent.
        Intent scores = shadowOf(main).getNextStartedActivity();
        assertEquals(ScoreActivity.class.getName(), scores.getComponent().getClassName());
        ScoreActivity page = Robolectric.buildActivity(ScoreActivity.class, scores).setup().get();
        final RecyclerView rows = (RecyclerView) page.findViewById(R.id.rv_score_list);
        SignedIn.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        // The RecyclerView is not laid out under Robolectric. It is measured and laid out on a
        // 1080 by 1920 area so that findViewHolderForAdapterPosition(0) has a holder to return.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(0);
        assertEquals("每日签到", ((TextView) row.itemView.findViewById(R.id.item_score_action)).getText().toString());
        assertEquals("+5", ((TextView) row.itemView.findViewById(R.id.item_score_coin)).getText().toString());
    }

    /** A second sign-in the same day: the server refuses with -1, the tab says signed and the points stay. */
    @Test
    public void secondSignInTheSameDayAddsNothing() throws Exception {
        SignedIn.user(RuntimeEnvironment.getApplication());
        // Signs in for the day directly on the server, so the tap below is the day's second
        // attempt; state 1 is the accepted answer.
        assertEquals(1, SignedIn.post(new UrlConstant().USER_SCORE_SIGN).state);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_indicator_mine).performClick();
        SignedIn.waitFor(() -> true);
        Fragment mine = main.getSupportFragmentManager().findFragmentByTag(MineFragment.TAG);
        final TextView sign = (TextView) mine.getView().findViewById(R.id.tv_mine_user_sign);
        // The label still reads as not signed, so the change to signed below can only come from
        // the tap and its refusal.
        assertEquals("签到", sign.getText().toString());
        TextView coins = (TextView) mine.getView().findViewById(R.id.tv_mine_user_coin);
        // Captured before the tap to show the refusal adds no coins.
        String before = coins.getText().toString();
        ShadowToast.reset();
        sign.performClick();
        SignedIn.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("今天已经签到过了", ShadowToast.getTextOfLatestToast());
        assertEquals("已签到", sign.getText().toString());
        assertEquals(before, coins.getText().toString());
    }
}
