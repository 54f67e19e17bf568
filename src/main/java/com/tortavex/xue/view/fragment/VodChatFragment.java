/*
 * Lists playback chat messages in a RecyclerView fed by LivePlayBackPresenter through
 * ChatCallBack. The first showChatMessages call creates the VodChatAdapter, and later calls reuse
 * it. The adapter's load-more listener asks the presenter to sendCurrentIndex. setHasMore is true
 * after messages are shown or cleared and false after refreshChat.
 */
package com.tortavex.xue.view.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.tortavex.xue.R;
import com.tortavex.xue.presenter.controller.LivePlayBackPresenter;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.ChatCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.adapter.VodChatAdapter;
import com.tortavex.xue.view.listener.OnSimpleRefreshListener;
import com.gensee.entity.ChatMsg;

import java.util.ArrayList;

public class VodChatFragment extends BaseFragment implements ChatCallBack {

    private LivePlayBackPresenter presenter;

    private RecyclerView chatRecyclerView;

    private VodChatAdapter chatAdapter;
    private RelativeLayout emptyView;

    @Override
    public View inflateView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_vodchat, null);
    }

    @Override
    public void initViews() {
        chatRecyclerView = (RecyclerView) findView(R.id.rv_vodchatlist);
        emptyView = (RelativeLayout) findView(R.id.rl_vodchat_empty);
        chatRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    public void setListeners() {

    }

    @Override
    public void initPresenter() {
        presenter = new LivePlayBackPresenter();
        presenter.setView(new ActivityNavigator(getContext()));
        // setView comes before attachView, so the navigator exists by the time the presenter can
        // call back.
        presenter.attachView(this);
    }

    @Override
    public void showState(BaseCallBack.State state) {
    }

    @Override public void showChatMessages(ArrayList<ChatMsg> chatMsgs) {
        // Only the first call builds the adapter from its list; later calls keep that adapter and
        // the list it was given.
        if (chatAdapter == null) {
            chatAdapter = new VodChatAdapter(chatMsgs, chatRecyclerView);
            chatAdapter.setOnLoadMoreListener(new OnSimpleRefreshListener() {
                @Override public void onRefresh() {
                    presenter.sendCurrentIndex();
                }
            });
        }
        chatAdapter.setHasMore(true);
        chatRecyclerView.setAdapter(chatAdapter);
    }

    @Override
    public void clearChatMessages() {
        // Before any messages have been shown there is no adapter, so clearing does nothing.
        if (chatAdapter != null) {
            chatAdapter.notifyDataSetChanged();
            chatAdapter.resetLoading();
            chatAdapter.setHasMore(true);

            // The empty view is shown here while the chat is empty and hidden again once messages
            // arrive.
            emptyView.setVisibility(chatAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);

        }
    }

    @Override
    public void refreshChat() {
        // This needs showChatMessages to have created the adapter first; hasMore stays off until
        // the next show or clear.
        chatAdapter.setHasMore(false);
    }

    @Override
    public String getPageName() {
        return null;
    }
}
