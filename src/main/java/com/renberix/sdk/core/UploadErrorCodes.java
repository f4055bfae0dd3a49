package com.renberix.sdk.core;

/**
 * Upload error code definitions and handling utilities
 * 
 * Provides constants and methods for handling upload errors from the server
 */
public final class UploadErrorCodes {
    
    // Success code
    public static final int ACCEPTED = 202;
    
    // Error codes
    public static final int EMPTY_BATCH = 251;
    public static final int INVALID_REQUEST = 252;
    public static final int MISSING_METADATA = 253;
    public static final int INVALID_IMAGE_BYTES = 254;
    public static final int INVALID_APP_ID = 255;
    public static final int APP_INFO_NOT_FOUND = 256;
    public static final int MIXED_BATCH_QUOTA_SCOPE = 257;
    public static final int UPLOAD_LIMIT_UNAVAILABLE = 258;
    public static final int ACCOUNT_UPLOAD_LIMIT_EXCEEDED = 259;
    public static final int APP_UPLOAD_LIMIT_EXCEEDED = 260;
    public static final int KAFKA_WRITE_FAILED = 261;
    public static final int UPLOAD_FAILED = 262;
    public static final int MISSING_PARAMETER = 263;
    public static final int IMAGE_TOO_LARGE = 264;
    
    public static final String SERVER_ERROR_MESSAGE = "Server Error";
    
    /**
     * Check if the result is accepted (success)
     * @param resultCode HTTP status code
     * @param message result message
     * @return true if accepted
     */
    public static boolean isAccepted(int resultCode, String message) {
        // The message argument is ignored. Only code 202 counts as accepted.
        return resultCode == ACCEPTED;
    }
    
    /**
     * Check if the error is a known upload error
     * @param resultCode HTTP status code
     * @return true if the error code is in the known error range
     */
    public static boolean isKnownError(int resultCode) {
        // The bounds equal EMPTY_BATCH and IMAGE_TOO_LARGE. A new code outside them means updating
        // this range and the same literals in getErrorMessage and codeToString.
        return resultCode >= 251 && resultCode <= 264;
    }
    
    /**
     * Check if the error is a quota exceeded error
     * @param resultCode HTTP status code
     * @param message result message
     * @return true if this is a quota exceeded error
     */
    public static boolean isQuotaExceeded(int resultCode, String message) {
        // Only the account-level and app-level daily limit codes count. The message is ignored.
        return resultCode == ACCOUNT_UPLOAD_LIMIT_EXCEEDED || 
               resultCode == APP_UPLOAD_LIMIT_EXCEEDED;
    }
    
    /**
     * Get the error message for a result code
     * @param resultCode HTTP status code
     * @return error message
     */
    public static String getErrorMessage(int resultCode) {
        // Success yields an empty message, never null.
        if (resultCode == ACCEPTED) {
            return "";
        }
        
        // Known codes share one generic text. Any other code except 202, such as 500, takes the
        // text registered for code 30008.
        if (resultCode >= 251 && resultCode <= 264) {
            // Known error codes share the generic server error message
            return SERVER_ERROR_MESSAGE;
        }
        
        // Unknown codes use the message of error code 30008
        return ErrorCodes.getErrorMessage("30008");
    }

    /**
     * Convert result code to string for error code display
     * Returns error code string based on result code
     * @param resultCode HTTP status code
     * @return error code string for display
     */
    public static String codeToString(int resultCode) {
        // For example, 202 gives "", 259 gives "259", and 404 gives "30008".
        if (resultCode == ACCEPTED){
            return "";
        }
        
        if (resultCode >= 251 && resultCode <= 264) {
            // Known error codes are returned as they are
            return String.valueOf(resultCode);
        }
        
        // Unknown codes map to 30008
        return "30008";
    }

    /**
     * Get the error code name for a result code
     * @param resultCode HTTP status code
     * @return error code name
     */
    public static String getCodeName(int resultCode) {
        // Any code without a case, including 200 and 30008, gives UNKNOWN_HTTP_STATUS.
        switch (resultCode) {
            case ACCEPTED:
                return "ACCEPTED";
            case EMPTY_BATCH:
                return "EMPTY_BATCH";
            case INVALID_REQUEST:
                return "INVALID_REQUEST";
            case MISSING_METADATA:
                return "MISSING_METADATA";
            case INVALID_IMAGE_BYTES:
                return "INVALID_IMAGE_BYTES";
            case INVALID_APP_ID:
                return "INVALID_APP_ID";
            case APP_INFO_NOT_FOUND:
                return "APP_INFO_NOT_FOUND";
            case MIXED_BATCH_QUOTA_SCOPE:
                return "MIXED_BATCH_QUOTA_SCOPE";
            case UPLOAD_LIMIT_UNAVAILABLE:
                return "UPLOAD_LIMIT_UNAVAILABLE";
            case ACCOUNT_UPLOAD_LIMIT_EXCEEDED:
                return "ACCOUNT_UPLOAD_LIMIT_EXCEEDED";
            case APP_UPLOAD_LIMIT_EXCEEDED:
                return "APP_UPLOAD_LIMIT_EXCEEDED";
            case KAFKA_WRITE_FAILED:
                return "KAFKA_WRITE_FAILED";
            case UPLOAD_FAILED:
                return "UPLOAD_FAILED";
            case MISSING_PARAMETER:
                return "MISSING_PARAMETER";
            case IMAGE_TOO_LARGE:
                return "IMAGE_TOO_LARGE";
            default:
                return "UNKNOWN_HTTP_STATUS";
        }
    }
    
    /**
     * Get the error code description for a result code
     * @param resultCode HTTP status code
     * @return error code description
     */
    public static String getCodeDescription(int resultCode) {
        // Keyed the same way as getCodeName. Keep both switches in step with the constants.
        switch (resultCode) {
            case ACCEPTED:
                return "全部元素接受并写入Kafka";
            case EMPTY_BATCH:
                return "请求图片数组为空";
            case INVALID_REQUEST:
                return "请求格式、压缩或图片Base64非法";
            case MISSING_METADATA:
                return "缺少load_id或timestamp";
            case INVALID_IMAGE_BYTES:
                return "图片内容或content_type非法";
            case INVALID_APP_ID:
                return "appid不是正整数";
            case APP_INFO_NOT_FOUND:
                return "appid未找到有效开发者信息";
            case MIXED_BATCH_QUOTA_SCOPE:
                return "批次上传量限制作用域不一致";
            case UPLOAD_LIMIT_UNAVAILABLE:
                return "上传量限制检查不可用";
            case ACCOUNT_UPLOAD_LIMIT_EXCEEDED:
                return "账户级当日上传量已达上限";
            case APP_UPLOAD_LIMIT_EXCEEDED:
                return "App级当日上传量已达上限";
            case KAFKA_WRITE_FAILED:
                return "图片已接受但写Kafka失败";
            case UPLOAD_FAILED:
                return "服务端未捕获异常";
            case MISSING_PARAMETER:
                return "服务端必填参数缺失";
            case IMAGE_TOO_LARGE:
                return "请求体超过服务端大小限制";
            default:
                return "未知HTTP状态码";
        }
    }
}
