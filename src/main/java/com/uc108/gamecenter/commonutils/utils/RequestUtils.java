/*
 * Picks, for each backend service, the base address that matches the build's environment mode, and
 * builds a Cookie header from the signed-in user's data. The address constants come in five
 * parallel sets, one for each mode value: 0 release, 1 debug, 2 the YUFA mode (marked pre-release
 * in the file), and 3 and 4 for the 1506 and 1507 debug sets. Each getter compares
 * UrlManager.URL_TYPE against the mode values in an if-else chain and returns the matching
 * constant. A mode the chain does not test falls through to the release constant. getRequestCookie
 * ignores the mode and reads RequestManager and UserDataCenter afresh on every call.
 */
package com.uc108.gamecenter.commonutils.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.ct108.sdk.core.UrlManager;
import com.cymevo.m.cthttp.RequestManager;
import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.mobile.ctdatacenter.data.UserDataCenter;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every member is static and the class keeps no mutable state. Adding an endpoint means one
 * constant in each of the five sets plus a getter with the same chain. Without that, any mode the
 * chain leaves out gets the release address.
 */
public class RequestUtils {

    /**
     * The mode values are compared against UrlManager.URL_TYPE. A value outside 1 to 4 acts like
     * release in every getter, because each chain ends in an else that returns a RELEASE_
     * constant. For example, a URL_TYPE of 7 gets the same addresses as 0.
     */
    private static final int URL_TYPE_DEBUG = 1;

    /**
     * No getter compares against this value; they reach release by ruling out the other modes.
     * Only FEEDBACK2_URL and ADVERTISE_URL at the end of the class test for it directly.
     */
    private static final int URL_TYPE_RELEASE = 0;

    //预发环境
    private static final int URL_TYPE_YUFA = 2;

    /**
     * Mode 3 has its own DEBUG_1506_ constant set. Most of them repeat the mode 1 hosts with port
     * 1506 in place of 1505.
     */
    private static final int URL_TYPE_DEBUG_1506 = 3;

    /**
     * Mode 4 has its own DEBUG_1507_ constant set, built the same way as mode 3's but with port
     * 1507.
     */
    private static final int URL_TYPE_DEBUG_1507 = 4;


    /**
     * This copy is taken once, when the class initializes, and only the two public fields at the
     * end of the class read it. The getters and getUrlType read UrlManager.URL_TYPE directly.
     */
    private static final int URL_TYPE = UrlManager.URL_TYPE;

    //release
    public static final boolean IS_RELEASE = UrlManager.URL_TYPE != URL_TYPE_DEBUG && UrlManager.URL_TYPE != URL_TYPE_DEBUG_1506 && UrlManager.URL_TYPE != URL_TYPE_DEBUG_1507;
    /**
     * IS_RELEASE, just above, excludes only modes 1, 3 and 4, so the YUFA mode counts as release.
     * With URL_TYPE 2, IS_RELEASE and IS_YUFA are both true. With 3, both are false. With 0 or an
     * unknown value, only IS_RELEASE is true.
     */
    public static final boolean IS_YUFA = UrlManager.URL_TYPE == URL_TYPE_YUFA;

    //内网地址
    private static final String DEBUG_BASE_URL = "http://core.corp-dev.example:1505";
    //User Request
    private static final String DEBUG_USER_URL = "http://member.core.corp-dev.example:1505";
    /**
     * Mode 1 set: most hosts use port 1505, but the bind, events and login constants use other
     * ports and the engine constant has none. The feedback address ends in '?', so a caller can
     * append query parameters to it straight away.
     */
    private static final String DEBUG_FEEDBACK_URL = "http://chat.games-dev.example:1056/client/MobileGame.aspx?";
    /**
     * This file address is a bare IP with no port. The 1506 and 1507 sets give the same IP an
     * explicit port.
     */
    private static final String DEBUG_FILE_URL = "http://203.0.113.51";
    private static final String DEBUG_CONFIG_URL = "http://settings.core.corp-dev.example:1505";
    private static final String DEBUG_UPDATE_URL = "http://resupdate.corp-dev.example:1505";
    private static final String DEBUG_TCY_UPDATE_URL = "http://clientupdate.games-dev.example:1505";
    private static final String DEBUG_AVATAR_URL = "http://avatar.portal-dev.example:1505";
    private static final String DEBUG_FIREND_URL = "http://friends.corp-dev.example:1505";
    private static final String DEBUG_CHOUJIANG_URL = "http://lottery.core.corp-dev.example:1505";
    private static final String DEBUG_DOWNLOADTOP_URL = "http://ranking.core.corp-dev.example:1505";
    private static final String DEBUG_SPLASH_ADVERTISEMENTS_URL = "http://splash.games-dev.example:1505";
    /**
     * This constant, like the missions, reward, review and engine constants, already ends in '/'.
     * A path appended with a leading slash would produce a double slash.
     */
    private static final String DEBUG_CHANNEL_PAY = "http://channelpay.games-dev.example:1505/";
    private static final String DEBUG_COMMENT_URL = "http://comments.core.corp-dev.example:1505";
    private static final String DEBUG_APP_NEWS_URL = "http://news.games-dev.example:1505";
    private static final String DEBUG_NEW_CONFIG_URL = "http://appsettings.games-dev.example:1505";
    private static final String DEBUG_MISSIONAPI = "http://missions.games-dev.example:1505/";
    private static final String DEBUG_TURNTABLE_AND_TIMED_REWARD = "http://rewards.games-dev.example:1505/";
    private static final String DEBUG_HOMEPAGE_CARD = "http://homecards.games-dev.example:1505";
    private static final String DEBUG_IDCARDAUTHOR_URL = "http://idverify.games-dev.example:1505";
    private static final String DEBUG_HAPPY_COIN_PAY_URL = "http://coins.games-dev.example:1505";
    /**
     * Unlike its neighbours, the sign address carries a path as well as a host. It is the lottery
     * host above plus "/SignInUserWeb", so getSignUrl and getChoujiangUrl reach the same server in
     * mode 1.
     */
    private static final String DEBUG_SIGN_URL = "http://lottery.core.corp-dev.example:1505/SignInUserWeb";
    private static final String DEBUG_POWERFUL_REQUEST_URL = "http://proxy.games-dev.example:1505";
    private static final String DEBUG_NEW_COLLECTION = "http://gamegifts.games-dev.example:1505";
    private static final String DEBUG_HD_COLLECTION = "http://rewards.games-dev.example:1505";
    private static final String DEBUG_ADVERTISE_URL = "http://adreport.core.corp-dev.example:1505";
    private static final String DEBUG_FEEDBACK2_URL = "http://support.games-dev.example:1505";
    /**
     * This constant and the events and login constants below it use their own ports instead of
     * 1505. Moving the set to another port means changing each of these one by one.
     */
    private static final String DEBUG_UPDATE_USER_BIND_URL = "http://bind.promo.corp-dev.example:925";
    private static final String DEBUG_TINKER_URL = "http://hotfix.games-dev.example:1505";
    private static final String DEBUG_ROOM_URL = "http://rooms.games-dev.example:1505";
    private static final String DEBUG_GAMEBILL_URL = "http://withdraw.games-dev.example:1505";
    private static final String DEBUG_PAY_URL = "http://recharge.core.corp-dev.example:1505";
    private static final String DEBUG_DT_URL = "http://market.corp-dev.example:1505";
    private static final String DEBUG_HUODONG_URL = "http://events.corp-dev.example:922";
    private static final String DEBUG_NEW_BASE_URL = "http://shop.games-dev.example:1505";
    private static final String DEBUG_DIALOGCONTROL_URL = "http://popups.games-dev.example:1505";
    private static final String DEBUG_DT_LOGIN_URL = "http://login.promo.corp-dev.example:8596";
    private static final String DEBUG_APPROVEINFOAPI = "http://review.games-dev.example:1505/";
    private static final String DEBUG_USE_HEAD_FRAME_URL ="http://member.core.corp-prod.example:1505";
    private static final String DEBUG_APP_RECOMMMENT_URL ="http://suggest.games-dev.example:1505";
    /**
     * All three debug sets hold this same engine value, so modes 1, 3 and 4 download from one
     * place.
     */
    private static final String DEBUG_ENGINE_URL ="http://engines.downloads.example/sotest/";


    //1506
    private static final String DEBUG_1506_BASE_URL = "http://core.corp-dev.example:1506";
    //User Request
    private static final String DEBUG_1506_USER_URL = "http://member.core.corp-dev.example:1506";
    /**
     * Mode 3 set: the same hosts as mode 1 with port 1506, except where noted below.
     */
    private static final String DEBUG_1506_FEEDBACK_URL = "http://chat.games-dev.example:1506/client/MobileGame.aspx?";
    /**
     * Here the file host gets an explicit port, where the mode 1 file constant has none.
     */
    private static final String DEBUG_1506_FILE_URL = "http://203.0.113.51:1506";
    private static final String DEBUG_1506_CONFIG_URL = "http://settings.core.corp-dev.example:1506";
    private static final String DEBUG_1506_UPDATE_URL = "http://resupdate.corp-dev.example:1506";
    private static final String DEBUG_1506_TCY_UPDATE_URL = "http://clientupdate.games-dev.example:1506";
    private static final String DEBUG_1506_AVATAR_URL = "http://avatar.portal-dev.example:1506";
    private static final String DEBUG_1506_FIREND_URL = "http://friends.corp-dev.example:1506";
    private static final String DEBUG_1506_CHOUJIANG_URL = "http://lottery.core.corp-dev.example:1506";
    private static final String DEBUG_1506_DOWNLOADTOP_URL = "http://ranking.core.corp-dev.example:1506";
    private static final String DEBUG_1506_HUODONG_URL = "http://events.corp-dev.example:1506";
    private static final String DEBUG_1506_NEW_BASE_URL = "http://shop.games-dev.example:1506";
    private static final String DEBUG_1506_SPLASH_ADVERTISEMENTS_URL = "http://splash.games-dev.example:1506";
    private static final String DEBUG_1506_CHANNEL_PAY = "http://channelpay.games-dev.example:1506/";
    private static final String DEBUG_1506_COMMENT_URL = "http://comments.core.corp-dev.example:1506";
    private static final String DEBUG_1506_APP_NEWS_URL = "http://news.games-dev.example:1506";
    private static final String DEBUG_1506_NEW_CONFIG_URL = "http://appsettings.games-dev.example:1506";
    private static final String DEBUG_1506_MISSIONAPI = "http://missions.games-dev.example:1506/";
    private static final String DEBUG_1506_TURNTABLE_AND_TIMED_REWARD = "http://rewards.games-dev.example:1506/";
    private static final String DEBUG_1506_HOMEPAGE_CARD = "http://homecards.games-dev.example:1506";
    private static final String DEBUG_1506_IDCARDAUTHOR_URL = "http://idverify.games-dev.example:1506";
    private static final String DEBUG_1506_HAPPY_COIN_PAY_URL = "http://coins.games-dev.example:1506";
    /**
     * This value is identical to DEBUG_SIGN_URL, port 1505 included. getSignUrl therefore returns
     * one address in modes 1 and 3.
     */
    private static final String DEBUG_1506_SIGN_URL = "http://lottery.core.corp-dev.example:1505/SignInUserWeb";
    private static final String DEBUG_1506_POWERFUL_REQUEST_URL = "http://proxy.games-dev.example:1506";
    private static final String DEBUG_1506_NEW_COLLECTION = "http://gamegifts.games-dev.example:1506";
    private static final String DEBUG_1506_HD_COLLECTION = "http://rewards.games-dev.example:1506";
    private static final String DEBUG_1506_ADVERTISE_URL = "http://adreport.core.corp-dev.example:1506";
    private static final String DEBUG_1506_FEEDBACK2_URL = "http://support.games-dev.example:1506";
    private static final String DEBUG_1506_UPDATE_USER_BIND_URL = "http://bind.promo.corp-dev.example:1506";
    private static final String DEBUG_1506_TINKER_URL = "http://hotfix.games-dev.example:1506";
    private static final String DEBUG_1506_ROOM_URL = "http://rooms.games-dev.example:1506";
    private static final String DEBUG_1506_GAMEBILL_URL = "http://withdraw.games-dev.example:1506";
    private static final String DEBUG_1506_PAY_URL = "http://recharge.core.corp-dev.example:1506";
    private static final String DEBUG_1506_DT_URL = "http://market.corp-dev.example:1506";
    private static final String DEBUG_1506_DIALOGCONTROL_URL = "http://popups.games-dev.example:1506";
    private static final String DEBUG_1506_DT_LOGIN_URL = "http://login.promo.corp-dev.example:1506";
    private static final String DEBUG_1506_APPROVEINFOAPI = "http://review.games-dev.example:1506/";
    private static final String DEBUG_1506_USE_HEAD_FRAME_URL ="http://member.core.corp-prod.example:1506";
    private static final String DEBUG_1506_APP_RECOMMEND_URL ="http://suggest.games-dev.example:1506";
    /**
     * Identical to DEBUG_ENGINE_URL.
     */
    private static final String DEBUG_1506_ENGINE_URL ="http://engines.downloads.example/sotest/";

    //1507
    private static final String DEBUG_1507_BASE_URL = "http://core.corp-dev.example:1507";
    //User Request
    private static final String DEBUG_1507_USER_URL = "http://member.core.corp-dev.example:1507";
    /**
     * Mode 4 set: the same hosts as mode 1 with port 1507, except the sign and engine constants.
     */
    private static final String DEBUG_1507_FEEDBACK_URL = "http://chat.games-dev.example:1507/client/MobileGame.aspx?";
    private static final String DEBUG_1507_FILE_URL = "http://203.0.113.51:1507";
    private static final String DEBUG_1507_CONFIG_URL = "http://settings.core.corp-dev.example:1507";
    private static final String DEBUG_1507_UPDATE_URL = "http://resupdate.corp-dev.example:1507";
    private static final String DEBUG_1507_TCY_UPDATE_URL = "http://clientupdate.games-dev.example:1507";
    private static final String DEBUG_1507_AVATAR_URL = "http://avatar.portal-dev.example:1507";
    private static final String DEBUG_1507_FIREND_URL = "http://friends.corp-dev.example:1507";
    private static final String DEBUG_1507_CHOUJIANG_URL = "http://lottery.core.corp-dev.example:1507";
    private static final String DEBUG_1507_DOWNLOADTOP_URL = "http://ranking.core.corp-dev.example:1507";
    private static final String DEBUG_1507_HUODONG_URL = "http://events.corp-dev.example:1507";
    private static final String DEBUG_1507_NEW_BASE_URL = "http://shop.games-dev.example:1507";
    private static final String DEBUG_1507_SPLASH_ADVERTISEMENTS_URL = "http://splash.games-dev.example:1507";
    private static final String DEBUG_1507_CHANNEL_PAY = "http://channelpay.games-dev.example:1507/";
    private static final String DEBUG_1507_COMMENT_URL = "http://comments.core.corp-dev.example:1507";
    private static final String DEBUG_1507_APP_NEWS_URL = "http://news.games-dev.example:1507";
    private static final String DEBUG_1507_NEW_CONFIG_URL = "http://appsettings.games-dev.example:1507";
    private static final String DEBUG_1507_MISSIONAPI = "http://missions.games-dev.example:1507/";
    private static final String DEBUG_1507_TURNTABLE_AND_TIMED_REWARD = "http://rewards.games-dev.example:1507/";
    private static final String DEBUG_1507_HOMEPAGE_CARD = "http://homecards.games-dev.example:1507";
    private static final String DEBUG_1507_IDCARDAUTHOR_URL = "http://idverify.games-dev.example:1507";
    private static final String DEBUG_1507_HAPPY_COIN_PAY_URL = "http://coins.games-dev.example:1507";
    /**
     * This value is identical to DEBUG_SIGN_URL, port 1505 included. getSignUrl therefore returns
     * one address in modes 1 and 4.
     */
    private static final String DEBUG_1507_SIGN_URL = "http://lottery.core.corp-dev.example:1505/SignInUserWeb";
    private static final String DEBUG_1507_POWERFUL_REQUEST_URL = "http://proxy.games-dev.example:1507";
    private static final String DEBUG_1507_NEW_COLLECTION = "http://gamegifts.games-dev.example:1507";
    private static final String DEBUG_1507_HD_COLLECTION = "http://rewards.games-dev.example:1507";
    private static final String DEBUG_1507_ADVERTISE_URL = "http://adreport.core.corp-dev.example:1507";
    private static final String DEBUG_1507_FEEDBACK2_URL = "http://support.games-dev.example:1507";
    private static final String DEBUG_1507_UPDATE_USER_BIND_URL = "http://bind.promo.corp-dev.example:1507";
    private static final String DEBUG_1507_TINKER_URL = "http://hotfix.games-dev.example:1507";
    private static final String DEBUG_1507_ROOM_URL = "http://rooms.games-dev.example:1507";
    private static final String DEBUG_1507_GAMEBILL_URL = "http://withdraw.games-dev.example:1507";
    private static final String DEBUG_1507_PAY_URL = "http://recharge.core.corp-dev.example:1507";
    private static final String DEBUG_1507_DT_URL = "http://market.corp-dev.example:1507";
    private static final String DEBUG_1507_DIALOGCONTROL_URL = "http://popups.games-dev.example:1507";
    private static final String DEBUG_1507_DT_LOGIN_URL = "http://login.promo.corp-dev.example:1507";
    private static final String DEBUG_1507_APPROVEINFOAPI = "http://review.games-dev.example:1507/";
    private static final String DEBUG_1507_USE_HEAD_FRAME_URL ="http://member.core.corp-dev.example:1507";
    private static final String DEBUG_1507_APP_RECOMMEND_URL ="http://suggest.games-dev.example:1507";
    /**
     * Identical to DEBUG_ENGINE_URL.
     */
    private static final String DEBUG_1507_ENGINE_URL ="http://engines.downloads.example/sotest/";



    //外网
    private static final String YUFA_BASE_URL = "http://preapp.corp-prod.example";
    //发送user相关请求
    private static final String YUFA_USE_HEAD_FRAME_URL ="http://224member.core.corp-prod.example:1505";
    /**
     * This holds the same value as YUFA_USE_HEAD_FRAME_URL, so getUserUrl and getUseHeadFrameUrl
     * agree in mode 2. The YUFA set mixes hosts that carry ports (1505, 2505, 8596) with hosts
     * that have none.
     */
    private static final String YUFA_USER_URL = "http://224member.core.corp-prod.example:1505";
    // 意见反馈地址
    private static final String YUFA_FEEDBACK_URL = "http://chat.games-web.example/client/MobileGame.aspx?";
    //从服务器获取文件
    private static final String YUFA_FILE_URL = "http://static.downloads.example";
    //配置
    private static final String YUFA_CONFIG_URL = "http://224settings.core.corp-prod.example:1505";
    /**
     * getUpdateUrl has no mode 2 branch, so mode 2 reaches RELEASE_UPDATE_URL instead. That
     * constant holds the same value as this one.
     */
    private static final String YUFA_UPDATE_URL = "http://resupdate.corp-prod.example";
    private static final String YUFA_FEEDBACK2_URL = "http://179support.games-prod.example:2505";
    private static final String YUFA_TCY_UPDATE_URL = "http://clientupdate.games-web.example:2505";
    private static final String YUFA_UPDATE_USER_BIND_URL = "http://bind.promo.games-web.example";
    // 资讯
    private static final String YUFA_APP_NEWS_URL = "http://news.games-web.example:2505";
    private static final String YUFA_NEW_CONFIG_URL = "http://appsettings.games-web.example:2505";
    // 充值
    private static final String YUFA_PAY_URL = "http://145recharge.core.corp-prod.example:1505";
    /**
     * Same value as RELEASE_DT_URL, so in mode 2 getDTUrl returns the release host by way of its
     * own branch.
     */
    private static final String YUFA_DT_URL = "http://market.corp-prod.example";
    // 活动
    private static final String YUFA_HUODONG_URL = "http://events.games-web.example";
    private static final String YUFA_NEW_BASE_URL = "http://shop.games-web.example:2505";
    // 好友
    private static final String YUFA_FIREND_URL = "http://friends.games-prod.example";
    private static final String YUFA_AVATAR_URL = "http://avatar.games-prod.example";
    // 抽奖
    private static final String YUFA_CHOUJIANG_URL = "http://224lottery.core.corp-prod.example:1505";
    private static final String YUFA_DOWNLOADTOP_URL = "http://224ranking.core.corp-prod.example:1505";
    private static final String YUFA_SPLASH_ADVERTISEMENTS_URL = "http://224splash.games-prod.example:1505";
    // 渠道充值
    private static final String YUFA_CHANNEL_PAY = "http://channelpay.games-prod.example:2505/";
    // 评论
    private static final String YUFA_COMMENT_URL = "http://224comments.core.corp-prod.example:1505";
    // 动态登录
    private static final String YUFA_DT_LOGIN_URL = "http://login.promo.corp-prod.example:8596";
    private static final String YUFA_MISSIONAPI = "http://missions.games-prod.example:2505/";
    // 转盘兑奖的请求前缀
    private static final String YUFA_TURNTABLE_AND_TIMED_REWARD = "http://rewards.games-prod.example:2505/";
    // 首页卡片
    private static final String YUFA_HOMEPAGE_CARD = "http://homecards.games-prod.example:2505";
    /**
     * This aliases the mode 1 constant and is resolved at compile time. getIdCardAuthorUrl has no
     * mode 2 branch and returns RELEASE_IDCARDAUTHOR_URL in mode 2 instead.
     */
    private static final String YUFA_IDCARDAUTHOR_URL = DEBUG_IDCARDAUTHOR_URL;
    // 开心币充值
    private static final String YUFA_HAPPY_COIN_PAY_URL = "http://98coins.games-web.example:2505";
    // 签到
    private static final String YUFA_SIGN_URL = "http://lottery.core.corp-prod.example/SignInUserWeb";
    private static final String YUFA_POWERFUL_REQUEST_URL = "";
    // 游戏资料领取
    private static final String YUFA_NEW_COLLECTION = "http://gamegifts.games-prod.example:2505";
    // 活动资料领取
    private static final String YUFA_HD_COLLECTION = "http://rewards.games-prod.example:2505";
    // 广告位上报
    private static final String YUFA_ADVERTISE_URL = "http://43adreportsvc.games-prod.example:2505";
    private static final String YUFA_GAMEBILL_URL = "http://38withdraw.games-prod.example:2505";
    // 通用聊天室
    private static final String YUFA_ROOM_URL = "http://43rooms.games-prod.example:2505";
    private static final String YUFA_TINKER_URL = "http://145hotfix.games-prod.example:1505";
    // 互动弹窗控制
    private static final String YUFA_DIALOGCONTROL_URL = "http://popupsvc.games-prod.example:2505";
    // 审核信息
    private static final String YUFA_APPROVEINFOAPI = "http://review.games-prod.example:2505/";
    // 游戏推荐
    private static final String YUFA_APP_RECOMMEND_URL = "http://suggest.games-web.example:2505";
    /**
     * getEngineUrl has no mode 2 branch. Mode 2 gets RELEASE_ENGINE_URL, which holds this same
     * value.
     */
    private static final String YUFA_ENGINE_URL ="http://engines.downloads.example/so/";

    /**
     * Returns the live UrlManager value rather than the URL_TYPE copy. Compare the result with the
     * URL_TYPE_ mode values, not with the booleans: mode 2 yields 2, even though IS_RELEASE is
     * true for it.
     */
    public static int getUrlType(){
        return UrlManager.URL_TYPE;
    }


    /**
     * Reads an integer meta-data entry named "url_type" from the app's manifest through
     * PackageManager. CtGlobalDataCenter.applicationContext must be set before the call. The
     * getters do not use this value; they take the mode from UrlManager.
     */
    private static int getUrlMode(){
        ApplicationInfo appInfo = null;
        try {
            appInfo = CtGlobalDataCenter.applicationContext.getPackageManager()
                    .getApplicationInfo(CtGlobalDataCenter.applicationContext.getPackageName(),
                            PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup is only printed, then turned into 0 by the check below.
            e.printStackTrace();
        }
        if (appInfo == null) {
            // 0 is the release mode value, so a failed lookup reads as release.
            return 0;
        }
        // Bundle.getInt returns 0 when the key is absent, so a manifest without "url_type" also
        // reads as release.
        return appInfo.metaData.getInt("url_type");
    }

    /**
     * Unlike the other getters, this one tests mode 2 before modes 3 and 4. The modes exclude each
     * other, so the order does not change the result. In mode 2 it returns the YUFA constant; for
     * 0 or an unknown value it returns the RELEASE constant.
     */
    public static final String getPowerfulRequestUrl() {
        String url;
        if (UrlManager.URL_TYPE == URL_TYPE_DEBUG) {
            url = DEBUG_POWERFUL_REQUEST_URL;
        }else if (UrlManager.URL_TYPE == URL_TYPE_YUFA) {
            url = YUFA_POWERFUL_REQUEST_URL;
        }else if (UrlManager.URL_TYPE == URL_TYPE_DEBUG_1506) {
            url = DEBUG_1506_POWERFUL_REQUEST_URL;
        }else if (UrlManager.URL_TYPE == URL_TYPE_DEBUG_1507) {
            url = DEBUG_1507_POWERFUL_REQUEST_URL;
        } else {
            url = RELEASE_POWERFUL_REQUEST_URL;
        }
        return url;
    }

    /**
     * Tests modes 1, 3, 4 and then 2; the other getters below follow the same order. Example:
     * URL_TYPE 4 skips the first two tests and returns DEBUG_1507_USE_HEAD_FRAME_URL. URL_TYPE 5
     * matches nothing and returns RELEASE_USE_HEAD_FRAME_URL.
     */
    public static String getUseHeadFrameUrl() {
        String url;
        if (UrlManager.URL_TYPE == URL_TYPE_DEBUG) {
            url = DEBUG_USE_HEAD_FRAME_URL;
        } else if (UrlManager.URL_TYPE == URL_TYPE_DEBUG_1506) {
            url = DEBUG_1506_USE_HEAD_FRAME_URL;
        }else if(UrlManager.URL_TYPE == URL_TYPE_DEBUG_1507){
            url = DEBUG_1507_USE_HEAD_FRAME_URL;
        }else if (UrlManager.URL_TYPE == URL_TYPE_YUFA) {
            url = YUFA_USE_HEAD_FRAME_URL;
        } else {
            url = RELEASE_USE_HEAD_FRAME_URL;
        }
        return url;
    }


    /**
     * Covers all four non-release modes. In mode 2 it returns the YUFA host, which carries port
     * 2505, while release returns the same host with no port.
     */
    public static String getNewConfigUrl() {
        String url;
        if (UrlManager.URL_TYPE == URL_TYPE_DEBUG) {
            url = DEBUG_NEW_CONFIG_URL;
        } else if (UrlManager.URL_TYPE == URL_TYPE_DEBUG_1506) {
            url = DEBUG_1506_NEW_CONFIG_URL;
        }else if (UrlManager.URL_TYPE == URL_TYPE_DEBUG_1507){
            url = DEBUG_1507_NEW_CONFIG_URL;
        }else if (UrlManager.URL_TYPE == URL_TYPE_YUFA) {
            url = YUFA_NEW_CONFIG_URL;
        } else {
            url = RELEASE_NEW_CONFIG_URL;
        }
        return url;
    }

    /**
     * Selects the shop host for the current mode. Mode 2 adds port 2505 to the host that release
     * uses without a port.
     */
    public static String getNewBaseUrl() {
        String url;
        if (UrlManager.URL_TYPE == URL_TYPE_DEBUG) {
            url = DEBUG_NEW_BASE_URL;
        } else if (UrlManager.URL_TYPE == URL_TYPE_DEBUG_1506) {
            url = DEBUG_1506_NEW_BASE_URL;
        }else if (UrlManager.URL_TYPE == URL_TYPE_DEBUG_1507) {
            url = DEBUG_1507_NEW_BASE_URL;
        }else if (UrlManager.URL_TYPE == URL_TYPE_YUFA) {
            url = YUFA_NEW_BASE_URL;
        } else {
            url = RELEASE_NEW_BASE_URL;
        }
        return url;
    }

    /**
     * Mode 2 returns the news host on port 2505; release returns the same host with no port.
     */
    public static String getAppNewsUrl() {
        String url;
        if (UrlManager.URL_TYPE == URL_TYPE_DEBUG) {
            url = DEBUG_APP_NEWS_URL;
        } else if (UrlManager.URL_TYPE == URL_TYPE_DEBUG_1506) {
            url = DEBUG_1506_APP_NEWS_URL;
        }else if (UrlManager.URL_TYPE == URL_TYPE_DEBUG_1507) {
            url = DEBUG_1507_APP_NEWS_URL;
        }else if (UrlManager.URL_TYPE == URL_TYPE_YUFA) {
            url = YUFA_APP_NEWS_URL;
        } else {
            url = RELEASE_APP_NEWS_URL;
        }
        return url;
    }


    /**
     * The mode 1 branch reads DEBUG_APP_RECOMMMENT_URL, spelled with three M's, while the other
     * sets spell it RECOMMEND. Renaming one constant means renaming the other as well.
     */
    public static String getAppRecommendUrl() {
        String url;
        if (UrlManager.URL_TYPE == URL_TYPE_DEBUG) {
            url = DEBUG_APP_RECOMMMENT_URL;
        } else if (UrlManager.URL_TYPE == URL_TYPE_DEBUG_1506) {
            url = DEBUG_1506_APP_RECOMMEND_URL;
        }else if (UrlManager.URL_TYPE == URL_TYPE_DEBUG_1507) {
            url = DEBUG_1507_APP_RECOMMEND_URL;
        }else if (UrlManager.URL_TYPE == URL_TYPE_YUFA) {
            url = YUFA_APP_RECOMMEND_URL;
        } else {
            url = RELEASE_APP_RECOMMEND_URL;
        }
        return url;
    }

    /**
     * Returns a root host with no path. In mode 2 that host differs from the release root, not
     * just by port.
     */
    public static String getBaseUrl() {
        String url;
        if (UrlManager.URL_TYPE == URL_TYPE_DEBUG) {
            url = DEBUG_BASE_URL;
        } else if (UrlManager.URL_TYPE == URL_TYPE_DEBUG_1506) {
            url = DEBUG_1506_BASE_URL;
        }else if (UrlManager.URL_TYPE == URL_TYPE_DEBUG_1507) {
            url = DEBUG_1507_BASE_URL;
        }else if (UrlManager.URL_TYPE == URL_TYPE_YUFA) {
            url = YUFA_BASE_URL;
        } else {
            url = RELEASE_BASE_URL;
        }
        return url;
    }

    /**
     * Has no mode 2 branch, so modes 0 and 2 both return RELEASE_FILE_URL. That constant holds the
     * same value as YUFA_FILE_URL.
     */
    public static String getFileUrl() {
        String url;
        if (UrlManager.URL_TYPE == URL_TYPE_DEBUG) {
            url = DEBUG_FILE_URL;
        } else if (UrlManager.URL_TYPE == URL_TYPE_DEBUG_1506) {
            url = DEBUG_1506_FILE_URL;
        }else if (UrlManager.URL_TYPE == URL_TYPE_DEBUG_1507) {
            url = DEBUG_1507_FILE_URL;
        }else {
            url = RELEASE_FILE_URL;
        }
        return url;
    }

    /**
     * Mode 2 returns the same value as getUseHeadFrameUrl; release returns the same value as
     * RELEASE_USE_HEAD_FRAME_URL.
     */
    public static String getUserUrl() {
        String url;
        if (UrlManager.URL_TYPE == URL_TYPE_DEBUG) {
            url = DEBUG_USER_URL;
        } else if (UrlManager.URL_TYPE == URL_TYPE_DEBUG_1506) {
            url = DEBUG_1506_USER_URL;
        }else if (UrlManager.URL_TYPE == URL_TYPE_DEBUG_1507) {
            url = DEBUG_1507_USER_URL;
        }else if (UrlManager.URL_TYPE == URL_TYPE_YUFA) {
            url = YUFA_USER_URL;
        } else {
            url = RELEASE_USER_URL;
        }
        return url;
    }

    /**
     * Returns the client-update host, which differs from the resource-update host that
     * getUpdateUrl returns. The lines for mode 4 are indented oddly but sit in the same chain.
     */
    public static String getPlatformUpdateUrl() {
        String url;
        if (UrlManager.URL_TYPE == URL_TYPE_DEBUG) {
            url = DEBUG_TCY_UPDATE_URL;
        } else if (UrlManager.URL_TYPE == URL_TYPE_DEBUG_1506) {
            url = DEBUG_1506_TCY_UPDATE_URL;
        }else if (UrlManager.URL_TYPE == URL_TYPE_DEBUG_1507) {
        url = DEBUG_1507_TCY_UPDATE_URL;
    }else if (UrlManager.URL_TYPE == URL_TYPE_YUFA) {
            url = YUFA_TCY_UPDATE_URL;
        } else {
            url = RELEASE_TCY_UPDATE_URL;
        }
        return url;
    }

    /**
     * Has no mode 2 branch, so mode 2 gets RELEASE_UPDATE_URL. Example: URL_TYPE 2 fails all three
     * tests and lands in the else.
     */
    public static String getUpdateUrl() {
        String url;
        if (UrlManager.URL_TYPE == URL_TYPE_DEBUG) {
            url = DEBUG_UPDATE_URL;
        } else if (UrlManager.URL_TYPE == URL_TYPE_DEBUG_1506) {
            url = DEBUG_1506_UPDATE_URL;
        }else if (UrlManager.URL_TYPE == URL_TYPE_DEBUG_1507) {
        url = DEBUG_1507_UPDATE_URL;
    }else {
            url = RELEASE_UPDATE_URL;
        }
        return url;
    }

    /**
     * Mode 2 returns a recharge host on port 1505; release returns the same service host with no
     * port.
     */
    public static String getPayUrl() {
        String url;
        if (UrlManager.URL_TYPE == URL_TYPE_DEBUG) {
            url = DEBUG_PAY_URL;
        } else if (UrlManager.URL_TYPE == URL_TYPE_DEBUG_1506) {
            url = DEBUG_1506_PAY_URL;
        }else if (UrlManager.URL_TYPE == URL_TYPE_DEBUG_1507) {
            url = DEBUG_1507_PAY_URL;
        }else if (UrlManager.URL_TYPE == URL_TYPE_YUFA) {
            url = YUFA_PAY_URL;
        } else {
            url = RELEASE_PAY_URL;
        }
        return url;
    }

    /**
     * Selects the coins host. Mode 2 uses port 2505 and release uses no port.
     */
    public static String getHappyCoinPayUrl() {
        String url;
        if (UrlManager.URL_TYPE == URL_TYPE_DEBUG) {
            url = DEBUG_HAPPY_COIN_PAY_URL;
        } else if (UrlManager.URL_TYPE == URL_TYPE_DEBUG_1506) {
            url = DEBUG_1506_HAPPY_COIN_PAY_URL;
        }else if (UrlManager.URL_TYPE == URL_TYPE_DEBUG_1507) {
            url = DEBUG_1507_HAPPY_COIN_PAY_URL;
        }else if (UrlManager.URL_TYPE == URL_TYPE_YUFA) {
            url = YUFA_HAPPY_COIN_PAY_URL;
        } else {
            url = RELEASE_HAPPY_COIN_PAY_URL;
        }
        return url;
    }

    /**
     * Mode 2 returns the settings host on port 1505; release returns the settings host with no
     * port.
     */
    public static String getConfigUrl() {
        String url;
        if (UrlManager.URL_TYPE == URL_TYPE_DEBUG) {
            url = DEBUG_CONFIG_URL;
        } else if (UrlManager.URL_TYPE == URL_TYPE_DEBUG_1506) {
            url = DEBUG_1506_CONFIG_URL;
        }else if (UrlManager.URL_TYPE == URL_TYPE_DEBUG_1507) {
            url = DEBUG_1507_CONFIG_URL;
        }else if (UrlManager.URL_TYPE == URL_TYPE_YUFA) {
            url = YUFA_CONFIG_URL;
        } else {
            url = RELEASE_CONFIG_URL;
        }
        return url;
    }

    /**
     * The YUFA and RELEASE constants for this service hold the same value, so modes 0 and 2 reach
     * the same server through different branches.
     */
    public static String getDTUrl() {
        String url;
        if (UrlManager.URL_TYPE == URL_TYPE_DEBUG) {
            url = DEBUG_DT_URL;
        } else if (UrlManager.URL_TYPE == URL_TYPE_DEBUG_1506) {
            url = DEBUG_1506_DT_URL;
        }else if (UrlManager.URL_TYPE == URL_TYPE_DEBUG_1507) {
            url = DEBUG_1507_DT_URL;
        }else if (UrlManager.URL_TYPE == URL_TYPE_YUFA) {
            url = YUFA_DT_URL;
        } else {
            url = RELEASE_DT_URL;
        }
        return url;
    }

    /**
     * Has no mode 2 branch, so mode 2 gets RELEASE_DT_LOGIN_URL. That constant holds the same
     * value as YUFA_DT_LOGIN_URL, port 8596 included.
     */
    public static String getDTLoginUrl() {
        String url;
        if (UrlManager.URL_TYPE == URL_TYPE_DEBUG) {
            url = DEBUG_DT_LOGIN_URL;
        } else if (UrlManager.URL_TYPE == URL_TYPE_DEBUG_1506) {
            url = DEBUG_1506_DT_LOGIN_URL;
        }else if (UrlManager.URL_TYPE == URL_TYPE_DEBUG_1507) {
            url = DEBUG_1507_DT_LOGIN_URL;
        }else {
            url = RELEASE_DT_LOGIN_URL;
        }
        return url;
    }

    /**
     * The YUFA and RELEASE constants here hold the same value, so modes 0 and 2 agree.
     */
    public static String getUpdateUserBindUrl() {
        String url;
        if (UrlManager.URL_TYPE == URL_TYPE_DEBUG) {
            url = DEBUG_UPDATE_USER_BIND_URL;
        } else if (UrlManager.URL_TYPE == URL_TYPE_DEBUG_1506) {
            url = DEBUG_1506_UPDATE_USER_BIND_URL;
        }else if (UrlManager.URL_TYPE == URL_TYPE_DEBUG_1507) {
            url = DEBUG_1507_UPDATE_USER_BIND_URL;
        }else if (UrlManager.URL_TYPE == URL_TYPE_YUFA) {
            url = YUFA_UPDATE_USER_BIND_URL;
        } else {
            url = RELEASE_UPDATE_USER_BIND_URL;
        }
        return url;
    }

    /**
     * Every feedback constant ends in '?', so a caller appends query parameters directly without
     * adding a separator. In modes 0 and 2 the value is the same.
     */
    public static String getFeedbackUrl() {
        String url;
        if (UrlManager.URL_TYPE == URL_TYPE_DEBUG) {
            url = DEBUG_FEEDBACK_URL;
        } else if (UrlManager.URL_TYPE == URL_TYPE_DEBUG_1506) {
            url = DEBUG_1506_FEEDBACK_URL;
        }else if (UrlManager.URL_TYPE == URL_TYPE_DEBUG_1507) {
            url = DEBUG_1507_FEEDBACK_URL;
        }else if (UrlManager.URL_TYPE == URL_TYPE_YUFA) {
            url = YUFA_FEEDBACK_URL;
        } else {
            url = RELEASE_FEEDBACK_URL;
        }
        return url;
    }

    /**
     * The YUFA and RELEASE events constants hold the same value. Mode 1 uses port 922, while modes
     * 3 and 4 use their own port numbers.
     */
    public static String getHuodongUrl() {
        String url;
        if (UrlManager.URL_TYPE == URL_TYPE_DEBUG) {
            url = DEBUG_HUODONG_URL;
        } else if (UrlManager.URL_TYPE == URL_TYPE_DEBUG_1506) {
            url = DEBUG_1506_HUODONG_URL;
        }else if (UrlManager.URL_TYPE == URL_TYPE_DEBUG_1507) {
            url = DEBUG_1507_HUODONG_URL;
        }else if (UrlManager.URL_TYPE == URL_TYPE_YUFA) {
            url = YUFA_HUODONG_URL;
        } else {
            url = RELEASE_HUODONG_URL;
        }
        return url;
    }

    /**
     * Mode 2 returns the comments host on port 1505; release returns the comments host with no
     * port.
     */
    public static String getCommentUrl() {
        String url;
        if (UrlManager.URL_TYPE == URL_TYPE_DEBUG) {
            url = DEBUG_COMMENT_URL;
        } else if (UrlManager.URL_TYPE == URL_TYPE_DEBUG_1506) {
            url = DEBUG_1506_COMMENT_URL;
        }else if (UrlManager.URL_TYPE == URL_TYPE_DEBUG_1507) {
            url = DEBUG_1507_COMMENT_URL;
        }else if (UrlManager.URL_TYPE == URL_TYPE_YUFA) {
            url = YUFA_COMMENT_URL;
        } else {
            url = RELEASE_COMMENT_URL;
        }
        return url;
    }

    /**
     * In modes 0, 1 and 2 the sign address returned by getSignUrl is this service's host plus a
     * path.
     */
    public static String getChoujiangUrl() {
        String url;
        if (UrlManager.URL_TYPE == URL_TYPE_DEBUG) {
            url = DEBUG_CHOUJIANG_URL;
        } else if (UrlManager.URL_TYPE == URL_TYPE_DEBUG_1506) {
            url = DEBUG_1506_CHOUJIANG_URL;
        }else if (UrlManager.URL_TYPE == URL_TYPE_DEBUG_1507) {
            url = DEBUG_1507_CHOUJIANG_URL;
        }else if (UrlManager.URL_TYPE == URL_TYPE_YUFA) {
            url = YUFA_CHOUJIANG_URL;
        } else {
            url = RELEASE_CHOUJIANG_URL;
        }
        return url;
    }


    /**
     * The YUFA and RELEASE avatar constants hold the same value, so only the debug modes change
     * the result.
     */
    public static String getAvatarUrl() {
        String url;
        if (UrlManager.URL_TYPE == URL_TYPE_DEBUG) {
            url = DEBUG_AVATAR_URL;
        } else if (UrlManager.URL_TYPE == URL_TYPE_DEBUG_1506) {
            url = DEBUG_1506_AVATAR_URL;
        }else if (UrlManager.URL_TYPE == URL_TYPE_DEBUG_1507) {
            url = DEBUG_1507_AVATAR_URL;
        }else if (UrlManager.URL_TYPE == URL_TYPE_YUFA) {
            url = YUFA_AVATAR_URL;
        } else {
            url = RELEASE_AVATAR_URL;
        }
        return url;
    }

    /**
     * Reads the constants spelled FIREND. The YUFA and RELEASE constants hold the same value.
     */
    public static String getFriendUrl() {
        String url;
        if (UrlManager.URL_TYPE == URL_TYPE_DEBUG) {
            url = DEBUG_FIREND_URL;
        } else if (UrlManager.URL_TYPE == URL_TYPE_DEBUG_1506) {
            url = DEBUG_1506_FIREND_URL;
        }else if (UrlManager.URL_TYPE == URL_TYPE_DEBUG_1507) {
            url = DEBUG_1507_FIREND_URL;
        }else if (UrlManager.URL_TYPE == URL_TYPE_YUFA) {
            url = YUFA_FIREND_URL;
        } else {
            url = RELEASE_FIREND_URL;
        }
        return url;
    }


    /**
     * Mode 2 returns the ranking host on port 1505; release returns the ranking host with no port.
     */
    public static String getDownloadtopUrl() {
        String url;
        if (UrlManager.URL_TYPE == URL_TYPE_DEBUG) {
            url = DEBUG_DOWNLOADTOP_URL;
        } else if (UrlManager.URL_TYPE == URL_TYPE_DEBUG_1506) {
            url = DEBUG_1506_DOWNLOADTOP_URL;
        }else if (UrlManager.URL_TYPE == URL_TYPE_DEBUG_1507) {
            url = DEBUG_1507_DOWNLOADTOP_URL;
        }else if (UrlManager.URL_TYPE == URL_TYPE_YUFA) {
            url = YUFA_DOWNLOADTOP_URL;
        } else {
            url = RELEASE_DOWNLOADTOP_URL;
        }
        return url;
    }


    /**
     * Mode 2 returns a splash host on port 1505; release returns a splash host with no port.
     */
    public static String getSplashAdvertisementUrl() {
        String url;
        if (UrlManager.URL_TYPE == URL_TYPE_DEBUG) {
            url = DEBUG_SPLASH_ADVERTISEMENTS_URL;
        } else if (UrlManager.URL_TYPE == URL_TYPE_DEBUG_1506) {
            url = DEBUG_1506_SPLASH_ADVERTISEMENTS_URL;
        }else if (UrlManager.URL_TYPE == URL_TYPE_DEBUG_1507) {
            url = DEBUG_1507_SPLASH_ADVERTISEMENTS_URL;
        }else if (UrlManager.URL_TYPE == URL_TYPE_YUFA) {
            url = YUFA_SPLASH_ADVERTISEMENTS_URL;
        } else {
            url = RELEASE_SPLASH_ADVERTISEMENTS_URL;
        }
        return url;
    }


    /**
     * Only two values are reachable: modes 1, 3 and 4 share one debug engine address, and every
     * other mode gets RELEASE_ENGINE_URL. Both values end in '/'.
     */
    public static String getEngineUrl() {
        String url;
        if (UrlManager.URL_TYPE == URL_TYPE_DEBUG) {
            url = DEBUG_ENGINE_URL;
        } else if (UrlManager.URL_TYPE == URL_TYPE_DEBUG_1506) {
            url = DEBUG_1506_ENGINE_URL;
        }else if (UrlManager.URL_TYPE == URL_TYPE_DEBUG_1507) {
            url = DEBUG_1507_ENGINE_URL;
        }else{
            url = RELEASE_ENGINE_URL;
        }
        return url;
    }

    /**
     * Selects the hot-fix host for the mode. The release constant writes its host in mixed case,
     * which DNS treats the same as lower case.
     */
    public static String getTinkerUrl() {
        String url;
        if (UrlManager.URL_TYPE == URL_TYPE_DEBUG) {
            url = DEBUG_TINKER_URL;
        } else if (UrlManager.URL_TYPE == URL_TYPE_DEBUG_1506) {
            url = DEBUG_1506_TINKER_URL;
        }else if (UrlManager.URL_TYPE == URL_TYPE_DEBUG_1507) {
            url = DEBUG_1507_TINKER_URL;
        }else if (UrlManager.URL_TYPE == URL_TYPE_YUFA) {
            url = YUFA_TINKER_URL;
        } else {
            url = RELEASE_TINKER_URL;
        }
        return url;
    }

    /**
     * Selects the chat-room host. Mode 2 uses port 2505 and release uses no port.
     */
    public static String getRoomUrl() {
        String url;
        if (UrlManager.URL_TYPE == URL_TYPE_DEBUG) {
            url = DEBUG_ROOM_URL;
        } else if (UrlManager.URL_TYPE == URL_TYPE_DEBUG_1506) {
            url = DEBUG_1506_ROOM_URL;
        }else if (UrlManager.URL_TYPE == URL_TYPE_DEBUG_1507) {
            url = DEBUG_1507_ROOM_URL;
        }else if (UrlManager.URL_TYPE == URL_TYPE_YUFA) {
            url = YUFA_ROOM_URL;
        } else {
            url = RELEASE_ROOM_URL;
        }
        return url;
    }

    /**
     * Selects the withdraw host. Mode 2 uses port 2505 and release uses no port.
     */
    public static String getGameBillUrl() {
        String url;
        if (UrlManager.URL_TYPE == URL_TYPE_DEBUG) {
            url = DEBUG_GAMEBILL_URL;
        } else if (UrlManager.URL_TYPE == URL_TYPE_DEBUG_1506) {
            url = DEBUG_1506_GAMEBILL_URL;
        }else if (UrlManager.URL_TYPE == URL_TYPE_DEBUG_1507) {
            url = DEBUG_1507_GAMEBILL_URL;
        }else if (UrlManager.URL_TYPE == URL_TYPE_YUFA) {
            url = YUFA_GAMEBILL_URL;
        } else {
            url = RELEASE_GAMEBILL_URL;
        }
        return url;
    }

    /**
     * This is the live counterpart of FEEDBACK2_URL. It tests modes 3 and 4 itself, so in those
     * modes it returns their own constants rather than the YUFA value the field holds.
     */
    public static String getFeedback2Url() {
        String url;
        if (UrlManager.URL_TYPE == URL_TYPE_DEBUG) {
            url = DEBUG_FEEDBACK2_URL;
        } else if (UrlManager.URL_TYPE == URL_TYPE_DEBUG_1506) {
            url = DEBUG_1506_FEEDBACK2_URL;
        }else if (UrlManager.URL_TYPE == URL_TYPE_DEBUG_1507) {
            url = DEBUG_1507_FEEDBACK2_URL;
        }else if (UrlManager.URL_TYPE == URL_TYPE_YUFA) {
            url = YUFA_FEEDBACK2_URL;
        } else {
            url = RELEASE_FEEDBACK2_URL;
        }
        return url;
    }


    /**
     * This is the live counterpart of ADVERTISE_URL. In mode 3 it returns
     * DEBUG_1506_ADVERTISE_URL, whereas the field holds YUFA_ADVERTISE_URL.
     */
    public static String getAdvertiseUrl() {
        String url;
        if (UrlManager.URL_TYPE == URL_TYPE_DEBUG) {
            url = DEBUG_ADVERTISE_URL;
        } else if (UrlManager.URL_TYPE == URL_TYPE_DEBUG_1506) {
            url = DEBUG_1506_ADVERTISE_URL;
        }else if (UrlManager.URL_TYPE == URL_TYPE_DEBUG_1507) {
            url = DEBUG_1507_ADVERTISE_URL;
        }else if (UrlManager.URL_TYPE == URL_TYPE_YUFA) {
            url = YUFA_ADVERTISE_URL;
        } else {
            url = RELEASE_ADVERTISE_URL;
        }
        return url;
    }

    /**
     * Has no mode 2 branch, so mode 2 gets RELEASE_IDCARDAUTHOR_URL and not YUFA_IDCARDAUTHOR_URL.
     */
    public static String getIdCardAuthorUrl() {
        String url;
        if (UrlManager.URL_TYPE == URL_TYPE_DEBUG) {
            url = DEBUG_IDCARDAUTHOR_URL;
        } else if (UrlManager.URL_TYPE == URL_TYPE_DEBUG_1506) {
            url = DEBUG_1506_IDCARDAUTHOR_URL;
        }else if (UrlManager.URL_TYPE == URL_TYPE_DEBUG_1507) {
            url = DEBUG_1507_IDCARDAUTHOR_URL;
        } else {
            url = RELEASE_IDCARDAUTHOR_URL;
        }
        return url;
    }
    /**
     * A fixed literal that does not follow URL_TYPE. Its value equals DEBUG_IDCARDAUTHOR_URL, and
     * getIdCardAuthorUrl is the mode-aware lookup.
     */
    public static final String IDCARDAUTHOR_URL = "http://idverify.games-dev.example:1505";

    /**
     * Selects the pop-up control host. The mode 4 lines are indented oddly but belong to the same
     * chain.
     */
    public static String getDialogcontrolUrl() {
        String url;
        if (UrlManager.URL_TYPE == URL_TYPE_DEBUG) {
            url = DEBUG_DIALOGCONTROL_URL;
        } else if (UrlManager.URL_TYPE == URL_TYPE_DEBUG_1506) {
            url = DEBUG_1506_DIALOGCONTROL_URL;
        }else if (UrlManager.URL_TYPE == URL_TYPE_DEBUG_1507) {
        url = DEBUG_1507_DIALOGCONTROL_URL;
    }else if (UrlManager.URL_TYPE == URL_TYPE_YUFA) {
            url = YUFA_DIALOGCONTROL_URL;
        } else {
            url = RELEASE_DIALOGCONTROL_URL;
        }
        return url;
    }

    /**
     * In modes 1, 3 and 4 all three constants hold one value, so the debug branches return the
     * same address. Modes 0 and 2 also share a value with each other.
     */
    public static String getSignUrl() {
        String url;
        if (UrlManager.URL_TYPE == URL_TYPE_DEBUG) {
            url = DEBUG_SIGN_URL;
        } else if (UrlManager.URL_TYPE == URL_TYPE_DEBUG_1506) {
            url = DEBUG_1506_SIGN_URL;
        }else if (UrlManager.URL_TYPE == URL_TYPE_DEBUG_1507) {
            url = DEBUG_1507_SIGN_URL;
        }else if (UrlManager.URL_TYPE == URL_TYPE_YUFA) {
            url = YUFA_SIGN_URL;
        } else {
            url = RELEASE_SIGN_URL;
        }
        return url;
    }

    /**
     * The RELEASE constant writes its host with a capital letter, which makes no difference to DNS
     * lookup.
     */
    public static String getHomePageCardUrl() {
        String url;
        if (UrlManager.URL_TYPE == URL_TYPE_DEBUG) {
            url = DEBUG_HOMEPAGE_CARD;
        } else if (UrlManager.URL_TYPE == URL_TYPE_DEBUG_1506) {
            url = DEBUG_1506_HOMEPAGE_CARD;
        }else if (UrlManager.URL_TYPE == URL_TYPE_DEBUG_1507) {
            url = DEBUG_1507_HOMEPAGE_CARD;
        }else if (UrlManager.URL_TYPE == URL_TYPE_YUFA) {
            url = YUFA_HOMEPAGE_CARD;
        } else {
            url = RELEASE_HOMEPAGE_CARD;
        }
        return url;
    }

    /**
     * Each missions constant ends in '/', so a relative path is appended without a leading slash.
     */
    public static String getMissionapiUrl() {
        String url;
        if (UrlManager.URL_TYPE == URL_TYPE_DEBUG) {
            url = DEBUG_MISSIONAPI;
        } else if (UrlManager.URL_TYPE == URL_TYPE_DEBUG_1506) {
            url = DEBUG_1506_MISSIONAPI;
        }else if (UrlManager.URL_TYPE == URL_TYPE_DEBUG_1507) {
            url = DEBUG_1507_MISSIONAPI;
        }else if (UrlManager.URL_TYPE == URL_TYPE_YUFA) {
            url = YUFA_MISSIONAPI;
        } else {
            url = RELEASE_MISSIONAPI;
        }
        return url;
    }

    /**
     * Each review constant ends in '/'. Mode 2 adds port 2505 to the release host.
     */
    public static String getApproveInfoapiUrl() {
        String url;
        if (UrlManager.URL_TYPE == URL_TYPE_DEBUG) {
            url = DEBUG_APPROVEINFOAPI;
        } else if (UrlManager.URL_TYPE == URL_TYPE_DEBUG_1506) {
            url = DEBUG_1506_APPROVEINFOAPI;
        }else if (UrlManager.URL_TYPE == URL_TYPE_DEBUG_1507) {
            url = DEBUG_1507_APPROVEINFOAPI;
        }else if (UrlManager.URL_TYPE == URL_TYPE_YUFA) {
            url = YUFA_APPROVEINFOAPI;
        } else {
            url = RELEASE_APPROVEINFOAPI;
        }
        return url;
    }

    /**
     * Each constant here ends in '/' and points at the same reward host that
     * getCollectionHuoDongUrl returns without the slash. A shared path helper would need to allow
     * for that difference.
     */
    public static String getTurntableAndTimedRewardUrl() {
        String url;
        if (UrlManager.URL_TYPE == URL_TYPE_DEBUG) {
            url = DEBUG_TURNTABLE_AND_TIMED_REWARD;
        } else if (UrlManager.URL_TYPE == URL_TYPE_DEBUG_1506) {
            url = DEBUG_1506_TURNTABLE_AND_TIMED_REWARD;
        }else if (UrlManager.URL_TYPE == URL_TYPE_DEBUG_1507) {
            url = DEBUG_1507_TURNTABLE_AND_TIMED_REWARD;
        }else if (UrlManager.URL_TYPE == URL_TYPE_YUFA) {
            url = YUFA_TURNTABLE_AND_TIMED_REWARD;
        } else {
            url = RELEASE_TURNTABLE_AND_TIMED_REWARD;
        }
        return url;
    }

    /**
     * Each channel-pay constant ends in '/'. Mode 2 uses port 2505 and release uses no port.
     */
    public static String getChannelPayUrl() {
        String url;
        if (UrlManager.URL_TYPE == URL_TYPE_DEBUG) {
            url = DEBUG_CHANNEL_PAY;
        } else if (UrlManager.URL_TYPE == URL_TYPE_DEBUG_1506) {
            url = DEBUG_1506_CHANNEL_PAY;
        }else if (UrlManager.URL_TYPE == URL_TYPE_DEBUG_1507) {
            url = DEBUG_1507_CHANNEL_PAY;
        }else if (UrlManager.URL_TYPE == URL_TYPE_YUFA) {
            url = YUFA_CHANNEL_PAY;
        } else {
            url = RELEASE_CHANNEL_PAY;
        }
        return url;
    }

    /**
     * Selects the game-gift host. Mode 2 uses port 2505 and release uses no port.
     */
    public static String getNewCollectionUrl() {
        String url;
        if (UrlManager.URL_TYPE == URL_TYPE_DEBUG) {
            url = DEBUG_NEW_COLLECTION;
        } else if (UrlManager.URL_TYPE == URL_TYPE_DEBUG_1506) {
            url = DEBUG_1506_NEW_COLLECTION;
        }else if (UrlManager.URL_TYPE == URL_TYPE_DEBUG_1507) {
            url = DEBUG_1507_NEW_COLLECTION;
        }else if (UrlManager.URL_TYPE == URL_TYPE_YUFA) {
            url = YUFA_NEW_COLLECTION;
        } else {
            url = RELEASE_NEW_COLLECTION;
        }
        return url;
    }

    /**
     * Returns the same reward host as getTurntableAndTimedRewardUrl, but without the trailing '/'.
     */
    public static String getCollectionHuoDongUrl() {
        String url;
        if (UrlManager.URL_TYPE == URL_TYPE_DEBUG) {
            url = DEBUG_HD_COLLECTION;
        } else if (UrlManager.URL_TYPE == URL_TYPE_DEBUG_1506) {
            url = DEBUG_1506_HD_COLLECTION;
        }else if (UrlManager.URL_TYPE == URL_TYPE_DEBUG_1507) {
            url = DEBUG_1507_HD_COLLECTION;
        }else if (UrlManager.URL_TYPE == URL_TYPE_YUFA) {
            url = YUFA_HD_COLLECTION;
        } else {
            url = RELEASE_HD_COLLECTION;
        }
        return url;
    }

    /**
     * Returns a new map on every call, so callers may modify it. The map is either empty or holds
     * one "Cookie" entry; it is never null.
     */
    public static Map<String, String> getRequestCookie() {
        // The map is created first so that every exit returns it, even when the cookie list is
        // missing or encoding fails.
        Map<String, String> headers = new HashMap<>();
        // The cookie list only gates whether the header is built; the header's contents come from
        // UserDataCenter.
        List<String> cookies = RequestManager.getInstance().getCookies();
        // A null or empty list skips everything and yields an empty map. A list with several
        // entries behaves like a list with one.
        if (cookies != null && !cookies.isEmpty()) {
            String cookie = cookies.get(0);
            try {
                // only logged-in users with complete account data get a cookie header
                if (!TextUtils.isEmpty(UserDataCenter.getInstance().getAccessToken())
                        && !TextUtils.isEmpty(UserDataCenter.getInstance().getUserName())
                        && UserDataCenter.getInstance().getUserID() != 0
                        && !TextUtils.isEmpty(UserDataCenter.getInstance().getNickName())) {
                    // The four pairs are joined by ';' with no space. Only the user name and
                    // nickname are URL-encoded as UTF-8; the access token and user ID are inserted
                    // raw. Example: name "a b", nickname "é" and ID 42 produce the user-name pair
                    // "=a+b", the nickname pair "=%C3%A9" and the ID pair "=42".
                    headers.put("Cookie",
                            "UC108_AccessToken=" + UserDataCenter.getInstance().getAccessToken()
                                    + ";UC108_UserName=" + URLEncoder.encode(UserDataCenter.getInstance().getUserName(), "UTF-8")
                                    + ";UC108_NickName=" + URLEncoder.encode(UserDataCenter.getInstance().getNickName(), "UTF-8")
                                    + ";UC108_UserID=" + UserDataCenter.getInstance().getUserID());
                }
            } catch (Exception e) {
                // Any exception, including an unsupported-encoding error from URLEncoder, is only
                // printed. The map then comes back empty because the put was never reached.
                e.printStackTrace();
            }
        }
        return headers;
    }

   /**
    * The release set is declared after the getters. The getters read these constants only when
    * called, after the class has initialized, so their position in the file does not matter.
    */
   private static final String RELEASE_BASE_URL = "http://app.corp-prod.example";
    //User Request
   private static final String RELEASE_USER_URL = "http://member.core.corp-prod.example";
   /**
    * The release feedback address also ends in '?' and holds the same value as YUFA_FEEDBACK_URL.
    */
   private static final String RELEASE_FEEDBACK_URL = "http://chat.games-web.example/client/MobileGame.aspx?";
   private static final String RELEASE_FILE_URL = "http://static.downloads.example";
   private static final String RELEASE_CONFIG_URL = "http://settings.core.corp-prod.example";
   private static final String RELEASE_UPDATE_URL = "http://resupdate.corp-prod.example";
   private static final String RELEASE_TCY_UPDATE_URL = "http://clientupdate.games-web.example";
   private static final String RELEASE_AVATAR_URL = "http://avatar.games-prod.example";
   private static final String RELEASE_FIREND_URL = "http://friends.games-prod.example";
   private static final String RELEASE_CHOUJIANG_URL = "http://lottery.core.corp-prod.example";
   private static final String RELEASE_DOWNLOADTOP_URL = "http://ranking.core.corp-prod.example";
   private static final String RELEASE_HUODONG_URL = "http://events.games-web.example";
   private static final String RELEASE_NEW_BASE_URL = "http://shop.games-web.example";
   private static final String RELEASE_SPLASH_ADVERTISEMENTS_URL = "http://splash.games-prod.example";
   /**
    * Ends in '/' and is shared by modes 0 and 2.
    */
   private static final String RELEASE_ENGINE_URL = "http://engines.downloads.example/so/";
   private static final String RELEASE_CHANNEL_PAY = "http://channelpay.games-prod.example/";
   private static final String RELEASE_COMMENT_URL = "http://comments.core.corp-prod.example";
   private static final String RELEASE_APP_NEWS_URL = "http://news.games-web.example";
   private static final String RELEASE_NEW_CONFIG_URL = "http://appsettings.games-web.example";
   private static final String RELEASE_MISSIONAPI = "http://missions.games-prod.example/";
    private static final String RELEASE_TURNTABLE_AND_TIMED_REWARD = "http://rewards.games-prod.example/";
    private static final String RELEASE_HOMEPAGE_CARD = "http://homeCards.games-prod.example";
    /**
     * getIdCardAuthorUrl returns this in mode 0, in mode 2 and for any unknown mode.
     */
    private static final String RELEASE_IDCARDAUTHOR_URL = "http://idverify.games-dev.example:1505";
    private static final String RELEASE_HAPPY_COIN_PAY_URL = "http://coins.games-web.example";
    private static final String RELEASE_SIGN_URL = "http://lottery.core.corp-prod.example/SignInUserWeb";
    /**
     * getPowerfulRequestUrl returns this for mode 0 and for any unknown mode; it holds the same
     * literal as YUFA_POWERFUL_REQUEST_URL.
     */
    private static final String RELEASE_POWERFUL_REQUEST_URL = "";
    private static final String RELEASE_NEW_COLLECTION = "http://gamegifts.games-prod.example";
    private static final String RELEASE_HD_COLLECTION = "http://rewards.games-prod.example";
    private static final String RELEASE_ADVERTISE_URL = "http://adreportsvc.games-prod.example";
    private static final String RELEASE_FEEDBACK2_URL = "http://support.games-prod.example";
    private static final String RELEASE_UPDATE_USER_BIND_URL = "http://bind.promo.games-web.example";
    private static final String RELEASE_TINKER_URL = "http://HotFix.games-prod.example";
    private static final String RELEASE_ROOM_URL = "http://rooms.games-prod.example";
    private static final String RELEASE_PAY_URL = "http://recharge.core.corp-prod.example";
    private static final String RELEASE_DT_URL = "http://market.corp-prod.example";
    private static final String RELEASE_GAMEBILL_URL = "http://withdraw.games-prod.example";
    private static final String RELEASE_DIALOGCONTROL_URL = "http://popupsvc.games-prod.example";
    private static final String RELEASE_USE_HEAD_FRAME_URL ="http://member.core.corp-prod.example";
    private static final String RELEASE_DT_LOGIN_URL = "http://login.promo.corp-prod.example:8596";
    private static final String RELEASE_APPROVEINFOAPI = "http://review.games-prod.example/";
    private static final String RELEASE_APP_RECOMMEND_URL ="http://suggest.games-web.example";

    // the 1506 and 1507 environments fall back to the pre-release address here
    public static final String FEEDBACK2_URL = URL_TYPE == URL_TYPE_DEBUG ? DEBUG_FEEDBACK2_URL
            : URL_TYPE == URL_TYPE_RELEASE ? RELEASE_FEEDBACK2_URL : YUFA_FEEDBACK2_URL;
    /**
     * Like FEEDBACK2_URL, this is fixed once at class initialization from the URL_TYPE copy. Both
     * fields must stay below URL_TYPE in the file. Example: URL_TYPE 4 gives YUFA_ADVERTISE_URL
     * here, while getAdvertiseUrl() returns DEBUG_1507_ADVERTISE_URL.
     */
    public static final String ADVERTISE_URL = URL_TYPE == URL_TYPE_DEBUG ? DEBUG_ADVERTISE_URL
            : URL_TYPE == URL_TYPE_RELEASE ? RELEASE_ADVERTISE_URL : YUFA_ADVERTISE_URL;
}
