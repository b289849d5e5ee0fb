package com.Belnolia.entity;

import java.util.List;

/**
 * 播放按钮的接口
 */
public interface OnClickItemToAddListener {

    /***
     * 播放列表Node
     * @param lstPlayNode
     */
    public void playAllItemNode(List<PlayNode> lstPlayNode);

    /***
     * 播放单个Node
     * @param playNode
     */
    public void playItemNode(PlayNode playNode);

}
