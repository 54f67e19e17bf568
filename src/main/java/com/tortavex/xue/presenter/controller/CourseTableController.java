/*
 * Presents a course's timetable: the group id and course id come from the launching intent,
 * loadData asks the data support to fetch the table, and setResponseData receives it and chooses
 * an error, no-data or success state. Before showing a good table, it opens the group named by the
 * stored study record, flags recent unseen entries as new, and keeps the table so that taps and
 * bus messages can work on it. A tap is routed by entry type and purchase state to a video screen,
 * a URL scheme, an exam screen or a toast, and some paths write a seen flag and a study record to
 * the local database. attachView must run before loadData, because it creates the data support,
 * and setView must run before any tap that opens a screen.
 */
package com.tortavex.xue.presenter.controller;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.Toast;

import com.tortavex.xue.model.bean.CourseListBean;
import com.tortavex.xue.model.bean.CourseTableBean;
import com.tortavex.xue.model.bean.NewFlagBean;
import com.tortavex.xue.model.bean.StudyRecordBean;
import com.tortavex.xue.model.datacallback.CourseTableDataCallBack;
import com.tortavex.xue.model.datasupport.CourseTableDataSupport;
import com.tortavex.xue.model.db.DBManager;
import com.tortavex.xue.presenter.XApplication;
import com.tortavex.xue.presenter.contract.CourseTableContract;
import com.tortavex.xue.presenter.manager.EventBusManager;
import com.tortavex.xue.presenter.util.UrlSchemeRouter;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.CourseTableCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.Map;

public class CourseTableController extends BaseController implements CourseTableDataCallBack,CourseTableContract {
    private static final String TAG = "t";
    /**
     * Holds the last table that setResponseData accepted; onSubItemClick and the 1011 message read
     * it without a null check, so they assume a successful load has already happened.
     */
    private CourseTableBean courseTable=null;
    /**
     * Filled from the intent extra "gid" by parseIntent and null until then.
     */
    private String gid=null;
    private String courseId=null;
    private CourseTableDataSupport dataSupport=null;
    private CourseTableCallBack viewCallBack=null;
    @Override
    public void netError(int... modules) {

    }

    @Override
    public void attachView(BaseCallBack callBack) {
        this.viewCallBack= (CourseTableCallBack) callBack;
        // Built with this controller as its callback, so the fetch started by loadData comes back
        // through setResponseData.
        dataSupport=new CourseTableDataSupport(this);
        // Registers for bus messages; detachView unregisters. onMessage reads courseTable, so it
        // depends on data having arrived before a 1011 message.
        EventBusManager.getInstance().register(this);

    }

    @Override
    public void detachView(BaseCallBack callBack) {
        EventBusManager.getInstance().unregister(this);
    }

    @Override
    public void setView(ActivityNavigator view) {
        this.view=view;
    }

    @Override
    public void parseIntent(Intent intent) {
        gid=intent.getStringExtra("gid");
        courseId=intent.getStringExtra("id");
    }

    @Override
    public void loadData() {
        dataSupport.getData(gid,courseId);

    }

    @Override
    public void setResponseData(CourseTableBean courseTableBean) {
        // A null bean or missing res is an error, and a null or empty list means no data; in both
        // cases courseTable keeps its previous value.
        if (courseTableBean==null||courseTableBean.getRes()==null){
            viewCallBack.showState(BaseCallBack.State.Error);
            return;
        }
        if (courseTableBean.getRes().getList()==null||courseTableBean.getRes().getList().size()<=0){
            viewCallBack.showState(BaseCallBack.State.NoData);
            return;
        }
        courseTable=courseTableBean;
        // The "" prefix turns a null gid into the string "null" instead of passing null to the
        // lookup.
        StudyRecordBean record= DBManager.checkStudyRecord(""+gid);
        // Stays 0, the first group, when no study record matches any group.
        int selectDay=0;
        for (int i=0;i<courseTable.getRes().getList().size();i++){
            if (courseTable.getRes().getList().get(i).getSub()!=null){
                for (int j=0;j<courseTable.getRes().getList().get(i).getSub().size();j++){
                    // This check is inside the entry loop but does not depend on j, so a group
                    // with a null or empty sub list is never opened; when several groups match,
                    // the last one sets selectDay.
                    if (record!=null&&record.sid.equals(courseId)&&record.cid.equals(courseTable.getRes().getList().get(i).getId())){
                        courseTable.getRes().getList().get(i).setIsneedopen(true);
                        selectDay=i;
                    }
                    // Recorded lessons look up their seen flag by vid, while live and homework
                    // entries below use id, which is the key onSubItemClick writes for types 2 and
                    // 3.
                    if (courseTable.getRes().getList().get(i).getSub().get(j).getFtype().equals("1")){//录播课是否为NEW
                        if(courseTable.getRes().getList().get(i).getSub().get(j).getState()==1
                                && !DBManager.checkFlag(courseTable.getRes().getList().get(i).getSub().get(j).getVid(), courseTable.getRes().getList().get(i).getSub().get(j).getFtype())){
                            // starttime is in seconds, so it is scaled to milliseconds and
                            // compared with a 604,800,000 ms window; a start 3 days ahead
                            // (259,200,000 ms) is new, one 10 days ahead (864,000,000 ms) is not,
                            // and any start in the past passes. A non-numeric starttime makes
                            // parseLong throw.
                            if ((Long.parseLong(courseTable.getRes().getList().get(i).getSub().get(j).getStarttime()) * 1000)
                                    - System.currentTimeMillis() < 7 * 24 * 60 * 60 * 1000) {
                                    courseTable.getRes().getList().get(i).getSub().get(j).setIsnew(true);
                            }
                        }

                    }else if (courseTable.getRes().getList().get(i).getSub().get(j).getFtype().equals("2")){
                        // Live entries count as new only in state 3 and when unseen.
                        if(courseTable.getRes().getList().get(i).getSub().get(j).getState()==3
                                && !DBManager.checkFlag(courseTable.getRes().getList().get(i).getSub().get(j).getId(),courseTable.getRes().getList().get(i).getSub().get(j).getFtype())){//直播课
                            if ((Long.parseLong(courseTable.getRes().getList().get(i).getSub().get(j).getStarttime()) * 1000)
                                    - System.currentTimeMillis() < 7 * 24 * 60 * 60 * 1000) {
                                    courseTable.getRes().getList().get(i).getSub().get(j).setIsnew(true);
                            }
                        }
                    }else if (courseTable.getRes().getList().get(i).getSub().get(j).getFtype().equals("3")){//点评作业
                        // Homework counts as new only in state 1, with isdo "0", and when unseen.
                        if (courseTable.getRes().getList().get(i).getSub().get(j).getState()==1&&
                                courseTable.getRes().getList().get(i).getSub().get(j).getIsdo().equals("0")&&
                                !DBManager.checkFlag(courseTable.getRes().getList().get(i).getSub().get(j).getId(),
                                        courseTable.getRes().getList().get(i).getSub().get(j).getFtype())){
                            if ((Long.parseLong(courseTable.getRes().getList().get(i).getSub().get(j).getStarttime()) * 1000)
                                    - System.currentTimeMillis() < 7 * 24 * 60 * 60 * 1000) {
                                courseTable.getRes().getList().get(i).getSub().get(j).setIsnew(true);
                            }
                        }
                    }
                }
            }
        }
        // Only an isBuy of "0" means not bought; any other value is passed as bought.
        // courseTableBean and courseTable are the same object at this point.
        viewCallBack.showCourseTable(courseTableBean,courseTable.getRes().getInfo().getIsBuy().equals("0")?false:true);
        // The table is shown first so the group chosen above exists in the view when it is
        // selected.
        viewCallBack.selectCourseTableDay(selectDay);
        viewCallBack.showState(BaseCallBack.State.Success);
    }

    /* 课程ftype说明
    1录播课
    2直播课
    3点评作业
     */
    @Override
    public void onSubItemClick(int pGroupPosition, int childPosition) {
        // Clearing the new marker here changes only the in-memory entry and redraws the table; the
        // database flag is written further down, and only on some bought paths.
        if (courseTable.getRes().getList().get(pGroupPosition).getSub().get(childPosition).isnew()){
            courseTable.getRes().getList().get(pGroupPosition).getSub().get(childPosition).setIsnew(false);
            viewCallBack.showCourseTable(courseTable,courseTable.getRes().getInfo().getIsBuy().equals("0")?false:true);
        }

        CourseListBean.SubEntity subEntity= courseTable.getRes().getList().get(pGroupPosition).getSub().get(childPosition);
        // The group id and course id are copied onto the entry so the bundles and study records
        // below can read them from it.
        subEntity.setCid(courseTable.getRes().getList().get(pGroupPosition).getId());//设置传递所需的cid,和courseid（课程id）
        subEntity.setCourseid(courseId);
        if (courseTable.getRes().getInfo().getIsBuy().equals("0")){//未购买
            if (subEntity.getFtype().equals("1")){
                // A free recorded lesson opens the video screen with isbuy false unless its state
                // is 0; a paid one only shows the purchase toast.
                if (subEntity.getIsfree().equals("1")){
                    if (subEntity.getState()==0){
                        Toast.makeText(XApplication.getInstance(),"未开始",Toast.LENGTH_SHORT).show();
                        return;
                    }

                    Bundle bundle=new Bundle();
                    bundle.putString("id",subEntity.getCourseid());
                    bundle.putString("gid",gid);
                    bundle.putString("nid",subEntity.getId());
                    bundle.putString("cid",subEntity.getCid());
                    bundle.putBoolean("isbuy",false);
                    view.startVideoInfoActivity(bundle);
                }else {
                    Toast.makeText(XApplication.getInstance(), "请购买后查看", Toast.LENGTH_SHORT).show();
                }
                // Tracked for every unbought recorded-lesson tap that gets this far, free or not;
                // the state-0 return skips it.
                Map<String,Object> map=new HashMap<>();
                map.put("course","录播课");
                trackEvent("good_topicno",map);
            }else if (subEntity.getFtype().equals("2")){//直播课
                // A free live entry in a state other than 0 or 2 opens its URL through
                // UrlSchemeRouter; a null isfree counts as not free.
                if (subEntity.getIsfree()!=null&&subEntity.getIsfree().equals("1")){
                    if (subEntity.getState()==0){
                        Toast.makeText(XApplication.getInstance(),"未开始",Toast.LENGTH_SHORT).show();
                        return;
                    }else if(subEntity.getState()==2){
                        Toast.makeText(XApplication.getInstance(),"已结束",Toast.LENGTH_SHORT).show();
                    }else
                        UrlSchemeRouter.handleScheme(view,subEntity.getUrl(),null);
                }else
                    Toast.makeText(XApplication.getInstance(), "请购买后查看", Toast.LENGTH_SHORT).show();
            }else if (subEntity.getFtype().equals("3")){//点评作业
                // Homework is always blocked until the course is bought.
                Toast.makeText(XApplication.getInstance(), "请购买后查看", Toast.LENGTH_SHORT).show();
            }
        }else {
            //已购买
            if (subEntity.getFtype().equals("1")){
                // Bought recorded lessons in any state but 0 are tracked and open the video screen
                // with isbuy true.
                if (subEntity.getState()==0){
                    Toast.makeText(XApplication.getInstance(),"未开始",Toast.LENGTH_SHORT).show();
                    return;
                }
                Map<String,Object> map=new HashMap<>();
                map.put("course","录播课");
                trackEvent("good_topic",map);

                Bundle bundle=new Bundle();
                bundle.putString("id",subEntity.getCourseid());
                bundle.putString("nid",subEntity.getId());
                bundle.putString("gid",""+gid);
                bundle.putString("cid",subEntity.getCid());
                bundle.putBoolean("isbuy",true);
                view.startVideoInfoActivity(bundle);
            }else if (subEntity.getFtype().equals("2")){
                // Only live entries in a state other than 0 or 2 reach the router and the database
                // writes below.
                if (subEntity.getState()==0){
                    Toast.makeText(XApplication.getInstance(),"未开始",Toast.LENGTH_SHORT).show();
                    return;
                }else if(subEntity.getState()==2){
                    Toast.makeText(XApplication.getInstance(),"已结束",Toast.LENGTH_SHORT).show();
                    return;
                }else
                    UrlSchemeRouter.handleScheme(view,subEntity.getUrl(),null);

                // Marks the entry as seen, keyed by id and type "2", and records it as the last
                // study item, which setResponseData uses next time to open this group.
                DBManager.setNewFlag(new NewFlagBean(subEntity.getId(), "2"));
                StudyRecordBean record = new StudyRecordBean();
                record.gid = ""+gid;
                record.sid = subEntity.getCourseid() ;
                record.cid = subEntity.getCid();
                record.nid = subEntity.getId();
                record.name = subEntity.getName();
                record.type = 2;
                DBManager.setStudyRecord(record);
            }else if (subEntity.getFtype().equals("3")){
                if (subEntity.getState()==0){
                    Toast.makeText(XApplication.getInstance(),"未开始",Toast.LENGTH_SHORT).show();
                    return;
                }

                Map<String,Object> map=new HashMap<>();
                map.put("course","试卷");
                trackEvent("good_topic",map);

                // States 2 and 1 take the same steps; any other state stops after tracking. The
                // vid is parsed as the exam sheet id, so a non-numeric vid throws, and isdo "1"
                // opens the report instead of the paper.
                if (subEntity.getState()==2){
                    Bundle bundle=new Bundle();
                    bundle.putInt(ExamPagerController.sheetIdKey, Integer.parseInt(subEntity.getVid()));
                    if (subEntity.getIsdo().equals("1")) {
                        view.startExamReportActivity(bundle);
                    }else
                        view.startExamPagerActivity(bundle);

                    StudyRecordBean record = new StudyRecordBean();
                    record.gid = ""+gid;
                    record.sid = subEntity.getCourseid() ;
                    record.cid = subEntity.getCid();
                    record.nid = subEntity.getId();
                    record.name = subEntity.getName();
                    record.type = 3;
                    DBManager.setStudyRecord(record);



                    DBManager.setNewFlag(new NewFlagBean(subEntity.getId(), "3"));
                }else if (subEntity.getState()==1){
                    Bundle bundle=new Bundle();
                    bundle.putInt(ExamPagerController.sheetIdKey, Integer.parseInt(subEntity.getVid()));
                    if (subEntity.getIsdo().equals("1")) {
                        view.startExamReportActivity(bundle);
                    }else
                        view.startExamPagerActivity(bundle);

                    StudyRecordBean record = new StudyRecordBean();
                    record.gid = ""+gid;
                    record.sid = subEntity.getCourseid() ;
                    record.cid = subEntity.getCid();
                    record.nid = subEntity.getId();
                    record.name = subEntity.getName();
                    record.type = 3;
                    DBManager.setStudyRecord(record);



                    DBManager.setNewFlag(new NewFlagBean(subEntity.getId(), "3"));
                }


            }
        }
    }


    /**
     * As an Otto subscriber it receives every Message posted on the bus while registered, and acts
     * only on the codes below.
     */
    @Subscribe
    public void onMessage(Message msg) {
        Bundle bundle=msg.getData();
        switch (msg.what){
            case 63:
                // Clears only the view; the courseTable field keeps its data.
                viewCallBack.clearCourseTable();
                break;
            case 1011://交卷
                // The sheet id is turned into a string so it can match the entry's vid. Only the
                // first matching homework entry in each group is marked done. Groups whose sub
                // list is null are skipped, as in setResponseData.
                String sheetId=""+bundle.getInt("sheetid") ;
                for (int i = 0; i <courseTable.getRes().getList().size() ; i++) {
                    for (int j = 0; courseTable.getRes().getList().get(i).getSub()!=null && j <courseTable.getRes().getList().get(i).getSub().size() ; j++) {
                        if (courseTable.getRes().getList().get(i).getSub().get(j).getFtype().equals("3")&&
                                courseTable.getRes().getList().get(i).getSub().get(j).getVid().equals(sheetId) ){
                            courseTable.getRes().getList().get(i).getSub().get(j).setIsdo("1");
                            break;
                        }
                    }
                }
                // Redraws so that the homework entries just marked done show their new state.
                viewCallBack.showCourseTable(courseTable,courseTable.getRes().getInfo().getIsBuy().equals("0")?false:true);
                break;
        }

    }


}
