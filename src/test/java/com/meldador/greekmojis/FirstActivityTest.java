/*
 * Robolectric tests for FirstActivity that tap its button and check which PNGs land in the
 * greekmoji folder under external storage, and which dialog appears. JUnit builds a new test
 * instance per test, so every field below gives each test a fresh activity.
 */
package com.meldador.greekmojis;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.widget.Button;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {

    /**
     * setup() runs the activity through create, start and resume, so its layout exists before the
     * button lookup on the next line.
     */
    private final FirstActivity activity = Robolectric.buildActivity(FirstActivity.class).setup().get();
    private final Button button = (Button) activity.findViewById(R.id.button);
    /**
     * Resolved when the test object is built, before any test swaps the storage directory.
     */
    private final File dir = new File(Environment.getExternalStorageDirectory(), "greekmoji");

    @Test
    public void startsWithActionBarAndButton() {
        assertNotNull(activity.getSupportActionBar());
        assertTrue(button.isShown());
        assertEquals("Add Greekmojis", button.getText().toString());
    }

    @Test
    public void tapCopiesShortNamedImagesAndOkCloses() throws Exception {
        button.performClick();

        // The appcompat entries at 72-74 and later long names are skipped.
        String[] names = dir.list();
        Arrays.sort(names);
        assertArrayEquals(new String[] {"alpha.PNG", "beta.PNG", "delta.PNG", "gamma.PNG"}, names);
        assertColour(0xffe53935, "alpha");
        assertColour(0xff1e88e5, "beta");
        assertColour(0xfffb8c00, "delta");
        assertColour(0xff43a047, "gamma");

        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("SUCCESS! - Images copied to the 'greekmoji' directory.",
                shadowOf(alert).getMessage().toString());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the OK click queued on the main thread, so the finish is seen by the next
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void secondTapWritesNothing() {
        button.performClick();
        // Empties the folder so any file counted afterwards can only come from the second tap.
        for (File f : dir.listFiles()) f.delete();
        button.performClick();
        assertEquals(0, dir.list().length);
    }

    @Test
    public void noSuccessWhenFolderCannotBeMade() throws Exception {
        // A temporary regular file used as the storage root means no greekmoji folder can be
        // created beneath it, so no dialog should appear at all.
        ShadowEnvironment.setExternalStorageDirectory(File.createTempFile("storage", null).toPath());
        button.performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /**
     * Decodes the copied PNG and compares the pixel at (24, 24) as hex text, so 0xffe53935 is
     * expected as "ffe53935" and a mismatch prints readable colours.
     */
    private void assertColour(int colour, String name) throws Exception {
        byte[] png = Files.readAllBytes(new File(dir, name + ".PNG").toPath());
        assertEquals(Integer.toHexString(colour),
                Integer.toHexString(BitmapFactory.decodeByteArray(png, 0, png.length).getPixel(24, 24)));
    }
}
