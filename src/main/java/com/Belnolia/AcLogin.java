/*
 * Login screen that restores the last saved user record from a JSON file in the app's data
 * directory and logs in either against the server with the typed credentials or in local mode with
 * a fixed placeholder account. LoginServer validates input and network state, shows a progress
 * dialog and hands off to LoginThread. The ClientCoreSCS singleton then answers through
 * LoginUihandler for a server login or GetDevListhandler for the device list. A successful server
 * login triggers the device-list request and push registration. A successful device list builds
 * PlayNode objects, stores them and a new UserInfo in AppMain, saves the record when it is not in
 * local mode, and opens AcMain. The progress dialog field is shared by all these callbacks and is
 * created lazily on the first login.
 */
package com.Belnolia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.Belnolia.entity.Config;
import com.Belnolia.entity.LoginStateCode;
import com.Belnolia.entity.PlayNode;
import com.Belnolia.entity.Show;
import com.Belnolia.entity.UserInfo;
import com.Belnolia.utils.ApplicationUtils;
import com.Belnolia.utils.CommonData;
import com.Belnolia.utils.LocalFile;
import com.Belnolia.utils.ShowProgress;
import com.Belnolia.utils.StreamData;
import com.Belnolia.utils.Utility;
import com.Belnolia.utils.Utils;
import com.ZalreMex.R;
import com.Player.web.response.DevItemInfo;
import com.Player.web.response.ResponseCommon;
import com.Player.web.response.ResponseDevList;
import com.Player.web.websocket.ClientCoreSCS;
import com.Player.web.websocket.WebRequestSCS;
import com.alibaba.fastjson.JSON;
import com.igexin.sdk.PushManager;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class AcLogin extends Activity implements View.OnClickListener {
    /**
     * Both placeholder credentials are the same literal; LoginServer sends them instead of the
     * typed fields when local mode is chosen, and CheckInput skips the empty-field checks in that
     * case.
     */
    private static final String LOCALPASSWORD = "nologinuser";
    private static final String LOCALUSER = "nologinuser";

    /**
     * Message codes for Uihandler: PUSHSERVICE_ISRUN starts PushService, OK opens AcMain, and any
     * other what value is treated as a login failure code and turned into text by
     * LoginStateCode.GetDes.
     */
    protected static final int OK = -555;
    protected static final int PUSHSERVICE_ISRUN = 1;//推送服务
    protected static final int UPDATA = 0;// 升级
    public CheckBox cbAuto;
    public CheckBox cbRemeber;

    public EditText editPassword;
    public EditText editUser;
    public TextView textForget;

    UserInfo userInfo;
    /**
     * User id used for the saved record and for Config.InitUserDir; LoginServer overwrites it with
     * either the placeholder or the typed name before the request is sent.
     */
    private String mUserID;
    private String mPassword;
    /**
     * Phone identifier taken from StreamData.phoneImsi when AcLogo already filled it, otherwise
     * read through Utils.getImsi; it is copied into the UserInfo record built after a successful
     * device list.
     */
    private String imsi;
    /**
     * Remembered by LoginThread so that getDevList, which runs later on the handler, builds the
     * UserInfo with the mode that was actually used.
     */
    private boolean isLoginLocal; // 手机本地监控
    /**
     * Created lazily on the first login and reused afterwards; the handlers and the failure
     * branches of loginResult dismiss it.
     */
    private ShowProgress progressDialog;
    private AppMain appMain;

    @SuppressLint("HandlerLeak")
    private Handler Uihandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Dismissed before acting on any code, so every message ends the waiting state.
            progressDialog.dismiss();

            if (msg.what == PUSHSERVICE_ISRUN) {// 启动推送服务
                Intent mPushIntent = new Intent(AcLogin.this, PushService.class);
                startService(mPushIntent);
            } else if (msg.what == OK) {// 登陆成功

                Intent it = new Intent(AcLogin.this, AcMain.class);
                startActivity(it);
                finish();
            } else {// 登陆失败
                String des = LoginStateCode.GetDes(msg.what, AcLogin.this);
                System.out.println("\u767b\u9646\u5931\u8d25:" + des);
                Show.toast(AcLogin.this, des);
            }
        }
    };

    @SuppressLint("HandlerLeak")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        appMain = (AppMain) getApplication();
        // Views must be bound before initeDate, which writes into the text fields and check boxes
        // and may start an automatic login.
        initeView();
        initeDate();
        Thread t = appMain.createWriteLogThread();
        t.start();
    }

    @SuppressWarnings("deprecation")
    void initeView() {
        editUser = findViewById(R.id.etUser);
        editPassword = findViewById(R.id.etPwd);
        cbRemeber = findViewById(R.id.btnRePwd);
        cbAuto = findViewById(R.id.btnAutoLogin);

        // All six buttons share onClick, which switches on the view id.
        findViewById(R.id.btnLogin).setOnClickListener(this);
        findViewById(R.id.btnLocal).setOnClickListener(this);
        findViewById(R.id.btn_Forget).setOnClickListener(this);
        findViewById(R.id.btn_AP).setOnClickListener(this);
        findViewById(R.id.btnReg).setOnClickListener(this);
        findViewById(R.id.btnPwd).setOnClickListener(this);

        // 给文字加下划线
        textForget = (TextView) findViewById(R.id.btn_Forget);
        // setFlags replaces every paint flag with just the underline flag, so anti-aliasing has to
        // be switched back on right after.
        textForget.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        textForget.getPaint().setAntiAlias(true);

        TextView mBtnAP = (TextView) findViewById(R.id.btn_AP);
        mBtnAP.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mBtnAP.getPaint().setAntiAlias(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLocal:// 直接进入主页
                // Local mode skips the credential checks and logs in with the placeholder account.
                LoginServer(true);
                break;
            case R.id.btnLogin:// 用户登录
                LoginServer(false);

                break;
            case R.id.btn_Forget:// 忘记密码
                // Passes the trimmed user name so the forgot-password screen can start with it
                // filled in.
                startActivity(
                        new Intent(this, AcForgetPassword.class)
                                .putExtra("user",editUser.getText().toString().trim()));
                break;
            case R.id.btn_AP:// 配置
                startActivity(new Intent(this, AcApList.class));
                break;
            case R.id.btnReg:// 注册
                startActivity(new Intent(this, AcRegister.class));
                break;
            case R.id.btnPwd:
                startActivity(new Intent(this, AcChangPassword.class));
                break;
            default:
                break;
        }
    }

    void initeDate() {
        // The shared StreamData paths are set first because the config path is read below and
        // written later by SaveLoginInfotoXml, so both use the same file under the app's data
        // directory.
        StreamData.CustomName = getString(R.string.custom_name);

        StreamData.ConfigXmlname = "//data//data//" + getPackageName()
                + "//config.xml";
        StreamData.NodelistXmlname = "//data//data//" + getPackageName()
                + "//list.xml";

        // The saved record is JSON despite the .xml name; an empty read or a parse that yields
        // null leaves a fresh UserInfo with its default fields.
        String file = LocalFile.readFile(StreamData.ConfigXmlname);
        if (!TextUtils.isEmpty(file)) {
            userInfo = JSON.parseObject(file, UserInfo.class);

            Log.d("parseArray", "parseArray size:" + String.valueOf(userInfo));
            if (userInfo != null) {
                appMain.setUserInfo(userInfo);
            } else {
                userInfo = new UserInfo();
            }
        } else {
            userInfo = new UserInfo();
        }

        mUserID = userInfo.userName;
        mPassword = userInfo.password;

        editUser.setText(mUserID);
        // Moves the cursor to the end of the restored name so typing continues after it.
        CharSequence text = editUser.getText();
        if (text instanceof Spannable) {
            Spannable spText = (Spannable) text;
            Selection.setSelection(spText, text.length());
        }

        // The password is restored only when the remember flag was saved, while the auto-login box
        // is restored either way.
        if (userInfo.isRemenber()) {
            cbRemeber.setChecked(true);
            editPassword.setText(mPassword);
        }
        cbAuto.setChecked(userInfo.isAuto);

        // Reuses the identifier stored in StreamData when it is non-empty; otherwise it is read
        // here.
        if (StreamData.phoneImsi != null && !StreamData.phoneImsi.equals("")) {
            imsi = StreamData.phoneImsi;
        } else {
            // The permission request is asynchronous and its result is only logged, so getImsi
            // below runs at once without waiting for the user's answer.
            if (Utils.checkPermissionsValue(AcLogin.this,
                    "android.permission.READ_PHONE_STATE")) {

                new RxPermissions(AcLogin.this)
                        .request("android.permission.READ_PHONE_STATE")
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean)
                                    throws Exception {
                                if (aBoolean) {
                                    Log.d("PermissionResult",
                                            "android.permission.READ_PHONE_STATE is granted.");
                                } else {
                                    // 未获取权限
                                    Log.d("PermissionResult",
                                            "android.permission.READ_PHONE_STATE"
                                                    + "is denied.");
                                }
                            }
                        });
            }

            imsi = Utils.getImsi(AcLogin.this);
        }

        // The identifier is stored in the record and handed to AppMain even when no login follows.
        userInfo.imsi = imsi;
        appMain.setUserInfo(userInfo);
        // 自动确认登录
        if (!getIntent().getBooleanExtra("Logout", false)
                && !getIntent().getBooleanExtra("isFromLogout", false)
                && userInfo.isAuto) {
            LoginServer(userInfo.isLocalMode);
        }
    }

    /**
     * Only a server login needs both fields. The user check comes first, so with both fields empty
     * only the user-name toast appears. Local mode always passes.
     */
    public boolean CheckInput(boolean islocal) {
        if (!islocal) {
            if (TextUtils.isEmpty(editUser.getText().toString())) {
                Show.toast(this, R.string.Enter_LoginName);
                return false;
            } else if (TextUtils.isEmpty(editPassword.getText().toString())) {
                Show.toast(this, R.string.Enter_LoginPassword);
                return false;
            }
        }
        return true;
    }

    public void LoginServer(boolean islocal) {
        if (!CheckInput(islocal)) {
            return;
        }

        // Runs after the input check, so an empty field is reported before a network error; it
        // applies in local mode too.
        if (!ApplicationUtils.netState(AcLogin.this)) {
            Show.toast(AcLogin.this, R.string.net_error);
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ShowProgress(AcLogin.this);
            progressDialog.setMessage(R.string.wait);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.show();
        String server = StreamData.ServerAddress;
        int port = StreamData.Port;
        // Both fields are sent untrimmed, unlike the name passed to the forgot-password screen.
        String userId = (islocal ? LOCALUSER : editUser.getText().toString());
        String password = (islocal ? LOCALPASSWORD : editPassword.getText()
                .toString());
        // getDevList reads mUserID later to build and save the record, so it must be set before
        // the request starts.
        mUserID = userId;
        LoginThread(server, port, userId, password, islocal);
    }

    public void LoginThread(String server, int port, String user,
                            String password, boolean islocal) {

        this.isLoginLocal = islocal;
        ClientCoreSCS clientCore = ClientCoreSCS.getInstance();

        // Local mode asks for the node list directly with the first argument true; server mode
        // logs in first, and loginResult requests the node list afterwards.
        if (islocal) {// 不需要登陆获取本地设备列表
            clientCore.getNodeList(true, "", 0, 0, GetDevListhandler);
        } else {
             clientCore.loginServerAtUserId(this, user, password, LoginUihandler);
        }
    }

    /**
     * Writes the record as JSON to the same path initeDate reads, so the next start restores the
     * name, password and flags.
     */
    static void SaveLoginInfotoXml(UserInfo info) {
        String json = JSON.toJSONString(info);
        LocalFile.writeFile(StreamData.ConfigXmlname, json);
    }

    @SuppressLint("HandlerLeak")
    public void loginResult(Message msg) {
        final ClientCoreSCS clientCore = appMain.getClientCore();
        ResponseCommon response = (ResponseCommon) msg.obj;
        // A missing response or header is treated as a failed request, and msg.what is logged
        // instead of a server code.
        if (response != null && response.h != null) {
            if (response.h.e == WebRequestSCS.SERVER_RESPONSE_SUCCEED) {
                // On success the dialog stays up; GetDevListhandler dismisses it when the node
                // list arrives.
                clientCore.getNodeList(false, "", 0, 0, GetDevListhandler);
                // 获取个推的clientid，进行设置推送
                String clientid = PushManager.getInstance().getClientid(this);
                // Push registration is tried only when the push SDK already has a client id. Its
                // outcome is only logged and does not affect navigation.
                if (!TextUtils.isEmpty(clientid)) {
                    int language;
                    if (Utility.isZh(this))// 中文
                    {
                        language = 2;
                    } else {// 英文
                        language = 1;
                    }

                    clientCore.setUserPush(1, language, clientid, 1, 0, "", new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            ResponseCommon response = (ResponseCommon) msg.obj;
                            if (response != null && response.h != null && response.h.e == WebRequestSCS.SERVER_RESPONSE_SUCCEED) {// 设置成功
                                Log.i("setUserPush", "\u8bbe\u7f6e\u7528\u6237\u63a8\u9001\u6210\u529f");
                            } else// 设置失败
                            {
                                Log.i("setUserPush", "\u8bbe\u7f6e\u7528\u6237\u63a8\u9001\u5931\u8d25");
                            }
                        }
                    });
                }
            } else if (response.h.e == 406) {// 登陆失败,用户名或者密码错误
                progressDialog.dismiss();
                Log.e("loginServerAtUserId", "\u767b\u5f55\u5931\u8d25! \u7528\u6237\u540d\u6216\u8005\u5bc6\u7801\u9519\u8bef");
                Show.toast(AcLogin.this,
                        R.string.NPC_D_MPI_MON_ERROR_USER_PWD_ERROR);
            } else {// 其他错误
                progressDialog.dismiss();
                Log.e("loginServerAtUserId", "\u767b\u5f55\u5931\u8d25!code=" + response.h.e);
                Show.toast(AcLogin.this,
                        R.string.NPC_D_MPI_MON_ERROR_EXEC_ORDER_CALL_FAIL);
            }
        } else {// 请求失败
            progressDialog.dismiss();
            Log.e("loginServerAtUserId", "\u767b\u5f55\u5931\u8d25!" + " error=" + msg.what);
            Show.toast(AcLogin.this,
                    R.string.NPC_D_MPI_MON_ERROR_EXEC_ORDER_CALL_FAIL);
        }
    }

    /**
     * 登录完成处理UI线程
     */
    @SuppressLint("HandlerLeak")
    private Handler LoginUihandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            loginResult(msg);
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler GetDevListhandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Dismissed before parsing, so both the success and failure paths end the waiting
            // state.
            progressDialog.dismiss();
            getDevList(msg);
        }
    };

    void getDevList(final Message msg) {
        ResponseDevList response = (ResponseDevList) msg.obj;
        if (response != null && response.h != null) {
            if (response.h.e == WebRequestSCS.SERVER_RESPONSE_SUCCEED) {
                // Null entries from the server list are skipped when converting, but the raw list
                // is still what preConnectDev receives.
                List<DevItemInfo> dataList = response.b.nodes;
                List<PlayNode> nodes = new ArrayList<>();
                for (int i = 0; i < dataList.size(); i++) {
                    DevItemInfo data = dataList.get(i);
                    if (data != null) {
                        nodes.add(PlayNode.ChangeData(data));
                    }
                }
                CommonData.GetChildrenRoute(nodes);
                appMain.setNodeList(nodes);
                ClientCoreSCS.getInstance().preConnectDev(dataList, 10);
                // The record takes the password from the field rather than the placeholder, and
                // the remember and auto flags come from the check boxes as they are at this
                // moment.
                UserInfo info = new UserInfo(StreamData.ServerAddress, mUserID,
                        editPassword.getText().toString(), imsi, 8300,
                        isLoginLocal);
                info.isRemenber = cbRemeber.isChecked();
                info.isAuto = cbAuto.isChecked();
                appMain.setUserInfo(info);

                // Only a record that is not in local mode is written to disk and starts
                // PushService through Uihandler.
                if (!info.isLocalMode())// 本地模式下，不需要存储登陆信息
                {
                    SaveLoginInfotoXml(info);
                    Uihandler.sendEmptyMessage(PUSHSERVICE_ISRUN);
                }

                // 配置本地保存设备列表目录
                Config.InitUserDir(StreamData.ServerAddress, mUserID, "");

                // Opens AcMain and finishes this screen, so Back does not return to the login
                // form.
                Intent it = new Intent(AcLogin.this, AcMain.class);
                startActivity(it);
                finish();

            } else// 获取设备列表失败
            {
                // On failure the user stays on this screen with the dialog already dismissed.
                Log.e("getNodeList", "\u83b7\u53d6\u8bbe\u5907\u5217\u8868\u5931\u8d25!code=" + response.h.e);
                Show.toast(AcLogin.this, R.string.NPC_D_MPI_MON_ERROR_EXEC_ORDER_CALL_FAIL);
            }
        } else {
            Log.e("getNodeList", "\u83b7\u53d6\u8bbe\u5907\u5217\u8868\u5931\u8d25!" + " error=" + msg.what);
            Show.toast(AcLogin.this, R.string.NPC_D_MPI_MON_ERROR_EXEC_ORDER_CALL_FAIL);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

}
