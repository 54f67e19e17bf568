/*
 * ActivityNavigator holds one Context and is the common place for leaving the current screen. Most
 * methods build an explicit Intent for a target activity or service, attach arguments, and start
 * it from that context. Arguments travel in two shapes: some methods copy the Bundle's keys into
 * the Intent's top-level extras, others nest the whole Bundle under one key ("data" or "push"),
 * and each target must read it the matching way. It also serves resources through the
 * ResourceProvider overrides, reads and sets music volume, runs the camera, picker and crop flow
 * for the profile photo, and swaps fragments in the host activity through static records of the
 * visible primary and secondary fragments. Methods that cast the context to Activity or
 * FragmentActivity need an activity context and throw ClassCastException otherwise.
 */
package com.tortavex.xue.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.VideoCommunityListBean;
import com.tortavex.xue.presenter.XApplication;
import com.tortavex.xue.presenter.service.DownLoadFileService;
import com.tortavex.xue.presenter.service.DownloadService;
import com.tortavex.xue.presenter.util.DiskSpaceUtils;
import com.tortavex.xue.presenter.util.NetworkUtil;
import com.tortavex.xue.view.activity.AboutActivity;
import com.tortavex.xue.view.activity.ActivityDetailActivity;
import com.tortavex.xue.view.activity.AuditionListActivity;
import com.tortavex.xue.view.activity.BindAccountActivity;
import com.tortavex.xue.view.activity.BrowserActivity;
import com.tortavex.xue.view.activity.CalendarModeActivity;
import com.tortavex.xue.view.activity.CaptureActivity;
import com.tortavex.xue.view.activity.ChangeSubjectActivity;
import com.tortavex.xue.view.activity.ChapterSectionListActivity;
import com.tortavex.xue.view.activity.CommonQuestionDetailActivity;
import com.tortavex.xue.view.activity.CouponActivity;
import com.tortavex.xue.view.activity.CourseCombinationActivity;
import com.tortavex.xue.view.activity.CourseTableActivity;
import com.tortavex.xue.view.activity.EnglishSpeExamListActivity;
import com.tortavex.xue.view.activity.ErrorCollectionActivity;
import com.tortavex.xue.view.activity.ExamHistoryActivity;
import com.tortavex.xue.view.activity.ExamPagerActivity;
import com.tortavex.xue.view.activity.ExamReportActivity;
import com.tortavex.xue.view.activity.GuideActivity;
import com.tortavex.xue.view.activity.HelpFeedBackActivity;
import com.tortavex.xue.view.activity.ImageViewActivity;
import com.tortavex.xue.view.activity.JointConflictActivity;
import com.tortavex.xue.view.activity.JointSelectActivity;
import com.tortavex.xue.view.activity.LiveOrPlayBackActivity;
import com.tortavex.xue.view.activity.LoginActivity;
import com.tortavex.xue.view.activity.MainActivity;
import com.tortavex.xue.view.activity.ModifySubjectActivity;
import com.tortavex.xue.view.activity.MyFeedBackActivity;
import com.tortavex.xue.view.activity.MyInfoActivity;
import com.tortavex.xue.view.activity.MyQADetailActivity;
import com.tortavex.xue.view.activity.OrderActivity;
import com.tortavex.xue.view.activity.OrderConfirmActivity;
import com.tortavex.xue.view.activity.OrderDetailActivity;
import com.tortavex.xue.view.activity.PassWordConfirmActivity;
import com.tortavex.xue.view.activity.PayActivity;
import com.tortavex.xue.view.activity.PaySuccessActivity;
import com.tortavex.xue.view.activity.PerfectInfoActivity;
import com.tortavex.xue.view.activity.PhoneConfirmActivity;
import com.tortavex.xue.view.activity.ProductBuyedDetailActivity;
import com.tortavex.xue.view.activity.ProductDetailActivity;
import com.tortavex.xue.view.activity.PushHandleActivity;
import com.tortavex.xue.view.activity.QuestionActivity;
import com.tortavex.xue.view.activity.QuestionDetailActivity;
import com.tortavex.xue.view.activity.RegisterActivity;
import com.tortavex.xue.view.activity.RightsListActivity;
import com.tortavex.xue.view.activity.ScoreActivity;
import com.tortavex.xue.view.activity.SelectMajorActivity;
import com.tortavex.xue.view.activity.SelectSchoolActivity;
import com.tortavex.xue.view.activity.SelectSubMajorActivity;
import com.tortavex.xue.view.activity.SelectYearActivity;
import com.tortavex.xue.view.activity.SettingActivity;
import com.tortavex.xue.view.activity.SheetBuyActivity;
import com.tortavex.xue.view.activity.SheetCommentActivity;
import com.tortavex.xue.view.activity.SheetCommentMoreActivity;
import com.tortavex.xue.view.activity.SheetListActivity;
import com.tortavex.xue.view.activity.ShoppingCartActivity;
import com.tortavex.xue.view.activity.SplashActivity;
import com.tortavex.xue.view.activity.TeacherDetailActivity;
import com.tortavex.xue.view.activity.VideoCacheActivity;
import com.tortavex.xue.view.activity.VideoCacheLoadingActivity;
import com.tortavex.xue.view.activity.VideoInfoActivity;
import com.tortavex.xue.view.activity.VideoLiveActivity;
import com.tortavex.xue.view.activity.VideoManagerActivity;
import com.tortavex.xue.view.activity.VideoManagerDetailActivity;
import com.tortavex.xue.view.activity.VideoPlayFullScreenActivity;
import com.tortavex.xue.view.activity.WriteFeedBackActivity;
import com.tortavex.xue.view.activity.WrongOrCollectSheetActivity;
import com.tortavex.xue.view.fragment.BaseFragment;
import com.tortavex.xue.view.fragment.FragmentFactory;
import com.tortavex.xue.view.fragment.VideoCommunityMoreFragment;
import com.cytato.liveclass.entity.WCRClassJoinInfo;
import com.cytato.liveclass.interfaces.external.FCClassroom;

import java.io.File;

public class ActivityNavigator extends ResourceProvider {

    //应用存储目录
    public static final File appDirectory = new File(Environment.getExternalStorageDirectory()+"/kaoyanxuetang");

    /**
     * Set only by the constructor and used by nearly every method to resolve resources and start
     * components. getString2 is the only method that checks it for null.
     */
    private Context context = null;
    /**
     * Fetched lazily by whichever volume method runs first, then reused for the life of this
     * navigator.
     */
    private AudioManager audioManager = null;

    /**
     * The kind of context passed here decides which methods work. showFragment,
     * showSecondaryFragment, showVideoCommunityMore, getDisplayMetrics and getScreenHeight cast it
     * to Activity or FragmentActivity. A plain application context is enough for the others.
     */
    public ActivityNavigator(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public Drawable getDrawable(int drawableId) {
        // ContextCompat chooses the theme-aware drawable lookup where the platform offers it, so
        // callers need no version check.
        return ContextCompat.getDrawable(context, drawableId);
    }

    @Override
    public String getString2(int resId) {
        // Returning an empty string instead of looking up the resource keeps callers from touching
        // a missing context. Example: a network callback that arrives after the activity has
        // started finishing gets "" rather than text for a screen that is going away.
        if (context == null) {
            return "";
        }

        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return "";
            }
        }

        return context.getResources().getString(resId);
    }

    @Override
    public Float getFloat(int resId) {
        // getDimension converts the resource to pixels using the current display metrics and may
        // return a fraction. Example: a 16dp dimension on a density-2.0 screen returns 32.0, boxed
        // as a Float.
        return context.getResources().getDimension(resId);
    }

    /**
     * Despite its name, this returns a colour value for a colour resource id. The theme-aware
     * overload is used on Marshmallow and later.
     */
    @Override
    public int getInt(int resId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.getResources().getColor(resId,context.getTheme());
        }else{
            // Below Marshmallow, the single-argument overload is the only one available, so theme
            // attributes inside colour state resources are not resolved on those versions.
            return context.getResources().getColor(resId);
        }
    }

    /**
     * Returns a two-element array for STREAM_MUSIC: index 0 holds the current volume and index 1
     * the maximum. Example: {7, 15} means a little under half volume. The maximum differs between
     * devices, so callers should scale against index 1 rather than a fixed number.
     */
    public  int[] getStreamVolumes(){
        if(audioManager==null){
            audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        }
        return new int[]{audioManager.getStreamVolume(AudioManager.STREAM_MUSIC),audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)};
    }

    /**
     * The volume should lie between 0 and the maximum from getStreamVolumes()[1]. Flags of 0 mean
     * no system volume panel is shown and no feedback sound is played.
     */
    public void setStreamVolume(int volume){
        if(audioManager==null){
            audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        }
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,volume,0);
    }

    public void startLoginActivity(Bundle bundle) {
        // putExtras copies each key of the bundle to the Intent's top level, so LoginActivity
        // reads the keys directly rather than through a nested bundle.
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public void startRegisterActivity() {
        Intent intent = new Intent(context, RegisterActivity.class);
        context.startActivity(intent);
    }

    public void startPhoneConfirmActivity(Bundle bundle) {
        Intent intent = new Intent(context, PhoneConfirmActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public void startMainActivity(Bundle bundle) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public void startPerfectInfoActivity() {
        Intent intent = new Intent(context, PerfectInfoActivity.class);
        context.startActivity(intent);
    }

    public void startPassWordConfirmActivity(Bundle bundle) {
        Intent intent = new Intent(context, PassWordConfirmActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public void startBindAccountActivity(Bundle bundle) {
        Intent intent = new Intent(context, BindAccountActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public void startSelectSchoolActivity(Bundle bundle) {
        Intent intent = new Intent(context, SelectSchoolActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public void startSelectMajorActivity(Bundle bundle) {
        Intent intent = new Intent(context, SelectMajorActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public void startSelectSubMajorActivity(Bundle bundle) {
        Intent intent = new Intent(context, SelectSubMajorActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public void startMyInfoActivity() {
        Intent intent = new Intent(context, MyInfoActivity.class);
        context.startActivity(intent);
    }

    /**
     * Unlike the putExtras methods above, the whole bundle goes in as one extra under "data".
     * CourseCombinationActivity must fetch it with getBundleExtra("data") before reading any key.
     */
    public void startCourseCombinationActivity(Bundle bundle) {
        Intent intent = new Intent(context, CourseCombinationActivity.class);
        intent.putExtra("data",bundle);
        context.startActivity(intent);
    }

    /**
     * The id is passed as a String under "id". The product and order screens further down use the
     * same key with an int, so each target must read it with the matching getter.
     */
    public void startTeacherDetailActivity(String id) {
        Intent intent = new Intent(context, TeacherDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    public void startSettingActivity() {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    public void startChangeSubjectActivity(Bundle bundle) {
        Intent intent = new Intent(context, ChangeSubjectActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public void startWrongOrCollectSheetActivity(Bundle bundle) {
        Intent intent = new Intent(context, WrongOrCollectSheetActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * The extra key is the literal "URLKEY", spelled like the parameter name. BrowserActivity must
     * read it with the same key.
     */
    public void startBrowserActivity(String URLKEY){
        Intent intent=new Intent(context, BrowserActivity.class);
        intent.putExtra("URLKEY", URLKEY);
        context.startActivity(intent);
    }

    //打开其他浏览器
    public void startUriViewActivity(String uri){
        try {
            // Uri.parse does no validation. When no installed app handles the scheme, the failure
            // shows up as an ActivityNotFoundException from startActivity, which the catch below
            // turns into a short toast.
            Uri mUri = Uri.parse(uri);
            Intent intent = new Intent(Intent.ACTION_VIEW, mUri);
            context.startActivity(intent);
        }catch (Exception e){
            // The toast is shown through the application instance, so it still appears when this
            // navigator's context is not an activity.
            Toast.makeText(XApplication.getInstance(), "未安装应用", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }


    public void startSheetListActivity(Bundle bundle) {
        Intent intent = new Intent(context, SheetListActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    //模拟考试：试卷列表的第3类
    public void openMockExam(Bundle bundle) {
        // The caller's bundle is changed in place: any earlier "type" is overwritten with 3, and a
        // bundle reused after this call still carries type 3.
        bundle.putInt("type", 3);
        startSheetListActivity(bundle);
    }

    public void startChapterSectionListActivity(Bundle bundle) {
        Intent intent = new Intent(context, ChapterSectionListActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public void startAboutActivity(){
        Intent intent=new Intent(context, AboutActivity.class);
        context.startActivity(intent);
    }

    public void startHelpFeedBackActivity(){
        Intent intent=new Intent(context, HelpFeedBackActivity.class);
        context.startActivity(intent);
    }

    public void startMyFeedBackActivity(){
        Intent intent=new Intent(context, MyFeedBackActivity.class);
        context.startActivity(intent);
    }

    public void startWriteFeedBackActivity(){
        Intent intent=new Intent(context, WriteFeedBackActivity.class);
        context.startActivity(intent);
    }

    public void startCaptureActivity(){
        Intent intent=new Intent(context, CaptureActivity.class);
        context.startActivity(intent);
    }

    public void startExamPagerActivity(Bundle bundle){
        Intent intent=new Intent(context, ExamPagerActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public void startExamReportActivity(Bundle bundle){
        Intent intent = new Intent(context, ExamReportActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public void startExamHistoryActivity(Bundle bundle){
        Intent intent = new Intent(context, ExamHistoryActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public void startEnglishSpeExamListActivity(Bundle bundle){
        Intent intent = new Intent(context, EnglishSpeExamListActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public void startQuestionActivity(String id){
        Intent intent = new Intent(context, QuestionActivity.class);
        intent.putExtra("id",id);
        context.startActivity(intent);
    }

    public void startLiveOrPlayBackActivity(Bundle bundle){
        Intent intent = new Intent(context, LiveOrPlayBackActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public void startQuestionDetailActivity(Bundle bundle){
        Intent intent = new Intent(context, QuestionDetailActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    //答疑详情
    public void startDetail(Bundle bundle){
        // This opens MyQADetailActivity with the bundle's keys copied to the top level.
        Intent intent = new Intent(context, MyQADetailActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public void startErrorCollectionActivity(Bundle bundle){
        Intent intent = new Intent(context, ErrorCollectionActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public void startSheetCommentActivity(Bundle bundle){
        Intent intent = new Intent(context, SheetCommentActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public void startSheetCommentMoreActivity(Bundle bundle){
        Intent intent = new Intent(context, SheetCommentMoreActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public void startDownLoadFileService(Bundle bundle) {
        // This overload starts DownLoadFileService with the bundle's keys as top-level extras.
        Intent intent = new Intent(context, DownLoadFileService.class);
        intent.putExtras(bundle);
        context.startService(intent);
    }

    //开启视频缓存下载任务
    public void startDownLoadFileService() {
        // The no-argument overload starts a different class, DownloadService, and passes no
        // extras, so choosing an overload also chooses which service runs.
        Intent intent = new Intent(context, DownloadService.class);
        context.startService(intent);
    }

    //图片选择
    public void openImagePicker(Activity activity, int requestCode) {
        // The picker result comes back to the given activity's onActivityResult under requestCode.
        // CATEGORY_OPENABLE limits the choice to items that can be opened as a stream.
        Intent intent = new Intent();
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        // Below API 19, ACTION_OPEN_DOCUMENT does not exist, so ACTION_GET_CONTENT is used
        // instead. From API 19 on, the storage access framework's document picker opens.
        if (Build.VERSION.SDK_INT < 19) {
            intent.setAction(Intent.ACTION_GET_CONTENT);
        } else {
            intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    public void openUserHeadCamera(Activity activity, int requestCode) {
        String cacheState = Environment.getExternalStorageState();
        // When external storage is not mounted, the method returns without launching the camera,
        // so the caller's onActivityResult is never called for this requestCode.
        if (cacheState.equals(Environment.MEDIA_MOUNTED)) {
            if (!appDirectory.exists()) {
                appDirectory.mkdirs();
            }
            // The file name is fixed, so each photo overwrites the last one. cropUserHeadImage
            // later reads this same path.
            File userFile = new File(appDirectory, "userhead.jpg");
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (Build.VERSION.SDK_INT >= 24) {
                //适配7.0
                Uri userUri = FileProvider.getUriForFile(activity, "com.tortavex.xue.fileprovider", userFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, userUri);
            } else {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(userFile));
            }
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Crops the image at uri into userhead_crop.jpg inside appDirectory and returns the result to
     * the activity under requestCode. The "com.android.camera.action.CROP" action is not a public
     * platform contract, so whether a cropper answers depends on the apps installed on the device.
     */
    public void cropImage(Activity activity, int requestCode, Uri uri) {
        if (!appDirectory.exists()) {
            appDirectory.mkdirs();
        }
        File userFile = new File(appDirectory, "userhead_crop.jpg");
        Uri outputUri = Uri.fromFile(new File(userFile.getPath()));
        // The uri is turned into a filesystem path here. Both branches for API 19 and later
        // rebuild a URI from that path, and below API 19 the original uri is passed on unchanged.
        String uriPath = DiskSpaceUtils.getPathFromUri(activity, uri);
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= 24) {
            //适配7.0
            Uri userUri = FileProvider.getUriForFile(activity, "com.tortavex.xue.fileprovider", new File(uriPath));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra("noFaceDetection", true);//去除人脸识别
            intent.setDataAndType(userUri, "image/*");
        } else {
            // This branch already has SDK_INT below 24, so the test only checks for API 19 and
            // later.
            if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 24) {
                intent.setDataAndType(Uri.fromFile(new File(uriPath)), "image/*");
            } else {
                intent.setDataAndType(uri, "image/*");
            }
        }
        intent.putExtra("crop", "true");
        // aspectX and aspectY set the crop frame's ratio to 19:20. outputX and outputY set the
        // pixel size of the result, 600 by 500.
        intent.putExtra("aspectX", 19);
        intent.putExtra("aspectY", 20);
        intent.putExtra("outputX", 600);
        intent.putExtra("outputY", 500);
        intent.putExtra("output", outputUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        activity.startActivityForResult(intent, requestCode);
    }

    public void cropUserHeadImage(Activity activity, int requestCode) {
        // The path built here is appDirectory plus "userhead.jpg", the file openUserHeadCamera
        // asks the camera to fill. Call this after the camera result arrives, or it crops an old
        // photo or none.
        cropImage(activity, requestCode, Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/kaoyanxuetang/userhead.jpg")));
    }

    public void startProductDetailActivity(int id) {
        Intent intent = new Intent(context, ProductDetailActivity.class);
        // The id is an int here, so ProductDetailActivity must read "id" with getIntExtra.
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    public void startProductBuyedDetailActivity(int id) {
        Intent intent = new Intent(context, ProductBuyedDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    public void startCalendarModeActivity(String gid,String sid) {
        Intent intent = new Intent(context, CalendarModeActivity.class);
        // Both ids are Strings, under the keys "gid" and "sid".
        intent.putExtra("gid", gid);
        intent.putExtra("sid", sid);
        context.startActivity(intent);
    }

    public void startScoreActivity(){
        Intent intent = new Intent(context, ScoreActivity.class);
        context.startActivity(intent);
    }

    public void startSheetBuyActivity(String sheetId) {
        Intent intent = new Intent(context, SheetBuyActivity.class);
        // The key is all lowercase, "sheetid", while the parameter is named sheetId.
        intent.putExtra("sheetid", sheetId);
        context.startActivity(intent);
    }

    public void startModifySubjectActivity() {
        Intent intent = new Intent(context, ModifySubjectActivity.class);
        context.startActivity(intent);
    }

    /**
     * These are static, so every navigator instance and every host activity shares the same record
     * of the visible fragment. A value left over from another activity's fragment manager is
     * discarded before it is used.
     */
    private static BaseFragment currentFragment;
    /**
     * This is tracked apart from currentFragment, so showSecondaryFragment hides only fragments in
     * its own container and leaves the primary one alone.
     */
    private static BaseFragment currentSecondaryFragment;
    private static BaseFragment cachedFragment;

    /**
     * Makes the fragment registered under mFragmentTag the visible one in layoutId and hides the
     * one shown before. The lookup is by tag in the host's support FragmentManager. If no fragment
     * has that tag, FragmentFactory creates one, which is added and committed. Trace: with A
     * visible, showFragment("B") creates B, adds it, hides A and records B. A later
     * showFragment("A") finds A already added, hides B, shows A and records A.
     */
    public void showFragment(String mFragmentTag, int layoutId) {
        // Transactions on a finishing activity serve no purpose, so the method stops here.
        if (((Activity) context).isFinishing()) {
            return;
        }
        // A record left by another activity belongs to a different FragmentManager. Hiding it in
        // this transaction would target a fragment that this manager does not hold, so the record
        // is dropped first.
        if (currentFragment != null && currentFragment.getFragmentManager() != ((FragmentActivity) context).getSupportFragmentManager()) {
            currentFragment = null;
        }
        BaseFragment showFragment = (BaseFragment) ((FragmentActivity) context).getSupportFragmentManager().findFragmentByTag(mFragmentTag);
        if (showFragment == null) {
            showFragment = FragmentFactory.createFragment(mFragmentTag);
            if (showFragment == null) {
                // FragmentFactory returns null for a tag it does not know. The exception names the
                // tag so the missing mapping is easy to find.
                throw new NullPointerException("you should create a new Fragment by Tag" + mFragmentTag);
            }

            FragmentTransaction fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(layoutId, showFragment, mFragmentTag);
            if (currentFragment != null) {
                fragmentTransaction.hide(currentFragment);
            }
            // This path uses commitAllowingStateLoss, so it does not throw after the activity has
            // saved its state. The branches below use commit(), which throws IllegalStateException
            // in that case.
            fragmentTransaction.commitAllowingStateLoss();
            currentFragment = showFragment;
        } else {
            // The requested fragment is already the visible one, so nothing is hidden or shown.
            if (currentFragment == showFragment) {
                return;
            } else {
                // A fragment can be found by tag before it is added, for example while an earlier
                // add is still pending. In that case it is added here rather than shown.
                if (!showFragment.isAdded()) {
                    FragmentTransaction fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                    if (currentFragment != null) {
                        fragmentTransaction.hide(currentFragment);
                    }
                    fragmentTransaction.add(layoutId, showFragment, mFragmentTag);
                    fragmentTransaction.commit();
                    currentFragment = showFragment;
                } else {
                    showFragment.isHidden();
                    FragmentTransaction fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                    if (currentFragment != null) {
                        fragmentTransaction.hide(currentFragment);
                    }
                    fragmentTransaction.show(showFragment).commit();
                    currentFragment = showFragment;
                }
            }

        }
    }

    /**
     * This runs the same steps as showFragment, but records its choice in
     * currentSecondaryFragment, so the primary and secondary containers switch on their own.
     */
    public void showSecondaryFragment(String mFragmentTag, int layoutId) {
        if (((Activity) context).isFinishing()) {
            return;
        }
        if (currentSecondaryFragment != null && currentSecondaryFragment.getFragmentManager() != ((FragmentActivity) context).getSupportFragmentManager()) {
            currentSecondaryFragment = null;
        }
        BaseFragment showFragment = (BaseFragment) ((FragmentActivity) context).getSupportFragmentManager().findFragmentByTag(mFragmentTag);
        if (showFragment == null) {
            showFragment = FragmentFactory.createFragment(mFragmentTag);
            if (showFragment == null) {
                throw new NullPointerException("you should create a new Fragment by Tag" + mFragmentTag);
            }

            FragmentTransaction fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(layoutId, showFragment, mFragmentTag);
            if (currentSecondaryFragment != null) {
                fragmentTransaction.hide(currentSecondaryFragment);
            }
            fragmentTransaction.commitAllowingStateLoss();
            currentSecondaryFragment = showFragment;
        } else {
            if (currentSecondaryFragment == showFragment) {
                return;
            } else {
                if (!showFragment.isAdded()) {
                    FragmentTransaction fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                    if (currentSecondaryFragment != null) {
                        fragmentTransaction.hide(currentSecondaryFragment);
                    }
                    fragmentTransaction.add(layoutId, showFragment, mFragmentTag);
                    fragmentTransaction.commit();
                    currentSecondaryFragment = showFragment;
                } else {
                    showFragment.isHidden();
                    FragmentTransaction fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                    if (currentSecondaryFragment != null) {
                        fragmentTransaction.hide(currentSecondaryFragment);
                    }
                    fragmentTransaction.show(showFragment).commit();
                    currentSecondaryFragment = showFragment;
                }
            }
        }
    }

    public DisplayMetrics getDisplayMetrics() {
        // The metrics come from the activity window's default display and are filled into a new
        // object on each call.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    public void showVideoCommunityMore(VideoCommunityListBean communityListBean) {
        VideoCommunityMoreFragment videoCommunityMoreFragment = (VideoCommunityMoreFragment) FragmentFactory.createFragment(VideoCommunityMoreFragment.TAG);
        Bundle bundle=new Bundle();
        bundle.putSerializable("data",communityListBean);
        // The arguments must be set before the fragment is added. They carry the bean as a
        // Serializable under "data".
        videoCommunityMoreFragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
        if(!videoCommunityMoreFragment.isAdded()){
            // No tag is given, so this fragment cannot be found later with findFragmentByTag.
            fragmentTransaction.add(R.id.fl_video_info_more_comment,videoCommunityMoreFragment).commitAllowingStateLoss();
        }else{
            fragmentTransaction.show(videoCommunityMoreFragment).commitAllowingStateLoss();
        }
    }

    //获取应用版本号
    public String getVersionName() {
        PackageManager manager = context.getPackageManager();
        PackageInfo info = null;
        try {
            // The app asks the PackageManager for its own package with flags 0. On
            // NameNotFoundException this method returns null and getVersionCode returns 0, so
            // callers must handle those values.
            info = manager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        String version = info.versionName;
        return version;
    }

    //获取应用版本号
    public int getVersionCode() {
        PackageManager manager = context.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
        int versionCode = info.versionCode;
        return versionCode;
    }

    public String getChannel() {
        // The channel lookup is done entirely by NetworkUtil.getChannel.
        return NetworkUtil.getChannel(context);
    }

    public String getCachePath() {
        // This is the app's private internal cache directory, which the system may clear when
        // storage runs low.
        return context.getCacheDir().getPath();
    }

    public void startShoppingCartActivity() {
        Intent intent = new Intent(context, ShoppingCartActivity.class);
        context.startActivity(intent);
    }

    public void startOrderConfirmActivity(Bundle bundle) {
        Intent intent = new Intent(context, OrderConfirmActivity.class);
        // OrderConfirmActivity, like the payment, order and video screens below that use "data",
        // receives the bundle nested under that key.
        intent.putExtra("data", bundle);
        context.startActivity(intent);
    }

    public void startPayActivity(Bundle bundle) {
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra("data", bundle);
        context.startActivity(intent);
    }

    public void startOrderActivity() {
        Intent intent = new Intent(context, OrderActivity.class);
        context.startActivity(intent);
    }

    public void startOrderDetailActivity(int id) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        // The id is an int, so OrderDetailActivity must read "id" with getIntExtra.
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    public void startJointConflictActivity(Bundle bundle) {
        Intent intent = new Intent(context, JointConflictActivity.class);
        intent.putExtra("data", bundle);
        context.startActivity(intent);
    }

    public void startJointSelectActivity(Bundle bundle) {
        Intent intent = new Intent(context, JointSelectActivity.class);
        intent.putExtra("data", bundle);
        context.startActivity(intent);
    }

    public int getScreenHeight(){
        // Only the pixel height of the default display is returned. getDisplayMetrics gives the
        // full metrics.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    public void startVideoInfoActivity(Bundle bundle){
        Intent intent = new Intent(context, VideoInfoActivity.class);
        intent.putExtra("data", bundle);
        context.startActivity(intent);
    }

    //缓存视频
    public void startVideoCacheActivity(Bundle bundle){
        Intent intent = new Intent(context, VideoCacheActivity.class);
        intent.putExtra("data", bundle);
        context.startActivity(intent);
    }

    //视频管理
    public void startVideoManagerActivity(){
        Intent intent = new Intent(context, VideoManagerActivity.class);
        context.startActivity(intent);
    }

    //下载中
    public void startVideoCacheLoadingActivity(){
        Intent intent = new Intent(context, VideoCacheLoadingActivity.class);
        context.startActivity(intent);
    }

    //下载完成
    public void startVideoManagerDetailActivity(Bundle bundle){
        Intent intent = new Intent(context, VideoManagerDetailActivity.class);
        intent.putExtra("data", bundle);
        context.startActivity(intent);
    }

    //支付成功
    public void startPaySuccessActivity(Bundle bundle){
        Intent intent = new Intent(context, PaySuccessActivity.class);
        intent.putExtra("data", bundle);
        context.startActivity(intent);
    }

    //活动详情
    public void startActivityDetailActivity(Bundle bundle){
        Intent intent = new Intent(context, ActivityDetailActivity.class);
        intent.putExtra("data", bundle);
        context.startActivity(intent);
    }

    //科目试听
    public void startAuditionListActivity(Bundle bundle){
        Intent intent = new Intent(context, AuditionListActivity.class);
        intent.putExtra("data", bundle);
        context.startActivity(intent);
    }

    //视频全屏
    public void startVideoPlayFullScreenActivity(Bundle bundle){
        Intent intent = new Intent(context, VideoPlayFullScreenActivity.class);
        intent.putExtra("data", bundle);
        context.startActivity(intent);
    }

    //优惠券
    public void startCouponActivity(Bundle bundle){
        Intent intent = new Intent(context, CouponActivity.class);
        intent.putExtra("data", bundle);
        context.startActivity(intent);
    }

    //开启视频直播
    public void startVideoLiveActivity(Bundle bundle){
        Intent intent = new Intent(context, VideoLiveActivity.class);
        intent.putExtra("data", bundle);
        context.startActivity(intent);
    }

    //权益列表
    public void startRightsListActivity(Bundle bundle){
        Intent intent = new Intent(context, RightsListActivity.class);
        intent.putExtra("data", bundle);
        context.startActivity(intent);
    }

    /**
     * This static helper starts the intent from the supplied context, not a navigator's, so
     * callers without a navigator instance can use it.
     */
    public static void startActivity(Context context, Intent intent) {
        context.startActivity(intent);
    }

    //公共问题详情
    public void startCommonQuestionDetailActivity(Bundle bundle){
        Intent intent = new Intent(context, CommonQuestionDetailActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public void startImageViewActivity(Bundle bundle){
        Intent intent = new Intent(context, ImageViewActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public void dialPhone(final String phone) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call, so
        // no call permission is needed. FLAG_ACTIVITY_NEW_TASK lets a non-activity context start
        // it.
        Intent intent=new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_DIAL);
        // The number is added to "tel:" as given. Example: "12345" becomes tel:12345.
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        context.startActivity(intent);
    }

    public void startGuideActivity(){
        Intent intent = new Intent(context, GuideActivity.class);
        context.startActivity(intent);
    }

    public void startErrorCollectionWithData(Bundle bundle){
        // This opens the same activity as startErrorCollectionActivity, but nests the bundle under
        // "data" instead of copying its keys. ErrorCollectionActivity therefore has to handle both
        // shapes.
        Intent intent = new Intent(context, ErrorCollectionActivity.class);
        intent.putExtra("data",bundle);
        context.startActivity(intent);
    }

    public void startPushHandleActivity(Bundle bundle){
        Intent intent = new Intent(context, PushHandleActivity.class);
        // The push bundle is nested under "push", the same key startSplashActivity uses, so both
        // screens read it the same way.
        intent.putExtra("push",bundle);
        context.startActivity(intent);
    }

    public void startSplashActivity(Bundle bundle){
        Intent intent = new Intent(context, SplashActivity.class);
        intent.putExtra("push",bundle);
        context.startActivity(intent);
    }

    public void startCourseTableActivity(String gradeid,String eid){
        Intent intent = new Intent(context, CourseTableActivity.class);
        // gradeid goes under "gid" and eid under "id", so the extra keys do not match the
        // parameter names.
        intent.putExtra("gid",gradeid);
        intent.putExtra("id",eid);
        context.startActivity(intent);
    }

    public void joinLiveRoom(WCRClassJoinInfo wcrClassJoinInfo){
        // Joining the live room is handed entirely to the live-class library's
        // FCClassroom.joinRoom, with this navigator's context.
        FCClassroom.joinRoom(context,wcrClassJoinInfo);
    }

    //跳转设置
    public void openAppSettings(){
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Uri.fromParts builds "package:" plus this app's package name, which the system settings
        // screen uses to open this app's details page.
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(intent);
    }

    public void startSelectYearActivity(Bundle bundle){
        Intent intent=new Intent(context, SelectYearActivity.class);
        intent.putExtra("data", bundle);
        context.startActivity(intent);
    }

    /**
     * Holds nothing to free: the context and audio manager references stay set after this call.
     */
    public void release() {

    }

}
