package app.xml.state;

import app.oauth.LoginCallback;
import app.oauth.LoginRequest;

class TagEndHandler extends LoginCallback {
    final LoginFlow owner;

    TagEndHandler(LoginFlow flow, LoginRequest request, String path, String device) {
        super(request, path, device);
        owner = flow;
    }

    @Override
    public void onResponse(String key, String value, String extra) {
        if (owner.step == 2) {
            owner.step++;
            owner.result = value;
            owner.getListener().onResult(owner);
        }
        else {
            owner.fail();
        }
    }
}
