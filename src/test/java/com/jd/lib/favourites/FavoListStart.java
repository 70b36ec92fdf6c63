package com.jd.lib.favourites;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the favourites list as the host app does, against the stand-in server, and prints the
 * rows that show. README: the start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FavoListStart {

    @Test
    public void start() throws Exception {
        FavoProductListActivity activity = Robolectric.buildActivity(FavoProductListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        System.out.print(Screen.describe(screen));
        Screen.savePng(screen, "target/favourites-list.png");
        System.out.println("(a picture of the screen: target/favourites-list.png)");
    }
}
