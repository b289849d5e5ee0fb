/*
 * Splash screen that decides where the app starts. If the shared ClientCoreSCS singleton reports
 * an existing login, it goes straight to AcMain. Otherwise it may request runtime permissions,
 * opens push, configures the server host and asks for the best server. Navigation to AcLogin goes
 * through actionToLogin, which is called from the best-server reply when both permission flags are
 * set and from every permission result; its isActionToLogin flag lets only the first call schedule
 * the delayed switch. PermissionChecker fills the two flags before any of this runs.
 */
package com.Belnolia;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.Belnolia.entity.Show;
import com.Belnolia.utils.StreamData;
import com.Belnolia.utils.Utility;
import com.Belnolia.utils.Utils;
import com.ZalreMex.R;
import com.Player.Source.LogOut;
import com.Player.web.response.scs.ResponseServerSCS;
import com.Player.web.websocket.ClientCoreSCS;
import com.Player.web.websocket.WebRequestSCS;
import com.qq.xgdemo.receiver.AlarmUtils;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

public class AcLogo extends Activity {
    public static final String WebSdkApi_Error = "WebSdkApi_Error";
    AppMain appMain;
    public ClientCoreSCS clientCore;
    public boolean isRet = false;
    private Handler handler;
    private boolean isActionToLogin;
    /**
     * Set by PermissionChecker from PackageManager at start and not updated by the runtime
     * request.
     */
    boolean sdCardWritePermission = false;
    boolean phoneSatePermission = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_page);
        StreamData.CustomName = getString(R.string.custom_name);
        Log.d("GetuiSdkDemo", "StreamData.CustomName = " + StreamData.CustomName + "\tapplicsationId = " + getApplicationInfo().processName);
        appMain = (AppMain) getApplication();
        handler = new Handler();

        // Must run before the branch below, which reads the two permission flags.
        PermissionChecker();

        clientCore = ClientCoreSCS.getInstance();
        LogOut.IniteWriteLog(this, null);
        // An existing login skips the splash flow entirely.
        if (clientCore != null && clientCore.IsLogin()) {
            Intent it = new Intent(this, AcMain.class);// AcMain
            startActivity(it);
            finish();
        } else {
            // 如果6.0以上版本，检测是否获取系统权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !sdCardWritePermission || !phoneSatePermission) {
                requestPermissions(Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_WIFI_STATE
                );

            }

            // Push and server setup start without waiting for the permission answers.
            AlarmUtils.openPush(this); // 开启推送
            authUstServerAtUserId(clientCore);

        }
    }

    @SuppressLint("HandlerLeak")
    public void authUstServerAtUserId(ClientCoreSCS clientCore) {
        int lanuage;
        if (Utility.isZh(this))// 中文
        {
            lanuage = 2;
        } else {// 英文
            lanuage = 1;
        }

        // Stored in StreamData so AcLogin reuses it instead of reading it again.
        StreamData.phoneImsi = Utils.getImsi(this);

        clientCore.setupHost(this, StreamData.WebAddress, 0,
                StreamData.phoneImsi, lanuage, StreamData.CustomName,
                Utils.getVersionName(this), "", "", "", "");

        // Failures only log or toast; navigation depends only on the permission flags, e.g. with
        // both granted a failed server lookup still leads to AcLogin.
        clientCore.getCurrentBestServer(this, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                ResponseServerSCS response = (ResponseServerSCS) msg.obj;
                if (response != null && response.h != null) {
                    if (response.h.e == WebRequestSCS.SERVER_RESPONSE_SUCCEED)// 返回服务器成功
                    {
                    } else {// 获取服务器失败
                        Log.e(WebSdkApi_Error, "\u83b7\u53d6\u670d\u52a1\u5668\u5931\u8d25! code=" + response.h.e);
                        Show.toast(AcLogo.this, R.string.connect_fail);
                    }
                } else {// 请求失败
                    Log.e(WebSdkApi_Error, "\u83b7\u53d6\u670d\u52a1\u5668\u5931\u8d25! error=" + msg.what);
                }

                if (sdCardWritePermission && phoneSatePermission) {
                    actionToLogin();
                }

                super.handleMessage(msg);
            }
        });
    }

    /**
     * 跳转到登陆界面
     */
    private void actionToLogin() {
        // Guard so the several callers, the best-server reply and each permission result, schedule
        // navigation only once.
        if (isActionToLogin) {
            return;
        }
        isActionToLogin = true;

        // The Runnable is posted to handler, which was created on the main thread in onCreate, so
        // it runs there about 2000 ms later; the extra thread only does the posting.
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent it = new Intent(AcLogo.this, AcLogin.class);
                        startActivity(it);
                        finish();
                    }
                }, 2000);
            }
        }).start();

    }

    private void PermissionChecker() {
        String READ_PHONE_STATE_Permission = "android.permission.READ_PHONE_STATE";//获得手机识别码,第一次获取的时候要获取系统授权
        String FILE_PACKAGE_PERMISSION = "android.permission.WRITE_EXTERNAL_STORAGE";// 获取SD卡写的权限，对SD卡读写和删除文档的权限
        PackageManager pm = getPackageManager();// 主要目的是判断有没有相关的权限
        // checkPermission with the app's own package name reports the current grant state without
        // prompting the user.
        boolean file_permission = (PackageManager.PERMISSION_GRANTED == pm.checkPermission(FILE_PACKAGE_PERMISSION, getPackageName()));
        if (file_permission) {
            sdCardWritePermission = true;

        } else {
            sdCardWritePermission = false;
        }

        boolean permissionState_READ_PHONE_STATE = (PackageManager.PERMISSION_GRANTED == pm.checkPermission(READ_PHONE_STATE_Permission, getPackageName()));
        if (permissionState_READ_PHONE_STATE) {
            phoneSatePermission = true;

        } else {
            phoneSatePermission = false;
        }

    }

    /**
     * 请求权限
     *
     * @param permissions 请求的权限
     */
    @SuppressLint("CheckResult")
    public void requestPermissions(final String... permissions) {
        // requestEach emits one Permission per requested name, so accept runs once per permission.
        // A granted result fills StreamData.phoneImsi if it is still empty, and every result ends
        // in actionToLogin, whose guard keeps only the first call.
        new RxPermissions(this)
                .requestEach(permissions)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) { // 用户已经同意该权限
                            Log.d("PermissionResult", permission.name + " is granted.");
                            if (StreamData.phoneImsi == null || StreamData.phoneImsi.equals("")) {
                                StreamData.phoneImsi = Utils.getImsi(getApplicationContext());
                            }
                        } else if (permission.shouldShowRequestPermissionRationale) { // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框
                            // Both denial cases only inform the user; the actionToLogin call below
                            // still runs.
                            Log.d("PermissionResult", permission.name + getResources().getString(R.string.permission_note_1));
                            Show.toast(getApplicationContext(), permission.name + getResources().getString(R.string.permission_note_1));
                        } else { // 用户拒绝了该权限，并且选中『不再询问』
                            Log.d("PermissionResult", permission.name + getResources().getString(R.string.permission_note_2));
                            Show.toast(getApplicationContext(), permission.name + getResources().getString(R.string.permission_note_2));
                        }
                        actionToLogin();
                    }
                });
    }

    void initePath() {
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                Intent it = new Intent(AcLogo.this, AcLogin.class);
                startActivity(it);
                finish();
            }
        }, 1000);

    }
}
