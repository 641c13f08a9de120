/*
 * Opens the home screen and presses each of its five buttons in turn, checking the intent each one
 * starts. Camera, gallery and instant share start activities for a result, each with its own
 * request code; collage and My Creation start plain activities. The checks read from one
 * ShadowActivity queue, so each is taken right after its click.
 */
package vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.collage.GalleryActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: the home screen opens with its five buttons, and each starts what its code says. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Before
    public void forgetFileProviderRoots() throws Exception {
        FileProviderRoots.forget();
    }

    @Test
    public void eachHomeButtonStartsItsFlow() {
        SAINBTOKSLEEM_MainActivity home = Robolectric.buildActivity(SAINBTOKSLEEM_MainActivity.class).setup().get();
        ShadowActivity sa = shadowOf(home);

        // Capture goes to request code 101 with EXTRA_OUTPUT pointing at a content URI of the
        // app's own provider, not a file URI.
        home.findViewById(R.id.btnCamera).performClick();
        ShadowActivity.IntentForResult camera = sa.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(101, camera.requestCode);
        Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", out.getScheme());
        assertEquals(home.getPackageName() + ".provider", out.getAuthority());

        // Gallery and instant share both pick an image with ACTION_PICK and are told apart only by
        // request codes 201 and 301.
        home.findViewById(R.id.btnGallery).performClick();
        ShadowActivity.IntentForResult gallery = sa.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        assertEquals("image/*", gallery.intent.getType());
        assertEquals(201, gallery.requestCode);

        home.findViewById(R.id.btnInstantShare).performClick();
        ShadowActivity.IntentForResult instant = sa.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, instant.intent.getAction());
        assertEquals(301, instant.requestCode);

        // The scrap_book extra must be present and false; the default of true in the lookup makes
        // a missing or true value fail.
        home.findViewById(R.id.btnCollage).performClick();
        Intent collage = sa.getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), collage.getComponent().getClassName());
        assertTrue(collage.hasExtra("scrap_book"));
        assertFalse(collage.getBooleanExtra("scrap_book", true));

        home.findViewById(R.id.btnMyCreation).performClick();
        assertEquals(SAINBTOKSLEEM_MyCreationActivity.class.getName(),
                sa.getNextStartedActivity().getComponent().getClassName());
    }
}
