package com.dordelor.travelnotes.view.home;
public class QRCodeActivity extends android.app.Activity {
    public static void start(android.app.Activity a) {
        a.startActivity(new android.content.Intent(a, QRCodeActivity.class));
    }
}
