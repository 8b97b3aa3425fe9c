// Stand-in for Fabric's Crashlytics kit: crash reports are not collected.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
