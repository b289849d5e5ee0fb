/*
 * Static helpers for three jobs. writeFile and readFile store and load a whole string as UTF-8 at
 * a file path. GetDevList walks the device tree exposed by a PlayerClient and flattens it
 * depth-first into a caller's list. toDevItemInfo fills a DevItemInfo and builds its connection
 * parameters. GetDevList, including its recursive calls, shares one lazily created static
 * PlayerClient.
 */
package com.Player.web.websocket;

import android.text.TextUtils;

import com.Player.Core.PlayerClient;
import com.Player.Source.LogOut;
import com.Player.Source.TFileListNode;
import com.Player.web.response.DevItemInfo;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.List;

public class FileUtils {

	static PlayerClient playerclient;
	public static boolean writeFile(String filePath, String writestr) {
		File file = new File(filePath);

		try {
			// The file is created first, even when an empty string will delete it right after.
			if (!file.exists()) {
				file.createNewFile();
			}

			// A null or empty string deletes the file, so writing "" clears the stored record and
			// still returns true.
			if (TextUtils.isEmpty(writestr)){
				file.delete();
			}else {
				// FileOutputStream without append overwrites any previous content.
				OutputStreamWriter streamWriter = new OutputStreamWriter(
						new FileOutputStream(file), "UTF-8");
				BufferedWriter writer = new BufferedWriter(streamWriter);// 对字符流进行缓存
				writer.write(writestr);
				writer.close();
			}

			return true;
		} catch (Exception e) {
			LogOut.e("writeFile", "保存记录出错");
			e.printStackTrace();
			// Any exception makes the method return false.
			return false;
		}
	}

	public static String readFile(String filePath) {
		StringBuilder stringBuilder = new StringBuilder();

		File file = new File(filePath);

		try {
			// A missing file is created empty, so the read then returns "".
			if (!file.exists())
				file.createNewFile();
			BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));// 将读进的文件，转换成字符流
			String tempString = null;
			try {
				while ((tempString = reader.readLine()) != null) {
					// readLine drops line breaks, so a file holding "a\nb" is returned as "ab".
					stringBuilder.append(tempString);
				}
			} finally {
				reader.close();
			}
		} catch (Exception e) {
			LogOut.e("readFile", "读取记录出错");
			e.printStackTrace();
			// Any read error gives "" rather than partial content.
			return "";
		}
		return stringBuilder.toString();
	}

	// 将云接口获取到的设备结构图信息转换成自定义获取结构树算法可用的列表
	public static boolean GetDevList(String dwParentNodeId, List<TFileListNode> file_List) {
		if (playerclient == null)
			playerclient = new PlayerClient();
		boolean res = false;
		// dwParentNodeId must be a decimal integer string, such as "0" for the root; a non-numeric
		// id throws here.
		long aNodeQuery = playerclient.DevListQuery(Integer.parseInt(dwParentNodeId));
		if (aNodeQuery != 0) {
			// Moves the query cursor to its first node before iterating.
			playerclient.DevListMoveFirst(aNodeQuery);
			TFileListNode aFileNode = null;
			while ((aFileNode = playerclient.DevListGetNextNode(aNodeQuery)) != null) {
				// Nodes read under the root get parent id "0".
				if (dwParentNodeId.equals("0") || TextUtils.isEmpty(dwParentNodeId))
					aFileNode.dwParentNodeId = "0";
				// Types 0 and 1 are added and then expanded with their own node id, so each
				// appears before its descendants; type 2 is added as a leaf, and other types are
				// skipped.
				if (aFileNode.iNodeType == 0 || aFileNode.iNodeType == 1) {
					LogOut.d("GetDevList", aFileNode.toString());
					file_List.add(aFileNode);
					GetDevList(aFileNode.dwNodeId, file_List);
				} else if (aFileNode.iNodeType == 2) {
					LogOut.d("GetDevList", aFileNode.toString());
					file_List.add(aFileNode);
				}
			}
		} else {
			LogOut.e("GetDevList", "读取列表失败:" + aNodeQuery);
		}
		// The query is released on both paths, including when it came back as 0.
		playerclient.DevListRelease(aNodeQuery);

		// The result reflects the whole list, including entries that were already in it before the
		// call, so recursive calls do not affect the outer result.
		if (file_List.size() <= 0)
			res = false;
		else
			res = true;
		return res;
	}

    public static DevItemInfo toDevItemInfo(String node_name, String parent_node_id, int node_type, int conn_mode, int vendor_id, String node_id, String umid, String ip, int port, String dev_user, String dev_passaword,
                                            int dev_ch_num, int dev_ch_no, int dev_stream_no, int dev_type, List<String> sub_names) {
        DevItemInfo item = new DevItemInfo();
        item.conn_mode = conn_mode;
        item.node_name = node_name;
        item.parent_node_id = parent_node_id;
        item.node_type = node_type;
        item.vendor_id = vendor_id;
        item.node_id = node_id;
        item.dev_ch_no = dev_ch_no;
        item.dev_ch_num = dev_ch_num;
        item.dev_user = dev_user;
        item.ip = ip;
        item.umid = umid;
        item.dev_passaword = dev_passaword;
        item.dev_stream_no = dev_stream_no;
        item.dev_type = dev_type;
        item.sub_names = sub_names;
        // port is used only inside conn_params; the other arguments are also copied to their own
        // fields above.
        item.conn_params = DevItemInfo.toConnectParams(vendor_id, umid, ip, port, dev_user, dev_passaword, dev_ch_num, dev_ch_no, dev_stream_no);
        return item;
    }
}
