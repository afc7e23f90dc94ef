/*
 * Builds and dispatches every remote call of the app through one shared, lazily created instance.
 * Each public ws method pulls a GoRequest from GoRequestPool, fills in the request code, server
 * method name, reply entity class and callback, adds its named parameters, and submits the request
 * as a Runnable to a fixed pool of ten threads. Nothing is returned to the caller. Several methods
 * read the logged-in user's id from UserCenter at the moment of the call instead of taking it as
 * an argument, so those calls depend on a user id having been saved there first.
 */
package net.dravator.shouguang.net;

import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.dravator.shouguang.net.entity.AdverEntity;
import net.dravator.shouguang.net.entity.AtalsImageEntity;
import net.dravator.shouguang.net.entity.AtlasListEntity;
import net.dravator.shouguang.net.entity.BaseEntity;
import net.dravator.shouguang.net.entity.CheckVersionEntity;
import net.dravator.shouguang.net.entity.DetailIntroEntity;
import net.dravator.shouguang.net.entity.HomeModelSelectEntity;
import net.dravator.shouguang.net.entity.HomePageEntity;
import net.dravator.shouguang.net.entity.NewsContentEntity;
import net.dravator.shouguang.net.entity.NewsListEntity;
import net.dravator.shouguang.net.entity.NewsTopEntity;
import net.dravator.shouguang.net.entity.NewsTypeEntity;
import net.dravator.shouguang.net.entity.StartImageEntity;
import net.dravator.shouguang.net.entity.SysFtpMessageEntity;
import net.dravator.shouguang.net.entity.SysNoticeEntity;
import net.dravator.shouguang.net.entity.ThemeListEntity;
import net.dravator.shouguang.net.entity.ThemeProgramEntity;
import net.dravator.shouguang.net.entity.UserDynamicEntity;
import net.dravator.shouguang.net.entity.UserFriendsEntity;
import net.dravator.shouguang.net.entity.UserLoginEntity;
import net.dravator.shouguang.net.entity.UserMessageEntity;
import net.dravator.shouguang.net.entity.UserNewsCommentEntity;
import net.dravator.shouguang.net.entity.UserShopImageCommentListEntity;
import net.dravator.shouguang.user.UserCenter;

/**
 * This is the single entry point for every server call. Each method takes a request from
 * GoRequestPool and sets a request code, the server method name, the entity class the reply is
 * parsed into and the callback. It then adds named parameters and hands the request to a shared
 * thread pool. The methods return at once; results arrive only through the OnRequestCallback, which
 * GoRequest calls on the main thread.
 */
public class ServerAccess {

    // 服务器地址
    public static final String SERVER_URL = "";
    public static final String NAME_SPACE = "";

    /**
     * Holds the one instance that getIns creates on first use. It is kept for the life of the
     * process, so every caller shares the same thread pool.
     */
    private static ServerAccess instance;

    /**
     * Fixed pool shared by all requests, so at most ten GoRequests run at once and later
     * submissions wait in the executor's queue. For example, a burst of fifteen calls starts ten
     * immediately and runs the other five as threads free up.
     */
    private ExecutorService threadPool;

    /**
     * Creates the instance on the first call and returns the same object on every later call.
     * Because of this, all requests from anywhere in the app go through the single pool built in
     * the constructor.
     */
    public static ServerAccess getIns() {
        if (null == instance) {
            instance = new ServerAccess();
        }
        return instance;
    }

    private ServerAccess() {
        // The pool is created once per instance here, and nothing in this class ever shuts it
        // down, so its threads stay available for later requests.
        threadPool = Executors.newFixedThreadPool(10);
    }

    /**
     * 广告信息接口
     *
     */
    public void wsAdver(int requestCode, OnRequestCallback onResponse) {
        // Every ws method follows the same order: obtain a pooled request, configure it, then call
        // execute last. The order matters because after execute the request can start on a pool
        // thread at once, so every setter and addParam call has to come before it. This call
        // carries no parameters beyond the request code and callback, and its reply is parsed as
        // AdverEntity.
        GoRequest request = GoRequestPool.get();
        request.setRequestCode(requestCode);
        request.setMethod("wsAdver");
        request.setEntityClass(AdverEntity.class);
        request.setOnResponseListener(onResponse);
        threadPool.execute(request);
    }

    /**
     * 图集列表接口
     *
     */
    public void wsAtlasList(int requestCode, int currPage, OnRequestCallback onResponse) {
        // Paged query. currPage is sent unchanged under the key "currPage", so whether pages start
        // at 0 or 1 is settled between the caller and the server, not here.
        GoRequest request = GoRequestPool.get();
        request.setRequestCode(requestCode);
        request.setMethod("wsAtlasList");
        request.setEntityClass(AtlasListEntity.class);
        request.setOnResponseListener(onResponse);
        request.addParam("currPage", currPage);
        threadPool.execute(request);
    }

    /**
     * 图集图片接口
     *
     */
    public void wsAtalsImage(int requestCode, int id, OnRequestCallback onResponse) {
        // The method string is sent exactly as written and must match the server's method name, so
        // it must not be respelled along with any rename of this Java method. A single "id"
        // selects which album's images come back.
        GoRequest request = GoRequestPool.get();
        request.setRequestCode(requestCode);
        request.setMethod("wsAtalsImage");
        request.setEntityClass(AtalsImageEntity.class);
        request.setOnResponseListener(onResponse);
        request.addParam("id", id);
        threadPool.execute(request);
    }

    // 首页接口
    public void wsHomePage(int requestCode, OnRequestCallback onResponse) {
        // Takes no parameters, like wsAdver; only the method name and the HomePageEntity reply
        // class set it apart.
        GoRequest request = GoRequestPool.get();
        request.setRequestCode(requestCode);
        request.setMethod("wsHomePage");
        request.setEntityClass(HomePageEntity.class);
        request.setOnResponseListener(onResponse);
        threadPool.execute(request);
    }

    // 新闻内容接口
    public void wsNewsContent(int requestCode, int id, OnRequestCallback onResponse) {
        // Sends only the item id; the reply is parsed into NewsContentEntity.
        GoRequest request = GoRequestPool.get();
        request.setRequestCode(requestCode);
        request.setMethod("wsNewsContent");
        request.setEntityClass(NewsContentEntity.class);
        request.setOnResponseListener(onResponse);
        request.addParam("id", id);
        threadPool.execute(request);
    }

    // 新闻列表接口
    public void wsNewsList(int requestCode, int id, String sortType, int currPage, OnRequestCallback onResponse) {
        // Keys are added exactly as written, including "SortType" with a capital S, unlike the
        // lower-case keys elsewhere. For example, wsNewsList(code, 5, "x", 2, cb) adds id=5,
        // currPage=2 and SortType="x", in that order, even though the Java parameter order is id,
        // sortType, currPage.
        GoRequest request = GoRequestPool.get();
        request.setRequestCode(requestCode);
        request.setMethod("wsNewsList");
        request.setEntityClass(NewsListEntity.class);
        request.setOnResponseListener(onResponse);
        request.addParam("id", id);
        request.addParam("currPage", currPage);
        request.addParam("SortType", sortType);
        threadPool.execute(request);
    }

    // 新闻头条接口
    public void wsNewsTop(int requestCode, int id, OnRequestCallback onResponse) {
        // Same shape as wsNewsContent, with a single "id", but parsed into NewsTopEntity.
        GoRequest request = GoRequestPool.get();
        request.setRequestCode(requestCode);
        request.setMethod("wsNewsTop");
        request.setEntityClass(NewsTopEntity.class);
        request.setOnResponseListener(onResponse);
        request.addParam("id", id);
        threadPool.execute(request);
    }

    // 新闻类别接口
    public void wsNewsType(int requestCode, String attribute, OnRequestCallback onResponse) {
        // attribute is sent as a String here. wsSysFtpMessage sends a key of the same name as an
        // int, so the same key name does not imply the same type across calls.
        GoRequest request = GoRequestPool.get();
        request.setRequestCode(requestCode);
        request.setMethod("wsNewsType");
        request.setEntityClass(NewsTypeEntity.class);
        request.setOnResponseListener(onResponse);
        request.addParam("attribute", attribute);
        threadPool.execute(request);
    }

    // 用户入驻商铺接口
    public void wsShopCreate(int requestCode, String shopname, String typeid, String address, String phone,
            String lat, String lng, OnRequestCallback onResponse) {
        // Besides the six caller fields, "uid" is filled from UserCenter's saved user id when this
        // method runs, not when the request executes. lat and lng go out as Strings here, while
        // wsShopList sends them as doubles. The reply is parsed only into BaseEntity.
        GoRequest request = GoRequestPool.get();
        request.setRequestCode(requestCode);
        request.setMethod("wsShopCreate");
        request.setEntityClass(BaseEntity.class);
        request.setOnResponseListener(onResponse);
        request.addParam("shopname", shopname);
        request.addParam("typeid", typeid);
        request.addParam("address", address);
        request.addParam("phone", phone);
        request.addParam("lat", lat);
        request.addParam("lng", lng);
        request.addParam("uid",UserCenter.getIns().getSavedUserId());
        threadPool.execute(request);
    }

    // 商铺列表接口
    public void wsShopList(int requestCode, int typeid, double lat, double lng, String orderby, int currPage,
            OnRequestCallback onResponse) {
        // lat and lng are passed as doubles, unlike the String coordinates in wsShopCreate,
        // wsUserLogin and wsUserRange. The reply is typed only as BaseEntity, so any shop list
        // fields must be read from that class.
        GoRequest request = GoRequestPool.get();
        request.setRequestCode(requestCode);
        request.setMethod("wsShopList");
        request.setEntityClass(BaseEntity.class);
        request.setOnResponseListener(onResponse);
        request.addParam("typeid", typeid);
        request.addParam("lat", lat);
        request.addParam("lng", lng);
        request.addParam("orderby", orderby);
        request.addParam("currPage", currPage);
        threadPool.execute(request);
    }

    // 商铺信息接口
    public void wsShopMessage(int requestCode, String shopid, OnRequestCallback onResponse) {
        // shopid is a String here, while wsUserShopImageComment takes an int shopid. The reply is
        // parsed into DetailIntroEntity.
        GoRequest request = GoRequestPool.get();
        request.setRequestCode(requestCode);
        request.setMethod("wsShopMessage");
        request.setEntityClass(DetailIntroEntity.class);
        request.setOnResponseListener(onResponse);
        request.addParam("shopid", shopid);
        threadPool.execute(request);
    }

    // 商铺图片接口
    public void wsShopPhoto(int requestCode, int id, OnRequestCallback onResponse) {
        // The shop id is also written to the verbose log before queuing. The log line has no
        // effect on the request itself.
        GoRequest request = GoRequestPool.get();
        request.setRequestCode(requestCode);
        request.setMethod("wsShopPhoto");
        request.setEntityClass(BaseEntity.class);
        request.setOnResponseListener(onResponse);
        request.addParam("id", id);
        Log.v("STEVEN","商店的ID号"+id);
        threadPool.execute(request);
    }

    // 商铺行业接口
    public void wsShopType(int requestCode, int id, OnRequestCallback onResponse) {
        // This is one of two overloads that call the same server method "wsShopType". This one
        // sends "id" and parses into BaseEntity, while the String overload further down sends
        // "uid" and parses into UserDynamicEntity. Java picks the overload by the static type of
        // the second argument, so wsShopType(code, 3, cb) runs this one and wsShopType(code, "3",
        // cb) runs the other.
        GoRequest request = GoRequestPool.get();
        request.setRequestCode(requestCode);
        request.setMethod("wsShopType");
        request.setEntityClass(BaseEntity.class);
        request.setOnResponseListener(onResponse);
        request.addParam("id", id);
        threadPool.execute(request);
    }

    // 启动页广告图片接口
    public void wsStartImage(int requestCode, int res, OnRequestCallback onResponse) {
        // The single int "res" is passed through unchanged; its meaning is defined by the server.
        GoRequest request = GoRequestPool.get();
        request.setRequestCode(requestCode);
        request.setMethod("wsStartImage");
        request.setEntityClass(StartImageEntity.class);
        request.setOnResponseListener(onResponse);
        request.addParam("res", res);
        threadPool.execute(request);
    }

    // 检测版本更新
    public void wsSysCheckVersion(int requestCode, int position, OnRequestCallback onResponse) {
        // Sends "position" as an int; the reply is parsed into CheckVersionEntity.
        GoRequest request = GoRequestPool.get();
        request.setRequestCode(requestCode);
        request.setMethod("wsSysCheckVersion");
        request.setEntityClass(CheckVersionEntity.class);
        request.setOnResponseListener(onResponse);
        request.addParam("position", position);
        threadPool.execute(request);
    }

    // 推送信息获取
    public void wsSysPushMessage(int requestCode, OnRequestCallback onResponse) {
        // The reply is parsed into StartImageEntity, the same class wsStartImage uses, so a
        // callback handling this code receives that type. No parameters are sent.
        GoRequest request = GoRequestPool.get();
        request.setRequestCode(requestCode);
        request.setMethod("wsSysPushMessage");
        request.setEntityClass(StartImageEntity.class);
        request.setOnResponseListener(onResponse);
        threadPool.execute(request);
    }

    // 推送开关
    public void wsSysPushOnOff(int requestCode, OnRequestCallback onResponse) {
        // Like wsSysPushMessage, this carries no parameters and parses into StartImageEntity, so
        // the request differs from it only in method name.
        GoRequest request = GoRequestPool.get();
        request.setRequestCode(requestCode);
        request.setMethod("wsSysPushOnOff");
        request.setEntityClass(StartImageEntity.class);
        request.setOnResponseListener(onResponse);
        threadPool.execute(request);
    }

    // 专题列表
    public void wsThemeList(int requestCode, int id, int currPage, OnRequestCallback onResponse) {
        // Paged by currPage within the collection given by "id"; parsed into ThemeListEntity.
        GoRequest request = GoRequestPool.get();
        request.setRequestCode(requestCode);
        request.setMethod("wsThemeList");
        request.setEntityClass(ThemeListEntity.class);
        request.setOnResponseListener(onResponse);
        request.addParam("id", id);
        request.addParam("currPage", currPage);
        threadPool.execute(request);
    }

    // 专题节目单
    public void wsThemeProgram(int requestCode, int id, int currPage, OnRequestCallback onResponse) {
        // Same parameters as wsThemeList, but parsed into ThemeProgramEntity.
        GoRequest request = GoRequestPool.get();
        request.setRequestCode(requestCode);
        request.setMethod("wsThemeProgram");
        request.setEntityClass(ThemeProgramEntity.class);
        request.setOnResponseListener(onResponse);
        request.addParam("id", id);
        request.addParam("currPage", currPage);
        threadPool.execute(request);
    }

    // 用户登录接口
    public void wsUserLogin(int requestCode, String account, String password, String lat, String lng,
            OnRequestCallback onResponse) {
        // account and password are added exactly as given, with no trimming or transformation in
        // this method. The reply is parsed into UserLoginEntity, the same class wsUserReg uses.
        GoRequest request = GoRequestPool.get();
        request.setRequestCode(requestCode);
        request.setMethod("wsUserLogin");
        request.setEntityClass(UserLoginEntity.class);
        request.setOnResponseListener(onResponse);
        request.addParam("account", account);
        request.addParam("password", password);
        request.addParam("lat", lat);
        request.addParam("lng", lng);
        threadPool.execute(request);
    }

    // ////////////////////我的//////////////////////

    // 根据用户ID得到用户个人信息
    public void wsUserMessage(int requestCode, int uid, OnRequestCallback onResponse) {
        // The uid argument is sent under "fid", while the "uid" key always carries the saved user
        // id from UserCenter. For example, viewing user 42 while user 7 is saved sends uid=7 and
        // fid=42.
        GoRequest request = GoRequestPool.get();
        request.setRequestCode(requestCode);
        request.setMethod("wsUserMessage");
        request.setEntityClass(UserMessageEntity.class);
        request.setOnResponseListener(onResponse);
        request.addParam("uid", UserCenter.getIns().getSavedUserId());
        request.addParam("fid", uid);
        threadPool.execute(request);
    }

    // 我的好友动态
    public void wsUserMyFriendDynamic(int requestCode, int uid, OnRequestCallback onResponse) {
        // Here the caller's uid goes straight into "uid", unlike wsUserMessage, which reads the id
        // from UserCenter.
        GoRequest request = GoRequestPool.get();
        request.setRequestCode(requestCode);
        request.setMethod("wsUserMyFriendDynamic");
        request.setEntityClass(UserDynamicEntity.class);
        request.setOnResponseListener(onResponse);
        request.addParam("uid", uid);
        threadPool.execute(request);
    }

    // 用户注册
    public void wsUserReg(int requestCode, String account, String password, OnRequestCallback onResponse) {
        // Sends only account and password. The reply uses UserLoginEntity, so register and login
        // replies can be handled as the same type.
        GoRequest request = GoRequestPool.get();
        request.setRequestCode(requestCode);
        request.setMethod("wsUserReg");
        request.setEntityClass(UserLoginEntity.class);
        request.setOnResponseListener(onResponse);
        request.addParam("account", account);
        request.addParam("password", password);
        threadPool.execute(request);
    }

    // 用户评论/赞
    public void wsUserNewsComment(int requestCode, int uid, int newsid, String newsTitle, String attribute,
            String comment, OnRequestCallback onResponse) {
        // The comment is trimmed before sending, so "  hi " goes out as "hi". A null comment
        // throws NullPointerException on the caller's thread here, before execute is reached. The
        // uid is taken from the argument, not from UserCenter.
        GoRequest request = GoRequestPool.get();
        request.setRequestCode(requestCode);
        request.setMethod("wsUserNewsComment");
        request.setEntityClass(BaseEntity.class);
        request.setOnResponseListener(onResponse);
        request.addParam("uid", uid);
        request.addParam("newsid", newsid);
        request.addParam("newsTitle", newsTitle);
        request.addParam("attribute", attribute);
        request.addParam("comment", comment.trim());
        threadPool.execute(request);
    }

    // 用户评论列表
    public void wsUserNewsCommentList(int requestCode, int newsid, String attribute, int currPage,
            OnRequestCallback onResponse) {
        // Lists comments for one newsid and attribute pair, one page at a time; parsed into
        // UserNewsCommentEntity.
        GoRequest request = GoRequestPool.get();
        request.setRequestCode(requestCode);
        request.setMethod("wsUserNewsCommentList");
        request.setEntityClass(UserNewsCommentEntity.class);
        request.setOnResponseListener(onResponse);
        request.addParam("newsid", newsid);
        request.addParam("attribute", attribute);
        request.addParam("currPage", currPage);
        threadPool.execute(request);
    }

    // 用户分享
    public void wsUserNewsShare(int requestCode, int uid, int newsid, String newsTitle, String attribute,
            String imgurl, int imgid, OnRequestCallback onResponse) {
        // Carries the same uid, newsid, newsTitle and attribute keys as wsUserNewsComment, plus
        // imgurl and imgid. The reply is parsed into BaseEntity.
        GoRequest request = GoRequestPool.get();
        request.setRequestCode(requestCode);
        request.setMethod("wsUserNewsShare");
        request.setEntityClass(BaseEntity.class);
        request.setOnResponseListener(onResponse);
        request.addParam("uid", uid);
        request.addParam("newsid", newsid);
        request.addParam("newsTitle", newsTitle);
        request.addParam("attribute", attribute);
        request.addParam("imgurl", imgurl);
        request.addParam("imgid", imgid);
        threadPool.execute(request);
    }

    // 用户签名
    public void wsUserSignature(int requestCode, int uid, String Signature, OnRequestCallback onResponse) {
        // The key is "Signature" with a capital S and is sent verbatim. The uid comes from the
        // caller.
        GoRequest request = GoRequestPool.get();
        request.setRequestCode(requestCode);
        request.setMethod("wsUserSignature");
        request.setEntityClass(BaseEntity.class);
        request.setOnResponseListener(onResponse);
        request.addParam("uid", uid);
        request.addParam("Signature", Signature);
        threadPool.execute(request);
    }

    // 用户意见反馈
    public void wsUserSugges(int requestCode, int uid, String content, OnRequestCallback onResponse) {
        // Sends the caller's uid and the content text unchanged. Unlike wsUserNewsComment, no
        // trimming is applied.
        GoRequest request = GoRequestPool.get();
        request.setRequestCode(requestCode);
        request.setMethod("wsUserSugges");
        request.setEntityClass(BaseEntity.class);
        request.setOnResponseListener(onResponse);
        request.addParam("uid", uid);
        request.addParam("content", content);
        threadPool.execute(request);
    }

    // 系统配置消息接口
    public void wsSysFtpMessage(int requestCode, int attribute, OnRequestCallback onResponse) {
        // attribute is an int here, unlike the String attribute in wsNewsType and the comment
        // calls.
        GoRequest request = GoRequestPool.get();
        request.setRequestCode(requestCode);
        request.setMethod("wsSysFtpMessage");
        request.setEntityClass(SysFtpMessageEntity.class);
        request.setOnResponseListener(onResponse);
        request.addParam("attribute", attribute);
        threadPool.execute(request);
    }

    // 上传头像
    public void wsUserHeadImage(int requestCode, int uid, String headimg, OnRequestCallback onResponse) {
        // headimg is a String, and this call sends it as one parameter. Any upload or encoding of
        // the image happens outside this method.
        GoRequest request = GoRequestPool.get();
        request.setRequestCode(requestCode);
        request.setMethod("wsUserHeadImage");
        request.setEntityClass(BaseEntity.class);
        request.setOnResponseListener(onResponse);
        request.addParam("uid", uid);
        request.addParam("headimg", headimg);
        threadPool.execute(request);
    }

    // 首页模块选择
    public void wsHomeModelSelect(int requestCode, OnRequestCallback onResponse) {
        // Takes no parameters. HomeModelSelectEntity is also reused as the reply class for
        // wsUserFriendsOper and wsShopUploadPhoto.
        GoRequest request = GoRequestPool.get();
        request.setRequestCode(requestCode);
        request.setMethod("wsHomeModelSelect");
        request.setEntityClass(HomeModelSelectEntity.class);
        request.setOnResponseListener(onResponse);
        threadPool.execute(request);
    }

    // 系统消息
    public void wsSysNotice(int requestCode, int uid, int currPage, OnRequestCallback onResponse) {
        // Paged per user; uid comes from the caller rather than UserCenter.
        GoRequest request = GoRequestPool.get();
        request.setRequestCode(requestCode);
        request.setMethod("wsSysNotice");
        request.setEntityClass(SysNoticeEntity.class);
        request.setOnResponseListener(onResponse);
        request.addParam("uid", uid);
        request.addParam("currPage", currPage);
        threadPool.execute(request);
    }

    // 好友加关注、黑名单 取消关注、移除黑名单
    public void wsUserFriendsOper(int requestCode, int myid, int fid, int oper, OnRequestCallback onResponse) {
        // myid is passed explicitly instead of being read from UserCenter. oper is sent unchanged
        // and selects the action on the server side. The reply is parsed into
        // HomeModelSelectEntity.
        GoRequest request = GoRequestPool.get();
        request.setRequestCode(requestCode);
        request.setMethod("wsUserFriendsOper");
        request.setEntityClass(HomeModelSelectEntity.class);
        request.setOnResponseListener(onResponse);
        request.addParam("myid", myid);
        request.addParam("fid", fid);
        request.addParam("oper", oper);
        threadPool.execute(request);
    }

    // 上传照片到服务器数据库
    public void wsShopUploadPhoto(int requestCode, String shopid, int uid, String imgUrl, String comment,
            OnRequestCallback onResponse) {
        // imgUrl is a String, so this call sends no file bytes itself. The uid comes from the
        // caller, while wsUserShopImageComment and wsUserShopSign read it from UserCenter.
        GoRequest request = GoRequestPool.get();
        request.setRequestCode(requestCode);
        request.setMethod("wsShopUploadPhoto");
        request.setEntityClass(HomeModelSelectEntity.class);
        request.setOnResponseListener(onResponse);
        request.addParam("shopid", shopid);
        request.addParam("uid", uid);
        request.addParam("imgUrl", imgUrl);
        request.addParam("comment", comment);
        threadPool.execute(request);
    }

    // 达人动态接口
    public void wsUserDynamic(int requestCode, int uid, int currPage, OnRequestCallback onResponse) {
        // Paged list for the given uid, parsed into UserDynamicEntity, the same class used by
        // wsUserMyFriendDynamic and wsUserRange.
        GoRequest request = GoRequestPool.get();
        request.setRequestCode(requestCode);
        request.setMethod("wsUserDynamic");
        request.setEntityClass(UserDynamicEntity.class);
        request.setOnResponseListener(onResponse);
        request.addParam("uid", uid);
        request.addParam("currPage", currPage);
        threadPool.execute(request);
    }

    // 获取用户好友、粉丝、黑名单
    public void wsUserFriends(int requestCode, int uid, int oper, int currPage, OnRequestCallback onResponse) {
        // oper chooses which related list the server returns, and currPage pages through it. The
        // reply is parsed into UserFriendsEntity.
        GoRequest request = GoRequestPool.get();
        request.setRequestCode(requestCode);
        request.setMethod("wsUserFriends");
        request.setEntityClass(UserFriendsEntity.class);
        request.setOnResponseListener(onResponse);
        request.addParam("uid", uid);
        request.addParam("oper", oper);
        request.addParam("currPage", currPage);
        threadPool.execute(request);
    }

    // 每个用户的关注、屏蔽模块
    public void wsUserRssModel(int requestCode, int mid, int oper, OnRequestCallback onResponse) {
        // Sends only mid and oper; no user id is added by this method.
        GoRequest request = GoRequestPool.get();
        request.setRequestCode(requestCode);
        request.setMethod("wsUserRssModel");
        request.setEntityClass(BaseEntity.class);
        request.setOnResponseListener(onResponse);
        request.addParam("mid", mid);
        request.addParam("oper", oper);
        threadPool.execute(request);
    }

    // 附近动态
    public void wsUserRange(int requestCode, int uid, String lat, String lng, int range, int currPage,
            OnRequestCallback onResponse) {
        // range is an int, while lat and lng are Strings. Results are paged and parsed into
        // UserDynamicEntity.
        GoRequest request = GoRequestPool.get();
        request.setRequestCode(requestCode);
        request.setMethod("wsUserRange");
        request.setEntityClass(UserDynamicEntity.class);
        request.setOnResponseListener(onResponse);
        request.addParam("uid", uid);
        request.addParam("lat", lat);
        request.addParam("lng", lng);
        request.addParam("range", range);
        request.addParam("currPage", currPage);
        threadPool.execute(request);
    }

    // 按用户ID请求商铺行业接口
    public void wsShopType(int requestCode, String uid, OnRequestCallback onResponse) {
        // String overload of wsShopType. It sends "uid" instead of "id" and parses into
        // UserDynamicEntity, so a callback cannot assume both overloads return the same entity
        // type.
        GoRequest request = GoRequestPool.get();
        request.setRequestCode(requestCode);
        request.setMethod("wsShopType");
        request.setEntityClass(UserDynamicEntity.class);
        request.setOnResponseListener(onResponse);
        request.addParam("uid", uid);
        threadPool.execute(request);
    }

    // 用户刮图评论列表
    public void wsUserShopImageCommentList(int requestCode, int uid, int currPage, OnRequestCallback onResponse) {
        // Paged list for the caller-supplied uid, parsed into UserShopImageCommentListEntity.
        GoRequest request = GoRequestPool.get();
        request.setRequestCode(requestCode);
        request.setMethod("wsUserShopImageCommentList");
        request.setEntityClass(UserShopImageCommentListEntity.class);
        request.setOnResponseListener(onResponse);
        request.addParam("uid", uid);
        request.addParam("currPage", currPage);
        threadPool.execute(request);
    }

    // 用户刮图评论或赞
    public void wsUserShopImageComment(int requestCode, int shopid, int imgid, int fid, String comment,
            OnRequestCallback onResponse) {
        // "uid" comes from UserCenter, while fid is supplied by the caller. Keys are added in the
        // order uid, shopid, imgid, comment, fid. Unlike wsUserNewsComment, the comment is passed
        // without trim, so a null value reaches addParam unchanged.
        GoRequest request = GoRequestPool.get();
        request.setRequestCode(requestCode);
        request.setMethod("wsUserShopImageComment");
        request.setEntityClass(BaseEntity.class);
        request.setOnResponseListener(onResponse);
        request.addParam("uid", UserCenter.getIns().getSavedUserId());
        request.addParam("shopid", shopid);
        request.addParam("imgid", imgid);
        request.addParam("comment", comment);
        request.addParam("fid", fid);
        threadPool.execute(request);
    }

    // 用户签到
    public void wsUserShopSign(int requestCode, String shopid, OnRequestCallback onResponse) {
        // Only shopid comes from the caller; the user is the one saved in UserCenter.
        GoRequest request = GoRequestPool.get();
        request.setRequestCode(requestCode);
        request.setMethod("wsUserShopSign");
        request.setEntityClass(BaseEntity.class);
        request.setOnResponseListener(onResponse);
        request.addParam("uid", UserCenter.getIns().getSavedUserId());
        request.addParam("shopid", shopid);
        threadPool.execute(request);
    }

    // 用户刮图创建排客
    public void wsPaiKeCreate(int requestCode, String title, String content, String imgUrl1, String imgUrl2,
            String imgUrl3, String lat, String lng, String address, OnRequestCallback onResponse) {
        // Sends the saved user id plus nine caller values, with three fixed image slots. The
        // caller supplies all three imgUrl arguments even if fewer images are used.
        GoRequest request = GoRequestPool.get();
        request.setRequestCode(requestCode);
        request.setMethod("wsPaiKeCreate");
        request.setEntityClass(BaseEntity.class);
        request.setOnResponseListener(onResponse);
        request.addParam("uid", UserCenter.getIns().getSavedUserId());
        request.addParam("title", title);
        request.addParam("content", content);
        request.addParam("imgUrl1", imgUrl1);
        request.addParam("imgUrl2", imgUrl2);
        request.addParam("imgUrl3", imgUrl3);
        request.addParam("lat", lat);
        request.addParam("lng", lng);
        request.addParam("address", address);
        threadPool.execute(request);
    }

    // 刮图创建排客评论
    public void wsUserPaiKeComment(int requestCode, String progid, int fid, String comment,
            OnRequestCallback onResponse) {
        // progid is a String, and the saved user id is added as "uid". The key order mirrors
        // wsUserShopImageComment: uid, target id, comment, fid.
        GoRequest request = GoRequestPool.get();
        request.setRequestCode(requestCode);
        request.setMethod("wsUserPaiKeComment");
        request.setEntityClass(BaseEntity.class);
        request.setOnResponseListener(onResponse);
        request.addParam("uid", UserCenter.getIns().getSavedUserId());
        request.addParam("progid", progid);
        request.addParam("comment", comment);
        request.addParam("fid", fid);
        threadPool.execute(request);
    }

    public void wsReturnString() {
        GoRequest request = GoRequestPool.get();
        request.setMethod("wsReturnString");
        request.setEntityClass(BaseEntity.class);
        threadPool.execute(request);
    }

}
