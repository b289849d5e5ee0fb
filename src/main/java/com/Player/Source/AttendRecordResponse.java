/*
 * One page of attendance results: total matches available, valid entries in this reply, and the
 * records themselves.
 */
package com.Player.Source;

import java.util.Arrays;

public class AttendRecordResponse {
    public int o_iTotalCount; //可查询总条目数
    public int o_iCount; //有效条目数
    public AttendRecord[] attendRecords;
    @Override
    public String toString() {
        return "AttendRecordResponse [o_iTotalCount=" + o_iTotalCount + ", o_iCount=" + o_iCount + ", attendRecords="
                + Arrays.toString(attendRecords) + "]";
    }
}
