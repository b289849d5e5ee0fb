/*
 * Serializable request body naming one file by its file_name string.
 */
package com.Player.web.request;

import java.io.Serializable;

public class RequestFileDetailBody implements Serializable {
	public String file_name;
}
