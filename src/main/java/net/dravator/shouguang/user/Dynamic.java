/*
 * Turns a list of user activity entities into rows of a timeline view, one inflated item layout
 * per entity. For each row, addTrendsList builds a title from the entity's attribute code, makes
 * the actor's name and the target's name clickable through spanTitle and NoLineClickSpan, and
 * wires the avatar and picture to open further screens. The click targets are small Runnable
 * classes that launch a user, shop, news or picture screen from the held activity. setMySelf must
 * be called before addTrendsList to take effect, since the flag is read while each row is built.
 */
package net.dravator.shouguang.user;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.List;

import net.dravator.base.widgets.RemoteImageView;
import net.dravator.shouguang.R;
import net.dravator.shouguang.info.news.NewsContentActivity;
import net.dravator.shouguang.info.picture.PictureBrowseActivity;
import net.dravator.shouguang.net.NetConfig;
import net.dravator.shouguang.net.entity.UserDynamicEntity;
import net.dravator.shouguang.tradingarea.activity.ShopInfoActivity;
import net.dravator.shouguang.tradingarea.activity.WebShopPictureActivity;
import net.dravator.timeline.TimeLineView;

public class Dynamic{
	private Activity activity;
	private TimeLineView view;
	/**
	 * When true, rows hide their avatar with INVISIBLE, which keeps its space; it is false until
	 * setMySelf is called.
	 */
	private boolean myself;
	
	public Dynamic(TimeLineView view,Activity activity){
		this.view = view;
		this.activity = activity;
	}
	
	/**
	 * Each element must be a UserDynamicEntity, or the cast throws ClassCastException; an empty
	 * list adds nothing. Rows are appended after whatever the timeline already holds, so a caller
	 * that wants to replace the list clears it first.
	 */
	public void addTrendsList(List<Object> trendsList){
		for (Object object : trendsList) {
			UserDynamicEntity item = (UserDynamicEntity)object;
			final View innerView = LayoutInflater.from(activity).inflate(R.layout.user_trends_item, null);
			TextView tvTitle = (TextView)innerView.findViewById(R.id.tvTitle);
			TextView tvTime = (TextView)innerView.findViewById(R.id.tvTime);
			RemoteImageView rivImage = (RemoteImageView)innerView.findViewById(R.id.ivImage);
			RemoteImageView rivAvatar = (RemoteImageView)innerView.findViewById(R.id.rivAvatar);
			view.addView(innerView);
			tvTime.setText(item.getAddtime());
			SpannableString title = null;
			RatingBar ratingBar = (RatingBar)innerView.findViewById(R.id.ratingBar);
			// The rating bar is shown only for attribute 105001; every row starts with it hidden.
			ratingBar.setVisibility(View.GONE);
			rivImage.setVisibility(View.GONE);
			// Each case calls spanTitle twice with the same sentence: the first call creates the
			// SpannableString and links the nickname, the second adds a link on the target name to
			// that same object. An attribute not listed leaves title null, and setText(null) shows
			// an empty title.
			switch (item.getAttribute()) {
			case 105001:
				title = spanTitle(item.getNickName()+" 点评了 "+item.getPName(), null, new NoLineClickSpan(new ClickUserName(item.getUid())), item.getNickName());
				title = spanTitle(item.getNickName()+" 点评了 "+item.getPName(), title, new NoLineClickSpan(new ClickShop(item.getPid())), item.getPName());
				ratingBar.setVisibility(View.VISIBLE);
				ratingBar.setRating(item.getStar());
				break;
			case 105002:
				title = spanTitle(item.getNickName()+" 分享了新闻 "+item.getPName(), null, new NoLineClickSpan(new ClickUserName(item.getUid())), item.getNickName());
				title = spanTitle(item.getNickName()+" 分享了新闻 "+item.getPName(), title, new NoLineClickSpan(new ClickNews(item.getPid())), item.getPName());
				break;
			case 105003:
				title = spanTitle(item.getNickName()+" 评论了新闻 "+item.getPName(), null, new NoLineClickSpan(new ClickUserName(item.getUid())), item.getNickName());
				title = spanTitle(item.getNickName()+" 评论了新闻 "+item.getPName(), title, new NoLineClickSpan(new ClickNews(item.getPid())), item.getPName());
				break;
			case 105004:
				title = spanTitle(item.getNickName()+" 在 "+item.getPName()+" 签到", null, new NoLineClickSpan(new ClickUserName(item.getUid())), item.getNickName());
				title = spanTitle(item.getNickName()+" 在 "+item.getPName()+" 签到", title, new NoLineClickSpan(new ClickShop(item.getPid())), item.getPName());
				break;
			case 105005:
				title = spanTitle(item.getNickName()+" 在 "+item.getPName()+" 签到并成为了这里的地主", null, new NoLineClickSpan(new ClickUserName(item.getUid())), item.getNickName());
				title = spanTitle(item.getNickName()+" 在 "+item.getPName()+" 签到并成为了这里的地主", title, new NoLineClickSpan(new ClickShop(item.getPid())), item.getPName());
				break;
			case 105006:
				title = spanTitle(item.getNickName()+" 在 "+item.getPName()+" 上传了照片 ", null, new NoLineClickSpan(new ClickUserName(item.getUid())), item.getNickName());
				title = spanTitle(item.getNickName()+" 在 "+item.getPName()+" 上传了照片 ", title, new NoLineClickSpan(new ClickShop(item.getPid())), item.getPName());
				// The click listener reads the entity back from the view's tag, so the tag is set
				// here; whether the picture is shown at all is decided further down from getImgUrl
				// alone.
				rivImage.setTag(item);
				rivImage.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						UserDynamicEntity item = (UserDynamicEntity) v.getTag();
						// The detail URL is built by putting the image id into the
						// NetConfig.PICTURE_DETAIL format.
						String albumURL = String.format(NetConfig.PICTURE_DETAIL, item.getImgId());
						WebShopPictureActivity.launch(activity, item.getPid(), item.getImgId(), albumURL);
					}
				});
				break;
			case 105007:
				title = spanTitle(item.getNickName()+" 分享了图片 "+item.getPName(), null, new NoLineClickSpan(new ClickUserName(item.getUid())), item.getNickName());
				title = spanTitle(item.getNickName()+" 分享了图片 "+item.getPName(), title, new NoLineClickSpan(new ClickShop(item.getPid())), item.getPName());
				rivImage.setTag(item);
				rivImage.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						UserDynamicEntity item = (UserDynamicEntity) v.getTag();
						String albumURL = String.format(NetConfig.PICTURE_DETAIL, item.getImgId());
						WebShopPictureActivity.launch(activity, item.getPid(), item.getImgId(), albumURL);
					}
				});
				break;
			case 105008:
				title = spanTitle(item.getNickName()+" 下载了  "+item.getPName()+"优惠券", null, new NoLineClickSpan(new ClickUserName(item.getUid())), item.getNickName());
				title = spanTitle(item.getNickName()+" 下载了  "+item.getPName()+"优惠券", title, new NoLineClickSpan(new ClickShop(item.getPid())), item.getPName());
				break;
			case 105009:
				title = spanTitle(item.getNickName()+" 评论了图说新闻 "+item.getPName(), null, new NoLineClickSpan(new ClickUserName(item.getUid())), item.getNickName());
				// The picture-news link also passes the target name on as the title for
				// PictureBrowseActivity.
				title = spanTitle(item.getNickName()+" 评论了图说新闻 "+item.getPName(), title, new NoLineClickSpan(new ClickPicNews(item.getPid(), item.getPName())), item.getPName());
				rivImage.setTag(item);
				rivImage.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						UserDynamicEntity item = (UserDynamicEntity) v.getTag();
						new ClickPicNews(item.getPid(), item.getPName()).run();
					}
				});
				break;
			case 105010:
				title = spanTitle(item.getNickName()+" 分享了图说新闻 "+item.getPName(), null, new NoLineClickSpan(new ClickUserName(item.getUid())), item.getNickName());
				title = spanTitle(item.getNickName()+" 分享了图说新闻 "+item.getPName(), title, new NoLineClickSpan(new ClickPicNews(item.getPid(), item.getPName())), item.getPName());
				rivImage.setTag(item);
				rivImage.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						UserDynamicEntity item = (UserDynamicEntity) v.getTag();
						new ClickPicNews(item.getPid(), item.getPName()).run();
					}
				});
				break;
			case 105011:
				title = spanTitle(item.getNickName()+" 关注了 "+item.getFNickName(), null, new NoLineClickSpan(new ClickUserName(item.getUid())), item.getNickName());
				// Both links go to user screens here: the actor by uid and the followed user by
				// fid, labelled with getFNickName.
				title = spanTitle(item.getNickName()+" 关注了 "+item.getFNickName(), title, new NoLineClickSpan(new ClickUserName(item.getFid())), item.getFNickName());
				break;
			case 105012:
				title = spanTitle(item.getNickName()+" 点评了 "+item.getPName(), null, new NoLineClickSpan(new ClickUserName(item.getUid())), item.getNickName());
				title = spanTitle(item.getNickName()+" 点评了 "+item.getPName(), title, new NoLineClickSpan(new ClickShop(item.getPid())), item.getPName());
				break;
			case 105013:
				// Only the nickname is linked, since this sentence names no second target.
				title = spanTitle(item.getNickName()+" 点评了图片 ", null, new NoLineClickSpan(new ClickUserName(item.getUid())), item.getNickName());
				rivImage.setTag(item);
				rivImage.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						UserDynamicEntity item = (UserDynamicEntity) v.getTag();
						String albumURL = String.format(NetConfig.PICTURE_DETAIL, item.getImgId());
						WebShopPictureActivity.launch(activity, item.getPid(), item.getImgId(), albumURL);
					}
				});
				break;
			default:
				break;
			}
			tvTitle.setText(title);
			// LinkMovementMethod routes touches on the text to the ClickableSpans; without it the
			// links would not react.
			tvTitle.setMovementMethod(LinkMovementMethod.getInstance());
			
			TextView tvContent = (TextView)innerView.findViewById(R.id.tvContent);
			tvContent.setText(item.getComment());
			
			if (myself) {
				rivAvatar.setVisibility(View.INVISIBLE);
			} else {
				rivAvatar.setVisibility(View.VISIBLE);
				rivAvatar.setImageUrl(item.getHeadimg());
				rivAvatar.setTag(item);
				// The listener opens the profile for the entity's uid; ClickUserName does nothing
				// for uid 0.
				rivAvatar.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						UserDynamicEntity item = (UserDynamicEntity) v.getTag();
						new ClickUserName(item.getUid()).run();
					}
				});
			}
			// This sets the picture's final visibility for every attribute and overrides the GONE
			// set earlier, so a case that has a click listener still shows no picture when the URL
			// is null or empty.
			if (TextUtils.isEmpty(item.getImgUrl())) {
				rivImage.setVisibility(View.GONE);
			} else {
				rivImage.setImageUrl(item.getImgUrl());
				rivImage.setVisibility(View.VISIBLE);
			}
		}
	}
	/**
	 * Links the first occurrence of name in spanStr, creating the SpannableString only when none
	 * is passed in. Example: for "Tom 点评了 Cafe" and name "Cafe", start is 8 and end is 12. If name
	 * does not occur, start is -1 and setSpan throws IndexOutOfBoundsException; if the nickname
	 * itself contains the target name, the second link lands inside the nickname.
	 */
	private SpannableString spanTitle(String spanStr,SpannableString spannable, NoLineClickSpan clickSpan,String name) {
		if (spannable == null) {
			spannable = new SpannableString(spanStr);
		}
		int start = spanStr.indexOf(name);
		int end = start + name.length();
		spannable.setSpan(clickSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		return spannable;
	}
	public void setMySelf(boolean b) {
		this.myself = b;
	}
	/**
	 * Clickable span drawn in one fixed dark red with no underline; a click runs the given
	 * Runnable, and a null Runnable makes the span do nothing.
	 */
	class NoLineClickSpan extends ClickableSpan {
		String text;Runnable run;
		public NoLineClickSpan(Runnable run) {
			this.run = run;
		}
	    @Override
	    public void updateDrawState(TextPaint ds) {
	    	ds.setColor(Color.parseColor("#901d22"));
	        ds.setUnderlineText(false);
	    }

	    @Override
	    public void onClick(View widget) {
	    	if (run != null) run.run();
	    }
	}
	/**
	 * Opens the profile for uid through UserInfoActivity; uid 0 does nothing.
	 */
	private class  ClickUserName implements Runnable{
		private int uid;
		public ClickUserName(int uid) {
			this.uid = uid;
		}
		public void run() {
			if (uid != 0) {
				UserInfoActivity.launch(activity, uid);
			}
		}
	}
	/**
	 * Opens the shop screen, which takes the id as a String, so the int is turned into text by
	 * concatenation.
	 */
	private class ClickShop implements Runnable{
		private int id;
		public ClickShop(int shopid) {
			id = shopid;
		}
		public void run() {
			ShopInfoActivity.launch(activity, ""+id);
		}
	}
	/**
	 * Opens a news article by id and passes the same fixed string "105002" for both the
	 * shared-news and the commented-news cases.
	 */
	private class ClickNews implements Runnable{
		private int id;
		public ClickNews(int id) {
			this.id = id;
		}
		public void run() {
			NewsContentActivity.launch(activity, id, "105002");
		}
	}
	/**
	 * Opens the picture browser for a picture-news id, with the title the caller linked.
	 */
	private class ClickPicNews implements Runnable{
		private int id;
		private String title;
		public ClickPicNews(int id,String title) {
			this.id = id;
			this.title = title;
		}
		public void run() {
			PictureBrowseActivity.launch(activity, id, title);
		}
	}
}
