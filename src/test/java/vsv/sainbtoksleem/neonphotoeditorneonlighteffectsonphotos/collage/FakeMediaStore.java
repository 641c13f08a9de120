/*
 * Serves generated solid-colour JPEGs through a Robolectric content provider. install writes the
 * files and fills two static lists, then registers Provider, whose query lists the ids and whose
 * openFile opens the matching file. The lists are parallel, index i holding id i+1 and its file.
 * install must run before any query or open, since both read them. Each call replaces the previous
 * set.
 */
package vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.collage;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Test stand-in for the device's MediaStore: registers a provider for authority "media" that lists the
 * installed photos on query (columns _id, orientation) and opens each id's real JPEG, so
 * ContentUris.withAppendedId(EXTERNAL_CONTENT_URI, id) can be read. Use it in NATIVE graphics mode
 * (Bitmap.compress must write a real JPEG).
 */
public class FakeMediaStore {
    /**
     * Shared by install and every Provider instance because they are static.
     */
    static final List<Long> ids = new ArrayList<>();
    static final List<File> files = new ArrayList<>();

    /** One solid 160x120 JPEG per colour (orientation 0); returns their ids (1, 2, ...). */
    public static long[] install(int... colors) {
        // Clearing makes ids restart at 1; files from an earlier call are no longer served.
        ids.clear();
        files.clear();
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        long[] result = new long[colors.length];
        for (int i = 0; i < colors.length; i++) {
            Bitmap bitmap = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(colors[i]);
            // Names repeat across calls, so a new install overwrites same-numbered files, e.g.
            // media_1.jpg.
            File file = new File(dir, "media_" + (i + 1) + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } catch (IOException e) {
                // Wrapped so install needs no throws clause and a write failure stops the test at
                // once.
                throw new RuntimeException(e);
            }
            ids.add((long) (i + 1));
            files.add(file);
            result[i] = i + 1;
        }
        // Registers the provider under the authority "media".
        Robolectric.buildContentProvider(Provider.class).create("media");
        return result;
    }

    public static class Provider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // A null projection falls back to these two columns. Any column other than _id is
            // filled with 0, so orientation, and even an unknown column, always reads 0; two
            // installed photos give rows (1,0) and (2,0).
            String[] columns = projection != null ? projection : new String[]{"_id", "orientation"};
            MatrixCursor cursor = new MatrixCursor(columns);
            // The uri, selection and sort order are ignored; rows come in install order.
            for (long id : ids) {
                Object[] row = new Object[columns.length];
                for (int c = 0; c < columns.length; c++) {
                    row[c] = "_id".equals(columns[c]) ? (Object) id : (Object) 0;
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // The last path segment is the id, e.g. ".../2" gives index 1 and media_2.jpg. A
            // segment that is not a number throws NumberFormatException rather than
            // FileNotFoundException.
            int index = ids.indexOf(Long.parseLong(uri.getLastPathSegment()));
            if (index < 0) {
                throw new FileNotFoundException(uri.toString());
            }
            // Always read-only, whatever mode was asked for.
            return ParcelFileDescriptor.open(files.get(index), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            // Every uri reports image/jpeg.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not supported: insert gives null and delete and update report 0 rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
