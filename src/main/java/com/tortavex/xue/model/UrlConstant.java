/*
 * Collects server addresses: static base hosts and cookie settings, and per-object endpoint
 * strings made by appending a path to a base host. Static fields are set once when the class
 * loads. Instance fields are evaluated again by each new UrlConstant, which reads the static
 * values current at that moment. No field is final, so any value can be reassigned, and the order
 * of assignments decides which strings see a change.
 */
package com.tortavex.xue.model;

public class UrlConstant {

	/**
	 * One plain string, not an array: the three host names are separated only by commas.
	 */
	public static String COOKIE_AREA = "portal.example,cloud.example,study.example";
	public static String COOKIE_NAME = "FDX_auth";

	public static boolean mIsFangZhen = true ;

	/**
	 * These full addresses are written out with an http scheme, so unlike DOMAIM they do not
	 * follow the HTTP field.
	 */
	public static String INDEX_URL = "http://www.study.example/app";
	public static String TRY_LOOK= "http://3g.study.example/user/look";
	public static String KAOYAN_DOWNLOADURL = "http://download.portal.example/";
	/**
	 * A bare host name with no scheme or path.
	 */
	public static String LIVE_DOMAIM = "live.example" ;

	/**
	 * Scheme prefix read when DOMAIM and DOMAIM_ANALIZE are built; both are computed once at class
	 * load, so reassigning HTTP afterwards leaves them unchanged.
	 */
	public static String HTTP = "https" ; //https
	public static String DOMAIM =HTTP+"://xapi.cloud.example";
	/**
	 * Second base host; PUSH_INFO is the only field in this class built from it.
	 */
	public static String DOMAIM_ANALIZE =HTTP+"://loghits.media.example" ;
	public static String MAJOR_FEEDBACK = "http://www.study.example/app/major_feedback.html";

	/**
	 * Instance fields, not static: each object gets its own copy of these literals, independent of
	 * DOMAIM.
	 */
	public String IP = "203.0.113.10";
	/**
	 * Repeats the host inside DOMAIM as a separate literal, so changing one does not update the
	 * other.
	 */
	public String BASEDOMAIN = "xapi.cloud.example";

	//	/user	会员管理		会员信息相关的接口
	public String USER_LOGIN = DOMAIM+"/user/login";//登录
	/**
	 * Each endpoint from here on is DOMAIM plus a fixed path, evaluated when a UrlConstant is
	 * constructed; assigning a new DOMAIM before calling new UrlConstant() changes all of them for
	 * that object, while objects made earlier keep their old strings.
	 */
	public String USER_REGISTER = DOMAIM+"/user/register";//注册
	public String USER_CHECK = DOMAIM+"/user/check/user";//验证用户是否存在
	public String SEND_PHONE_CODE =DOMAIM+"/user/check/sendcode";
	public String VERIFY_PHONE_CODE =DOMAIM+"/user/check/iscode";
	public String BIND_PHONE =DOMAIM+"/user/account/phone";//绑定手机
	public String MODIFY_PASS =DOMAIM+"/user/account/passwd";//修改密码
	public String USER_LOGIN_OPEN = DOMAIM+"/user/login/open";// 	第三方登录
	public String USER_INFO_ADD = DOMAIM+"/user/info/add";//修改用户信息
	public String USER_INFO_GET = DOMAIM+"/user/info/my";//获取用户全部信息
	public String MODIFY_SUBJECT = DOMAIM+"/course/subject/add";//修改用户关注传递给服务器
	public String SUBJECT_LIST = DOMAIM+"/course/subject/list";//获取用户关注
	public String TEACHER_GET = DOMAIM+"/course/teacher/get";
	public String USER_AVATAR_ADD = DOMAIM+"/user/avatar/add";
	public String LOGOUT = DOMAIM+"/user/logout";//退出

	//学习首页
	public String COURSE_VIDEO_GET = DOMAIM+"/course/video/get";//获取考研课程详情，未购买时显示的信息和视频列表
	public String USER_SCORE_SIGN = DOMAIM+"/user/score/sign";//签到
	public String SHOP_GOODS_GET_SERVER = DOMAIM+"/shop/goods/getserver";//获取商品信息，并获取服务器时间
	public String VIDEO_FREE_LIST = DOMAIM+"/course/video/freelist";//免费公开课列表
	public String SHOP_ACTIVITY_HIT_LIST = DOMAIM+"/shop/activity/hitlbactivitys";

	//学习中心
	public String MY_COURSE = DOMAIM+"/shop/goods/purchased0811";	//我的课程

	//课程
	public String SHOP_GOODS_GET = DOMAIM+"/shop/goods/get";//获取优惠的商品
	public String ASK_ADD = DOMAIM+"/course/ask/add";//添加提问接口
	public String ASK_LIST = DOMAIM+"/course/ask/list";//提问列表接口`/course/ask/list`
	public String ASK_ADDANSWER = DOMAIM+"/course/ask/addAnswer";		// 追问接口
	public String ASK_DETAIL = DOMAIM+"/course/ask/get";//提问详情接口

	public String COURSE_COMMENT_ADD = DOMAIM+"/course/comment/add";//添加课程点评
	public String COURSE_COMMENT_LIST = DOMAIM+"/course/comment/list";//获取课程点评
	public String COURSE_LIVE_LIST = DOMAIM+"/course/live/list";//获取直播列表
	public String COURSE_LIVE_GET = DOMAIM+"/course/live/get";//获取单独直播地址
	public String TIKU_SHEET_EVALUTION = DOMAIM+"/tiku/sheet/evaluation";
	public String FIND_LIST = DOMAIM+"/course/find/list" ;
	public String COURSE_VIDEO_PLAY_VIDEO = DOMAIM+"/course/video/playvideo" ;// 	获取视频播放地址

	public String COURSE_DEBUG_GET_TYPE = DOMAIM+"/course/debug/gettype";//	获取题库类型
	public String COURSE_DEBUG_ADD = DOMAIM+"/course/debug/add";//	课程debug
	public String SPE_SHEETLIST = DOMAIM+"/tiku/sheet/special";//专业课列表
	public String VIDEO_GET_VIDEO_PLAN = DOMAIM+"/course/video/getvideoplan";	//  获取课程进度
	public String COURSE_VIDEO_GET_VIDEO_CALENDAR = DOMAIM+"/course/video/getvideocalendar";

	//练习/我的练习
	public String PRACTICE_HOME = DOMAIM+"/tiku/index";//练习首页
	public String PRACTICE_HOME_DATA = DOMAIM+"/tiku/index/get";//获取练习首页
	public String SHEET_LIST = DOMAIM+"/tiku/sheet/list";// 获取试卷列表（套卷/专项）接口
	public String SHEET_QUESTION_LIST = DOMAIM+"/tiku/dosheet/get" ;
	public String SHEET_GET = DOMAIM+"/tiku/sheet/get";// 获取练习试卷详情接口

	//提交试卷之前
	public String SHEET_PAUSE = DOMAIM+"/tiku/action/pause";//试卷暂停接口

	//提交试卷接口
	public String COMMIT_SHEET = DOMAIM+"/tiku/action/submit";//提交试卷到服务器

	//成绩报告
	public String EXAM_REPORT= DOMAIM+"/tiku/report/get";//考试报告接口
	public String RECORD_LIST= DOMAIM+"/tiku/record/list";//答卷流程列表

	//我的练习
	public String COLLECT_SHEET= DOMAIM+"/tiku/coll/add";//收藏
	/**
	 * Differs from COLLECT_SHEET only in its last path segment, del instead of add.
	 */
	public String DECOLLECT_SHEET= DOMAIM+"/tiku/coll/del";//取消收藏
	public String DELETE_WRONG_SHEET= DOMAIM+"/tiku/wrong/del";//删除错题
	public String COLL_LIST= DOMAIM+"/tiku/coll/list";
	public String WRONG_LIST= DOMAIM+"/tiku/wrong/list";
	public String EXAM_LIST= DOMAIM+"/tiku/sheet/examlist";
	public String CREATE_SHEET = DOMAIM+"/tiku/create/get";//获取生成专项接口
	public String SHEET_RESUME= DOMAIM+"/tiku/action/continue";//继续答卷接口

	//商城
	public String SHOP_SCORE_GET = DOMAIM+"/user/score/get";//获取用户积分数 `/user/score/get`
	public String SHOP_COUPON_LIST = DOMAIM+"/shop/coupon/list";//获取优惠券 `/shop/coupon/list`
	public String SHOP_GOODS_MKLIST = DOMAIM+"/shop/goods/mklist"; //获取课程列表
	public String SHOP_ACTIVITY_GET = DOMAIM+"/shop/activity/get";//获取活动信息 `/shop/activity/get`
	public String SHOP_COUPON_ADD = DOMAIM+"/shop/coupon/add";//添加优惠券
	public String SHOP_CART_ADD = DOMAIM+"/shop/cart/add";//添加购物车
	public String SHOP_CART_GET = DOMAIM+"/shop/cart/get";//获取购物车列表
	public String SHOP_ORDER_LIST = DOMAIM+"/shop/order/list";//获取订单列表
	public String SHOP_ORDER_ADD = DOMAIM+"/shop/order/add";//创建订单
	public String SHOP_CART_DEL = DOMAIM+"/shop/cart/del";//删除购物车
	public String SHOP_ORDER_PAY = DOMAIM+"/shop/pay/add";//获取支付签名串
	public String SHOP_ORDER_GET = DOMAIM+"/shop/order/get";//获取订单信息 `/shop/order/get`

	public String SHOP_ORDER_STATE = DOMAIM+"/shop/order/addstate";
	public String SHOP_CART_REPLACE = DOMAIM+"/shop/cart/replace"; //替换购物车
	/**
	 * Differs from SHOP_ORDER_STATE only in the getstate versus addstate segment, so the two are
	 * separate endpoints.
	 */
	public String ORDER_GET_STATE = DOMAIM+"/shop/order/getstate";


	//帮助与反馈
	public String HELP_FEEDBACK_LIST = DOMAIM+"/misc/faq/list";
	public String ADD_FEEDBACK = DOMAIM+"/misc/feedback/add";
	public String MY_FEEDBACK_LIST = DOMAIM+"/misc/feedback/list";
	public String FAG_DETAIL = DOMAIM+"/misc/faq/get";//常见问答详情 `/misc/faq/get`
	public String TEXT_GET = DOMAIM+"/misc/text/get";//获取签到相关的问题的内容
	public String USER_ARTICLE= DOMAIM + "/misc/siteinfo/agreement";//用户协议
	public String ABOUT_US = DOMAIM + "/misc/siteinfo/about";//关于我们
	public String CHECK_VERSION = DOMAIM+"/misc/version";// 升级版本
	public String MAJOR_LIST = DOMAIM+"/misc/major/list";//获取专业列表
	public String SCHOOL_LIST = DOMAIM+"/misc/school/list";//获取院校列表
	public String LOCATION_LIST = DOMAIM+"/misc/region/list";//获取地区列表
	/**
	 * An absolute http address on another host, so neither DOMAIM nor HTTP affects it.
	 */
	public String SCHOOL_LOGO = "http://mapi.portal.example/atth/sch";//获取院校logo
	public String STARTUP  =DOMAIM+"/misc/startup/get" ;//判断开启关闭启动页面，欢迎页面，选择考研方向页面，加载省名城市名
    /**
     * Same path as MY_COURSE without its trailing 0811, so the two strings name different
     * endpoints.
     */
    public String SHOP_GOODS_PURCHASED  =DOMAIM+"/shop/goods/purchased" ;//获取课程是否购买


	//其他
	public String IMAGE_ADD= DOMAIM+"/img/up/add";
	public String MISC_PUSH_ADD= DOMAIM+"/misc/push/add";
	public String PUSH_INFO= DOMAIM_ANALIZE+"/x.gif" ;
	/**
	 * A fixed http address on its own host, independent of both base hosts.
	 */
	public String SYCN_DOMAIN= "http://dm.apps.example/domain.html" ;
	public String GOODS_INFO_GET = DOMAIM + "/shop/goodsinfo/get";
	public String GOODS_INFO_GET_SERVER = DOMAIM + "/shop/goodsinfo/getserver";
	public String GOODS_INFO_PURCHASED = DOMAIM +"/shop/goodsinfo/purchased" ;//课程页面课程列表
	/**
	 * Its path is a prefix of the two /shop/select/... endpoints below, each of which adds one
	 * more segment.
	 */
	public String COURSE_CENTER = DOMAIM +"/shop/select" ;//主体课程列表联网校验接口

	//选课中心
	public String COURSECENTER_GET_USER_INFO = DOMAIM + "/shop/select/getSchoolCourse";
	/**
	 * As with every DOMAIM-based field, this value stays fixed for an object once its constructor
	 * has run, even if DOMAIM changes later.
	 */
	public String SHOP_SELECT_RECOMMEND = DOMAIM + "/shop/select/recommend";


}
