/*
 * Result of the login RPC. loginSuccess starts false and failCause starts as an empty string, so a
 * response whose fields were never set reads as a failed login with no stated cause. The
 * expiredSecs value is carried as an int, set and read only through its accessors.
 */
package com.briratra.common.web.gwt.client.service;

public class LoginResponse extends AbstractResponse {

    private boolean loginSuccess = false;
    private String failCause = "";
    private  int expiredSecs;

    public boolean isLoginSuccess() {
        return loginSuccess;
    }

    public void setLoginSuccess(boolean loginSuccess) {
        this.loginSuccess = loginSuccess;
    }

    public String getFailCause() {
        return failCause;
    }

    public void setFailCause(String failCause) {
        this.failCause = failCause;
    }

    public int getExpiredSecs() {
        return expiredSecs;
    }

    public void setExpiredSecs(int expiredSecs) {
        this.expiredSecs = expiredSecs;
    }
}
