/*
 * Settings screen that loads the stored options into the shared Config.optionInfos, shows them as
 * three radio groups and a PTZ step value, and writes the whole options object back to
 * Config.SETTING_PATH after each change. onCreate asks for write-external-storage permission
 * through RxPermissions, so the settings file can be written. findView reads the options first,
 * restores the checked buttons, and only then attaches the listeners, so restoring state does not
 * trigger a write. The PTZ step row opens a dialog with steps 1 to 10 and stores the zero-based
 * choice.
 */
package com.Belnolia.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.Belnolia.entity.Config;
import com.Belnolia.entity.Show;
import com.Belnolia.slidingmenu.lib.SlidingMenu;
import com.Belnolia.utils.Utils;
import com.ZalreMex.R;
import com.jakewharton.rxbinding2.view.RxView;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

/**
 * 设置
 * */
@SuppressLint("SdCardPath")
public class FgSettings extends Fragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener{
	Context con;
	public static final String SETTING_PATH = "/sdcard/Belnolia/setting.dat";// 配置信息

	private SlidingMenu sm;
	private View view;
	private ImageButton btnMenu;
	public TextView tvPtzStep;

	RadioGroup rgScreen, rgFluency, rgTalk;
	private RadioButton rbScreen1, rbScreen4, rbReal, rbSmooth, rbTalk1, rbTalk2;

	public SlidingMenu getSm() {
		return sm;
	}

	public void setSm(SlidingMenu sm) {
		this.sm = sm;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be set before checkPermission, whose request path casts con to Activity.
		con=getActivity();
		checkPermission(true, Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Same reuse as the video list: inflate once, then detach from any old parent before
		// returning it.
		if (view == null) {
			view = inflater.inflate(R.layout.fg_setting, container, false);
			findView();
		}
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	private void findView() {
		// Must run before the radio states below are set, since they read optionInfos.
		Config.optionInfos = Utils.readOption(Config.SETTING_PATH);
		tvPtzStep = (TextView) view.findViewById(R.id.tv_step);
		rbScreen1 = (RadioButton) view.findViewById(R.id.rg_1);
		rbScreen4 = (RadioButton) view.findViewById(R.id.rg_2);
		rbReal = (RadioButton) view.findViewById(R.id.rg_real);
		rbSmooth = (RadioButton) view.findViewById(R.id.rg_smooth);
		rbTalk1 = (RadioButton) view.findViewById(R.id.rg_talk1);
		rbTalk2 = (RadioButton) view.findViewById(R.id.rg_talk2);
		
		view.findViewById(R.id.ll_ptzStep).setOnClickListener(this);

		// 设置单选组按钮的状态
		if (Config.optionInfos.fluency == 0)
			rbReal.setChecked(true);
		else
			rbSmooth.setChecked(true);
		// ptzLength is stored zero-based, so a stored 4 shows as "5".
		tvPtzStep.setText(String.valueOf(Config.optionInfos.ptzLength + 1));
		// muti_screen 1 checks the single-screen button; any other value checks the four-screen
		// one.
		if (Config.optionInfos.muti_screen == 1)
			rbScreen1.setChecked(true);
		else
			rbScreen4.setChecked(true);
		if (Config.optionInfos.isDoubletalk == 1)
			rbTalk2.setChecked(true);
		else
			rbTalk1.setChecked(true);

		// Listeners are attached after the restore above, so those setChecked calls do not rewrite
		// the file.
		rgScreen = (RadioGroup) view.findViewById(R.id.rg_screen);
		rgFluency = (RadioGroup) view.findViewById(R.id.rg_fluency);
		rgTalk = (RadioGroup) view.findViewById(R.id.rg_talk);
		rgScreen.setOnCheckedChangeListener(this);
		rgFluency.setOnCheckedChangeListener(this);
		rgTalk.setOnCheckedChangeListener(this);
		btnMenu = (ImageButton) view.findViewById(R.id.menu_btn);
		btnMenu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (sm != null) {
					sm.showMenu();
				}
			}
		});
	}
	/**
	 * Gives "v" plus the package versionName, or just "v" if the package lookup fails.
	 */
	String getVersionName(Context context) {
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packInfo;
		String version = "";
		try {
			packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			version = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return  "v"+version;
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// One callback serves all three groups because each button id is distinct.
		if (checkedId == R.id.rg_1) {
			Config.optionInfos.muti_screen = 1;
		} else if (checkedId == R.id.rg_2) {
			Config.optionInfos.muti_screen = 4;
		} else if (checkedId == R.id.rg_real) {
			Config.optionInfos.fluency = 0;
		} else if (checkedId == R.id.rg_smooth) {
			Config.optionInfos.fluency = 1;
		} else if (checkedId == R.id.rg_talk1) {
			Config.optionInfos.isDoubletalk = 0;
		} else if (checkedId == R.id.rg_talk2) {
			Config.optionInfos.isDoubletalk = 1;
		}
		// The whole options object is rewritten on each change, and the write result is logged.
		Log.d("FgSettings", "Utils.writeOption result = " + Utils.writeOption(Config.optionInfos, Config.SETTING_PATH));
	}

	@Override
	public void onClick(View v) {
		// 云台步长，选1-10
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// which is the 0-9 index of the chosen item, stored directly; the display adds 1
				// back.
				Config.optionInfos.ptzLength = which;
				tvPtzStep.setText(String.valueOf(Config.optionInfos.ptzLength + 1));
				Utils.writeOption(Config.optionInfos, Config.SETTING_PATH);
				dialog.dismiss();
			}
		};
		// Items read "1" to "10", so index i stands for step i+1.
		String[] items = new String[10];
		for(int i=0;i<items.length;i++) items[i] = String.valueOf(i+1);
		// Preselects the current ptzLength; the negative button closes without changing anything.
		new AlertDialog.Builder(con)
		.setSingleChoiceItems(items, Config.optionInfos.ptzLength, listener)
		.setNegativeButton(R.string.negative, null)
		.show();
	}

	@SuppressLint("CheckResult")
	private void checkPermission(boolean isGo, String permission){
		// Acts only when the permission is missing: if a rationale is due it only shows a toast,
		// otherwise it requests the permission when isGo is true and shows a toast on denial.
		if(ContextCompat.checkSelfPermission(getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
			Log.d("PermissionResult", "App have no permission to write files.");
			if (ActivityCompat.shouldShowRequestPermissionRationale(this.getActivity(), permission)) {
				Show.toast(getContext(), "App have no permission to write files.");
			} else {
				if (isGo) {
					RxPermissions rxPermission = new RxPermissions((Activity) con);
					rxPermission.request(permission).subscribe(new Consumer<Boolean>() {
						@Override
						public void accept(Boolean aBoolean) throws Exception {
							if (aBoolean) {
								Log.d("PermissionResult", "2131624176");
							} else {
								Show.toast(con, R.string.permission_storage_note_2);
								Log.d("PermissionResult", "2131624177");
							}
						}
					});
				}
			}
		}
	}
	/**
	 * Each click on v asks for the permission before the handler runs; granted only logs, while
	 * denial shows a toast.
	 */
	private void clickPermission(View v, String permission){
		RxPermissions rxPermissions = new RxPermissions((Activity) con);
		RxView.clicks(v)
				.compose(rxPermissions.ensure(permission))
				.subscribe(new Consumer<Boolean>() {
					@Override
					public void accept(Boolean granted) {
						Log.e("PermissionResult", "{accept}granted=" + granted);
						if (granted) {
							Log.d("PermissionResult", "已经获取STORAGE权限");
						} else {
							Show.toast(getContext(), R.string.permission_storage_note_2);
							Log.d("PermissionResult", "2131624177");
						}
					}
				});
	}
}
