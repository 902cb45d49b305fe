/*
 * Stand-in for the QuickSDK channel SDK (not served by any registry): only the members this app calls.
 */
package com.quicksdk;

import android.app.Application;

public class QuickSdkApplication extends Application {
}
