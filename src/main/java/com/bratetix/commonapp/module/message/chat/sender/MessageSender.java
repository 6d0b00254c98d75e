/*
 * Builds, stores and sends outgoing chat messages for one peer or group: text, media files,
 * location, invites, reports, gifts, red packets and withdrawals. The text, media and location
 * senders make a ChatTable row and insert it with success already true. They post it on EventBus
 * for display, then call an Xml method that wraps the payload in a ChatMessage and passes its
 * string form to the XmppManager. Finally they store the real result and refresh the Conversation
 * row. Media and location payloads are uploaded first, to OSS or through a fallback upload, and
 * the resulting address moves between methods in the shared fileUrl field. Background work goes to
 * a lazily created cached thread pool, as tasks that receive this instance. Callers must set
 * userCache, the activity, targetId and chatType, and call connectSocket, before sending.
 */
package com.bratetix.commonapp.module.message.chat.sender;

import android.app.Activity;
import android.app.Application;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.ServerUrls2;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.upload.oss.OssUploadHelper;
import com.bratetix.commonapp.flavors.CheckResult;
import com.bratetix.commonapp.module.message.chat.UserChatData;
import com.bratetix.commonapp.module.message.chat.UserNewChatData;
import com.bratetix.commonapp.pojo.file.UpLoadFileResponse;
import com.bratetix.commonbase.activity.base.BaseActivity;
import com.bratetix.commonbase.cache.OssCache;
import com.bratetix.smack.XmppManager;
import com.bratetix.smack.db.table.ChatTable;
import com.bratetix.smack.db.table.ChatTableDao;
import com.bratetix.smack.db.table.Conversation;
import com.bratetix.smack.db.table.ConversationDao;
import com.bratetix.smack.socket.ChatBody;
import com.bratetix.smack.socket.ChatMessage;
import com.bratetix.smack.xml.FileXML;
import com.bratetix.smack.xml.GiftXML;
import com.bratetix.smack.xml.InformXML;
import com.bratetix.smack.xml.InviteInfoXML;
import com.bratetix.smack.xml.LocationInfoXML;
import com.bratetix.smack.xml.UserInfoXML;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lib.util.DateUtil;
import lib.util.StringUtil;

/**
 * Per-chat sender. The recipient, chat type and pending payload live in fields, and every
 * submitted task receives this instance (a file send or withdrawal also the inputs of its call).
 * So one instance serves one chat, and its fields must be set before each send.
 */
public class MessageSender {

    /**
     * Set only by connectSocket, and every Xml send goes through it; while it is unset, those
     * sends return false instead of throwing.
     */
    private XmppManager xmppManager;
    Application app;
    /**
     * Created on first use as a cached thread pool by every method that queues work, so tasks may
     * run at the same time.
     */
    private ExecutorService executor;
    public int chatType = 0; //聊天类型 0单聊 1群聊
    public String filePath; //本地文件路径
    public String locationPicPath; //位置图片本地路径
    /**
     * Set by sendMessage (1, 2, 14, 15) and by sendRedPacket (16); sendFileXml writes it into the
     * FileXML type.
     */
    public int msgType; //消息类型
    /**
     * Copied from sendMessage's interval into the row's interval and the FileXML time; pictures,
     * video and GIF pass zero.
     */
    public long duration;//音频长度

    public UserCache userCache;

    /**
     * When empty, getRemoteAvatar fills it from targetId, and resolveAvatar falls back to the
     * row's own avatar.
     */
    public String remoteAvatar;//对方头像
    public String remoteName;//对方名称
    public String targetId; //对方id，可能是群聊用户id 或者群id

    /**
     * Set by sendTextAsync and sendTextNow before their empty check, so even an empty call
     * overwrites it; the text, invite, file and gift builders all read it.
     */
    String content;

    /**
     * Both event objects are reused for every post: newChatData goes out right after a row is
     * inserted, userChatData after the send result is stored.
     */
    UserChatData userChatData = new UserChatData();
    UserNewChatData newChatData = new UserNewChatData();
    public boolean cancelled = false;

    /**
     * Created on first upload and kept for later uploads.
     */
    public OssUploadHelper uploader;
    public OssCache ossCache;
    /**
     * Object name for the next OSS upload: sender userid, underscore, current milliseconds and an
     * extension. For user 7 at 1000 ms a picture gets 7_1000.jpg.
     */
    public String ossKey;


    public CheckResult checkResult;

    Activity activity;

    /**
     * Row last passed to saveConversation or loadMessages.
     */
    ChatTable chatTable;


    /**
     * Row most recently given to dispatchTask, replaced even when its type queues no task.
     */
    public ChatTable lastTable;

    public ConversationDao conversationDao;


    public void onClear() {

    }

    /**
     * Written by sendMessage from the inserted row's id and read by sendFileXml as the FileXML
     * picid.
     */
    public String picId;

    /**
     * 回看次数
     */
    public int reviewCount = -1;
    /**
     * Read only by sendInformXml (screenshotId, informType) and sendInviteXml (ticketId through
     * roomNumber); nothing in this class sets them, so callers fill them before those sends.
     */
    public String screenshotId;
    public String informType;
    public String ticketId;
    public String inviteType;
    public String validDays;
    public String roomNumber;

    //地理位置
    public String lat;
    /**
     * lat and lng are read by sendLocation and sendLocationMessage; String.valueOf turns an unset
     * one into the text null in the XML.
     */
    public String lng;
    public String address;


    /**
     * Address of a file that is already uploaded. When it is non-empty, sendFileXml and
     * sendLocationMessage skip the upload and send it as is. sendMessage and sendLocation copy it
     * into the row and clear it, so the next send uploads again.
     */
    public String fileUrl;
    /**
     * Red packet inputs stored by sendRedPacket and read by sendRedPacketXml.
     */
    String money;
    String num;
    String words;

    public boolean sending=false;
    /**
     * Gift payload read by sendGiftXml; callers set these fields.
     */
    public String giftPic;
    public String giftName;
    public String giftCount;
    public String giftId;


    /**
     * Keeps only the Application; the DAOs, XMPP manager, executor and uploader are all created on
     * first use.
     */
    public MessageSender(Application app) {
        this.app = app;
    }

    /**
     * When non-null, each new outgoing row is appended here and the posted event carries no row;
     * when null, the row goes out in newChatData.tempMessage instead.
     */
    public ArrayList<ChatTable> tempMessages;


    /**
     * Cached conversation for targetId. The senders call saveConversation once when it is null,
     * only to get an id for conversation_id, and again after each send.
     */
    public Conversation conversation;


    /**
     * Looks up the conversation for targetId by chatType. When none exists, it first inserts an
     * empty one so it has an id. It then overwrites the row's type, time, file, location and text,
     * resets the unread count to zero and updates it. For a chatType other than 0 or 1 no lookup
     * runs, so the cached conversation is reused, or a new one is inserted when none is cached.
     */
    public void saveConversation(ChatTable chatTable) {
        this.chatTable = chatTable;
        if (chatType == 0) {
            conversation = getConversationDao().findSingleConversation(targetId);
        } else if (chatType == 1) {
            conversation = getConversationDao().findGroupConversation(targetId);
        }
        if (conversation == null) {
            conversation = new Conversation();
            conversation.id = getConversationDao().insert(conversation);
        }
        conversation.remoteavatar = resolveAvatar(chatTable);
        conversation.remotename = remoteName;
        conversation.remoteid = targetId;
        conversation.unreadcount = 0;
        conversation.type = chatTable.type;
        conversation.time = chatTable.time;
        conversation.file = chatTable.file;
        conversation.latlng = chatTable.latlng;
        conversation.text = chatTable.text;
        conversation.groupid = conversation.remoteid;//和远程id保存一致
        conversation.conver_type = chatType;
        conversation.groupname = conversation.remotename;//和远程名称保存一致
        getConversationDao().update(conversation);
    }

    /**
     * The remoteAvatar field wins; the row's avatar is used only when the field is empty or null.
     */
    private String resolveAvatar(ChatTable chatTable) {
        if (StringUtil.isEmptyOrNull(remoteAvatar)) {
           return chatTable.remoteavatar;
        }
        return remoteAvatar;
    }


    /**
     * shutdown refuses new tasks, and shutdownNow then interrupts running ones and drops queued
     * ones. The field is not cleared, so the pool rejects any later submit on this instance.
     */
    public void shutdownExecutor() {
        if (executor != null) {
            executor.shutdown();
            executor.shutdownNow();
        }
    }

    final String getRemoteAvatar() {
        //首次使用时生成对方头像地址并缓存
        if (StringUtil.isEmptyOrNull(remoteAvatar)) {
            remoteAvatar = ServerUrls2.avatarUrl(targetId, null);
        }
        return remoteAvatar;
    }

    /**
     * Must run before any Xml send; connect is called again on every call.
     */
    public void connectSocket() {
        xmppManager = XmppManager.getInstance(app);
        xmppManager.connect();
    }

    public void syncConversations() {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        executor.submit(new SyncConversationsTask(this));
    }


    /**
     * Chooses a task by the row's type: 0 text, 1, 2, 14 and 15 file, 3 gift, 4 location. For
     * example a row with type 14 queues a ResendFileTask. Any other type, such as 16, queues
     * nothing, though lastTable is still replaced.
     */
    public void dispatchTask(ChatTable chatTable) {
        this.lastTable = chatTable;
        int type = chatTable.type;
        switch (type) {
            case 0://发送文本
                if (executor == null) {
                    executor = Executors.newCachedThreadPool();
                }
                executor.submit(new ResendTextTask(this));
                break;
            case 1://发送图片
            case 2://发送语音
            case 14://发送视频
            case 15://发送gif
                if (executor == null) {
                    executor = Executors.newCachedThreadPool();
                }
                executor.submit(new ResendFileTask(this));
                break;
            case 3:
                if (executor == null) {
                    executor = Executors.newCachedThreadPool();
                }
                executor.submit(new ResendGiftTask(this));
                break;
            case 4://发送位置
                if (executor == null) {
                    executor = Executors.newCachedThreadPool();
                }
                executor.submit(new ResendLocationTask(this));
                break;
        }
    }

    public void refreshMessages() {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        executor.submit(new RefreshMessagesTask(this));
    }


    /**
     * The row is kept only in the chatTable field, not handed to the task, and a later call or
     * saveConversation replaces it.
     */
    public void loadMessages(ChatTable chatTable) {
        this.chatTable = chatTable;
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        executor.submit(new LoadMessagesTask(this));
    }

    /**
     * The task gets this call's type, path and duration, so a second call before the task has run
     * does not replace them.
     */
    public void queueSend(int type, String file, long interval) {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        executor.submit(new SendFileTask(this, type, file, interval));
    }


    public ChatTableDao messageDao;

    /**
     * Opens the chat database of userCache.userid on first call and caches the DAO. userCache must
     * therefore be set before any send, and changing userCache later does not switch databases.
     */
    public ChatTableDao getMessageDao() {
        if (messageDao == null) {
            messageDao = XmppManager.getInstance(app).getChatDatabase(userCache.userid).chatTableDao();
        }
        return messageDao;
    }

    /**
     * Same lazy lookup as getMessageDao, on the same user's database.
     */
    public ConversationDao getConversationDao() {
        if (conversationDao == null) {
            conversationDao = XmppManager.getInstance(app).getChatDatabase(userCache.userid).conversationDao();
        }
        return conversationDao;
    }


    /**
     * Stores the text in the content field rather than in the task, then queues SendTextTask;
     * empty or null text returns before anything is queued.
     */
    public void sendTextAsync(String content) {
        this.content = content;
        if (StringUtil.isEmptyOrNull(this.content)) {
            return;
        }
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        executor.submit(new SendTextTask(this));
    }

    /**
     * Runs on the calling thread, and the order matters. The row is inserted with success true and
     * posted, so it shows at once. The send result then replaces success and the row is updated.
     * Finally the conversation is saved with this row as its latest message.
     */
    public void sendTextNow(String content) {
        this.content = content;
        if (StringUtil.isEmptyOrNull(this.content)) {
            return;
        }
        if (!isReady()) {
            return;
        }
        ChatTable table = new ChatTable();
        table.type = 0;
        //聊天类型 0单聊 1群聊
        table.remotename = remoteName;
        table.remoteid = targetId;//对方userid 或者groupid
        table.remoteavatar = getRemoteAvatar();
        table.time = DateUtil.getCurrentMS();

        // Only chatType 1 marks the row with a group id and name; any other non-zero type leaves
        // both unset.
        if (chatType != 0) {
            if (chatType == 1) {
                table.groupid = targetId;//对方userid 或者groupid
                table.groupname = remoteName;
            }
        }

        table.issend = true;
        table.text = this.content;
        table.success = true;
        if (conversation == null) {
            saveConversation(table);
        }
        table.conversation_id = conversation.id;
        // insert returns the new row id, kept so the later update hits the same row.
        table.id = getMessageDao().insert(table);
        if (tempMessages != null) {
            tempMessages.add(table);
            newChatData.tempMessage = null;
        } else {
            newChatData.tempMessage = table;
        }
        EventBus.getDefault().post(newChatData);
        table.success = sendTextXml();//发送消息
        // A failed send leaves the row stored with success false; it is not removed.
        getMessageDao().update(table);
        EventBus.getDefault().post(userChatData);

        saveConversation(table);
    }

    public void sendEmpty(String a, String b, String c, String d) {

    }

    public boolean isReady() {
        return true;
    }

    /**
     * These three run sendMessage on the calling thread; sendPicture, sendVoice and sendVideoFile
     * queue the same sends instead.
     */
    public void sendPictureMessage(String filePath) {
        sendMessage(1, filePath, 0);
    }

    public void sendVoiceMessage(String filePath, long interval) {
        sendMessage(2, filePath, interval);
    }

    public void sendVideo(String filePath) {
        sendMessage(14, filePath, 0);
    }

    /**
     * fileUrl is set to the given path first, so when the send reaches sendFileXml the upload
     * branch is skipped and this path goes out as the file name.
     */
    public void sendGif(String filePath) {
        fileUrl = filePath;
        queueSend(15, filePath, 0);
    }

    /**
     * 发送消息. Synchronized, so sends running at once on the executor take turns with the
     * fields they share (type, path, key, uploaded URL).
     *
     * @param msgType  类型 1-图片 2语音 14视频 15GIF
     * @param filePath 文件路径
     * @param interval 语音长度
     */
    public synchronized void sendMessage(int msgType, String filePath, long interval) {
        // Kept in fields because sendFileXml reads the type, path and duration from them, not from
        // parameters.
        this.msgType = msgType;
        this.filePath = filePath;
        this.duration = interval;
        if (!isReady()) {
            return;
        }
        ChatTable table = new ChatTable();
        table.type = this.msgType;
        //聊天类型 0单聊 1群聊
        table.remotename = remoteName;
        table.remoteid = targetId;//对方userid 或者groupid
        table.remoteavatar = getRemoteAvatar();
        table.time = DateUtil.getCurrentMS();
        table.reviewcount = reviewCount;
        table.isScreenshoted=false;

        if (chatType != 0) {
            if (chatType == 1) {
                table.groupid = targetId;//对方userid 或者groupid
                table.groupname = remoteName;
            }
        }
        table.issend = true;
        table.interval = duration;
        table.file = filePath;

        // Chooses the preview text and the OSS key extension; GIFs get .jpg like pictures. Any
        // other type leaves the text unset and ossKey as it was. activity must be set through
        // setActivity first, since its resources are read here.
        switch (this.msgType) {
            case 1:
                table.text = activity.getResources().getString(R.string.module_smack_pic);
                ossKey = UserCache.getInstance().getCache().userid + "_" + DateUtil.getCurrentMS() + ".jpg";
                break;
            case 2:
                table.text = activity.getResources().getString(R.string.module_smack_voice);
                ossKey = UserCache.getInstance().getCache().userid + "_" + DateUtil.getCurrentMS() + ".mp3";
                break;
            case 14:
                table.text = activity.getResources().getString(R.string.module_smack_video);
                ossKey = UserCache.getInstance().getCache().userid + "_" + DateUtil.getCurrentMS() + ".mp4";
                break;
            case 15:
                table.text = activity.getResources().getString(R.string.module_smack_gif);
                ossKey = UserCache.getInstance().getCache().userid + "_" + DateUtil.getCurrentMS() + ".jpg";
                break;
            default:
                break;
        }

        table.success = true;

        if (conversation == null) {
            saveConversation(table);
        }
        table.conversation_id = conversation.id;
        table.id = getMessageDao().insert(table);
        this.picId = String.valueOf(table.id);//保存结果库的自增长id，用来发送时传递。
        table.picid = String.valueOf(table.id);
        if (tempMessages != null) {
            tempMessages.add(table);
            newChatData.tempMessage = null;
        } else {
            newChatData.tempMessage = table;
        }
        EventBus.getDefault().post(newChatData);
        table.success = sendFileXml();  //发送文件
        // After a successful upload fileUrl holds the address; it is copied to the row and cleared
        // so the next media send uploads its own file. After a failed upload it stays empty.
        if (!StringUtil.isEmptyOrNull(fileUrl)) {
            table.fileurl = fileUrl;
            fileUrl = null;
        }

        getMessageDao().update(table);
        EventBus.getDefault().post(userChatData);

        saveConversation(table);
    }

    /**
     * Same insert, post, send, update and save order as sendTextNow, for type 4. lat, lng, address
     * and locationPicPath must be set first. The address doubles as the row text, and the picture
     * path becomes the row's file.
     */
    public void sendLocation() {
        if (!isReady()) {
            return;
        }
        ChatTable table = new ChatTable();
        table.type = 4;
        table.remotename = remoteName;
        table.remoteid = targetId;//对方userid 或者groupid
        table.remoteavatar = getRemoteAvatar();
        table.time = DateUtil.getCurrentMS();
        table.address = address;
        table.lat = lat;
        table.lng = lng;
        table.file = locationPicPath;
        if (chatType != 0) {
            if (chatType == 1) {
                table.groupid = targetId;//对方userid 或者groupid
                table.groupname = remoteName;
            }
        }
        table.issend = true;
        table.text = address;
        table.success = true;

        if (conversation == null) {
            saveConversation(table);
        }
        table.conversation_id = conversation.id;
        table.id = getMessageDao().insert(table);
        if (tempMessages != null) {
            tempMessages.add(table);
            newChatData.tempMessage = null;
        } else {
            newChatData.tempMessage = table;
        }
        EventBus.getDefault().post(newChatData);
        table.success = sendLocationMessage();//发送消息
        if (!StringUtil.isEmptyOrNull(fileUrl)) {
            table.fileurl = fileUrl;
            fileUrl = null;
        }

        getMessageDao().update(table);
        EventBus.getDefault().post(userChatData);

        saveConversation(table);
    }

    /**
     * Each queued task gets the type, path and duration of its own call.
     */
    public void sendPicture(String filePath) {
        queueSend(1, filePath, 0);
    }

    public void sendVideoFile(String filePath) {
        queueSend(14, filePath, 0);
    }

    public void sendVoice(String filePath, long interval) {
        queueSend(2, filePath, interval);
    }



    /**
     * Needed before sendMessage, which reads string resources from it, and before uploads, which
     * cast it to BaseActivity.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Fallback upload; callers treat a null response as failure and take the response url
     * otherwise.
     */
    public UpLoadFileResponse uploadFile(String filepath) {
        if (uploader == null) {
            uploader = new OssUploadHelper(app);
        }
        return uploader.uploadFile(filepath);
    }

    /**
     * Wraps content and the sender's avatar time, nickname, userid and the current time into a
     * ChatMessage and sends its string form. chatType 0 addresses targetId as a user and 1 as a
     * group; any other value sets no recipient.
     */
    public boolean sendTextXml() {
        boolean ret;
        ChatMessage message = null;
        message = new ChatMessage();  // 实例化消息对象
        ChatBody body = new ChatBody();
        body.content = content;
        message.body = body;

        UserInfoXML userInfo = new UserInfoXML();
        userInfo.setAvatar(userCache.update_avatar_time);
        userInfo.setName(userCache.nickname);
        userInfo.setUserid(userCache.userid);
        userInfo.setTime(String.valueOf(DateUtil.getCurrentMS()));
        message.userinfo = userInfo;

        if (chatType != 0) {
            if (chatType == 1) {
                message.setToGroupId(targetId);
            }
        } else {
            message.setToUserId(targetId);
        }
        // If connectSocket was never called, xmppManager is null. The NullPointerException lands
        // in this catch, and the send just reports false.
        try {
            xmppManager.sendMessage(message.toString());
            ret = true;
        } catch (Exception e) {
            ret = false;
        }
        return ret;
    }


    /**
     * Same envelope as sendTextXml plus the invite fields; the body reuses content, so it carries
     * whatever text was stored last.
     */
    public boolean sendInviteXml() {
        boolean ret;
        ChatMessage message = null;
        message = new ChatMessage();  // 实例化消息对象
        ChatBody body = new ChatBody();
        body.content = content;
        message.body = body;

        UserInfoXML userInfo = new UserInfoXML();
        userInfo.setAvatar(userCache.update_avatar_time);
        userInfo.setName(userCache.nickname);
        userInfo.setUserid(userCache.userid);
        userInfo.setTime(String.valueOf(DateUtil.getCurrentMS()));
        message.userinfo = userInfo;

        InviteInfoXML inviteInfo = new InviteInfoXML();
        inviteInfo.setTicketid(ticketId);
        inviteInfo.setInvite_type(inviteType);
        inviteInfo.setValied(validDays);
        inviteInfo.setRoomnumber(roomNumber);

        message.inviteinfo = inviteInfo;

        if (chatType != 0) {
            if (chatType == 1) {
                message.setToGroupId(targetId);
            }
        } else {
            message.setToUserId(targetId);
        }
        try {
            xmppManager.sendMessage(message.toString());
            ret = true;
        } catch (Exception e) {
            ret = false;
        }
        return ret;
    }

    /**
     * Sends an empty body with the screenshot id and inform type.
     */
    public boolean sendInformXml() {
        boolean ret;
        ChatMessage message = null;
        message = new ChatMessage();  // 实例化消息对象
        ChatBody body = new ChatBody();
        message.body = body;

        UserInfoXML userInfo = new UserInfoXML();
        userInfo.setAvatar(userCache.update_avatar_time);
        userInfo.setName(userCache.nickname);
        userInfo.setUserid(userCache.userid);
        userInfo.setTime(String.valueOf(DateUtil.getCurrentMS()));
        message.userinfo = userInfo;

        InformXML informXML = new InformXML();
        informXML.setPicscreenshotid(screenshotId);
        informXML.setInformtype(informType);

        message.informinfo = informXML;

        if (chatType != 0) {
            if (chatType == 1) {
                message.setToGroupId(targetId);
            }
        } else {
            message.setToUserId(targetId);
        }
        try {
            xmppManager.sendMessage(message.toString());
            ret = true;
        } catch (Exception e) {
            ret = false;
        }
        return ret;
    }

    /**
     * Uploads the location picture unless fileUrl is already set, trying OSS first and falling
     * back to uploadFile. It then sends address, lat, lng and the picture address. Unlike
     * sendFileXml, it builds its own .jpg ossKey here. If both uploads fail, nothing is sent and
     * false is returned.
     */
    public boolean sendLocationMessage() {
        boolean ret;

        if (StringUtil.isEmptyOrNull(fileUrl)) { //已经上传文件则不需重复
            if (uploader == null) {
                uploader = new OssUploadHelper(app);
            }
            if (ossCache == null) {
                ossCache = OssCache.getCache(app);
            }
            ossKey = UserCache.getInstance().getCache().userid + "_" + DateUtil.getCurrentMS() + ".jpg";
            ret = uploader.uploadToOss((BaseActivity) activity, locationPicPath, ossCache, ossKey);
            if (ret) {
                // For user 7 at 1000 ms this is the OSS domain, a slash, the configured directory,
                // then 7_1000.jpg, with no separator added between directory and key.
                fileUrl = ossCache.upload_file_aliyun_oss_domain + "/" + OssCache.upload_file_aliyun_filedir + ossKey;
            } else {
                UpLoadFileResponse upLoadFileResponse = uploadFile(locationPicPath);
                if (upLoadFileResponse == null) {
                    ret = false;
                } else {
                    ret = true;
                    fileUrl = upLoadFileResponse.url;
                }

            }
        } else {
            ret = true;
        }
        if (ret) {
            ChatMessage message = null;
            message = new ChatMessage();  // 实例化消息对象
            ChatBody body = new ChatBody();
            body.content = address;
            message.body = body;

            UserInfoXML userInfo = new UserInfoXML();
            userInfo.setAvatar(userCache.update_avatar_time);
            userInfo.setName(userCache.nickname);
            userInfo.setUserid(userCache.userid);
            userInfo.setTime(String.valueOf(DateUtil.getCurrentMS()));
            message.userinfo = userInfo;

            LocationInfoXML locationinfo = new LocationInfoXML();
            locationinfo.setAddress(address);
            locationinfo.setLat(String.valueOf(lat));
            locationinfo.setLng(String.valueOf(lng));
            locationinfo.setPicpath(fileUrl);
            message.locationinfo = locationinfo;

            if (chatType != 0) {
                if (chatType == 1) {
                    message.setToGroupId(targetId);
                }
            } else {
                message.setToUserId(targetId);
            }
            try {
                xmppManager.sendMessage(message.toString());
                ret = true;
            } catch (Exception e) {
                ret = false;
            }
        }
        return ret;
    }

    /**
     * sid is the one given to sendWithdraw.
     */
    final boolean sendWithdrawXml(String sid) {
        boolean ret;
        ChatMessage message = null;
        message = new ChatMessage(1);  // 实例化消息对象

        UserInfoXML userInfo = new UserInfoXML();
        userInfo.setAvatar(userCache.update_avatar_time);
        userInfo.setName(userCache.nickname);
        userInfo.setUserid(userCache.userid);
        userInfo.setTime(String.valueOf(DateUtil.getCurrentMS()));
        message.userinfo = userInfo;
        message.sid = sid;

        if (chatType != 0) {
            if (chatType == 1) {
                message.setToGroupId(targetId);
            }
        } else {
            message.setToUserId(targetId);
        }
        try {
            xmppManager.sendMessage(message.toString());
            ret = true;
        } catch (Exception e) {
            ret = false;
        }
        return ret;
    }


    /**
     * Uploads filePath under ossKey unless fileUrl is set, falling back to uploadFile when OSS
     * fails. It then sends a FileXML with msgType, duration, the uploaded address, reviewCount and
     * picId. It relies on sendMessage having set these fields and ossKey first; when both uploads
     * fail it returns false without sending.
     */
    public boolean sendFileXml() {
        boolean ret;
        if (StringUtil.isEmptyOrNull(fileUrl)) { //已经上传文件则不需重复
            if (uploader == null) {
                uploader = new OssUploadHelper(app);
            }
            if (ossCache == null) {
                ossCache = OssCache.getCache(app);
            }
            ret = uploader.uploadToOss((BaseActivity) activity, filePath, ossCache, ossKey);
            if (ret) {
                fileUrl = ossCache.upload_file_aliyun_oss_domain + "/" + OssCache.upload_file_aliyun_filedir + ossKey;
            } else {
                UpLoadFileResponse upLoadFileResponse = uploadFile(filePath);
                if (upLoadFileResponse == null) {
                    ret = false;
                } else {
                    ret = true;
                    fileUrl = upLoadFileResponse.url;
                }

            }
        } else {
            ret = true;
        }

        if (ret) {
            ChatMessage message = new ChatMessage();  // 实例化消息对象
            ChatBody body = new ChatBody(); //由于没有文本信息，所以不放入消息
            body.content = content;

            UserInfoXML userInfo = new UserInfoXML();
            userInfo.setAvatar(userCache.update_avatar_time);
            userInfo.setName(userCache.nickname);
            userInfo.setUserid(userCache.userid);
            userInfo.setTime(String.valueOf(DateUtil.getCurrentMS()));
            message.userinfo = userInfo;

            FileXML fileInfo = new FileXML();
            fileInfo.setType(msgType);
            fileInfo.setTime(duration);
            fileInfo.setFilename(fileUrl);
            fileInfo.setReviewcount(reviewCount);
            fileInfo.setPicid(picId);
            message.fileinfo = fileInfo;

            if (chatType != 0) {
                if (chatType == 1) {
                    message.setToGroupId(targetId);
                }
            } else {
                message.setToUserId(targetId);
            }
            try {
                xmppManager.sendMessage(message.toString());
                ret = true;
            } catch (Exception e) {
                ret = false;
            }
        }
        return ret;
    }

    /**
     * Sends the four gift fields with the sender info, using the same recipient rule as
     * sendTextXml.
     */
    public boolean sendGiftXml() {
        boolean ret;
        ChatMessage message = null;
        message = new ChatMessage();  // 实例化消息对象
        ChatBody body=new ChatBody();
        body.content=content;

        UserInfoXML userInfo = new UserInfoXML();
        userInfo.setAvatar(userCache.update_avatar_time);
        userInfo.setName(userCache.nickname);
        userInfo.setUserid(userCache.userid);
        userInfo.setTime(String.valueOf(DateUtil.getCurrentMS()));
        message.userinfo = userInfo;

        GiftXML giftInfo = new GiftXML();
        giftInfo.setGiftpic(giftPic);
        giftInfo.setGiftname(giftName);
        giftInfo.setGiftcount(giftCount);
        giftInfo.setGiftid(giftId);
        message.giftinfo = giftInfo;

        if (chatType != 0) {
            if (chatType == 1) {
                message.setToGroupId(targetId);
            }
        } else {
            message.setToUserId(targetId);
        }
        try {
            xmppManager.sendMessage(message.toString());
            ret = true;
        } catch (Exception e) {
            ret = false;
        }
        return ret;
    }

    /**
     * Uses the int constructor with 0 and sets money, num and words directly on the message; no
     * body is attached.
     */
    final boolean sendRedPacketXml() {
        boolean ret;
        ChatMessage message = null;
        message = new ChatMessage(0);  // 实例化消息对象
        UserInfoXML userInfo = new UserInfoXML();
        userInfo.setAvatar(userCache.update_avatar_time);
        userInfo.setName(userCache.nickname);
        userInfo.setUserid(userCache.userid);
        userInfo.setTime(String.valueOf(DateUtil.getCurrentMS()));
        message.userinfo = userInfo;

        message.money=money;
        message.num=num;
        message.words=words;

        if (chatType != 0) {
            if (chatType == 1) {
                message.setToGroupId(targetId);
            }
        } else {
            message.setToUserId(targetId);
        }
        try {
            xmppManager.sendMessage(message.toString());
            ret = true;
        } catch (Exception e) {
            ret = false;
        }
        return ret;
    }

    /**
     * sid is handed to the task, so a later call before the task runs does not replace it.
     */
    public void sendWithdraw(String sid) {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }

        executor.submit(new WithdrawTask(this, sid));
    }

    /**
     * Sets msgType to 16 and stores the three values in fields before queueing, so a second call
     * before RedPacketTask runs replaces them.
     */
    public void sendRedPacket(String money,String num,String words){
        this.msgType=16;
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        this.money=money;
        this.num=num;
        this.words=words;

        executor.submit(new RedPacketTask(this));
    }

}
