/*
 * Feeds a token from a login back into its LoginTransaction, and acts only on the first call.
 */
package app.oauth.login;

import android.util.Log;

import app.oauth.LoginCallback;
import app.oauth.LoginRequest;

class TokenCallback extends LoginCallback {
    final LoginTransaction transaction;

    TokenCallback(LoginTransaction transaction, LoginRequest request,
                  String redirectUrl, String state) {
        super(request, redirectUrl, state);
        this.transaction = transaction;
    }

    @Override
    public void onGetToken(String code, String accessToken, String refreshToken) {
        Log.i("LoginTransaction", "onGetToken " + this.transaction.stage);
        // tokenReceived is set before the stage test, so a second call does nothing, even after
        // fallback. At stage 2, the stage moves to 3, the access token is stored and the listener
        // is told.
        if (!this.transaction.tokenReceived) {
            this.transaction.tokenReceived = true;
            if (this.transaction.stage != 2) {
                this.transaction.fallback();
            } else {
                this.transaction.stage += 1;
                this.transaction.token = accessToken;
                this.transaction.getListener().onToken(this.transaction);
            }
        }
    }
}
