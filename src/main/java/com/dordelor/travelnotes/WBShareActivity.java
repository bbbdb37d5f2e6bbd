/*
 * Subclasses WBShareCallBackActivity with no changes, giving it a class in this package.
 */
package com.dordelor.travelnotes;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
