// Stands for the Tencent QQ SDK's AssistActivity (the activity that relays the QQ login result).
package com.tencent.connect.common;

import android.app.Activity;

public class AssistActivity extends Activity {
}
