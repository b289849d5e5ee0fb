/*
 * One face comparison result: similarity score, snapshot time, channel, list mode, library index,
 * person number and image file names, plus attributes of the library image such as age, gender,
 * glasses, mask and beard.
 */
package com.Player.Source;

public class FaceContrastRecord {
    /**
     * Many sLib fields hold ints or a float, not strings, so check each declared type when copying
     * values.
     */
    public int sLibRowid;
    public float sLibSimilarity;//库图像相似度
    public String sLibSnapTime;//抓拍时间、格式为:yyyy-mm-dd hh:mm:ss:ms、例如：2014-09-30 16：00：02:888
    public int sLibChannelid;// 通道号，以0开始
    /**
     * This field has four values, while FaceContrastRecordRequest.i_sLibMode uses 0 for strangers
     * and 1 for alarms, so the two codes cannot be copied across directly.
     */
    public int sLibMode;//0:白名单库;1:灰名单库;2:黑名单库;3:陌生人
    public int sLibIndex;//表示对应的是哪一个库的编号。对应为库同步信息中的“索引”；从0开始

    public String sLibNumber;//人员编号
    public String sLibNpicname;//用户图片文件名
    public String sLibCpicname;//抓拍图片文件名
    public int sLibGuest;//客户 0:未知;1:普通客户;2:VIP用户
    public int sLibAge;//库图像信息。0:未知;1:baby;2:child;3:youth;4:middle;5:old
    public int sLibGender;//库图像信息。0:未知;1:FEMALE;2:MALE
    public int sLibGlasses;//库图像信息。0:未知 1:无眼镜 2:普通 3:墨镜
    public int sLibMask;//库图像信息。0:未戴口罩 1:戴口罩
    public int sLibRace;//库图像信息。0:未知;1:YELLOW;2:WHITE;3:BLACK;4:BROWN;5:ARAB
    public int sLibEye;//库图像信息。0:close ;1 OPEN
    public int sLibAttractive;// 库图像信息。1~5
    public int sLibEmotion;//表情种类
    public int sLibBeard;//胡子:0:不明显 1：大胡子 2：短胡子 3：山羊胡 4：络腮胡
    public int res0;
    public int sSysListID;//  人员在用户库中的索引
    public String sFirstCmpTime;
    public String sUpdateCmpTime;
    public String i_sBodyPicName; //半身图文件名，为空表示没有
    public String i_sBackPicName;//场景图文件名


    @Override
    public String toString() {
        // Stops at res0; sSysListID, the compare times and the picture names are left out.
        return "FaceContrastRecord [sLibRowid=" + sLibRowid + ", sLibSimilarity=" + sLibSimilarity + ", sLibSnapTime="
                + sLibSnapTime + ", sLibChannelid=" + sLibChannelid + ", sLibMode=" + sLibMode + ", sLibIndex="
                + sLibIndex + ", sLibNumber=" + sLibNumber + ", sLibNpicname=" + sLibNpicname + ", sLibCpicname="
                + sLibCpicname + ", sLibGuest=" + sLibGuest + ", sLibAge=" + sLibAge + ", sLibGender=" + sLibGender
                + ", sLibGlasses=" + sLibGlasses + ", sLibMask=" + sLibMask + ", sLibRace=" + sLibRace + ", sLibEye="
                + sLibEye + ", sLibAttractive=" + sLibAttractive + ", sLibEmotion=" + sLibEmotion + ", sLibBeard="
                + sLibBeard + ", res0=" + res0 + "]";
    }
}
