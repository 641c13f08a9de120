/*
 * Runs a photo editor screen over the bitmap in Utills.Mainbitmap. The image sits in a blurable
 * view inside relMain, and the user can rotate, flip, blur, fade, crop, filter, and layer stickers
 * and text on top. Crop and filter run in other activities started for a result, and their output
 * comes back through static fields of those activities. Choosing a sticker category replaces
 * AssetName and stickerList together, and setSticker loads the chosen asset into a StickerView
 * that is tracked in mViews and mCurrentView. Saving takes a snapshot of relMain on the main
 * thread, trims transparent borders, writes a JPEG in the background under an app-named folder on
 * external storage, then opens the share screen.
 */
package vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jgabrielfreitas.core.BlurImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.adapter.SAINBTOKSLEEM_BgColorListAdapter;
import vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.adapter.SAINBTOKSLEEM_FontStyleAdapter;
import vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.adapter.SAINBTOKSLEEM_Sticker_Adapter;
import vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.model.Sticker;
import vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.sticker.StickerView;
import vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.textsticker.ClipArt;
import vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.textsticker.TextArt;
import vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.utils.Utills;

public class SAINBTOKSLEEM_EditActivity extends Activity implements View.OnClickListener {

    /**
     * Holds the snapshot of relMain from LoadSaveTask.onPreExecute until saveImage replaces it
     * with the trimmed version and writes it out.
     */
    public static Bitmap selectedImg;

    /**
     * Asset paths of the current category in "folder/file" form, as built by getNames.
     */
    String[] stickerNames;

    // Main image
    BlurImageView imgMain;

    //img btns
    ImageView btnSticker, btnAddText, btnTools, btnFilter, btnTransparent, btnBlur, btnCrop, btnSave, btnBack;

    //Tools Btns
    ImageView btnLeft, btnRight, btnHoriFlip, btnVertFlip, btnFit;

    //Linear Layout Tools
    LinearLayout horiLayTools;

    //Seek bars
    SeekBar seekBarBlur, seekBarTransprnt;

    //Horizontal Listview Sticker
    HorizontalScrollView horiStickerList;

    // Sticker category buttons
    ImageView CatSticker1, CatSticker2, CatSticker3, CatSticker4, CatSticker5, CatSticker6, CatSticker7;

    //Bitmap Main
    public static Bitmap bmpMain;

    //Relative Layout
    public static RelativeLayout relMain;

    // Text color adapter
    SAINBTOKSLEEM_BgColorListAdapter coloradapter_bg;

    // TEXT_ART
    public TextArt quotetext;

    // Angle atr main
    int angle = 0;

    //composition
    private SAINBTOKSLEEM_Sticker_Adapter StickerAdapter;
    /**
     * Shows stickerList in a horizontal row. Each category tap gives it a new adapter and layout
     * manager.
     */
    RecyclerView rcvStickers;
    ArrayList<Sticker> stickerList = new ArrayList<Sticker>();

    // Request Code
    public static final int CROP_IMAGE = 1010;
    /**
     * onActivityResult tells crop results from filter results by these two request codes.
     */
    public static final int FILTER_IMAGE = 2020;

    //Composition Temp
    public String AssetName;
    /**
     * StickerViews added by addStickerItem and removed by their delete handler. TextArt views are
     * never put in this list.
     */
    public static ArrayList<View> mViews;

    /**
     * path is set by saveImage and set to null by doInBackground when saving fails. onPostExecute
     * treats null as failure. applicationName is both the output folder name and the name shown in
     * the toast.
     */
    String path, applicationName;
    /**
     * Output file of the latest save. onPostExecute reads it after the background write.
     */
    File file;
    boolean check;
    public static Uri mImageSavedUri;

    Uri selectedImage;

    /**
     * counter goes up once per added TextArt and becomes its view id (1, 2, 3, and so on).
     * selectedView keeps the id of the TextArt last added or tapped.
     */
    private int counter;
    private int selectedView;

    /**
     * Packed color ints for the text-color grid. gvColor's item position indexes this same array,
     * so the adapter and the click listener must both use it.
     */
    final int[] dialogColors = {-14521120, -1092784, -1294214,
            -5552196, -12627531, -14575885, -10011977, -14273992,
            -8825528, -16611119, -16742021, -16757440, -13154481, -10453621,
            -16728876, -12434878, -10354454, -11922292, -6381922, -8825528,
            -2937041, -12756226, -12232092, -14983648, -37120, -10011977,
            -8708190, -16725933, -16540699, -720809, -769226, -16742021,
            -2818048, -16752540, -14606047, -16728155};


    //TextArt Views Control
    TextView tex;
    /**
     * The TextArt that the edit dialog writes text, color and typeface into. It is set when a text
     * view is added or tapped, and the dialog handlers dereference it, so a TextArt must exist
     * first.
     */
    TextArt quoteselectview = null;
    /**
     * Labels for the font grid, rebuilt each time the dialog opens. A grid position also indexes
     * Utills.fontFromAsset.
     */
    ArrayList<String> fontitems = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call has to stay above
        // it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.sainbtoksleem_activity_edit);

        // Must be read before createFolders, which uses it as the folder name.
        applicationName = getResources().getString(R.string.app_name);

        // Creates the save folder if missing. The returned File is not used here.
        createFolders();

        // Setting main bitmap
        bmpMain = Utills.Mainbitmap;

        //Finding Views
        imgMain = findViewById(R.id.imgMain);
        // The view is sized to the bitmap's pixel size; for example, a 1080x1440 bitmap gives a
        // 1080x1440 px view.
        imgMain.setImageBitmap(Utills.Mainbitmap);
        imgMain.setLayoutParams(new RelativeLayout.LayoutParams(Utills.Mainbitmap.getWidth(), Utills.Mainbitmap.getHeight()));

        // mViews is static, so each new editor starts it empty.
        mViews = new ArrayList<View>();

        // These fill relMain, the buttons and rcvStickers, and every listener below depends on
        // them, so they must run first.
        FindMainBtn();
        FindToolsBtn();
        FindStickerBtn();

        //Adding Neon stickers in ArrayList
        stickerList.clear();
        // Starts on the same Neon set that the CatSticker1 button loads.
        stickerNames = getNames("Neon");
        for (String string : stickerNames) {
            stickerList.add(new Sticker("assets://" + string, true));
        }

        // Must name the folder stickerList was built from, because setSticker rebuilds asset paths
        // from it.
        AssetName = "Neon";

        File folder = new File(getFilesDir() + "Neon");
        if (!folder.exists())
            folder.mkdirs();

        // SeekBars
        seekBarBlur = findViewById(R.id.seekBarBlur);
        seekBarTransprnt = findViewById(R.id.seekBarTransparent);
        // Starts the fade at 10, which the listener below turns into an alpha of 250.
        seekBarTransprnt.setProgress(10);

        //Sticker Adpater Seting Layout Manager
        StickerAdapter = new SAINBTOKSLEEM_Sticker_Adapter(this, stickerList);
        // A horizontal manager, so stickers scroll sideways in one row.
        rcvStickers.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        rcvStickers.setAdapter(StickerAdapter);


        //Hide Edit Option while Touching main Img
        imgMain.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the base image turns off the current sticker's edit handles and every
                // TextArt's edit state.
                if (mCurrentView != null)
                    mCurrentView.setInEdit(false);
                DisableAll();
                // Returning false leaves the touch unconsumed, so other handling of the event
                // still runs.
                return false;
            }
        });


        // ToolsFunctionality
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rotation is applied to the view, not the bitmap, and angle grows without
                // wrapping (-90, -180, ...). Flip, crop and filter still read the unrotated
                // bitmap.
                angle = angle - 90;
                imgMain.setRotation(angle);
            }
        });

        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                angle = angle + 90;
                imgMain.setRotation(angle);

            }
        });

        btnHoriFlip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the bitmap currently shown, so a flip builds on earlier crop, filter or
                // flip results. Each flip makes a new bitmap.
                Bitmap bmp = ((BitmapDrawable) imgMain.getDrawable()).getBitmap();
                Matrix mtx = new Matrix();
                // A scale of -1 on x mirrors left to right. createBitmap with this matrix returns
                // a same-size mirrored copy.
                mtx.preScale(-1.0f, 1.0f);
                Bitmap flipped = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), mtx, true);
                imgMain.setImageBitmap(flipped);
            }
        });

        btnVertFlip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap bmp = ((BitmapDrawable) imgMain.getDrawable()).getBitmap();
                Matrix mtx = new Matrix();
                // A scale of -1 on y mirrors top to bottom.
                mtx.preScale(1.0f, -1.0f);
                Bitmap flipped = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), mtx, true);
                imgMain.setImageBitmap(flipped);
            }
        });

        btnFit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows bmpMain again. That is the original, or the bitmap last sent to crop or
                // filter, so later flips are undone but the view rotation stays.
                imgMain.setImageBitmap(bmpMain);
            }
        });

        btnTools.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each panel button shows its own control and hides the others, so only one
                // control is visible at a time.
                rcvStickers.setVisibility(View.GONE);
                horiStickerList.setVisibility(View.GONE);
                seekBarTransprnt.setVisibility(View.GONE);
                seekBarBlur.setVisibility(View.GONE);
                horiLayTools.setVisibility(View.VISIBLE);
            }
        });

        btnBlur.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rcvStickers.setVisibility(View.GONE);
                horiStickerList.setVisibility(View.GONE);
                seekBarTransprnt.setVisibility(View.GONE);
                seekBarBlur.setVisibility(View.VISIBLE);
                horiLayTools.setVisibility(View.GONE);

            }
        });

        btnCrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refreshes bmpMain from the displayed bitmap before launching, so it includes
                // earlier edits and btnFit can later return to it.
                bmpMain = ((BitmapDrawable) imgMain.getDrawable()).getBitmap();
                Intent i = new Intent(SAINBTOKSLEEM_EditActivity.this, SAINBTOKSLEEM_Crop_ImageActivity.class);
                startActivityForResult(i, CROP_IMAGE);
            }
        });

        btnTransparent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rcvStickers.setVisibility(View.GONE);
                horiStickerList.setVisibility(View.GONE);
                seekBarTransprnt.setVisibility(View.VISIBLE);
                seekBarBlur.setVisibility(View.GONE);
                horiLayTools.setVisibility(View.GONE);
            }
        });

        btnSticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows only the category strip. The sticker row appears once a category is
                // tapped.
                horiStickerList.setVisibility(View.VISIBLE);
                seekBarTransprnt.setVisibility(View.GONE);
                seekBarBlur.setVisibility(View.GONE);
                horiLayTools.setVisibility(View.GONE);
            }
        });

        // Filter Button Functionality
        btnFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bmpMain = ((BitmapDrawable) imgMain.getDrawable()).getBitmap();
                Intent i = new Intent(SAINBTOKSLEEM_EditActivity.this, SAINBTOKSLEEM_FilterActivity.class);
                startActivityForResult(i, FILTER_IMAGE);
            }
        });

        seekBarBlur.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar arg0) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int value, boolean arg2) {
                // The progress value goes straight to BlurImageView.setBlur.
                imgMain.setBlur(value);
            }
        });
        seekBarTransprnt.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar arg0) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int value, boolean arg2) {
                Log.e("Last", "" + value);
                // Alpha is progress times 25; for example, 4 gives 100 and 10 gives 250.
                imgMain.setAlpha(value * 25);
            }
        });

        //Adding Text
        btnAddText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddTextArtView();
            }
        });

        //Saving Imge
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Edit handles and text edit state are switched off before the snapshot in
                // LoadSaveTask.onPreExecute, so they do not appear in the saved image.
                if (mCurrentView != null)
                    mCurrentView.setInEdit(false);

                DisableAll();
                // Hides every panel so none of them is on screen during the save.
                rcvStickers.setVisibility(View.GONE);
                horiStickerList.setVisibility(View.GONE);
                seekBarTransprnt.setVisibility(View.GONE);
                seekBarBlur.setVisibility(View.GONE);
                horiLayTools.setVisibility(View.GONE);
                new LoadSaveTask().execute();
            }
        });

        btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    //for Add Text View
    private void AddTextArtView() {

        // Deselects existing stickers and text before the new text becomes the active one.
        DisableAll();

        // The id comes from counter, and DisableAll later finds this view by that id.
        counter++;
        quotetext = new TextArt(this);
        quotetext.setId(counter);
        quotetext.setText("Double Tap to Edit");
        // The view is attached to relMain before setLocation is called on it.
        relMain.addView(quotetext);
        quotetext.setLocation();
        selectedView = counter;
        quoteselectview = quotetext;

        // A final copy so the tap handler keeps this view, even after the quotetext field is
        // replaced by a later add.
        final TextArt quotetext1 = quotetext;

        quotetext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tapped text moves to the top of relMain's z-order and becomes the target of
                // the edit dialog.
                quotetext1.bringToFront();
                check = true;
                DisableAll();
                selectedView = quotetext1.getId();
                quoteselectview = quotetext1;
            }
        });
        quotetext.setOnCloseListner(new TextArt.OnCloseListener() {

            @Override
            public void close() {
            }
        });
    }

    // Dissable All TextArt
    public void DisableAll() {
        // Goes through every child of relMain and looks each one up again with findViewById by its
        // id. StickerViews match neither branch and are left alone here.
        for (int i = 0; i < relMain.getChildCount(); i++) {
            if (relMain.getChildAt(i) instanceof ClipArt) {
                ClipArt cv1 = findViewById(relMain.getChildAt(i).getId());
                cv1.disableAll();
            } else if (relMain.getChildAt(i) instanceof TextArt) {
                TextArt tv1 = findViewById(relMain.getChildAt(i).getId());
                tv1.disableAll();
                // The keyboard is hidden once for each TextArt child that is found.
                SAINBTOKSLEEM_EditActivity.hideKeyboard(this);
            }
        }

    }

    // Hide Keyboard
    public static void hideKeyboard(Activity activity) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(
                    Activity.INPUT_METHOD_SERVICE);
            // With no focused view, getCurrentFocus gives null; the catch swallows the resulting
            // exception, so the call does nothing.
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
        }
    }

    // Add Items in list
    private void addFontItems() {
        // Ten identical labels. The count must not exceed Utills.fontFromAsset, because a grid
        // position indexes that array.
        fontitems = new ArrayList<String>();
        fontitems.add("Abc");
        fontitems.add("Abc");
        fontitems.add("Abc");
        fontitems.add("Abc");
        fontitems.add("Abc");
        fontitems.add("Abc");
        fontitems.add("Abc");
        fontitems.add("Abc");
        fontitems.add("Abc");
        fontitems.add("Abc");
    }

    public void showEditTextDialog() {
        final Dialog dialog = new Dialog(SAINBTOKSLEEM_EditActivity.this);
        // Turns off the dim behind the dialog and gives it a transparent background, so only the
        // popup layout's own drawing shows.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Window features must be requested before content is set, so this stays above
        // setContentView.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.sainbtoksleem_new_popup_text);
        addFontItems();

        final EditText edt = dialog.findViewById(R.id.edit1);

        ImageView btnDone = dialog.findViewById(R.id.btn_done);

        final ImageView btnColor = dialog.findViewById(R.id.btnColor);
        final ImageView btnFontStyle = dialog.findViewById(R.id.btnFontStyle);

        final GridView gvColor = dialog.findViewById(R.id.gvColor);
        final GridView gvFont = dialog.findViewById(R.id.gvFont);

        dialog.show();

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str = edt.getText().toString();
                // Empty input keeps the old text but still closes the dialog. Whitespace-only
                // input passes this check.
                if (str.equalsIgnoreCase("")) {
                    Toast.makeText(SAINBTOKSLEEM_EditActivity.this, "Please Wtite Text!",
                            Toast.LENGTH_LONG).show();
                } else {
                    quoteselectview.setText(str);
                }

                dialog.dismiss();
            }
        });


        btnColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new adapter over dialogColors is built on each tap.
                coloradapter_bg = new SAINBTOKSLEEM_BgColorListAdapter(getApplicationContext(), dialogColors, 1);
                gvColor.setAdapter(coloradapter_bg);
                gvColor.setVisibility(View.VISIBLE);
            }
        });

        btnFontStyle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SAINBTOKSLEEM_FontStyleAdapter fontstyle_adapter = new SAINBTOKSLEEM_FontStyleAdapter(getApplicationContext(),
                        fontitems);

                gvFont.setAdapter(fontstyle_adapter);
                // The font grid hides the color grid, but the color button leaves the font grid as
                // it is.
                gvColor.setVisibility(View.GONE);
                gvFont.setVisibility(View.VISIBLE);
            }
        });

        gvColor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The color picked by position is shown in the edit field and also applied to the
                // selected TextArt.
                int col = dialogColors[position];
                edt.setHintTextColor(col);
                edt.setTextColor(col);

                quoteselectview.setColorText(col);
                gvColor.setVisibility(View.GONE);
            }

        });

        gvFont.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Loads the typeface from assets on every pick, using the position as the index
                // into Utills.fontFromAsset.
                Typeface face = Typeface
                        .createFromAsset(getAssets(),
                                Utills.fontFromAsset[position]);
                edt.setTypeface(face);
                quoteselectview.setTypeface(face);
                gvFont.setVisibility(View.GONE);
            }
        });

    }

    // Set sticker from the current asset folder
    @SuppressWarnings("deprecation")
    public void setSticker(int pos) {

        // pos indexes the current stickerList, and only the file name is kept. AssetName must
        // therefore name the folder that stickerList was built from.
        Sticker bmp = stickerList.get(pos);
        String filename = new File(bmp.FramePath).getName();
        Bitmap mainBmp = null;
        try {
            // If the asset fails to load, the exception is swallowed and addStickerItem receives
            // null.
            mainBmp = getBitmapFromAsset(AssetName, filename);
        } catch (Exception e) {
        }
        addStickerItem(mainBmp);

    }


    private void addStickerItem(Bitmap bitmap) {
        // The new StickerView is added on top of relMain, tracked in mViews, and made the one in
        // edit mode.
        final StickerView stickeriView = new StickerView(this);
        stickeriView.setImageBitmap(bitmap);
        stickeriView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                // Deleting removes the view from both mViews and relMain, so neither keeps a
                // reference to it.
                mViews.remove(stickeriView);
                relMain.removeView(stickeriView);
            }

            @Override
            public void onEdit(StickerView stickerView) {
                // Moves edit mode from the previous sticker to the one being touched.
                mCurrentView.setInEdit(false);
                mCurrentView = stickerView;
                mCurrentView.setInEdit(true);
            }

            @Override
            public void onTop(StickerView stickerView) {
            }
        });
        relMain.addView(stickeriView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        mViews.add(stickeriView);
        // Makes the new sticker the one being edited, which turns off the previous sticker's
        // handles.
        setCurrentEdit(stickeriView);

    }

    /**
     * The only sticker in edit mode. Null until the first sticker is added.
     */
    private StickerView mCurrentView;

    private void setCurrentEdit(StickerView stickerView) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        mCurrentView = stickerView;
        mCurrentView.setInEdit(true);
    }

    /**
     * Opens "folder/name" from the app assets. An IOException from open reaches the caller, and
     * setSticker swallows it.
     */
    private Bitmap getBitmapFromAsset(String path, String strName) throws IOException {
        AssetManager assetManager = getAssets();

        InputStream istr = assetManager.open(path + "/" + strName);
        Bitmap bitmap = BitmapFactory.decodeStream(istr);
        istr.close();

        return bitmap;
    }

    private String[] getNames(String foldername) {
        AssetManager mgr = getAssets();
        String[] names = null;
        try {
            names = mgr.list(foldername);
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < names.length; i++) {
            names[i] = foldername + "/" + names[i];
        }
        return names;
    }

    /**
     * Also sets the static relMain, which must be set before the touch, save and text handlers
     * run.
     */
    public void FindMainBtn() {
        relMain = findViewById(R.id.relMain);

        btnBlur = findViewById(R.id.btnBlur);
        btnCrop = findViewById(R.id.btnCrop);
        btnTools = findViewById(R.id.btnTools);
        btnTransparent = findViewById(R.id.btnTransprnt);
        btnSticker = findViewById(R.id.btnSticker);
        btnAddText = findViewById(R.id.btnText);
        btnFilter = findViewById(R.id.btnFilter);
        btnSave = findViewById(R.id.btnSave);

    }

    public void FindToolsBtn() {
        horiLayTools = findViewById(R.id.horiLayTools);
        btnLeft = findViewById(R.id.btnLeft);
        btnRight = findViewById(R.id.btnRight);
        btnHoriFlip = findViewById(R.id.btnHoriFlip);
        btnVertFlip = findViewById(R.id.btnVertFlip);
        btnFit = findViewById(R.id.btnFit);

    }

    /**
     * All seven category buttons send their clicks to this activity's onClick, which tells them
     * apart by view id.
     */
    public void FindStickerBtn() {
        rcvStickers = findViewById(R.id.rcvStickers);
        horiStickerList = findViewById(R.id.HoriStickerList);
        CatSticker1 = findViewById(R.id.CatSticker1);
        CatSticker2 = findViewById(R.id.CatSticker2);
        CatSticker3 = findViewById(R.id.CatSticker3);
        CatSticker4 = findViewById(R.id.CatSticker4);
        CatSticker5 = findViewById(R.id.CatSticker5);
        CatSticker6 = findViewById(R.id.CatSticker6);
        CatSticker7 = findViewById(R.id.CatSticker7);
        // ADDING ONCLIKCK LISTENERS
        CatSticker1.setOnClickListener(this);
        CatSticker2.setOnClickListener(this);
        CatSticker3.setOnClickListener(this);
        CatSticker4.setOnClickListener(this);
        CatSticker5.setOnClickListener(this);
        CatSticker6.setOnClickListener(this);
        CatSticker7.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled crop or filter leaves the displayed image unchanged.
        if (resultCode != RESULT_OK)
            return;
        if (requestCode == CROP_IMAGE && resultCode == RESULT_OK) {
            // The result bitmap is read from the other activity's static field, not from the
            // Intent.
            imgMain.setImageBitmap(SAINBTOKSLEEM_Crop_ImageActivity.cropBitmap);
        } else if (requestCode == FILTER_IMAGE && resultCode == RESULT_OK) {
            imgMain.setImageBitmap(SAINBTOKSLEEM_FilterActivity.bmpFiltered);
        }

    }

    @SuppressWarnings("static-access")
    @Override
    public void onClick(View v) {

        // Each category swaps AssetName and the contents of stickerList together, then attaches a
        // new adapter over the same list. Changing one without the other loads stickers from the
        // wrong folder.
        switch (v.getId()) {
            case R.id.CatSticker1:
                rcvStickers.setVisibility(View.VISIBLE);
                AssetName = "Neon";
                stickerList.clear();
                stickerNames = getNames("Neon");
                for (String string : stickerNames) {
                    stickerList.add(new Sticker("assets://" + string, true));
                }

                // A fresh adapter and layout manager are attached over the refilled list on each
                // tap.
                StickerAdapter = new SAINBTOKSLEEM_Sticker_Adapter(this, stickerList);
                rcvStickers.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
                rcvStickers.setAdapter(StickerAdapter);

                break;

            case R.id.CatSticker2:
                rcvStickers.setVisibility(View.VISIBLE);
                AssetName = "sticker_cat";
                stickerList.clear();
                stickerNames = getNames("sticker_cat");
                for (String string : stickerNames) {
                    stickerList.add(new Sticker("assets://" + string, true));
                }

                StickerAdapter = new SAINBTOKSLEEM_Sticker_Adapter(this, stickerList);
                rcvStickers.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
                rcvStickers.setAdapter(StickerAdapter);

                break;

            case R.id.CatSticker3:
                rcvStickers.setVisibility(View.VISIBLE);
                AssetName = "sticker_dog";
                stickerList.clear();
                stickerNames = getNames("sticker_dog");
                for (String string : stickerNames) {
                    stickerList.add(new Sticker("assets://" + string, true));
                }

                StickerAdapter = new SAINBTOKSLEEM_Sticker_Adapter(this, stickerList);
                rcvStickers.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
                rcvStickers.setAdapter(StickerAdapter);

                break;

            case R.id.CatSticker4:
                rcvStickers.setVisibility(View.VISIBLE);
                AssetName = "sticker_flower";
                stickerList.clear();
                stickerNames = getNames("sticker_flower");
                for (String string : stickerNames) {
                    stickerList.add(new Sticker("assets://" + string, true));
                }

                StickerAdapter = new SAINBTOKSLEEM_Sticker_Adapter(this, stickerList);
                rcvStickers.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
                rcvStickers.setAdapter(StickerAdapter);

                break;

            case R.id.CatSticker5:
                rcvStickers.setVisibility(View.VISIBLE);
                AssetName = "sticker_glasses";
                stickerList.clear();
                stickerNames = getNames("sticker_glasses");
                for (String string : stickerNames) {
                    stickerList.add(new Sticker("assets://" + string, true));
                }

                StickerAdapter = new SAINBTOKSLEEM_Sticker_Adapter(this, stickerList);
                rcvStickers.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
                rcvStickers.setAdapter(StickerAdapter);

                break;

            case R.id.CatSticker6:
                rcvStickers.setVisibility(View.VISIBLE);
                AssetName = "sticker_hair";
                stickerList.clear();
                stickerNames = getNames("sticker_hair");
                for (String string : stickerNames) {
                    stickerList.add(new Sticker("assets://" + string, true));
                }

                StickerAdapter = new SAINBTOKSLEEM_Sticker_Adapter(this, stickerList);
                rcvStickers.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
                rcvStickers.setAdapter(StickerAdapter);

                break;

            case R.id.CatSticker7:
                rcvStickers.setVisibility(View.VISIBLE);
                AssetName = "sticker_hat";
                stickerList.clear();
                stickerNames = getNames("sticker_hat");
                for (String string : stickerNames) {
                    stickerList.add(new Sticker("assets://" + string, true));
                }

                StickerAdapter = new SAINBTOKSLEEM_Sticker_Adapter(this, stickerList);
                rcvStickers.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
                rcvStickers.setAdapter(StickerAdapter);

                break;
        }
    }

    /**
     * Builds a path of the form <external storage>/<app name>/Image_<millis>.jpg, so each save
     * gets a new name.
     */
    private boolean saveImage() {
        path = Environment.getExternalStorageDirectory() + "/" + applicationName + "/Image" + "_"
                + System.currentTimeMillis() + ".jpg";

        file = new File(path);
        // If a file already has that name, it is deleted first.
        if (file.exists()) {
            file.delete();
        }

        try {
            // selectedImg holds relMain as LoadSaveTask captured it on the main thread.
            // This is assigned before the file is written, so it holds the path even when writing
            // then fails.
            mImageSavedUri = Uri.parse("file://" + file.getPath());

            // Cuts the snapshot down to its non-transparent bounds before encoding.
            selectedImg = TrimBitmap(selectedImg);
            FileOutputStream out = new FileOutputStream(file);

            // Encodes as JPEG at quality 80.
            selectedImg.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.flush();
            out.close();

            // Asks the media scanner to index the new file as an image. refreshGallery then sends
            // a scan broadcast for the same file.
            MediaScannerConnection.scanFile(SAINBTOKSLEEM_EditActivity.this, new String[]{file.getAbsolutePath()},
                    new String[]{"image/jpg"}, null);

            refreshGallery(file);
            return true;

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure deletes the partial file and returns false, and doInBackground then sets
            // path to null.
            file.delete();
            return false;
        }
    }

    /**
     * Broadcasts a media scan request with a file URI for the saved image.
     */
    private void refreshGallery(File file) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(file);
        mediaScanIntent.setData(contentUri);
        sendBroadcast(mediaScanIntent);
    }

    /**
     * Captures relMain on the main thread and writes it off it, then opens the share screen and
     * closes the editor; a failed save keeps the editor open.
     */
    private class LoadSaveTask extends AsyncTask<Void, Void, Bitmap> {

        @Override
        protected void onPreExecute() {
            // Captures relMain as drawn, using the drawing cache, on the main thread before the
            // background write starts. The bitmap is made before the cache is disabled and
            // destroyed.
            relMain.postInvalidate();
            relMain.setDrawingCacheEnabled(true);
            relMain.buildDrawingCache();
            Bitmap bitmap = Bitmap.createBitmap(relMain.getDrawingCache());
            relMain.setDrawingCacheEnabled(false);
            relMain.destroyDrawingCache();

            selectedImg = bitmap;
        }

        @Override
        protected Bitmap doInBackground(Void... arg0) {

            // Runs the encode and write off the main thread. Failure is reported only by setting
            // path to null, and the Bitmap result is always null.
            if (!saveImage()) {
                path = null;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Bitmap result) {

            // On KitKat and later a scan request is sent for the output file, and earlier versions
            // get a media-mounted broadcast for the whole storage root. Both run whether or not
            // the save succeeded.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                mediaScanIntent.setData(Uri.fromFile(file));
                sendBroadcast(mediaScanIntent);
            } else {
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            }

            // On success, passes the absolute file path as the "ImagePath" extra to the share
            // screen and closes the editor. After a failure the editor stays open.
            if (path != null) {
                Intent intent = new Intent(getApplicationContext(), SAINBTOKSLEEM_ShareImageActivity.class);
                intent.putExtra("ImagePath", file.getAbsolutePath());
                startActivity(intent);
                finish();
            }

            // Uses the application context, so the toast still shows after finish.
            Toast.makeText(getApplicationContext(), path != null ? "Image Saved in " + applicationName
                    + " Folder in sd card" : "Image not saved", Toast.LENGTH_LONG).show();
        }

    }

    //Trim Bitmap: crops to the outermost non-transparent pixels; each scan stops at the first one it finds
    public static Bitmap TrimBitmap(Bitmap bmp) {
        // Runs four scans, one from each edge; each stops at the first column or row holding a
        // pixel that is not 0 (Color.TRANSPARENT). For example, a 100x80 bitmap with content only
        // in columns 10 to 89 and rows 5 to 74 becomes an 80x70 crop at (10, 5).
        int imgHeight = bmp.getHeight();
        int imgWidth = bmp.getWidth();
        int smallX = -1, largeX = -1, smallY = -1, largeY = -1;

        // The outer condition ends the scan once smallX is set, and the inner break leaves the
        // current column.
        for (int i = 0; i < imgWidth && smallX == -1; i++) {
            for (int j = 0; j < imgHeight; j++) {
                if (bmp.getPixel(i, j) != Color.TRANSPARENT) {
                    smallX = i;
                    break;
                }
            }
        }

        // Scans columns from the right edge inward to find the last column with content.
        for (int i = imgWidth - 1; i >= 0 && largeX == -1; i--) {
            for (int j = 0; j < imgHeight; j++) {
                if (bmp.getPixel(i, j) != Color.TRANSPARENT) {
                    largeX = i;
                    break;
                }
            }
        }

        // Scans rows from the top, reading getPixel(column, row) with the loop variables swapped.
        for (int i = 0; i < imgHeight && smallY == -1; i++) {
            for (int j = 0; j < imgWidth; j++) {
                if (bmp.getPixel(j, i) != Color.TRANSPARENT) {
                    smallY = i;
                    break;
                }
            }
        }

        // Scans rows from the bottom edge upward to find the last row with content.
        for (int i = imgHeight - 1; i >= 0 && largeY == -1; i--) {
            for (int j = 0; j < imgWidth; j++) {
                if (bmp.getPixel(j, i) != Color.TRANSPARENT) {
                    largeY = i;
                    break;
                }
            }
        }
        // The +1 makes both bounds inclusive. An all-transparent bitmap leaves every bound at -1,
        // and createBitmap then throws, which saveImage catches as a failed save.
        return Bitmap.createBitmap(bmp, smallX, smallY, largeX - smallX + 1, largeY - smallY + 1);
    }

    @SuppressWarnings("unused")
    private File createFolders() {
        File baseDir = Environment.getExternalStorageDirectory();

        if (baseDir == null) return Environment.getExternalStorageDirectory();

        File appFolder = new File(baseDir, applicationName);

        // An existing folder is returned as is. mkdirs returns false if creation fails, which
        // leads to the fallback below.
        if (appFolder.exists()) return appFolder;
        if (appFolder.mkdirs()) return appFolder;

        return Environment.getExternalStorageDirectory();
    }


}
