/*
 * Shows books, their chapters and each chapter's nodes as an expandable three-level tree, built
 * from what ChapterSectionController delivers through BookListCallBack. initData gives the
 * controller the intent and a navigator and then attaches this activity. showBookListItems turns
 * the beans into TreeNodes with ChapterTreeItemHolder views and puts one AndroidTreeView into the
 * container. rootNode and treeView are shared between showBookListItems and onThemeChanged, which
 * throws the tree away and reloads so that it is built again.
 */
package com.tortavex.xue.view.activity;

import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.BookItemBean;
import com.tortavex.xue.model.bean.ChapterItemBean;
import com.tortavex.xue.model.bean.NodeItemBean;
import com.tortavex.xue.presenter.controller.ChapterSectionController;
import com.tortavex.xue.presenter.manager.ThemeManager;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.BookListCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.custom.CStatusView;
import com.tortavex.xue.view.custom.CTitleBar;
import com.tortavex.xue.view.custom.ChapterTreeItemHolder;
import com.tortavex.xue.view.listener.OnCompleteListener;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

import java.util.ArrayList;

public class ChapterSectionListActivity extends BaseActivity2 implements
		BookListCallBack{

	private ChapterSectionController controller;
	private CStatusView statusView;
	private CTitleBar titleBar;
	private RelativeLayout containerLayout;
	/**
	 * showBookListItems only appends to this root, so it must be replaced before a rebuild or the
	 * books would appear twice.
	 */
	private TreeNode rootNode;
	private AndroidTreeView treeView;

	@Override
	public int getLayoutId() {
		return R.layout.activity_chaptersection_list;
	}


	@Override
	public void initViews() {
		rootNode = TreeNode.root();
		containerLayout = (RelativeLayout) findViewById(R.id.rl_chaptersection_list_container);
		titleBar = (CTitleBar) findView(R.id.titlebar);
		statusView = (CStatusView) findView(R.id.status_view);
	}

	@Override
	public String getTitleText() {
		return getString(R.string.chaptersection_string);
	}

	@Override
	public void setupTitleBar() {
		titleBar.setup(true, getString(R.string.chaptersection_string), CTitleBar.FUNCTION_TYPE.FUNCTION_GONE, "", new CTitleBar.TitleBarCallback() {
			@Override
			public void back() {
				onBackPressed();//返回
			}

			@Override
			public void onFunctionClick() {

			}
		});

		// A tap on the status view asks the controller to reload the list.
		statusView.setOnclickCallBack(new OnCompleteListener() {
			@Override
			public void onComplete() {
				controller.reload();
			}
		});
	}

	@Override
	public void initData() {
		controller = new ChapterSectionController();
		controller.readIntent(getIntent());
		controller.setView(new ActivityNavigator(this));
		controller.onAttach(this);
	}

	@Override
	public void onThemeChanged() {
		// The title bar and status view restyle themselves; the root and container backgrounds are
		// switched by hand between the night and day colours.
		titleBar.applyTheme();
		statusView.applyTheme();
		if(ThemeManager.getInstance().isNightMode()){
			setTheme(R.style.Theme_setting_night);
			findViewById(R.id.rl_chaptersection_list_root).setBackgroundResource(R.color.black_191a1e);
			containerLayout.setBackgroundResource(R.color.black_1d1f23);
		}else{
			setTheme(R.style.Theme_setting_day);
			findViewById(R.id.rl_chaptersection_list_root).setBackgroundResource(R.color.gray_eeeeee);
			containerLayout.setBackgroundResource(R.color.white_ffffff);
		}
		// The old tree is dropped and the container emptied before reload, because each
		// showBookListItems call appends to rootNode and adds another tree view.
		rootNode = null;
		rootNode = TreeNode.root();
		treeView = null;
		containerLayout.removeAllViews();
		controller.reload();
	}

	@Override
	public void showBookListMessage(String msg) {
		Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
	}

	@Override
	public void showBookListItems(ArrayList<BookItemBean> bookList) {
		// Books become level 0, chapters level 1 and nodes level 2. ItemData carries every
		// ancestor's id and 0 for the levels below it, so chapter 12 of book 5 carries 5, 12, 0.
		for(BookItemBean bookItemBean:bookList){
			String qnumsStr = String.format("",bookItemBean.qnums);
			TreeNode bookNode = new TreeNode(new ChapterTreeItemHolder.ItemData(bookItemBean.name,qnumsStr,0,bookItemBean.id,0,0)).setViewHolder(new ChapterTreeItemHolder(this).setController(controller));
			// A null sub list leaves the book without chapters; a chapter's null sub list below
			// likewise leaves it without nodes.
			if(bookItemBean.sub != null){
				for(ChapterItemBean cb : bookItemBean.sub){
					String c_qnumsStr = String.format("",cb.qnums);
					TreeNode chapterNode = new TreeNode(new ChapterTreeItemHolder.ItemData(cb.name,c_qnumsStr,1,bookItemBean.id,cb.id,0)).setViewHolder(new ChapterTreeItemHolder(this).setController(controller));
					if(cb.sub != null){
						for(NodeItemBean node:cb.sub){
							String n_qnumsStr = String.format("",node.qnums);
							TreeNode nodeNode = new TreeNode(new ChapterTreeItemHolder.ItemData(node.name,n_qnumsStr,2,bookItemBean.id,cb.id,node.id)).setViewHolder(new ChapterTreeItemHolder(this).setController(controller));
							chapterNode.addChildren(nodeNode);
						}
					}
					bookNode.addChildren(chapterNode);
				}

			}
			rootNode.addChildren(bookNode);
		}
		// Each call creates one tree view over rootNode and adds it to the container.
		treeView = new AndroidTreeView(this, rootNode);
		treeView.setDefaultAnimation(true);
		//点击事件
		treeView.setDefaultNodeClickListener(new TreeNode.TreeNodeClickListener() {
			@Override
			public void onClick(TreeNode node, Object value) {
				// Only nodes with no children are affected: clicking such a leaf marks it as
				// expanded.
				if(node.getChildren().size() == 0){
					node.setExpanded(true);
				}
			}
		});
		containerLayout.addView(treeView.getView());
	}

	@Override
	public void showState(BaseCallBack.State state) {
		switch (state){
			case NoData:
				// NoData shows custom text saying this category has no questions yet and
				// suggesting the user try other questions.
				statusView.setStatusWithText(CStatusView.STATUS.NOTHING,"该分类暂无题目","去做做其他题吧");
				break;
			case Lodding:
				statusView.setStatus(CStatusView.STATUS.LOADING);
				break;
			case Error:
				statusView.setStatus(CStatusView.STATUS.ERROR);
				break;
			case Success:
				statusView.setStatus(CStatusView.STATUS.INVISIBLE);
				break;
		}
	}
}
