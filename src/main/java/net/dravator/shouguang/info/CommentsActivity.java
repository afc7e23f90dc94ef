/*
 * Shows the comments for one news item in a paged list and lets the user post a new one.
 * Pull-to-refresh asks for page 1 and replaces the list, while the load-more button asks for the
 * next page and appends it. Both share onRequestCallback, which tells them apart by the tag sent
 * with the request. The adapter presses load-more on its own when rows near the end are drawn. A
 * successful post puts a local entry at the top instead of reloading.
 */
package net.dravator.shouguang.info;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import net.dravator.base.BaseActivity;
import net.dravator.base.utils.ToastView;
import net.dravator.base.widgets.PullToRefreshView;
import net.dravator.shouguang.R;
import net.dravator.shouguang.net.OnRequestCallback;
import net.dravator.shouguang.net.ServerAccess;
import net.dravator.shouguang.net.entity.BaseEntity;
import net.dravator.shouguang.net.entity.UserNewsCommentEntity;
import net.dravator.shouguang.user.UserCenter;
import net.dravator.widgets.LoadMoreButton;

public class CommentsActivity extends BaseActivity implements
		android.view.View.OnClickListener {
    /**
     * These tags go out with each list request and come back in onResponse, where they choose
     * append or replace.
     */
    protected static final int REQUEST_CODE_MORE = 1;
    protected static final int REQUEST_CODE_lOAD_DATA = 2;
    private int                 id;
    private ListView            lvMain;
    private EditText            etContent;
    private PullToRefreshView   pullToRefresh;
   
    private LoadMoreButton      loadMoreView;
    private CommentsAdapter     adapter;
    /**
     * Holds the next page to request; every request uses it and then increments it, so a refresh
     * asks for page 1 and leaves 2.
     */
    private int                 currPage = 1;
    private ImageView ivSend;
    private String attribute;
    /**
     * judgeList looks at the returned list to decide whether load-more stays offered, and the
     * header refresh is stopped for either tag. An error passes null, so paging stops until the
     * next refresh.
     */
    OnRequestCallback onRequestCallback = new OnRequestCallback() {
        @Override
        public void onResponse(int tag,ArrayList<Object> eList, String data) {
            loadMoreView.judgeList(eList);
            pullToRefresh.onHeaderRefreshComplete();
            switch(tag){
            case REQUEST_CODE_MORE:
                adapter.addList(eList);
                break;
            case REQUEST_CODE_lOAD_DATA:
                adapter.setList(eList);
                break;
            }
        }

        @Override
        public void onError(int tag,int error_id, String error_msg) {
            loadMoreView.judgeList(null);
            pullToRefresh.onHeaderRefreshComplete();
        }
    };
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_comments_activity);
		initWidgets();
        initData();
	}

    private void initData() {
        // initWidgets must have run first, because pullToRefresh is assigned there. When the extra
        // is missing, the id defaults to 0.
        id = getIntent().getIntExtra("newsid", 0);
        attribute = getIntent().getStringExtra("attribute");
        pullToRefresh.headerRefreshing();
    }
	
    /**
     * Puts in the two extras that initData reads.
     */
    public static void launch(Activity activity,int newsid,String attribute){
        Intent intent = new Intent(activity, CommentsActivity.class);
        intent.putExtra("newsid", newsid);
        intent.putExtra("attribute", attribute);
        activity.startActivity(intent);
    }
	private void initWidgets() {
        initTop();
		etContent = (EditText) this.findViewById(R.id.etContent);
		lvMain = (ListView) findViewById(R.id.lvMain);
		ivSend = (ImageView) findViewById(R.id.ivSend);
		ivSend.setOnClickListener(this);
		adapter = new CommentsAdapter(this);
		loadMoreView = new LoadMoreButton(this);
		// Marks the button as loading before the request, which the near-end check in run() relies
		// on so it does not ask again.
		loadMoreView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                loadMoreView.inLoading();
                ServerAccess.getIns().wsUserNewsCommentList(REQUEST_CODE_MORE, id, getIntent().getStringExtra("attribute"), currPage++, onRequestCallback);
            }
		    
		});
		adapter.setOnLoadMore(new Runnable() {
		    
		    @Override
		    public void run() {
		        // Only while the last page came full (a short last page ends the paging) and
		        // no page is on its way, so redraws ask for each page once.
		        if (loadMoreView.getChildAt(0).getVisibility() == View.VISIBLE && !loadMoreView.isLoading()) {
		            loadMoreView.performClick();
		        }
		    }
		});
		lvMain.setAdapter(adapter);
		// Sends only for a real Enter key event; actions that arrive with a null event do not
		// send. Returning false lets the default handling go on.
		etContent.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
		    @Override
		    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
		    {
		        if (event != null
		                && KeyEvent.KEYCODE_ENTER == event.getKeyCode())
		        {
		            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),
		                    InputMethodManager.HIDE_NOT_ALWAYS);
		            send();
		        }
		        return false; 
		    }
		});
		pullToRefresh = (PullToRefreshView) findViewById(R.id.pullToRefresh);
		// Resets paging so that the response, tagged for replacing, clears the old rows.
		pullToRefresh.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
        
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                currPage = 1;
                ServerAccess.getIns().wsUserNewsCommentList(REQUEST_CODE_lOAD_DATA, id, getIntent().getStringExtra("attribute"), currPage++, onRequestCallback);
            }
        });
	}
	
	/**
	 * Text that is empty or only spaces sends nothing. Otherwise the button is disabled until an
	 * answer arrives, so one comment is not posted twice. The text is sent untrimmed.
	 */
	private void send(){
	    if(!"".equals(etContent.getText().toString().trim())){
	        findViewById(R.id.ivSend).setClickable(false);
	    ServerAccess.getIns().wsUserNewsComment(0, UserCenter.getIns().getSavedUserId(), id, "", attribute, etContent.getText().toString(), new OnRequestCallback() {
            
            @Override
            public void onResponse(int tag,ArrayList<Object> eList, String data) {
                // The first element is read as a BaseEntity holding the status; the button is
                // clickable again whatever the server answered.
                findViewById(R.id.ivSend).setClickable(true);
                if(!eList.isEmpty() && "Success".equals(((BaseEntity)eList.get(0)).getStatus())){
                    // The new row is built from the local nickname and whatever is in the field
                    // when the answer arrives, and then the field is cleared.
                    UserNewsCommentEntity entity = new UserNewsCommentEntity();
                    entity.setNickName(UserCenter.getIns().getNickName());
                    entity.setAddtime("刚刚");
                    entity.setComment(etContent.getText().toString());
                    adapter.getList().add(0, entity);
                    adapter.notifyDataSetChanged();
                    etContent.setText("");
                    ToastView.showToast("发送成功");
                }
            }
            
            @Override
            public void onError(int tag,int error_id, String error_msg) {
                findViewById(R.id.ivSend).setClickable(true);
                ToastView.showToast("发送失败");
            }
        });
	    }
	}
    
    /**
     * ivSend is wired in initWidgets; both buttons report to onClick.
     */
    private void initTop() {
        findViewById(R.id.ivTitleLeft).setOnClickListener(this);
        findViewById(R.id.tvTitleRight).setOnClickListener(this);
    }
    


    @Override
    public void onClick(View v) {
        switch(v.getId()){
        case R.id.ivTitleLeft:
            finish();
            break;
        case R.id.ivSend:
            send();
            break;
        }
    }
}
