/*
 * Shows the app's version name and the server address and port, read from static fields of
 * ClientCoreSCS, on a screen whose button opens a sliding menu passed in through setSm.
 * onCreateView builds and fills the layout once via findView and hands back the same view on later
 * calls. If no menu has been set, taps do nothing.
 */
package com.Belnolia.fragment;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.Belnolia.slidingmenu.lib.SlidingMenu;
import com.ZalreMex.R;
import com.Player.web.websocket.ClientCoreSCS;

public class FgVersion extends Fragment {
	private SlidingMenu sm;
	private View view;
	private ImageButton btnMenu;
	private TextView version;
	private TextView server;
	public SlidingMenu getSm() {
		return sm;
	}

	public void setSm(SlidingMenu sm) {
		this.sm = sm;
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated only once and kept, so findView runs once and the version text is
		// never appended twice.
		if (view == null) {
			view = inflater.inflate(R.layout.fg_version, container, false);
			findView();
		}
		// A reused view may still sit in an earlier container, and Android rejects adding a view
		// that already has a parent.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}
	private void findView(){
		version=(TextView) view.findViewById(R.id.version);
		String name = getVersionName(getActivity());
		// Appending keeps the layout's own label text, so a label "Version" reads "Version  v1.2".
		version.append("  "+name);
		String[] ser={ClientCoreSCS.ustServerAddress, String.valueOf(ClientCoreSCS.ustServerPort)};
		server=(TextView) view.findViewById(R.id.show_server);
		if(ser!=null){
			server.setText("Ser:"+ser[0]+","+ser[1]);
		}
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
	 * Prefixes "v" to the manifest versionName; if the package lookup fails the result is just
	 * "v".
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
}
