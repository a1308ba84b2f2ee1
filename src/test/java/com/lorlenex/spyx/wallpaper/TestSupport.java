package com.lorlenex.spyx.wallpaper;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import feed.PinFeedServer;

/** The pin feed stand-in on the port of update_url, photos written for it, and waiting for work. */
public class TestSupport {
    public static HttpServer startFeed(File root) throws IOException {
        String url = RuntimeEnvironment.getApplication().getString(R.string.update_url);
        return PinFeedServer.start(root, URI.create(url).getPort());
    }

    /** Writes a small JPEG as page/name of the feed folder. */
    public static void writePhoto(File root, String page, String name) throws IOException {
        File dir = new File(root, page);
        dir.mkdirs();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", new File(dir, name));
    }

    /** Runs the main looper, with its clock, until the condition holds; background work runs meanwhile. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(25);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
