package com.bradelia.mall;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets TabHost run its own code: Robolectric's built-in shadow puts the tab indicators into the TabHost itself
 * instead of its TabWidget, which no device does. Listed in robolectric.properties with its TabSpec.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /**
     * The empty bodies shadow no method, so TabSpec's indicator code runs as on a device.
     */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
