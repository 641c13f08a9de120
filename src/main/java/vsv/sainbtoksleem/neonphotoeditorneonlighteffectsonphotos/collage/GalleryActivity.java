/*
 * Queries MediaStore for image ids and orientations into two parallel lists and shows them in a
 * grid whose cells are a third of the screen wide. Selection is kept as positions into those
 * lists. Each tap toggles a position, refreshes the count label and redraws the grid so the frames
 * follow the selection. Done turns the picked positions into parallel arrays of ids and
 * orientations for the collage screen, then closes the picker. On API 23 and up, loading waits for
 * the storage permission; if it is refused, the grid stays empty.
 */
package vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.collage;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.R;

/**
 * Photo picker for the collage. Lists the device's images; a tap selects or unselects one, up to
 * MAX_PHOTO, and done opens the collage with the selected ids in the order they were tapped.
 */
public class GalleryActivity extends Activity {
    /**
     * The most photos the collage has layouts for.
     */
    public static final int MAX_PHOTO = 6;
    /**
     * Matched in onRequestPermissionsResult to tell this request's answer apart.
     */
    private static final int REQUEST_READ_STORAGE = 333;
    /**
     * idList and orientationList are filled together in loadImages, so one index reads both values
     * for the same image.
     */
    ArrayList<Long> idList = new ArrayList<>();
    ArrayList<Integer> orientationList = new ArrayList<>();
    /**
     * Grid positions of the selected photos, in tap order.
     */
    ArrayList<Integer> selectedList = new ArrayList<>();
    TextView txtCount;
    BaseAdapter galleryAdapter;
    int cellSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sainbtoksleem_activity_gallery);
        // For example, a 1080 px wide screen gives 360 px cells.
        cellSize = getResources().getDisplayMetrics().widthPixels / 3;
        txtCount = findViewById(R.id.txtCount);
        // Called before any image loads so the label reads 0/6 from the start.
        updateCount();
        GridView gridGallery = findViewById(R.id.gridGallery);
        galleryAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return idList.size();
            }

            @Override
            public Object getItem(int position) {
                return idList.get(position);
            }

            @Override
            public long getItemId(int position) {
                // The MediaStore id is used as the item id.
                return idList.get(position);
            }

            // A selected photo is framed in the accent colour.
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled view keeps its old padding and background, so both branches below set
                // them on every bind.
                ImageView imageView = (ImageView) convertView;
                if (imageView == null) {
                    imageView = new ImageView(GalleryActivity.this);
                    imageView.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                if (selectedList.contains(position)) {
                    // A twelfth of the cell on each side, for example 30 px in a 360 px cell, so
                    // the coloured background shows as a frame around the shrunken photo.
                    imageView.setPadding(cellSize / 12, cellSize / 12, cellSize / 12, cellSize / 12);
                    imageView.setBackgroundColor(ContextCompat.getColor(GalleryActivity.this, R.color.colorLeanTop));
                } else {
                    imageView.setPadding(0, 0, 0, 0);
                    imageView.setBackgroundColor(0);
                }
                // The content URI is rebuilt from the id on each bind, so Glide loads through the
                // media provider rather than a file path.
                Glide.with(GalleryActivity.this).load(ContentUris.withAppendedId(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, idList.get(position))).into(imageView);
                return imageView;
            }
        };
        gridGallery.setAdapter(galleryAdapter);
        gridGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (selectedList.contains(position)) {
                    // Integer.valueOf makes this remove(Object), which removes the position value;
                    // with a plain int, the list would treat position as an index to remove.
                    selectedList.remove(Integer.valueOf(position));
                } else if (selectedList.size() < MAX_PHOTO) {
                    selectedList.add(position);
                }
                updateCount();
                galleryAdapter.notifyDataSetChanged();
            }
        });
        findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedList.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Select at least one photo", Toast.LENGTH_SHORT).show();
                    return;
                }
                // selectedList is in tap order, so ids[0] is the first photo tapped and
                // orientations[i] always belongs with ids[i].
                long[] ids = new long[selectedList.size()];
                int[] orientations = new int[selectedList.size()];
                for (int i = 0; i < ids.length; i++) {
                    ids[i] = idList.get(selectedList.get(i));
                    orientations[i] = orientationList.get(selectedList.get(i));
                }
                Intent intent = new Intent(GalleryActivity.this, SAINBTOKSLEEM_CollageActivity.class);
                intent.putExtra("photo_id_list", ids);
                intent.putExtra("photo_orientation_list", orientations);
                // The incoming scrap_book flag is passed on under the collage screen's
                // is_scrap_book key, defaulting to false.
                intent.putExtra("is_scrap_book", getIntent().getBooleanExtra("scrap_book", false));
                startActivity(intent);
                // The picker closes, so backing out of the collage skips it.
                finish();
            }
        });

        // Below API 23 the permission is granted at install, so images load at once.
        if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_READ_STORAGE);
        } else {
            loadImages();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only one permission is requested, so only the first result is checked; a denial leaves
        // the lists empty.
        if (requestCode == REQUEST_READ_STORAGE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        }
    }

    /**
     * Reads id and orientation of every image, newest first.
     */
    private void loadImages() {
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.ImageColumns.ORIENTATION},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Columns are read by index, in projection order: id first, then orientation.
                idList.add(cursor.getLong(0));
                orientationList.add(cursor.getInt(1));
            }
            cursor.close();
        }
        // Needed because the adapter was attached while the lists were still empty.
        galleryAdapter.notifyDataSetChanged();
    }

    private void updateCount() {
        txtCount.setText(selectedList.size() + "/" + MAX_PHOTO);
    }
}
