/*
 * Maps numeric error codes to Chinese messages for the user; five codes share the
 * network-unavailable text, and every unlisted code gets the unknown-error text.
 */
package com.netease.vopen.config;

/**
 * 错误码对应的提示文字
 */
public class ErrorMessages {

    public static String getErrorMessage(int code) {
        switch (code) {
            case 1048578:
                return "请求失败，请稍后重试";
            // For example, this is the code CallbackRequest.onStream reports by default.
            case 1048583:
                return "数据解析错误";
            case 1048584:
                return "数据读取错误";
            case 1048585:
                return "服务器错误，请稍后重试";
            case 1048587:
                return "服务器繁忙，请稍后重试";
            case 1130496:
                return "收藏失败";
            case 1134592:
                return "取消收藏失败";
            case 1314816:
            case 3145729:
            case 3145730:
            case 3145731:
            case 3145732:
                return "网络不可用，请检查网络设置";
            case 3145733:
                return "登录已过期，请重新登录";
            // Codes that are not listed, including HttpConnection's transport codes 6001 to 6004,
            // end up here.
            default:
                return "未知错误";
        }
    }
}
