/*
 * Binds a LoginRequest to the redirect URL and state of one login, and leaves token handling to
 * subclasses through onGetToken.
 */
package app.oauth;

public abstract class LoginCallback
{
	final LoginRequest request;

	public String redirectUrl;

	public String state;

	public LoginCallback(LoginRequest request, String redirectUrl, String state)
	{
		this.request = request;
		this.redirectUrl = redirectUrl;
		this.state = state;
	}

	public abstract void onGetToken(String code, String accessToken, String refreshToken);
}
