package app.oauth;

public class OAuthListenerAdapter implements OAuthListener
{
	@Override
	public void onCancel(int event, int sessionId)
	{
	}

	@Override
	public void onError(int event, int sessionId, ApiError error)
	{
	}

	@Override
	public void onState(int event, int sessionId, AuthState state)
	{
	}

	@Override
	public void onLogin(int event, int sessionId, LoginRequest request)
	{
	}

	@Override
	public void onUserInfo(int event, int sessionId, ApiResult result)
	{
	}

	@Override
	public void onFailure(int event, int sessionId, ApiError error)
	{
	}

	@Override
	public void onUserData(int event, int sessionId, ApiResult result)
	{
	}

	@Override
	public void onWarning(int event, int sessionId, ApiError error)
	{
	}

	@Override
	public void onTimeout(int event, int sessionId, ApiError error)
	{
	}

	@Override
	public void onNetworkError(int event, int sessionId, ApiError error)
	{
	}
}
