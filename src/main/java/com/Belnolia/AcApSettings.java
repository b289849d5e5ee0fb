/*
 * Lets the user pick a Wi-Fi network for a device found in access-point mode, then pushes that
 * network's name and password to the device. onCreate reads the device record and the previous
 * network name from the Intent. ThreadSearchAPDevice then scans nearby networks into the spinner,
 * and the spinner's selection lands in devSSid. Submitting runs SetWIFIRunable on a worker thread,
 * which reports back through the hander Handler. On success, reconnectWifi joins the network named
 * by the "ssid" extra using the typed password. One ShowProgress, pd, is reused through
 * showProgressDialog for the search, configure and reconnect phases.
 */
package com.Belnolia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.Belnolia.entity.Show;
import com.Belnolia.utils.SearchDeviceInfo;
import com.Belnolia.utils.ShowProgress;
import com.Belnolia.utils.WifiAdmin;
import com.ZalreMex.R;
import com.Player.Core.PlayerClient;
import com.Player.Source.TDevWifiInfor;

import java.util.List;

public class AcApSettings extends Activity implements AdapterView.OnItemSelectedListener {
    AppMain appMain;
    private SearchDeviceInfo info;
    String ssid;
    private EditText etumid, etWIFIPWD;
    private WifiAdmin wifiAdmin;
    private ShowProgress progressDialog, pd;
    private List<ScanResult> list;
    private ArrayAdapter<String> adapter;
    /**
     * Message codes for hander; the only ones posted from this file are SET_WIFI_SUCCESS and
     * SET_WIFI_FAILED, both by SetWIFIRunable.
     */
    private final int SET_WIFI = 4;
    private final int SET_WIFI_SUCCESS = 5;
    private final int SET_WIFI_FAILED = 65;
    private final int EDIT_FAIL = 3;
    private final int EDIT_OK = 2;
    int currentParent = 0;
    int streamType = 1;
    private ShowProgress pdLoading;
    Spinner spSSID;
    String devSSid;
    private TextView titleName;
    private boolean isModify;
    /**
     * Filled by ThreadSearchAPDevice.doInBackground from WifiAdmin.getCipherType() while the scan
     * runs.
     */
    public WifiAdmin.WifiCipherType current_wifi_type;
    /**
     * Runs on the main thread, so SetWIFIRunable posts its result here instead of touching views
     * from its worker thread. After whichever case runs, progressDialog is dismissed too.
     */
    public Handler hander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Show.toast(AcApSettings.this, R.string.add_dev_s);
                    finish();
                    break;
                case 1:
                    Show.toast(AcApSettings.this, R.string.add_dev_f);
                    break;
                case EDIT_OK:
                    pdLoading.dismiss();
                    Show.toast(AcApSettings.this, R.string.modify_dev_s);
                    finish();
                    break;
                case EDIT_FAIL:
                    pdLoading.dismiss();
                    Show.toast(AcApSettings.this, R.string.modify_dev_f);
                    break;
                case SET_WIFI_SUCCESS:
                    // 配置wifi成功，连接wifi
                    String pwd = etWIFIPWD.getText().toString().trim();
                    reconnectWifi(ssid, pwd);
                    break;
                case SET_WIFI_FAILED:
                    pd.dismiss();
                    Show.toast(AcApSettings.this, R.string.ap_device_set_failed);
                    break;
                default:
                    break;
            }
            progressDialog.dismiss();
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_ap_settings);
        Intent it = getIntent();
        info = (SearchDeviceInfo) it.getSerializableExtra("info");
        ssid = it.getStringExtra("ssid");
        this.appMain = (AppMain) getApplication();
        this.etumid = (EditText) findViewById(R.id.et_device_sn_username);
        spSSID = (Spinner) findViewById(R.id.sp_ssid);
        titleName = (TextView) findViewById(R.id.title_name);
        // With no device record, the id and password fields are left unset and editable. With one,
        // an empty device id hides the SSID row, and a non-empty id is shown read-only.
        if (info != null) {
            info.getsDevName();
            String id = info.getsDevId();
            if (!TextUtils.isEmpty(id)) {
                this.etumid.setText(id);
            } else {
                findViewById(R.id.rl_ssid).setVisibility(View.GONE);
            }

            etWIFIPWD = (EditText) findViewById(R.id.et_device_sn_password);
            this.etumid.setEnabled(false);
        }
        progressDialog = new ShowProgress(this);
        findViewById(R.id.submit_btn).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // WifiAdmin is created lazily, either here or in
                        // ThreadSearchAPDevice.onPreExecute, whichever runs first.
                        if (wifiAdmin == null)
                            wifiAdmin = new WifiAdmin(AcApSettings.this);
                        final String pwd = etWIFIPWD.getText().toString().trim();
                        // devSSid stays null until the spinner reports a selection, and that needs
                        // at least one scan result.
                        if (TextUtils.isEmpty(devSSid)) { // 没有选中的wifi
                            Show.toast(AcApSettings.this, R.string.wifi_get_failre);
                            return;
                        }
                        ConnectivityManager connManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                        connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                        // The configure call goes over the network, so it runs on a plain Thread.
                        // The device password is passed as an empty string, and SetWIFIRunable
                        // supplies "admin" as the user.
                        showProgressDialog(getString(R.string.set_ap_to_wifi));
                        new Thread(new SetWIFIRunable(devSSid, pwd,
                                "")).start();
                    }
                });
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item);
        // 下拉菜单弹出的内容选项样式
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spSSID.setAdapter(adapter);
        spSSID.setOnItemSelectedListener(this);
        // The adapter is still empty at this point; onPostExecute repeats the selection of the
        // first network once items exist.
        spSSID.setSelection(0);
        // The scan is started last, so the adapter and the selection listener are in place before
        // results arrive.
        new ThreadSearchAPDevice().execute();
    }

    ;

    /**
     * 重新连接之前的wifi
     */
    public void reconnectWifi(String ssid, String pwd) {
        // Joins the network through WifiAdmin.connect and drives pd from its callbacks: the start
        // callback updates the message, and failure or completion dismisses it.
        Log.d("WifiCipherType", "WifiCipherType:" + AcApList.current_wifi_type + ",之前连接的wifi：" + ssid);
        wifiAdmin.connect(ssid, pwd, AcApList.current_wifi_type,
                new WifiAdmin.ConnectCallBack() {

                    @Override
                    public void conectedStart() {
                        showProgressDialog(getString(R.string.connectting_to_wifi));
                    }

                    @Override
                    public void conectedFailed() {
                        pd.dismiss();
                        Show.toast(AcApSettings.this, R.string.connect_ap_device_failed);
                    }

                    @Override
                    public void conected(boolean isSu) {
                        pd.dismiss();
                        if (isSu) {
                            Show.toast(AcApSettings.this, R.string.wifi_connected);
                            // After success, confirming the dialog closes this screen and also the
                            // AcApList screen, if its static mContext is set.
                            AlertDialog d = new AlertDialog.Builder(
                                    AcApSettings.this)
                                    .setTitle(R.string.alarm)
                                    .setMessage(
                                            R.string.ap_device_succeed)
                                    .setPositiveButton(
                                            R.string.positive,
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {
                                                    dialog.dismiss();
                                                    if (AcApList.mContext != null) {
                                                        AcApList.mContext
                                                                .finish();
                                                    }
                                                    finish();
                                                }
                                            }
                                    ).show();
                        } else {
                            Show.toast(AcApSettings.this, R.string.connect_ap_device_failed);
                        }
                    }
                });
    }

    /**
     * Creates pd once and blocks cancel by outside touch. Later calls only swap the message and
     * show the dialog if hidden, so successive phases share one dialog instead of stacking new
     * ones.
     */
    public void showProgressDialog(String msg) {
        if (pd == null) {
            pd = new ShowProgress(this);
            pd.setCanceledOnTouchOutside(false);
        }
        pd.setMessage(msg);
        if (!pd.isShowing()) {
            pd.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends the chosen SSID and password to the device at the address, port and vendor id taken
     * from info; a return value above zero counts as success.
     */
    class SetWIFIRunable implements Runnable {
        String ssid;
        String pwd;
        String devPWD;

        public SetWIFIRunable(String ssid, String pwd, String devPwd) {
            this.ssid = ssid;
            this.pwd = pwd;
            this.devPWD = devPwd;
        }

        @Override
        public void run() {
            PlayerClient p = appMain.getPlayerclient();
            TDevWifiInfor tw = new TDevWifiInfor();
            // These flags turn Wi-Fi and DHCP on and leave the auth-type field flag at 0.
            tw.bEnable = 1;
            tw.bDhcpEnable = 1;
            tw.bFieldEnable_AuthType = 0;
            tw.sWifiSSID = ssid;
            tw.sWifiPwd = pwd;
            Log.d("CameraSetWIFIConfig", "ip地址：" + info.sIpaddr_1 + ",端口" + info.iDevPort + ",厂商ID：" + info.dwVendorId);
            boolean isSu = p.CameraSetWIFIConfig(info.sIpaddr_1,
                    info.iDevPort, info.dwVendorId,
                    "admin",
                    devPWD, tw) > 0;
            if (isSu) {
                // 配置wifi成功。连接wifi
                hander.sendEmptyMessage(SET_WIFI_SUCCESS);
            } else {
                hander.sendEmptyMessage(SET_WIFI_FAILED);
            }
        }
    }

    /**
     * Scans on a background thread and fills the SSID spinner on the main thread. onPreExecute
     * creates wifiAdmin before doInBackground uses it.
     */
    public class ThreadSearchAPDevice extends AsyncTask<Void, Void, List<ScanResult>> {

        @Override
        protected java.util.List<ScanResult> doInBackground(Void... args0) {
            list = wifiAdmin.getScanResultList();
            tempSSID = wifiAdmin.getSSID();
            // Records the SSID and cipher type of the network currently joined, alongside the scan
            // results.
            current_wifi_type = wifiAdmin.getCipherType();
            return list;
        }

        ;

        @Override
        protected void onPostExecute(List<ScanResult> result) {
            pd.dismiss();
            // A null list and an empty list both give the same toast and leave the spinner empty,
            // so submit then refuses to proceed.
            if (result == null) {
                Show.toast(AcApSettings.this, R.string.wifi_get_failre);
            } else if (result.size() == 0) {
                Show.toast(AcApSettings.this, R.string.wifi_get_failre);
            } else {
                // Each result's SSID is appended in scan order; duplicate and blank names are kept
                // as they arrive.
                for (int i = 0; i < result.size(); i++) {
                    String SSID = result.get(i).SSID;
                    adapter.add(SSID);
                }
                adapter.notifyDataSetChanged();
                spSSID.setSelection(0);
            }
            super.onPostExecute(list);
        }

        @Override
        protected void onPreExecute() {
            showProgressDialog(getResources().getString(R.string.wifi_searching));
            if (list != null)
                list.clear();
            if (wifiAdmin == null)
                wifiAdmin = new WifiAdmin(AcApSettings.this);
            super.onPreExecute();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Name of the network the phone was joined to when the scan ran, set by doInBackground.
     */
    String tempSSID = "";

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        // Stores the picked network name, which submit later sends to the device.
        devSSid = (String) spSSID.getItemAtPosition(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }
}
