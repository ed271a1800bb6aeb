package com.mireza.photopony;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.telratro.adserver.AdServer;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app: MainActivity created, started and resumed under Robolectric, this machine's
 * stand-in for a phone, against the stand-in ad server on a loopback port. It prints the see-also
 * item that the server sends, saves the screen as target/screen.png and prints its path. Run it
 * with the README's start command; it is no test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    @Test
    public void start() throws Exception {
        AdServer server = new AdServer(0, new File("stubs/ad-server"));
        System.setProperty("org.telratro.sdk.api", server.getUrl());
        System.setProperty("org.telratro.sdk.stat", server.getUrl());
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "launcher-device");

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int i = 0; i < 50 && MainActivity.seeAlsoTitle == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("See-also item from the ad server: " + MainActivity.seeAlsoTitle);

        View screen = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        File file = new File("target/screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to " + file);
        server.stop();
    }
}
