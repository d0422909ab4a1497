/*
 * Maps an exception to a user-facing message by type. An OperationFailedException carries its own
 * message; other types not listed keep the initial default text.
 */
package com.talvetor.guahao.util;

import com.talvetor.guahao.server.exception.OperationFailedException;

import java.io.IOException;
import java.text.ParseException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

public class ErrorMessages {
	public static String getErrorMessage( Exception e )
	{
		String errMsg = "未知错误";

		if (e instanceof OperationFailedException)
		{
			errMsg = e.getMessage();
		}
		else if (e instanceof JSONException)
		{
			errMsg = "服务器数据解析失败";
		}
		else if (e instanceof ClientProtocolException)
		{
			// Checked before IOException, which it extends.
			errMsg = "网络连接错误";
		}
		else if (e instanceof IOException)
		{
			errMsg = "网络读取超时";
		}
		else if (e instanceof ParseException)
		{
			errMsg = "日期格式出错";
		}
		
		return errMsg;
	}
}
