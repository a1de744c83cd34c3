/*
 * Represents the outcome of an API call as an HTTP-style status plus an internal error code, and
 * fills in missing detail and message text from that code. messageFor maps the six known codes to
 * fixed Chinese texts and maps any other code to a generic unknown-error text.
 */
package app.oauth;

import com.netease.util.StringUtils;

public class ApiError
{
	public static final int SUCCESS = 0;

	public static final int ERR_PARSE = -1;

	public static final int ERR_AUTH = -2;

	public static final int ERR_UPLOAD = -3;

	public static final int ERR_REQUEST = -4;

	public static final int ERR_NETWORK = -5;

	public static final int ERR_UNKNOWN = -1000;

	public int code = 0; // 错误码

	public String detail; // 错误描述

	public String message; // 错误信息

	public int status;

	/**
	 * Leaves code at 0, which equals SUCCESS, and leaves detail and message null.
	 */
	public ApiError(int status)
	{
		this.status = status;
	}

	/**
	 * An empty detail becomes the code as text, and an empty message comes from messageFor. For
	 * example, ApiError(401, ERR_AUTH, "", "") ends with detail "-2" and the authentication-error
	 * text.
	 */
	public ApiError(int status, int errorCode, String detail, String message)
	{
		this.status = status;
		this.code = errorCode;
		this.detail = detail;
		this.message = message;

		if (StringUtils.isEmpty(this.detail))
		{
			this.detail = String.valueOf(this.code);
		}

		if (StringUtils.isEmpty(this.message))
		{
			this.message = messageFor(errorCode);
		}
	}

	public static String messageFor(int errorCode)
	{
		String errorMessage = "";
		switch (errorCode)
		{
			case ERR_UPLOAD:
				errorMessage = "上传图片失败";
				break;
			case ERR_REQUEST:
				errorMessage = "发送请求失败";
				break;
			case ERR_PARSE:
				errorMessage = "解析错误";
				break;
			case ERR_AUTH:
				errorMessage = "认证错误";
				break;
			case ERR_NETWORK:
				errorMessage = "网络错误";
				break;
			case SUCCESS:
				errorMessage = "成功";
				break;
			default:
				errorMessage = "未知错误";
				break;
		}
		return errorMessage;
	}

	public int getStatus()
	{
		return status;
	}
}
