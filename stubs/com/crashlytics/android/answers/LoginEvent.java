// Stand-in for com.crashlytics.android.answers.LoginEvent (Answers 1.x, not served).
package com.crashlytics.android.answers;

public class LoginEvent extends AnswersEvent {
    public LoginEvent putMethod(String method) {
        put("method", method);
        return this;
    }

    public LoginEvent putSuccess(boolean success) {
        put("success", success);
        return this;
    }
}
