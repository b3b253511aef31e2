/*
 * Tests HallImageLoader against a StubServer that serves a generated two-frame GIF at
 * /img/spin.gif. One anonymous listener shape records each callback's name in `calls`, in arrival
 * order, and keeps the last final size and failure. The tests then wait on the main looper for the
 * wanted entry before asserting. The server is started before each test and stopped after it, so
 * every test gets its own.
 */
package com.uc108.ctimageloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.drawable.Animatable;
import android.net.Uri;

import com.uc108.ctimageloader.listener.CtControllerListener;
import com.uc108.ctimageloader.model.CtImageSize;
import com.uc108.ctimageloader.view.CtSimpleDraweView;
import com.uc108.stubs.Await;
import com.uc108.stubs.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

@RunWith(RobolectricTestRunner.class)
public class HallImageLoaderTest {

    private StubServer server;
    /**
     * Holds callback names in the order they arrive. `count` and the index check in
     * `newerRequestReplacesOlder` both depend on that order.
     */
    private final List<String> calls = new ArrayList<>();
    private CtImageSize finalSize;
    private Throwable failure;

    @Before
    public void setUp() throws Exception {
        // Two frames of 12 by 8 pixels, which is why the first test expects a final size of 12 and
        // 8.
        server = new StubServer().serve("/img/spin.gif", "image/gif", gif(2, 12, 8)).start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A GIF over http is shown and reported with its size; a missing one fails. */
    @Test
    public void gifLoadsAnimatedAndMissingImageFails() throws Exception {
        CtSimpleDraweView view = new CtSimpleDraweView(RuntimeEnvironment.getApplication());
        String url = "http://img.games-web.example/img/spin.gif";

        HallImageLoader.getInstance().loadImage(view, Uri.parse(url), true, listener());
        // The view records the requested URL as soon as `loadImage` is called, before any bytes
        // arrive.
        assertEquals(url, view.lastSetPicture);
        // Callbacks are delivered through the main looper, so the test must let it run until the
        // final-image entry appears.
        Await.onMainLooper(() -> calls.contains("final"));

        assertEquals(12, finalSize.width);
        assertEquals(8, finalSize.height);
        assertNotNull(view.getDrawable());

        // StubServer serves only /img/spin.gif, so this request ends in `onFailure`.
        HallImageLoader.getInstance().loadImage(view, Uri.parse("http://img.games-web.example/img/none.png"),
                false, listener());
        Await.onMainLooper(() -> calls.contains("failure"));
        assertNotNull(failure);
        // Each of the two loads submits exactly once, so a repeated submit for the same request
        // would make this 2 fail.
        assertEquals(2, count("submit"));
    }

    /** A request replaced by a newer one (here: no picture) on the same view is released. */
    @Test
    public void newerRequestReplacesOlder() throws Exception {
        CtSimpleDraweView view = new CtSimpleDraweView(RuntimeEnvironment.getApplication());
        HallImageLoader.getInstance().loadImage(view, Uri.parse("http://img.games-web.example/img/none.png"),
                false, listener());
        // Index 0 of `calls` is the first load's submit. Release must come next, before any final
        // or failure callback for the replaced request.
        HallFrescoImageLoader.loadImage(view, null);

        assertEquals("release", calls.get(1));
        assertNull(view.lastSetPicture);
        assertNull(view.getDrawable());
    }

    /**
     * Counts entries equal to `call`, for example 2 for "submit" after two loads.
     */
    private int count(String call) {
        int n = 0;
        for (String c : calls) {
            n += c.equals(call) ? 1 : 0;
        }
        return n;
    }

    /**
     * Each call returns a new listener, but every instance writes to the same test fields, so
     * later callbacks overwrite `finalSize` and `failure`.
     */
    private CtControllerListener listener() {
        return new CtControllerListener() {
            @Override
            public void onSubmit(String id, Object callerContext) {
                calls.add("submit");
            }

            @Override
            public void onFinalImageSet(String id, CtImageSize imageSize, Animatable animatable) {
                finalSize = imageSize;
                calls.add("final");
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                failure = throwable;
                calls.add("failure");
            }

            @Override
            public void onRelease(String id) {
                calls.add("release");
            }

            // Intermediate callbacks are not recorded, so they never shift the indexes of `calls`.
            @Override
            public void onIntermediateImageSet(String id, CtImageSize imageSize) {
            }

            @Override
            public void onIntermediateImageFailed(String id, Throwable throwable) {
            }
        };
    }

    /** An animated GIF of the given frames and size. */
    static byte[] gif(int frames, int width, int height) throws Exception {
        // Uses the first GIF writer ImageIO offers; `next()` throws if the runtime has none.
        ImageWriter writer = ImageIO.getImageWritersByFormatName("gif").next();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ImageOutputStream stream = ImageIO.createImageOutputStream(out)) {
            writer.setOutput(stream);
            // A write sequence lets several frames go into one GIF, which makes it animated; null
            // means default stream metadata.
            writer.prepareWriteSequence(null);
            for (int i = 0; i < frames; i++) {
                BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
                // Marks a different pixel per frame, (0,0) then (1,0) for two frames, so the
                // frames differ. This needs frames no greater than width, or `setRGB` goes out of
                // bounds.
                image.setRGB(i, 0, 0xff0000);
                writer.writeToSequence(new IIOImage(image, null, null), null);
            }
            // The sequence is ended and the stream closed before `toByteArray`, so all buffered
            // GIF bytes are in `out`.
            writer.endWriteSequence();
        }
        return out.toByteArray();
    }
}
