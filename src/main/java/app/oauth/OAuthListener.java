/*
 * EventDispatcher invokes these callbacks, and the type argument is the code, from 4096 to 4100,
 * that selected the method. onCancel, onLogin, onUserInfo, onUserData and onState come from
 * events, and the error methods come from results.
 */
package app.oauth;

public abstract interface OAuthListener
{
	public abstract void onCancel(int sessionId, int type);

	public abstract void onError(int sessionId, int type, ApiError error);

	public abstract void onState(int sessionId, int type, AuthState state);

	public abstract void onLogin(int sessionId, int type,
			LoginRequest loginRequest);

	public abstract void onUserInfo(int sessionId, int type, ApiResult result);

	public abstract void onFailure(int sessionId, int type, ApiError error);

	public abstract void onUserData(int sessionId, int type, ApiResult result);

	public abstract void onWarning(int sessionId, int type, ApiError error);

	public abstract void onTimeout(int sessionId, int type, ApiError error);

	public abstract void onNetworkError(int sessionId, int type, ApiError error);
}
