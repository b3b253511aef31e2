/*
 * Builds analytics events from fixed id strings and reports them. Every reporting method except
 * logSdkStartLog ends in onEvent(String, Map). That method turns each "&" in the id into "_" and
 * adds common attributes to the attribute map: user id, app code, version, channel and area, plus
 * device fields and a new-user flag when they are available. It then passes the id and map to App
 * Center Analytics' trackEvent. The package-name overload and onGameEvent shape the id or
 * attributes first, and the two upload methods build a map from installed-app data. All members
 * are static; each call reads the SDK singletons and CtGlobalDataCenter.isNewregister afresh, so
 * nothing is cached between reports.
 */
package com.uc108.mobile.basecontent.utils;

import android.text.TextUtils;

import com.ct108.sdk.CT108SDKManager;
import com.ct108.sdk.profile.ProfileManager;
import com.microsoft.appcenter.analytics.Analytics;
import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.gamecenter.commonutils.utils.ChannelUtils;
import com.uc108.gamecenter.commonutils.utils.PackageUtilsInCommon;
import com.uc108.mobile.ctstatistics.CtStatistics;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tcy.log.sdk.Global;

/**
 * Holds only constants and static methods; there is no instance state.
 */
public class EventUtil {

    /**
     * 上报工具，包括自定义事件和ctSDK上报
     */

    //事件id参数拆分使用
    public static final String LOG_SDK_SPLIT_SYMBOL = "&";
    /**
     * Replacement for LOG_SDK_SPLIT_SYMBOL: every normalizing step turns each "&" in an event id
     * into this, so "a&b" is reported as "a_b".
     */
    public static final String SPLIT_UNDER_LINE = "_";
    /**
     * Has the same value as SPLIT_UNDER_LINE, so the second replace in each normalizing step
     * leaves the id as it was; dots in ids are not touched by either replace.
     */
    public static final String SPLIT_PONIT = "_";

    //通用参数
    public static final String PARAM_GAME_DOWNLOAD = "download";
    public static final String PARAM_GAME_DOWNLOAD_SUSSESSED = "download_successed";
    public static final String PARAM_BANNER_ID = "banner";
    public static final String PARAM_POSITIONID = "position";//参数有三位或四位，三位：^_^第二位^_^位置ID^_^第四位,四位：^_^第二位^_^第三位^_^位置ID
    public static final String PARAM_CLICK = "click";
    public static final String PARAM_DOWNLOAD_CLICK = "download_click";
    public static final String PARAM_GAME_DETAIL_DOWNLOAD_CLICK = "gamedetail_download_click";
    public static final String PARAM_GAME_DETAIL = "gamedetail";
    /**
     * Same string as PARAM_CLICK, so the two produce identical values wherever they are used.
     */
    public static final String PARAM_WEIXIN_CLICK = "click";
    /**
     * Keeps its dot when reported, since normalization rewrites only "&".
     */
    public static final String EVENT_PARAM_CANCEL_CLICK = "cancle.click";
    public static final String PARAM_PARENT = "parent";
    /**
     * Attribute key under which uploadInstallApp sends its comma-joined list of installed apps.
     */
    public static final String REMARK_INSTAL_APPS = "installApps";
    /**
     * Attribute key that uploadInstallGame fills with the caller's game string exactly as given.
     */
    public static final String REMARK_INSTALL_GAMES = "installGames";
    /**
     * Attribute key for the game count, which uploadInstallGame sends as decimal text.
     */
    public static final String REMARK_INSTALL_GAMES_COUNT = "installGames_count";

    //register
    public static final String EVENT_REGISTER = "register";
    public static final String EVENT_REGISTERSUCCESS = "registersuccess";
    public static final String EVENT_REGISTER_FAIL = "register_fail";

    /**
     * Dot-separated ids such as this one and the playtogether group are reported with their dots
     * intact.
     */
    public static final String EVENT_GAMEUPDATE = "popup.gameupdate";
    public static final String EVENT_HALLUPDATE_CANCEL = "popup.hallupdate.cancel.click";

    public static final String EVENT_LAUNCH = "launch";
    public static final String EVENT_INSTALL = "startinstall";
    public static final String EVENT_INSTALLSUCCESS = "installsuccess";
    public static final String EVENT_UNINSTALL = "uninstall";
    public static final String EVENT_UNINSTALLSUCCESS = "uninstallsuccess";
    public static final String EVENT_DOWNLAODSUCCESS = "downloadsuccess";
    public static final String EVENT_UPGRADE = "upgrade";
    public static final String EVENT_UPGRADESUCCESS = "upgradesuccess";

    //game
    public static final String EVENT_GAME_SPECIAL = "game_special";//游戏专题
    public static final String EVENT_GAME_CATEGORY = "game_category";//游戏分类
    public static final String EVENT_BOTTOMMENU_CLICK = "gamecollection_bottommenu_click";//首页底部菜单点击
    public static final String EVENT_QUICK_ENTER_ROOM_SUCCESSED = "playtogether.joinroom.succeed";//加入房间成功
    public static final String EVENT_STARTDOWNLOAD = "startdownload";
    public static final String EVENT_SHAREWXSESSIONFAIL = "sharewxsessionfail";
    public static final String EVENT_GAME_CRASH = "game_crash";
    public static final String EVENT_NATIVE_CRASH_INFO = "tcy_platform_native_crash"; //游戏native崩溃
    public static final String EVENT_GAME_CRASH_INFO = "tcy_platform_game_crash"; //游戏崩溃
    public static final String EVENT_GAME_CRASH_INFO_BY_BUGLY = "tcy_platform_game_crash_by_bugly"; //游戏崩溃 走的bugly
    /**
     * Event id used by uploadInstallGame.
     */
    public static final String EVENT_HALL_GAMEINSTALLED = "hall_gameinstalled";//已安装游戏
    public static final String EVENT_UNZIP_FAIL_DIFF = "unzip_fail";//合并差量包解压安装失败次数
    public static final String EVENT_DOWNLOAD_ERROR = "hall_gamedownload_failed";
    public static final String EVENT_CHECKMD5_FAILED = "download.checkmd5.failed";
    public static final String EVENT_UNZIP_FAIL_DOWNLOAD = "unzip_fail_download";//直接下载解压安装失败次数
    public static final String EVENT_UNZIP_FAIL_FULL = "unzip_fail_full";//全量更新解压安装失败次数
    /**
     * Event id used by uploadInstallApp for the full installed-app list.
     */
    public static final String EVENT_INSTALL_ALL_APP = "hall_otherapp";//上报已安装应有
    public static final String EVENT_DOWNLOAD_FAIL = "download_fail";

    //登录、注册、修改用户信息
    public static final String EVENT_SPLASHACTIVITY_TIMEOUT = "splashactivity_timeout";//启动页超时
    public static final String EVENT_MODIFYPHONESUCCESS = "modifyphonesuccess";//修改用户信息，绑定手机号码
    public static final String EVENT_MODIFYPHONEFAIL = "modifyphonefail";//修改用户信息，绑定手机号码
    public static final String EVENT_MODIFYPHONE = "modifyphone"; //修改用户信息，绑定手机号码
    public static final String EVENT_MODIFYSEX = "modifysex";//修改用户信息，修改性别
    public static final String EVENT_MODIFYBIRTHDAY = "modifybirthday";//修改用户信息，修改生日
    public static final String EVENT_MODIFYCITY = "modify_city";//修改地区
    public static final String EVENT_MODIFYCITYSUCCESS = "modify_city_success";//修改地区修改成功
    public static final String EVENT_MODIFYUSERNAMESUCCESS = "modifyusernamesuccess";//修改用户信息，修改昵称
    public static final String EVENT_MODIFYUSERNAMEFAIL = "modifyusernamefail";//修改用户信息，修改昵称
    public static final String EVENT_MODIFYPASSWORDFAIL = "modifypasswordfail";//修改用户信息，修改密码
    public static final String EVENT_MODIFYPASSWORDSUCCESS = "modifypasswordsuccess";//修改用户信息，修改密码
    public static final String EVENT_MODIFYPASSWORDBYPWDFAIL = "modifypasswordbypwdfail";//修改用户信息，修改密码
    public static final String EVENT_MODIFYPASSWORDBYPWDSUCCESS = "modifypasswordbypwdsuccess";//修改用户信息，修改密码
    public static final String EVENT_SWITCHACCOUNT = "switchaccount";//切换账号
    public static final String EVENT_HOME_HOLIDAYBANN = "homepage_holidaybanner";//首页节日banner
    public static final String EVENT_HOMEPAGE_TOPBANNER = "homepage_topbanner";//首页banner
    public static final String EVENT_NEARBY_CLICK = "nearby_click";
    public static final String EVENT_LOCATION_FAIL_SHOW = "location_fail_show";
    public static final String EVENT_LOCATION_INTERVENTION_SHOW = "location_intervention_show";

    //分享
    public static final String EVENT_SHAREWXSESSIONSUCCESS = "sharewxsessionsuccess";//分享到微信朋友，分享成功
    public static final String EVENT_SHAREWXTIMELINEFAIL = "sharewxtimelinefail";//分享到微信朋友圈，分享失败
    public static final String EVENT_SHAREWXTIMELINESUCCESS = "sharewxtimelinesuccess";//分享到微信朋友圈，分享成功
    public static final String EVENT_NOTICE_CLICK = "notice_click";

    // 账号
    public static final String EVENT_FIND_PWD_ONCLICK = "find_pwd_onclick";
    public static final String EVENT_FIND_PWD_USERNAME_SUCCESS = "find_pwd_username_success";
    public static final String EVENT_FIND_PWD_PHONE_SUCCESS = "find_pwd_phone_success";
    public static final String EVENT_FIND_PWD_USERNAME_FAIL = "find_pwd_username_fail";
    public static final String EVENT_FIND_PWD_PHONE_FAIL = "find_pwd_phone_fail";
    public static final String EVENT_LOGIN_FAIL_USERNAME = "login_fail_username";
    public static final String EVENT_LOGIN_FAIL_PHONE = "login_fail_phone";
    public static final String EVENT_LOGIN_SUCCESS_USERNAME = "login_success_username";
    public static final String EVENT_LOGIN_SUCCESS_PHONE = "login_success_phone";
    public static final String EVENT_LOGIN_BUTTON_ONCLICK = "login_button_onclick";
    public static final String EVENT_FIND_ACCOUNT = "click_accountback_return_accountnumber";

    public static final String EVENT_PHONE_REGISTER_STEP1 = "phone_register_step1";
    public static final String EVENT_PHONE_REGISTER_STEP2 = "phone_register_step2";
    public static final String EVENT_PHONE_REGISTER_FAIL = "phone_register_fail";
    public static final String EVENT_PHONE_REGISTER_SUCCESS = "phone_register_success";

    public static final String EVENT_UPGRADE_ACCOUNT_STEP1_NOT_NOW = "account_upgrade_account_not_now";
    public static final String EVENT_UPGRADE_ACCOUNT_STEP1 = "account_upgrade_account_step1";
    public static final String EVENT_UPGRADE_ACCOUNT_STEP2 = "account_upgrade_account_step2";
    public static final String EVENT_UPGRADE_ACCOUNT_STEP3 = "account_upgrade_account_step3";
    public static final String EVENT_UPGRADE_ACCOUNT_FAIL = "account_upgrade_account_fail";
    public static final String EVENT_UPGRADE_ACCOUNT_SUCCESS = "account_upgrade_account_success";
    public static final String EVENT_UPGRADE_ACCOUNT_ONCLICK = "account_upgrade_account_onclick";
    public static final String EVENT_UPGRADE_ACCOUNT_DIALOG_ONCLICK = "account_upgrade_account_dialog_onclick";
    public static final String EVENT_UPGRADE_ACCOUNT_STEP3_JUMP = "account_upgrade_account_jump";

    public static final String EVENT_VERIFY_CODE_LOGIN_ONCLICK = "verify_code_login_onclick";
    public static final String EVENT_VERIFY_CODE_LOGIN_STEP1 = "verify_code_login_step1";
    public static final String EVENT_VERIFY_CODE_LOGIN_STEP2 = "verify_code_login_step2";
    public static final String EVENT_VERIFY_CODE_LOGIN_SUCCESS = "verify_code_login_success";
    public static final String EVENT_VERIFY_CODE_LOGIN_FAIL = "verify_code_login_fail";
    public static final String EVENT_CHECK_UPGRADE_TCY_ONCLICK = "check_upgrade_tcy_onclick";
    public static final String EVENT_SETTINGS_ONCLICK = "settings_onclick";
    public static final String EVENT_LOGIN_NOTHAVE_NET = "event_login_nothave_net"; //点击登录按钮，没有网络
    public static final String EVENT_LOGIN_HAVE_NET = "event_login_have_net"; //点击登录按钮，有网络
    public static final String EVENT_REMARK_SUCCESS = "remark_success";
    public static final String EVENT_CLICK_NEW_FRIEND = "new_friend_click";
    public static final String EVENT_CLICK_SENDMSG = "sendmessage_clicked";
    public static final String EVENT_CLICK_REMARK = "remark_clicked";
    public static final String EVENT_ADD_FRIEND_ALL = "add_friend_all";
    public static final String EVENT_ADD_FRIEND_SUCCESS = "add_friend_success";
    public static final String EVENT_ADD_FRIEND_FAIL = "add_friend_fail";
    public static final String EVENT_DEL_FRIEND_ALL = "del_friend_all";
    public static final String EVENT_DEL_FRIEND_SUCCESS = "del_friend_success";
    public static final String EVENT_DEL_FRIEND_FAIL = "del_friend_fail";

    // 扫一扫
    public static final String EVENT_QRSCAN_CLICK = "qrscan_click";
    public static final String EVENT_QRCODE_LOGIN_SUCCESS = "event_qrcode_login_success";
    public static final String EVENT_QRCODE_LOGIN_FAIL = "event_qrcode_login_fail";

    // 通讯录
    public static final String EVENT_NEWS_ADDRESSLIST_CLICK = "news_addresslist_click";
    public static final String EVENT_NEWS_FRIEND_CLICK = "news_addresslist_friend_click";
    public static final String EVENT_NEWS_FRIEND_SEARCH_CLICK = "news_addresslist_search_click";
    public static final String EVENT_NEWS_FRIEND_SERACH_SUCCEED = "news_addresslist_search_succeed";
    public static final String EVENT_NEWS_ADD_FRIEND_CLICK = "news_addresslist_search_add_click";
    public static final String EVENT_NEWS_ADD_SCAN_CLICK = "news_addresslist_add_scan_click";
    public static final String EVENT_NEWS_ADD_QQ_CLICK = "news_addresslist_add_qq_click";
    public static final String EVENT_NEWS_ADD_WECHAT_CLICK = "news_addresslist_add_wechat_click";
    public static final String EVENT_NEWS_ADD_NEARBY_CLICK = "news_addresslist_add_nearby_click";
    public static final String EVENT_NEWS_ADD_NEW_CLICK = "news_addresslist_add_new_click";
    public static final String EVENT_NEWS_NOTICE_CLICK = "news_notice_click";
    public static final String EVENT_NEWS_CUSTOMSERVICE_CLICK = "news_customservice_click";
    public static final String ENENT_NEWS_STRANGER_CLICK = "news_stranger_click";
    public static final String EVENT_NEWS_FRIEND_MESSSAGE_CLICK = "news_friend_click";

    // 游戏收藏
    public static final String EVENT_GAMECOLLECTION_SEARCH = "gamecollection_search_click";
    public static final String EVENT_GAMECOLLECTION_NOTICE_CLICK = "gamecollection_notice_click";
    public static final String EVENT_GAMECOLLECTION_FOLDER_CLICK = "gamecollection_folder_click"; //文件夹上游戏点击
    public static final String EVENT_GAMECOLLECTION_FOLDER_SEARCH_CLICK = "gamecollection_folder_search_click"; //文件夹界面搜索icon
    public static final String EVENT_GAMECOLLECTION_FOLDER_MANAGEMENT_CLICK = "gamecollection_folder_management_click"; //文件夹界面管理icon
    public static final String EVENT_GAMECOLLCETION_ME_CLICK = "gamecollection_me_click";  //游戏首页“我的”tab
    public static final String EVENT_GAMECOLLCETION_LOGIN_FAIL = "gamecollection_loginfail";
    public static final String EVENT_GAMECOLLECTION_CLICK = "gamecollection_click";   //游戏收藏tab页点击上报
    public static final String EVENT_GAMECOLLECTION_ONECLICKLOGIN_SUCCESS_CLICK = "gamecollection_oneclicklogin_success_click"; // 一键登录成功按钮点击
    public static final String EVENT_GAMECOLLECTION_ONECLICKLOGIN_FAIL_CLICK = "gamecollection_oneclicklogin_fail_click";       // 一键登录失败按钮点击
    public static final String EVENT_GAMECOLLECTION_ONECLICKLOGIN_NONUMBER_CLICK = "gamecollection_oneclicklogin_nonumber_click";// 未获取的电话号码情况下点击按钮上报
    public static final String EVENT_GAMECOLLECTION_ONECLICKLOGIN_TELLOGIN_CLICK = "gamecollection_oneclicklogin_tellogin_click";// 首页点击“有号码，用手机号登录”
    public static final String EVENT_GAMECOLLECTION_SETTING_CLICK = "gamecollection_setting_click";                         //设置页面
    public static final String EVENT_PERSONALCENTER_AVATAR_CLICK = "gamecollection_personalcenter_avatar_click";       //首页点击头像
    public static final String EVENT_GAMECOLLECTION_PERSONALCENTER_POSITION_ID_CLICK = "gamecollection_personalcenter_click"; // 点击广告位 第一个字符*_GamecollectionClick1  第二个字符*  位置id
    public static final String EVENT_GAMECOLLECTION_RECOMMEND_HOMEPAGE_GAME_START = "gamecollection_recommend_homepage_start";
    public static final String EVENT_GAMECOLLECTION_RECOMMEND_HOMEPAGE_GAME_CLICK = "gamecollection_recommend_homepage_click";
    public static final String EVENT_GAMECOLLECTION_RECOMMEND_HOMEPAGE_GAME_DOWNLOAD = "gamecollection_recommend_homepage_download";
    public static final String EVENT_GAMECOLLECTION_RECOMMEND_FOLDER_GAME_START = "gamecollection_recommend_folder_start";
    public static final String EVENT_GAMECOLLECTION_RECOMMEND_FOLDER_GAME_CLICK = "gamecollection_recommend_folder_click";
    public static final String EVENT_GAMECOLLECTION_RECOMMEND_FOLDER_GAME_DOWNLOAD = "gamecollection_recommend_folder_download";
    public static final String EVNET_GET_HOME_DATA_ERROR = "get_home_data_error"; //游戏收藏首页数据获取失败
    public static final String EVNET_GET_GAME_LIBRARY_PREPARE = "get_game_library_data_prepare"; //即将开始获取游戏库页面数据
    public static final String EVNET_GET_GAME_LIBRARY_FAIL = "get_game_library_data_fail"; //游戏库页面数据获取失败


    //底部导航栏
    public static final String EVENT_BOTTOMBAR_CLICK = "bottombar_click";

    public static final String EVENT_GAMECENTER_CLASS_CLICK = "gamecenter_class_menu_click";
    public static final String EVENT_HOMEPAGE_MY_GAME_CLICK = "homepage_mygame_click";
    public static final String EVENT_HOMEPAGE_MY_GAME_FIND_CLICK = "homepage_mygame_find_click";
    public static final String EVENT_HOMEPAGE_MYGAME_DEL_CLICK = "homepage_mygame_del_click";
    public static final String EVENT_HOMEPAGE_MY_GAME_MANAGE_CLICK = "homepage_mygame_manage_click";
    public static final String EVENT_HOMEPAGE_MY_GAME_DOWN_CLICK = "homepage_mygame_down_click";
    public static final String EVENT_HOMEPAGE_MY_GAME_UP_CLICK = "homepage_mygame_up_click";

    public static final String EVENT_HOMEPAGE_FROM_HOMEPAGE = "homepage_from_homepage";
    public static final String EVENT_HOMEPAGE_FROM_COMMENT = "homepage_from_comment";
    public static final String EVENT_HOMEPAGE_FROM_CHAT = "homepage_from_CHAT";

    public static final String EVENT_ME_MENU_CLICK = "me_menu_click";
    public static final String EVENT_ME_SIGIN_CLICK = "me_signin_click";
    public static final String EVENT_ME_MYGAME_CLICK = "me_mygame_click";

    public static final String EVENT_CLICK_BOTTOM_WEB = "event_click_bottom_web";
    public static final String EVENT_CLICK_BOTTOM_GAME = "event_click_bottom_game";
    public static final String EVENT_CLICK_BOTTOM_BANNER = "event_click_bottom_banner";
    public static final String EVENT_CLICK_LOGIN_WEIXIN = "event_click_login_weixin";
    public static final String EVENT_CLICK_LOGIN_QQ = "event_click_login_qq";
    public static final String EVENT_SUCCESS_LOGIN_WEIXIN_FIRST = "event_success_login_weixin_first";
    public static final String EVENT_SUCCESS_LOGIN_QQ_FIRST = "event_success_login_qq_first";
    public static final String EVENT_SUCCESS_LOGIN_WEIXIN = "event_success_login_weixin";
    public static final String EVENT_SUCCESS_LOGIN_QQ = "event_success_login_qq";
    public static final String EVENT_FAIL_LOGIN_QQ = "event_fail_login_qq";
    public static final String EVENT_FAIL_LOGIN_WEIXIN = "event_fail_login_weixin";

    public static final String EVENT_CLICK_USERHP_VISITOR_ICON = "user_homepage_visitor_icon_click";
    public static final String EVENT_CLICK_USERHP_VISITOR_MORE = "user_homepage_visitor_more_click";
    public static final String EVENT_CLICK_USERHP_RECENT_PLAY_ITEM = "user_homepage_recent_play_item";
    public static final String EVENT_CLICK_USERHP_RECENT_PLAY_MORE = "user_homepage_recent_play_more";
    public static final String EVENT_CLICK_MYUSERINFO_NICKNAME = "event_click_myuserinfo_nickname"; //点击到修改昵称页面上报
    public static final String EVENT_SUCCESS_MYUSERINFO_NICKNAME = "event_success_myuserinfo_nickname"; //修改成功上报
    public static final String EVENT_SHOW_DIALOG_MODIFYNICKNAME = "event_show_dialog_modifynickname"; //弹出昵称修改上报
    public static final String EVENT_SUCCESS_DIALOG_MODIFYNICKNAME = "event_success_dialog_modifynickname"; //确定修改昵称修改上报
    public static final String EVENT_CLICK_COMMENT_ITEM = "event_click_comment_item"; //点击评论列表，跳转到游戏详情上报
    public static final String EVENT_CLICK_COMMENT_USERNAME = "event_click_comment_username"; //点击用户名，跳转到个人主页上报
    public static final String EVENT_CLICK_COMMENT_HEAD = "event_click_comment_head"; //点击头像，调转到个人主页上报

    public static final String EVENT_CLICK_TONGBAOCHONGZHI = "event_click_tongbaochongzhi";
    public static final String EVENT_CLICK_ZHIFU = "event_click_zhifu";
    public static final String EVENT_NUM_NICKNAME_TOURISTADDNUM = "event_num_nickname_touristaddnum";
    public static final String EVENT_NUMBER_CLICK_SHARE = "event_number_click_share";
    public static final String EVENT_NUMBER_SUCCESS_SHARE = "event_number_success_share";


    //广告位
    public static final String Event_FLOATING_AD_CLICK = "floating_bannerID_click";

    //“me”tab点击上报
    public static final String EVEBT_ME_BANNER_CLICK = "me_banner_menu_click";
    public static final String EVEBT_ME_PERSONALDATA_CLICK = "me_personaldata_click";
    public static final String EVENT_ACCOUNT_SAFE_ONCLICK = "account_safe_onclick";
    public static final String EVENT_GAMEMANAGEMENTCLICK = "gamemanagementclick"; //点击编辑上报

    //首页游戏卡片上报
    public static final String EVENT_HOMEPAGE_CARD_CLICK = "homepage&cardID&click"; //点击首页卡片
    public static final String EVENT_HOMEPAGE_CARD_GAME_ICON_CLICK = "homepage&cardID&gamecode&click"; //点击游戏图标 跳转至游戏详情
    public static final String EVENT_HOMEPAGE_CARD_MORE_CLICK = "homepage&cardID&more_click"; //点击更多图标
    /**
     * Passed as it stands, this is reported as "homepage_cardID_gamecode_play_click".
     */
    public static final String EVENT_HOMEPAGE_CARD_GAME_PLAY_CLICK = "homepage&cardID&gamecode&play_click"; //点击游玩图标

    public static final String EVENT_GAMECOLLECTION_WELFARE_FINISH_CLICK = "gamecollection_welfare_finish_click"; //游戏时间领取通知栏福利点击上报
    public static final String EVENT_GAMECOLLECTION_WELFARE_FINISH_DOWNLOAD = "gamecollection_welfare_finish_download"; //游戏时间领取通知栏福利点击下载上报
    public static final String EVENT_GAMECOLLECTION_WELFARE_FINISH_ENTERGAME = "gamecollection_welfare_finish_entergame"; //游戏时间领取通知栏福利点击进入游戏上报

    public static final String EVENT_GAMECOLLECTION_WELFARE_RECEIVE_CLICK = "gamecollection_welfare_receive_click"; //游戏免时长及奖励领取上报
    public static final String EVENT_GAMECOLLECTION_WELFARE_RULE_CICK = "gamecollection_welfare_rule_cick"; //福利规则点击上报

    public static final String EVENT_GAMECOLLECTION_WELFARE_AUTOMATIC_START_SHOW = "gamecollection_welfare_automatic_start_show"; //系统通知栏自动展示福利
    public static final String EVENT_GAMECOLLECTION_WELFARE_AUTOMATIC_START_CLOSE = "gamecollection_welfare_automatic_start_close"; //系统通知栏自动展示福利 关闭

    public static final String EVENT_GAMECOLLECTION_WELFARE_AUTOMATIC_GAMEOVER_SHOW = "gamecollection_welfare_automatic_gameover_show"; //游戏结束获取福利的统计
    public static final String EVENT_GAMECOLLECTION_WELFARE_AUTOMATIC_GAMEOVER_CLOSE = "gamecollection_welfare_automatic_gameover_close"; //游戏结束获取福利 关闭

    public static final String EVENT_GAMECOLLECTION_WELFARE_FINISH_DOWNLOAD_ENTERGAME = "gamecollection_welfare_finish__entergame";
    public static final String EVENT_GAMECOLLECTION_WELFARE_CLICK_OPEN = "gamecollection_welfare_click_open";
    public static final String EVENT_GAMECOLLECTION_WELFARE_CLICK_CLOSE = "gamecollection_welfare_click_close";

    //游戏房间
    public static final String EVENT_CREATE_ROOM = "playtogether.start"; //创建房间

    //分享游戏
    public static final String GAMEBILL_SHARE_CLICK = "playtogether.myrecord.share.click"; //游戏战绩分享
    public static final String GAMEBILL_WEIXINFRIEND_SHARE_CLICK = "playtogether.myrecord.share.wechat.click"; //游戏战绩分享微信好友
    public static final String GAMEBILL_WEIXINLINE_SHARE_CLICK = "playtogether.myrecord.share.moment.click"; //游戏战绩分享微信朋友圈
    public static final String GAMEBILL_QQFRIEND_SHARE_CLICK = "playtogether.myrecord.share.qq.click"; //游戏战绩分享QQ好友

    //search界面点击游戏详情上报
    public static final String EVENT_SERACH_CLICK_GAME_DETAIL = "search_click_game_detail";
    //search界面点击专题详情上报
    public static final String EVENT_SERACH_CLICK_SPECIAL = "search_click_special";

    //战绩码复盘成功上报
    public static final String RECORD_REPLAY_BY_RECORD_CODE = "playtogether.myrecord.codereplay.succeed";

    //邀请上报
    public static final String ENTER_GAME_INVITATED_BY_QQ = "playtogether.invited.qq.game.succeed";
    public static final String ENTER_GAME_INVITATED_BY_WECHAT = "playtogether.invited.wechat.game.succeed";
    public static final String ENTER_LOADING_INVITATED_BY_QQ = "playtogether.invited.qq.room.succeed";
    public static final String ENTER_LOADING_INVITATED_BY_WECHAT = "playtogether.invited.wechat.room.succeed";
    public static final String OPENHALL_QQ_SHARE = "playtogether.invited.qq.hall.succeed";
    public static final String OPENHALL_WEIXIN_SHARE = "playtogether.invited.wechat.hall.succeed";

    //切换到其他游戏点击
    public static final String EVENT_LOGIN_APP_START_OTHER_GAME = "login_app_start_other_game";
    public static final String EVENT_LOGIN_APP_FIRST_START_OTHER_GAME = "login_app_first_start_other_game";

    //登录页面按钮
    public static final String EVENT_LOGIN_APP = "login_app";
    public static final String EVENT_LOGIN_APP_FIRST = "login_app_first";

    //切换游戏按钮上报
    public static final String EVENT_LOGIN_APP_START_CHANGE_GAME = "login_app_start_change_game";
    public static final String EVENT_LOGIN_APP_FIRST_START_CHANGE_GAME = "login_app_first_start_change_game";

    //启动APP点击
    public static final String EVENT_START_APP = "start_app";
    public static final String EVENT_START_APP_FROM_GAME = "start_app_from_game";
    public static final String EVENT_START_APP_FIRST = "start_app_first";
    public static final String EVENT_START_APP_NOT_FROM_GAME = "start_app_not_from_game";

    //通用上报方法
    public static void onEvent(String eventId) {
        // Null or empty ids are dropped without any report.
        if (TextUtils.isEmpty(eventId)) {
            return;
        }
        // The two-argument overload normalizes again; applying the step twice gives the same id,
        // e.g. "a&b" becomes "a_b" both times.
        eventId = eventId.replace(LOG_SDK_SPLIT_SYMBOL, SPLIT_UNDER_LINE)
                .replace(SPLIT_PONIT, SPLIT_UNDER_LINE);
        // A fresh mutable map is needed because the overload below writes the common attributes
        // into whatever map it receives.
        HashMap<String, String> putHashMap = new HashMap<>();
        // Delegates so that a report without caller attributes still carries all the common ones.
        onEvent(eventId, putHashMap);
    }

    //带自定义参数的上报，并附加通用参数
    public static void onEvent(String eventId, Map<String, String> userDefineMap) {
        // The whole gathering step sits inside the try. If any lookup or put throws, the exception
        // is printed and the event is not sent, and nothing reaches the caller.
        try {
            if (TextUtils.isEmpty(eventId)) {
                return;
            }
            eventId = eventId.replace(LOG_SDK_SPLIT_SYMBOL, SPLIT_UNDER_LINE)
                    .replace(SPLIT_PONIT, SPLIT_UNDER_LINE);

            // The caller's map is used directly, not copied, so after return it also holds the
            // common attributes. A read-only map would throw on put, and the catch below would
            // drop the event.
            Map<String, String> hashMap = userDefineMap;
            // A null map is replaced by a new one, so callers may pass null and still get a report
            // with only the common attributes.
            if (userDefineMap == null) {
                hashMap = new HashMap<>();
            }
            // Common keys are put after the caller's entries, so a caller value under uid,
            // appCode, appVersion, channel, location, mac, androidVersion, imei or isNewUser is
            // overwritten; isNewUser is overwritten only when the flag is set.
            hashMap.put("uid", String.valueOf(ProfileManager.getInstance().getUserProfile().getUserId()));
            // getGameCode falls back to "tcyapp" when the SDK gives no aggregation code.
            hashMap.put("appCode", getGameCode());
            hashMap.put("appVersion", PackageUtilsInCommon.getVersionName());
            hashMap.put("channel", ChannelUtils.getTcyChannel());
            hashMap.put("location", Global.getAreaname());
            // Device fields are added only when the basic-info object exists; otherwise the event
            // goes out without mac, androidVersion and imei.
            if (Global.getBasic() != null ) {
                hashMap.put("mac", Global.getBasic().getMac());
                hashMap.put("androidVersion", Global.getBasic().getAndrvers());
                hashMap.put("imei", Global.getBasic().getImei());
            }
            // isNewUser is either "true" or absent; this code never sends "false".
            if (CtGlobalDataCenter.isNewregister) {
                hashMap.put("isNewUser", "true");
            }

            // The single outbound call, made only after every put above has succeeded.
            Analytics.trackEvent(eventId, hashMap);

        } catch (Exception ex) {
            // Failures are only printed, so a dropped event leaves no other trace for the caller.
            ex.printStackTrace();
        }
    }

    /**
     * Sends the whole installed-app list as one attribute of EVENT_INSTALL_ALL_APP. A null list
     * sends nothing, while an empty list still reports an empty string.
     */
    public static void uploadInstallApp() {
        List<String> apps = PackageUtilsInCommon.getInstalledAllApps();
        if (apps == null) {
            return;
        }
        // apps.size() only sets the starting capacity; the builder grows as names are appended.
        StringBuilder appsBuilder = new StringBuilder(apps.size());
        HashMap<String, String> hashMap = new HashMap<>();
        // Each name is followed by a comma, so the value ends with one: ["a", "b"] gives "a,b,".
        for (String app : apps) {
            appsBuilder.append(app).append(",");
        }
        hashMap.put(REMARK_INSTAL_APPS, appsBuilder.toString());
        // Goes through onEvent, which adds the common attributes to this same map before sending.
        EventUtil.onEvent(EventUtil.EVENT_INSTALL_ALL_APP, hashMap);
    }

    /**
     * Reports EVENT_HALL_GAMEINSTALLED with the game string as given and the count as decimal
     * text, so 3 becomes "3"; neither argument is checked.
     */
    public static void uploadInstallGame(String installGames , int count) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(REMARK_INSTALL_GAMES , installGames);
        hashMap.put(REMARK_INSTALL_GAMES_COUNT , count + "");
        EventUtil.onEvent(EventUtil.EVENT_HALL_GAMEINSTALLED,hashMap);
    }
    //快速上报普通自定义事件
    public static void onEventCustom(String eventId, Map<String, String> userDefineMap) {
        // Behaves the same as onEvent(String, Map): it drops empty ids, normalizes, then
        // delegates, and the delegate's second normalization changes nothing further.
        if (TextUtils.isEmpty(eventId)) {
            return;
        }
        eventId = eventId.replace(LOG_SDK_SPLIT_SYMBOL, SPLIT_UNDER_LINE)
                .replace(SPLIT_PONIT, SPLIT_UNDER_LINE);
        // Like the overload it calls, this adds the common attributes into the caller's own map.
        onEvent(eventId, userDefineMap);
    }

    /**
     * Reports eventId with a suffix taken from a package name, so one event id is split per app.
     */
    public static void onEvent(String eventId, String packageName) {
        // An empty id is dropped before any suffix is built.
        if (TextUtils.isEmpty(eventId)) {
            return;
        }

        // With no package name the bare id is reported with no suffix.
        if (TextUtils.isEmpty(packageName)) {
            onEvent(eventId);
            return;
        }

        //大厅
        if (packageName.equals("com.changshuo.ui")) {
            // This one package name gets the fixed suffix "_uc108" instead of its last segment, so
            // "launch" becomes "launch_uc108".
            onEvent(eventId + "_uc108");
            return;
        }

        //去除packageName中的.tcy
        if (packageName.endsWith(".tcy")) {
            // Cuts at the last dot, which is the one before "tcy": "a.b.game.tcy" becomes
            // "a.b.game".
            packageName = packageName.substring(0, packageName.lastIndexOf("."));
        }

        // Takes the text after the last dot; with no dot, lastIndexOf gives -1 and the whole name
        // is used. For example, "a.b.game" gives "game", so eventId "launch" is sent as
        // "launch_game".
        String param = packageName.substring(packageName.lastIndexOf(".") + 1);

        // Goes through onEvent(String), so any "&" in the combined id is still turned into "_" and
        // the common attributes are added.
        onEvent(eventId + "_" + param);
    }

    /**
     * Only null is rejected here; an empty eventId passes this check and is dropped later by
     * onEventCustom. Unlike onEvent(String, String), the id gets no package suffix, and the
     * package goes into an attribute instead.
     */
    public static void onGameEvent(String eventId, String pkgName, int type) {
        if (pkgName == null || eventId == null) {
            return;
        }
        // appType carries the int as decimal text (type 2 becomes "2"); gamePackName carries the
        // package name unchanged.
        HashMap<String, String> attr = new HashMap<>();
        attr.put("appType", String.valueOf(type));
        attr.put("gamePackName", pkgName);
        // The common attributes are added to this map downstream, alongside appType and
        // gamePackName.
        onEventCustom(eventId, attr);
    }

    public static void logSdkPageLog(String page, String action) {
        // Joins with ".", which normalization keeps: page "home" and action "click" give
        // "home.click". A null part becomes the text "null", so the joined id is never empty and
        // always reaches the tracker.
        onEvent(page + "." + action);
    }

    /**
     * 上报应用启动事件
     */
    public static void logSdkStartLog() {
        // Bypasses onEvent entirely. It goes to CtStatistics with the fixed id "app_start", a zero
        // long and no attribute map, so none of the common attributes are attached.
        CtStatistics.customEvent("app_start", 0L, null);
    }


    private static String getGameCode() {
        // Read on every event, so a change in the SDK's app info shows up in the next report.
        String gameCode = CT108SDKManager.getInstance().getAppInfo().getGameAggregationCode();
        // A null or empty aggregation code yields "tcyapp"; any other value is returned as it is.
        return TextUtils.isEmpty(gameCode) ? "tcyapp" : gameCode;
    }
}
