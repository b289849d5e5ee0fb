/*
 * Lists the top-level devices held in the application's node list and attaches a composite
 * thumbnail to each row. On every resume GetList copies the device list into nodeList and the
 * adapter on the UI thread, then GetThumb builds bitmaps in the background from each device's
 * snapshot folder and pushes them into the adapter. Adding or modifying a device opens AcAddDevice
 * with request code 0, and a RESULT_OK return fetches the node list from the server again.
 * GetDevListhandler receives that list, stores it in AppMain and refreshes. A tapped row opens
 * AcLive with that device's children.
 */
package com.Belnolia.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.Belnolia.AcAddDevice;
import com.Belnolia.AcLive;
import com.Belnolia.AcMain;
import com.Belnolia.AppMain;
import com.Belnolia.adapter.DeviceManagerAdapterNew;
import com.Belnolia.entity.Config;
import com.Belnolia.entity.OnClickItemToAddListener;
import com.Belnolia.entity.PlayNode;
import com.Belnolia.entity.Show;
import com.Belnolia.slidingmenu.lib.SlidingMenu;
import com.Belnolia.thread.DeleteNodeThread;
import com.Belnolia.utils.CommonData;
import com.Belnolia.utils.LocalFile;
import com.Belnolia.utils.Utility;
import com.Belnolia.view.MyDialog;
import com.ZalreMex.R;
import com.Player.web.response.DevItemInfo;
import com.Player.web.response.ResponseDevList;
import com.Player.web.websocket.ClientCoreSCS;
import com.Player.web.websocket.WebRequestSCS;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FgListManagerNew extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private Activity con;
    private View view;
    private ImageButton btnMenu;
    private ImageButton btnAdd;
    private SlidingMenu sm;
    private ListView listView;
    /**
     * Replaced with a new list on each refresh rather than changed in place; GetThumb depends on
     * this and compares references to spot a refresh.
     */
    public List<PlayNode> nodeList = new ArrayList<>();
    public DeviceManagerAdapterNew deviceManagerAdapter;
    public int clickPosition = 0;
    public int currentParent;
    public boolean isExanble = false;
    public AppMain appMain;
    OnClickItemToAddListener onClickItemToAddListener;

    public SlidingMenu getSm() {
        return sm;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        Log.i("slide", "liveFragment-onCreateView");
        con = getActivity();
        appMain= (AppMain) con.getApplication();
        // The inflated view is kept across onCreateView calls, so the layout and adapter are built
        // only once per fragment instance.
        if (this.view == null) {
            initeView(inflater, container);
        }

        // The kept view may still be attached to the previous container; adding a view that
        // already has a parent throws IllegalStateException, so it is detached first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }

        return view;
    }

    @Override
    public void onResume() {
        // Refreshing on every resume makes the list show whatever AppMain holds after returning
        // from add, modify or live screens.
        RefreshListView();
        super.onResume();
    }

    public void setSm(SlidingMenu sm) {
        this.sm = sm;
    }


    public OnClickItemToAddListener getOnClickItemToAddListener() {
        return onClickItemToAddListener;
    }

    public void setOnClickItemToAddListener(OnClickItemToAddListener onClickItemToAddListener) {
        this.onClickItemToAddListener = onClickItemToAddListener;
    }

    public void initeView(LayoutInflater inflater, ViewGroup container) {
        view = inflater.inflate(R.layout.fragment_list_manager, container, false);
        btnMenu = (ImageButton) view.findViewById(R.id.menu_btn);
        btnAdd = (ImageButton) view.findViewById(R.id.btn_add);
        btnMenu.setOnClickListener(this);
        btnAdd.setOnClickListener(this);
        listView = (ListView) view.findViewById(R.id.lvLive);
        deviceManagerAdapter= new DeviceManagerAdapterNew(con, this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        listView.setAdapter(deviceManagerAdapter);
    }

    public void RefreshListView() {
        new GetList().execute();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i("slide", "liveFragment--onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i("slide", "liveFragment--onStop");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_btn:
                // Nothing happens when no sliding menu was set; when AcMain.isChooseToPlay is set,
                // the button switches fragments instead of opening the menu.
                if (sm != null) {
                    if (AcMain.isChooseToPlay) {
                        ((AcMain) con).fragmentTransaction(0);
                    } else {
                        sm.showMenu();
                    }
                }
                break;
            case R.id.btn_add:
                Intent intent=new Intent(con, AcAddDevice.class);
                // Request code 0 is the one onActivityResult checks before fetching the device
                // list again.
                startActivityForResult(intent, 0);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PlayNode node = nodeList.get(position);
        // The children are handed to AcLive through its static childList, so it must be filled
        // before the activity starts; a device with no children shows a toast and opens nothing.
        AcLive.childList = CommonData.GetList(node.node.dwNodeId,appMain.getNodeList());
        if (AcLive.childList.size() == 0) {
            Show.toast(con, R.string.No_device);
            return;
        }
        Intent intent = new Intent(getActivity(), AcLive.class);
        intent.putExtra("dvrID", node.node.dwNodeId);
        startActivity(intent);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        // Builds a confirmation dialog whose positive button runs DeleteNodeThread on the node at
        // the long-pressed position; returning true consumes the long press so onItemClick does
        // not also fire.
        MyDialog dialog = new MyDialog.Builder(con)
                .setMessage(con.getString(R.string.Delete_selected2))
                .setPositiveButton(R.string.positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        new DeleteNodeThread(con, nodeList.get(position), FgListManagerNew.this).execute();
                    }
                }).setNegativeButton(R.string.negative, null).create();
        return true;
    }

    public void modifyDevice(PlayNode node) {
        // Reuses request code 0, so a successful edit also triggers reGetDevList.
        Intent intent = new Intent(con, AcAddDevice.class).putExtra("isModify", true).putExtra("node", node);
        startActivityForResult(intent, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("onActivityResult", "fgListonActivityResult: requestCode=" + requestCode + ",resultCode=" + resultCode);
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            reGetDevList();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void reGetDevList() {
        // The reply arrives as a Message on GetDevListhandler, which passes it to getDevList.
        ClientCoreSCS.getInstance().getNodeList("", 0, 0, GetDevListhandler);
    }

    @SuppressLint("HandlerLeak")
    private Handler GetDevListhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            getDevList(msg);
        }
    };

    /**
     * Only a reply with a header whose code equals SERVER_RESPONSE_SUCCEED replaces AppMain's node
     * list; any other reply is only logged and the current list stays. Null entries are skipped,
     * each remaining entry is converted with PlayNode.ChangeData, and GetChildrenRoute runs over
     * the whole converted list before it is stored and the screen refreshed.
     */
    void getDevList(Message msg){
        ResponseDevList res = (ResponseDevList) msg.obj;
        if (res != null && res.h != null) {
            if (res.h.e == WebRequestSCS.SERVER_RESPONSE_SUCCEED) {
                List<DevItemInfo> nodeInfos = res.b.nodes;
                List<PlayNode> nodes = new ArrayList<>();
                for (int i = 0; i < nodeInfos.size(); i++) {
                    DevItemInfo nodeInfo = nodeInfos.get(i);
                    if (nodeInfo == null) {
                        continue;
                    }
                    PlayNode node = PlayNode.ChangeData(nodeInfo);
                    nodes.add(node);
                }
                CommonData.GetChildrenRoute(nodes);
                appMain.setNodeList(nodes);

                RefreshListView();
            } else {
                Log.e("getNodeList", "获取设备列表失败!code=" + res.h.e);
            }
        } else {
            Log.e("getNodeList", "获取设备列表失败! error=" + msg.what);
        }
    }

    /**
     * doInBackground does nothing; both the list copy in onPreExecute and the adapter update in
     * onPostExecute run on the UI thread, so the adapter has the new list before GetThumb starts.
     */
    class GetList extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPreExecute() {
            nodeList = CommonData.GetAllDvr(appMain.getNodeList());
            Log.d("GetList", "GetList:" + nodeList.size());
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            deviceManagerAdapter.setNodeList(nodeList);
            new GetThumb().execute();
            super.onPostExecute(aVoid);
        }
    }

    class GetThumb extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            final List<PlayNode> nodeList = FgListManagerNew.this.nodeList;// 列表刷新时字段会被换掉
            if (nodeList == null)
                return null;
            File file;
            String path, dir;
            Bitmap bitmap = null;
            File[] files;
            for (int i = 0; i < nodeList.size(); i++) {

                // Each device has its own folder named by its node id, and the composite is
                // written inside it; for id 5 the folder is ThumbDir + "5/" and the path is
                // ThumbDir + "5/5.jpg".
                dir = Config.ThumbDir + nodeList.get(i).node.dwNodeId + "/";

                path = dir + nodeList.get(i).node.dwNodeId + ".jpg";
                // The child count goes to compoundBitmap along with the name-sorted files and the
                // target path.
                int snapCount = nodeList.get(i).getChildrenCount();
                Log.w("GetThumb", "GetThumb:" + dir + ",snapCount:" + snapCount);
                file = new File(dir);
                if (file.exists()) {
                    files = file.listFiles();
                    // listFiles returns null when the folder cannot be read, and that device is
                    // skipped.
                    if (files == null)
                        continue;
                    files = LocalFile.SortedByName(files);
                    if (files.length > 0) {
                        bitmap = Utility.compoundBitmap(files, path, snapCount);
                    } else {
                        // An empty folder resets bitmap so a previous device's image is not added
                        // at this index.
                        bitmap = null;
                    }
                    // If a refresh swapped nodeList while this loop ran, index i may no longer
                    // match the adapter's rows, so the bitmap is dropped.
                    if (bitmap != null && nodeList == FgListManagerNew.this.nodeList) {

                        deviceManagerAdapter.addBitmap(i, bitmap);
                        // addBitmap runs on the worker thread, and publishProgress moves the
                        // redraw to the UI thread, once per added bitmap.
                        publishProgress();
                    }
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            Log.w("listFile", "listFile:");
            deviceManagerAdapter.notifyDataSetChanged();
            super.onProgressUpdate(values);
        }
    }
}
