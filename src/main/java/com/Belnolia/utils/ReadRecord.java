/*
 * Reads saved data through ReadXML, one file per path. A missing file is created empty and gets a
 * default: 5 for the config, an empty list for events.
 */
package com.Belnolia.utils;

import com.Belnolia.entity.MessageInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ReadRecord {
	//返回默认值为5
	public static int readLocalConfig(String path){
		File f;
		try {
			f = new File(path);
			if(!f.exists()) {
				f.createNewFile();
				return 5;
			}
			return ReadXML.ReadLocalConfig(new FileInputStream(f));
		} catch (IOException e) {
		}	
		// Reached when an IOException is caught; here it is dropped without a stack trace, unlike
		// in readEventRecord.
		return 5;
	}
	
	public static List<MessageInfo> readEventRecord(String path){
		File f;
		try {
			f = new File(path);
			if(f.exists())
				return ReadXML.ReadoutEventXML(new FileInputStream(f));
			else{
				f.createNewFile();
				return new ArrayList<MessageInfo>();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return new ArrayList<MessageInfo>();
	}
}
