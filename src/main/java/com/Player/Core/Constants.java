/*
 * Holds the int codes the player shares: USER_POP codes, push message types, device node kinds,
 * client connection states, vendor IDs, video resolutions, alarm settings, and JSON function IDs
 * with their sub-commands. There are no methods; callers read each public static field by name.
 * Codes are grouped only by name prefix, and the same number recurs across groups, so a value has
 * meaning only alongside the field or message that says which group it comes from.
 */
package com.Player.Core;

public class Constants
{
    public static String Version = "1.04";
    
    /**
     * Values 60 to 70 form one unbroken run, while the four camera USER_POP codes further down
     * reuse 1 to 4 under the same prefix, so the prefix alone does not tell the two sets apart.
     */
    public static int NPC_D_MPI_MON_USER_POP_TRY_DISABLE      = 60;  //试用禁用
    public static int NPC_D_MPI_MON_USER_POP_REALPLAY         = 61;  //实时监控
    public static int NPC_D_MPI_MON_USER_POP_MANUAL_RECORD    = 62;  //手动录像
    public static int NPC_D_MPI_MON_USER_POP_PTZ              = 63;  //云台控制
    public static int NPC_D_MPI_MON_USER_POP_BACKPLAY         = 64;  //录像回放
    public static int NPC_D_MPI_MON_USER_POP_RECV_ALARM       = 65;  //接收告警
    public static int NPC_D_MPI_MON_USER_POP_DEV_EMP          = 66;  //设备EMP
    public static int NPC_D_MPI_MON_USER_POP_ARMING           = 67;  //设备主参
    public static int NPC_D_MPI_MON_USER_POP_VOC_TALK         = 68;  //语音对讲
    public static int NPC_D_MPI_MON_USER_POP_LOCAL_RECORD     = 69; //本地录像
    public static int NPC_D_MPI_MON_USER_POP_LOCAL_PHOTO      = 70; //本地照片


    /**
     * Push types run from 1 to 11 but skip 8, so code that loops over the range must not assume
     * every number in it is defined.
     */
    public static int NPC_D_MPI_MON_PUSH_TYPE_CONFIG          = 1;  //配置更新
    public static int NPC_D_MPI_MON_PUSH_TYPE_ORDER           = 2;  //运行指令
    public static int NPC_D_MPI_MON_PUSH_TYPE_PROMPT          = 3;  //内容提醒
    public static int NPC_D_MPI_MON_PUSH_TYPE_DEVN_UPDATE_NODE= 4;  //设备节点更新
    public static int NPC_D_MPI_MON_PUSH_TYPE_DEVN_DEL_NODE   = 5;  //设备节点删除
    public static int NPC_D_MPI_MON_PUSH_TYPE_UPDATE_GPOP     = 6;  //处理其他平台的消息
    public static int NPC_D_MPI_MON_PUSH_TYPE_DEV_ALARM       = 7;  //设备告警
    public static int NPC_D_MPI_MON_PUSH_TYPE_REQU_REFRESH_DEVLIST = 9; //设备列表更新
    public static int NPC_D_MPI_MON_PUSH_TYPE_PWD_MODIFYED   = 10;  //密码修改
    public static int NPC_D_MPI_MON_PUSH_TYPE_ANNO_MSG        = 11;  //公告

    /**
     * These reuse 1 to 4, which are also PUSH_TYPE_CONFIG through PUSH_TYPE_DEVN_UPDATE_NODE; read
     * them only where the context already says a camera change is being reported.
     */
    public static int NPC_D_MPI_MON_USER_POP_ADD_CAMERA       = 1;
    public static int NPC_D_MPI_MON_USER_POP_DEL_CAMERA       = 2;
    public static int NPC_D_MPI_MON_USER_POP_CH_CAMERA_CONN_PARAM     = 3;
    public static int NPC_D_MPI_MON_USER_POP_CH_CAMERA_NAME   = 4;

    /**
     * Zero is the default for a Java int field, so an entity field left unset reads as the first
     * value of this group and of the two groups below.
     */
    public static int NPC_D_MPI_MON_DEV_NODE_TYPE_DIR        = 0;    //目录
    public static int NPC_D_MPI_MON_DEV_NODE_TYPE_DVR        = 1;    //多通道硬盘录像机
    public static int NPC_D_MPI_MON_DEV_NODE_TYPE_CAMERA     = 2;    //单通道硬盘录像机
    public static int NPC_D_MPI_MON_DEV_NODE_TYPE_IPC        = 3;    // IP CAMERA

    public static int NPC_D_MPI_MON_DEV_NODE_CONNECT_DER     = 0;    //节点和上级无关联
    public static int NPC_D_MPI_MON_DEV_NODE_CONNECT_SERVER  = 1;    //设备直接连接到服务器
    public static int NPC_D_MPI_MON_DEV_NODE_CONNECT_CLOUD   = 2;    //设备通过uvs连接到服务器

    public static int NPC_D_MPI_MON_CLIENT_CONN_STATE_NO_CONNECT      = 0;     //不需要链接状况
    public static int NPC_D_MPI_MON_CLIENT_CONN_STATE_CONNECTING      = 1;     //正在连接
    public static int NPC_D_MPI_MON_CLIENT_CONN_STATE_CONNECT_OK      = 2;     //已经连接
    public static int NPC_D_MPI_MON_CLIENT_CONN_STATE_LOGIN_OK        = 3;     //通道登录
    public static int NPC_D_MPI_MON_CLIENT_CONN_STATE_DISCONNECT      = 4;     //通道断开


    /**
     * Vendor IDs are written in hex: 0x3E9 through 0x3F5 are 1001 to 1013, and FCAM's 0x3EE (1006)
     * fills the gap between HKSP 0x3ED and HMCP 0x3EF, so the fields are not listed in numeric
     * order.
     */
    public static int NPC_D_MON_VENDOR_ID_NSPB           = 0x3E9;     //bodao
    public static int NPC_D_MON_VENDOR_ID_NSPX           = 0x3EA;     //ningshi xunlong
    public static int NPC_D_MON_VENDOR_ID_NSPJ           = 0x3EB;     //ningshi jieweite
    public static int NPC_D_MON_VENDOR_ID_OWSP           = 0x3EC;     //xinyuan
    public static int NPC_D_MON_VENDOR_ID_HKSP           = 0x3ED;     //hikvision
    public static int NPC_D_MON_VENDOR_ID_HMCP           = 0x3EF;     //huangma cp plus
    public static int NPC_D_MON_VENDOR_ID_HDTP           = 0x3F0;     //huangding topsee
    public static int NPC_D_MON_VENDOR_ID_UMSP           = 0x3F1;     //weiruan

    public static int NPC_D_MON_VENDOR_ID_RTSP           = 0x3F2;
    public static int NPC_D_MON_VENDOR_ID_HTTP           = 0x3F3;
    public static int NPC_D_MON_VENDOR_ID_SIP            = 0x3F4;
    public static int NPC_D_MON_VENDOR_ID_RTMP           = 0x3F5;
    public static int NPC_D_MON_VENDOR_ID_FCAM           = 0x3EE;

    /**
     * This block starts at 0x7DA, which is 2010, and from 0x7E4 (2020) onward the IDs step by 10;
     * for example, 0x7EE is 2030 and 0x87A is 2170.
     */
    public static int NPC_D_MON_VENDOR_ID_HZHK           = 0x7DA;     //hangzhou haikang
    public static int NPC_D_MON_VENDOR_ID_HKPU           = 0x7DB;
    public static int NPC_D_MON_VENDOR_ID_HZDH           = 0x7E4;     //hangzhou dahua

    public static int NPC_D_MON_VENDOR_ID_SZRM           = 0x7EE;
    public static int NPC_D_MON_VENDOR_ID_SZHH           = 0x7F8;
    public static int NPC_D_MON_VENDOR_ID_SZHB           = 0x802;     //shenzhen helinbang
    public static int NPC_D_MON_VENDOR_ID_HZXM           = 0x80C;     //shenzhen huizhi
    public static int NPC_D_MON_VENDOR_ID_ZSLB           = 0x816;
    public static int NPC_D_MON_VENDOR_ID_CDSB           = 0x820;     //chengdu shunbang
    public static int NPC_D_MON_VENDOR_ID_SHHW           = 0x82A;
    public static int NPC_D_MON_VENDOR_ID_JSLP           = 0x834;
    public static int NPC_D_MON_VENDOR_ID_SHTL           = 0x83E;
    public static int NPC_D_MON_VENDOR_ID_SZLC           = 0x848;
    public static int NPC_D_MON_VENDOR_ID_WST            = 0x852;
    public static int NPC_D_MON_VENDOR_ID_GZQH           = 0x85C;     //GUANGZHOU Quanheng
    public static int NPC_D_MON_VENDOR_ID_ALRS           = 0x866;
    public static int NPC_D_MON_VENDOR_ID_GZJK           = 0x870;     //GUANGZHOU Jiankong
    /**
     * HHWS 0x884 (2180) comes before SZQH 0x87A (2170), so the listing is not sorted; check a new
     * ID against every value in this group to avoid a clash.
     */
    public static int NPC_D_MON_VENDOR_ID_HHWS           = 0x884;
    public static int NPC_D_MON_VENDOR_ID_SZQH           = 0x87A;



    /**
     * Resolution codes are indexes starting at 1, not pixel counts; the trailing comments carry
     * the dimensions.
     */
    public static int NPC_D_MON_VEDIO_RESOLUTION_1080P      = 1;             //1080P  1920*1080
    public static int NPC_D_MON_VEDIO_RESOLUTION_720P       = 2;             //720P  1280*720
    public static int NPC_D_MON_VEDIO_RESOLUTION_D1         = 3;             //D1  720*480
    public static int NPC_D_MON_VEDIO_RESOLUTION_HD1        = 4;             //HD1 720*240
    public static int NPC_D_MON_VEDIO_RESOLUTION_BCIF       = 5;             //BCIF  720*240
    public static int NPC_D_MON_VEDIO_RESOLUTION_CIF        = 6;             //CIF  360*240
    public static int NPC_D_MON_VEDIO_RESOLUTION_QCIF       = 7;             //QCIF  180*120
    public static int NPC_D_MON_VEDIO_RESOLUTION_VGA        = 8;             //VGA  640*480
    public static int NPC_D_MON_VEDIO_RESOLUTION_QVGA       = 9;             //QVGA  320*240
    public static int NPC_D_MON_VEDIO_RESOLUTION_SVCD       = 10;            //SVCD  480*480
    public static int NPC_D_MON_VEDIO_RESOLUTION_QQVGA      = 11;            //QQVGA  160*128
    public static int NPC_D_MON_VEDIO_RESOLUTION_SXVGA      = 12;            //SXVGA  1280*960
    public static int NPC_D_MON_VEDIO_RESOLUTION_UXGA       = 13;            //UXGA  1600*1200


    /**
     * The notify, alarm type, action and control groups all start at 1, so 0 matches none of them.
     */
    public static int NPC_D_MON_ALARM_NOTIFY_TYPE_PHONE_PUSH   = 1;         //手机推送
    public static int NPC_D_MON_ALARM_NOTIFY_TYPE_SMS          = 2;
    public static int NPC_D_MON_ALARM_NOTIFY_TYPE_EMAIL        = 3;

    public static int NPC_D_MON_ALARM_TYPE_DEV_FAULT           = 1;
    public static int NPC_D_MON_ALARM_TYPE_MOTION              = 2;
    public static int NPC_D_MON_ALARM_TYPE_VIDEO_BLIND         = 3;
    public static int NPC_D_MON_ALARM_TYPE_VIDEO_LOSS          = 4;
    public static int NPC_D_MON_ALARM_TYPE_PROBE               = 5;

    public static int NPC_D_MON_ALARM_ACTION_TYPE_PHOTO        = 1;
    public static int NPC_D_MON_ALARM_ACTION_TYPE_VIDEO        = 2;
    public static int NPC_D_MON_ALARM_ACTION_TYPE_PTZ          = 3;

    /**
     * Codes come in pairs, where an odd value pauses a feature and the next even value resumes it;
     * for example, 3 pauses NFT and 4 continues it.
     */
    public static int NPC_D_MON_ALARM_CTRL_ARM_PAUSE           = 1;
    public static int NPC_D_MON_ALARM_CTRL_ARM_CONTINUE        = 2;
    public static int NPC_D_MON_ALARM_CTRL_NFT_PAUSE           = 3;
    public static int NPC_D_MON_ALARM_CTRL_NFT_CONTINUE        = 4;
    public static int NPC_D_MON_ALARM_CTRL_ACT_PAUSE           = 5;
    public static int NPC_D_MON_ALARM_CTRL_ACT_CONTINUE        = 6;

    /**
     * These IDs match the codes in CFOpCodeDef: 1 support list, 2 codec, 3 wired IP, 4 Wi-Fi, 7
     * device info, 8 record plan, 9 storage and 11 management; 5, 6 and 10 have no counterpart
     * there.
     */
    public static int NPC_D_DPS_JSON_FUNCID_SUPPORT_LIST = 1;
    public static int NPC_D_DPS_JSON_FUNCID_DEV_CODEC    = 2;
    public static int NPC_D_DPS_JSON_FUNCID_DEV_IP       = 3;
    public static int NPC_D_DPS_JSON_FUNCID_DEV_WIFI     = 4;
    public static int NPC_D_DPS_JSON_FUNCID_GET_WIFIAP_LIST = 5;
    public static int NPC_D_DPS_JSON_FUNCID_DEV_ALARM    = 6;
    public static int NPC_D_DPS_JSON_FUNCID_DEV_INFO     = 7;
    public static int NPC_D_DPS_JSON_FUNCID_RECORD_PLAY  = 8;
    public static int NPC_D_DPS_JSON_FUNCID_STORAGE      = 9;
    public static int NPC_D_DPS_JSON_FUNCID_COLOR        = 10;
    public static int NPC_D_DPS_JSON_FUNCID_MANAGEMENT   = 11;


    /**
     * Sub-commands 1 and 2 make sense only under their parent function ID, and the same pairs
     * appear as DEVICE_RESTART/DEVICE_RESTORE_FACTORE and STORAGE_GET_INFO/STORAGE_FORMAT in
     * CFOpCodeDef.
     */
    public static int NPC_D_CHILD_JSON_MANAGE_FUNCID_RESTART         = 1;
    public static int NPC_D_CHILD_JSON_MANAGE_FUNCID_RESET           = 2;

    public static int NPC_D_CHILD_JSON_STORAGE_FUNCID_QUERY        = 1;
    public static int NPC_D_CHILD_JSON_STORAGE_FUNCID_FORMATTING   = 2;

    /**
     * Directions run consecutively from 1 to 5, ending with STOP, which is a different value from
     * MODEL_STOP (6).
     */
    public static int NPC_D_DPS_CUSTOM_NI_Direction_UP             = 1;
    public static int NPC_D_DPS_CUSTOM_NI_Direction_DOWN           = 2;
    public static int NPC_D_DPS_CUSTOM_NI_Direction_LEFT           = 3;
    public static int NPC_D_DPS_CUSTOM_NI_Direction_RIGHT          = 4;
    public static int NPC_D_DPS_CUSTOM_NI_Direction_STOP           = 5;

    /**
     * Model values are 1, 2, 6, 10 and 11 with gaps between them, so a range check such as value
     * <= 11 would also accept undefined codes like 3.
     */
    public static int NPC_D_DPS_CUSTOM_NI_MODEL_SPOT               = 1;
    public static int NPC_D_DPS_CUSTOM_NI_MODEL_AUTO               = 2;
    public static int NPC_D_DPS_CUSTOM_NI_MODEL_STOP               = 6;
    public static int NPC_D_DPS_CUSTOM_NI_MODEL_CHARGE_STATION     = 10;
    public static int NPC_D_DPS_CUSTOM_NI_MODEL_SLEEP              = 11;

}
