/*
 * Takes the token result of a login flow and completes the flow only when it is at step 2, failing
 * it otherwise.
 */
package app.xml.state;

import app.oauth.LoginCallback;
import app.oauth.LoginRequest;

class TokenCallback extends LoginCallback {
    final LoginFlow owner;

    TokenCallback(LoginFlow flow, LoginRequest request, String redirectUrl, String state) {
        super(request, redirectUrl, state);
        owner = flow;
    }

    @Override
    public void onGetToken(String code, String accessToken, String refreshToken) {
        // The authorization code and the refresh token are ignored; only the access token is
        // stored.
        if (owner.step == 2) {
            owner.step++;
            owner.result = accessToken;
            owner.getListener().onResult(owner);
        }
        else {
            owner.fail();
        }
    }
}
