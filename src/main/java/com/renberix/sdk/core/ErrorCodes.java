/*
 * Defines string codes for data, material-inspection and network failures, each mapped to a fixed
 * Chinese-language message by getErrorMessage.
 */
package com.renberix.sdk.core;

public final class ErrorCodes {
    public static final String ERR_INVALID_DATA = "30001";
    public static final String ERR_MISSING_AD_INFO = "30002";
    public static final String ERR_MATERIAL_BAD_REQUEST = "30003";
    public static final String ERR_MATERIAL_EMPTY_URL = "30004";

    public static final String ERR_MATERIAL_JSON_FAILED = "30006";
    public static final String ERR_MATERIAL_COMPRESS_FAILED = "30007";
    public static final String ERR_MATERIAL_BAD_RESPONSE_TYPE = "30008";

    public static final String ERR_NETWORK = "30009";

    public static final String EMPTY = "";

    /**
     * Each branch calls equals on a constant, so a null code does not throw. Null and unknown
     * codes fall through and return EMPTY.
     */
    public static String getErrorMessage(String code) {
        String errMessage = EMPTY;
        // The checks run in order and stop at the first match, and each code matches exactly one
        // branch.
        if (ERR_INVALID_DATA.equals(code)) {
            errMessage = "数据不合法";
        } else if (ERR_MISSING_AD_INFO.equals(code)) {
            errMessage = "缺少必要广告信息";
        } else if (ERR_MATERIAL_BAD_REQUEST.equals(code)) {
            errMessage = "素材巡检请求体非法";
        } else if (ERR_MATERIAL_EMPTY_URL.equals(code)) {
            errMessage = "素材巡检上报地址为空";
        } else if (ERR_MATERIAL_JSON_FAILED.equals(code)) {
            errMessage = "素材巡检Json序列化失败";
        } else if (ERR_MATERIAL_COMPRESS_FAILED.equals(code)) {
            errMessage = "素材压缩失败";
        } else if (ERR_MATERIAL_BAD_RESPONSE_TYPE.equals(code)) {
            errMessage = "素材巡检响应类型错误";
        } else if (ERR_NETWORK.equals(code)) {
            errMessage = "网络错误";
        }

        return errMessage;
    }

}
