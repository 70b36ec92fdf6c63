package com.jd.lib.favourites;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the price-drop notice page as the host app does, with the extras it gives (from -D
 * properties), against the stand-in server, and prints what the screen shows. README: the start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NotifyPageStart {

    @Test
    public void start() throws Exception {
        Intent intent = new Intent()
                .putExtra("JDPrice", System.getProperty("JDPrice", "3999.00"))
                .putExtra("skuId", Long.parseLong(System.getProperty("skuId", "100001")))
                .putExtra("position", Integer.parseInt(System.getProperty("position", "0")))
                .putExtra("isFromPD", Boolean.parseBoolean(System.getProperty("isFromPD", "false")));
        if (System.getProperty("notifyPrice") != null) {
            intent.putExtra("notifyPrice", System.getProperty("notifyPrice"));
        }
        NotifyProductArrivedActivity activity = Robolectric.buildActivity(NotifyProductArrivedActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        System.out.print(Screen.describe(screen));
        Screen.savePng(screen, "target/notify-page.png");
        System.out.println("(a picture of the screen: target/notify-page.png)");
    }
}
