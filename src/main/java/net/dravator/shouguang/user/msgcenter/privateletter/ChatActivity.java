/*
 * Shows one private conversation with the user whose uid, name and avatar URL arrive as intent
 * extras. onCreate registers with the shared UserChatUnits for pushed messages and builds the
 * widgets. It then loads stored history through RequestDataByHttpAsyncTaskUnits, whose
 * doInBackground reads the local message table by uid and whose onPostExecute hands the rows to
 * UserPrivateNoteAdapter. A server profile request fills the header and refreshes the cached
 * avatar. Sent text goes out through UserChatUnits, is stored through ChatInterfaceImpl and
 * appended on screen, while incoming text for the same uid is appended without storing; pressing
 * back saves the last row's content as the conversation's latest message.
 */
package net.dravator.shouguang.user.msgcenter.privateletter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.dravator.base.BaseActivity;
import net.dravator.base.utils.RequestDataByHttpAsyncTaskUnits;
import net.dravator.base.utils.ToastView;
import net.dravator.base.widgets.RemoteImageView;
import net.dravator.shouguang.R;
import net.dravator.shouguang.chat.ChatDataBaseDao;
import net.dravator.shouguang.chat.ChatInterfaceImpl;
import net.dravator.shouguang.chat.ChatMsgDataBaseDao;
import net.dravator.shouguang.chat.PrivateNoteEntity;
import net.dravator.shouguang.chat.UserChatUnits;
import net.dravator.shouguang.net.OnRequestCallback;
import net.dravator.shouguang.net.ServerAccess;
import net.dravator.shouguang.net.entity.UserMessageEntity;

public class ChatActivity extends BaseActivity implements View.OnClickListener,
		RequestDataByHttpAsyncTaskUnits.CallBackAsyncLister, UserChatUnits.SendToMeMsgListener {

	private ListView lvPrivateLetter;
	private UserPrivateNoteAdapter noteAdapter = null;

	EditText etContent = null;
	ImageView ivLogout = null;

	RequestDataByHttpAsyncTaskUnits requestDataByHttpAsyncTaskUnits = null;
	UserChatUnits userChatUnits = null;

	String uid;
	String uName;
	String headimg;

	private RemoteImageView rivAvatar;
	private TextView tvNickName;
	private TextView tvLevel;
	private TextView tvExp;

	/**
	 * Starts the chat screen; the three values become the extras onCreate reads back under the
	 * same keys, so the keys must match on both sides.
	 */
	public static void launcher(Activity activity, String uid, String uName,
			String headimg) {
		Intent intent = new Intent();
		intent.setClass(activity, ChatActivity.class);
		intent.putExtra("uid", uid);
		intent.putExtra("uName", uName);
		intent.putExtra("headimg", headimg);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_private_letter_activity);
		// Registers this activity as the receiver of pushed messages; getMsgContent then filters
		// them by uid.
		userChatUnits = UserChatUnits.getChatUnits(this);
		userChatUnits.setSendToMeMsgListener(this);
		uid = this.getIntent().getStringExtra("uid");
		Log.d("cjy", "私信uid"+uid);
		uName = this.getIntent().getStringExtra("uName");
		headimg = this.getIntent().getStringExtra("headimg");
		// initWidgets must run before initData, which uses the task helper and the header views it
		// creates.
		initWidgets();
		initData();
	}

	private void initData() {
		// Loads stored messages off the UI thread; the result arrives in onPostExecute.
		requestDataByHttpAsyncTaskUnits.executeloaddata();
		// Integer.valueOf throws NumberFormatException if uid is null or not a decimal number, so
		// callers must pass a numeric uid.
		ServerAccess.getIns().wsUserMessage(0, Integer.valueOf(uid),
				new OnRequestCallback() {

					@SuppressLint("SimpleDateFormat")
					@Override
					public void onResponse(int requestCode,
							ArrayList<Object> list, String result) {
						// Only the first entity of a non-empty list is used; a null or empty list
						// leaves the header as laid out.
						if (list != null && list.size() > 0) {
							UserMessageEntity entity = (UserMessageEntity) list
									.get(0);
							tvNickName.setText(entity.getNickName());
							// For example rank 3, exp 40 and upper exp 100 show as "LV3" and "经验值
							// 40/100".
							tvLevel.setText("LV" + entity.getRank());
							tvExp.setText("经验值 " + entity.getExp() + "/"
									+ entity.getUpperExp());
							rivAvatar.setImageUrl(entity.getHeadImg());
							// Keeps the locally cached avatar for this user in step with the
							// server copy.
							ChatDataBaseDao.getDataBaseDao(ChatActivity.this)
									.updateHeadImg(entity.getId(),
											entity.getHeadImg());
						}
					}

					// Errors are ignored, so the header keeps its layout defaults.
					@Override
					public void onError(int requestCode, int errorCode,
							String errorInfo) {
					}
				});
	}

	private void initTop() {
		findViewById(R.id.ivTitleLeft).setOnClickListener(this);
		findViewById(R.id.ivTitleRight).setOnClickListener(this);
	}

	private void initWidgets() {
		initTop();
		requestDataByHttpAsyncTaskUnits = new RequestDataByHttpAsyncTaskUnits(
				this);
		requestDataByHttpAsyncTaskUnits.setCallBackAsyncLister(this);
		etContent = (EditText) findViewById(R.id.etContent);
		ivLogout = (ImageView) findViewById(R.id.ivLogout);
		ivLogout.setOnClickListener(this);
		lvPrivateLetter = (ListView) findViewById(R.id.lvPrivateLetter);
		noteAdapter = new UserPrivateNoteAdapter(this);
		lvPrivateLetter.setAdapter(noteAdapter);
		rivAvatar = (RemoteImageView) findViewById(R.id.rivAvatar);
		tvNickName = (TextView) findViewById(R.id.tvNickName);
		tvLevel = (TextView) findViewById(R.id.tvLevel);
		tvExp = (TextView) findViewById(R.id.tvExp);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivTitleLeft:
			finish();
			break;
		case R.id.ivLogout:
			doSubmit();
			break;
		default:
			break;
		}
	}

	public void doSubmit() {
		// Empty text only shows a prompt; nothing is sent or stored.
		if (TextUtils.isEmpty(etContent.getText().toString())) {
			ToastView.showToast("请输入内容");
		} else {
			userChatUnits.onSend(etContent.getText().toString(), etContent, uid);
			// Must run before the field is cleared: with hasinstert true, addUserInfo stores the
			// text it reads from etContent, not its content argument. The 1 marks the row as this
			// user's outgoing message.
			addUserInfo("", etContent.getText().toString(), 1, true);
			etContent.setText("");
		}
	}

	@Override
	public void onPreExecute(int currnetpage) {
	}

	@Override
	public List<Object> doInBackground(boolean ishasNetwork, int currentpage) {
		// The list comes only from the local database, whatever the network flag says.
		return ChatMsgDataBaseDao.getDataBaseDao(this).findAllMsgListByuid(uid);
	}

	@Override
	public void onPostExecute(List<Object> listdatas, int currentpage) {
		noteAdapter.setList(listdatas, true);
	}

	/**
	 * Appends one message row; callers pass fromorto 1 for an outgoing message and 0 for an
	 * incoming one. The timestamp is the device time now, formatted to the minute as yyyy-MM-dd
	 * HH:mm.
	 */
	public void addUserInfo(String uname, String content, int fromorto,
			boolean hasinstert) {
		PrivateNoteEntity privateNoteEntity = new PrivateNoteEntity();
		privateNoteEntity.setUserName(uname);
		privateNoteEntity.setFrom_or_to(fromorto);
		privateNoteEntity.setSendtime(new SimpleDateFormat("yyyy-MM-dd HH:mm")
				.format(new Date()));
		// add note content
		privateNoteEntity.setContent(content);
		// Only outgoing messages are stored here; incoming ones arrive with hasinstert false.
		if (hasinstert) { // 是否需要插入到数据库措施
			ChatInterfaceImpl
					.getChatInterfaceImpl(ChatActivity.this)
					.addUserchatMsg(uid, etContent.getText().toString(), "0",
							"1", "0");
		}
		noteAdapter.getList().add(privateNoteEntity);
		noteAdapter.notifyDataSetChanged();
		// Selecting the index equal to the list size aims past the last row, so the list scrolls
		// to the newest message.
		lvPrivateLetter.setSelection(noteAdapter.getList().size());
	}

	/**
	 * 接收到服务端发送过来的消息
	 * */
	@Override
	public void getMsgContent(String frienduid, String sendcontent,
			int sendtype) {
		// Messages from other conversations are dropped here and neither shown nor stored by this
		// screen.
		if (uid.equals(frienduid)) {
			addUserInfo(frienduid, sendcontent, 0, false);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 为最新的消息更新下状态
			// The last adapter row is the newest, because rows are only ever appended.
			int allsize = noteAdapter.getList().size();
			String newsContent = "";
			if (allsize > 0) {
				PrivateNoteEntity noteEntity = (PrivateNoteEntity) noteAdapter
						.getItem(allsize - 1);
				if (noteEntity != null) {
					newsContent = noteEntity.getContent();
				}
			}
			// Runs even for an empty chat, storing an empty string as the last message.
			ChatInterfaceImpl.getChatInterfaceImpl(this).updateLasMsg(uid,
					newsContent);
			finish();
		}
		// The back key still reaches the superclass after finish.
		return super.onKeyDown(keyCode, event);
	}

}
