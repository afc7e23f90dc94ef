/*
 * Message center screen with three pages: notice, private letter and comments. Each page object is
 * created once, and its view is placed into one container. Notice is shown first. Checking a radio
 * button clears the container and adds the selected page's view, so only one page is attached at a
 * time. The left title button closes the screen.
 */
package net.dravator.shouguang.user.msgcenter;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import net.dravator.base.BaseActivity;
import net.dravator.shouguang.R;
import net.dravator.shouguang.user.msgcenter.comments.CommentsPageAction;
import net.dravator.shouguang.user.msgcenter.notice.NoticePageAction;
import net.dravator.shouguang.user.msgcenter.privateletter.PrivateLetterAction;

public class MsgCenterActivity extends BaseActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	
	private RadioGroup rgNav;
	private RelativeLayout rlContainer;
	private NoticePageAction noticePage;
	private CommentsPageAction commentsPage;
	private PrivateLetterAction privateLetterPage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_center_activity);
		initWidgets();
	}

	private void initWidgets() {
		initTop();
		noticePage = new NoticePageAction(this);
		commentsPage = new CommentsPageAction(this);
		privateLetterPage = new PrivateLetterAction(this);
		rlContainer = (RelativeLayout) findViewById(R.id.rlContainer);
		// Notice is added directly because no radio change fires at startup to add it.
		rlContainer.addView(noticePage.getView(), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	private void initTop() {
		this.findViewById(R.id.ivTitleLeft).setOnClickListener(this);
		// Both title buttons get this listener, but onClick acts only on the left one; clicks on
		// the right one reach the default case and do nothing.
		this.findViewById(R.id.ivTitleRight).setOnClickListener(this);
		rgNav = (RadioGroup) findViewById(R.id.rgNav);
		// The handler uses rlContainer, which is assigned in initWidgets after initTop returns, so
		// it must not fire before that point.
		rgNav.setOnCheckedChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivTitleLeft:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The container is cleared before the switch, so an unknown checkedId leaves it empty.
		rlContainer.removeAllViews();
		switch (checkedId) {
		case R.id.rbNotice:
			rlContainer.addView(noticePage.getView(), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			break;
		case R.id.rbPrivateLetter:
			rlContainer.addView(privateLetterPage.getView(), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			break;
		case R.id.rbComments:
			rlContainer.addView(commentsPage.getView(), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			break;

		default:
			break;
		}
	}
}
