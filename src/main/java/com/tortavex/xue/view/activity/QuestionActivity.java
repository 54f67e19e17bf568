/*
 * Hosts two question lists in one container and switches between them with a radio group. initData
 * builds the presenter and adds the list of type "1" at once. The hall list of type "0" is created
 * the first time it is selected. After that, tabs switch by showing one fragment and hiding the
 * other rather than replacing them. Tapping the guide image hides it, and tapping the link image
 * asks the presenter to load a page. The presenter calls showLoading to reveal the guide and
 * record in settings that it has been shown.
 */
package com.tortavex.xue.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tortavex.xue.R;
import com.tortavex.xue.model.datasupport.QuestionDataSupport;
import com.tortavex.xue.presenter.XApplication;
import com.tortavex.xue.presenter.controller.QuestionPresenter;
import com.tortavex.xue.presenter.manager.SettingsManager;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.SimpleLoadCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.fragment.QuestionListFragment;

import java.util.HashMap;
import java.util.Map;

public class QuestionActivity extends BaseActivity2 implements View.OnClickListener,
                                              SimpleLoadCallBack {
    
    
    
    /**
     * Each is created at most once and then kept; null means that list has not been opened yet.
     * myFragment is set in initData, and hallFragment on the first hall selection.
     */
    private QuestionListFragment hallFragment, myFragment;
    
    private RelativeLayout   backButton = null;
    private ImageView   urlImage = null;
    
    private ImageView guideImage = null;
    

    /**
     * Created in initData. The tab listener and the click handler both call it, so they rely on
     * initData having run before any click arrives.
     */
    private QuestionPresenter presenter = null;
    
    private FrameLayout container;
    private RadioGroup typeGroup;
    
    @Override
    public int getLayoutId() {
        return R.layout.activity_myqa;
    }

    @Override
    public String getPageName() {
        return getString(R.string.myqa_string);
    }

    @Override
    public void initView() {
        container = (FrameLayout) findView(R.id.fl_myqa_container);
        typeGroup = (RadioGroup) findView(R.id.rg_myqa_group);
        backButton = (RelativeLayout) findView(R.id.iv_question_back);
        urlImage = (ImageView) findView(R.id.iv_question_url);
        guideImage = (ImageView) findView(R.id.iv_myqa_guide);
        // MyQAActivity's parts of the shared layout are not used here
        findView(R.id.titlebar).setVisibility(View.GONE);
        findView(R.id.tl_myqa_tab).setVisibility(View.GONE);
        findView(R.id.ll_myqa_add_container).setVisibility(View.GONE);
    }

    @Override
    public void initListener() {
        
        // Each selection shows or creates the chosen list and hides the other. Example: the screen
        // starts on the my list. Picking hall adds it with type "0" and hides my. Picking my again
        // finds it already made, so it is shown and hall is hidden. Every step is its own
        // committed transaction.
        typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch(checkedId){
                    case R.id.rb_myqa_hall:
                        
                        // Logs a tab event through the presenter, with a tab key, before the lists
                        // are switched.
                        Map<String, String> keys = new HashMap<String, String>();
                        keys.put("tab", "");
                        presenter.trackEvent("", keys);
                        // the hall tab lists questions of type "0"
                        if(hallFragment==null){
                            hallFragment = new QuestionListFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("type", "0");
                            hallFragment.setArguments(bundle);
                            // Added rather than replaced, so a hidden list keeps its fragment and
                            // state while the other tab is shown.
                            getSupportFragmentManager().beginTransaction().add(R.id.fl_myqa_container, hallFragment).commit();
                        }else{
                            getSupportFragmentManager().beginTransaction().show(hallFragment).commit();
                        }
                        
                        // Null until that list has been created, so there may be nothing to hide
                        // yet.
                        if(myFragment!=null){
                            getSupportFragmentManager().beginTransaction().hide(myFragment).commit();
                        }
                        break;
                    case R.id.rb_myqa_my:
                        Map<String, String> keys1 = new HashMap<String, String>();
                        keys1.put("tab", "");
                        presenter.trackEvent("", keys1);
                        // Usually already set by initData, so this branch normally just shows it;
                        // the create path mirrors the hall case.
                        if(myFragment==null){
                            myFragment = new QuestionListFragment();
                            Bundle bundle1 = new Bundle();
                            bundle1.putString("type", "1");
                            myFragment.setArguments(bundle1);
                            getSupportFragmentManager().beginTransaction().add(R.id.fl_myqa_container, myFragment).commit();
                        }else{
                            getSupportFragmentManager().beginTransaction().show(myFragment).commit();
                        }
                        if(hallFragment!=null){
                            getSupportFragmentManager().beginTransaction().hide(hallFragment).commit();
                        }
                        break;
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The back area in the page behaves like the system back key.
				onBackPressed();
			}
		});
        // Both images share this activity's onClick, which tells them apart by view id.
        urlImage.setOnClickListener(this);
        guideImage.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The presenter gets a navigator wrapping this activity and this activity as its view
        // callback, and then reads the launching intent.
        presenter = new QuestionPresenter();
        presenter.setView(new ActivityNavigator(this));
        presenter.attachView(this);
        presenter.readIntent(getIntent());
        // the user's own questions are shown first
        myFragment = new QuestionListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", "1");
        myFragment.setArguments(bundle);
        // Committed without waiting for the radio group, so the my list is present before any tab
        // is checked.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_myqa_container, myFragment).commit();
    }
    /**
     * Left empty, so nothing is saved: initData adds the fragments afresh on recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
    

    @Override
    protected void onDestroy() {
        // Pairs with attachView in initData and runs before the base class tears the activity
        // down.
        presenter.detachView(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.iv_myqa_guide:
                // The guide hides on tap; only showLoading makes it visible again.
                guideImage.setVisibility(View.GONE);
                break;
            case R.id.iv_question_url:
                presenter.loadPage();
                break;
        }
        
    }
        
    /**
     * Gives callers that hold this activity access to the presenter's data support. It needs
     * initData to have created the presenter.
     */
    public QuestionDataSupport getDataSupport(){
        return presenter.getDataSupport();
    }


    @Override
    public void showLoading() {
        // The presenter uses this to reveal the guide overlay; the settings flag records that the
        // guide has been shown.
        guideImage.setVisibility(View.VISIBLE);
        SettingsManager.getInstance(XApplication.getInstance()).setQuestionGuideShown(true);
    }

    @Override
    public void showState(BaseCallBack.State state) {
        
    }

}
