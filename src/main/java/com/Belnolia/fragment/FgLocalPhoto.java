/*
 * Shows a grid of .jpeg images from Config.UserImageDir and lets the user select and delete them.
 * A resume with the static isSnap flag set shows a busy dialog and starts LoadDataThread. It
 * rebuilds the static data list off the UI thread and posts INIT_LIST, or CREATE_FAILE if the
 * folder cannot be created, to MyHandler. MyHandler creates the grid adapter on the first load,
 * refreshes it on later ones, and closes the dialog. In edit mode a tap toggles the entry in
 * adapter.isSelected at the same index as data; delete copies those flags into data, deletes the
 * files in ImageDeleteTask and reloads.
 */
package com.Belnolia.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.Belnolia.AppMain;
import com.Belnolia.adapter.ImageAdapter;
import com.Belnolia.entity.Config;
import com.Belnolia.entity.MediaListItem;
import com.Belnolia.slidingmenu.lib.SlidingMenu;
import com.Belnolia.utils.LocalFile;
import com.Belnolia.utils.ShowProgress;
import com.ZalreMex.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FgLocalPhoto extends Fragment {
    /**
     * Static and shared with the adapter, which is built on this same list; its indexes line up
     * with adapter.isSelected.
     */
    public static List<MediaListItem> data;
    /**
     * Message codes sent from the loader thread to MyHandler.
     */
    private final int INIT_LIST = 8888;
    private final int CREATE_FAILE = 8889;
    private GridView list;
    private ShowProgress dlgBusy;
    private View view;
    private Handler handler;
    private ImageAdapter adapter;
    /**
     * Static gate for reloading: it starts true so the first resume loads, is cleared when a load
     * begins, and setting it true makes the next onResume load again.
     */
    public static Boolean isSnap = true;
    private SlidingMenu sm;
    private ImageButton btnMenu;
    private ImageButton btnEdit;
    private Button ivDelete;
	private Button ivSelect;
	private Button ivCancel;
    public static Boolean getIsSnap() {
        return isSnap;
    }
    private Activity con;
    private AppMain appMain;
    private boolean isEdit = false;
    /**
     * Screen size in pixels, read once, passed to ImageAdapter.
     */
    private int wigth = 0;
    private int height = 0;
    /**
     * True while edit mode is off and the action menu is hidden; the edit and cancel buttons flip
     * it, and a reload passes its negation to adapter.setList so the current edit state is kept.
     */
    private boolean visibility_Flag=true;
    boolean allselect_flag = true;
    private TextView tvTitle;
    private View localfile_menu;
    public SlidingMenu getSm() {
        return sm;
    }

    public void setSm(SlidingMenu sm) {
        this.sm = sm;
    }
        public FgLocalPhoto()
    {
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation, screen size, data and the handler are set up only on the first call; the kept
        // view is reused afterwards.
        if(view==null) {
            view = inflater.inflate(R.layout.video_list, container, false);
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            wigth = dm.widthPixels;
            height = dm.heightPixels;
            data = new ArrayList<>();
            handler = new MyHandler();
            findView();
        }
        // Detaches the kept view from any earlier container, since a view can have only one
        // parent.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    @Override
    public void onResume() {
	    // Re-registering on each resume replaces the previous listener, because a view holds one
	    // click listener.
	    setClickListener();
        if (isSnap) {
            isSnap = false;
            // The busy dialog is created once and reused; MyHandler dismisses it for either
            // message code.
            if (dlgBusy == null) {
                dlgBusy = new ShowProgress(getActivity());
                dlgBusy.setCancelable(false);
                dlgBusy.setTitle(getString(R.string.wait));
                dlgBusy.setMessage(getString(R.string.loading));
            }
            dlgBusy.show();
            new LoadDataThread().start();

        }
        super.onResume();
    }

    public void findView() {
        tvTitle = (TextView) view.findViewById(R.id.tv_name);
        tvTitle.setText(getString(R.string.LocalAlbum));
        btnMenu = (ImageButton) view.findViewById(R.id.menu_btn);
        btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (sm != null) {
                    sm.showMenu();
                }
            }
        });
	    localfile_menu =view.findViewById(R.id.ll_menu);
        btnEdit = (ImageButton) view.findViewById(R.id.edit_btn);

        ivDelete = (Button) view.findViewById(R.id.deletebtn);
        ivSelect = (Button) view.findViewById(R.id.selectallbtn);

        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
	            boolean flag = false;
	            // ImageDeleteTask reads selection from data items, not from the adapter, so every
	            // adapter flag is copied over first; the task starts only if at least one item is
	            // selected.
	            for(int i=0;i<adapter.isSelected.length;i++){
	            	Log.w("isSelected",i+"isSelected:"+adapter.isSelected[i]);
		            data.get(i).isSelected=adapter.isSelected[i];
		            if(adapter.isSelected[i]){
	            		flag=true;
			            }
	            	
	            }
                if(flag)
                    new ImageDeleteTask().execute();
            }
        });
	    ivCancel=(Button)view.findViewById(R.id.cancelbtn);
	    ivCancel.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
			    isEdit = false;
			    adapter.setEdit(isEdit);
			    btnEdit.setImageResource(R.drawable.edit_sel2);
				localfile_menu.setVisibility(View.GONE);
			    visibility_Flag=true;
		    }
	    });
        ivSelect = (Button)view.findViewById(R.id.selectallbtn);
	    ivSelect.setOnClickListener(new View.OnClickListener() {
		    // Held by this listener instance, so each press alternates between selecting all and
		    // clearing all, with the label changed to match.
		    boolean isAllSelect=false;
		    @Override
		    public void onClick(View v) {
			    if (isAllSelect) {
				    for (int i = 0; i < adapter.isSelected.length; i++) {
					    adapter.isSelected[i] = false;
				    }
				    isAllSelect = false;
				    ivSelect.setText(getString(R.string.Select_All));
			    } else {
				    for (int i = 0; i < adapter.isSelected.length; i++) {
					    adapter.isSelected[i] = true;
				    }
				    isAllSelect = true;
				    ivSelect.setText(getString(R.string.Cancel_All));
			    }
			    adapter.notifyDataSetChanged();
		    }
	    });
    }

	void setClickListener(){
        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pressing edit does nothing until MyHandler has created the adapter on the first
                // successful load.
                if (adapter != null) {
                    if (visibility_Flag) {
                        isEdit = true;
                        adapter.setEdit(isEdit);
                        btnEdit.setImageResource(R.drawable.clear_sel);
						localfile_menu.setVisibility(View.VISIBLE);
		                visibility_Flag=false;
                    } else {
	                    isEdit = false;
	                    adapter.setEdit(isEdit);
	                    btnEdit.setImageResource(R.drawable.edit_sel2);
						localfile_menu.setVisibility(View.GONE);
		                visibility_Flag=true;
                    }
                }
            }
        });
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);

    }

    @SuppressWarnings("all")
    public void OpenImage(String strPath) {
        System.out.println("文件名：" + strPath);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
	    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
		    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
		    Uri apkUri = FileProvider.getUriForFile(this.getContext().getApplicationContext(), "com.goldnet.provider", new File(strPath));//通过FileProvider创建一个content类型的Uri
		    intent.setDataAndType(apkUri, "image/*");
	    }else{
		    intent.setDataAndType(Uri.fromFile(new File(strPath)), "image/*");
	    }
        startActivity(intent);
    }

    public void AddPicture(Bitmap bmp, String strFileName, String strDate) {
        MediaListItem item = new MediaListItem();
        item.bmp = bmp;
        item.fileName = strFileName;
        item.description = strDate;
        data.add(item);
    }

    public void LoadMediaData() {
        // If the image folder cannot be created, CREATE_FAILE is posted and data is left as it
        // was.
        if (!LocalFile.CreateDirectory(Config.UserImageDir)) {
            handler.sendEmptyMessage(CREATE_FAILE);
            return;
        }
        data.clear();
        List<String> list = LocalFile.GetMatchExtFiles(Config.UserImageDir, "jpeg");
        int size = list.size();
        for (int i = 0; i < size; i++) {
            String file = list.get(i);
            // Items start without a bitmap; the label is the text after the last slash, so
            // "/dir/a.jpeg" gets description "a.jpeg".
            AddPicture(null, file, file.substring(file.lastIndexOf("/") + 1));
        }
        Message msg = Message.obtain();
        msg.what = INIT_LIST;
        handler.sendMessage(msg);

    }

    /**
     * Linear search comparing the full stored path without regard to case; returns null when
     * nothing matches.
     */
    public MediaListItem GetItemByName(String strName) {
        int size = data.size();
        for (int i = 0; i < size; i++) {
            MediaListItem item = data.get(i);
            if (item.fileName.equalsIgnoreCase(strName)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Deletes only the file; the entry stays in data until the next reload, and the result is
     * File.delete's return value.
     */
    public boolean delete(int index) {
        System.out.println("调用了删除方法没有方法~~~~~~~~~~~~~");
        File file = new File(data.get(index).fileName);
        return file.delete();

    }

	class OnItemClick implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            // Outside edit mode a tap opens the image in an outside viewer; in edit mode it
            // toggles that position's selection and redraws.
            if (!isEdit) {
                OpenImage(data.get(position).getFileName());
            } else {
                adapter.isSelected[position] = !adapter.isSelected[position];
                adapter.notifyDataSetChanged();
            }
        }
    }

    public class ImageDeleteTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... arg0) {
            // Every selected file is tried even after a failure, and the result is false if any
            // deletion failed; with nothing selected it stays true.
            boolean result = true;
            int size = data.size();
            for (int i = 0; i < size; i++) {
                if (data.get(i).isSelected && !delete(i)) {
                    result = false;
                }
            }
            return result;
        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Boolean result) {

            Toast.makeText(getActivity(), result ? R.string.delete_file_s : R.string.delete_file_f, Toast.LENGTH_SHORT).show();
            // data is cleared, then rebuilt from disk by a new loader thread, which posts
            // INIT_LIST to refresh the grid.
            data.clear();
            new LoadDataThread().start();
            super.onPostExecute(result);
        }

    }

    class LoadDataThread extends Thread {
        public void run() {
            LoadMediaData();
        }
    }

    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == INIT_LIST) {
                // An empty result still builds or refreshes the grid, after a toast.
                if (data.size() == 0)
                    Toast.makeText(getActivity(), R.string.EE_DVR_SDK_NOTFOUND, Toast.LENGTH_SHORT).show();
                // The grid and adapter are created on the first INIT_LIST; later loads only tell
                // the existing adapter to refresh over the same shared list.
                if (list == null) {
                    list = (GridView) view.findViewById(R.id.videolv);
                    adapter = new ImageAdapter(getActivity(), data, wigth, height);
                    list.setAdapter(adapter);
                    list.setOnItemClickListener(new OnItemClick());
                } else {
                    adapter.setList(!visibility_Flag);
                }
                dlgBusy.dismiss();
            } else if (msg.what == CREATE_FAILE) {
                Toast.makeText(getActivity(), R.string.sdcard_unavaible, Toast.LENGTH_SHORT).show();
                dlgBusy.dismiss();
            }
            super.handleMessage(msg);
        }

    }
	public boolean isVisibility_Flag() {
		return visibility_Flag;
	}

	public void setVisibility_Flag(boolean visibility_Flag) {
		this.visibility_Flag = visibility_Flag;
	}
}
