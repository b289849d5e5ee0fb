/*
 * Lists the MP4 recordings found in Config.UserVideoDir in a thumbnail grid, plays a tapped file,
 * and lets the user select and delete files in an edit mode. When the static isRecord flag is set,
 * onResume shows a busy dialog and starts LoadDataThread, which fills data off the UI thread and
 * posts INIT_LIST or CREATE_FAILE to MyHandler. On the main thread MyHandler builds a MediaAdapter
 * over a copy of data, binds the grid and dismisses the dialog. Deletion copies the selection
 * flags from adapter.list back into data, and VideoDeleteTask removes the files and reloads the
 * list. visibility_Flag and isDelete are shared by the edit toggle, the delete button and the
 * handler so the grid stays in edit state after a delete.
 */
package com.Belnolia.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore.Video.Thumbnails;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.Belnolia.AcVideoPlayback;
import com.Belnolia.adapter.MediaAdapter;
import com.Belnolia.entity.Config;
import com.Belnolia.entity.MediaListItem;
import com.Belnolia.slidingmenu.lib.SlidingMenu;
import com.Belnolia.utils.LocalFile;
import com.Belnolia.utils.ShowProgress;
import com.ZalreMex.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 *@Title  本地回放fragment
 */
public class FgLocalVideo extends Fragment {
	private Context context;
	/**
	 * Message codes that LoadMediaData posts to MyHandler: the list is ready, or the video
	 * directory could not be created.
	 */
	private final int INIT_LIST = 8888;
	private final int CREATE_FAILE = 8889;
	private boolean isImage = false;
	private int wigth = 0;
	private int height = 0;
	private View view;
	private GridView list;
	private List<MediaListItem> data = null;
	private MediaAdapter adapter;
	private Handler handler;
	/**
	 * Static, so other code can ask for a reload on the next onResume; onResume clears it before
	 * loading, so each request causes exactly one load.
	 */
	public static Boolean isRecord = true; // 是否需要重新加载列表
	public static boolean[] isSelected;// 多选
	private ShowProgress dlgBusy;
	/**
	 * Set by delete(); MyHandler reads it after the reload to put the new adapter back into edit
	 * state, then clears it.
	 */
	public static Boolean isDelete = false;// 判断是否有删除操作发出去
	private SlidingMenu sm;
	private boolean isEdit = false;
	private Button btnBack;
	private ImageButton btnEdit;
	private Button btnSearch;
	private ImageButton btnMenu;
	public EditText input;// 输入设备名称
	private View localfile_menu;  //本地文件列表底部的编辑menu
	private Button ivDelete,ivCancel,ivSelect;
	/**
	 * True means the edit button's next press enters edit mode, false means it leaves it; the
	 * delete button and MyHandler also change it.
	 */
	private boolean visibility_Flag=true;

	public static Boolean getIsRecord() {
		return isRecord;
	}

	public SlidingMenu getSm() {
		return sm;
	}

	public void setSm(SlidingMenu sm) {
		this.sm = sm;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated only once and kept across view recreation; removing it from its old
		// parent below lets the same view be returned again.
		if (view == null) {
			//获取视频列表的root view
			view = inflater.inflate(R.layout.video_list, container, false);
			//获取屏幕像素
			DisplayMetrics dm = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
			context = getActivity();
			wigth = dm.widthPixels;
			height = dm.heightPixels;
			data = new ArrayList<MediaListItem>();
			handler = new MyHandler();
			findView();
		}
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	@Override
	public void onResume() {
		// Any onResume while isRecord is false keeps the current list, so returning from playback
		// does not rescan the directory.
		if (isRecord) {
			isRecord = false;
			if (dlgBusy == null) {
				dlgBusy = new ShowProgress(getActivity());
				dlgBusy.setCancelable(false);
				dlgBusy.setTitle(getString(R.string.wait));
				dlgBusy.setMessage(getString(R.string.loading));
			}
			dlgBusy.show();
			// 读取本地视频文件
			new LoadDataThread().start();
		}
		// Registered again on every resume, replacing the previous listener on the same button.
		btnEdit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// adapter stays null until the first INIT_LIST message is handled, so presses
				// before loading finishes do nothing.
				if(adapter!=null){
					if(visibility_Flag){
						isEdit = true;
						btnEdit.setImageResource(R.drawable.clear_sel);
						localfile_menu.setVisibility(View.VISIBLE);
						adapter.ShowEditState();
						visibility_Flag=false;
					}else{
						isEdit = false;
						btnEdit.setImageResource(R.drawable.edit_sel2);
						localfile_menu.setVisibility(View.GONE);
						adapter.ShowFinishState();
						visibility_Flag=true;
					}					
				}
			}
		});
		super.onResume();
	}

	public void findView() {
		((TextView) view.findViewById(R.id.tv_name))
		.setText(getString(R.string.LocalVideo));
		btnMenu = (ImageButton) view.findViewById(R.id.menu_btn);
		btnMenu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (sm != null) {
					sm.showMenu();
				}
			}
		});
		localfile_menu = view.findViewById(R.id.ll_menu);		
		btnEdit = (ImageButton) view.findViewById(R.id.edit_btn);
		ivDelete=(Button) view.findViewById(R.id.deletebtn);
		ivDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean flag=false;
				// Copies selection by index, which matches data only because the adapter holds a
				// same-order copy of data made at the last load.
				for (int i = 0; i < adapter.list.size(); i++) {
					data.get(i).isSelected=adapter.list.get(i).isSelected;
					if(adapter.list.get(i).isSelected){
						flag=true;
					}					
				}
				// Deletion starts only if at least one item is selected; resetting visibility_Flag
				// to true lets MyHandler re-enter edit state after the reload.
				if(flag){
					new VideoDeleteTask().execute();
					visibility_Flag=true;
				}
			}
		});
		ivCancel=(Button) view.findViewById(R.id.cancelbtn);
		ivCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				isEdit = false;
				btnEdit.setImageResource(R.drawable.edit_sel2);
				localfile_menu.setVisibility(View.GONE);
				adapter.ShowFinishState();
				visibility_Flag=true;
			}
		});
		ivSelect=(Button) view.findViewById(R.id.selectallbtn);
		ivSelect.setOnClickListener(new View.OnClickListener() {
			// Per-listener state, so presses alternate between selecting all and clearing all,
			// whatever was toggled by hand in between.
			boolean isAllSelect=false;
			@Override
			public void onClick(View v) {
			if(isAllSelect){				
				for (int i = 0; i < adapter.list.size(); i++) {
					adapter.list.get(i).isSelected=false;
				}
				isAllSelect=false;
				ivSelect.setText(getString(R.string.Select_All));
			}else{
				for (int i = 0; i < adapter.list.size(); i++) {
					adapter.list.get(i).isSelected=true;
				}
				isAllSelect=true;
				ivSelect.setText(getString(R.string.Cancel_All));
			}
			adapter.notifyDataSetChanged();
			}
		});
		}
		
	public boolean delete(int position) {
		System.out.println("调用了删除方法没有方法~~~~~~~~~~~~~");
		// position indexes data, not the adapter's list; a failed delete still sets isDelete.
		File deleteFile = new File(data.get(position).fileName);
		isDelete = true;
		return deleteFile.delete();
	}

	/**
	 * 打开视频播放
	 */
	public void OpenMp4(String fileName) {
		Intent intent = new Intent(context, AcVideoPlayback.class);//播放地址进行播放
		// The player receives the full file path under the "fileName" extra.
		intent.putExtra("fileName", fileName);
		System.out.println("发过去的的：：~~~！~" + fileName);
		startActivity(intent);
	}

	/**
	 * 加载本地视频文件的线程
	 * 
	 * **/
	class LoadDataThread extends Thread {
		@Override
		public void run() {
			LoadMediaData();
		}
	}

	/**
	 * 读取本地视频文件
	 */
	public void LoadMediaData() {
		// Runs on LoadDataThread, so results reach the UI only through handler messages.
		data.clear();
		//检测sd卡是否可以创建文件，以确保本地回放的数据文件地址检测无异常
		if (!LocalFile.CreateDirectory(Config.UserVideoDir)) {
			// On failure data stays empty and the handler only shows a toast and dismisses the
			// dialog.
			handler.sendEmptyMessage(CREATE_FAILE);
			return; 
		}
		//获取本地回放文件地址列表
		List<String> fileList = LocalFile.GetMatchExtFiles(Config.UserVideoDir,"MP4");//获取MP4视频类型的文件

		for (int i = 0; i < fileList.size(); i++) {//遍历文件地址列表
			//获取mp4文件
			String fileName = fileList.get(i);//文件全路径
			//获取mp4文件名字
			String name = fileName.substring(fileName.lastIndexOf("/") + 1);//文件名称
			
			//create the Bitmap of the thumbnail for video，创建视频缩略图
			Bitmap bmp = ThumbnailUtils.createVideoThumbnail(fileName,
					Thumbnails.MINI_KIND);
			String filePath=subDeviceName(fileName);
			String devicePath = filePath.substring(filePath.lastIndexOf("/") + 1);
			AddPicture(bmp, name, fileName, devicePath);
		}
		Message msg = Message.obtain();
		msg.what = INIT_LIST;
		handler.sendMessage(msg);
	}
//获取路径的上级目录
	public String subDeviceName(String path){
		// Cuts at the last "/", e.g. "/x/cam1/a.mp4" gives "/x/cam1"; a path without "/" makes
		// substring throw.
		String filePath = path.substring(0, path.lastIndexOf("/"));
		
		return filePath;
	}

	/**
	 * @Title  adapter的数据源加入
	 * @param 	bmp			封面
	 * @param 	name		名字
	 * @param 	fileName	文件名字
	 * @param 	description	描述
	 */
	public void AddPicture(Bitmap bmp, String name, String fileName,
			String description) {
		MediaListItem item = new MediaListItem();
		item.name = name;
		item.bmp = bmp;
		item.fileName = fileName;
		item.description = description;
		data.add(item);
	}

	class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {//主线程（UI线程)

			// The handler was created on the main thread in onCreateView, so this runs on the UI
			// thread and may touch views.
			if (msg.what == INIT_LIST) {
				//数据源设置
				if (isImage)
					adapter = new MediaAdapter(new ArrayList<MediaListItem>(data), getActivity(),Config.UserVideoDir);
				else
					adapter = new MediaAdapter(new ArrayList<MediaListItem>(data), getActivity(),Config.UserVideoDir);//列表的副本，重新加载时不动显示中的列表
				// An empty directory still binds an empty adapter, but with a toast.
				if (data.size() == 0)
					Toast.makeText(getActivity(),R.string.EE_DVR_SDK_NOTFOUND, Toast.LENGTH_SHORT).show();
				list = (GridView) view.findViewById(R.id.videolv);//视频列表控件

				list.setAdapter(adapter);//为GridView设置一个数据适配器

				//添加列表项的监听事件
				list.setOnItemClickListener(new OnItemClick());
				// Both true only after a delete, because the delete button set visibility_Flag
				// back to true before the reload.
				if(visibility_Flag&&isDelete){
					System.out.println("删除后执行到这再设置为显示checkBox");
					adapter.ShowEditState();
					visibility_Flag=false;
					isDelete = false;
				}
				dlgBusy.dismiss();
			} else if (msg.what == CREATE_FAILE) {
				Toast.makeText(getActivity(), R.string.sdcard_unavaible,Toast.LENGTH_SHORT).show();
				dlgBusy.dismiss();
			} 
			super.handleMessage(msg);
		}
	}

	class OnItemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
			// In edit mode a tap toggles the item's selection instead of playing it.
			if (!isEdit) {//非编辑状态
				//播放视频文件
				OpenMp4(adapter.list.get(position).fileName);
			} else {//编辑状态时，选择标签标记
				adapter.list.get(position).isSelected = !adapter.list.get(position).isSelected;
				adapter.notifyDataSetChanged();
			}
		}
	
	}
	public boolean isVisibility_Flag() {
		return visibility_Flag;
	}

	public void setVisibility_Flag(boolean visibility_Flag) {
		this.visibility_Flag = visibility_Flag;
	}

	/**
	 * 首页删除数据方法
	 * **/
		
		public class VideoDeleteTask extends AsyncTask<Void,Void,Boolean>{

			@Override
			protected Boolean doInBackground(Void... arg0) {

				boolean result = true;
				// Tries every selected file even after a failure; the result is false if any
				// deletion failed.
				for (int i = 0; i < data.size(); i++) {
					if(data.get(i).isSelected && !delete(i))
						result = false;
				}
				return result;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				Toast.makeText(getActivity(),result ? R.string.delete_file_s : R.string.delete_file_f, Toast.LENGTH_SHORT).show();
				// Clears before reloading; the reload posts INIT_LIST, which rebuilds the adapter
				// from the new scan.
				data.clear();
				new LoadDataThread().start();
				super.onPostExecute(result);
			}
			
		}
}
