/*
 * Opens the Umeng share panel from an activity, offering the four targets listed in displaylist.
 */
package com.dordelor.travelnotes;

import android.app.Activity;
import android.graphics.BitmapFactory;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareManager {


  /**
   * Text, title and target URL come from entity. The attached image is always the app's icon100
   * drawable, decoded fresh on each call, and listener receives the share outcome.
   */
  public static void share(Activity activity, ShareEntity entity, UMShareListener listener){

      SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]
              {
                      SHARE_MEDIA.WEIXIN,
                      SHARE_MEDIA.WEIXIN_CIRCLE,
                      SHARE_MEDIA.SINA,
                      SHARE_MEDIA.QQ
              };
      UMImage image = new UMImage(activity, BitmapFactory.decodeResource(activity.getResources(),R.drawable.icon100));
      new ShareAction(activity).setDisplayList( displaylist )
              .withText(entity.getText())
              .withTitle(entity.getTitle())
              .withTargetUrl( entity.getUrl())
              .withMedia( image )
              .setListenerList(listener)
              .open();

  }

}
