/*
 * Clears FileProvider's static root cache by reflection so that getUriForFile resolves against the
 * current test's storage directory; call it before any provider URI is made.
 */
package vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos;

import androidx.core.content.FileProvider;

import java.lang.reflect.Field;
import java.util.Map;

/** FileProvider caches its roots in a static map, but each Robolectric test has its own external storage dir. */
public final class FileProviderRoots {
    private FileProviderRoots() {}

    public static void forget() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }
}
