/*
 * Collects a new shop's name, category, address and phone, then sends them with the device's
 * coordinates. The category is picked in steps: each tap on tvTypeInfo starts a LoadType chain at
 * root id "0", each dialog choice stores typeid and fetches that entry's children, and the chain
 * stops when a level comes back empty. The address can come back from ShopLocationActivity through
 * onActivityResult. doSubmit reads typeid, so a category must be chosen before submitting.
 */
package net.dravator.shouguang.tradingarea.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.dravator.base.BaseActivity;
import net.dravator.base.XHApp;
import net.dravator.base.utils.ToastView;
import net.dravator.shouguang.R;
import net.dravator.shouguang.net.OnRequestCallback;
import net.dravator.shouguang.net.ServerAccess;
import net.dravator.shouguang.net.entity.BaseEntity;
import net.dravator.shouguang.tradingarea.SurroundListTypeEntity;
import net.dravator.shouguang.tradingarea.WebInterfaceImpl;

/**
 * 添加商铺：名称、分类（逐级选到没有子分类为止）、地址（可在地图上选）、电话
 */
public class AddShopActivity extends BaseActivity implements View.OnClickListener {

	private EditText etShopName, etAddress, etPhone;
	private TextView tvTypeInfo;
	/**
	 * Stays null until the first dialog pick, then holds the most recent pick; a new tap on
	 * tvTypeInfo keeps the old value until another item is chosen.
	 */
	private String typeid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_shop_activity);
		etShopName = (EditText) findViewById(R.id.etShopName);
		etAddress = (EditText) findViewById(R.id.etAddress);
		etPhone = (EditText) findViewById(R.id.etPhone);
		tvTypeInfo = (TextView) findViewById(R.id.tvTypeInfo);
		tvTypeInfo.setOnClickListener(this);
		findViewById(R.id.ivgetLocation).setOnClickListener(this);
		findViewById(R.id.ivTitleLeft).setOnClickListener(this);
		findViewById(R.id.ivTitleRight).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivTitleLeft:
			finish();
			break;
		case R.id.tvTypeInfo:
			new LoadType().execute("0");
			break;
		case R.id.ivgetLocation:
			startActivityForResult(new Intent(this, ShopLocationActivity.class), 0);
			break;
		case R.id.ivTitleRight:
			doSubmit();
			break;
		}
	}

	/** ShopLocationActivity 以结果码 0 送回 address */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// requestCode and resultCode are not checked; any returned intent with an address extra
		// overwrites the address field.
		if (data != null && data.getStringExtra("address") != null) {
			etAddress.setText(data.getStringExtra("address"));
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void doSubmit() {
		// Checks run in this order and stop at the first failure; phone is passed without a check,
		// and name and address are sent untrimmed though only their trimmed text is tested.
		if (TextUtils.isEmpty(etShopName.getText().toString().trim())) {
			ToastView.showToast("请输入商户名称");
		} else if (typeid == null) {
			ToastView.showToast("请选择分类");
		} else if (TextUtils.isEmpty(etAddress.getText().toString().trim())) {
			ToastView.showToast("请输入地址");
		} else {
			// The submit icon stays unclickable until one of the callbacks below runs, so a second
			// tap can't send the shop twice.
			findViewById(R.id.ivTitleRight).setClickable(false);
			ServerAccess.getIns().wsShopCreate(0, etShopName.getText().toString(), typeid,
					etAddress.getText().toString(), etPhone.getText().toString(),
					XHApp.getInstance().getLatitude() + "", XHApp.getInstance().getLongitude() + "",
					new OnRequestCallback() {
						@Override
						public void onResponse(int requestCode, ArrayList<Object> list, String result) {
							findViewById(R.id.ivTitleRight).setClickable(true);
							if ("Success".equals(((BaseEntity) list.get(0)).getStatus())) {
								ToastView.showToast("添加成功！");
								finish();
							} else {
								ToastView.showToast("添加失败！");
							}
						}

						@Override
						public void onError(int requestCode, int errorCode, String errorInfo) {
							findViewById(R.id.ivTitleRight).setClickable(true);
							ToastView.showToast("添加失败！");
						}
					});
		}
	}

	/** 取子分类并列出来选；没有子分类时，已选的就是商铺的分类 */
	private class LoadType extends AsyncTask<String, Void, List<Object>> {
		@Override
		protected List<Object> doInBackground(String... id) {
			return WebInterfaceImpl.getWebInterfaceImpl().wsShopType(id[0]);
		}

		@Override
		protected void onPostExecute(List<Object> list) {
			final List<SurroundListTypeEntity> types = new ArrayList<SurroundListTypeEntity>();
			// A null result is treated as an empty list, and rows without an id are dropped.
			for (Object o : list == null ? new ArrayList<Object>() : list) {
				if (((SurroundListTypeEntity) o).getId() != null) {
					types.add((SurroundListTypeEntity) o);
				}
			}
			// An empty level ends the chain: for example, choosing id 5 loads its children, and if
			// none of them has an id no dialog appears, leaving typeid as 5. The finishing check
			// keeps a dialog from opening over a closing screen.
			if (types.isEmpty() || isFinishing()) {
				return;
			}
			String[] names = new String[types.size()];
			for (int i = 0; i < names.length; i++) {
				names[i] = types.get(i).getName();
			}
			new AlertDialog.Builder(AddShopActivity.this).setTitle(R.string.assortment)
					.setItems(names, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							typeid = types.get(which).getId();
							tvTypeInfo.setText(types.get(which).getName());
							new LoadType().execute(typeid);
						}
					}).show();
		}
	}
}
