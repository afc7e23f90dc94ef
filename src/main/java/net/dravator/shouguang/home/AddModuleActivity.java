/*
 * Shows a grid of selectable home modules loaded from the server and subscribes the tapped one
 * through a second request. initData shows a progress dialog and fills the adapter. A tap sends
 * the chosen entity's id, toasts the outcome and finishes with RESULT_OK, handing back unchanged
 * the position the caller passed in.
 */
package net.dravator.shouguang.home;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.ArrayList;

import net.dravator.base.BaseActivity;
import net.dravator.base.utils.ToastView;
import net.dravator.shouguang.R;
import net.dravator.shouguang.net.OnRequestCallback;
import net.dravator.shouguang.net.ServerAccess;
import net.dravator.shouguang.net.entity.BaseEntity;
import net.dravator.shouguang.net.entity.HomeModelSelectEntity;

public class AddModuleActivity extends BaseActivity {

	private GridView gvMain;
	private AddModuleAdapter adapter;
	private ProgressDialog progress;
	/**
	 * Index supplied by the launching screen under the "position" extra, -1 when absent; it is
	 * only echoed back in the result intent.
	 */
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_add_module_activity);
		gvMain = (GridView) findViewById(R.id.gvMain);
		adapter = new AddModuleAdapter(this);
		gvMain.setAdapter(adapter);
		progress = new ProgressDialog(this);
		progress.setMessage(getString(R.string.loading));

		gvMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int _position, long id) {
				// 调用模块添加接口
				ServerAccess
						.getIns()
						.wsUserRssModel(
								0,
								((HomeModelSelectEntity) adapter.getList().get(_position)).getId(), 1,
								new OnRequestCallback() {

									@Override
									public void onResponse(int requestId,
											ArrayList<Object> datas, String info) {
										// Assumes the response list holds at least one element and
										// that the first is a BaseEntity. A status other than the
										// two checked strings shows no toast but still closes the
										// screen.
										BaseEntity item = (BaseEntity) datas
												.get(0);

										// The screen closes with RESULT_OK in both cases.
										if ("Failure"
												.equals(item.getStatus())) {// Failure--0
											ToastView.showToast("模块添加失败！");
										} else if ("success"
												.equals(item.getStatus())) {// success--1
											ToastView.showToast("模块添加成功！");
										}
										Intent intent = new Intent();
										intent.putExtra("position",
												position);
										setResult(RESULT_OK, intent);
										finish();
									}

									@Override
									public void onError(int requestId,
											int errorNo, String info) {
										ToastView
												.showToast("服务器请求失败");
									}
								});
			}
		});

		// Read after the listener is attached but before any tap can be delivered, so the tap
		// callback sees the final value.
		position = getIntent().getIntExtra("position", -1);
		initData();

	}

	private void initData() {
		progress.show();
		ServerAccess.getIns().wsHomeModelSelect(0, new OnRequestCallback() {
			@Override
			public void onResponse(int requestId, ArrayList<Object> datas,
					String info) {
				progress.hide();
				// Replaces the grid contents with the response objects; a failed request leaves
				// the grid empty.
				adapter.setList(datas);
			}

			@Override
			public void onError(int requestId, int errorNo, String info) {
				progress.hide();
				ToastView.showToast(getString(R.string.requestFailed));
			}
		});
	}
}
