/*
 * Presenter that keeps a login view and, when login is called, asks it for the user name and
 * password.
 */
package com.dordelor.travelnotes.presenter;

import com.dordelor.travelnotes.view.login.ILoginView;

public class LoginPresenter {

    private ILoginView loginView;

    public LoginPresenter(ILoginView loginView) {
        this.loginView = loginView;
    }

    public void login(){
        loginView.getUserName();
        loginView.getPwd();
    }

}
