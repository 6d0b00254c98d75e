/*
 * Holds the client's server base addresses and the relative endpoint paths, plus helpers that turn
 * tokens, ids or file names into request URLs. The host fields are mutable statics. Their
 * initializers pick a value by ServerUrls.IS_DEMO, then the static block sets WEB_HOST_URL and
 * calls refreshHosts, which in non-demo builds overrides each host from HostCache or falls back to
 * a built-in default. The URL helpers read IMG_HOST and WEB_HOST_URL at call time, so their output
 * follows the last refresh. Endpoint constants ending in "?" expect a query string to be appended,
 * and those ending in "/" expect a path segment such as an id.
 */
package com.bratetix.commonapp.api;

import android.content.Context;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.host.HostCache;
import com.bratetix.commonbase.application.abs.AbsApp;

import java.util.ArrayList;

import lib.okhttp.simple.RequestParam;
import lib.util.DateUtil;
import lib.util.StringUtil;

/**
 * 产生请求的Url地址
 */
public class ServerUrls2 {

    /**
     * Has no initializer. Static initialization runs in textual order, so this is assigned only in
     * the static block below, after all the other host fields have their initial values.
     */
    public static String WEB_HOST_URL;

    /**
     * These initializers are only starting values: the static block calls refreshHosts right after
     * them, and that call may replace every one of them. LIST_HOST keeps a trailing slash, while
     * IMG_HOST has none, so callers join paths to them differently.
     */
    public static String LIST_HOST = ServerUrls.IS_DEMO ? "http://staging.example/" : "http://203.0.113.10/";//列表图片请求
    public static String IMG_HOST = ServerUrls.IS_DEMO ? "http://staging.example" : "http://203.0.113.10";//头像图片请求真实地址，请求时需要处理规则
    public static String WEBSOCKET_HOST = ServerUrls.IS_DEMO ? "ws://staging.example:19363" : "ws://203.0.113.10:19363";//聊天室的websocket地址
    public static String WEBSOCKET_1V1_HOST = ServerUrls.IS_DEMO ? "ws://staging.example:19363" : "ws://203.0.113.10:19363";//1v1的websocket地址
    public static String WEBSOCKET_SECRET_HOST = ServerUrls.IS_DEMO ? "ws://staging.example:19363" : "ws://203.0.113.10:19363";//密世界的websocket地址
    public static String WEBSOCKET_VOICE_HOST = ServerUrls.IS_DEMO ? "ws://staging.example:19363" : "ws://203.0.113.10:19363";//语音房的websocket地址
    /**
     * The condition is negated and the branches are swapped, so this picks the same demo and
     * non-demo pair as the fields above it.
     */
    public static String RTC_HOST = !ServerUrls.IS_DEMO ? "ws://203.0.113.10:19363" : "ws://staging.example:19363";//webrtc的地址
    public static String IM_HOST = ServerUrls.IS_DEMO ? "chat.example" : "203.0.113.10";//IM的地址
    public static String ROOM_SHARE_HOST = !ServerUrls.IS_DEMO ? "http://203.0.113.10" : "http://staging.example/";//房间分享的地址
    /**
     * API_HOST has the same initial value in both modes. In demo mode refreshHosts later replaces
     * it with the demo value.
     */
    public static String API_HOST = "http://203.0.113.10/";//API的地址

    static {
        // 这里区分下测试环境和正式环境
        if (ServerUrls.IS_DEMO) {
            WEB_HOST_URL = "http://staging.example/";
        } else {
            WEB_HOST_URL = "http://203.0.113.10/";
        }
        // Running refreshHosts during class initialization means the first access to any member of
        // this class already sees cached hosts. In non-demo builds this also means the HostCache
        // read happens at that first access.
        refreshHosts();
    }

    /**
     * Public so it can be called again after the host cache changes. It reassigns the static
     * fields in place, so URLs built earlier by the helpers keep their old host and only later
     * calls see the new values.
     */
    public static void refreshHosts() {
        // The demo branch ignores the cache and writes fixed values. It does not touch
        // WEBSOCKET_1V1_HOST, WEBSOCKET_SECRET_HOST or RTC_HOST, so those keep whatever they held
        // before: their initializer values on the first call.
        if (ServerUrls.IS_DEMO) {
            //这里区分下测试环境和正式环境
            WEB_HOST_URL = "http://staging.example/";
            LIST_HOST = "http://staging.example/";
            IMG_HOST = "http://staging.example";
            WEBSOCKET_HOST = "ws://staging.example:19363";
            WEBSOCKET_VOICE_HOST = "ws://staging.example:19363";
            IM_HOST = "chat.example";
            ROOM_SHARE_HOST = "http://staging.example/";
            API_HOST = "http://staging.example/";
        } else {
            HostCache cache = HostCache.getCache(AbsApp.getApp());
            // With no cache object, nothing in this branch runs and every host keeps its previous
            // value, which on the first call is its initializer.
            if (cache != null) {
                // Each block follows one rule: a cached value that StringUtil.isEmptyOrNull does
                // not reject wins, and otherwise the field gets a fixed default. Empty and missing
                // cache entries therefore behave the same.
                if (!StringUtil.isEmptyOrNull(cache.img_host)) {
                    IMG_HOST = cache.img_host;
                } else {
                    IMG_HOST = "http://203.0.113.10";
                }
                // WEBSOCKET_HOST must be resolved before the four blocks below, because they fall
                // back to it. Moving this block later would make those fallbacks copy the previous
                // WEBSOCKET_HOST instead of the one chosen in this refresh.
                if (!StringUtil.isEmptyOrNull(cache.websocket_host)) {
                    WEBSOCKET_HOST = cache.websocket_host;
                } else {
                    WEBSOCKET_HOST = "ws://203.0.113.10:19363";
                }
                // Falls back to the WEBSOCKET_HOST value that was just assigned, not to a
                // constant. With an empty websocket_1v1 entry, the 1v1 channel ends up on the same
                // address as the main websocket, whether that came from the cache or from the
                // default.
                if (!StringUtil.isEmptyOrNull(cache.websocket_1v1)) {
                    WEBSOCKET_1V1_HOST = cache.websocket_1v1;
                } else {
                    WEBSOCKET_1V1_HOST = WEBSOCKET_HOST;
                }
                if (!StringUtil.isEmptyOrNull(cache.websocket_yuyin)) {
                    WEBSOCKET_VOICE_HOST = cache.websocket_yuyin;
                } else {
                    WEBSOCKET_VOICE_HOST = WEBSOCKET_HOST;
                }
                // RTC_HOST follows the same fallback as the websocket channels, so with no rtc_url
                // cached it shares the main websocket address.
                if (!StringUtil.isEmptyOrNull(cache.rtc_url)) {
                    RTC_HOST = cache.rtc_url;
                } else {
                    RTC_HOST = WEBSOCKET_HOST;
                }
                if (!StringUtil.isEmptyOrNull(cache.websocket_secret)) {
                    WEBSOCKET_SECRET_HOST = cache.websocket_secret;
                } else {
                    WEBSOCKET_SECRET_HOST = WEBSOCKET_HOST;
                }
                if (!StringUtil.isEmptyOrNull(cache.im_host)) {
                    IM_HOST = cache.im_host;
                } else {
                    IM_HOST = "203.0.113.10";
                }
                // Only the list host gets a slash appended to the cached value, which keeps
                // LIST_HOST ending in "/" like its default. For example, a cached "x" becomes
                // "x/". A cached value that already ends in a slash would end in two.
                if (!StringUtil.isEmptyOrNull(cache.list_host)) {
                    LIST_HOST = cache.list_host + "/";
                } else {
                    LIST_HOST = "http://203.0.113.10/";
                }
                // The default here has no trailing slash, while the demo branch sets one that
                // does. Code joining paths to ROOM_SHARE_HOST has to handle both forms.
                if (!StringUtil.isEmptyOrNull(cache.room_share_address)) {
                    ROOM_SHARE_HOST = cache.room_share_address;
                } else {
                    ROOM_SHARE_HOST = "http://203.0.113.10";
                }
                // The cached api_host is used exactly as stored. Unlike LIST_HOST, no slash is
                // added, so the cache entry itself must end in one if callers append paths
                // directly.
                if (!StringUtil.isEmptyOrNull(cache.api_host)) {
                    API_HOST = cache.api_host;
                } else {
                    API_HOST = "http://203.0.113.10/";
                }
            }
        }
    }


    /**
     * From here on, the constants are paths relative to a host. A trailing "?" means the caller
     * appends key=value pairs. A trailing "/" means the caller appends an id or other segment. A
     * path with neither, such as START_SHOW, needs its own separator added by the caller.
     */
    public static final String AVATAR = "avatar";

    /**
     * Prefix for versioned paths. V4_INDEX_TIP_LIST further down spells the prefix out in its
     * literal instead of building on this constant.
     */
    public static final String V4_PREFIX = "v4/";

    public static final String INVITE_STATISTICS = "invite/statistics?";//查询邀请用户的信息
    public static final String INVITE_LIST = "invite/list?";//查询邀请用户的列表


	public static final String START_SHOW = "startshow";//开启直播
	public static final String END_SHOW = "endshow";//结束直播
	/**
	 * Holds the same path as DEVICE_TOKEN further down, so both names reach one endpoint.
	 */
	public static final String DEVICE_TOKEN_B = "device/token?";//注册设备token
	

	public static final String EMOTICON_MY_LIST = "emoticon/myList?";// 获取用户所有已购买的表情列表
    public static final String EMOTICON_SHOP_LIST = "emoticon/shopList?";
    public static final String EMOTICON_BUY = "emoticon/buy?";// 购买表情库
    public static final String SHOW_RECOMMEND = "show/recommend?";//获取直播的推荐列表

    public static final String WEATHER_INFO = "weather/info?";

    public static final String PERSON_PK_RANK_INFO = "person/pkrankinfo?";

    /**
     * 获取动态顶部推荐列表
     */
    public static final String POST_TOP_LIST = "post_top_list?";

    // 消息
    public static final String GROUP_LIST = "group/list?";
    public static final String GROUP_DETAIL = "group/detail?";
    public static final String GROUP_MEMBERS = "group/members?";

    // 公告
    public static final String NOTICE_NUM = "notice/num?";
    public static final String NOTICE_LIST = "notice/list?";
    public static final String SYSTEM_NOTICE = "system/notice?";

    // 礼物_道具
    public static final String GIFT_LIST = "gift/list?";
    public static final String GIFT_CATE = "gift/cate?";

    // 用户
    public static final String USERS = "users?";
    public static final String USER_LOGIN = "users/login?";
    public static final String USER_OAUTH = "users/oauth?";
    public static final String USER_BIND = "users/bind?";
    /**
     * Ends in "/", so the user id is appended as a path segment rather than as a query parameter.
     */
    public static final String USER_DETAIL = "users/detail/";
    public static final String USER_SAVE = "users/save?";
    public static final String USER_CHARGE = "usercharge?";
    public static final String USER_HAOMA = "users/haoma?";
    public static final String USER_HAOMA_ACTIVE = "users/haoma/active/";
    public static final String USER_HORSE = "users/horse?";
    public static final String USER_HORSE_ACTIVE = "users/horse/active/";
    public static final String USER_LOGOUT = "users/logout?";
    public static final String FRIENDS = "friends?";
    public static final String FOLLOWS = "follows?";
    public static final String FANS = "fans?";
    /**
     * FOLLOW and UNFOLLOW take the target id as a trailing path segment.
     */
    public static final String FOLLOW = "follow/";
    public static final String UNFOLLOW = "unfollow/";
    public static final String RESET_PWD = "users/reset-pwd?";
    public static final String USER_VERIFY = "userVerify?";
    public static final String BEIBEI_VERIFY = "beibeiVerify?";
    public static final String ADDRESS_LIST_FRIENDS = "address_list_friends?";

    // 验证码
    public static final String USER_CODE = "users/code?";

    /**
     * 实名认证
     */
    public static final String CERTIFICATION = "certification?";

    /**
     * 实名认证查询
     */
    public static final String CERTIFICATION_QUERY = "certification_query?";

    /**
     * These three share the "ali/" prefix and differ only in the action segment.
     */
    public static final String ALI_GET_RPB = "ali/getalirpb?";
    public static final String ALI_GET_RPB_RESULT = "ali/getalirpbresult?";
    public static final String ALI_LOGIN_STRING = "ali/loginstring?";

    /**
     * 小视频点赞
     */
    public static final String PLAY_COLLECTION = "play/collection?";

    // 手机登录
    public static final String PHONE_LOGIN = "phone/login?";

    /**
     * 获取码表中的自动申请连麦等配置信息
     */
    public static final String AUTO_MATCH = "auto-match?";

    /**
     * 防封号接口
     */
    public static final String PROTECT = "protect?";

    /**
     * 防封号 防骗转询问验证码
     */
    public static final String PROTECT_VALIDATE = "protect/vaildate?";

    /**
     * 选择观看模式
     */
    public static final String PRIVACY_OPTION = "privacy/option?";

    /**
     * Builds the "v4/" prefix into its literal rather than using V4_PREFIX.
     */
    public static final String V4_INDEX_TIP_LIST = "v4/indextip/list?";


    // 首页
    /**
     * 首页校园
     */
    public static final String LIVE_LIST_CAMPUS = "live/list/xiaoyuan?";
    /**
     * 首页1v1
     */
    public static final String LIVE_LIST_ONETOONE = "live/list/onetoone?";
    /**
     * 首页头条
     */
    public static final String LIVE_LIST_HEADLINE = "live/list/toutiao?";
    /**
     * 首页热门
     */
    public static final String LIVE_LIST_HOT = "live/list/hot?";
    /**
     * 首页最新
     */
    public static final String LIVE_LIST_NEW = "live/list/new?";
    /**
     * 首页游戏
     */
    public static final String LIVE_LIST_GAME = "live/list/game?";
    /**
     * 首页游戏推荐
     */
    public static final String LIVE_LIST_GAME_RECOMMEND = "live/list/game_recommend?";
    /**
     * 首页电台
     */
    public static final String LIVE_LIST_VOICE_TAG = "live/list/voice-tag/";
    /**
     * 首页关注
     */
    public static final String LIVE_LIST_FOLLOW = "live/list/follow?";
    /**
     * Ends in "/", so the tag id is appended to the path, as with LIVE_LIST_VOICE_TAG.
     */
    public static final String LIVE_LIST_ANCHOR_TAG = "live/list/anchor-tag/";
    public static final String LIVE_LIST_SEARCH = "live/list/search?";

    // 1v1列表
    public static final String ONETOONE_LIST_ANCHOR_TAG = "onetoone/list/anchor-tag/";
    public static final String ONETOONE_LIST_HOT = "onetoone/list/hot?";
    public static final String ONETOONE_LIST_FOLLOW = "onetoone/list/follow?";
    public static final String ONETOONE_LIST_NEW = "onetoone/list/new?";
    public static final String ONETOONE_LIST_RECOMMEND = "onetoone/list/recommend?";
    public static final String ONETOONE_LIST = "onetoone_list?";
    public static final String ONETOONE_INVITE = "onetoone/invite?";
    /**
     * 游戏
     */
    public static final String GAME = "game?";
    /**
     * 搜索
     */
    public static final String SEARCH = "search?";

    // 动态
    public static final String POST = "post?";
    public static final String POST_TOP_CATE_LIST = "post/cate?";
    /**
     * POST_LIST_PREFIX takes a trailing segment, while POST_LIST takes a query string. The two
     * constants address the list in different forms.
     */
    public static final String POST_LIST_PREFIX = "post/list/";
    public static final String POST_LIST = "post/list?";
    public static final String POST_COLLECT = "post/collect?";
    public static final String POST_UNCOLLECT = "post/uncollect?";
    public static final String PERSONAL_FUNCTION_LIST = "personal_function_list?";
    public static final String POST_UPSET = "post/upset/";

    /**
     * 动态点赞
     */
    public static final String POST_STAR = "post/star/";
    public static final String POST_UNSTAR = "post/unstar/";
    public static final String POST_IS_STAR = "post/isstar/";

    // 动态
    public static final String COMMENT_ADD_POST = "comment/add/post/";
    public static final String COMMENT_LIST_POST = "comment/list/post/";
    public static final String COMMENT_DELETE = "comment/delete/";

    // 礼物
    public static final String GIFT_SEND_LIST = "user/gift/send/list?";
    public static final String GIFT_RECEIVE_LIST = "user/gift/receive/list?";

    // 赠送
    public static final String PERSON_SEND_GIFT = "person/sendgift?";

    // 充值
    public static final String CHARGE_LIST = "chargelist?";
    public static final String CHARGE_WECHAT = "charge/wx/android?";
    public static final String CHARGE_ALIPAY = "charge/zfb/android?";
    public static final String PROMOTE_INCOME = "tuiguang_shouyi?";
    public static final String CHARGE_LIANLIAN = "charge/ll/android?";//连连充值
    public static final String CHARGE_HUAWEI = "charge/hw/android?";//华为充值
    public static final String GOOGLE_PAY_PHP = "apis/googlepay/index.php?";

    public static final String VIP_LIST = "vip/list?";
    public static final String VIP_GUARD = "vip/guard?";
    public static final String VIP_GUARD_2 = "vip/guard2?";
    public static final String GUARD_LIST = "guard/list?";
    public static final String GUARD_MY_LIST = "guard/myList?";

    public static final String CLAN_LIST = "clan_list?";
    public static final String CLAN_DETAIL = "clan_detail?";
    public static final String CLAN_TOP_REPUTATION = "clan_top_minxing?";
    public static final String CLAN_TOP_WEALTH = "clan_top_fuhao?";

    // 选择用户头像-修改头像
    public static final String FRESH_AVATAR = "fresh_avatar?";
    public static final String AVATAR_FRAME_LIST = "avatar/frameList?";

    // 提现
    public static final String WITHDRAW = "withdraw?";
    public static final String WITHDRAW_LIST = "withdraw/list?";
	public static final String WITHDRAW_2 = "withdraw2?";

    // 广告
    public static final String AD_BANNER = "adbanner?";
    /**
     * Same string as AD_BANNER, so either name reaches the same endpoint.
     */
    public static final String AD_BANNER_2 = "adbanner?";
    public static final String AD_LIST = "ad/list?";

    //app 升级检测
    public static final String APP_UPDATE = "app_update";
    public static final String IOS_WELCOME = "ios_welcome?";

    // 点赞跳转
    public static final String NEXT_FAV = "next/fav?";

    // 配置
    public static final String CONFIG = "config?";

    public static final String EDU_LIST = "edu/list?";
    /**
     * Same string as EDU_LIST.
     */
    public static final String EDU_LIST_2 = "edu/list?";

    public static final String ABOUT_PAGE_LIST = "about_page_list?";

    // 地区
    public static final String REGION_CITIES = "region/cities?";
    public static final String REGION_CITY = "region/city/";
    public static final String REGION_PROVINCE = "region/province?";

    // 开播设置
    public static final String GET_ROOM_NUMBER = "get_roomnumber";
    public static final String GET_ROOM_INFO = "get_room_info";
    public static final String GET_ROOM_WAN = "get_room_wan";
    public static final String ROOM_WAN_EDIT = "room_wan_edit";
    public static final String ROOM_WAN_DEL = "room_wan_del";
    public static final String GET_ROOM_WAN_ROOM = "get_room_wan_room";

    // 预约直播
    public static final String LIVE_RECORD = "live_record?";
    public static final String LESSON_LIST = "lesson_list?";
    public static final String LIVE_TIME_ALL = "live_time_all?";
    public static final String TOTAL_TIME_TODAY = "total_time_today?";

    public static final String RECRUIT_POST = "recruit/post?";

    public static final String WORK_POST = "work/post?";

    public static final String BUSINESS_POST = "business/post?";

    public static final String MOVIE_PROJECT_POST = "movieproject/post?";

    public static final String FCM_TOKEN = "fcm/token?";//谷歌后台推送token

    public static final String JOIN_POST = "join/post?";// 动态报名

    // 打招呼
    public static final String IMMSG_SAY_HI = "immsg/sayHi?";

    public static final String IMMSG_SAY_HELLO = "immsg/sayHello?";

    // 密码
    public static final String SET_PWD = "users/set-pwd?";

    // 实时用户列表
    public static final String GET_USER_LIST = "getuserlist";

    // 上传头像
    public static final String UPLOAD_AVATAR = "upload_avatar";

    // 上传封面
    public static final String UPLOAD_COVER = "upload_cover";

    // 排行
    public static final String RANKING_ROOM_PERSON = "rankinglist/roomperson?";
    public static final String RANKING_PERSON = "rankinglist/person?";
    public static final String RANKING_PLATFORM = "rankinglist/platform?";

    public static final String RANKING_PLATFORM_RECEIVE = "rankinglist/plateformreceive?";
    public static final String RANKING_GIFT =	"rankinglist/gift?";

    /**
     * Same string as NOTICE_NUM.
     */
    public static final String NOTICE_NUM_2 =	"notice/num?";

    public static final String RANKING_ONLINE =	"rankinglist/online?";
    public static final String RANKING_CHARM =	"rankinglist/charm?";
    public static final String RANKING_GIFT_STAR =	"rankinglist/giftstarrank?";
    public static final String RANKING_GIFT_STAR_LIST =	"rankinglist/giftstarlist?";
    public static final String RANKING_ACTIVITY_GIFT =	"rankinglist/activitygiftrank?";
    public static final String RANKING_ACTIVITY_GIFT_LIST =	"rankinglist/activitygiftlist?";
    public static final String RANKING_YINGXIONG =	"rankinglist/yingxiong?";

    // 问答
    public static final String REPLY_QUESTIONS = "reply/questions?";
    public static final String REPLY_SETTING = "reply/setting?";
    public static final String SEE_SIGNIN = "see-signin?";
    public static final String SIGNIN = "signin?";
    public static final String CHATROOM_ON_MIC = "chatroom/onmic?";
    /**
     * Has no "?" unlike the neighbouring chatroom paths, so parameters need an explicit separator.
     */
    public static final String PK_THEME_WORDS = "pk/themeWords";

    public static final String LEAVE_RANKING = "leave/ranking?";
    public static final String ACTIVITY_RANKING_LIST = "activity/rankinglist?";
    public static final String ACTIVITY_VOTE = "activity/vote?";
    public static final String ACTIVITY_USERS = "activity/users?";

    // 搜索
    public static final String SEARCH_WORDS = "search/words?";
    public static final String SHOW_LIST_CATE = "show_list_cate?";
    public static final String FILTER = "filter?";
    public static final String PERSON_FILTER = "person/filter?";

    //分类页
    public static final String LIVE_CATE_LIST = "live/catelist?";
    public static final String LIVE_LIST_CLAN = "live/list/clan?";

    public static final String FAN_CARD =		"fan/fancard?";
    public static final String FAN_LIST =		"fan/list?";
    public static final String SEARCH_FRIEND =		"search-friend?";

    //好友线上线下
    public static final String PERSON_ONLINE =		"person/online?";//线上
    public static final String PERSON_ON_MIC =		"person/onmic?";//接麦中

    public static final String APPLY_UPLOAD =		"apply/upload?";


    //支付
    public static final String EXCHANGE_LIST = "exchange/list?";
    public static final String EXCHANGE = "exchange?";
    public static final String PLACE_LIST = "place/list?";
    public static final String CHATROOM_VALID = "chatroom/vaild?";

    public static final String TASK_LIST = "task/list?";
    public static final String TASK_DAILY = "task/daily?";
    /**
     * TASK_CLAIM and TASK_CLAIM_2 are different paths that share the same description.
     */
    public static final String TASK_CLAIM = "task/ling?";//领取任务奖励
    public static final String TASK_CLAIM_2 = "task_ling?";//领取任务奖励

    public static final String WAIT_LIST =		"wait/list?";//PK 列表
    public static final String WAIT_PK =		"wait/pk?";// PK 应战

    public static final String APPLY_STATUS =		"apply/status?";// 申请认证状态
    public static final String APPLY_COMPANY_INFO =		"apply/companyInfo?";// 实名企业版
    public static final String APPLY_COMPANY =		"apply/company?";// 实名企业版
    public static final String APPLY_SHOPER =		"apply/shoper?";
    public static final String APPLY_BOAT =		"apply/boat?";
    public static final String APPLY_TRAN =		"apply/tran?";
    public static final String APPLY_INVITE_INFO =		"apply/inviteInfo?";

    public static final String	ACTIVITY_LIST = "activity/list?";// 查询活动界面信息
    public static final String	MY_SHOWS = "my/shows?";// 查询的主播的秀场信息

    public static final String	HOBBY_LIST = "hobby/list?";// 获取兴趣列表
    public static final String	HOBBY_SET = "hobby/set?";// 设置兴趣列表

    public static final String	TUIGUANG_USERS = "tuiguang_users?";// 获取所有推广用户列表

    public static final String	IS_BUY = "is/buy?";// 检查是否已经购买
    public static final String	BUY_PHOTO = "buy/photo?";// 购买照片
    public static final String	WITHDRAW_TIME = "withdraw-time?";// 是否支持提现
    public static final String	WITHDRAW_TIME_2 = "withdraw-time2?";// 是否支持提现


    public static final String	GET_PLAY_AUTH = "get/playauth?";// 获取播放凭证

    public static final String GOODS_LIST = "goods/list?";// 商店列表


    public static final String	PERSON_VIDEO = "person/video?";// 获取主播的视频列表

    public static final String	MY_GIFT_LIST = "mygift/list?";

    /**
     * The ".php?" paths point at script files under "ajax/" rather than at routed paths, but they
     * are joined to a host the same way.
     */
    public static final String	GET_ALL_CLAN_PHP = "ajax/get_all_clan.php?";// 获取所有签约

    public static final String	GET_ALL_AGENT_PHP = "ajax/get_all_agent.php?";// 获取所有机构

    public static final String	APPLY_JOIN_CLAN_PHP = "ajax/applyjoinclan.php?";// 申请签约

    public static final String	APPLY_QUIT_CLAN_PHP = "ajax/applyquitclan.php?";// 解约

    public static final String	FEEDBACK_PHP = "ajax/feedback.php?";// 意见反馈

    public static final String	BUY_GUARD_PHP = "ajax/buy_guard.php?";// 购买守护
    public static final String	BUY_GUIZHU_PHP = "ajax/buy_guizhu.php?";// 购买贵族
    public static final String	ROOM_PHP = "ajax/room.php?";

    public static final String	PERSON_NEARBY = "person/nearperson?";// 附近

    public static final String	HORSE_LIST = "horse/list?";// 豪车列表
    /**
     * Takes the item id as a trailing path segment, as do HAOMA_BUY and HAOMA_RENEW.
     */
    public static final String	HORSE_BUY = "horse/buy/";// 购买豪车
    public static final String	USER_POINT_LIST = "user_point_list?";// 用户积分明细

    public static final String	CLASS_DETAIL = "class/detail?";// 课程介绍
    public static final String	CLASS_BUY_FREE = "class/buyfree?";// 报名课程
    public static final String	CLASS_EVALUATE = "class/evaluate?";// 评价课程
    public static final String	LEARN_FINISH = "learn_finish?";
    public static final String	ONLINE_CLASS_LIST = "online/classList?";
    public static final String	ONLINE_COLLECT = "online/collect?";

    public static final String	TAGS_ANCHOR = "tags/anchor?";// 获取添加主播时的标签
    public static final String	TAGS_ANCHOR_2 = "tags/anchor2?";// 获取添加主播时的标签

    public static final String	PERSON_OPEN_TYPE = "person/opentype?";// 获取用户开通信息

	public static final String	SKILL_TYPE = "skill/type?";// 接单界面

	public static final String	SKILL_TYPE_LIST = "skill/typelist?";
	
	public static final String	SKILL_APPLY = "skill/apply?";// 申请技能下单
	
	public static final String	SKILL_DETAIL = "skill/detail?";// 查看已申请的技能
	
	public static final String	SKILL_ORDER_STATUS = "skillorder/status?";// 查询技能的接单状态
	
	public static final String	SKILL_SHOW_LIST = "skill/showlist?";
	
    /**
     * 查询系统全部未完成订单
     */
    public static final String SKILL_ORDER_NEWEST = "skillorder/newestorder?";
    /**
     * 查询系统全部已完成的最新订单信息
     */
    public static final String SKILL_ORDER_FINISH = "skillorder/finish?";
    public static final String SKILL_ORDER_CHARGE_LIST = "skillorder/chargelist?";
    /**
     * 发布者在订单指定主播后，寻求该主播的确认
     */
    public static final String SKILL_ORDER_CONFIRM = "skillorder/confirm?";
    /**
     * 查询指定主播每个订单的评论
     */
    public static final String SKILL_ORDER_COMMENT_LIST = "skillorder/commentlist?";
    /**
     * 查询系统是否有指定订单
     */
    public static final String SKILL_ORDER_SHOWER_GET = "skillorder/showerget?";

    public static final String V4_SHARE_SUCCESS_REDPACKET = "share_success_qianghongbao?"; //分享成功领取红包

    public static final String APPLY_SIGN_BLUE = "applysign/blue?";
    public static final String	GAME_LIST = "game/list?";// 游戏列表
    public static final String YINXIANG_LIST = "yinxiang/list?";
    public static final String PERSON_YINXIANG_CATE = "person/yinxiangcate?";

    public static final String	LIVE_TAG_LIST = "live/tag/list?";// 标签直播列表

    public static final String	VIDEO_CHAOJIXIU = "video/chaojixiu?";
    public static final String	USER_GET_MINGJIA = "user/getMingjia?";
    public static final String	DEVICE_TOKEN = "device/token?";//注册设备token

    /**
     * These are not paths. The result codes are strings, so they must be compared with equals
     * against string codes, not against numbers.
     */
    public static final String SIGN = "sign";
    /**
     * Used as a string, so a numeric status of 200 is only matched once it has been turned into
     * text.
     */
    public static final String SUCCESS_CODE = "200";
    public static final String ERROR_CODE = "500";
    public static final String EMPTY = "";

    /**
     * Millisecond timestamp shared by all avatarUrl calls that pass no stamp. Zero means unset,
     * and any current time is then more than ten minutes past it, so the next such call takes a
     * fresh stamp.
     */
    private static long avatarStamp = 0;

	/**
	 * Passes no room number, so the resulting query never carries roomnumber.
	 */
	public static String sizedImageUrl(String token, String type) {
        return myListUrl(token, null, type);
    }

    /**
     * The size helpers differ only in the type code they forward and in whether they accept a room
     * number. The code is passed through unchanged as the type parameter.
     */
    public static String microImageUrl(String token, String roomNumber) {
        return myListUrl(token, roomNumber, "5");
    }

    public static String tinyImageUrl(String token) {
        return myListUrl(token, null, "4");
    }

	public static String smallImageUrl(String token, String roomNumber) {
        return myListUrl(token, roomNumber, "1");
    }

	/**
	 * Goes through sizedImageUrl instead of calling myListUrl directly, which has the same effect
	 * with a null room number.
	 */
	public static String middleImageUrl(String token) {
        return sizedImageUrl(token, "2");
    }

	public static String largeImageUrl(String token, String roomNumber) {
        return myListUrl(token, roomNumber, "3");
    }

	/**
	 * Builds a path to the mylist template with no host. Parameters are added in a fixed order:
	 * token, optional roomnumber, from, type. Keys and values are joined exactly as given, so any
	 * escaping must happen before the call. Example: token "t1", no room, type "4" gives
	 * "iumobile/h5/templates/mylist.html?token=t1&from=android&type=4".
	 */
	private static String myListUrl(String token, String roomNumber, String type) {
		RequestParam requestParam = new RequestParam();
		requestParam.add("token", token);
		// The room number is added only when non-empty, so both null and empty strings leave
		// roomnumber out of the query.
		if (!StringUtil.isEmptyOrNull(roomNumber)) {
			requestParam.add("roomnumber", roomNumber);
		}
		requestParam.add("from", "android");
		requestParam.add("type", type);
		ArrayList<RequestParam.ParamKV> list = requestParam.getParams();
		String urlParam = "";
		for (int i = 0; i < list.size(); i++) {
			RequestParam.ParamKV paramKV = list.get(i);
			// Only the first pair omits the "&", so the query never starts with a separator. Every
			// later pair is prefixed with one.
			if (i == 0) {
				urlParam = urlParam + paramKV.getKey() + "=" + paramKV.getValue();
			} else {
				urlParam = urlParam + "&" + paramKV.getKey() + "=" + paramKV.getValue();
			}
		}
		// Returns a relative path. The caller has to put a host in front of it.
		return "iumobile/h5/templates/mylist.html?" + urlParam;
	}


    /**
     * The three EMPTY_ constants hold the same value as EMPTY.
     */
    public static final String EMPTY_2 = "";
    public static final String EMPTY_3 = "";
    public static final String EMPTY_4 = "";
	public static final String	PERSON_FOLLOW = "person/follow?";// 关注列表
	
	public static final String	PLAY_UPLOAD = "play/upload?";// 上传视频
	
	public static final String	PLAY_TYPE = "play/type?";// 查看视频类型
	
	public static final String	PLAY_THEME = "play/theme?";// 查看视频话题
	
	public static final String	PERSON_NEW_PEOPLE = "person/newpeople?";// 新面孔
	
	

    /**
     * Reached with a query string like the other "?" paths.
     */
    public static final String	TOTAL_RANK_SHOW = "totalrank/show?";// 获列表

	
    /**
     * Takes the post id as a trailing segment, as do POST_DELETE, POST_DETAIL and REPORT_POST.
     */
    public static final String	POST_LIKE_LIST = "post/likelist/";// 获动态点赞列表
	public static final String	POST_DELETE = "post/delete/";// 删除动态
	public static final String	POST_DETAIL = "post/detail/";// 查看动态详情
	public static final String	REPORT_POST = "report/post/";// 举报动态
	
	public static final String	PERSON_VISIT_LOG = "person/visitlog?";// 查看用户最近浏览记录
	
	public static final String	LOCAL_NEWS_LIST = "localnews/list?";
	
	public static final String	LIVE_RECORD_END = "live_record_end?";  //取消预约
	
	/**
	 * 星探邀请
	 */
    public static final String XINGTAN_COMMISSION = "xingtan/yongjin?"; //获取星探佣金
    public static final String XINGTAN_DETAIL = "xingtan/detail?"; //获取推广数据
    public static final String XINGTAN_PROMOTE = "xingtan/tuiguang?"; //获取我的推广人数列表

	/**
	 * 游戏收益
	 */
    public static final String	GAME_INCOME = "game/shouyi?"; //可提现金额
    public static final String	GAME_INCOME_LOG = "game/shouyi_jilu?"; //可提现记录

	/**
	 * 靓号
	 */
    public static final String	HAOMA_LIST = "haoma/list?"; // 靓号列表
    public static final String	HAOMA_BUY = "haoma/buy/"; // 购买靓号
    public static final String	HAOMA_RENEW = "haoma/renew/"; // 续费靓号

	/**
	 * 主播印象
	 */
    public static final String	ANCHOR_SHADOW = "zhuboyingxiang?";
    public static final String	ANCHOR_SHADOW_SET = "zhuboyingxiang_set?";

    public static final String	YINSHEN_SET = "yinshen_set?"; //隐身设置

    public static final String	AGENT_MY_JOIN = "agent/myJoin?";

	
	/**
	 * 音乐
	 */
    public static final String	MUSIC_SEARCH = "music/search?"; //音乐搜索
    public static final String	MUSIC_MY_LIST = "music/mylist?"; //音乐列表
	
    public static final String	PERSON_SET_CITY = "person/setCity?"; //设置所在城市

    public static final String	PASS_COMMENT = "pass/comment?"; //跳过评论流程

    public static final String	HELP_LIST = "help/list?";

    public static final String USER_SWITCH_PUSH = "user/switch/push?";

    public static final String	ONETOONE_LOG_LIST = "onetoone/loglist?";			//1V1聊天记录列表

    public static final String	ONETOONE_SET = "onetoone_set?";

    /**
     * Blacklist add and delete take the user id as a path segment, while the list takes a query.
     */
    public static final String	BLACKLIST_ADD = "blacklist/add/";
    public static final String	BLACKLIST_DELETE = "blacklist/delete/";
    public static final String	BLACKLIST_LIST = "blacklist/list?";
    public static final String	LIVE_UNKICKOUT = "live/unkickout/";
    public static final String	PERSON_BLUE = "person/blueperson?";

    public static final String	REPORT_PERSON = "report/person/";

    public static final String	ONETOONE_SLIDE_INFO = "onetoone/slideinfo?";
    public static final String	ONETOONE_STATUS = "onetoone/status?";
    public static final String	ONETOONE_TIME_COST = "onetoone/timecost?";
    public static final String	ONETOONE_TIME_LEFT = "onetoone/timeleft?";
    public static final String	ONETOONE_SCORE = "onetoone_score?";
    public static final String	ONETOONE_FAIL = "onetoone_fail?";
    public static final String	ADD_EVALUATE = "add/evaluate?";
    public static final String	LIVE_ANYTIME = "live_anytime?";
    public static final String	LINGJIANGTAI_LIST = "lingjiangtai/list?";
    public static final String	HW_SIGN_RSA = "hwsignrsa?";

    public static final String GUIZHU_RECOMMEND_LIST = "guizhu/recommendList?";
    public static final String GUIZHU_LIST = "guizhulist?";
    public static final String GUIZHU_RECOMMEND  = "guizhu/recommend?";
    public static final String MALL_HOT_INDEX    = "mall/hotindex?";
    public static final String MALL_CATE_LIST    = "mall/catelist?";
    public static final String MALL_PRODUCT_LIST = "mall/productlist?";
    public static final String MALL_PRODUCT      = "mall/product?";
    public static final String MALL_ADD_PRODUCT  = "mall/addproduct?";
    public static final String MALL_EDIT_PRODUCT = "mall/editproduct?";



    /**
     * Separate from WEB_HOST_URL, which is the base the helpers below actually read.
     */
    public static final String WEB_HOST = "";

    /**
     * Same string as POST_LIST.
     */
    public static final String POST_LIST_2 = "post/list?";//发现
    public static final String POST_MY_LIST = "post/mylist?"; // 我的动态

    /**
     * Unlike the short paths, this one includes the "iumobile/" directory, matching the prefix
     * that the template helpers return.
     */
    public static final String APIS_INDEX_PHP = "iumobile/apis/index.php?";

    public static final String	WEBRTC_DO = "webrtc/do?";


	public static final String	SHARE_SUCCESS = "share/success?";// 分享成功

    /**
     * Ends in "/", so the caller appends a segment rather than a query string.
     */
    public static final String LIVE_LIST_NEARBY = "live/list/nearby/";


    public static final String	LIVE_LIST_VIDEO_HOT = "live/list/videohot?";//视频热门列表
    public static final String	LIVE_LIST_VOICE_HOT = "live/list/voicehot?";//语音热门列表

    public static final String USER_BACKPACK_LIST = "user/backpack/list?";

    public static final String VIP_BUY = "vip/buy/";
    public static final String LIVEROOM_CHARGE_OPTION = "liveroom/shoufeioption?";  //收费选项


    // 获取拼接后的缩略图URL
    public static String thumbUrl(String url, int w, int h) {
        // A null url becomes empty. With no slash found, that leads to the else branch, which
        // returns IMG_HOST alone.
        if (url == null) {
            url = "";
        }
        int position;
        position = url.lastIndexOf("/");
        if (position >= 0) {
            // 在文件名前插入缩略图前缀
            String thumbUrl = "thumb" + w + "x" + h + "_";
            // substring(0, position + 1) keeps the slash in the directory part, so the prefix
            // lands right before the file name.
            thumbUrl = IMG_HOST + url.substring(0, position + 1) + thumbUrl + url.substring(position + 1, url.length());
            return thumbUrl;
        } else {
            // A name without any slash gets no thumbnail prefix and is appended to IMG_HOST as is.
            return IMG_HOST + url;
        }
    }

    // 礼物地址
    public static String giftUrl(String url) {
    	if (url == null){
    		url = "";
    	}
    	if (!url.contains("http://") && !url.contains("https://")) {
            url = IMG_HOST + "/static_data/gift/" + url;
        }
        return url;
    }

    // 礼物展示地址
    public static String giftShowUrl(String url) {
    	if (url == null){
    		url = "";
    	}
    	if (!url.contains("http://") && !url.contains("https://")) {
    		url = IMG_HOST + "/static_data/showGift/mobile/" + url;
        }
        return url;
    }

    // 图片地址
    public static String imageUrl(String url) {
    	if (url == null){
    		url = "";
    	}
    	if (!url.contains("http://") && !url.contains("https://")) {
    		url = IMG_HOST + url;
        }
        return url;
    }

    // 用户行为类型图片
    public static String userIcoUrl(String url) {
        if (url == null){
            url = "";
        }
        if (!url.contains("http://") && !url.contains("https://")) {
            url = IMG_HOST + "/img/lvv2/userico/" + url;
        }
        return url;
    }

    /**
     * Same query building as myListUrl but with only token and from, pointing at the dispatch list
     * template. The result is relative and needs a host.
     */
    public static String dispatchListUrl(String token) {
        RequestParam requestParam = new RequestParam();
        requestParam.add("token", token);
        requestParam.add("from", "android");
        ArrayList<RequestParam.ParamKV> list = requestParam.getParams();
        String urlParam = "";
        for (int i = 0; i < list.size(); i++) {
            RequestParam.ParamKV paramKV = list.get(i);
            if (i == 0) {
                urlParam = urlParam + paramKV.getKey() + "=" + paramKV.getValue();
            } else {
                urlParam = urlParam + "&" + paramKV.getKey() + "=" + paramKV.getValue();
            }
        }
        return "iumobile/h5/templates/dispatchlist.html?" + urlParam;
    }
    /**
     * The query order does not follow the argument order. Pairs come out as token, roomnumber,
     * from, customer, emeccid, showerid, skillid, and each optional one is skipped when empty or
     * null. Example: skillId "9", token "t", all others null gives
     * "iumobile/h5/templates/order.html?token=t&from=android&skillid=9".
     */
    public static String orderPageUrl(String skillId, String token, String roomNumber, String emeccId, String customerId, String showId) {
        RequestParam requestParam = new RequestParam();
        requestParam.add("token", token);
        if (!StringUtil.isEmptyOrNull(roomNumber)) {
            requestParam.add("roomnumber", roomNumber);
        }
        requestParam.add("from", "android");
        if (!StringUtil.isEmptyOrNull(customerId)) {
            requestParam.add("customer", customerId);
        }
        if (!StringUtil.isEmptyOrNull(emeccId)) {
            requestParam.add("emeccid", emeccId);
        }
        if (!StringUtil.isEmptyOrNull(showId)) {
            requestParam.add("showerid", showId);
        }
        if (!StringUtil.isEmptyOrNull(skillId)) {
            requestParam.add("skillid", skillId);
        }
        ArrayList<RequestParam.ParamKV> list = requestParam.getParams();
        String urlParam = "";
        for (int i = 0; i < list.size(); i++) {
            RequestParam.ParamKV paramKV = list.get(i);
            if (i == 0) {
                urlParam = urlParam + paramKV.getKey() + "=" + paramKV.getValue();
            } else {
                urlParam = urlParam + "&" + paramKV.getKey() + "=" + paramKV.getValue();
            }
        }
        return "iumobile/h5/templates/order.html?" + urlParam;
    }

    /**
     * Unlike the optional fields in orderPageUrl, orderid is always added, so a null orderID is
     * still passed to RequestParam.
     */
    public static String orderDetailUrl(String token, String orderID) {
        RequestParam requestParam = new RequestParam();
        requestParam.add("token", token);
        requestParam.add("from", "android");
        requestParam.add("orderid", orderID);
        ArrayList<RequestParam.ParamKV> list = requestParam.getParams();
        String urlParam = "";
        for (int i = 0; i < list.size(); i++) {
            RequestParam.ParamKV paramKV = list.get(i);
            if (i == 0) {
                urlParam = urlParam + paramKV.getKey() + "=" + paramKV.getValue();
            } else {
                urlParam = urlParam + "&" + paramKV.getKey() + "=" + paramKV.getValue();
            }
        }
        return "iumobile/h5/templates/order_detail.html?" + urlParam;
    }

    /**
     * Joins three string resources into scheme "://" host path. A Context is needed only for
     * resource access, and the result depends entirely on those resource values.
     */
    public static String appSchemeUrl(Context context) {
        return context.getResources().getString(R.string.flav_js_scheme) + "://"
                + context.getResources().getString(R.string.flav_js_host)
                + context.getResources().getString(R.string.flav_js_path);
    }

    /**
     * When no stamp is given, the shared avatarStamp is reused and refreshed only once it is more
     * than ten minutes (600000 ms) old. Example: stamp 0 at now=1000000 gives a new stamp of
     * 1000000, and a call at 1300000 keeps 1000000. The stamp is appended after "&" with no key,
     * as in IMG_HOST + "/apis/avatar.php?uid=7&1000000".
     */
    public static String avatarUrl(String uid,String stamp) {
        if (StringUtil.isEmptyOrNull(stamp)){
            long now = DateUtil.getCurrentMS();
            // Calls within the same ten-minute window get an identical URL, so repeated loads of
            // one avatar share a URL. A caller-supplied stamp bypasses this window entirely.
            if (now - avatarStamp > 10 * 60 * 1000) {
                avatarStamp = now;
            }
            stamp = String.valueOf(avatarStamp);
        }
        return IMG_HOST + "/apis/avatar.php?uid=" + uid + "&"+stamp;
    }

    /**
     * Setting the stamp to zero makes the next avatarUrl call without a stamp take the current
     * time, changing the URL it returns.
     */
    public static void resetAvatarStamp() {
        avatarStamp = 0;
    }

    /**
     * WEB_HOST_URL ends in "/" in both modes, so this yields the base followed by "?optuserid="
     * and "&userid=" with the values joined as given.
     */
    public static String optUserUrl(String useridOp, String userid) {
        return WEB_HOST_URL + "?optuserid=" + useridOp + "&userid=" + userid;
    }

    /**
     * Unlike avatarUrl, there is no fallback for a missing stamp. By Java string concatenation a
     * null stamp is appended as the text "null", and an empty one leaves a trailing "&".
     */
    public static String avatarUrlByNumber(String usernumber,String stamp) {
        return IMG_HOST + "/apis/avatar.php?usernumber=" + usernumber + "&"+stamp;
    }

    public static String sfmBgUrl(String url) {
        if (url == null){
            url = "";
        }
        if (!url.contains("http://") && !url.contains("https://")) {
            url = IMG_HOST + "/img/lvv2/sfmbg/" + url;
        }
        return url;
    }

    /**
     * Relative names go under the Android car folder. Null becomes empty, so null yields the
     * folder URL itself.
     */
    public static String carImageUrl(String url) {
        if (url == null){
            url = "";
        }
        if (!url.contains("http://") && !url.contains("https://")) {
            url = IMG_HOST + "/static_data/car/mobile_android/" + url;
        }
        return url;
    }

    // 图片地址
    public static String showCoverUrl(String url) {
    	if (url == null){
    		url = "";
    	}
    	if (!url.contains("http://") && !url.contains("https://")) {
    		url = IMG_HOST + "/static_data/showcover/" + url;
        }
        return url;
    }


}
