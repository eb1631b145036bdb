/*
 * Stand-in for FastLib's FastUtil (no registry serves FastLib): starts an activity by class.
 */
package com.aries.library.fast.util;

import android.app.Activity;
import android.content.Intent;

public class FastUtil {
    public static void startActivity(Activity activity, Class<? extends Activity> activityClass) {
        activity.startActivity(new Intent(activity, activityClass));
    }
}
