/*
 * Holds compile-time int and String constants for the presenter layer, grouped into numbered
 * families (modes, states, levels, sorts, sources, filters, page codes, routes and numeric codes)
 * and string identifiers for pages, tabs, URI schemes and keys. The class has no methods or state.
 * Every field is public static final with a constant initializer, so the compiler copies each
 * value into the code that uses it, and a change here takes effect there only after that code is
 * rebuilt. Many families reuse the same small integers, so a bare int does not show which family
 * it belongs to; callers must know that from context.
 */
package com.tortavex.xue.presenter.util;

public class AppConstants {

    /**
     * MODE_ONE to MODE_FIVE take 1 through 5 in order. The same numbers recur in the STATE_,
     * SORT_, SOURCE_, FILTER_ and PAGE_CODE_ groups, so a raw 1 that matches MODE_ONE also equals
     * STATE_ONE and SOURCE_ONE.
     */
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    public static final int MODE_THREE = 3;
    public static final int MODE_FOUR = 4;
    public static final int MODE_FIVE = 5;

    public static final int STATE_ONE = 1;
    public static final int STATE_TWO = 2;
    public static final int STATE_THREE = 3;

    /**
     * Only 1, 4 and 5 are defined as levels, so a level of 2 or 3 equals none of these constants.
     */
    public static final int LEVEL_ONE = 1;
    public static final int LEVEL_FOUR = 4;
    public static final int LEVEL_FIVE = 5;

    public static final int LIMIT_99 = 99;

    /**
     * Zero lies below every 1-based group in this class, so it never collides with a MODE_, SORT_,
     * SOURCE_ or FILTER_ value; ROUTE_ZERO holds the same 0.
     */
    public static final int NO_SELECTION = 0;

    public static final int SORT_ONE = 1;
    public static final int SORT_TWO = 2;
    public static final int SORT_THREE = 3;

    /**
     * SOURCE_ONE to SOURCE_FIVE span 1 to 5, the same range as the MODE_ constants, while the
     * FILTER_ group stops at 4.
     */
    public static final int SOURCE_ONE = 1;
    public static final int SOURCE_TWO = 2;
    public static final int SOURCE_THREE = 3;
    public static final int SOURCE_FOUR = 4;
    public static final int SOURCE_FIVE = 5;

    public static final int FILTER_ONE = 1;
    public static final int FILTER_TWO = 2;
    public static final int FILTER_THREE = 3;
    public static final int FILTER_FOUR = 4;

    public static final String EMPTY_TEXT = "";

    public static final int PAGE_ONE = 1;

    /**
     * Page identifiers are lowercase words joined by underscores; String.equals is case-sensitive,
     * so text compared with them must match exactly.
     */
    public static final String QRCODE_PAGE = "qrcode";
    public static final String VIDEO_TOPIC_PAGE = "video_topic";
    public static final String LIVE_TOPIC_PAGE = "live_topic";
    public static final String LIVE_LIST_PAGE = "live_list";
    public static final String EXAM_LIST_PAGE = "exam_list";
    public static final String PPT_LIST_PAGE = "ppt_list";
    /**
     * Same text as LOGIN_KEY, so a lookup on the string alone cannot tell the page from the key.
     */
    public static final String LOGIN_PAGE = "login";
    public static final String WEBH5_PAGE = "webh5";
    public static final String VIDEO_AUDITION_PAGE = "video_audition";
    public static final String ASK_TOPIC_PAGE = "ask_topic";
    public static final String TEACHER_TOPIC_PAGE = "teacher_topic";
    public static final String GOODSINFO_TOPIC_PAGE = "goodsinfo_topic";
    public static final String GOODSINFO_PURCHASED_PAGE = "goodsinfo_purchased";
    public static final String DOSHEET_PAGE = "dosheet";
    public static final String PAY_PAGE = "pay";
    public static final String LIVE_DETAIL_PAGE = "live_detail";
    public static final String MODIFY_PROFILE_PAGE = "modify_profile";
    public static final String WCRLIVE_PLAY_PAGE = "wcrlive_play";

    /**
     * PAGE_CODE_ONE to PAGE_CODE_EIGHT run 1 to 8 with no gaps.
     */
    public static final int PAGE_CODE_ONE = 1;
    public static final int PAGE_CODE_TWO = 2;
    public static final int PAGE_CODE_THREE = 3;
    public static final int PAGE_CODE_FOUR = 4;
    public static final int PAGE_CODE_FIVE = 5;
    public static final int PAGE_CODE_SIX = 6;
    public static final int PAGE_CODE_SEVEN = 7;
    public static final int PAGE_CODE_EIGHT = 8;

    /**
     * Each scheme string ends in '://?', so text appended to it becomes the query part of the URI,
     * after the '?'.
     */
    public static final String BANGXUE_SCHEME = "bangxue://?";

    public static final String KAOYAN_SCHEME = "kaoyan://?";

    public static final String OPEN_NEW_SCHEME = "opennew://?";

    public static final String NO_OPEN_SCHEME = "noopen://?";

    /**
     * SHOP_TAB and FIND_TAB have the same values as SHOP_KEY and FIND_KEY, so a string alone does
     * not say whether a tab or a key was meant.
     */
    public static final String INDEX_TAB = "index";


    public static final String SHOP_TAB = "shop";

    public static final String FIND_TAB = "find";

    public static final String LEARN_TAB = "learn";


    /**
     * Same value as GOOD_TOPIC_KEY.
     */
    public static final String GOOD_TOPIC_PAGE = "good_topic";

    public static final String ASK_MY_PAGE = "ask_my";

    public static final String CART_PAGE = "cart";

    public static final String ORDER_MY_PAGE = "order_my";

    public static final String ORDER_TOPIC_PAGE = "order_topic";

    public static final String COUPON_PAGE = "coupon";

    public static final String TEL_PAGE = "tel";

    public static final String SHARE_PAGE = "share";

    public static final String FEEDBACK_PAGE = "feedback";

    public static final String H5_PAGE = "h5";

    public static final String ACTIVITY_TOPIC_PAGE = "activity_topic";

    /**
     * Values in this learn_ group join their second part without an underscore, as in
     * learn_examlist and learn_smarttiku, unlike EXAM_LIST_PAGE; compare against the constants
     * rather than building the strings.
     */
    public static final String LEARN_EXAM_LIST_PAGE = "learn_examlist";

    public static final String LEARN_SPECIAL_PAGE = "learn_special";

    public static final String LEARN_SMART_TIKU_PAGE = "learn_smarttiku";

    public static final String LEARN_RECORD_PAGE = "learn_record";

    public static final String LEARN_CHAPTER_PAGE = "learn_chapter";

    public static final String LEARN_WRONG_PAGE = "learn_wrong";

    public static final String LEARN_COLL_PAGE = "learn_coll";

    /**
     * The CODE_10xx constants cover 1000 to 1031 with no gaps, but 1018 to 1031 are declared here
     * and 1000 to 1017 further down.
     */
    public static final int CODE_1018 = 1018;

    public static final int PAGE_TWO = 2;

    public static final int CODE_1019 = 1019;
    public static final int CODE_1020 = 1020;

    public static final int CODE_1021 = 1021;

    public static final int CODE_1022 = 1022;
    public static final int CODE_1023 = 1023;
    public static final int CODE_1024 = 1024;
    public static final int CODE_1025 = 1025;

    public static final int CODE_1026 = 1026;
    public static final int CODE_1027 = 1027;
    /**
     * Equal to CODE_1027; Java rejects duplicate case labels, so a switch can list only one of the
     * two.
     */
    public static final int CODE_1027_ALT = 1027;
    public static final int CODE_1028 = 1028;
    public static final int CODE_1029 = 1029;
    public static final int CODE_1030 = 1030;
    public static final int CODE_1031 = 1031;

    /**
     * The small CODE_ values are split across blocks: 16 to 27 here, 9 to 15 below, 54 to 67 after
     * the 1000 block and 28 to 53 after the keys. Together they cover 9 to 67 without gaps.
     */
    public static final int CODE_16 = 16;

    public static final int CODE_17 = 17;
    public static final int CODE_18 = 18;

    public static final int CODE_19 = 19;
    public static final int CODE_20 = 20;

    public static final int CODE_21 = 21;
    public static final int CODE_22 = 22;
    public static final int CODE_23 = 23;
    public static final int CODE_24 = 24;

    public static final int CODE_25 = 25;
    public static final int CODE_26 = 26;
    public static final int CODE_27 = 27;

    public static final int CODE_9 = 9;

    public static final int CODE_10 = 10;

    public static final int CODE_11 = 11;
    public static final int CODE_12 = 12;
    public static final int CODE_13 = 13;
    public static final int CODE_14 = 14;
    public static final int CODE_15 = 15;

    public static final int CODE_1000 = 1000;
    public static final int CODE_1001 = 1001;
    public static final int CODE_1002 = 1002;
    public static final int CODE_1003 = 1003;
    public static final int CODE_1004 = 1004;
    public static final int CODE_1005 = 1005;
    public static final int CODE_1006 = 1006;
    public static final int CODE_1007 = 1007;
    public static final int CODE_1008 = 1008;
    public static final int CODE_1009 = 1009;
    public static final int CODE_1010 = 1010;
    public static final int CODE_1011 = 1011;
    public static final int CODE_1012 = 1012;
    public static final int CODE_1013 = 1013;
    public static final int CODE_1014 = 1014;
    public static final int CODE_1015 = 1015;
    public static final int CODE_1016 = 1016;
    public static final int CODE_1017 = 1017;

    /**
     * PAGE_ONE to PAGE_SIX hold 1, 2, 4, 9, 10 and 11, so the word in a name does not give its
     * value: PAGE_THREE is 4.
     */
    public static final int PAGE_THREE = 4;
    public static final int CODE_54 = 54;
    public static final int CODE_55 = 55;
    public static final int CODE_56 = 56;
    public static final int CODE_57 = 57;
    public static final int CODE_58 = 58;
    public static final int CODE_59 = 59;
    public static final int CODE_60 = 60;
    public static final int CODE_61 = 61;
    public static final int CODE_62 = 62;
    public static final int CODE_63 = 63;
    public static final int CODE_64 = 64;
    public static final int CODE_65 = 65;
    public static final int CODE_66 = 66;
    public static final int CODE_67 = 67;

    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

    public static final String QQ_APP_KEY = "YOUR_QQ_APP_KEY";

    public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

    public static final String WECHAT_APP_SECRET = "YOUR_WECHAT_APP_SECRET";

    public static final String KAOYAN_PACKAGE_NAME = "com.tal.kaoyan";

    /**
     * TAB_KEY through SHOP_KEY are single lowercase words; with String.equals, constants of equal
     * text match the same input.
     */
    public static final String TAB_KEY = "tab";

    public static final String AD_KEY = "ad";

    public static final String UCENTER_KEY = "ucenter";

    public static final String SETTING_KEY = "setting";
    public static final String FIND_KEY = "find";

    public static final String LIANXI_KEY = "lianxi";

    public static final String SHOP_KEY = "shop";

    public static final int CODE_28 = 28;

    public static final int CODE_29 = 29;
    public static final int CODE_30 = 30;
    public static final int CODE_31 = 31;
    public static final int CODE_32 = 32;

    public static final int CODE_33 = 33;
    public static final int CODE_34 = 34;
    public static final int CODE_35 = 35;

    public static final int CODE_36 = 36;
    public static final int CODE_37 = 37;
    public static final int CODE_38 = 38;

    public static final int CODE_39 = 39;
    public static final int CODE_40 = 40;
    public static final int CODE_41 = 41;
    public static final int CODE_42 = 42;

    public static final int CODE_43 = 43;

    public static final int CODE_44 = 44;
    public static final int CODE_45 = 45;
    public static final int CODE_46 = 46;
    public static final int CODE_47 = 47;

    public static final int CODE_48 = 48;
    public static final int CODE_49 = 49;

    public static final int CODE_50 = 50;
    public static final int CODE_51 = 51;
    public static final int CODE_52 = 52;

    public static final int CODE_53 = 53;

    /**
     * PAGE_FOUR is 9, not 4; PAGE_THREE already holds 4.
     */
    public static final int PAGE_FOUR = 9;

    public static final String LOGIN_KEY = "login";

    public static final String REGISTER_KEY = "register";

    public static final String GW_GOOD_KEY = "gw_good";

    public static final String GW_CART_KEY = "gw_cart";

    public static final String GW_ORDER_KEY = "gw_order";

    public static final String GW_PAYLIST_KEY = "gw_paylist";

    /**
     * GW_PAY_KEY's text is a prefix of GW_PAYLIST_KEY's, so matching with startsWith instead of
     * equals would confuse the two.
     */
    public static final String GW_PAY_KEY = "gw_pay";
    public static final String GW_DONE_KEY = "gw_done";
    public static final String GW_JOIN_KEY = "gw_join";

    public static final String GOOD_GIVE_KEY = "good_give";

    public static final String GOOD_TOPIC_KEY = "good_topic";

    /**
     * GOOD_TOPIC_KEY's text is a prefix of this one, so only an exact equals check keeps them
     * apart.
     */
    public static final String GOOD_TOPIC_NO_KEY = "good_topicno";

    public static final String GOOD_JOIN_KEY = "good_join";

    public static final String PLAY_VIDEO_KEY = "play_vedio";

    public static final String PLAY_LIVE_KEY = "play_live";

    public static final String MY_GOOD_KEY = "mygood";

    public static final String ASK_KEY = "ask";

    public static final String GUIDE_KEY = "guide";

    /**
     * newcomercoupon and fillinformation join their words with no separator, unlike the
     * underscored keys above.
     */
    public static final String NEWCOMER_COUPON_KEY = "newcomercoupon";

    public static final String FILL_INFORMATION_KEY = "fillinformation";

    public static final int PAGE_FIVE = 10;
    public static final int PAGE_SIX = 11;

    /**
     * ROUTE_ONE, THREE, FOUR and NINE equal the numbers their names give. The ROUTE_ groups after
     * this reuse 0 to 6 under _ALT, _BETA, _GAMMA and _DELTA suffixes, so many of them compare
     * equal.
     */
    public static final int ROUTE_ONE = 1;
    public static final int ROUTE_THREE = 3;
    public static final int ROUTE_FOUR = 4;
    public static final int ROUTE_NINE = 9;

    /**
     * Equal to ROUTE_FOUR, ROUTE_FOUR_BETA and ROUTE_FOUR_DELTA.
     */
    public static final int ROUTE_FOUR_ALT = 4;

    public static final int ROUTE_ONE_ALT = 1;
    public static final int ROUTE_TWO = 2;
    public static final int ROUTE_THREE_ALT = 3;
    public static final int ROUTE_FOUR_BETA = 4;

    public static final int ROUTE_ZERO = 0;

    public static final int ROUTE_ONE_BETA = 1;
    public static final int ROUTE_TWO_BETA = 2;

    public static final int ROUTE_ONE_GAMMA = 1;
    public static final int ROUTE_TWO_GAMMA = 2;

    /**
     * ROUTE_ONE_DELTA to ROUTE_SIX_DELTA run 1 to 6, the widest of the suffixed groups.
     */
    public static final int ROUTE_ONE_DELTA = 1;
    public static final int ROUTE_TWO_DELTA = 2;
    public static final int ROUTE_THREE_DELTA = 3;
    public static final int ROUTE_FOUR_DELTA = 4;
    public static final int ROUTE_FIVE_DELTA = 5;
    public static final int ROUTE_SIX_DELTA = 6;
}
