/*
 * Mutable form for registration and password reset: phone number as username, password, its
 * confirmation and the verification code. UserRegisterPresenter.check checks all four before any
 * request. Only username, password and code are sent to the server; pwdConfirm is only compared
 * locally.
 */
package com.prilevio.user.mvp.bean;

/**
 * 注册、重置密码的表单（用户名即手机号）
 */
public class UserBean {
    private String username;
    private String password;
    private String pwdConfirm;
    private String code;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPwdConfirm() {
        return pwdConfirm;
    }

    public void setPwdConfirm(String pwdConfirm) {
        this.pwdConfirm = pwdConfirm;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
