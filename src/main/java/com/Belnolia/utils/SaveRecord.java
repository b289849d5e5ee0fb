/*
 * Saves event records, or a single integer setting, to a file path. Each method creates the file
 * if needed, wraps a FileOutputStream in an OutputStreamWriter, hands it to WriteXML, and closes
 * the writer in finally.
 */
package com.Belnolia.utils;

import com.Belnolia.entity.MessageInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.List;

public class SaveRecord {
	public static boolean saveEventXml(String path,List<MessageInfo> infos) {
		File f = new File(path);
		boolean ret = false;
		OutputStreamWriter writer = null;
		try {
			if (!f.exists()) {
				f.createNewFile();
			}
			// FileOutputStream truncates existing content, and the writer uses the platform
			// default charset.
			writer = new OutputStreamWriter(new FileOutputStream(f));
			// ret stays false if any earlier step throws; otherwise it is whatever WriteEvent
			// reports.
			ret = WriteXML.WriteEvent(infos,writer);
		} catch (Exception e) {
			System.out.println("保存记录出错");
			e.printStackTrace();
		} finally {
			if (writer != null)
				try {
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		return ret;
	}
	
	/**
	 * Errors are only printed here, so the caller cannot tell whether the write happened.
	 */
	public static void saveLocalConfig(int num,String path){
		OutputStreamWriter wr = null;
		try {
			File f = new File(path);
			if (!f.exists()) {
				f.createNewFile();
			}
			wr = new OutputStreamWriter(new FileOutputStream(f));
			WriteXML.WriteLocalConfig(num,wr);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (wr != null)
				try {
					wr.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
	}
}
