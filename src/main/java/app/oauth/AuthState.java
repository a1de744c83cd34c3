/*
 * Records an authorization type fixed at construction, plus two flags, authorized and verified,
 * which start false and change only through their setters.
 */
package app.oauth;

public class AuthState
{
	private int type;

	private boolean authorized;

	private boolean verified;

	public AuthState(int type)
	{
		this.type = type;
	}

	public int getType()
	{
		return type;
	}

	public void setAuthorized(boolean authorized)
	{
		this.authorized = authorized;
	}

	public void setVerified(boolean verified)
	{
		this.verified = verified;
	}

	public boolean isAuthorized()
	{
		return this.authorized;
	}

	public boolean isVerified()
	{
		return this.verified;
	}
}
