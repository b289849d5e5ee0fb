/*
 * One page of face comparison results with total and returned counts.
 */
package com.Player.Source;

public class FaceContrastRecordResponse {
    public int o_iTotalCount; // 可查询总条目数
    public int o_iCount; // 本次搜索总条目数
    public FaceContrastRecord[] faceContrastRecords;

}
