/*
 * Binds the LoginActivity layout to the activity. inject looks up each required view in source
 * through the finder, casts it, and stores the login and register radio buttons, the top layout
 * and the pager in the target's fields. It also sends clicks on the two radio buttons and on the
 * back image to target.onViewClick. reset nulls the four stored fields, but the listeners set in
 * inject stay on the views.
 */
package com.dordelor.travelnotes.view.login;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.dordelor.travelnotes.R;

public class LoginActivity$$ViewInjector {
	public static void inject(ButterKnife.Finder finder, final com.dordelor.travelnotes.view.login.LoginActivity target, Object source) {
		View view;
		// The description string names the field and the method being bound, so a lookup failure
		// for this id can say which binding needed it.
		view = finder.findRequiredView(source, R.id.swich_login, "field 'swich_login' and method 'onViewClick'");
		target.swich_login = (RadioButton)view;
		view.setOnClickListener(new android.view.View.OnClickListener() {
			@Override public void onClick(android.view.View p0) {
				target.onViewClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.swich_regist, "field 'swich_regist' and method 'onViewClick'");
		target.swich_regist = (RadioButton)view;
		view.setOnClickListener(new android.view.View.OnClickListener() {
			@Override public void onClick(android.view.View p0) {
				target.onViewClick(p0);
			}
		});
		target.top = (RelativeLayout)finder.findRequiredView(source, R.id.top, "field 'top'");
		view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
		target.pager = (ViewPager)view;
		// The back image is never stored in a field; it only gets a click listener, so reset has
		// nothing to clear for it.
		view = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClick'");
		view.setOnClickListener(new android.view.View.OnClickListener() {
			@Override public void onClick(android.view.View p0) {
				target.onViewClick(p0);
			}
		});
	}

	public static void reset(com.dordelor.travelnotes.view.login.LoginActivity target) {
		target.swich_login = null;
		target.swich_regist = null;
		target.top = null;
		target.pager = null;
	}
}
