/*
 * Old-interface login reply: inherited headers plus a ResponseLoginBodySCS body.
 */
package com.Player.web.response;

import com.Player.web.response.scs.ResponseLoginBodySCS;

/**
 * 登录回复 (旧接口)
 */
public class ResponseLogin extends ResponseCommon {
	private static final long serialVersionUID = -2880386420446458440L;

	public ResponseLoginBodySCS b;
}
