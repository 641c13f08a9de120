/*
 * Loads typefaces from the app's assets by path and keeps them in a static table, so later calls
 * for the same path reuse the stored Typeface.
 */
package vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.collage.collage;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

public class SAINBTOKSLEEM_FontCache {
    private static final Hashtable<String, Typeface> cache = new Hashtable<>();

    public static Typeface get(Context context, String str) {
        try {
            if (!(str.length() == 0 || str.compareTo("") == 0 || cache.containsKey(str))) {
                cache.put(str, Typeface.createFromAsset(context.getAssets(), str));
            }
        } catch (Throwable unused) {
        }
        // An empty path or a load that threw leaves no entry, so this lookup returns null instead.
        return cache.get(str);
    }
}
