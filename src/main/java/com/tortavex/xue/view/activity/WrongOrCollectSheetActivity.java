/*
 * Shows the questions of one list, of type 0 or another type read by WrongOrCollectSheetController
 * from the intent, as a collapsible book, chapter and section tree. The controller is built in
 * initPresenter and bound to this activity as its BookCallBack; it reports loading states through
 * showState and data through showBookList, which builds TreeNodes under treeRoot and adds an
 * AndroidTreeView to the container. showBookProgress decrements counts along a book, chapter and
 * section path and removes rows that reach zero, while clearBooks re-themes the screen, replaces
 * the root and empties the container before calling controller.showBooks.
 */
package com.tortavex.xue.view.activity;

import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.BookItemBean;
import com.tortavex.xue.model.bean.ChapterItemBean;
import com.tortavex.xue.model.bean.NodeItemBean;
import com.tortavex.xue.presenter.controller.WrongOrCollectSheetController;
import com.tortavex.xue.presenter.manager.ThemeManager;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.BookCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.custom.CStatusView;
import com.tortavex.xue.view.custom.CTitleBar;
import com.tortavex.xue.view.custom.TreeItemHolder;
import com.tortavex.xue.view.listener.OnCompleteListener;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

import java.util.ArrayList;
import java.util.List;

public class WrongOrCollectSheetActivity extends BaseActivity2 implements BookCallBack {
    private RelativeLayout layoutContainer;
    private AndroidTreeView treeView;
    private TreeNode treeRoot;
    private WrongOrCollectSheetController controller;
    private CTitleBar titleBar;
    private CStatusView statusView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_wrongorcollectsheet;
    }

    @Override
    public void initViews() {
        // treeRoot must exist before any callback, since showBookList appends to it and
        // showBookProgress walks it.
        treeRoot= TreeNode.root();
        layoutContainer = findView(R.id.rl_list_container);
        titleBar=findView(R.id.titlebar);
        statusView=findView(R.id.status_view);
    }

    @Override
    public String getPageName() {
        // Called from onCreate after initPresenter, so controller is set; types 0 and 1 both give
        // an empty name and any other type null, so the base class makes no page report in any
        // case.
        if(controller.getType()==0){
            return "";
        }else if(controller.getType()==1){
            return "";
        }
        return null;
    }

    @Override
    public void setListeners() {
        // back() is routed to onBackPressed; onFunctionClick does nothing.
        titleBar.init(true, "", CTitleBar.FUNCTION_TYPE.FUNCTION_GONE, "", new CTitleBar.TitleBarListener() {
            @Override
            public void onFunctionClick() {
            }

            @Override
            public void back() {
                WrongOrCollectSheetActivity.this.onBackPressed();
            }
        });

        // Tapping the status view asks the controller to reload; controller is read at tap time,
        // after initPresenter has set it.
        statusView.setOnclickCallBack(new OnCompleteListener() {
            @Override
            public void onComplete() {
                WrongOrCollectSheetActivity.this.controller.reload();
            }
        });
    }

    @Override
    public void initPresenter() {
        controller = new WrongOrCollectSheetController();
        // Arguments are read before binding, so getType already holds the list type when
        // getPageName and showState use it.
        controller.readArguments(getIntent());
        controller.setView(new ActivityNavigator(this));
        controller.bindView(this);
    }

    @Override
    public void showState(BaseCallBack.State state) {
        switch (state) {
            case Success:
                statusView.setStatus(CStatusView.STATUS.INVISIBLE);
                break;
            case Error:
                statusView.setStatus(CStatusView.STATUS.ERROR);
                break;
            case Lodding:
                statusView.setStatus(CStatusView.STATUS.LOADING);
                break;
            case NoData:
                // Type 0 gets the empty wrong-question book text, every other type the empty
                // favourites text.
                if(controller.getType()==0){
                    statusView.setStatus(CStatusView.STATUS.NOTHING,"错题本是空的","多练习才能发现问题哦");
                }else{
                    statusView.setStatus(CStatusView.STATUS.NOTHING,"收藏夹是空的","遇到好题要记得收藏哦");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        controller.unbindView(this);
    }

    @Override
    public void showBookList(ArrayList<BookItemBean> books) {
        // Each call appends to treeRoot and adds a new tree view, so a reload must go through
        // clearBooks first or books would appear twice.
        for (BookItemBean book : books) {
            String.valueOf(book.qnums);
            // The second ItemData argument is 0, 1 or 2 for book, chapter and section rows, and
            // every holder sends item clicks to the controller.
            TreeItemHolder.ItemData data = new TreeItemHolder.ItemData(book.name, 0, book.id, book.qnums, false);
            TreeNode node = new TreeNode(data).setViewHolder(new TreeItemHolder(this).setItemClickListener(controller));
            if (book.sub != null) {
                for (ChapterItemBean chapter : book.sub) {
                    String.valueOf(chapter.doneqnums);
                    // True when the book has more than one chapter; with exactly one chapter, size
                    // - 1 = 0 gives false.
                    boolean hasParent = (book.sub.size() - 1) != 0;
                    TreeItemHolder.ItemData data2 = new TreeItemHolder.ItemData(chapter.name, 1, chapter.id, chapter.qnums, hasParent);
                    TreeNode node2 = new TreeNode(data2).setViewHolder(new TreeItemHolder(this).setItemClickListener(controller));
                    if (chapter.sub != null) {
                        for (NodeItemBean nodeItem : chapter.sub) {
                            // Sections get the flag if the book has several chapters or the
                            // chapter has several sections; with 1 chapter and 3 sections, 0 != 0
                            // is false but 2 != 0 is true.
                            boolean hasParent2 = ((book.sub.size() - 1) != 0)
                                    || ((chapter.sub.size() - 1) != 0);
                            TreeItemHolder.ItemData data3 = new TreeItemHolder.ItemData(nodeItem.name, 2, nodeItem.id, nodeItem.qnums, hasParent2);
                            TreeNode node3 = new TreeNode(data3)
                                    .setViewHolder(new TreeItemHolder(this).setItemClickListener(controller));
                            node2.addChildren(node3);
                        }
                    }
                    node.addChildren(node2);
                }
            }
            treeRoot.addChildren(node);
        }
        final TreeNode root = treeRoot;
        treeView = new AndroidTreeView(this, root);
        treeView.setDefaultAnimation(true);
        treeView.setDefaultNodeClickListener(new TreeNode.TreeNodeClickListener() {
            @Override
            public void onClick(TreeNode node, Object value) {
                // A tapped row with no children is marked expanded; rows with children are not
                // touched here.
                if (node.getChildren().size() == 0) {
                    node.setExpanded(true);
                }
            }
        });
        layoutContainer.addView(treeView.getView());
    }

    @Override
    public void showBookMessage(String msg) {
        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showBookError(String msg) {
        titleBar.setTitle(msg);
    }

    @Override
    public void showBookProgress(int bookId, int chapterId, int zhangjieId) {
        // Rows whose count reaches zero are gathered here and removed only after the walk, so the
        // children lists being iterated are not changed mid-loop.
        List<TreeNode> nodes = new ArrayList<TreeNode>();
        if (treeRoot != null) {
            List<TreeNode> books = treeRoot.getChildren();
            for (TreeNode book : books) {
                // Rows are matched by the ItemData position field; only the matching book is
                // decremented.
                if (((TreeItemHolder.ItemData) book.getValue()).position == bookId) {
                    (((TreeItemHolder.ItemData) book.getValue())).count--;
                    // At zero or below the whole book is queued and its chapters are not visited.
                    if (((TreeItemHolder.ItemData) book.getValue()).count <=0) {
                        nodes.add(book);
                        continue;
                    }
                    ((TreeItemHolder) book.getViewHolder()).setCount(((TreeItemHolder.ItemData) book.getValue()).count);
                    // An id of 0 stops the change at this level; bookId 5 with chapterId 0 only
                    // decrements book 5.
                    if (chapterId != 0) {
                        List<TreeNode> chapters = book.getChildren();
                        for (TreeNode chapter : chapters) {
                            if (((TreeItemHolder.ItemData) chapter.getValue()).position == chapterId) {
                                ((TreeItemHolder.ItemData) chapter.getValue()).count--;
                                if (((TreeItemHolder.ItemData) chapter.getValue()).count <=0) {
                                    nodes.add(chapter);
                                    // When the emptied chapter is the last of several, the one
                                    // before it becomes last and refreshLines is called on it;
                                    // with 3 chapters, removing index 2 refreshes index 1.
                                    if (book.getChildren().size() > 1 && chapter.equals(book.getChildren().get(book.getChildren().size() - 1))) {
                                        TreeNode child = book.getChildren().get(book.getChildren().size() - 2);
                                        ((TreeItemHolder) child.getViewHolder()).refreshLines();
                                    }
                                    continue;
                                }

                                ((TreeItemHolder) chapter.getViewHolder()).setCount(((TreeItemHolder.ItemData) chapter.getValue()).count);
                                if (zhangjieId != 0) {
                                    List<TreeNode> zhangjies = chapter.getChildren();
                                    for (TreeNode zhangjie : zhangjies) {
                                        if (((TreeItemHolder.ItemData) zhangjie.getValue()).position == zhangjieId) {
                                            ((TreeItemHolder.ItemData) zhangjie.getValue()).count--;
                                            if (((TreeItemHolder.ItemData) zhangjie.getValue()).count <=0) {
                                                nodes.add(zhangjie);

                                                // A section's previous sibling is refreshed only
                                                // when its chapter is also the book's last chapter
                                                // and the section is the last of several in that
                                                // chapter.
                                                if (chapter.getChildren().size() > 1 && chapter.equals(book.getChildren().get(book.getChildren().size() - 1)) && zhangjie.equals(chapter.getChildren().get(chapter.getChildren().size() - 1))) {
                                                    TreeNode child = chapter.getChildren().get(chapter.getChildren().size() - 2);
                                                    ((TreeItemHolder) child.getViewHolder()).refreshLines();
                                                }
                                                continue;
                                            }
                                            ((TreeItemHolder) zhangjie.getViewHolder()).setCount(((TreeItemHolder.ItemData) zhangjie.getValue()).count);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        for (TreeNode node : nodes) {
            treeView.removeNode(node);
        }
        // Removing the last book leaves the root empty and switches to the empty-list state.
        if (treeRoot.getChildren().size() == 0) {
            showState(BaseCallBack.State.NoData);
        }
    }

    @Override
    public void clearBooks() {
        // Views already inflated keep their old theme, so the title bar, status view and container
        // background are updated explicitly.
        titleBar.refreshTheme();
        statusView.refreshTheme();
        if (ThemeManager.getInstance().isNightMode()) {
            setTheme(R.style.Theme_setting_night);
            layoutContainer.setBackgroundResource(R.color.black_1d1f23);
        } else {
            setTheme(R.style.Theme_setting_day);
            layoutContainer.setBackgroundResource(R.color.white_ffffff);
        }
        // A fresh root and an emptied container let the next showBookList start from nothing
        // instead of appending to the old tree.
        treeRoot = null;
        treeRoot = TreeNode.root();
        treeView = null;
        layoutContainer.removeAllViews();
        controller.showBooks();
    }
}
