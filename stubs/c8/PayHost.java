// Stands for the payment plugin's host holding the current Activity.
package c8;

import android.app.Activity;

public class PayHost {
    public Activity activity;
}
