/*
 * Wraps one LoginBean given to the constructor; with no setter, this class never replaces it.
 */
package com.obdavia.doctor.holder;

import com.obdavia.uicore.bean.LoginBean;

/**
 * 登录信息Holder
 */
public class LoginHolder {
    private LoginBean login;

    public LoginHolder(LoginBean login) {
        this.login = login;
    }

    public LoginBean getLogin() {
        return login;
    }
}
