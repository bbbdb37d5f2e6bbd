/*
 * Binds LoginFragment's views. inject looks up the username and password fields in source and
 * stores them as ClearEditText. It also sends clicks on the login button, the forgot-password view
 * and the QQ, WeChat and Weibo buttons to target.onViewClick, which tells them apart by view id.
 * reset nulls only the two field references, because the five clickable views are never stored.
 */
package com.dordelor.travelnotes.view.login;

import android.view.View;

import app.notes.travel.baselibrary.myView.clearedittext.ClearEditText;

import butterknife.ButterKnife;

import com.dordelor.travelnotes.R;

public class LoginFragment$$ViewInjector {
	public static void inject(ButterKnife.Finder finder, final com.dordelor.travelnotes.view.login.LoginFragment target, Object source) {
		View view;
		// The field names differ from the view ids: username binds to et_username and pwd binds to
		// et_pwd.
		view = finder.findRequiredView(source, R.id.username, "field 'et_username'");
		target.et_username = (ClearEditText)view;
		view = finder.findRequiredView(source, R.id.pwd, "field 'et_pwd'");
		target.et_pwd = (ClearEditText)view;
		// Each clickable view gets its own listener, and every listener forwards the clicked view
		// itself, so onViewClick can switch on its id.
		view = finder.findRequiredView(source, R.id.btn_login, "method 'onViewClick'");
		view.setOnClickListener(new android.view.View.OnClickListener() {
			@Override public void onClick(android.view.View p0) {
				target.onViewClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.forget_pwd, "method 'onViewClick'");
		view.setOnClickListener(new android.view.View.OnClickListener() {
			@Override public void onClick(android.view.View p0) {
				target.onViewClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.login_qq, "method 'onViewClick'");
		view.setOnClickListener(new android.view.View.OnClickListener() {
			@Override public void onClick(android.view.View p0) {
				target.onViewClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.login_weixin, "method 'onViewClick'");
		view.setOnClickListener(new android.view.View.OnClickListener() {
			@Override public void onClick(android.view.View p0) {
				target.onViewClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.login_sina, "method 'onViewClick'");
		view.setOnClickListener(new android.view.View.OnClickListener() {
			@Override public void onClick(android.view.View p0) {
				target.onViewClick(p0);
			}
		});
	}

	public static void reset(com.dordelor.travelnotes.view.login.LoginFragment target) {
		target.et_username = null;
		target.et_pwd = null;
	}
}
