/*
 * Serializable update entry: an int type, the nsv and url strings, and an int size.
 */
package com.Player.Core.CoustomFun.Entity;

import java.io.Serializable;

public class CFUpdateInfo implements Serializable {
    private static final long serialVersionUID = 6486412332232782850L;
    public int type;     //1 升级  2 数据库
    public String nsv;
    public String url;
    public int size;
}
