/*
 * Shows one shop's details: the id from the launching intent is sent to the server, and the first
 * returned entity fills the name, address, star rating, phone, one sample comment, up to four
 * pictures and one visitor. onCreate binds every view and registers this activity as their click
 * listener before the request starts, so the callback can write into the views. A single onClick
 * switches on the view id to open the map, review, photo upload, collection, error report, share,
 * sign-in and call actions, most of which read the loaded entity. Comment and image lists come on
 * the entity and are parsed here with JsonParse under the key "data".
 */
package net.dravator.shouguang.tradingarea.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.dravator.base.BaseActivity;
import net.dravator.base.utils.ToastView;
import net.dravator.map.ShopLocMapActivity;
import net.dravator.share.module.Share;
import net.dravator.shouguang.R;
import net.dravator.shouguang.net.JsonParse;
import net.dravator.shouguang.net.NetConfig;
import net.dravator.shouguang.net.OnRequestCallback;
import net.dravator.shouguang.net.ServerAccess;
import net.dravator.shouguang.net.entity.BaseEntity;
import net.dravator.shouguang.net.entity.DetailIntroEntity;
import net.dravator.shouguang.tradingarea.AttentionListEntity;
import net.dravator.shouguang.tradingarea.CommentListEntity;
import net.dravator.shouguang.tradingarea.FinalBitMapUnits;
import net.dravator.shouguang.tradingarea.ImgListEntity;
import net.dravator.shouguang.user.UserCenter;
import net.dravator.shouguang.user.collection.Collection;
import net.dravator.upgrade.Upgrade;

/**
 * Shop detail screen. The shop is loaded once in onCreate, and detailIntroEntity stays null until
 * the response arrives, so every action is guarded against that state; if the load fails, the
 * screen says so and closes.
 */
public class ShopInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Starts as "0" and is replaced in initTop by the intent's "id" extra, which is null if the
     * launcher set none; the sign-in request sends this field, while initData reads the extra
     * again on its own.
     */
    private String id = "0";

    private ImageButton ibtnbottomdp, ibtnbottomuploldimg, ibtnbottomcollection, ibtnbottomerror, ibtnbottomshare;

    private TextView tvIntroName = null, tvIntroRoadName = null, tvPhoneNum = null, tvShowAllComment = null,
            tvNoCommentView = null, tvcommentcontent = null, tvnoqianming = null, tvShowAllPicture = null,
            tvShowALLAttion = null, tvcommentNickName = null, tvDzNameView = null, tvNoPicView = null;

    private RatingBar rbStart = null, rbcommentstart = null;

    private RelativeLayout rlCommLayout, llCallPhoneLayout, rlQianMingLayout, rlDianpingLayout, rlPicTureLayout;

    private LinearLayout llPicLayout;

    private ImageView ivPicItemOne, ivPicItemTwo, ivPicItemThree, ivPicItemFour;

    /**
     * Written only in the wsShopMessage callback; initDataByRequestWebData receives the same
     * object through a parameter of the same name, which shadows this field inside that method.
     */
    private DetailIntroEntity detailIntroEntity = null;

    /**
     * Targets for the shop's own image, the shown commenter's avatar and the shown visitor's
     * avatar, each filled through FinalBitMapUnits once the data arrives.
     */
    private ImageView ivloadimginfo = null, ivloaddianping = null, ivqiandaoLoading = null;

    /**
     * The id travels as the string extra "id", which both initTop and initData read back;
     * SurroundContentActivity uses this to open a shop from a web link.
     */
    public static void launch(Activity activity, String id) {
        Intent intent = new Intent(activity, ShopInfoActivity.class);
        intent.putExtra("id", id);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_intro_activity);
        // setContentView must come first so the lookups find views, and initWidget runs before
        // initData so every field the response callback writes to is already bound.
        initTop();
        initWidget();
        initData();
    }

    private void initTop() {
        findViewById(R.id.ivTitleLeft).setOnClickListener(this);
        id = getIntent().getStringExtra("id");
    }

    @Override
    public void onClick(View v) {
        // This guard runs before the switch, so while loading every button but back only shows a
        // toast. The later null checks inside the cases can never fail.
        if (detailIntroEntity == null && v.getId() != R.id.ivTitleLeft) {
            ToastView.showToast("正在努力加载中...");
            return;
        }

        switch (v.getId()) {
        case R.id.ivTitleLeft:
            finish();
            break;
        case R.id.ivTitleRight:
            // Coordinates go to the map as doubles under "la" and "lo"; if the latitude fails to
            // parse neither key is set, since the exception skips the second put, and if only the
            // longitude fails the bundle carries just "la", but the map opens either way.
            Intent addressIntent = new Intent(this, ShopLocMapActivity.class);
            Bundle data = new Bundle();
            try {
                data.putDouble("la", Double.valueOf(detailIntroEntity.getLat()));
                data.putDouble("lo", Double.valueOf(detailIntroEntity.getLng()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            addressIntent.putExtras(data);
            startActivity(addressIntent);
            break;
        case R.id.ibtnbottomdp: {
            if (isExuteCheck()) {
                DianPingActivity.launch(this, detailIntroEntity.getName(), detailIntroEntity.getId());
            }
            break;
        }
        case R.id.ibtnbottomuploldimg: {
            if (isExuteCheck()) {
                UploadImgActivity.launch(this, detailIntroEntity.getName(), detailIntroEntity.getId());
            }
            break;
        }
        // Hands the whole loaded entity to a new Collection for storing; no toast or other
        // feedback is shown on this path.
        case R.id.ibtnbottomcollection: {
            if (detailIntroEntity != null) {
                Collection collect = new Collection();
                collect.insert(detailIntroEntity);
            } else {
                ToastView.showToast("请在加载完成后再试");
            }
            break;
        }
        case R.id.ibtnbottomerror: {
            if (detailIntroEntity != null) {
                hasError();
            } else {
                ToastView.showToast("请在加载完成后再试");
            }
            break;
        }
        case R.id.ibtnbottomshare: {
            // The share text joins a fixed phrase, the shop name and Upgrade.apkUrl into one
            // string; the last two arguments are passed as an empty string and null.
            Share.showDialog(this, "我在“爱海宁”APP发现了" + detailIntroEntity.getName() + "，你也来看看吧！下载地址"
                    + Upgrade.apkUrl, "", null);
            break;
        }
        case R.id.ibSignIn: {
            // Only users that jugeLoggedOn accepts send a sign-in; the request carries request
            // code 0 and the id field taken from the intent.
            if (UserCenter.getIns().jugeLoggedOn(this)) {
                ToastView.showToast("正在签到！");
                ServerAccess.getIns().wsUserShopSign(0, id, new OnRequestCallback() {

                    @Override
                    public void onResponse(int requestCode, ArrayList<Object> mArrayList, String strJsonOfResult) {
                        // Success means the first returned item, read as a BaseEntity, has status
                        // exactly "Success"; any other status, including null, gives the failure
                        // toast, as does a transport error.
                        if ("Success".equals(((BaseEntity) mArrayList.get(0)).getStatus())) {
                            ToastView.showToast("签到成功！");
                        }
                        else {
                            ToastView.showToast("签到失败！");
                        }
                    }

                    @Override
                    public void onError(int requestCode, int errorCode, String errorInfo) {
                        ToastView.showToast("签到失败！");
                    }
                });
            }
            break;
        }
        case R.id.llCallPhoneLayout: {
            if (isExuteCheck()) {
                // The phone string goes to callPhone, which does nothing for an empty or null
                // number.
                callPhone(detailIntroEntity.getPhone());
            }
            break;
        }

        case R.id.rlDianpingLayout: {
            if (isExuteCheck()) {
                // With comments, the comment list page is built by formatting NetConfig.DianPing
                // with the shop id and shown in the web screen; with a count of 0 the user goes
                // straight to writing the first review.
                if (detailIntroEntity.getComment() > 0) {
                    String url = String.format(NetConfig.DianPing, detailIntroEntity.getId());
                    SurroundContentActivity.launch(this, url, detailIntroEntity.getName());
                } else {
                    DianPingActivity.launch(this, detailIntroEntity.getName(), detailIntroEntity.getId());
                }
            }
            break;
        }
        case R.id.rlPicTureLayout: {
            if (isExuteCheck()) {
                // Same split for pictures: an image count above 0 opens the NetConfig.ImageWall
                // page for this shop, while 0 opens the upload screen instead.
                if (detailIntroEntity.getImgCount() > 0) {
                    String url = String.format(NetConfig.ImageWall, detailIntroEntity.getId());
                    SurroundContentActivity.launch(this, url, detailIntroEntity.getName());
                } else {
                    UploadImgActivity.launch(this, detailIntroEntity.getName(), detailIntroEntity.getId());
                }
            }
            break;
        }
        }
    }

    /**
     * Returns true once the shop entity is loaded; otherwise it shows a loading toast and returns
     * false, so callers skip their action.
     */
    public boolean isExuteCheck() {
        if (detailIntroEntity != null) {
            return true;
        } else {
            ToastView.showToast("正在加载数据中...");
            return false;
        }
    }

    /**
     * Requests the shop once. The first item of the response becomes detailIntroEntity, which
     * unlocks onClick. On an error the entity stays null, so the screen says so and closes.
     */
    private void initData() {
        ServerAccess.getIns().wsShopMessage(0, getIntent().getStringExtra("id"), new OnRequestCallback() {

            @Override
            public void onResponse(int requestCode, ArrayList<Object> mArrayList, String strJsonOfResult) {
                // Only the first item is used; it is stored in the field before the views are
                // filled, which is what lets onClick act from here on.
                detailIntroEntity = (DetailIntroEntity) mArrayList.get(0);
                initDataByRequestWebData(detailIntroEntity);
            }

            @Override
            public void onError(int requestCode, int errorCode, String errorInfo) {
                ToastView.showToast(getString(R.string.requestFailed));
                finish();
            }
        });
    }

    /**
     * Binds all views once; the click listener goes on the sign-in button, the map title button,
     * the phone row, the comment and picture sections and the five bottom buttons, while the back
     * button is wired in initTop.
     */
    public void initWidget() {
        findViewById(R.id.ibSignIn).setOnClickListener(this);
        findViewById(R.id.ivTitleRight).setOnClickListener(this);
        /** 评论 */
        rlCommLayout = (RelativeLayout) findViewById(R.id.rlCommLayout);
        tvNoCommentView = (TextView) findViewById(R.id.tvNoCommentView);
        llCallPhoneLayout = (RelativeLayout) findViewById(R.id.llCallPhoneLayout);

        /** 商铺信息 */
        tvIntroName = (TextView) findViewById(R.id.tvIntroName);
        tvIntroRoadName = (TextView) findViewById(R.id.tvIntroRoadName);
        rbStart = (RatingBar) findViewById(R.id.rbStart);
        tvPhoneNum = (TextView) findViewById(R.id.tvPhoneNum);
        llCallPhoneLayout = (RelativeLayout) findViewById(R.id.llCallPhoneLayout);
        llCallPhoneLayout.setOnClickListener(this);
        /** 显示所有评论 */
        tvShowAllComment = (TextView) findViewById(R.id.tvShowAllComment);

        /** 显示一条评论信息 */
        tvcommentNickName = (TextView) findViewById(R.id.tvcommentNickName);
        rbcommentstart = (RatingBar) findViewById(R.id.rbcommentstart);
        tvcommentcontent = (TextView) findViewById(R.id.tvcommentcontent);

        /** 图片墙 */
        llPicLayout = (LinearLayout) findViewById(R.id.llPicLayout);
        tvNoPicView = (TextView) findViewById(R.id.tvNoPicView);
        /** 显示图片墙所有 */
        tvShowAllPicture = (TextView) findViewById(R.id.tvShowAllPicture);
        /** 签到 */
        rlQianMingLayout = (RelativeLayout) findViewById(R.id.rlQianMingLayout);
        tvnoqianming = (TextView) findViewById(R.id.tvnoqianming);
        /** 签到数量 */
        tvShowALLAttion = (TextView) findViewById(R.id.tvShowALLAttion);
        /** 用户名 */
        tvDzNameView = (TextView) findViewById(R.id.tvDzNameView);
        ivloadimginfo = (ImageView) findViewById(R.id.ivloadimginfo);
        ivloaddianping = (ImageView) findViewById(R.id.ivloaddianping);
        ivqiandaoLoading = (ImageView) findViewById(R.id.ivqiandaoLoading);

        ivPicItemOne = (ImageView) findViewById(R.id.ivPicItemOne);
        ivPicItemTwo = (ImageView) findViewById(R.id.ivPicItemTwo);
        ivPicItemThree = (ImageView) findViewById(R.id.ivPicItemThree);
        ivPicItemFour = (ImageView) findViewById(R.id.ivPicItemFour);
        rlDianpingLayout = (RelativeLayout) findViewById(R.id.rlDianpingLayout);
        rlPicTureLayout = (RelativeLayout) findViewById(R.id.rlPicTureLayout);

        rlDianpingLayout.setOnClickListener(this);
        rlPicTureLayout.setOnClickListener(this);

        /** 底部点评、拍照 */
        ibtnbottomdp = (ImageButton) findViewById(R.id.ibtnbottomdp);
        ibtnbottomuploldimg = (ImageButton) findViewById(R.id.ibtnbottomuploldimg);
        ibtnbottomcollection = (ImageButton) findViewById(R.id.ibtnbottomcollection);
        ibtnbottomerror = (ImageButton) findViewById(R.id.ibtnbottomerror);
        ibtnbottomshare = (ImageButton) findViewById(R.id.ibtnbottomshare);

        ibtnbottomdp.setOnClickListener(this);
        ibtnbottomuploldimg.setOnClickListener(this);
        ibtnbottomcollection.setOnClickListener(this);
        ibtnbottomerror.setOnClickListener(this);
        ibtnbottomshare.setOnClickListener(this);
    }

    /**
     * Each of the comment, picture and visitor sections shows either its filled layout or its
     * placeholder text, never both, chosen by its count (and for visitors also a non-null list).
     */
    public void initDataByRequestWebData(DetailIntroEntity detailIntroEntity) {

        // 商铺信息

        tvIntroName.setText(detailIntroEntity.getName());
        tvIntroRoadName.setText(detailIntroEntity.getAddr());
        // A null or empty star string counts as "0"; otherwise the text is parsed, so "4.5" gives
        // a rating of 4.5.
        rbStart.setRating(Float.parseFloat(TextUtils.isEmpty(detailIntroEntity.getStar()) ? "0" : detailIntroEntity
                .getStar()));
        tvPhoneNum.setText(detailIntroEntity.getPhone());
        FinalBitMapUnits.getInstent().initdisplay(this, ivloadimginfo, detailIntroEntity.getImgUrl());
        // 评论
        if (detailIntroEntity.getComment() > 0) {
            // A count of 12 shows "12条评论"; the label uses the total, while only one comment is
            // rendered below.
            tvShowAllComment.setText(detailIntroEntity.getComment() + "条评论");
            rlCommLayout.setVisibility(View.VISIBLE);
            tvNoCommentView.setVisibility(View.GONE);

            // Only the first parsed comment is shown, read with get(0) as soon as the count is
            // above zero.
            CommentListEntity cle = (CommentListEntity) JsonParse.getJsonParse().parseWebDataToList(
                    "data",
                    detailIntroEntity.getCommentList(),
                    CommentListEntity.class).get(0);
            if (cle != null) {
                FinalBitMapUnits.getInstent().initdisplay(this, ivloaddianping, cle.getHeadImg());
                tvcommentcontent.setText(cle.getComment());
                tvcommentNickName.setText(cle.getNickname());
                rbcommentstart.setRating(Float.valueOf(TextUtils.isEmpty(cle.getStar()) ? "0" : cle.getStar()));
            }
        } else {
            // With no comments the server-supplied default text fills the placeholder instead of a
            // fixed string.
            tvNoCommentView.setText(detailIntroEntity.getCommentDefault());
            rlCommLayout.setVisibility(View.GONE);
            tvNoCommentView.setVisibility(View.VISIBLE);
        }

        // 图片墙
        if (detailIntroEntity.getImgCount() > 0) {
            llPicLayout.setVisibility(View.VISIBLE);

            // The label uses the full count, so 7 images read "7张图片" even though at most four
            // thumbnails are drawn.
            tvShowAllPicture.setText(detailIntroEntity.getImgCount() + "张图片");
            tvNoPicView.setVisibility(View.GONE);
            List<Object> imgList = JsonParse.getJsonParse().parseWebDataToList("data",
                    detailIntroEntity.getImgList(), ImgListEntity.class);
            // All four thumbnails are reset to INVISIBLE, which keeps their space, and then one
            // slot is shown per parsed image in order; with two images slots one and two show
            // pictures and slots three and four stay blank but still take room.
            ivPicItemOne.setVisibility(View.INVISIBLE);
            ivPicItemTwo.setVisibility(View.INVISIBLE);
            ivPicItemThree.setVisibility(View.INVISIBLE);
            ivPicItemFour.setVisibility(View.INVISIBLE);
            if (imgList != null) {
                if (imgList.size() > 0) {
                    ivPicItemOne.setVisibility(View.VISIBLE);
                    ImgListEntity img = (ImgListEntity) imgList.get(0);
                    FinalBitMapUnits.getInstent().initdisplay(this, ivPicItemOne, img.getImgUrl());
                }
                if (imgList.size() > 1) {
                    ivPicItemTwo.setVisibility(View.VISIBLE);
                    ImgListEntity img = (ImgListEntity) imgList.get(1);
                    FinalBitMapUnits.getInstent().initdisplay(this, ivPicItemTwo, img.getImgUrl());
                }
                if (imgList.size() > 2) {
                    ivPicItemThree.setVisibility(View.VISIBLE);
                    ImgListEntity img = (ImgListEntity) imgList.get(2);
                    FinalBitMapUnits.getInstent().initdisplay(this, ivPicItemThree, img.getImgUrl());
                }
                if (imgList.size() > 3) {
                    ivPicItemFour.setVisibility(View.VISIBLE);
                    ImgListEntity img = (ImgListEntity) imgList.get(3);
                    FinalBitMapUnits.getInstent().initdisplay(this, ivPicItemFour, img.getImgUrl());
                }
            }
        } else {
            llPicLayout.setVisibility(View.GONE);
            tvNoPicView.setVisibility(View.VISIBLE);
        }

        // 签到
        if (Integer.valueOf(TextUtils.isEmpty(detailIntroEntity.getAttention()) ? "0" : detailIntroEntity
                .getAttention()) > 0 && detailIntroEntity.getAttentionList() != null) {
            // Reached only when the attention text parses to a number above zero, with null or
            // empty read as "0", and the attention list is not null; "3" shows "3人来过这里".
            rlQianMingLayout.setVisibility(View.VISIBLE);
            tvShowALLAttion.setText(detailIntroEntity.getAttention() + "人来过这里");
            tvnoqianming.setVisibility(View.GONE);

            // Only the first visitor in the list is shown, with avatar and nickname.
            AttentionListEntity attentionListEntity = (AttentionListEntity) detailIntroEntity.getAttentionList().get(0);
            if (attentionListEntity != null) {
                FinalBitMapUnits.getInstent().initdisplay(this, ivqiandaoLoading, attentionListEntity.getHeadImg());
                tvDzNameView.setText(attentionListEntity.getNickName());
            }
        } else {
            rlQianMingLayout.setVisibility(View.GONE);
            tvnoqianming.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 显示报错对话框
     */
    public void hasError() {
        // The tapped index picks both the label from haserror and the code from haserrorcode, so
        // the two arrays must list entries in the same order; index 2 alone sends the type
        // "other", every other index sends an empty type.
        String[] errorlist = getResources().getStringArray(R.array.haserror);
        new AlertDialog.Builder(this).setTitle("报错").setItems(errorlist, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String type = (which == 2) ? "other" : "";
                String code = getResources().getStringArray(R.array.haserrorcode)[which];
                // The shop name is passed twice, as the first and the last argument.
                SurroundErrorActivity.launch(ShopInfoActivity.this, detailIntroEntity.getName(),
                        detailIntroEntity.getId(), type, code, detailIntroEntity.getName());
                // Dismissing comes after the launch; an exception from it is printed and
                // swallowed.
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).show();
    }

    /**
     * 拨打电话功能
     * 
     * @param phonenum
     *            需要拨打的电话号码
     */
    public void callPhone(final String phonenum) {
        // A null or empty number shows no dialog at all; a call is placed only after the user taps
        // the positive button.
        if (!TextUtils.isEmpty(phonenum)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(ShopInfoActivity.this);
            builder.setTitle("温馨提示");
            builder.setMessage("您确定拨打电话吗?");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // ACTION_CALL places the call directly instead of opening the dialer, which on
                    // Android requires the CALL_PHONE permission.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phonenum));
                    startActivity(intent);
                }
            });
            builder.setNegativeButton("取消", null);
            builder.create().show();
        }
    }

}
