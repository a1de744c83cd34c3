/*
 * Holds a result code that is fixed at construction and an optional message that can be set
 * afterwards.
 */
package app.oauth;

public class ApiResult
{
	private int code;

	private String message;

	public ApiResult(int code)
	{
		this.code = code;
	}

	public int getCode()
	{
		return code;
	}

	public void setMessage(String message)
	{
		this.message = message;
	}

	public String getMessage()
	{
		return message;
	}
}
