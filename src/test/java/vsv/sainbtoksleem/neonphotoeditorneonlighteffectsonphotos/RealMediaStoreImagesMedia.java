/*
 * Replaces Robolectric's handling of MediaStore.Images.Media.getBitmap with a real decode of
 * whatever the resolver opens for the URI. It is active only in classes that list it in @Config
 * shadows; the stream is closed after decoding, and BitmapFactory returns null for undecodable
 * data.
 */
package vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;

/**
 * Robolectric's own ShadowMediaStore.ShadowImages.ShadowMedia makes getBitmap return a blank (NATIVE) or
 * fake (LEGACY) 100x100 bitmap whatever the uri. Use @Config(shadows = RealMediaStoreImagesMedia.class)
 * to decode the real stream instead.
 */
@Implements(MediaStore.Images.Media.class)
public class RealMediaStoreImagesMedia {
    @Implementation
    protected static Bitmap getBitmap(ContentResolver cr, Uri url) throws IOException {
        try (InputStream in = cr.openInputStream(url)) {
            return BitmapFactory.decodeStream(in);
        }
    }
}
