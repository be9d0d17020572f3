/*
 * The system properties "activity" and "wait" choose the activity and how long to idle. A name
 * starting with "com." is used as is, and any other name gets the package prefix, so
 * -Dactivity=activities.FirstActivity becomes com.draviro.phaneroo.activities.FirstActivity.
 */
package com.draviro.phaneroo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start command: starts the API stand-in, launches an activity under Robolectric
 * (-Dactivity=..., default the launcher), prints the texts it shows and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("API stand-in: " + TestSupport.startApi());
        TestSupport.bindMediaService();
        String name = System.getProperty("activity", "activities.MainActivity");
        // asSubclass throws ClassCastException when the named class is not an Activity.
        Class<? extends Activity> type = Class.forName(name.startsWith("com.") ? name : "com.draviro.phaneroo." + name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type).setup().get();
        TestSupport.idleFor(Long.getLong("wait", 3000));
        View screen = activity.getWindow().getDecorView();
        System.out.println("Shown by " + type.getName() + ":");
        for (String text : TestSupport.texts(screen)) System.out.println("  " + text);
        // Math.max(1, …) keeps createBitmap from being given a zero size when the decor view has
        // not been laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, whose target folder must exist for the
        // write to succeed.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/screen.png");
    }
}
