/*
 * Binds the scan screen's title bar and QR scanner view into a QRCodeActivity by id and casts each
 * one to its field type. reset clears both fields back to null.
 */
package com.dordelor.travelnotes.view.home;

import android.view.View;

import app.notes.travel.baselibrary.myView.title.MyTitle;

import butterknife.ButterKnife;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import com.dordelor.travelnotes.R;

public class QRCodeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, QRCodeActivity target, Object source) {
    View view;
    // The third argument names the field, so a missing id can be reported against it.
    view = finder.findRequiredView(source, R.id.mt_activity_scanqrcode_title, "field 'mMyTitle'");
    target.mMyTitle = (MyTitle) view;
    view = finder.findRequiredView(source, R.id.zxingview, "field 'mQRCodeView'");
    target.mQRCodeView = (QRCodeView) view;
  }

  public static void reset(QRCodeActivity target) {
    target.mMyTitle = null;
    target.mQRCodeView = null;
  }
}
