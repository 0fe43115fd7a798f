package com.dalmedor.risingsun.app;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ExtensionsTest {

    @Test
    public void durationPadsMinutesAndSecondsBelowTen() {
        assertEquals("02' 05''", ExtensionsKt.durationFormat(125L));
        assertEquals("10' 30''", ExtensionsKt.durationFormat(630L));
        assertEquals("12' 09''", ExtensionsKt.durationFormat(729L));
    }

    @Test
    public void dataSizeIsKilobytesBelow512ElseMegabytes() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("511 KB", ExtensionsKt.dataFormat(context, 511 * 1024L));
        assertEquals("1.5 MB", ExtensionsKt.dataFormat(context, 1536 * 1024L));
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void dipRoundsToNearestPixel() {
        View view = new View(RuntimeEnvironment.getApplication());
        assertEquals(30, ExtensionsKt.dip2px(view, 10f));
        assertEquals(10, ExtensionsKt.px2dip(view, 30f));
    }
}
