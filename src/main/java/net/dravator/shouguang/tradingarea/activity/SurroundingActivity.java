/*
 * Shows a grid of nearby shop categories fetched when the screen opens. It turns a category tap or
 * a search into a URL opened in SurroundContentActivity. onCreate builds the widgets, adapter and
 * progress dialog first, then starts the async helper. The helper's callbacks show the dialog,
 * fetch wsShopTypeDefault, and hand the results to the adapter. The title buttons open the
 * add-shop and more screens.
 */
package net.dravator.shouguang.tradingarea.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;

import java.util.List;

import net.dravator.base.BaseActivity;
import net.dravator.base.XHApp;
import net.dravator.base.utils.RequestDataByHttpAsyncTaskUnits;
import net.dravator.base.utils.ToastView;
import net.dravator.shouguang.R;
import net.dravator.shouguang.net.NetConfig;
import net.dravator.shouguang.tradingarea.NearSurroundEntity;
import net.dravator.shouguang.tradingarea.SurroundAdapter;
import net.dravator.shouguang.tradingarea.WebInterfaceImpl;

/**
 * 周边Activity
 * 
 */
public class SurroundingActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		RequestDataByHttpAsyncTaskUnits.CallBackAsyncLister {

	RequestDataByHttpAsyncTaskUnits requestDataByHttpAsyncTaskUnits = null;

	private GridView gvMain;
	private SurroundAdapter adapter;
	private ProgressDialog pd;

	ImageButton ibtnSeatchinfo = null;
	EditText etContent = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.surrounding_activity);
		// Must run before executeloaddata, because the helper callbacks use pd and adapter, which
		// are created here.
		initWidgets();
		requestDataByHttpAsyncTaskUnits = new RequestDataByHttpAsyncTaskUnits(
				this);
		requestDataByHttpAsyncTaskUnits.setCallBackAsyncLister(this);
		requestDataByHttpAsyncTaskUnits.executeloaddata();
	}

	private void initWidgets() {
		initTop();
		gvMain = (GridView) findViewById(R.id.gvMain);

		etContent = (EditText) this.findViewById(R.id.etContent);

		ibtnSeatchinfo = (ImageButton) this.findViewById(R.id.ibtnSeatchinfo);
		ibtnSeatchinfo.setOnClickListener(this);

		gvMain.setOnItemClickListener(this);
		// The adapter starts empty and is filled only in onPostExecute.
		adapter = new SurroundAdapter(this);
		gvMain.setAdapter(adapter);
		pd = new ProgressDialog(this);
		pd.setMessage(getText(R.string.loading));
	}

	private void initTop() {
		findViewById(R.id.ivTitleLeft).setOnClickListener(this);
		findViewById(R.id.ivTitleRight).setOnClickListener(this);
		findViewById(R.id.bMore).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivTitleLeft:
			finish();
			break;
		case R.id.ivTitleRight:
			startActivity(new Intent(this, AddShopActivity.class));
			break;
		case R.id.ibtnSeatchinfo:
			doSubmit();
			break;
		case R.id.bMore:
			startActivity(new Intent(this, MoreActivity.class));
			break;
		}
	}

	/**
	 * An empty box shows a toast and stays put. Otherwise the text, latitude and longitude fill
	 * NetConfig.SeatchUrl in that order, so its placeholders must take three strings in this
	 * sequence.
	 */
	public void doSubmit() {
		if (TextUtils.isEmpty(etContent.getText().toString())) {
			ToastView.showToast("请输入搜索内容");
		} else {
			String url = String.format(NetConfig.SeatchUrl, etContent.getText()
					.toString(), XHApp.getInstance().getLatitude() + "", XHApp
					.getInstance().getLongitude() + "");
			SurroundContentActivity.launch(this, url, "搜索内容");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// The tapped item is cast to NearSurroundEntity. Its id and the current coordinates fill
		// SurroudUrl, and its name becomes the next screen's title.
		NearSurroundEntity entity = (NearSurroundEntity) adapter
				.getItem(position);
		String url = String.format(NetConfig.SurroudUrl, entity.getId(), XHApp
				.getInstance().getLatitude() + "", XHApp.getInstance()
				.getLongitude() + "");
		SurroundContentActivity.launch(this, url, entity.getName());
	}

	@Override
	public void onPreExecute(int currnetpage) {
		pd.show();

	}

	@Override
	public List<Object> doInBackground(boolean ishasNetwork, int currentpage) {
		return WebInterfaceImpl.getWebInterfaceImpl()
				.wsShopTypeDefault();
	}

	@Override
	public void onPostExecute(List<Object> listdatas, int currentpage) {
		// The dialog is hidden on every result. A null or empty list leaves the grid as it was.
		pd.hide();

		if (listdatas != null && listdatas.size() > 0) {
			adapter.setList(listdatas, true);
		}

	}

}
