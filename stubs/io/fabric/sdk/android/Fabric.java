// Stand-in for Fabric: with() keeps the kits; nothing is sent anywhere.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

public final class Fabric {
    private static List<Kit> kits = List.of();

    public static void with(Context context, Kit... kits) {
        Fabric.kits = Arrays.asList(kits);
    }

    public static <T extends Kit> T getKit(Class<T> type) {
        for (Kit kit : kits) {
            if (type.isInstance(kit)) {
                return type.cast(kit);
            }
        }
        return null;
    }
}
