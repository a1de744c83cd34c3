/*
 * Implements every OAuthListener callback as an empty method, so a subclass overrides only the
 * callbacks it needs and can be passed to EventDispatcher.addListener. Any callback that is not
 * overridden silently ignores its arguments.
 */
package app.oauth;

public class OAuthListenerAdapter implements OAuthListener
{
	@Override
	public void onCancel(int sessionId, int type)
	{
	}

	@Override
	public void onError(int sessionId, int type, ApiError error)
	{
	}

	@Override
	public void onState(int sessionId, int type, AuthState state)
	{
	}

	@Override
	public void onLogin(int sessionId, int type, LoginRequest request)
	{
	}

	@Override
	public void onUserInfo(int sessionId, int type, ApiResult result)
	{
	}

	@Override
	public void onFailure(int sessionId, int type, ApiError error)
	{
	}

	@Override
	public void onUserData(int sessionId, int type, ApiResult result)
	{
	}

	@Override
	public void onWarning(int sessionId, int type, ApiError error)
	{
	}

	@Override
	public void onTimeout(int sessionId, int type, ApiError error)
	{
	}

	@Override
	public void onNetworkError(int sessionId, int type, ApiError error)
	{
	}
}
