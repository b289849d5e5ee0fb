/*
 * Body of the addReport request: free-text content plus a contact string.
 */
package com.Player.web.request;

import java.io.Serializable;

public class RequestAddAdviceBody implements Serializable {
	public String content;
	public String contact;
}
