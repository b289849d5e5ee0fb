/*
 * Serializable request body holding a batch of names, sent as file_names.
 */
package com.Player.web.request;

import java.io.Serializable;
import java.util.List;

public class RequestBatchQueryFileUrlBody implements Serializable {
	public List<String> file_names;
}
