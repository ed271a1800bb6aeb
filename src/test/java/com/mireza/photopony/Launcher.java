package com.mireza.photopony;

import android.graphics.Bitmap;

import org.junit.BeforeClass;
import org.junit.Test;
import org.telratro.adserver.AdServer;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app: MainActivity created, started and resumed under Robolectric, this machine's
 * stand-in for a phone, against the stand-in ad server on a loopback port. It prints the see-also
 * item that the server sends, saves the screen as target/screen.png and prints its path. Run it
 * with the README's start command; it is no test.
 */
public class Launcher extends AppDriver {
    static AdServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = startAdServer();
    }

    @Override
    String advertisingId() {
        return "launcher-device";
    }

    @Test
    public void start() throws Exception {
        for (int i = 0; i < 50 && MainActivity.seeAlsoTitle == null; i++) {
            Thread.sleep(100);
            idle();
        }
        System.out.println("See-also item from the ad server: " + MainActivity.seeAlsoTitle);

        File file = new File("target/screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            draw(activity.getWindow().getDecorView()).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to " + file);
        server.stop();
    }
}
