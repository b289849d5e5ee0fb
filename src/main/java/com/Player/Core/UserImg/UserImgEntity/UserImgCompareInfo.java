package com.Player.Core.UserImg.UserImgEntity;

import java.io.Serializable;

public class UserImgCompareInfo implements Serializable {
    public int iEnable;
    public int iSyslistid;
    public String sNation;
    public int iSex;//0为女，1为男
    public String sResID;
    public String sResName;
    public String i_sLibNum;  //编号
    public byte i_iGlasses;
    public int iTimelimit;
    public String sUsercode1;
    public String sUsercode2;

    public float i_fSimilarity; //库图像相似度
    public String sAreacode;
    public byte[] i_snapImg;
    public byte[] i_libImg;
    public String i_sLibName; //名称
    public String i_sCapTime; //抓拍时间、格式为:yyyy-mm-dd hh:mm:ss:ms、例如：2014-09-30 16：00：02:888
    public int i_iLibFlag; //0:白名单库;1:灰名单库;2:黑名单库
    public int i_iChannel; //通道号，以0开始
    public int i_iBWMode; //经过密度后的报警模式，结合国标的七进位，二级位报警模式
                          //i_iBWMode对应国标字段的为七进位中的二级位报警模式。
                          //值和m_iBWMode一样，取低四位，设备的报警模式和对应的协议值如下：
                          //白名单		0：0110:2
                          //灰名单		1：0111:3
                          //		      0010:4
                          //		      0011:5
                          //		      0100:6
                          //	    	  0101:7
                          //黑名单		2：0001:1
                          //陌生人		3：0000:0
    public int i_iFileIndex; //文件索引；从0开始，-1表示设备库(陌生人)。与卡口中趋势异常交通流报警中的趋势索引区分
    public int i_iLibIndex; //表示对应的是哪一个库的编号。对应为库同步信息中的“索引”；从0开始
    public String i_sLibPicName; //用户图片文件名
    public String i_sBackPicName; //场景图文件名
    public String i_sBodyPicName; //半身图文件名，为空表示没有
    public byte i_iAge; //库图像信息。0:未知;1:baby;2:child;3:youth;4:middle;5:old
    public byte i_iGender; //库图像信息。0:未知;1:female;2:male
    public byte i_iRace; //库图像信息。0:未知;1:yellow;2:white;3:black;4:brown;5:arab
    public byte i_iEye; //库图像信息。0:close ;1 open
    public byte i_iAttractive; //库图像信息。1~5
    public byte i_iMouth; //0关闭 1 开启 0/1/2/3/4/5/6/7/8（代表嘴做各个表情）
    public byte i_iMask; // 0未戴口罩 1 戴口罩
    public byte i_iSmile; // 0x5f-0x78（表示没开心里对应的心情值）0x79-0x92（表示笑里面对应的笑容值）
    public byte i_iBeard; //0:不明显 1：大胡子 2：短胡子 3：山羊胡 4：络腮胡
    public byte i_iEmotion; //  1-255 表情种类
    public String i_sCurName; //陌生人 名称
    public int i_iBodyPicLength; //半身图片长度
    public int i_iBackPicLength; //场景图片长度
    public int i_iCapLength; //抓拍图片长度
    public int i_iLibLength;//数据库图片长度
    public int iFirstCmptime;
    public int iUpdataCmptime;
    public int i_iCount; //有效条目数
    public int o_iRet;
    public String sAreaAddress;
    public String sType; //类型 1
    public String sIdCard; //证件编号
    public String sPhone; //电话
    public String sBirth; //出生日期，必须去有效的日期
    public String sRemark; //备注
    public String sPicname; //图片名称
    public String sStime; //库图像有效期 从
    public String sEtime; //库图像有效期 到
    public String sDtime; //修改时间

}
