/*
 * Gathers string constants that other code uses as keys; ossCacheKey is the one whose use is
 * visible here, as OssCache takes it for both its SharedPreferences file name and the entry inside
 * it. The class holds only public static final String fields, with no methods and no state. Each
 * field is a compile-time constant, so javac copies its value into every class that references it;
 * a changed value reaches those classes only after they are recompiled, and anything written
 * earlier under the old string is not found under the new one.
 */
package com.bratetix.commonbase.config;

/**
 * No constructor is declared, so Java supplies a public no-argument one; since every field is
 * static, an instance carries nothing.
 */
public class ConfigKeys {
    /**
     * Values are case-sensitive strings, most upper case with no separator and some lower case
     * with underscores, so refer to the constant rather than retyping its value, because a retyped
     * value in another case is a different key.
     */
    public static final String isOnMai = "ISONMAI";
    /**
     * mode, mode1 and mode2 are three separate keys; a lookup under MODE never returns what was
     * stored under MODE1 or MODE2.
     */
    public static final String mode = "MODE";
    public static final String mode1 = "MODE1";
    public static final String mode2 = "MODE2";
    public static final String maxNum = "max_num";
    public static final String skillCoverBg = "skill_cover_bg";
    public static final String skillName = "skill_name";
    /**
     * skillTypeField (skill_type), skillType (SKILLTYPE) and skillTypes (SKILLTYPES) differ in
     * value, so they address three separate entries; the writing and reading sides must use the
     * same constant.
     */
    public static final String skillTypeField = "skill_type";
    public static final String projectId = "project_id";
    //记录我的标签  id
    public static final String selectLabelId = "select_label_id";
    //记录我的标签  name
    public static final String selectLabelName = "select_label_name";

    /*****audio*****/
    public static final String audioMixVolumn = "AUDIOMIXVOLUMN";
    /**
     * musics, musicPlaying, musicPlaylist and musicPlayMode are four distinct keys; MUSICPLAYLIST
     * and MUSICPLAYMODE only share a prefix, which whole-string comparison ignores.
     */
    public static final String musics = "MUSICS";
    public static final String musicPlaying = "MUSICPLAYING";
    public static final String musicPlaylist = "MUSICPLAYLIST";
    public static final String musicPlayMode = "MUSICPLAYMODE";
    /*****audio*****/
    //游戏id
    public static final String gameId = "GAMEID";

    //paytype
    public static final String payType = "PAYTYPE";
    //消息推送参数
    public static final String pushParamCache = "PUSHPARAMCACHE";
    //支付宝和微信支付方式
    public static final String aliPayType = "ALIPAYTYPE";
    /**
     * aliPayType and wxPayType are separate keys from payType and from choosePayType, so a value
     * stored under one is not seen through another.
     */
    public static final String wxPayType = "WXPAYTYPE";

    public static final String showTitle = "SHOWTITLE";
    public static final String title = "TITLE";
    public static final String message = "MESSAGE";

    /**
     * PRICECACHE and PRICE share a prefix but are unrelated keys for any lookup.
     */
    public static final String priceCache = "PRICECACHE";

    public static final String fansCount = "FANSCOUNT";
    public static final String viewerCount = "VIEWERCOUNT";
    public static final String chengwei = "CHENGWEI";
    public static final String lianghao = "LIANGHAO";
    public static final String xingge = "XINGGE";
    public static final String yingxiangs = "YINGXIANGS";

    public static final String videos = "VIDEOS";
    public static final String pics = "PICS";
    public static final String count = "COUNT";
    public static final String price = "PRICE";

    public static final String isAudioRoom = "ISAUDIOROOM";
    public static final String userNumber = "USERNUMBER";
    public static final String point = "POINT";
    public static final String thisCover = "THISCOVER";
    //code
    public static final String code = "CODE";
    public static final String height = "HEIGHT";
    public static final String tizhong = "TIZHONG";
    public static final String sign = "SIGN";

    public static final String reviewCount = "reviewcount";
    public static final String isReviewOnce = "isreviewonce";
    public static final String isFromChat = "ISFROMCHAT";
    public static final String shareTitle = "SHARETITLE";
    public static final String shareKeyCache = "SHAREKEYCACHE";
    public static final String shareDes = "SHAREDES";
    public static final String shareUrl = "SHAREURL";
    public static final String sharePic = "SHAREPIC";
    public static final String roomInfo = "ROOMINFO";
    public static final String payModeSure = "PAYMODESURE";
    public static final String publishVideoMode = "PUBLISHVIDEOMODE";
    public static final String isReceive = "ISRECEIVE";
    public static final String taskId = "TASKID";
    public static final String videoCover = "VIDEOCOVER";
    public static final String videoPath = "VIDEOPATH";
    /**
     * One of the upper-case values with an inner underscore; the underscore is part of the key and
     * must be kept wherever the value is matched.
     */
    public static final String cacheUptime = "CACHE_UPTIME";
    public static final String notifyCheck = "NOTIFYCHECK";
    /**
     * Lookups match on the value, not the field name, so the value must stay exactly as written
     * for data already stored under it to remain reachable.
     */
    public static final String launchCheck = "LAUNCHCHEKC";
    public static final String guideCheck = "GUIDECHECK";
    public static final String tiaokuanCheck = "TIAOKUANCHECK";
    public static final String tuijianQuanzi = "TUIJIANQUANZI";
    public static final String daojuCheck = "DAOJUCHECK";
    public static final String showPublishPlayTip = "show_publish_play_tip";
    public static final String payFromGame = "PAY_FROM_GAME";
    public static final String chooseVideoNow = "CHOOSEVIDEONOW";
    public static final String starName = "STARNAME";
    public static final String startShowNow = "STARTSHOWNOW";
    public static final String choosePicNow = "CHOOSEPICNOW";
    public static final String picUri = "PICURI";
    public static final String picPath = "PICPATH";
    public static final String isCanPayNow = "ISCANPAYNOW";
    /**
     * The four beautyConfig keys address separate entries; the two Faceu keys differ only in their
     * trailing digits, so writes under one never overwrite the other.
     */
    public static final String beautyConfigFaceu53 = "BEAUTYCONFIG_FACEU_5_3";
    public static final String beautyConfigFaceu50 = "BEAUTYCONFIG_FACEU_5_0";
    public static final String beautyConfigBase = "BEAUTYCONFIG_BASE";
    public static final String beautyConfigSentime = "BEAUTYCONFIG_SENTIME";
    public static final String recordReceiveIndex = "RECORDRECEIVEINDEX";
    public static final String isSelfDynamic = "ISSELFDYNAMIC";//是否是自己发布的动态
    public static final String fgPayInfo = "FGPAYINFO";
    public static final String onlyVoice = "ONLYVOICE";
    public static final String shareType = "SHARETYPE";
    public static final String shareCallback = "SHARECALLBACK";
    public static final String tag = "TAG";
    public static final String tagList = "TAGLIST";
    public static final String type = "TYPE";
    public static final String searchKey = "SEARCHKEY";
    public static final String searchParamCache = "SEARCHPARAMCACHE";
    public static final String xmppEvent = "XMPPEVENT";
    /**
     * userinfoKey (userinfo) and userInfo (USERINFO) differ only in letter case, and string keys
     * compare case-sensitively, so reading with one never finds data written with the other.
     */
    public static final String userinfoKey = "userinfo";
    public static final String shareActivityName = "SHARE_ACTIVITY_NAME";
    public static final String pass3 = "pass3";
    public static final String roomNumber = "ROOMNUMBER";
    /**
     * emojiArrayList and emojiHashmap are lower-case values, so an upper-case spelling of either
     * would be a different key.
     */
    public static final String emojiArrayList = "emojiarraylist";
    public static final String emojiHashmap = "emojihashmap";
    public static final String skillType = "SKILLTYPE";
    public static final String chatGroupType = "CHATGROUPTYPE";
    public static final String updateStatus = "UPDATESTATUS";
    public static final String vip = "VIP";
    public static final String profile = "PROFILE";
    public static final String roomProfile = "ROOMPROFILE";
    public static final String authStatus = "AUTHSTATUS";
    public static final String zuojia = "ZUOJIA";
    public static final String zuojiaCache = "ZUOJIACACHE";
    public static final String rankIndex = "RANKINDEX";
    public static final String isOwner = "ISOWNER";
    /**
     * The field name ends in Key but the value does not; only the value HASHCODE is matched.
     */
    public static final String hashCodeKey = "HASHCODE";
    public static final String content = "CONTENT";
    public static final String remoteNick = "REMOTENICK";
    public static final String remoteUser = "REMOTEUSER";
    public static final String guizuPayInfo = "GUIZUPAYINFO";
    public static final String vipPayInfo = "VIPPAYINFO";
    public static final String normalPayInfo = "NORMALPAYINFO";
    public static final String shouhuPayInfo = "SHOUHUPAYINFO";
    /**
     * The value keeps its mixed case, so LANV or lanv would be different keys.
     */
    public static final String lanV = "lanV";
    public static final String position = "POSITION";
    public static final String courseDetail = "COURSEDETAIL";
    public static final String courseId = "COURSEID";
    public static final String lqadv = "LQADV";
    public static final String lqadvPayInfo = "LQADVPAYINFO";
    /**
     * LEVELCACHE is a prefix of LEVELCACHEANCHOR, yet the two are distinct keys and hold
     * independent data.
     */
    public static final String levelCache = "LEVELCACHE";
    public static final String from = "from";
    public static final String userId = "USERID";
    public static final String nickName = "NICKNAME";
    public static final String agoraCache = "AGORACACHE";
    public static final String isFromRoom = "ISFROMROOM";
    public static final String isFromFloat = "ISFROMFLOAT";
    public static final String isFromUserInfo = "ISFROMUSERINFO";
    public static final String screenCache = "SCREENCACHE";
    public static final String stepIndex = "STEPINDEX";
    public static final String password = "PASSWORD";
    public static final String giftCateCache = "GIFTCATECACHE";
    public static final String url = "URL";
    public static final String giftCache = "GIFTCACHE";
    public static final String videoTopPayInfo = "VIDEOTOPPAYINFO";
    public static final String productId = "PRODUCTID";
    /**
     * BALANCE is a separate key from BALANCE_DEFAULT_INDEX, despite the shared start.
     */
    public static final String balance = "BALANCE";
    public static final String roomQuickSkip = "ROOMQUICKSKIP";
    public static final String maxRmb = "MAXRMB";
    public static final String minRmb = "MINRMB";
    public static final String tixianRate = "TIXIANRATE";
    /**
     * roomHasPwd, roomPwd and pwdEntry are three separate keys, and ROOM_HAS_PWD keeps its
     * underscores.
     */
    public static final String roomHasPwd = "ROOM_HAS_PWD";
    public static final String roomPwd = "ROOMPWD";
    public static final String roomType = "ROOMTYPE";
    public static final String pwdEntry = "PWDENTRY";
    /**
     * USERINFO is also distinct from USERCACHE, so data under either is reachable only through its
     * own constant.
     */
    public static final String userInfo = "USERINFO";
    public static final String balanceDefaultIndex = "BALANCE_DEFAULT_INDEX";
    public static final String timeLong = "TIMELONG";
    public static final String kaiboTimeLong = "KAIBO_TIMELONG";
    public static final String totalPoint = "TOTALPOINT";
    public static final String list = "LIST";
    public static final String ticketId = "TICKETID";
    public static final String cityCode = "CITYCODE";
    public static final String cityName = "CITYNAME";
    public static final String cityId = "CITYID";
    public static final String chargePayInfo = "CHARGEPAYINFO";
    public static final String avatarItem = "AVATARITEM";
    public static final String avatarFrameCache = "AVATARFRAMECACHE";
    public static final String cateId = "CATEID";
    /**
     * One of the lower-case values; any code that spells it in another case addresses a different
     * entry.
     */
    public static final String mine = "mine";
    public static final String version = "VERSION";
    /**
     * LOCATION_LAT and LOCATION_LNG hold the two coordinates under separate keys, apart from
     * LOCATIONCACHE and ENABLELOCATION.
     */
    public static final String locationLat = "LOCATION_LAT";
    public static final String locationLng = "LOCATION_LNG";
    public static final String enableLocation = "ENABLELOCATION";
    public static final String skillTypes = "SKILLTYPES";
    public static final String kaiboViewTag = "KAIBO_VIEW_TAG";
    public static final String isLandscape = "ISLANDSCAPE";
    public static final String otoWords = "OTO_WORDS";
    public static final String roomTxtEdit = "ROOMTXTEDIT";
    public static final String showGuide = "SHOWGUIDE";
    public static final String userCache = "USERCACHE";
    public static final String hostCache = "HOSTCACHE";
    /**
     * changeListMode and befriendMore use lower-case values with underscores, unlike most keys
     * around them.
     */
    public static final String changeListMode = "change_list_mode";
    public static final String befriendMore = "befriend_more";
    public static final String locationCache = "LOCATIONCACHE";
    public static final String dynamic = "DYNAMIC";
    public static final String commentSetting = "COMMENTSETTING";
    public static final String personalFunCache = "PERSONALFUNCACHE";
    public static final String isOnlyPicVideo = "is_only_pic_video";//是否是选择的图片或者视频
    public static final String isFromSpecTagSkillMore = "is_from_spec_tag_skill_more";//是否从指定标签下的技能列表进入
    public static final String followSource = "FOLLOWSOURCE";
    public static final String dynamicId = "DYNAMICID";
    public static final String lianghaoInfo = "LIANGHAOINFO";
    public static final String viewerSource = "VIEWERSOURCE";
    public static final String actMode = "ACTMODE";
    public static final String configCache = "CONFIGCACHE";
    public static final String clanId = "CLANID";
    public static final String hideTotalRank = "HIDETOTALRANK";
    public static final String showCate = "SHOWCATE";
    public static final String zimaResult = "ZIMARESULT";
    public static final String tuiguangInfo = "tuiguanginfo";
    /**
     * As with any key here, the stored value is what lookups use, so it must be kept character for
     * character even where it reads differently from the field name.
     */
    public static final String channelCache = "CHANNELCAHCE";
    public static final String isCall = "ISCALL";
    public static final String tipCache = "TIPCACHE";
    public static final String inviteInfoText = "invite_info_text";
    public static final String isGrid = "is_grid";
    public static final String starId = "STARID";
    public static final String skillInfo = "SKILLINFO";
    public static final String isAliAuth = "ISALIAUTH";
    public static final String labaListCache = "LABALISTCACHE";
    /**
     * floatWindowXy is a separate key from floatWindowX and floatWindowY, so code that stores the
     * pair under one key and code that stores each coordinate separately will not see each other's
     * data.
     */
    public static final String floatWindowXy = "float_window_xy";
    public static final String isPayMode = "ISPAYMODE";
    public static final String role = "ROLE";
    public static final String floatWindowX = "float_window_x";
    public static final String floatWindowY = "float_window_y";
    public static final String needStartShowView = "NEED_STARTSHOW_VIEW";
    public static final String kickOutInfo = "KICKOUTINFO";
    public static final String levelCacheAnchor = "LEVELCACHEANCHOR";
    public static final String codeTimeCache = "CODETIMECACHE";
    public static final String choosePayType = "CHOOSEPAYTYPE";
    public static final String who = "who";
    /**
     * WELCOMIMG and WELCOMIMGS differ by one trailing letter, so they address separate entries.
     */
    public static final String welcomImg = "WELCOMIMG";
    public static final String reverRoomNumber = "REVERROOMNUMBER";
    public static final String welcomImgs = "WELCOMIMGS";
    public static final String isVerify = "isverify";
    public static final String shopIndex = "SHOPINDEX";
    public static final String chatMessage = "CHATMESSAGE";
    public static final String friendIndex = "FRIENDINDEX";
    public static final String roomFileShare = "ROOMFILESHARE";
    public static final String tipTxt = "TIPTXT";
    public static final String actId = "ACTID";
    public static final String groupId = "GROUPID";
    public static final String txtCache = "TXTCACHE";
    public static final String job = "JOB";
    /**
     * OssCache.getCache and saveCache use this both as the SharedPreferences file name and as the
     * only entry key in that file; changing it leaves a saved OssCache unreachable, so getCache
     * returns an empty instance.
     */
    public static final String ossCacheKey = "OssCache";
    public static final String summary = "SUMMARY";
    /**
     * A lower-case value; DATA would be a different key.
     */
    public static final String data = "data";
    public static final String tagId = "TAGID";
    /**
     * searchWordsCache, searchParamCache and searchKey address three independent entries.
     */
    public static final String searchWordsCache = "search_words_cache";
    public static final String name = "NAME";
    /**
     * SYSTYPE and TYPE are separate keys; whole-string equality does not relate them.
     */
    public static final String sysType = "SYSTYPE";

}
