/*
 * Wraps an OAuthConsumer session and sends requests through the shared ApiClient. Both initSession
 * and updateSession rebuild the signing key as the encoded consumer secret, then '&', then the
 * encoded token secret, which is the OAuth 1.0 key form.
 */
package app.oauth;

import base.net.request.ImageRequest;
import base.net.request.ResultListener;
import app.util.StringUtils2;
import oauth.OAuthConsumer;
import vopen.net.ApiClient;

abstract public class OAuthClient
{
	OAuthConsumer session;

	public OAuthClient(String consumerKey, String consumerSecret)
	{
		initSession(consumerKey, consumerSecret);
	}

	protected int execute(ImageRequest request, ResultListener listener)
	{
		request.setListener(listener);
		return ApiClient.getInstance().execute(request);
	}

	abstract public String sign(String paramString);

	public void setDebug(int level)
	{
		ApiClient.getInstance().setDebug(level);
	}

	/**
	 * Call this after receiving a token, so that later signing uses that token's secret.
	 */
	public void updateSession(String token, String tokenSecret)
	{
		session.setToken(token, tokenSecret);
		session.sign(StringUtils2.encode(session.consumerSecret) + '&'
				+ StringUtils2.encode(session.tokenSecret));
	}

	public OAuthConsumer getSession()
	{
		return session;
	}

	/**
	 * Creates a new session, which drops any token set earlier by updateSession.
	 */
	public void initSession(String consumerKey, String consumerSecret)
	{
		session = new OAuthConsumer();
		session.setConsumer(consumerKey, consumerSecret);
		session.sign(StringUtils2.encode(session.consumerSecret) + '&'
				+ StringUtils2.encode(session.tokenSecret));
	}
}
