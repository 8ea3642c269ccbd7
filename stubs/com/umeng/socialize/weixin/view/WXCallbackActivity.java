// Stand-in for umeng's WXCallbackActivity: umeng's share and sign-in SDK is not rebuilt here.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
