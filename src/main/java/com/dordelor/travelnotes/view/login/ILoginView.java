package com.dordelor.travelnotes.view.login;

/**
 * View side of LoginPresenter.
 */
public interface ILoginView {

    String getUserName();

    String getPwd();
}
