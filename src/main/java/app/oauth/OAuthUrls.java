/*
 * Holds fixed URL strings: a custom-scheme redirect URI, a home page and a login-success page.
 */
package app.oauth;

public class OAuthUrls
{
	public static final String REDIRECT_URI = "vopenblog://oauth_callback";

	public static final String HOME_URL = "http://portal.example";

	public static final String SUCCESS_URL = "http://graph.renren.com/oauth/login_success.html";
}
