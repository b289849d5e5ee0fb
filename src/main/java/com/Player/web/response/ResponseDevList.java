/*
 * Device-list reply read by TextResponse.nodeList: headers, node body, and root-directory and
 * cache flags.
 */
package com.Player.web.response;

import com.Player.web.websocket.Header;

import java.io.Serializable;

public class ResponseDevList implements Serializable {
	private static final long serialVersionUID = -8000402436040453744L;

	public Header h;
	public ResponseDevListBody b;
	public ResponseCommon.HeaderInfo header;
	/**
	 * 是否是根目录的列表
	 */
	public boolean isRootDir;
	/**
	 * 是否来自本地缓存
	 */
	public boolean isDevListCache;
}
