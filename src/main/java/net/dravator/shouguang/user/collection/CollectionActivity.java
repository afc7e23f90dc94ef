/*
 * Shows the user's saved favourite shops from the local collection table in a list. initData
 * reloads the rows into the adapter and toggles the empty-state view. A tap opens the shop's
 * details by id, and a long press asks for confirmation, deletes the row and reloads. The title's
 * left button closes the screen.
 */
package net.dravator.shouguang.user.collection;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import net.dravator.base.BaseActivity;
import net.dravator.base.utils.MsgBox;
import net.dravator.shouguang.R;
import net.dravator.shouguang.net.entity.DetailIntroEntity;
import net.dravator.shouguang.tradingarea.activity.ShopInfoActivity;

/**
 * 我的收藏
 * @ClassName: CollectionActivity
 */
public class CollectionActivity extends BaseActivity implements View.OnClickListener{

	CollectionAdapter adapter;
	private ListView lvMain;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_collection_activity);
		initTop();
		initWidgets();
		initData();
	}
	
	private void initTop() {
		findViewById(R.id.ivTitleLeft).setOnClickListener(this);
		findViewById(R.id.ivTitleRight).setOnClickListener(this); 
	}
	
	private void initWidgets() {
		initTop();
		lvMain = (ListView)findViewById(R.id.lvMain);
		// The adapter must exist before initData runs, since initData fills it; onCreate keeps
		// that order by calling initWidgets first.
		adapter = new CollectionAdapter(this);
		lvMain.setAdapter(adapter);
		
		lvMain.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Items come from the adapter's list directly because its getItem returns null.
				final DetailIntroEntity item = adapter.getList().get(position);
				MsgBox msg = new MsgBox();
				msg.setMessage("确定删除？");
				msg.setNegativeListener(new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						try {
							dialog.dismiss();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				msg.setPositiveListener(new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Collection c = new Collection();
						// The row is deleted by the entity's id, then initData rereads the whole
						// table so the list and the empty view both reflect the removal.
						c.delete(item);
						initData();
					}
				});
				msg.show(CollectionActivity.this);
				// Returning true consumes the long press, so no item click opens the shop behind the
				// dialog.
				return true;
			}
		});
		
		lvMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ShopInfoActivity.launch(CollectionActivity.this, adapter.getList().get(position).getId());
			}
		});
	}
	
	private void initData() {
		Collection c = new Collection();
		adapter.setList(c.getList());	
		// noResult is shown only when the table has no rows, for example after the last favourite
		// is deleted.
		if( adapter.getList().size()>0 ) {
			findViewById(R.id.noResult).setVisibility(View.GONE);
		} else {
			findViewById(R.id.noResult).setVisibility(View.VISIBLE);
		}
		adapter.notifyDataSetChanged();
	}
	
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ivTitleLeft:
			finish();
			break;
		}
	}
	
}
