/*
 * Carries the data of one login: the login type, given once in the constructor, plus the tokens,
 * open id, scope, profile name and avatar, the expiry and the LoginCallback to notify. Setters
 * store values as given without checks, and getters return them unchanged.
 */
package app.oauth;

public class LoginRequest {
    /**
     * Numbered login states from 1 to 5. This class keeps no state field of its own.
     */
    public static final int STATE_INIT = 1;
    public static final int STATE_TOKEN = 2;
    public static final int STATE_AUTHORIZED = 3;
    public static final int STATE_DONE = 4;
    public static final int STATE_FAILED = 5;
    private String callbackUrl;
    private String accessToken;
    private String refreshToken;
    private String openId;
    private String scope;
    private String avatar;
    private String name;
    /**
     * This field has no setter, so the type cannot change after construction.
     */
    private int type;
    /**
     * Stored as given; no unit conversion happens here.
     */
    private int expiresIn;
    /**
     * This is set separately from the constructor, so it stays null until setCallback is called.
     */
    private LoginCallback callback;

    public LoginRequest(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setExpiresIn(int expiresIn) {
        this.expiresIn = expiresIn;
    }

    public void setCallback(LoginCallback callback) {
        this.callback = callback;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return this.accessToken;
    }

    public void setCallbackUrl(String url) {
        this.callbackUrl = url;
    }

    public String getCallbackUrl() {
        return this.callbackUrl;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getOpenId() {
        return openId;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getScope() {
        return scope;
    }

    public int getExpiresIn() {
        return expiresIn;
    }

    public LoginCallback getCallback() {
        return callback;
    }
}
