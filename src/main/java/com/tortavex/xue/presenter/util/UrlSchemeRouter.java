/*
 * Turns an in-app link string into navigation through ActivityNavigator. handleScheme sorts the
 * link by prefix: plain web URLs open the in-app browser, one prefix hands off to an external app
 * through openKaoyanApp, and the bangxue prefix carries a query string that parseQuery turns into
 * a map. In that map, the act value picks the target screen and the other keys fill the Bundle
 * passed to the navigator. Any exception raised while dispatching an act is printed and the method
 * returns false. It returns true only for web links and for the two live-room acts when neither
 * istry nor isbuy is "1".
 */
package com.tortavex.xue.presenter.util;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.model.bean.UserInfoBean;
import com.tortavex.xue.presenter.XApplication;
import com.tortavex.xue.presenter.controller.ExamPagerController;
import com.tortavex.xue.presenter.manager.EventBusManager;
import com.tortavex.xue.presenter.manager.UserInfoManager;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.activity.BrowserActivity;
import com.cytato.liveclass.entity.WCRClassJoinInfo;
import com.cytato.liveclass.utils.ClassStatus;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.HashMap;

public class UrlSchemeRouter {

    /**
     * Most bangxue dispatches also fall through to the final return false, so a false result does
     * not mean that no screen was opened.
     */
    public static boolean handleScheme(ActivityNavigator navigator, String scheme, BrowserActivity.BrowserCallback callback) {

        // A null link shows a toast and returns false before any prefix test.
        if (scheme == null) {
            Toast.makeText(XApplication.getInstance(), "请检查应用跳转路径", Toast.LENGTH_SHORT).show();
            return false;
        }

        // Web links go to the browser unchanged, with no query parsing.
        if (scheme.startsWith("http://") || scheme.startsWith("https://")) {
            navigator.startBrowserActivity(scheme);

            return true;
        } else if (scheme.startsWith("opennew://?")) {
            return false;
        } else if (scheme.startsWith("kaoyan://?")) {

            // Launches the external app or its download page, and returns false either way.
            openKaoyanApp(scheme, navigator);

            return false;
        } else if (scheme.startsWith("bangxue://?")) {
            scheme = scheme.substring("bangxue://?".length(), scheme.length());
            // An empty query shows a toast and stops here without parsing.
            if (scheme.equals("")) {
                Toast.makeText(XApplication.getInstance(), "敬请期待", Toast.LENGTH_SHORT).show();
                return false;
            }

            // The map stays null if parseQuery throws, and parseQuery also returns null when it
            // finds no pairs; either way the first map lookup below throws, and the outer catch
            // prints it and returns false.
            HashMap<String, String> map = null;
            try {
                map = parseQuery(scheme);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

            try {
                // parseQuery has already URL-decoded the value, so this is a second decode;
                // "a%2520b" becomes "a%20b" after the first pass and "a b" after this one.
                String act = URLDecoder.decode(map.get("act"), "UTF-8");

                // noclick=1 blocks every act: it shows msg, or a default text when msg is absent,
                // and returns before any navigation.
                String noclick = map.get("noclick");
                if (noclick != null && noclick.equals("1")) {
                    String msg = map.get("msg");
                    if (msg != null) {
                        Toast.makeText(XApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(XApplication.getInstance(), "暂未上线", Toast.LENGTH_SHORT).show();
                    }

                    return false;
                }

                //首页
                if ("index".equals(act)) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 1);
                    navigator.startMainActivity(bundle);

                    // The event is posted after the main activity is started, and only for the
                    // index act.
                    Message message = new Message();
                    message.what = 58;
                    EventBusManager.getInstance().post(message);

                }
                //商城
                else if ("shop".equals(act)) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 0);
                    navigator.startMainActivity(bundle);
                }
                //学习
                else if ("learn".equals(act)) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 2);
                    navigator.startMainActivity(bundle);
                }
                //定制详情
                else if ("good_topic".equals(act)) {
                    // A non-numeric id makes parseInt throw NumberFormatException, which the outer
                    // catch handles; a missing id opens nothing.
                    String id = map.get("id");
                    if (id != null) {
                        navigator.startProductDetailActivity(Integer.parseInt(id));
                    }
                }
                //咨询列表
                else if ("ask_my".equals(act)) {
                    String id = map.get("id");
                    // The id is passed on even when it is null.
                    navigator.startQuestionActivity(id);
                }
                //购物车
                else if ("cart".equals(act)) {
                    navigator.startShoppingCartActivity();
                }
                //我的课程
                else if ("order_my".equals(act)) {
                    navigator.startOrderActivity();
                }
                //辅导
                else if ("order_topic".equals(act)) {
                    // Always opens order detail with the fixed argument 0, whatever the link
                    // carries.
                    navigator.startOrderDetailActivity(0);
                }

                //优惠券列表
                else if ("coupon".equals(act)) {
                    Bundle bundle = new Bundle();
                    // The coupon list opens with both filter flags false.
                    bundle.putBoolean("isuse", false);
                    bundle.putBoolean("isover", false);
                    navigator.startCouponActivity(bundle);
                }
                //拨打电话
                else if ("tel".equals(act)) {
                    // The tel value may be null if the link has no tel key.
                    navigator.dialPhone(map.get("tel"));
                }
                //分享(未写)
                else if ("share".equals(act)) {

                }
                //反馈（未写）
                else if ("feedback".equals(act)) {

                }

                //外链
                else if ("h5".equals(act)) {
                    // Splits the raw query, not the map, and takes everything after the first
                    // "url=", undecoded. A target that carries its own & pairs therefore stays
                    // whole, but a second "url=" inside the target cuts the text there. Without a
                    // url key the browser gets null.
                    String[] parts = scheme.split("url=");
                    navigator.startBrowserActivity(parts.length > 1 ? parts[1] : null);
                }
                //外链
                else if ("webh5".equals(act)) {
                    String[] parts = scheme.split("url=");
                    // Same extraction as the h5 act, but the target opens through
                    // startUriViewActivity instead of the in-app browser.
                    navigator.startUriViewActivity(parts.length > 1 ? parts[1] : null);
                }
                //辅导活动
                else if ("activity_topic".equals(act)) {
                    String id = map.get("id");
                    // The id goes into the Bundle as a string, null if absent.
                    Bundle bundle = new Bundle();
                    bundle.putString("id", id);
                    navigator.startActivityDetailActivity(bundle);
                }
                //学习试题列表
                else if ("learn_examlist".equals(act)) {
                    String id = map.get("id");
                    String type = map.get("type");
                    // Both id and type must be present and numeric; if either is missing, a toast
                    // asks the user to check the link parameters.
                    if ((id != null) && (type != null)) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("sid", Integer.parseInt(id));
                        bundle.putInt("type", Integer.parseInt(type));
                        navigator.startSheetListActivity(bundle);
                    } else {
                        Toast.makeText(XApplication.getInstance(), "请检查应用内跳转参数", Toast.LENGTH_SHORT).show();
                    }
                }
                //智能题库
                else if ("learn_smarttiku".equals(act)) {
                    String id = map.get("id");
                    if (id != null) {
                        Bundle bundle = new Bundle();
                        // The smart question bank opens the exam pager in COMMON mode, without
                        // explanations, creating a new sheet, with stype 2 and the numeric id as
                        // sid.
                        bundle.putSerializable(ExamPagerController.pageTypeKey, ExamPagerController.ComeType.COMMON);
                        bundle.putBoolean(ExamPagerController.explainKey, false);
                        bundle.putBoolean(ExamPagerController.createSheetKey, true);
                        bundle.putInt("stype", 2);
                        bundle.putInt("sid", Integer.parseInt(id));
                        navigator.startExamPagerActivity(bundle);
                    }
                }
                //海量题库(special 专项练习)
                else if ("learn_special".equals(act)) {
                    // The special, record and chapter acts each need a numeric id, passed as sid;
                    // without it nothing opens.
                    String id = map.get("id");
                    if (id != null) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("sid", Integer.parseInt(id));
                        navigator.startEnglishSpeExamListActivity(bundle);
                    }
                }
                //海量题库(record,模拟考试)
                else if ("learn_record".equals(act)) {
                    String id = map.get("id");
                    if (id != null) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("sid", Integer.parseInt(id));
                        navigator.openMockExam(bundle);
                    }
                }
                //海量题库(chapter,章节练习)
                else if ("learn_chapter".equals(act)) {
                    String id = map.get("id");
                    if (id != null) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("sid", Integer.parseInt(id));
                        navigator.startChapterSectionListActivity(bundle);
                    }
                }

                //学习错题本(wrong)
                else if ("learn_wrong".equals(act)) {
                    String id = map.get("id");
                    String noclickWrong = map.get("noclick");
                    // Repeats the noclick check for this act before reading id.
                    if (noclickWrong != null && noclickWrong.equals("1")) {
                        String msg = map.get("msg");
                        if (msg != null) {
                            Toast.makeText(XApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(XApplication.getInstance(), "暂未上线", Toast.LENGTH_SHORT).show();
                        }
                        return false;
                    }

                    if (id != null) {
                        Bundle bundle = new Bundle();
                        // The wrong-answer book and the favourites share one activity; type 0
                        // selects wrong answers and type 1, below, selects favourites.
                        bundle.putInt("type", 0);
                        bundle.putInt("sid", Integer.parseInt(id));
                        navigator.startWrongOrCollectSheetActivity(bundle);
                    }
                }
                //学习收藏夹(coll)
                else if ("learn_coll".equals(act)) {

                    String id = map.get("id");
                    String noclickColl = map.get("noclick");
                    if (noclickColl != null && noclickColl.equals("1")) {
                        String msg = map.get("msg");
                        if (msg != null) {
                            Toast.makeText(XApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(XApplication.getInstance(), "暂未上线", Toast.LENGTH_SHORT).show();
                        }
                        return false;
                    }

                    if (id != null) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 1);
                        bundle.putInt("sid", Integer.parseInt(id));
                        navigator.startWrongOrCollectSheetActivity(bundle);
                    }

                }
                //扫一扫
                else if ("qrcode".equals(act)) {

                    navigator.startCaptureActivity();

                }
                //录播详情(视频讲解)
                else if ("video_topic".equals(act)) {
                    // isbuy is always put as true here, whatever the link says; id and gid go in
                    // as strings.
                    String id = map.get("id");
                    String gid = map.get("gid");
                    Bundle bundle = new Bundle();
                    bundle.putString("id", id);
                    bundle.putBoolean("isbuy", true);
                    bundle.putString("gid", gid);
                    navigator.startVideoInfoActivity(bundle);
                }
                //录播试听
                else if ("video_audition".equals(act)) {
                    // The ccid value becomes the player path and title becomes its name, both
                    // possibly null.
                    String path = map.get("ccid");
                    String name = map.get("title");
                    Bundle bundle = new Bundle();
                    bundle.putString("path", path);
                    bundle.putString("name", name);
                    navigator.startVideoPlayFullScreenActivity(bundle);
                }
                //直播详情
                else if ("live_topic".equals(act)) {
                    String id = map.get("id");
                    Bundle bundle = new Bundle();
                    bundle.putString("id", id);
                    navigator.startVideoLiveActivity(bundle);
                }
                //直播列表
                else if ("live_list".equals(act)) {
                    // live_list and exam_list open the same list activity with the same keys;
                    // source 1 or 2 tells them apart.
                    String ids = map.get("ids");
                    String sid = map.get("sid");
                    Bundle bundle = new Bundle();
                    bundle.putString("ids", ids);
                    bundle.putString("sid", sid);
                    bundle.putInt("source", 1);
                    navigator.startRightsListActivity(bundle);
                }

                //试听列表
                else if ("exam_list".equals(act)) {

                    String ids = map.get("ids");
                    String sid = map.get("sid");
                    Bundle bundle = new Bundle();
                    bundle.putString("ids", ids);
                    bundle.putString("sid", sid);
                    bundle.putInt("source", 2);
                    navigator.startRightsListActivity(bundle);
                }

                //提问详情
                else if ("ask_topic".equals(act)) {
                    String id = map.get("id");
                    Bundle bundle = new Bundle();
                    // A missing or non-numeric id makes parseInt throw, and the outer catch prints
                    // it.
                    bundle.putInt("aid", Integer.parseInt(id));
                    navigator.startQuestionDetailActivity(bundle);
                }

                //powerpoint列表
                else if ("ppt_list".equals(act)) {

                }

                //登录
                else if ("login".equals(act)) {
                    // Login opens with an empty Bundle.
                    navigator.startLoginActivity(new Bundle());
                }

                //教师详情
                else if ("teacher_topic".equals(act)) {
                    String id = map.get("id");
                    navigator.startTeacherDetailActivity(id);

                    //已购产品
                } else if ("goodsinfo_purchased".equals(act)) {
                    // Purchased products open a different detail screen from goodsinfo_topic and
                    // good_topic, which both open startProductDetailActivity.
                    String id = map.get("id");
                    if (id != null) {
                        navigator.startProductBuyedDetailActivity(Integer.parseInt(id));
                    }
                    //商品详情
                } else if ("goodsinfo_topic".equals(act)) {
                    String id = map.get("id");
                    if (id != null) {
                        navigator.startProductDetailActivity(Integer.parseInt(id));
                    }

                }
                //答卷
                else if ("dosheet".equals(act)) {
                    String id = map.get("id");
                    String isrep = map.get("isrep");
                    // With isrep=1 the sheet opens in explanation mode; here a missing id throws
                    // in parseInt. Without isrep=1, a missing id opens nothing.
                    if (isrep != null && isrep.equals("1")) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean(ExamPagerController.explainKey, true);
                        bundle.putInt(ExamPagerController.sheetIdKey, Integer.parseInt(id));
                        navigator.startExamPagerActivity(bundle);
                    } else if (id != null) {
                        Bundle bundle = new Bundle();
                        bundle.putInt(ExamPagerController.sheetIdKey, Integer.parseInt(id));
                        navigator.startExamPagerActivity(bundle);
                    }
                }
                //支付
                else if ("pay".equals(act)) {
                    String oid = map.get("oid");
                    String ordersn = map.get("ordersn");
                    String price = map.get("price");
                    Bundle bundle = new Bundle();
                    bundle.putString("id", oid);
                    bundle.putString("ordersn", ordersn);
                    // A missing or non-numeric price throws, the empty catch swallows it, and the
                    // pay screen opens with no price key rather than aborting.
                    try {
                        bundle.putDouble("price", Double.valueOf(price));
                    } catch (Exception e) {
                    }
                    navigator.startPayActivity(bundle);
                }
                else if ("live_detail".equals(act)){//直播间直播
                    String istry = map.get("istry");
                    String isbuy = map.get("isbuy");
                    // Access needs istry or isbuy equal to "1"; otherwise a toast asks the user to
                    // buy, and the method returns true.
                    if (TextUtils.equals("1",istry) || TextUtils.equals("1",isbuy)){

                    }else {
                        Toast.makeText(XApplication.getInstance(), "请购买后查看", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                    String id = map.get("id");
                    String pass = map.get("pass");
                    String isreply = map.get("isreply");
                    String url = map.get("url");
                    if (TextUtils.equals("1",istry) || TextUtils.equals("1",isbuy)){
                        Bundle bundle = new Bundle();
                        // Both h5url and advurl get the same raw text after the first "url=". The
                        // id becomes number, pass becomes studentctoken, and islive is true only
                        // when isreply is "1".
                        String[] parts = scheme.split("url=");
                        if (parts.length>1){
                            bundle.putString("h5url",parts[1]);
                            bundle.putString("advurl",parts[1]);
                        }
                        bundle.putString("number",id);
                        bundle.putString("studentctoken",pass);
                        bundle.putString("isbuy",isbuy);
                        bundle.putBoolean("islive",TextUtils.equals(isreply,"1")?true:false );
                        navigator.startLiveOrPlayBackActivity(bundle);
                    }
                }
                else if ("modify_profile".equals(act)) {
                    navigator.startModifySubjectActivity();
                }
                else if ("wcrlive_play".equals(act)){

                    //处理成数据结构。
                    String content = map.get("content");

                    // Only isbase=1 triggers the decode; otherwise every join field comes straight
                    // from the query map.
                    boolean isContentBase64 = TextUtils.equals((String)map.get("isbase"),"1");
                    if (isContentBase64) {
                        // 解码后的内容为 "键####键&&&&值####值"，逐个合并进参数表
                        byte[] decode = Base64.decode(content, Base64.DEFAULT);
                        String jsonStrDecode = new String(decode, "UTF-8");
                        // Decrypted pairs overwrite query values with the same key. For example,
                        // "id####name&&&&12####Math" sets id to "12" and name to "Math". A value
                        // list shorter than the key list throws, and the outer catch prints it.
                        String value = new PayloadParser().decrypt(jsonStrDecode);
                        String[] splitStr = value.split("&&&&");
                        String[] keySplit = splitStr[0].split("####");
                        String[] valueSplit = splitStr[1].split("####");
                        for(int i=0;i<keySplit.length;i++){
                            map.put(keySplit[i], valueSplit[i]);
                        }
                    }

                    //content获取所有参数。
                    String istry = map.get("istry");
                    // This is the same purchase gate as live_detail, checked after any decoded
                    // pairs have been merged in.
                    String isbuy = map.get("isbuy");
                    if (TextUtils.equals("1", istry) || TextUtils.equals("1", isbuy)) {
                        WCRClassJoinInfo.ClassInfo classInfo = new WCRClassJoinInfo.ClassInfo();
                        //学生身份创建
                        classInfo.setClassID(map.get("id")); // 直播ID（课程ID）
                        classInfo.setClassTitle(map.get("name")); //标题
                        // ctype must be an integer string; a missing ctype makes Integer.valueOf
                        // throw, and the join is abandoned.
                        classInfo.setClasstype(Integer.valueOf(map.get("ctype")));
                        // Appending "" turns a missing state into the string "null", which matches
                        // none of 0 to 3, so the class state is left unset.
                        if("0".equals(map.get("state")+"")){// 状态
                            classInfo.setClassState(ClassStatus.CLASS_PREPARE);
                        }else if("1".equals(map.get("state")+"")){
                            classInfo.setClassState(ClassStatus.CLASS_ONGOING);
                        }else if("2".equals(map.get("state")+"")){
                            classInfo.setClassState(ClassStatus.CLASS_EXPIRE);
                        }else if("3".equals(map.get("state")+"")){
                            classInfo.setClassState(ClassStatus.CLASS_OVER);
                        }
                        // stime and etime are read as epoch milliseconds and formatted in the
                        // device's default time zone; a missing or non-numeric value throws before
                        // the join.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        classInfo.setSchedualStartTime( simpleDateFormat.format(Long.valueOf(map.get("stime"))));//开始时间
                        classInfo.setSchedualEndTime(  simpleDateFormat.format(Long.valueOf(map.get("etime"))));//结束时间
                        classInfo.setInstitutionID( map.get("instid") ); //机构编号
                        classInfo.setTeacherID(map.get("tid")); //老师ID
                        classInfo.setTeacherName(map.get("tname"));//老师名称
                        classInfo.setTeacherAvatar( map.get("timg") ); //老师头像

                        //当前用户信息
                        UserInfoBean userInfo = UserInfoManager.getInstance().getUserInfo();
                        WCRClassJoinInfo.User user = new WCRClassJoinInfo.User();
                        user.setUserName(userInfo.uname); // 用户名称
                        user.setUserId( String.valueOf(userInfo.uid) ); // 用户ID
                        user.setUserToken(  map.get("token"));  // 用户token
                        user.setUserRole("student");  // 用户角色
                        user.setAvatar( userInfo.onpic); // 用户头像
                        user.setPhoneNumber(userInfo.phone); // 用户联系方式
                        WCRClassJoinInfo wcrClassJoinInfo=new WCRClassJoinInfo(user,classInfo);
                        navigator.joinLiveRoom(wcrClassJoinInfo);
                    } else {
                        Toast.makeText(XApplication.getInstance(), "请购买后查看", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                }

                else {
                    // An act that none of the branches recognises shows an upgrade-prompt toast
                    // and returns false.
                    Toast.makeText(XApplication.getInstance(), "请升级最新版本", Toast.LENGTH_SHORT).show();
                    return false;
                }
            } catch (Exception e) {
                // Catches number-format, null and decode failures from any branch; the method then
                // returns false.
                e.printStackTrace();
            }

            return false;

        } else {
            // Any other prefix is ignored without a toast.
            return false;
        }
    }

    /**
     * Puts the whole link into the intent as its data and restricts it to one fixed package.
     * resolveActivity returns a component only when that app can handle the link; otherwise the
     * browser opens the download address from UrlConstant. The activity is started from the
     * navigator's context.
     */
    private static void openKaoyanApp(String scheme, ActivityNavigator navigator) {
        Intent intent = new Intent();
        intent.setData(Uri.parse(scheme));
        intent.setPackage("com.tal.kaoyan");
        ComponentName componentName = intent.resolveActivity(XApplication.getInstance().getPackageManager());
        if (componentName != null) {
            intent.setComponent(componentName);
            navigator.getContext().startActivity(intent);
        } else {
            navigator.startBrowserActivity(UrlConstant.KAOYAN_DOWNLOADURL);
        }
    }

    /**
     * Splits the query on "&" and each piece on "="; a piece with no "=", or with an empty value
     * such as "k=", splits to one element and is skipped. Repeated keys keep the last value. A
     * malformed % escape makes URLDecoder throw IllegalArgumentException.
     */
    public static HashMap<String, String> parseQuery(String scheme) throws UnsupportedEncodingException, IllegalArgumentException {
        HashMap<String, String> map = new HashMap<String, String>();
        // Returns null for a null or empty query.
        if (TextUtils.isEmpty(scheme)) {
            return null;
        }
        String[] keys = scheme.split("&");
        // A query made only of "&" characters splits to an empty array, so this returns null.
        if (keys.length < 1) {
            return null;
        }
        for (String key : keys) {
            String tmp[] = key.split("=");
            if (tmp.length == 2) {
                map.put(tmp[0], URLDecoder.decode(tmp[1], "UTF-8"));
            }if (tmp.length > 2) {
                StringBuilder builder = new StringBuilder();
                for(int i=1;i<tmp.length;i++){
                    if (i==tmp.length-1){
                        builder.append(tmp[i]);
                    }else {
                        builder.append(tmp[i]).append("=");
                    }
                }
                map.put(tmp[0], URLDecoder.decode(builder.toString(), "UTF-8"));
            }
        }
        // Returns null rather than an empty map when no piece held a key and a value.
        if (map.size() == 0) {
            return null;
        }
        return map;
    }
}
