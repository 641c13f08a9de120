/*
 * Builds an editable photo collage or scrapbook from photos passed in the launching intent and
 * saves the result as a JPEG. onCreate wires the menus and dialogs and starts BitmapWorkerTask,
 * which loads the photos into mBitmapList and parameterList; only when that task finishes is the
 * inner CollageView created and the layout tabs filled. After that, menu clicks set currentState,
 * and showHideFunction shows the one panel that matches it; shape gestures and tool buttons act on
 * the shape at shapeIndex in the current layout. mBitmapList and parameterList follow the same
 * index order as the shapes, so swap, delete and scrapbook reordering move entries in all of them
 * together. Saving redraws the background, the shapes and the sticker overlay into a new bitmap on
 * the main thread, writes the file and opens the preview screen.
 */
package vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.collage;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.renderscript.Allocation;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GestureDetectorCompat;
import androidx.fragment.app.FragmentActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

import vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.R;
import vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.collage.collage.SAINBTOKSLEEM_Parameter;
import vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.collage.collage.SAINBTOKSLEEM_RotationGestureDetector;
import vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.collage.collage.SAINBTOKSLEEM_Shape;
import vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.collage.collage.SAINBTOKSLEEM_ShapeLayout;
import vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.collage.collage.SAINBTOKSLEEM_UtilityBitmap;
import vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.collage.collage.pointlist.Collage;
import vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.collage.collage.pointlist.MaskPair;
import vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.collage.colorpick.LineColorPicker;
import vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.collage.colorpick.OnColorChangedListener;
import vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.collage.cropview.SAINBTOKSLEEM_CropImageView;
import vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.collage.emoticondialog.ImageGridAdapter;
import vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.collage.emoticondialog.SAINBTOKSLEEM_ConfigEmoticon;
import vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.collage.mylibs.ConfigLibs;
import vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.collage.mylibs.asyntask.AsyncCallBack;
import vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.collage.mylibs.asyntask.AsyncTaskLoader;
import vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.collage.mylibs.asyntask.IDoBackGround;
import vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.collage.mylibs.asyntask.IHandler;
import vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.collage.resource.ConfigPattern;
import vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.collage.resource.PatternObject;
import vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.collage.resource.ResourceGridAdapter;
import vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.collage.stickey.SAINBTOKSLEEM_ItemView;
import vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.collage.stickey.SAINBTOKSLEEM_StickerViewEdit;
import vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.collage.util.SAINBTOKSLEEM_UtilLibs;
import vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.filter.echo.FilterHelper;
import vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.filter.echo.insta.InstaFilter;
import vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.libs.blur.StackBlur;

/**
 * Screen state is kept in fields that the inner CollageView, the gesture listeners and the dialog
 * callbacks all read and write. shapeIndex is the selected shape, mulX and mulY hold the aspect
 * ratio, and bitmapBackground is the picked background photo. Most handlers use collageView
 * without a null check, so they rely on BitmapWorkerTask having finished first.
 */
public class SAINBTOKSLEEM_CollageActivity extends FragmentActivity implements View.OnClickListener {
    private final String TAG = "CollageActivity";

    /**
     * Upper bound passed to SAINBTOKSLEEM_UtilityBitmap.maxSizeForDimension when the decode size
     * for loaded photos is chosen.
     */
    private static final float UPPER_SIZE_FOR_LOAD = 1500;
    /**
     * Request code that requestStorePermission sends with each WRITE_EXTERNAL_STORAGE permission
     * request.
     */
    private static final int REQUEST_WRITE_EXTERNAL_STORAGE = 222;
    private static final int REQUEST_CAMERA_PERMISSION = 111;
    /**
     * Delete and resize handle icons. They are decoded only in scrapbook mode, in
     * BitmapWorkerTask.onPostExecute, and are handed to every shape that createShapeList or
     * deleteBitmap builds, so in collage mode the shapes receive null.
     */
    public Bitmap btmDelete = null, btmScale = null;
    public RelativeLayout rlMainMirror;
    /**
     * Loaded photos in shape order. Index i is the photo of shape i in every layout of
     * shapeLayoutList. swapBitmaps, deleteBitmap and scrapbook selection rearrange this array in
     * step with the shapes and parameterList.
     */
    public Bitmap[] mBitmapList;
    /**
     * One parameter object per slot, created in BitmapWorkerTask. It is reordered together with
     * mBitmapList whenever shapes are swapped or raised.
     */
    public SAINBTOKSLEEM_Parameter[] parameterList;
    public CollageView collageView;
    /**
     * Percent set by the size seekbar. calculateSize turns it into a scale factor, so 40 gives 1 -
     * 40/200 = 0.8 for the whole collage.
     */
    public int collagePaddingSize = 0;
    /**
     * isScrapBook comes from the "is_scrap_book" intent extra and selects the free-placement
     * drawing and touch paths throughout CollageView. isSave is set only after a successful save.
     */
    public boolean isSave = false, isScrapBook = false;
    /**
     * Typeface shared by the text dialog. It starts as the bundled default font, is replaced when
     * a font tab is chosen, and is applied to edtMain whenever a preset is picked.
     */
    public Typeface type;
    ImageView btn_laytools_delete, btn_laytools_crop, btn_laytools_filter, btn_laytools_swap, btn_laytools_fill,
            btn_laytools_inside, btn_laytools_left, btn_laytools_right, btn_laytools_hori, btn_laytools_verti,
            btn_laytools_zoomin, btn_laytools_zoomout;
    ImageView clgMain_lay, clgMain_pattern, clgMain_color, clgMain_space, clgMain_ratio, clgMain_icon, clgMain_text;
    HorizontalScrollView HoriLayMainBtn, HoriLayTools;
    File file;
    String path;
    String DATE_D = "dd/MM/yyyy";
    String DATE_US1 = "MMMM dd, yyyy";
    /**
     * Asset name prefixes for the emoticon tabs. The entries are indexed by tab position, so their
     * order must match SAINBTOKSLEEM_ConfigEmoticon.tabTitles.
     */
    public String[] listStyleName = new String[]{"emoticon_smile", "emoticon_new", "animal_sticker", "foods_sticker",
            "sticker_love", "sticker_tager"};
    /**
     * The one sticker currently in edit mode. setCurrentEdit turns the previous one off before it
     * switches, and saving turns it off so its handles are not captured.
     */
    public SAINBTOKSLEEM_StickerViewEdit mCurrentView;
    public RelativeLayout rlMainSticker;
    public String filePath;
    public EditText edtMain;
    /**
     * Background view of the text preset row that is highlighted now. Null until the first preset
     * is tapped.
     */
    public ImageView mViewOLdText;
    public SeekBar seekbarSize;
    /**
     * Full-size photo picked from the gallery with request 200. Blur backgrounds are always built
     * from a copy of it, because getScaleBitmap recycles the bitmap it is given.
     */
    public Bitmap bitmapBackground;
    public Dialog dialogText;
    public List<PatternObject> patternList;
    public NinePatchDrawable npd;
    public TabLayout tabsStyle;
    public RelativeLayout mMainView;
    public int collageSize, mainWidth, mainHeight, heightMenu;
    public Dialog dialogPattern, dialogEmoticon;
    public SAINBTOKSLEEM_CropImageView cropImageView;
    public Bitmap bitmapTmp;
    /**
     * Drawable ids shown in the pattern grid for the current pattern tab. Grid item clicks index
     * into this array.
     */
    public int[] listsCurrentPattern;
    public AsyncTaskLoader asyncTaskLoader;
    public ProgressDialog mProgressDialog;
    RelativeLayout rlMainMainViewEdit;
    public SAINBTOKSLEEM_RotationGestureDetector mRotationDetector;
    /**
     * Terms of the chosen aspect ratio, set by setRatioSize. getRatio turns them into xscale and
     * yscale, and setBlurRect2 uses them to crop the blurred background.
     */
    public float mulX = 1, mulY = 1;
    public int posStyle = 0;
    public int primaryPreselect = Color.parseColor("#FFFFFF");
    public int progressBlur = 50;
    /**
     * Index of the selected shape in the current layout, or -1 for none. Tool buttons, crop,
     * filter, delete and the gesture listeners all act on this index.
     */
    public int shapeIndex = -1;
    /**
     * Asset prefix of the emoticon tab now shown. addStickerView builds the sticker file name from
     * it.
     */
    public String styleName = listStyleName[0];
    /**
     * Set when the swap tool is pressed on a layout with more than two shapes. The next tap on a
     * different shape swaps the two photos and clears the flag in selectCurrentShapeCollage.
     */
    public boolean swapMode = false;
    /**
     * A Handler built with no Looper argument binds to the thread that creates it. The activity is
     * created on the main thread, so every IHandler sent through handlerDoWork has doWork run
     * there.
     */
    final Handler mIHandlerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            IHandler iHandler = (IHandler) msg.obj;
            iHandler.doWork();
        }
    };
    private LinearLayout lineColorPickLL, llSeekbarBlur, llListText, llSpace;
    public MenuState currentState;
    private TabLayout tabsListFont, tabsRatio;
    /**
     * Blur is applied only when the finger lifts, not on every progress step. Each apply copies
     * the background, shrinks it and blurs it again.
     */
    private SeekBar.OnSeekBarChangeListener onBlurChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // The value is stored before the null check, so a background picked later is blurred
            // with it (onActivityResult passes progressBlur).
            progressBlur = seekBar.getProgress();
            if (bitmapBackground == null) {
                return;
            }

            // A radius of zero shows the shrunken background without blur instead of calling the
            // blur routine.
            if (progressBlur <= 0) {
                collageView.setNoBlurBitmap(false);
            } else {
                collageView.setBlurBitmap(progressBlur, false);
            }
        }
    };
    private int[] pallete;
    private TextView txtPercent;
    public ProgressBar progressBar;
    /**
     * Label order matches the case numbers in setRatioSize, because the tab position is passed
     * straight through.
     */
    private String[] RATIO_STYLE =
            {"1:1", "2:1", "1:2", "3:2", "2:3", "4:3", "3:4", "4:5", "5:7", "16:9", "9:16"};
    /**
     * One listener serves the padding, corner and size seekbars and tells them apart by view id.
     * The null checks cover moves made before BitmapWorkerTask has created collageView.
     */
    private SeekBar.OnSeekBarChangeListener mSeekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            switch (seekBar.getId()) {
                case R.id.sb_padding:
                    if (collageView != null) {
                        collageView.setPathPadding(progress);
                    }
                    break;
                case R.id.sb_round:
                    if (collageView != null) {
                        collageView.setCornerRadius(progress);
                    }
                    break;
                case R.id.sb_size:
                    if (collageView != null) {
                        // The percent is kept in collagePaddingSize and the size matrix is rebuilt
                        // from it. For example, 20 gives a collage scale of 0.9 about the drawing
                        // area's center.
                        collagePaddingSize = progress;
                        collageView.setCollageSize(collageView.sizeMatrix, collagePaddingSize);
                    }
                    break;
                default:
                    break;
            }
            if (collageView != null) {
                // Any of the three seekbars also sets cascadeNumber to progress + 1, which onDraw
                // uses as the count of inset frames when backgroundMode is 2.
                collageView.cascadeNumber = progress + 1;
                collageView.invalidate();
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    /**
     * ConfigLibs.init runs before ConfigLibs.SCREENWIDTH and SCREENHEIGHT are read below. The
     * window is set to fullscreen and portrait before the layout is inflated.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        ConfigLibs.init(this);
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.sainbtoksleem_activity_collage_new);
        // 50dp in pixels. It sets the height of every tab strip and bar, and calculateOffset uses
        // it to keep the drawing area between the top and bottom bars.
        heightMenu = dp(50);
        rlMainMainViewEdit = findViewById(R.id.rlMainMainViewEdit);
        rlMainMirror = findViewById(R.id.rlMainMirror);

        mainWidth = ConfigLibs.SCREENWIDTH;
        mainHeight = ConfigLibs.SCREENHEIGHT;

        Bundle bundle = getIntent().getExtras();
        // Counts the photo ids in the extras, or 1 when none are passed.
        collageSize = getCollageSize(bundle);

        // Photos are decoded off the main thread. collageView stays null until the task's
        // onPostExecute, while initView below only wires listeners that reach collageView once the
        // user acts.
        new BitmapWorkerTask().execute(bundle);

        initView();

        createFolders();
    }

    /**
     * Looks up the menus, seekbars and tool buttons, fills the ratio tabs and builds the three
     * reusable dialogs. It touches no collage state, because collageView does not exist yet.
     */
    private void initView() {
        pallete = getResources().getIntArray(R.array.color_items);
        findViewById(R.id.btnSaveMain).setOnClickListener(this);
        findViewById(R.id.btnbackMain).setOnClickListener(this);
        tabsStyle = findViewById(R.id.tabsStyle);
        tabsStyle.getLayoutParams().height = heightMenu;
        lineColorPickLL = findViewById(R.id.lineColorPickLL);
        LineColorPicker lineColorPicker = lineColorPickLL.findViewById(R.id.lineColorPick);
        lineColorPicker.setColors(pallete);
        // The background color strip starts with the second palette entry highlighted. Picking a
        // color also switches the background to flat mode 0.
        lineColorPicker.setSelectedColor(pallete[1]);
        lineColorPicker.setOnColorChangedListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                Log.d(TAG, "Selected color " + Integer.toHexString(color));
                setBackgroundMode();
                collageView.setPatternPaintColor(color);
            }
        });
        llSpace = findViewById(R.id.llSpace);
        ((SeekBar) findViewById(R.id.sb_padding)).setOnSeekBarChangeListener(mSeekBarListener);
        ((SeekBar) findViewById(R.id.sb_round)).setOnSeekBarChangeListener(mSeekBarListener);
        seekbarSize = findViewById(R.id.sb_size);
        seekbarSize.setOnSeekBarChangeListener(mSeekBarListener);
        tabsRatio = findViewById(R.id.tabsRatio);

        RelativeLayout.LayoutParams customTabLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.
                LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Each ratio tab is a square heightMenu pixels wide with a 3 px margin, and the same
        // params object is shared by all the tabs.
        customTabLayoutParams.width = customTabLayoutParams.height = heightMenu;
        customTabLayoutParams.setMargins(3, 3, 3, 3);

        if (tabsRatio != null) {
            // Each label in RATIO_STYLE becomes a custom tab that holds a centered TextView. The
            // tab's position is later passed to setRatioSize.
            for (String TabStyle : RATIO_STYLE

            ) {
                TabLayout.Tab tabStyleTmp = tabsRatio.newTab();
                View viewStyleTmp   = View.inflate(this, R.layout. sainbtoksleem_custom_tab_style, null);
                RelativeLayout relativeLayout = viewStyleTmp.findViewById(R.id.tab);
                relativeLayout.setLayoutParams(customTabLayoutParams);
                TextView textView = new TextView(this);
                textView.setTextColor(ContextCompat.getColor(this, R.color.textColorPrimary));
                textView.setBackground(getResources().getDrawable(R.drawable.txt_box));
                textView.setGravity(Gravity.CENTER);
                textView.setText(TabStyle);
                relativeLayout.addView(textView);
                tabStyleTmp.setCustomView(viewStyleTmp);
                tabsRatio.addTab(tabStyleTmp);
            }
        }

        tabsRatio.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setRatioSize(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // The blur seekbar sits inside llSeekbarBlur, which showSeekBlur shows only in the BLUR
        // state.
        llSeekbarBlur = findViewById(R.id.llSeekbarBlur);
        ((SeekBar) llSeekbarBlur.findViewById(R.id.seekbarBlur))
                .setOnSeekBarChangeListener(onBlurChangeListener);
        lineColorPicker.getLayoutParams().height = heightMenu;
        tabsRatio.getLayoutParams().height = heightMenu;
        mMainView = findViewById(R.id.rlMainALl);

        // The root view is forced to the full screen size. saveBitmap later draws this view to
        // capture the stickers, so their coordinates line up with the screen.
        if (mMainView != null) {
            ViewGroup.LayoutParams layoutParamsMainView = mMainView.getLayoutParams();
            layoutParamsMainView.width = mainWidth;
            layoutParamsMainView.height = mainHeight;
        }

        rlMainSticker = findViewById(R.id.rlMainSticker);
        // The dialogs are built once here and only shown later. buildDialogText needs pallete,
        // which was loaded at the start of this method.
        buildDialogPattern();
        buildDialogText();
        buildDialogEmotion();

        clgMain_lay = findViewById(R.id.clgMain_lay);
        clgMain_lay.setOnClickListener(this);
        clgMain_color = findViewById(R.id.clgMain_color);
        clgMain_color.setOnClickListener(this);
        clgMain_icon = findViewById(R.id.clgMain_icon);
        clgMain_icon.setOnClickListener(this);
        clgMain_pattern = findViewById(R.id.clgMain_pattern);
        clgMain_pattern.setOnClickListener(this);
        clgMain_ratio = findViewById(R.id.clgMain_ratio);
        clgMain_ratio.setOnClickListener(this);
        clgMain_space = findViewById(R.id.clgMain_space);
        clgMain_space.setOnClickListener(this);
        clgMain_text = findViewById(R.id.clgMain_text);
        clgMain_text.setOnClickListener(this);

        btn_laytools_delete = findViewById(R.id.btn_laytools_delete);
        btn_laytools_delete.setOnClickListener(this);

        btn_laytools_crop = findViewById(R.id.btn_laytools_crop);
        btn_laytools_crop.setOnClickListener(this);

        btn_laytools_filter = findViewById(R.id.btn_laytools_filter);
        btn_laytools_filter.setOnClickListener(this);

        btn_laytools_swap = findViewById(R.id.btn_laytools_swap);
        btn_laytools_swap.setOnClickListener(this);

        btn_laytools_fill = findViewById(R.id.btn_laytools_fill);
        btn_laytools_fill.setOnClickListener(this);

        btn_laytools_inside = findViewById(R.id.btn_laytools_inside);
        btn_laytools_inside.setOnClickListener(this);

        btn_laytools_left = findViewById(R.id.btn_laytools_left);
        btn_laytools_left.setOnClickListener(this);

        btn_laytools_right = findViewById(R.id.btn_laytools_right);
        btn_laytools_right.setOnClickListener(this);

        btn_laytools_hori = findViewById(R.id.btn_laytools_hori);
        btn_laytools_hori.setOnClickListener(this);

        btn_laytools_verti = findViewById(R.id.btn_laytools_verti);
        btn_laytools_verti.setOnClickListener(this);

        btn_laytools_zoomin = findViewById(R.id.btn_laytools_zoomin);
        btn_laytools_zoomin.setOnClickListener(this);

        btn_laytools_zoomout = findViewById(R.id.btn_laytools_zoomout);
        btn_laytools_zoomout.setOnClickListener(this);

        HoriLayMainBtn = findViewById(R.id.HoriLayMainBtn);
        HoriLayTools = findViewById(R.id.HoriLayTools);
    }

    /**
     * Mode 0 fills the drawing area with patternPaint, either a color or a repeating pattern. Mode
     * 1 draws the blurred photo, and mode 2 draws inset blurred frames. Color and pattern choices
     * call this before they change the paint.
     */
    public void setBackgroundMode() {
        collageView.backgroundMode = 0;
    }

    /**
     * Closes the screen straight away, with no save prompt.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Save and back are checked first, then the switch handles the tool and menu ids. Each tool
     * case marks its own icon as pressed and resets the other eleven. Each main-menu case sets
     * currentState and resets the other six menu icons.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btnSaveMain) {
            savePhoto();
        } else if (id == R.id.btnbackMain) {
            onBackPressed();
        }
        switch (view.getId()) {
            case R.id.btn_laytools_delete:
                createDeleteDialog();
                btn_laytools_delete.setImageResource(R.drawable.lay_delete_press);
                btn_laytools_swap.setImageResource(R.drawable.lay_swap_unpress);
                btn_laytools_fill.setImageResource(R.drawable.lay_fill_unpress);
                btn_laytools_inside.setImageResource(R.drawable.lay_inside_unpress);
                btn_laytools_filter.setImageResource(R.drawable.lay_filter_unpress);
                btn_laytools_crop.setImageResource(R.drawable.lay_crop_unpress);
                btn_laytools_left.setImageResource(R.drawable.lay_left_unpress);
                btn_laytools_right.setImageResource(R.drawable.lay_right_unpress);
                btn_laytools_hori.setImageResource(R.drawable.lay_hori_unpress);
                btn_laytools_verti.setImageResource(R.drawable.lay_verti_unpress);
                btn_laytools_zoomin.setImageResource(R.drawable.lay_zoomin_unpress);
                btn_laytools_zoomout.setImageResource(R.drawable.lay_zoomout_unpress);
                break;

            case R.id.btn_laytools_filter:
                collageView.showDialogFilter();
                btn_laytools_delete.setImageResource(R.drawable.lay_delete_unpress);
                btn_laytools_swap.setImageResource(R.drawable.lay_swap_unpress);
                btn_laytools_fill.setImageResource(R.drawable.lay_fill_unpress);
                btn_laytools_inside.setImageResource(R.drawable.lay_inside_unpress);
                btn_laytools_filter.setImageResource(R.drawable.lay_filter_press);
                btn_laytools_crop.setImageResource(R.drawable.lay_crop_unpress);
                btn_laytools_left.setImageResource(R.drawable.lay_left_unpress);
                btn_laytools_right.setImageResource(R.drawable.lay_right_unpress);
                btn_laytools_hori.setImageResource(R.drawable.lay_hori_unpress);
                btn_laytools_verti.setImageResource(R.drawable.lay_verti_unpress);
                btn_laytools_zoomin.setImageResource(R.drawable.lay_zoomin_unpress);
                btn_laytools_zoomout.setImageResource(R.drawable.lay_zoomout_unpress);
                break;

            case R.id.btn_laytools_swap:
                // A two-shape layout swaps its only two photos at once. With more shapes, swapMode
                // waits for the user to tap a second shape.
                if (collageView.shapeLayoutList.get(collageView.currentCollageIndex)
                        .shapeArr.length == 2) {
                    collageView.swapBitmaps(0, 1);
                } else {
                    Toast.makeText(getApplicationContext(), "" + getResources().getString(R.string.strSWAP), Toast.LENGTH_SHORT).show();
                    swapMode = true;
                    btn_laytools_delete.setImageResource(R.drawable.lay_delete_unpress);
                    btn_laytools_swap.setImageResource(R.drawable.lay_swap_press);
                    btn_laytools_fill.setImageResource(R.drawable.lay_fill_unpress);
                    btn_laytools_inside.setImageResource(R.drawable.lay_inside_unpress);
                    btn_laytools_filter.setImageResource(R.drawable.lay_filter_unpress);
                    btn_laytools_crop.setImageResource(R.drawable.lay_crop_unpress);
                    btn_laytools_left.setImageResource(R.drawable.lay_left_unpress);
                    btn_laytools_right.setImageResource(R.drawable.lay_right_unpress);
                    btn_laytools_hori.setImageResource(R.drawable.lay_hori_unpress);
                    btn_laytools_verti.setImageResource(R.drawable.lay_verti_unpress);
                    btn_laytools_zoomin.setImageResource(R.drawable.lay_zoomin_unpress);
                    btn_laytools_zoomout.setImageResource(R.drawable.lay_zoomout_unpress);
                }
                break;

            case R.id.btn_laytools_fill:
                // Each placement button passes a fixed type code to the selected shape's
                // setScaleMatrix: fill 1, inside 0, left 3, right 2, horizontal 4, vertical 5,
                // zoom in 8 and zoom out 9. The shape class decides what each code does, and
                // nothing happens when no shape is selected.
                collageView.setShapeScaleMatrix(1);
                btn_laytools_delete.setImageResource(R.drawable.lay_delete_unpress);
                btn_laytools_swap.setImageResource(R.drawable.lay_swap_unpress);
                btn_laytools_fill.setImageResource(R.drawable.lay_fill_press);
                btn_laytools_inside.setImageResource(R.drawable.lay_inside_unpress);
                btn_laytools_filter.setImageResource(R.drawable.lay_filter_unpress);
                btn_laytools_crop.setImageResource(R.drawable.lay_crop_unpress);
                btn_laytools_left.setImageResource(R.drawable.lay_left_unpress);
                btn_laytools_right.setImageResource(R.drawable.lay_right_unpress);
                btn_laytools_hori.setImageResource(R.drawable.lay_hori_unpress);
                btn_laytools_verti.setImageResource(R.drawable.lay_verti_unpress);
                btn_laytools_zoomin.setImageResource(R.drawable.lay_zoomin_unpress);
                btn_laytools_zoomout.setImageResource(R.drawable.lay_zoomout_unpress);
                break;

            case R.id.btn_laytools_crop:
                showDialogCrop();
                btn_laytools_delete.setImageResource(R.drawable.lay_delete_unpress);
                btn_laytools_swap.setImageResource(R.drawable.lay_swap_unpress);
                btn_laytools_fill.setImageResource(R.drawable.lay_fill_unpress);
                btn_laytools_inside.setImageResource(R.drawable.lay_inside_unpress);
                btn_laytools_filter.setImageResource(R.drawable.lay_filter_unpress);
                btn_laytools_crop.setImageResource(R.drawable.lay_crop_press);
                btn_laytools_left.setImageResource(R.drawable.lay_left_unpress);
                btn_laytools_right.setImageResource(R.drawable.lay_right_unpress);
                btn_laytools_hori.setImageResource(R.drawable.lay_hori_unpress);
                btn_laytools_verti.setImageResource(R.drawable.lay_verti_unpress);
                btn_laytools_zoomin.setImageResource(R.drawable.lay_zoomin_unpress);
                btn_laytools_zoomout.setImageResource(R.drawable.lay_zoomout_unpress);
                break;

            case R.id.btn_laytools_inside:
                collageView.setShapeScaleMatrix(0);
                btn_laytools_delete.setImageResource(R.drawable.lay_delete_unpress);
                btn_laytools_swap.setImageResource(R.drawable.lay_swap_unpress);
                btn_laytools_fill.setImageResource(R.drawable.lay_fill_unpress);
                btn_laytools_inside.setImageResource(R.drawable.lay_inside_press);
                btn_laytools_filter.setImageResource(R.drawable.lay_filter_unpress);
                btn_laytools_crop.setImageResource(R.drawable.lay_crop_unpress);
                btn_laytools_left.setImageResource(R.drawable.lay_left_unpress);
                btn_laytools_right.setImageResource(R.drawable.lay_right_unpress);
                btn_laytools_hori.setImageResource(R.drawable.lay_hori_unpress);
                btn_laytools_verti.setImageResource(R.drawable.lay_verti_unpress);
                btn_laytools_zoomin.setImageResource(R.drawable.lay_zoomin_unpress);
                btn_laytools_zoomout.setImageResource(R.drawable.lay_zoomout_unpress);
                break;

            case R.id.btn_laytools_left:
                collageView.setShapeScaleMatrix(3);
                btn_laytools_delete.setImageResource(R.drawable.lay_delete_unpress);
                btn_laytools_swap.setImageResource(R.drawable.lay_swap_unpress);
                btn_laytools_fill.setImageResource(R.drawable.lay_fill_unpress);
                btn_laytools_inside.setImageResource(R.drawable.lay_inside_unpress);
                btn_laytools_filter.setImageResource(R.drawable.lay_filter_unpress);
                btn_laytools_crop.setImageResource(R.drawable.lay_crop_unpress);
                btn_laytools_left.setImageResource(R.drawable.lay_left_press);
                btn_laytools_right.setImageResource(R.drawable.lay_right_unpress);
                btn_laytools_hori.setImageResource(R.drawable.lay_hori_unpress);
                btn_laytools_verti.setImageResource(R.drawable.lay_verti_unpress);
                btn_laytools_zoomin.setImageResource(R.drawable.lay_zoomin_unpress);
                btn_laytools_zoomout.setImageResource(R.drawable.lay_zoomout_unpress);
                break;

            case R.id.btn_laytools_right:
                collageView.setShapeScaleMatrix(2);
                btn_laytools_delete.setImageResource(R.drawable.lay_delete_unpress);
                btn_laytools_swap.setImageResource(R.drawable.lay_swap_unpress);
                btn_laytools_fill.setImageResource(R.drawable.lay_fill_unpress);
                btn_laytools_inside.setImageResource(R.drawable.lay_inside_unpress);
                btn_laytools_filter.setImageResource(R.drawable.lay_filter_unpress);
                btn_laytools_crop.setImageResource(R.drawable.lay_crop_unpress);
                btn_laytools_left.setImageResource(R.drawable.lay_left_unpress);
                btn_laytools_right.setImageResource(R.drawable.lay_right_press);
                btn_laytools_hori.setImageResource(R.drawable.lay_hori_unpress);
                btn_laytools_verti.setImageResource(R.drawable.lay_verti_unpress);
                btn_laytools_zoomin.setImageResource(R.drawable.lay_zoomin_unpress);
                btn_laytools_zoomout.setImageResource(R.drawable.lay_zoomout_unpress);
                break;

            case R.id.btn_laytools_hori:
                collageView.setShapeScaleMatrix(4);
                btn_laytools_delete.setImageResource(R.drawable.lay_delete_unpress);
                btn_laytools_swap.setImageResource(R.drawable.lay_swap_unpress);
                btn_laytools_fill.setImageResource(R.drawable.lay_fill_unpress);
                btn_laytools_inside.setImageResource(R.drawable.lay_inside_unpress);
                btn_laytools_filter.setImageResource(R.drawable.lay_filter_unpress);
                btn_laytools_crop.setImageResource(R.drawable.lay_crop_unpress);
                btn_laytools_left.setImageResource(R.drawable.lay_left_unpress);
                btn_laytools_right.setImageResource(R.drawable.lay_right_unpress);
                btn_laytools_hori.setImageResource(R.drawable.lay_hori_press);
                btn_laytools_verti.setImageResource(R.drawable.lay_verti_unpress);
                btn_laytools_zoomin.setImageResource(R.drawable.lay_zoomin_unpress);
                btn_laytools_zoomout.setImageResource(R.drawable.lay_zoomout_unpress);
                break;

            case R.id.btn_laytools_verti:
                collageView.setShapeScaleMatrix(5);
                btn_laytools_delete.setImageResource(R.drawable.lay_delete_unpress);
                btn_laytools_swap.setImageResource(R.drawable.lay_swap_unpress);
                btn_laytools_fill.setImageResource(R.drawable.lay_fill_unpress);
                btn_laytools_inside.setImageResource(R.drawable.lay_inside_unpress);
                btn_laytools_filter.setImageResource(R.drawable.lay_filter_unpress);
                btn_laytools_crop.setImageResource(R.drawable.lay_crop_unpress);
                btn_laytools_left.setImageResource(R.drawable.lay_left_unpress);
                btn_laytools_right.setImageResource(R.drawable.lay_right_unpress);
                btn_laytools_hori.setImageResource(R.drawable.lay_hori_unpress);
                btn_laytools_verti.setImageResource(R.drawable.lay_verti_press);
                btn_laytools_zoomin.setImageResource(R.drawable.lay_zoomin_unpress);
                btn_laytools_zoomout.setImageResource(R.drawable.lay_zoomout_unpress);
                break;

            case R.id.btn_laytools_zoomin:
                collageView.setShapeScaleMatrix(8);
                btn_laytools_delete.setImageResource(R.drawable.lay_delete_unpress);
                btn_laytools_swap.setImageResource(R.drawable.lay_swap_unpress);
                btn_laytools_fill.setImageResource(R.drawable.lay_fill_unpress);
                btn_laytools_inside.setImageResource(R.drawable.lay_inside_unpress);
                btn_laytools_filter.setImageResource(R.drawable.lay_filter_unpress);
                btn_laytools_crop.setImageResource(R.drawable.lay_crop_unpress);
                btn_laytools_left.setImageResource(R.drawable.lay_left_unpress);
                btn_laytools_right.setImageResource(R.drawable.lay_right_unpress);
                btn_laytools_hori.setImageResource(R.drawable.lay_hori_unpress);
                btn_laytools_verti.setImageResource(R.drawable.lay_verti_unpress);
                btn_laytools_zoomin.setImageResource(R.drawable.lay_zoomin_press);
                btn_laytools_zoomout.setImageResource(R.drawable.lay_zoomout_unpress);
                break;

            case R.id.btn_laytools_zoomout:
                collageView.setShapeScaleMatrix(9);
                btn_laytools_delete.setImageResource(R.drawable.lay_delete_unpress);
                btn_laytools_swap.setImageResource(R.drawable.lay_swap_unpress);
                btn_laytools_fill.setImageResource(R.drawable.lay_fill_unpress);
                btn_laytools_inside.setImageResource(R.drawable.lay_inside_unpress);
                btn_laytools_filter.setImageResource(R.drawable.lay_filter_unpress);
                btn_laytools_crop.setImageResource(R.drawable.lay_crop_unpress);
                btn_laytools_left.setImageResource(R.drawable.lay_left_unpress);
                btn_laytools_right.setImageResource(R.drawable.lay_right_unpress);
                btn_laytools_hori.setImageResource(R.drawable.lay_hori_unpress);
                btn_laytools_verti.setImageResource(R.drawable.lay_verti_unpress);
                btn_laytools_zoomin.setImageResource(R.drawable.lay_zoomin_unpress);
                btn_laytools_zoomout.setImageResource(R.drawable.lay_zoomout_press);
                break;

            case R.id.clgMain_lay:
                // Layout, color, space and ratio only switch the visible panel through
                // showHideFunction. Pattern, sticker and text open their dialogs instead.
                currentState = MenuState.LAYOUT;
                showHideFunction();
                clgMain_lay.setImageResource(R.drawable.clg_lay_press);
                clgMain_pattern.setImageResource(R.drawable.clg_pattern_unpress);
                clgMain_color.setImageResource(R.drawable.clg_color_unpress);
                clgMain_space.setImageResource(R.drawable.clg_space_unpress);
                clgMain_ratio.setImageResource(R.drawable.clg_ratio_unpress);
                clgMain_icon.setImageResource(R.drawable.clg_icon_unpress);
                clgMain_text.setImageResource(R.drawable.clg_text_unpress);
                break;

            case R.id.clgMain_pattern:
                currentState = MenuState.BACKGROUND;
                showDialogPattern();
                clgMain_lay.setImageResource(R.drawable.clg_lay_unpress);
                clgMain_pattern.setImageResource(R.drawable.clg_pattern_press);
                clgMain_color.setImageResource(R.drawable.clg_color_unpress);
                clgMain_space.setImageResource(R.drawable.clg_space_unpress);
                clgMain_ratio.setImageResource(R.drawable.clg_ratio_unpress);
                clgMain_icon.setImageResource(R.drawable.clg_icon_unpress);
                clgMain_text.setImageResource(R.drawable.clg_text_unpress);
                break;

            case R.id.clgMain_color:
                currentState = MenuState.COLOR;
                showHideFunction();
                clgMain_lay.setImageResource(R.drawable.clg_lay_unpress);
                clgMain_pattern.setImageResource(R.drawable.clg_pattern_unpress);
                clgMain_color.setImageResource(R.drawable.clg_color_press);
                clgMain_space.setImageResource(R.drawable.clg_space_unpress);
                clgMain_ratio.setImageResource(R.drawable.clg_ratio_unpress);
                clgMain_icon.setImageResource(R.drawable.clg_icon_unpress);
                clgMain_text.setImageResource(R.drawable.clg_text_unpress);
                break;

            case R.id.clgMain_space:
                currentState = MenuState.SPACE;
                showHideFunction();
                clgMain_lay.setImageResource(R.drawable.clg_lay_unpress);
                clgMain_pattern.setImageResource(R.drawable.clg_pattern_unpress);
                clgMain_color.setImageResource(R.drawable.clg_color_unpress);
                clgMain_space.setImageResource(R.drawable.clg_space_press);
                clgMain_ratio.setImageResource(R.drawable.clg_ratio_unpress);
                clgMain_icon.setImageResource(R.drawable.clg_icon_unpress);
                clgMain_text.setImageResource(R.drawable.clg_text_unpress);
                break;

            case R.id.clgMain_ratio:
                currentState = MenuState.RATIO;
                showHideFunction();
                clgMain_lay.setImageResource(R.drawable.clg_lay_unpress);
                clgMain_pattern.setImageResource(R.drawable.clg_pattern_unpress);
                clgMain_color.setImageResource(R.drawable.clg_color_unpress);
                clgMain_space.setImageResource(R.drawable.clg_space_unpress);
                clgMain_ratio.setImageResource(R.drawable.clg_ratio_press);
                clgMain_icon.setImageResource(R.drawable.clg_icon_unpress);
                clgMain_text.setImageResource(R.drawable.clg_text_unpress);
                break;

            case R.id.clgMain_icon:
                currentState = MenuState.ICON;
                showDialogEmotion();
                clgMain_lay.setImageResource(R.drawable.clg_lay_unpress);
                clgMain_pattern.setImageResource(R.drawable.clg_pattern_unpress);
                clgMain_color.setImageResource(R.drawable.clg_color_unpress);
                clgMain_space.setImageResource(R.drawable.clg_space_unpress);
                clgMain_ratio.setImageResource(R.drawable.clg_ratio_unpress);
                clgMain_icon.setImageResource(R.drawable.clg_icon_press);
                clgMain_text.setImageResource(R.drawable.clg_text_unpress);
                break;

            case R.id.clgMain_text:
                currentState = MenuState.TEXT;
                showDialogText();
                clgMain_lay.setImageResource(R.drawable.clg_lay_unpress);
                clgMain_pattern.setImageResource(R.drawable.clg_pattern_unpress);
                clgMain_color.setImageResource(R.drawable.clg_color_unpress);
                clgMain_space.setImageResource(R.drawable.clg_space_unpress);
                clgMain_ratio.setImageResource(R.drawable.clg_ratio_unpress);
                clgMain_icon.setImageResource(R.drawable.clg_icon_unpress);
                clgMain_text.setImageResource(R.drawable.clg_text_press);
                break;
        }
    }

    /**
     * Adds one square tab per layout icon. A tab's position is the index into shapeLayoutList, so
     * the icon array must list the layouts in the same order that Collage.CreateCollage builds
     * them. Each call also registers one more selection listener.
     */
    public void addTabStyle(int[] arr) {
        if (tabsStyle != null) {
            RelativeLayout.LayoutParams customTabLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.
                    LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            customTabLayoutParams.width = customTabLayoutParams.height = heightMenu;
            customTabLayoutParams.setMargins(5, 5, 5, 5);
            for (int item : arr

            ) {
                TabLayout.Tab tabStyleTmp = tabsStyle.newTab();
                View viewStyleTmp   = View.inflate(this, R.layout. sainbtoksleem_custom_tab_style, null);
                RelativeLayout relativeLayout = viewStyleTmp.findViewById(R.id.tab);
                relativeLayout.setLayoutParams(customTabLayoutParams);
                ImageView imageView = new ImageView(this);
                imageView.setImageResource(item);
                relativeLayout.addView(imageView);
                tabStyleTmp.setCustomView(viewStyleTmp);
                tabsStyle.addTab(tabStyleTmp);
            }
            tabsStyle.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    posStyle = tab.getPosition();
                    // posStyle is kept so the chosen layout is remembered. setCurrentCollageIndex
                    // wraps indexes that are out of range.
                    collageView.setCurrentCollageIndex(posStyle);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });
            tabsStyle.invalidate();
        }
    }

    /**
     * Maps a ratio tab position to mulX:mulY and rebuilds every layout's shapes for it. For
     * example, position 9 sets 16:9, so getRatio gives xscale 1 and yscale 0.5625, and the collage
     * becomes full width and 0.5625 of the width tall. Positions outside 0..10 change nothing.
     */
    public void setRatioSize(int position) {
        switch (position) {
            // Every case uses the full screen width and height. Only the ratio terms differ.
            case 0:
                //1:1
                mulX = 1;
                mulY = 1;
                collageView.updateShapeListForRatio(mainWidth, mainHeight);
                break;
            case 1:
                //2:1
                mulX = 2;
                mulY = 1;

                collageView.updateShapeListForRatio(mainWidth, mainHeight);
                break;
            case 2:
                //1:2
                mulX = 1;
                mulY = 2;

                collageView.updateShapeListForRatio(mainWidth, mainHeight);
                break;
            case 3:
                //3:2
                mulX = 3;
                mulY = 2;

                collageView.updateShapeListForRatio(mainWidth, mainHeight);
                break;
            case 4:
                //2:3
                mulX = 2;
                mulY = 3;

                collageView.updateShapeListForRatio(mainWidth, mainHeight);
                break;
            case 5:
                //4:3
                mulX = 4;
                mulY = 3;

                collageView.updateShapeListForRatio(mainWidth, mainHeight);
                break;
            case 6:
                //3:4
                mulX = 3;
                mulY = 4;

                collageView.updateShapeListForRatio(mainWidth, mainHeight);
                break;
            case 7:
                //4:5
                mulX = 4;
                mulY = 5;

                collageView.updateShapeListForRatio(mainWidth, mainHeight);
                break;
            case 8:
                //5:7
                mulX = 5;
                mulY = 7;

                collageView.updateShapeListForRatio(mainWidth, mainHeight);
                break;
            case 9:
                //16:9
                mulX = 16;
                mulY = 9;

                collageView.updateShapeListForRatio(mainWidth, mainHeight);
                break;
            case 10:
                //9:16
                mulX = 9;
                mulY = 16;

                collageView.updateShapeListForRatio(mainWidth, mainHeight);
                break;
            default:
                break;
        }
    }

    /**
     * The show listener is set again before each show, so the soft keyboard is requested for
     * edtMain once the dialog is on screen.
     */
    private void showDialogText() {
        dialogText.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(edtMain, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        dialogText.show();
    }

    /**
     * Each helper shows its panel only when currentState matches it and hides it otherwise. At
     * most one of the ratio, layout, color, space and blur panels is visible, and none is in
     * states such as TOOLS or SELECT.
     */
    public void showHideFunction() {
        showHideRatio();
        showHideStyle();
        showHideColor();
        showHideSpace();
        showSeekBlur();
    }

    private void showDialogEmotion() {
        // Guards against showing the sticker dialog again while it is already open.
        if (!dialogEmoticon.isShowing()) {
            dialogEmoticon.show();
        }
    }

    private void showDialogPattern() {
        // The pattern dialog only has its grid and tabs when patterns existed at build time. An
        // empty list shows a toast instead.
        if (patternList.size() > 0) {
            dialogPattern.show();
        } else {
            Toast.makeText(getApplicationContext(), "Please connect internet to load more Pattern!",
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * TOOLS shows the per-shape tool bar and hides the main menu bar, and every other state does
     * the reverse. The panel pass that follows hides all panels in TOOLS, since none of them
     * belongs to that state.
     */
    public void showHideItemTools() {
        if (currentState == MenuState.TOOLS) {
            if (HoriLayTools.getVisibility() != View.VISIBLE) {
                HoriLayTools.setVisibility(View.VISIBLE);
            }
            if (HoriLayMainBtn.getVisibility() != View.INVISIBLE) {
                HoriLayMainBtn.setVisibility(View.INVISIBLE);
            }
        } else {
            if (HoriLayMainBtn.getVisibility() != View.VISIBLE) {
                HoriLayMainBtn.setVisibility(View.VISIBLE);
            }
            if (HoriLayTools.getVisibility() != View.INVISIBLE) {
                HoriLayTools.setVisibility(View.INVISIBLE);
            }
        }
        showHideFunction();
    }

    /**
     * A layout with only one shape cannot lose it. Otherwise a confirmation dialog deletes the
     * shape at shapeIndex on Yes. deleteBitmap itself returns without change for an index out of
     * range, such as -1 when nothing is selected.
     */
    public void createDeleteDialog() {
        if (collageView.shapeLayoutList.get(0).
                shapeArr.length == 1) {
            Toast.makeText(getApplicationContext(), getString(R.string.strCanNotDel), Toast.LENGTH_LONG).show();
        } else {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.sainbtoksleem_popup_delete);
            ImageView btnYes = dialog.findViewById(R.id.btnYes);
            ImageView btnNo = dialog.findViewById(R.id.btnNo);
            btnYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    collageView.deleteBitmap(shapeIndex, mainWidth,
                            mainHeight);
                    dialog.dismiss();
                }
            });
            btnNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Layout tabs are shown only in the LAYOUT state, and bringToFront keeps them above the other
     * bars that share the same area.
     */
    private void showHideStyle() {
        if (currentState == MenuState.LAYOUT) {
            if (tabsStyle.getVisibility() != View.VISIBLE) {
                tabsStyle.setVisibility(View.VISIBLE);
            }
            tabsStyle.bringToFront();
        } else {
            if (tabsStyle.getVisibility() != View.INVISIBLE) {
                tabsStyle.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void showHideColor() {
        if (currentState == MenuState.COLOR) {
            if (lineColorPickLL.getVisibility() != View.VISIBLE) {
                lineColorPickLL.setVisibility(View.VISIBLE);
            }
            lineColorPickLL.bringToFront();
        } else {
            if (lineColorPickLL.getVisibility() != View.INVISIBLE) {
                lineColorPickLL.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void showHideSpace() {
        if (currentState == MenuState.SPACE) {
            if (llSpace.getVisibility() != View.VISIBLE) {
                llSpace.setVisibility(View.VISIBLE);
            }
            llSpace.bringToFront();
        } else {
            if (llSpace.getVisibility() != View.INVISIBLE) {
                llSpace.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void showHideRatio() {
        if (currentState == MenuState.RATIO) {
            if (tabsRatio.getVisibility() != View.VISIBLE) {
                tabsRatio.setVisibility(View.VISIBLE);
            }
            tabsRatio.bringToFront();
        } else {
            if (tabsRatio.getVisibility() != View.INVISIBLE) {
                tabsRatio.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Without a blurred bitmap yet, this opens the gallery picker instead. Otherwise it reapplies
     * the current blur, unless the background is already in blurred mode 1.
     */
    private void showHideBlur() {
        if (collageView.blurBitmap == null) {
            pickPhoto(getResources().getString(R.string.app_name));
            return;
        }
        if (collageView.backgroundMode != 1) {
            if (progressBlur <= 0) {
                collageView.setNoBlurBitmap(false);
            } else {
                collageView.setBlurBitmap(progressBlur, false);
            }
        }
        showHideFunction();
    }

    /**
     * The blur seekbar is shown only in the BLUR state, which setBlurBitmap sets after it has
     * blurred the background.
     */
    private void showSeekBlur() {
        if (currentState == MenuState.BLUR) {
            if (llSeekbarBlur.getVisibility() != View.VISIBLE) {
                llSeekbarBlur.setVisibility(View.VISIBLE);
            }
            llSeekbarBlur.bringToFront();
        } else {
            if (llSeekbarBlur.getVisibility() != View.INVISIBLE) {
                llSeekbarBlur.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Dialog for adding text stickers, with no title. The default typeface
     * is loaded before the preset list is built, since the list uses it.
     */
    private void buildDialogText() {
        dialogText = new Dialog(this);
        dialogText.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogText.setCancelable(false);
        dialogText.setContentView(R.layout.sainbtoksleem_layout_text);
        // The default typeface must be loaded before addText, because the preset labels are drawn
        // in it.
        type = Typeface.createFromAsset(getAssets(), "font/UVNBaiSau.TTF");
        tabsListFont = dialogText.findViewById(R.id.tabsStyle);
        edtMain = dialogText.findViewById(R.id.edtMain);
        llListText = dialogText.findViewById(R.id.llListText);
        LineColorPicker lineColorPicker = dialogText.findViewById(R.id.lineColorPick1);
        lineColorPicker.setColors(pallete);
        // The text color strip starts on the first palette entry. A color choice tints both the
        // typed text and the hint through primaryPreselect.
        lineColorPicker.setSelectedColor(pallete[0]);

        lineColorPicker.setOnColorChangedListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                Log.d(TAG, "Selected color " + Integer.toHexString(color));
                primaryPreselect = color;
                edtMain.setTextColor(primaryPreselect);
                edtMain.setHintTextColor(primaryPreselect);
            }
        });

        SeekBar seekBar = dialogText.findViewById(R.id.sbTextSize);
        // The seekbar starts at edtMain's current text size in pixels. Its progress is then used
        // directly as a pixel size, so progress 48 gives 48 px text.
        seekBar.setProgress((int) edtMain.getTextSize());
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                edtMain.setTextSize(TypedValue.COMPLEX_UNIT_PX, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Both helpers rely on tabsListFont and llListText, which are looked up above, and addText
        // uses the typeface set at the top.
        addFont();
        addText();
        final ImageView btnOk = dialogText.findViewById(R.id.btnOK);
        final ImageView btnCancel = dialogText.findViewById(R.id.btnCancle);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // addSaveText runs before dismiss, because it takes edtMain's current width and
                // height as the size of the text bitmap.
                addSaveText();
                dialogText.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogText.dismiss();
            }
        });
    }

    /**
     * Adds one tab per font file named in the fonts_items array. Each tab previews the strFont
     * string in its own font, and the tab's position indexes arrFont when it is selected.
     */
    private void addFont() {
        tabsListFont.getLayoutParams().height = heightMenu / 2;
        final String[] arrFont = getResources().getStringArray(R.array.fonts_items);
        if (arrFont != null
                ) {
            for (String font : arrFont
                    ) {
                TabLayout.Tab tabFontTmp = this.tabsListFont.newTab();
                TextView textView = (TextView) View.inflate(this, R.layout.sainbtoksleem_col_typeface, null);
                textView.setText(getResources().getString(R.string.strFont));
                Typeface typefaceTmp = Typeface.createFromAsset(getAssets(), "font/" + font);
                textView.setTypeface(typefaceTmp);
                tabFontTmp.setCustomView(textView);
                tabsListFont.addTab(tabFontTmp);
            }
        }
        this.tabsListFont.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (arrFont != null) {
                    // An empty font array leaves the typeface unchanged.
                    if (arrFont.length == 0) return;
                    // Replacing the shared type field means a preset picked later is also shown in
                    // this font.
                    type = Typeface.createFromAsset(getAssets(), "font/" + arrFont[tab.getPosition()]);
                    edtMain.setTypeface(type);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    /**
     * Adds one row per preset text to llListText. Tapping a row highlights it, puts its text into
     * edtMain and applies the current typeface.
     */
    private void addText() {
        final String[] listText = loadText();
        for (int i = 0; i < listText.length; i++) {
            final int finalI = i;
            View view = View.inflate(this, R.layout.sainbtoksleem_item_text, null);
            final ImageView imageView = view.findViewById(R.id.imgBg);
            imageView.getLayoutParams().height = heightMenu * 2 / 3;
            TextView textView = view.findViewById(R.id.txtNumber);
            textView.setText(listText[i]);
            textView.setTypeface(type);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On the first tap, mViewOLdText is set to this row before the recolor. The
                    // row is first painted dark and then painted as selected, so it ends up
                    // highlighted. Tapping the row that is already highlighted returns early.
                    if (mViewOLdText == null) {
                        mViewOLdText = imageView;
                    } else {
                        if (mViewOLdText == imageView) {
                            return;
                        }
                    }
                    mViewOLdText.findViewById(R.id.imgBg).
                            setBackgroundColor(ContextCompat.getColor(SAINBTOKSLEEM_CollageActivity.this, R.color.colorPrimaryDark));
                    mViewOLdText = imageView;
                    mViewOLdText.findViewById(R.id.imgBg).
                            setBackgroundColor(ContextCompat.getColor(SAINBTOKSLEEM_CollageActivity.this,
                                    R.color.colorPrimary));
                    edtMain.setText(listText[finalI]);
                    edtMain.setTypeface(type);
                }
            });
            llListText.addView(view);
        }
    }

    /**
     * Returns two fixed labels and then today's date in two formats: day/month/year digits, and
     * month name with day and year.
     */
    private String[] loadText() {
        final Date currentTime = new java.util.Date(System.currentTimeMillis());
        String[] listText = new String[]{"#GooD Morning", "#Happy", DateFormat.format(DATE_D, currentTime).
                toString(), DateFormat.format(DATE_US1, currentTime).toString()};
        return listText;
    }

    /**
     * Turns the typed text into a sticker, and does nothing when the field is empty. The field's
     * background, cursor and selection are hidden first so the snapshot shows only the text. They
     * are restored afterwards so the user can keep editing.
     */
    public void addSaveText() {
        if (edtMain.getText().toString().length() != 0) {
            edtMain.setBackgroundColor(ContextCompat.getColor(this, R.color.colorTranparent));
            edtMain.setCursorVisible(false);
            edtMain.setSelectAllOnFocus(false);
            edtMain.setError(null);
            edtMain.setSelected(false);
            edtMain.clearComposingText();

            // The bitmap matches the laid-out size of the field. A field with zero width or height
            // here would make createBitmap throw.
            final Bitmap bitmap = Bitmap.createBitmap(edtMain.getWidth(), edtMain.getHeight(), Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(bitmap);
            // Lays the view out at 0,0 with its own size so that draw paints it from the bitmap's
            // origin.
            edtMain.layout(0, 0, edtMain.getWidth(), edtMain.getHeight());
            edtMain.draw(canvas);
            final SAINBTOKSLEEM_StickerViewEdit mCurrentView1 = new SAINBTOKSLEEM_StickerViewEdit(this, false);
            mCurrentView1.setBitmap(bitmap);
            //set view in ll
            RelativeLayout.LayoutParams relativeLayoutEx = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            // The sticker view fills the sticker overlay and becomes its newest child, so it draws
            // above the earlier stickers.
            rlMainSticker.addView(mCurrentView1, relativeLayoutEx);
            final SAINBTOKSLEEM_ItemView itemView = new SAINBTOKSLEEM_ItemView(mCurrentView1, bitmap);
            //add in list
            setCurrentEdit(mCurrentView1);
            // Delete removes the sticker's view. Edit moves edit mode to this sticker and clears
            // any collage shape selection, so shape tools and sticker editing are never active
            // together. onTop removes and re-adds the view so it becomes the last child and draws
            // on top.
            mCurrentView1.setOperationListener(new SAINBTOKSLEEM_StickerViewEdit.OperationListener() {
                @Override
                public void onDeleteClick() {
                    rlMainSticker.removeView(itemView.view);
                }

                @Override
                public void onEdit(SAINBTOKSLEEM_StickerViewEdit stickerView) {
                    mCurrentView.setInEdit(false);
                    mCurrentView = stickerView;
                    mCurrentView.setInEdit(true);
                    collageView.unselectShapes();
                }

                @Override
                public void onTop(SAINBTOKSLEEM_StickerViewEdit stickerView) {
                    rlMainSticker.removeView(itemView.view);
                    rlMainSticker.addView(stickerView, relativeLayoutEx);
                }

            });
            edtMain.setBackgroundColor(ContextCompat.getColor(this, R.color.colorTranparent80));
            edtMain.setCursorVisible(true);
            edtMain.setSelectAllOnFocus(true);
        }
    }

    /**
     * Builds the sticker's asset path from Config1.ICON, the style prefix and the grid position
     * plus one. For example, grid item 0 of style s loads s1.png. The image is resampled against
     * the screen height before it is wrapped in a sticker view. Any exception is logged and
     * swallowed.
     */
    public void addStickerView(String craftIconEmotion, int iCurrentItem) {
        final SAINBTOKSLEEM_StickerViewEdit stickerViewTmp = new SAINBTOKSLEEM_StickerViewEdit(this);
        try {
            BitmapDrawable bitmapDrawable1 = (BitmapDrawable) ConfigLibs.getDrawableFromAssets(this,
                    Config1.ICON + craftIconEmotion + (iCurrentItem + 1) + ".png");
            Bitmap bmpTmpDrawable = bitmapDrawable1 != null ? bitmapDrawable1.getBitmap() : null;
            bmpTmpDrawable = SAINBTOKSLEEM_UtilLibs.resampleImage(bmpTmpDrawable, Math.max(ConfigLibs.SCREENHEIGHT, ConfigLibs.SCREENHEIGHT));
            stickerViewTmp.setBitmap(bmpTmpDrawable);
            //set view in ll
            RelativeLayout.LayoutParams relativeLayout1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            rlMainSticker.addView(stickerViewTmp, relativeLayout1);
            final SAINBTOKSLEEM_ItemView itemView = new SAINBTOKSLEEM_ItemView(stickerViewTmp, bmpTmpDrawable);
            //add in list
            setCurrentEdit(stickerViewTmp);
            stickerViewTmp.setOperationListener(new SAINBTOKSLEEM_StickerViewEdit.OperationListener() {
                @Override
                public void onDeleteClick() {
                    rlMainSticker.removeView(itemView.view);
                }

                @Override
                public void onEdit(SAINBTOKSLEEM_StickerViewEdit stickerView1) {
                    mCurrentView.setInEdit(false);
                    mCurrentView = stickerView1;
                    mCurrentView.setInEdit(true);
                    collageView.unselectShapes();
                }

                @Override
                public void onTop(SAINBTOKSLEEM_StickerViewEdit stickerView) {
                    rlMainSticker.removeView(itemView.view);
                    rlMainSticker.addView(stickerView, relativeLayout1);
                }
            });
        } catch (Exception e) {
            Log.d(TAG, "-- error resize bitmap  in addStickerView function");
        }
    }

    /**
     * Only one sticker is in edit mode at a time: the old one is switched off before the new one
     * is switched on.
     */
    private void setCurrentEdit(SAINBTOKSLEEM_StickerViewEdit stickerView) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        mCurrentView = stickerView;
        stickerView.setInEdit(true);
    }

    /**
     * Builds the sticker picker with a hidden OK button; picking an item closes the dialog. The
     * grid has four columns, each a quarter of the screen width after 5 × 2dp of padding. At 1080
     * px and density 3 that is (1080 - 30) / 4 = 262 px.
     */
    private void buildDialogEmotion() {
        dialogEmoticon = new Dialog(this);
        dialogEmoticon.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogEmoticon.setCancelable(false);
        dialogEmoticon.setContentView(R.layout.sainbtoksleem_layout_emoticon);
        final ImageView btnOk = dialogEmoticon.findViewById(R.id.btnOK);
        final ImageView btnCancel = dialogEmoticon.findViewById(R.id.btnCancle);
        btnOk.setVisibility(View.GONE);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialogEmoticon.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialogEmoticon.dismiss();
            }
        });

        final GridView gridView = dialogEmoticon.findViewById(R.id.gridPageFragment);
        final int totalPadding = dp(2) * 5;
        final int widthForGrids = ConfigLibs.SCREENWIDTH - totalPadding;
        final int columnsCountForGridView = 4;
        final int columnWidth = (widthForGrids) / columnsCountForGridView;
        gridView.setNumColumns(columnsCountForGridView);
        gridView.setColumnWidth(columnWidth);
        final TabLayout tabsEmoticon = dialogEmoticon.findViewById(R.id.tabsEmoticon);
        tabsEmoticon.getLayoutParams().height = heightMenu;

        // The grid starts with the first style's images, which matches styleName's initial value
        // listStyleName[0].
        final ImageGridAdapter imageGridAdapter = new ImageGridAdapter(this, SAINBTOKSLEEM_ConfigEmoticon.tabTitles[0]);
        gridView.setAdapter(imageGridAdapter);
        for (final int[] ListTabs : SAINBTOKSLEEM_ConfigEmoticon.tabTitles

        ) {
            final TabLayout.Tab tabEmoticon = tabsEmoticon.newTab();
            ImageView icon = new ImageView(this);
            // Each tab icon is one image from its own set, chosen by ConfigLibs.getRandomIndex(1,
            // 10).
            icon.setImageResource(ListTabs[ConfigLibs.getRandomIndex(1, 10)]);
            tabEmoticon.setCustomView(icon);
            tabsEmoticon.addTab(tabEmoticon);
        }

        tabsEmoticon.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int iCurrentTab = tab.getPosition();
                final int[] currentImageList = SAINBTOKSLEEM_ConfigEmoticon.tabTitles[iCurrentTab];
                imageGridAdapter.setListEmoticonAdapter(currentImageList);
                imageGridAdapter.notifyDataSetChanged();
                // Tab position indexes both tabTitles and listStyleName, so both lists must stay
                // in the same order.
                styleName = listStyleName[iCurrentTab];
                gridView.setAdapter(imageGridAdapter);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                addStickerView(styleName, position);
                dialogEmoticon.dismiss();
            }
        });
    }

    /**
     * Builds the background pattern picker on the same layout as the sticker dialog, with a hidden
     * OK button. Grid, tabs and click handling are set up only when ConfigPattern returns at least
     * one pattern set, and showDialogPattern checks the same condition before showing.
     */
    private void buildDialogPattern() {
        patternList = ConfigPattern.getPatternObjectList();
        dialogPattern = new Dialog(this);
        dialogPattern.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogPattern.setCancelable(false);
        dialogPattern.setContentView(R.layout.sainbtoksleem_layout_emoticon);
        final ImageView btnOk = dialogPattern.findViewById(R.id.btnOK);
        final ImageView btnCancel = dialogPattern.findViewById(R.id.btnCancle);
        btnOk.setVisibility(View.GONE);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialogPattern.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialogPattern.dismiss();
            }
        });
        if (patternList.size() > 0) {
            listsCurrentPattern = patternList.get(0).getListimages();
            final GridView gridView = dialogPattern.findViewById(R.id.gridPageFragment);
            final int totalPadding = dp(2) * 5;
            final int widthForGrids = ConfigLibs.SCREENWIDTH - totalPadding;
            // Three columns are used, each a quarter of the padded screen width wide. The adapter
            // gets the same width for its items.
            final int columnsCountForGridView = 3;
            final int columnWidth = (widthForGrids) / 4;

            gridView.setNumColumns(columnsCountForGridView);
            gridView.setColumnWidth(columnWidth);
            final TabLayout tabsEmoticon = dialogPattern.findViewById(R.id.tabsEmoticon);
            tabsEmoticon.setTabMode(TabLayout.MODE_FIXED);
            tabsEmoticon.getLayoutParams().height = heightMenu;
            final ResourceGridAdapter resourceGridAdapter = new ResourceGridAdapter(this, listsCurrentPattern,
                    columnWidth);
            gridView.setAdapter(resourceGridAdapter);
            for (int i = 0; i < patternList.size(); i++
                    ) {
                final TabLayout.Tab tabEmoticon = tabsEmoticon.newTab();
                ImageView icon = new ImageView(this);
                icon.setImageResource(patternList.get(i).getThumbnail());
                tabEmoticon.setCustomView(icon);
                tabsEmoticon.addTab(tabEmoticon);
            }

            tabsEmoticon.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    int iCurrentTab = tab.getPosition();
                    listsCurrentPattern = patternList.get(iCurrentTab).getListimages();
                    resourceGridAdapter.setListPatternAdapter(listsCurrentPattern);
                    resourceGridAdapter.notifyDataSetChanged();
                    gridView.setAdapter(resourceGridAdapter);

                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The chosen raw resource is copied to a temp file, decoded, and set as a
                    // repeating background pattern.
                    String pathTmp = copyFile(listsCurrentPattern[position]);
                    getBitmapFromFileResource(pathTmp);
                    dialogPattern.dismiss();
                }
            });
        }
    }

    /**
     * Converts dp to pixels and rounds up. At density 2.75, 50dp is 137.5, which becomes 138.
     */
    public int dp(float value) {
        return (int) Math.ceil(getResources().getDisplayMetrics().density * value);
    }

    /**
     * Streams a raw resource in 1 KB chunks to temp.png in the app's data directory, replacing the
     * previous copy each time. On any exception it logs the message and still returns the path
     * string it reached.
     */
    public String copyFile(int id) {
        String path = "";
        try {
            InputStream inputStream = getResources().openRawResource(id);
            path = "/data/data/" + getPackageName() + "/temp.png";
            FileOutputStream fileOutputStream =
                    new FileOutputStream(path);
            byte[] buff = new byte[1024];
            int read;
            while ((read = inputStream.read(buff)) != -1) {
                fileOutputStream.write(buff, 0, read);
            }
            inputStream.close();
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception e) {
            Log.e("tag", e.getMessage());
        }
        return path;
    }

    /**
     * Decodes the file as ARGB_8888, switches the background to flat mode 0 and makes the image a
     * repeating shader for it.
     */
    public void getBitmapFromFileResource(String tem) {
        Bitmap bmpTmp;
        BitmapFactory.Options options;
        File imgFile = new File(tem);
        options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        bmpTmp = BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);
        setBackgroundMode();
        collageView.setPatternPaint(0, bmpTmp);
    }

    /**
     * Posts to the text view's thread so it can be called from a background task. For example, 40
     * shows "40/100%" and sets the bar's secondary progress to 40.
     */
    public void setPercent(final TextView txtPercent, final int percent) {
        txtPercent.post(new Runnable() {
            @Override
            public void run() {
                txtPercent.setText(percent + "/100%");
                progressBar.setSecondaryProgress(percent);
            }

        });

    }

    /**
     * Opens a cropper on the originally loaded photo for the selected shape. OK replaces the
     * bitmap of that shape in the current layout only, while mBitmapList keeps the uncropped
     * photo. It reads mBitmapList[shapeIndex], so a shape must be selected.
     */
    private void showDialogCrop() {
        final Dialog dialogCrop = new Dialog(SAINBTOKSLEEM_CollageActivity.this);
        dialogCrop.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogCrop.setCancelable(false);
        dialogCrop.setContentView(R.layout.sainbtoksleem_layout_filterdialog);
        ImageView btnOk = dialogCrop.findViewById(R.id.btnOK);
        ImageView btnCancel = dialogCrop.findViewById(R.id.btnCancle);
        cropImageView = dialogCrop.findViewById(R.id.cropImageView);
        cropImageView.setImageBitmap(mBitmapList[shapeIndex]);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bitmapTmp = cropImageView.getCroppedImage();
                collageView.shapeLayoutList.get(collageView.currentCollageIndex).
                        shapeArr[shapeIndex].setBitmap(bitmapTmp, isScrapBook);
                collageView.invalidate();
                dialogCrop.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogCrop.dismiss();
            }
        });
        dialogCrop.show();
    }

    /**
     * Saving runs through MyAsyncTasks, whose main-thread callbacks draw and write the file.
     */
    private void savePhoto() {
        new MyAsyncTasks().execute();
    }

    /**
     * Broadcasts a media-scan request for one file so it shows in the gallery.
     */
    private void refreshGallery(File f) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        this.sendBroadcast(mediaScanIntent);
    }

    /**
     * Asks the media scanner to index the saved file, with no MIME type and no completion
     * callback.
     */
    public void updateMedia(String path) {
        MediaScannerConnection.scanFile(getApplicationContext(), new String[]{path}, null, null);
    }

    /**
     * Toggles the progress dialog on the main thread: an existing dialog is dismissed and cleared,
     * and otherwise a new one is created and shown.
     */
    public void showLoading() {
        handlerDoWork(new IHandler() {
            @Override
            public void doWork() {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                } else {
                    mProgressDialog = new ProgressDialog(SAINBTOKSLEEM_CollageActivity.this);
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.setMessage("Processing...");
                    mProgressDialog.show();
                }
            }
        });
    }

    /**
     * Dismisses and clears the progress dialog if there is one. It runs through the same handler
     * queue, so it takes effect after any showLoading queued before it.
     */
    public void dismissLoading() {
        handlerDoWork(new IHandler() {
            @Override
            public void doWork() {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            }
        });
    }

    /**
     * Request 200 is the background photo pick. A decoded photo replaces bitmapBackground and is
     * blurred at the current strength, while an IOException leaves the previous background in
     * place. Results that are not OK are only logged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 200) {
                try {
                    bitmapBackground = MediaStore.Images.Media.getBitmap(getContentResolver(),
                            intent.getData());
                } catch (IOException e) {
                    Log.e(TAG, e.getMessage());
                }
                collageView.setBlurBitmap(progressBlur, false);
            }
        } else {
            Log.e(TAG, "RESULT_CANLCE");
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Returns a copy at one tenth of the size and recycles the input, so callers must pass a
     * bitmap they own. For example, 3000×2000 becomes 300×200. Null gives null.
     */
    public Bitmap getScaleBitmap(Bitmap bmp) {
        int width, height;
        if (bmp == null) {
            return null;
        }
        width = bmp.getWidth();
        height = bmp.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(0.1f, 0.1f);
        Bitmap scaledBitmap = Bitmap.createBitmap(bmp, 0, 0, width, height, matrix, true);
        bmp.recycle();
        return scaledBitmap;
    }

    /**
     * Blurs the bitmap in place with the RenderScript intrinsic Gaussian blur and returns the same
     * object. That script accepts radii above 0 and up to 25.
     */
    @TargetApi(17)
    public Bitmap blurRenderScript(Bitmap smallBitmap, int radius) {
        RenderScript rs = RenderScript.create(this);
        //Intrinsic Gausian blur filter, applied in place
        Allocation input = Allocation.createFromBitmap(rs, smallBitmap);
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, input.getElement());
        theIntrinsic.setInput(input);
        theIntrinsic.setRadius(radius);
        theIntrinsic.forEach(input);
        input.copyTo(smallBitmap);
        rs.destroy();
        return smallBitmap;
    }

    /**
     * Returns a mutable copy of the picked background, so the blur steps can recycle it without
     * touching bitmapBackground. Null when no photo was picked.
     */
    public Bitmap getNewBitmapBackground() {
        if (bitmapBackground == null) {
            return null;
        }
        return bitmapBackground.copy(bitmapBackground.getConfig(), true);
    }

    /**
     * A bundle without "photo_id_list" counts as one photo, which matches the single image path
     * case in BitmapWorkerTask.
     */
    private int getCollageSize(Bundle bundle) {
        long[] listPhotoId = bundle.getLongArray("photo_id_list");
        return listPhotoId == null ? 1 : listPhotoId.length;
    }

    /**
     * On API 23 and above without read access, it asks for the storage permission instead of
     * opening the picker, and the user must pick again after granting it. Otherwise it opens the
     * image picker with request code 200, which onActivityResult handles.
     */
    public void pickPhoto(String nameFolder) {
        if (Build.VERSION.SDK_INT >= 23
                && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            requestStorePermission();
        } else {
            createFolderLoadData(nameFolder);
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent, 200);
        }
    }

    /**
     * Builds the folder path by appending nameFolder to the external storage root and creates it
     * when it is not already a directory. The result of mkdirs is not checked.
     */
    public void createFolderLoadData(String nameFolder) {
        String root =
                String.valueOf(Environment.getExternalStorageDirectory());
        String myDir = root + nameFolder;
        File f = new File(myDir);
        // Make sure the path directory exists.
        if (!f.isDirectory()) {
            // Make it, if it doesn't exit
            f.mkdirs();
        }
    }

    /**
     * If the system says a rationale should be shown, a dialog explains the request and asks only
     * on OK. Otherwise the permission is requested directly.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void requestStorePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            new MaterialDialog.Builder(this)
                    .content(R.string.request_permission_storage)
                    .positiveText(R.string.ok)
                    .negativeText(R.string.cancel)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull final MaterialDialog dialog, @NonNull final DialogAction which) {
                            ActivityCompat.requestPermissions(SAINBTOKSLEEM_CollageActivity.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    REQUEST_WRITE_EXTERNAL_STORAGE);
                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull final MaterialDialog dialog, @NonNull final DialogAction which) {
                            dialog.dismiss();
                        }
                    }).show();
        } else {
            // WRITE_EXTERNAL_STORAGE access has not been granted yet.
            // Request it directly.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * Starts the loader from the main thread through the handler. workToDo hands the loader's
     * cancelled flag, as it is at that moment, to onDoBackGround, and onComplete forwards to
     * onCompleted. The newest loader replaces asyncTaskLoader.
     */
    public void doBackGround(final IDoBackGround iDoBackGround) {
        handlerDoWork(new IHandler() {
            @Override
            public void doWork() {
                asyncTaskLoader = new AsyncTaskLoader();

                asyncTaskLoader.execute(new AsyncCallBack(null) {
                    @Override
                    public void workToDo() {
                        super.workToDo();
                        iDoBackGround.onDoBackGround(asyncTaskLoader.isCancelled());
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        iDoBackGround.onCompleted();
                    }

                    @Override
                    public void onCancelled() {
                        super.onCancelled();
                    }

                    @Override
                    public void onCancelled(boolean aBoolean) {
                        super.onCancelled(aBoolean);
                    }
                });
            }
        });
    }

    /**
     * Wraps the work in a message with what 0. mIHandlerHandler runs it on the main thread in
     * queue order.
     */
    public void handlerDoWork(IHandler iHandler) {
        mIHandlerHandler.sendMessage(mIHandlerHandler.obtainMessage(0, iHandler));
    }

    /**
     * Returns the app's Collage folder under external storage, creating it if needed. When there
     * is no storage root or the folder cannot be made, it returns the storage root instead.
     */
    private File createFolders() {
        File baseDir = Environment.getExternalStorageDirectory();

        if (baseDir == null) {
            return Environment.getExternalStorageDirectory();
        }

        File appFolder = new File(baseDir, getResources().getString(R.string.app_name) + "/Collage");
        if (appFolder.exists()) {
            return appFolder;
        }
        if (appFolder.mkdirs()) {
            return appFolder;
        }

        return Environment.getExternalStorageDirectory();
    }

    /**
     * Draws and writes the collage on the main thread, since saveBitmap draws the views, then opens
     * the preview with the saved file and closes this screen; a failed save keeps the screen open.
     */
    public class MyAsyncTasks extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            // showLoading only queues the dialog, while saveBitmap below runs synchronously in
            // this same callback.
            super.onPreExecute();
            //display progressbar
            showLoading();

            // Edit mode is switched off first, so the selected sticker's handles are not drawn
            // into the saved image.
            if (mCurrentView != null) {
                mCurrentView.setInEdit(false);
            }
            filePath = collageView.saveBitmap(mainWidth, mainHeight);
        }

        @Override
        protected String doInBackground(String... params) {
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            dismissLoading();
            // saveBitmap gives null when no file was written, and the screen then stays open.
            if (filePath == null) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.strSaveFail), Toast.LENGTH_LONG).show();
                return;
            }
            isSave = true;
            updateMedia(filePath);
            Intent intent = new Intent(SAINBTOKSLEEM_CollageActivity.this, PreviewActivity.class);
            // file was set by saveBitmap and points to the written JPEG. The preview gets its
            // absolute path.
            intent.putExtra(Config1.URI_BURFER, file.getAbsolutePath());
            startActivity(intent);
            finish();
        }
    }

    /**
     * The active bottom panel or bar. BLUR is set when a background is blurred, TOOLS when a shape
     * is selected, and SELECT after a shape is deselected. showHideFunction and showHideItemTools
     * read it.
     */
    private enum MenuState {
        LAYOUT,
        BACKGROUND,
        COLOR,
        BLUR,
        SPACE,
        ICON,
        TEXT,
        RATIO,
        TOOLS,
        SELECT
    }

    /**
     * Decodes the photos named in the launching bundle off the main thread, then builds the
     * collage view on the main thread. arraySize carries the final count from doInBackground to
     * onPostExecute.
     */
    private class BitmapWorkerTask extends AsyncTask<Bundle, Void, Void>

    {
        private ProgressDialog progressDialog;
        private Bundle data;
        private int arraySize;

        /**
         * Writes mBitmapList, parameterList and isScrapBook directly into the activity's fields
         * from the background thread. Nothing reads them until onPostExecute.
         */
        @Override
        public Void doInBackground(Bundle... params) {
            this.data = params[0];

            isScrapBook = data.getBoolean("is_scrap_book", false);
            long[] listPhotoId = this.data.getLongArray("photo_id_list");
            int[] orientation = data.getIntArray("photo_orientation_list");
            arraySize = 0;
            if (listPhotoId != null) {
                arraySize = listPhotoId.length;
                mBitmapList = new Bitmap[arraySize];
                // Photos are sized as if there were at least three, so one or two photos are
                // decoded no larger than three would be.
                final int countForSize = (arraySize >= 3) ? arraySize : 3;
                int maxSize = SAINBTOKSLEEM_UtilityBitmap.maxSizeForDimension(SAINBTOKSLEEM_CollageActivity.this, countForSize, UPPER_SIZE_FOR_LOAD);
                int failedCnt = 0;
                for (int i = 0; i < arraySize; i++) {
                    // Each id is paired with the orientation at the same index, so the orientation
                    // list must be at least as long as the id list.
                    Bitmap bitmap = SAINBTOKSLEEM_UtilityBitmap.getScaledBitmapFromId(SAINBTOKSLEEM_CollageActivity.this, listPhotoId[i], orientation[i], maxSize, isScrapBook);
                    if (bitmap != null) {
                        mBitmapList[i] = bitmap;
                    } else {
                        failedCnt++;
                    }
                }

                // Photos that failed to load are dropped, and the survivors keep their original
                // order.
                if (failedCnt > 0) {
                    // 5 ids with 2 failures leave 3.
                    final int totalLoaded = arraySize - failedCnt;
                    Bitmap[] newList = new Bitmap[totalLoaded];
                    int j = 0;
                    for (int i = 0; i < arraySize; i++) {
                        if (mBitmapList[i] != null) {
                            newList[j++] = mBitmapList[i];
                        }
                    }
                    arraySize = totalLoaded;
                    mBitmapList = newList;
                }
            } else {
                // Without an id list, a single file path is decoded, and no path at all leaves
                // arraySize at 0.
                String imagePath = this.data.getString("selected_image_path");
                if (imagePath != null) {
                    arraySize = 1;
                    mBitmapList = new Bitmap[arraySize];
                    // arraySize is set to 3 so the single photo is sized as for three photos. It
                    // is still 3 afterwards, so parameterList gets three entries while mBitmapList
                    // holds one.
                    arraySize = 3;
                    mBitmapList[0] = SAINBTOKSLEEM_UtilityBitmap.decodeFile(imagePath, SAINBTOKSLEEM_UtilityBitmap.maxSizeForDimension(SAINBTOKSLEEM_CollageActivity.this
                            , arraySize, UPPER_SIZE_FOR_LOAD), isScrapBook);
                    // A photo that fails to decode leaves none, which onPostExecute reports.
                    if (mBitmapList[0] == null) {
                        // The failed decode sets the count to zero.
                        arraySize = 0;
                    }
                }
            }

            // One parameter object per counted photo, and all are created here, so none are null.
            parameterList = new SAINBTOKSLEEM_Parameter[arraySize];

            for (int i = 0; i < parameterList.length; i++) {
                parameterList[i] = new SAINBTOKSLEEM_Parameter();
            }

            return null;
        }

        /**
         * A modal, non-cancelable dialog covers the screen while decoding runs.
         */
        @Override
        public void onPreExecute() {
            progressDialog = new ProgressDialog(SAINBTOKSLEEM_CollageActivity.this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Loading");
            progressDialog.show();
        }

        /**
         * Runs on the main thread after decoding. Any exception from dismissing the dialog is
         * printed and ignored. Zero photos shows a toast and closes the screen.
         */
        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);

            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (arraySize <= 0) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.strloadFail), Toast.LENGTH_LONG).show();
                finish();
                return;
            }

            // Scrapbook mode has no layout tabs. The handle icons and shadow are loaded here,
            // before CollageView, because its constructor passes them into every shape.
            if (isScrapBook) {
                tabsStyle.setVisibility(View.GONE);
                btmDelete = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_delete);
                btmScale = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_resize);
                npd = (NinePatchDrawable) ContextCompat.getDrawable(SAINBTOKSLEEM_CollageActivity.this, R.mipmap.shadow8);
            }

            rlMainMainViewEdit.bringToFront();
            // The constructor builds every shape from mBitmapList, so it must come after loading.
            // It is added before the layout tabs are filled.
            collageView = new CollageView(SAINBTOKSLEEM_CollageActivity.this, mainWidth, mainHeight);
            rlMainMirror.addView(collageView);
            // Layout icons are indexed by photo count minus one. For example, three photos use
            // collageIconArray[2].
            addTabStyle(Collage.collageIconArray[mBitmapList.length - 1]);
            // Raises the editing overlay and both bars again, because the collage view was just
            // added above them.
            rlMainMainViewEdit.bringToFront();
            findViewById(R.id.layBottom).bringToFront();
            findViewById(R.id.LayTop).bringToFront();
            // Collage mode opens on the layout panel, and scrapbook mode on the ratio panel.
            if (!isScrapBook) {
                currentState = MenuState.LAYOUT;
            } else {
                currentState = MenuState.RATIO;
            }
            showHideFunction();
        }
    }

    /**
     * Pinch zoom for the selected shape. Each event's scale factor, limited to 0.1..5, is applied
     * on top of the shape's current scale. Scrapbook shapes use their own scaling, and collage
     * shapes scale about the center of their bounds. With no selection the event is consumed and
     * ignored.
     */
    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (shapeIndex < 0) {
                return true;
            }

            collageView.mScaleFactor = detector.getScaleFactor();
            collageView.mScaleFactor = Math.max(0.1f, Math.min(collageView.mScaleFactor, 5.0f));
            collageView.scaleShape = collageView.shapeLayoutList.get(collageView.currentCollageIndex).shapeArr[shapeIndex];
            if (isScrapBook) {
                collageView.scaleShape.bitmapMatrixScaleScrapBook(collageView.mScaleFactor, collageView.mScaleFactor);
            } else {
                collageView.scaleShape.bitmapMatrixScale(collageView.mScaleFactor, collageView.mScaleFactor,
                        collageView.scaleShape.bounds.centerX(),
                        collageView.scaleShape.bounds.centerY());
            }

            collageView.invalidate();
            collageView.requestLayout();
            return true;
        }
    }

    /**
     * Tap handling for the collage view. A finished tap selects the shape under the finger, unless
     * the press began on a scrapbook delete cross, which onTouchEvent handles on release.
     */
    public class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        private static final String DEBUG_TAG = "Gestures";

        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            Log.d(DEBUG_TAG, "onSingleTapConfirmed: ");
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            Log.d(DEBUG_TAG, "onSingleTapUp: ");

            if (!collageView.isOnCross) {
                collageView.selectCurrentShape(event.getX(), event.getY(), true);
            }

            return true;
        }
    }

    /**
     * Draws the background, the shapes of the current layout and the selection border, and turns
     * touches into selection, drag, pinch and rotate on the shape at shapeIndex. shapeLayoutList
     * holds one layout per layout variant for the photo count, and each layout has one shape per
     * photo. Radius and padding changes reach only the current layout and are reapplied when the
     * layout changes.
     */
    class CollageView extends View

    {

        String savedPath;
        PointF zoomStart;
        /**
         * blurBitmap is the shrunken, possibly blurred background drawn in modes 1 and 2. bitmap
         * is the target of the last save.
         */
        Bitmap blurBitmap, bitmap, patternBitmap;
        boolean isInCircle, isOnCross;
        boolean move;
        Paint paint, patternPaint;
        /**
         * Fixed set of four inset rectangles that onDraw refills for the cascade background.
         */
        RectF[] cascadeRectArray;
        /**
         * One entry per layout: the smallest of its shapes' smallestDistance values.
         * setPathPadding scales the padding by it, so the list must stay parallel to
         * shapeLayoutList.
         */
        ArrayList<Float> smallestDistanceList;
        Paint circlePaint;
        int[] maskResIdList;
        /**
         * Cache of alpha masks, one slot per entry of maskResIdList. Slots are filled lazily and
         * shared by every layout and rebuild.
         */
        Bitmap[] maskBitmapArray;
        /**
         * sizeMatrix scales the collage about the drawing area's center according to the size
         * seekbar. onDraw applies it in collage mode only.
         */
        Matrix identityMatrix, sizeMatrix;
        Bitmap savedBitmap;
        float mScaleFactor, cascadeOffsetX, cascadeOffsetY, sizeScale, paddingDistance, xscale, yscale, cornerRadius, mLastTouchX, mLastTouchY;
        /**
         * drawingAreaRect is the ratio-shaped area inside offsetX and offsetY. In scrapbook mode,
         * above, bottom, left and right are recomputed each frame as the strips around it.
         */
        RectF drawingAreaRect, frameRect, above, bottom, left, right;
        /**
         * 0 draws flat color or pattern, 1 draws the blurred photo, and 2 draws cascade frames of
         * it.
         */
        int backgroundMode;
        public GPUImageView mImageViewFilter;
        int cascadeNumber;
        Rect blurRectSrc;
        RectF blurRectDst;
        Bitmap frameBitmap;
        SAINBTOKSLEEM_Shape scaleShape;
        Paint borderPaint;
        float finalAngle;
        /**
         * shapeIndex as it was at ACTION_DOWN. If a tap selects the same shape again, it is
         * deselected.
         */
        int previousIndex;
        int animHalfTime;
        int animSizeSeekbarProgress;
        int animationLimit;
        RectF TopLeft, TopRight, BottomLeft, BottomRight;
        float[] pts;
        /**
         * Index of the layout variant now shown. The layout tabs set it through
         * setCurrentCollageIndex.
         */
        int currentCollageIndex;
        /**
         * Top-left of the drawing area in view pixels, from calculateOffset. The shape
         * constructors and changeRatio take them, and saveBitmap subtracts them.
         */
        int offsetX, offsetY;
        List<SAINBTOKSLEEM_ShapeLayout> shapeLayoutList;
        /**
         * Only the first nine values are filled by Matrix.getValues. MSCALE_X is read after a
         * selection.
         */
        float[] matrixValues;
        private int mActivePointerId = 1;
        int screenHeight, screenWidth;
        private ScaleGestureDetector mScaleDetector;
        private GestureDetectorCompat mTouchDetector;
        /**
         * Applies the change from the previously reported angle to the current one, so rotation
         * builds up step by step. finalAngle goes back to 0 in onTouchEvent's default branch
         * whenever a pointer goes down or up.
         */
        SAINBTOKSLEEM_RotationGestureDetector.OnRotationGestureListener rotateListener =
                new SAINBTOKSLEEM_RotationGestureDetector.OnRotationGestureListener() {
                    @Override
                    public void OnRotation(SAINBTOKSLEEM_RotationGestureDetector rotationDetector) {
                        if (shapeIndex >= 0) {
                            final float degrees = rotationDetector.getAngle();
                            scaleShape = shapeLayoutList.get(currentCollageIndex).shapeArr[shapeIndex];
                            scaleShape.bitmapMatrixRotate(finalAngle - degrees);
                            finalAngle = degrees;

                            invalidate();
                            requestLayout();
                        }
                    }
                };
        private float startAngle;
        private TabLayout tabFilter;
        private int[] IMGFILTER = new int[]{R.drawable.style_filter1, R.drawable.style_filter2,
                R.drawable.style_filter3, R.drawable.style_filter4, R.drawable.style_filter5,
                R.drawable.style_filter6, R.drawable.style_filter7, R.drawable.style_filter8,
                R.drawable.style_filter9, R.drawable.style_filter10, R.drawable.style_filter11,
                R.drawable.style_filter12, R.drawable.style_filter13, R.drawable.style_filter14,
                R.drawable.style_filter15, R.drawable.style_filter16, R.drawable.style_filter17,
                R.drawable.style_filter18};
        float MIN_ZOOM = 0.1f;

        /**
         * Requires mBitmapList to be loaded. It ends by building all layouts, so offsets and
         * paints must be set first.
         */
        public CollageView(Context context, int width, int height) {
            super(context);
            animHalfTime = animationLimit / 2 + 1;
            animSizeSeekbarProgress = 0;
            animationLimit = 30 + 1;
            backgroundMode = 0;
            above = new RectF();
            blurRectDst = new RectF();
            blurRectSrc = new Rect();
            borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            bottom = new RectF();
            cascadeNumber = 4;
            cascadeOffsetX = 120.0f;
            cascadeOffsetY = 120.0f;
            cascadeRectArray = new RectF[]
                    {new RectF(), new RectF(), new RectF(), new RectF()};
            circlePaint = new Paint();
            cornerRadius = 0;
            currentCollageIndex = 0;
            drawingAreaRect = new RectF();
            finalAngle = 0;
            identityMatrix = new Matrix();
            isInCircle = false;
            isOnCross = false;
            left = new RectF();
            mActivePointerId = 1;
            mScaleFactor = 1;
            maskResIdList = new int[]{R.mipmap.mask_butterfly, R.mipmap.mask_cloud, R.mipmap.mask_clover,
                    R.mipmap.mask_leaf, R.mipmap.mask_left_foot, R.mipmap.mask_diamond, R.mipmap.mask_santa,
                    R.mipmap.mask_snowman, R.mipmap.mask_paw, R.mipmap.mask_egg, R.mipmap.mask_twitter,
                    R.mipmap.mask_circle, R.mipmap.mask_hexagon, R.mipmap.mask_heart};
            matrixValues = new float[15];
            move = false;
            paddingDistance = 0;
            paint = new Paint();
            patternPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            right = new RectF();
            shapeLayoutList = new ArrayList<SAINBTOKSLEEM_ShapeLayout>();
            sizeMatrix = new Matrix();
            sizeScale = 1f;
            smallestDistanceList = new ArrayList<Float>();
            startAngle = 0;
            xscale = 1f;
            yscale = 1f;
            zoomStart = new PointF();
            maskBitmapArray = new Bitmap[maskResIdList.length];
            borderPaint.setColor(ContextCompat.getColor(SAINBTOKSLEEM_CollageActivity.this, R.color.colorLeanTop));
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(10);
            screenWidth = width;
            screenHeight = height;

            this.circlePaint.setColor(Color.RED);

            identityMatrix.reset();

            // Quadrant rectangles of the view, each half its width and half its height.
            TopLeft = new RectF(screenWidth * 0, screenHeight * 0, screenWidth * 0.5f, screenHeight * 0.5f);
            TopRight = new RectF(screenWidth * 0.5f, screenHeight * 0.0f, screenWidth * 1f, screenHeight * 0.5f);
            BottomLeft = new RectF(screenWidth * 0.0f, screenHeight * 0.5f, screenWidth * 0.5f, screenHeight * 1.0f);
            BottomRight = new RectF(screenWidth * 0.5f, screenHeight * 0.5f, screenWidth * 1.0f, screenHeight * 1f);

            Path pathTopLeft = new Path();
            Path pathTopRight = new Path();
            Path pathBottomLeft = new Path();
            Path pathBottomRight = new Path();

            pathTopLeft.addRect(TopLeft, Path.Direction.CCW);
            pathTopRight.addRect(TopRight, Path.Direction.CCW);
            pathBottomLeft.addRect(BottomLeft, Path.Direction.CCW);
            pathBottomRight.addRect(BottomRight, Path.Direction.CCW);

            mTouchDetector = new GestureDetectorCompat(context, new MyGestureListener());
            mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
            mRotationDetector = new SAINBTOKSLEEM_RotationGestureDetector(rotateListener);
            // Offsets are computed before the shapes are built, because each shape takes offsetX
            // and offsetY.
            calculateOffset();
            patternPaint.setColor(Color.WHITE);
            // The layouts are generated square, with the view width as both sides.
            // updateShapeListForRatio reshapes them when the ratio changes.
            createShapeList(mBitmapList.length, screenWidth, screenWidth);
        }

        /**
         * Centers the ratio area horizontally, and vertically in the space between the two
         * heightMenu bars. On a 1080×1920 screen with heightMenu 150 at 16:9, offsetX = 0 and
         * offsetY = 150 + (1920 - 300 - 607.5) / 2 = 656.
         */
        private void calculateOffset() {
            PointF ratio = getRatio();
            offsetX = (int) (mainWidth - ratio.x * mainWidth) / 2;
            offsetY = (int) (heightMenu + (mainHeight - heightMenu * 2 - (ratio.y * mainWidth)) / 2f);
        }

        /**
         * Converts a bitmap to an alpha-mask and recycles the source bitmap
         *
         * @return resulting mask bitmap
         */
        private Bitmap convertToAlphaMask(Bitmap b) {
            // ALPHA_8 keeps only the alpha channel of the drawn source, which is what the shapes
            // need as a mask. The source is recycled, so callers must not reuse it.
            Bitmap a = Bitmap.createBitmap(b.getWidth(), b.getHeight(), Bitmap.Config.ALPHA_8);
            Canvas c = new Canvas(a);
            c.drawBitmap(b, 0f, 0f, null);
            b.recycle();
            b = null;
            return a;
        }

        /**
         * Rebuilds every layout variant for the photo count. For each layout, it makes one shape
         * per photo, with a cached mask where the layout pairs one with that slot. The array size
         * comes from the first layout's shape count.
         */
        private void createShapeList(int type, int width, int height) {
            boolean shapeHasMask;
            int maskResId;

            shapeLayoutList.clear();
            smallestDistanceList.clear();

            Collage collageTmp = Collage.CreateCollage(type, width, width, isScrapBook);
            int size_view = collageTmp.collageLayoutList.get(0).shapeList.size();

            int numLayout = collageTmp.collageLayoutList.size();

            // The loop runs one step past the last layout. That step applies the default padding
            // and size once all layouts exist, because setPathPadding reads shapeLayoutList and
            // smallestDistanceList at the current index.
            for (int i = 0; i <= numLayout; i++) {
                if (i >= numLayout) {
                    if (!isScrapBook) {
                        collagePaddingSize = getResources().getInteger(R.integer.default_ssize_value);
                        // A single photo gets no padding. It gets the default size only when
                        // exactly one bitmap was loaded, and scrapbook mode gets neither.
                        if (type != 1) {
                            setPathPadding(getResources().getInteger(R.integer.default_space_value));
                            setCollageSize(sizeMatrix, collagePaddingSize);
                        } else {
                            if (SAINBTOKSLEEM_CollageActivity.this.mBitmapList.length == 1) {
                                setCollageSize(sizeMatrix, collagePaddingSize);
                            }
                        }
                    }
                    return;
                }
                SAINBTOKSLEEM_Shape[] shapes = new SAINBTOKSLEEM_Shape[size_view];

                // Slots are filled up to the photo count, so each shape idx gets mBitmapList[idx].
                for (int idx = 0; idx < type; idx++) {
                    //check in collage list has mask pair
                    if ((collageTmp.collageLayoutList.get(i).maskPairList == null)
                            || (collageTmp.collageLayoutList.get(i).maskPairList.isEmpty())) {
                        maskResId = 0;
                        shapeHasMask = false;
                    } else {
                        // part have mask
                        int resId_ = 0;
                        boolean isMask = false;
                        List<MaskPair> list = collageTmp.collageLayoutList.get(i).maskPairList;
                        // When several mask pairs name the same slot, the last one wins.
                        for (int maskIdx = 0; maskIdx < list.size(); maskIdx++) {
                            MaskPair p = list.get(maskIdx);
                            if (idx == p.index) {
                                resId_ = p.id;
                                isMask = true;
                            }
                        }
                        shapeHasMask = isMask;
                        maskResId = resId_;
                    }

                    if (shapeHasMask) {
                        // A mask id not found in maskResIdList gives index -1, and the shape is
                        // then built with a null mask.
                        int maskIndex = getMaskIndex(maskResId);
                        Bitmap mask = null;
                        if (maskIndex >= 0) {
                            if (maskBitmapArray == null) {
                                maskBitmapArray = new Bitmap[maskResIdList.length];
                            }
                            if (maskBitmapArray[maskIndex] == null) {
                                maskBitmapArray[maskIndex] = loadMaskBitmap(maskResId);
                            }
                            mask = maskBitmapArray[maskIndex];
                        }
                        // The masked constructor takes the mask bitmap where the plain one takes
                        // the layout's exception index for the slot. Scrapbook shapes also get the
                        // shadow nine-patch.
                        shapes[idx] = new SAINBTOKSLEEM_Shape(collageTmp.collageLayoutList.get(i).shapeList.get(idx),
                                mBitmapList[idx], null, offsetX, offsetY, mask, isScrapBook,
                                idx, false, btmDelete, btmScale, screenWidth);
                        if (isScrapBook) {
                            shapes[idx].initScrapBook(npd);
                        }
                    } else {
                        shapes[idx] = new SAINBTOKSLEEM_Shape(collageTmp.collageLayoutList.get(i).shapeList.get(idx),
                                mBitmapList[idx], collageTmp.collageLayoutList.get(i).getexceptionIndex(idx), offsetX, offsetY, isScrapBook,
                                idx, false, btmDelete, btmScale, screenWidth);
                        if (isScrapBook) {
                            shapes[idx].initScrapBook(npd);
                        }
                    }
                }

                // The distance entry is added at the same step as the layout, which keeps the two
                // lists parallel.
                smallestDistanceList.add(smallestDistance(shapes));
                SAINBTOKSLEEM_ShapeLayout shapeLayout = new SAINBTOKSLEEM_ShapeLayout(shapes);
                shapeLayout.setClearIndex(collageTmp.collageLayoutList.get(i).getClearIndex());
                shapeLayoutList.add(shapeLayout);
            }
        }

        /**
         * Removes one photo and rebuilds every layout for one fewer photo. It uses the first
         * layout's bitmaps, which may differ from mBitmapList after crop or filter. It then resets
         * to the first layout, refills the layout tabs and deselects.
         */
        public void deleteBitmap(int indexDelete, int width, int height) {

            Log.e(TAG, "index" + indexDelete);

            int i, j = 0;
            SAINBTOKSLEEM_Shape[] mShapes = shapeLayoutList.get(0).shapeArr;
            // An index out of range, such as -1 with nothing selected, leaves everything
            // unchanged.
            if (indexDelete < 0 || indexDelete >= shapeLayoutList.get(0).shapeArr.length) {
                return;
            } else {
                Bitmap[] bitmaps = new Bitmap[shapeLayoutList.get(0).shapeArr.length - 1];
                Bitmap[] newBitmapList = new Bitmap[shapeLayoutList.get(0).shapeArr.length - 1];

                // Walks the old count and skips the deleted slot. For example, deleting 1 of 4
                // keeps old slots 0, 2 and 3 as new slots 0, 1 and 2.
                for (i = 0; i < bitmaps.length + 1; i++) {

                    if (i != indexDelete) {
                        bitmaps[j] = shapeLayoutList.get(0).shapeArr[i].getBitmap();
                        newBitmapList[j] = SAINBTOKSLEEM_CollageActivity.this.mBitmapList[i];
                        j++;
                    }
                }

                // The deleted slot's original photo and its shape bitmap are recycled only after
                // the survivors have been copied out.
                SAINBTOKSLEEM_CollageActivity.this.mBitmapList[indexDelete].recycle();
                shapeLayoutList.get(0).shapeArr[indexDelete].getBitmap().recycle();

                shapeLayoutList.clear();
                smallestDistanceList.clear();

                // New layouts use the square screen width, like the first build, and the ratio is
                // reapplied further down.
                Collage collageTmp = Collage.CreateCollage(bitmaps.length, width, width, isScrapBook);
                int size_view = collageTmp.collageLayoutList.get(0).shapeList.size();

                mBitmapList = newBitmapList;

                for (i = 0; i < collageTmp.collageLayoutList.size(); i++) {
                    SAINBTOKSLEEM_Shape[] shapes = new SAINBTOKSLEEM_Shape[size_view];

                    for (int idx = 0; idx < bitmaps.length; idx++) {
                        boolean shapeHasMask;
                        int maskResId;

                        //check in collage list has mask pair
                        if ((collageTmp.collageLayoutList.get(i).maskPairList == null)
                                || (collageTmp.collageLayoutList.get(i).maskPairList.isEmpty())) {
                            maskResId = 0;
                            shapeHasMask = false;
                        } else {
                            // part have mask
                            int resId_ = 0;
                            boolean isMask = false;
                            List<MaskPair> list = collageTmp.collageLayoutList.get(i).maskPairList;
                            for (int maskIdx = 0; maskIdx < list.size(); maskIdx++) {
                                MaskPair p = list.get(maskIdx);
                                if (idx == p.index) {
                                    resId_ = p.id;
                                    isMask = true;
                                }
                            }
                            shapeHasMask = isMask;
                            maskResId = resId_;
                        }


                        if (shapeHasMask) {
                            int maskIndex = getMaskIndex(maskResId);
                            Bitmap mask = null;
                            if (maskIndex >= 0) {
                                if (maskBitmapArray == null) {
                                    maskBitmapArray = new Bitmap[maskResIdList.length];
                                }
                                if (maskBitmapArray[maskIndex] == null) {
                                    maskBitmapArray[maskIndex] = loadMaskBitmap(maskResId);
                                    Log.e(TAG, "load mask bitmap from factory");
                                } else Log.e(TAG, "load mask bitmap from pool");
                                mask = maskBitmapArray[maskIndex];
                            }

                            shapes[idx] = new SAINBTOKSLEEM_Shape(collageTmp.collageLayoutList.get(i).shapeList.get(idx),
                                    bitmaps[idx], null, offsetX, offsetY, mask, isScrapBook,
                                    idx, true, btmDelete, btmScale, screenWidth);
                            if (isScrapBook) {
                                shapes[idx].initScrapBook(npd);
                            }
                        } else {
                            shapes[idx] = new SAINBTOKSLEEM_Shape(collageTmp.collageLayoutList.get(i).shapeList.get(idx),
                                    bitmaps[idx], collageTmp.collageLayoutList.get(i).getexceptionIndex(idx), offsetX, offsetY, isScrapBook,
                                    idx, true, btmDelete, btmScale, screenWidth);
                            if (isScrapBook) {
                                shapes[idx].initScrapBook(npd);
                            }
                        }
                    }

                    // Scrapbook placement survives the rebuild. Each old matrix is copied to its
                    // new slot, and shapes after the deleted one shift down by one.
                    if (isScrapBook) {
                        for (j = 0; j < mShapes.length; j++) {
                            if (j < indexDelete) {
                                shapes[j].bitmapMatrix.set(mShapes[j].bitmapMatrix);
                            }
                            if (j > indexDelete) {
                                shapes[j - 1].bitmapMatrix.set(mShapes[j].bitmapMatrix);
                            }
                        }
                    }

                    SAINBTOKSLEEM_ShapeLayout shapeLayout = new SAINBTOKSLEEM_ShapeLayout(shapes);

                    shapeLayout.setClearIndex(collageTmp.collageLayoutList.get(i).getClearIndex());
                    shapeLayoutList.add(shapeLayout);
                    smallestDistanceList.add(smallestDistance(shapes));
                }

                currentCollageIndex = 0;
                // The tab count changes with the photo count, so the tabs are rebuilt from the
                // icon set for the new count.
                SAINBTOKSLEEM_CollageActivity.this.tabsStyle.removeAllTabs();
                addTabStyle(Collage.collageIconArray[bitmaps.length - 1]);

                if (!isScrapBook) {
                    // Collage shapes are regenerated square, so they are reshaped to the current
                    // ratio here. Scrapbook shapes keep the matrices copied above.
                    updateShapeListForRatio(width, height);
                }

                unselectShapes();

                for (i = 0; i < shapeLayoutList.get(0).shapeArr.length; i++) {
                    Log.e(TAG, "i " + i + "is recylced " + shapeLayoutList.get(0).shapeArr[i].getBitmap().isRecycled());
                }

                invalidate();

                // With one photo left, padding is removed, and in collage mode the default size is
                // applied when the size is still unscaled.
                if (bitmaps.length == 1) {
                    setPathPadding(0);
                    if (sizeScale == 1f && !isScrapBook)
                        setCollageSize(sizeMatrix, getResources().getInteger(R.integer.default_ssize_value));
                }
            }
        }

        /**
         * Scrapbook hit testing uses the shapes' own selection check. Collage hit testing uses
         * their regions.
         */
        public void selectCurrentShape(float x, float y, boolean isPerformClick) {
            if (isScrapBook) {
                selectCurrentShapeScrapBook(x, y, isPerformClick);
            } else {
                selectCurrentShapeCollage(x, y, isPerformClick);
            }
        }

        /**
         * The last shape whose region contains the point is selected. A miss leaves shapeIndex
         * unchanged.
         */
        private void selectCurrentShapeCollage(float x, float y, boolean isPerformClick) {
            int oldIdex = shapeIndex;
            for (int shapeIdx = 0; shapeIdx < shapeLayoutList.get(currentCollageIndex).shapeArr.length; shapeIdx++) {
                if (shapeLayoutList.get(currentCollageIndex).shapeArr[shapeIdx].region.contains((int) x, (int) y)) {
                    shapeIndex = shapeIdx;
                }
            }

            // In swap mode, a tap on a different shape while one was already selected swaps their
            // photos. The swap also deselects and ends swap mode.
            if (swapMode) {
                if (oldIdex != shapeIndex && oldIdex > -1 && shapeIndex > -1) {
                    swapBitmaps(shapeIndex, oldIdex);
                    swapMode = false;
                }
            } else {
                // Tapping the shape that was selected at touch-down deselects it. Otherwise the
                // tool bar opens and sticker editing stops.
                if (previousIndex == shapeIndex) {
                    unselectShapes();
                } else if (shapeLayoutList.get(0).shapeArr.length > 0) {
                    currentState = MenuState.TOOLS;
                    showHideItemTools();
                    if (mCurrentView != null) {
                        mCurrentView.setInEdit(false);
                    }
                }
            }

            // Reads the selected shape's horizontal scale from its matrix.
            if (shapeIndex >= 0) {
                shapeLayoutList.get(currentCollageIndex).shapeArr[shapeIndex].
                        bitmapMatrixGetValues(matrixValues);
                mScaleFactor = matrixValues[Matrix.MSCALE_X];
            }

            postInvalidate();
        }

        /**
         * Shapes are tested from the last to the first, so the topmost drawn shape wins. A hit is
         * moved to the end of the shape array, mBitmapList and parameterList, so it draws on top.
         * For example, selecting index 1 of 4 gives the order 0, 2, 3, 1 with shapeIndex 3.
         */
        private void selectCurrentShapeScrapBook(float x, float y, boolean isPerformClick) {

            int shapeCount = shapeLayoutList.get(currentCollageIndex).shapeArr.length;
            int lastIndex = shapeCount - 1;
            boolean isShapeSelected = false;

            for (int i = lastIndex; i >= 0; i--) {

                if (shapeLayoutList.get(currentCollageIndex).shapeArr[i].isScrapBookSelected(x, y)) {
                    shapeIndex = i;
                    isShapeSelected = true;
                    break;
                }
            }

            // Touching the selection from touch-down again, or missing every shape, deselects.
            if (previousIndex == shapeIndex) {
                unselectShapes();
            } else {
                if (!isShapeSelected) {
                    unselectShapes();
                } else {
                    if (shapeIndex >= 0 && shapeIndex < shapeCount) {
                        // move the selected shape to the top of the drawing order
                        SAINBTOKSLEEM_Shape selectedShape = shapeLayoutList.get(currentCollageIndex).shapeArr[shapeIndex];
                        Bitmap selectedBitmap = SAINBTOKSLEEM_CollageActivity.this.mBitmapList[shapeIndex];
                        SAINBTOKSLEEM_Parameter selectedParameter = SAINBTOKSLEEM_CollageActivity.this.parameterList[shapeIndex];
                        // Rotates the tail of each array left by one from the selected index and
                        // puts the selected entries last. All three arrays are shifted together so
                        // their indexes keep matching.
                        for (int i = 0; i < shapeCount; i++) {
                            if (i >= shapeIndex) {
                                if (i < lastIndex) {
                                    shapeLayoutList.get(currentCollageIndex).shapeArr[i] = shapeLayoutList.get(currentCollageIndex).shapeArr[i + 1];
                                    SAINBTOKSLEEM_CollageActivity.this.mBitmapList[i] = SAINBTOKSLEEM_CollageActivity.this.mBitmapList[i + 1];
                                    SAINBTOKSLEEM_CollageActivity.this.parameterList[i] = SAINBTOKSLEEM_CollageActivity.this.parameterList[i + 1];
                                } else {
                                    shapeLayoutList.get(currentCollageIndex).shapeArr[i] = selectedShape;
                                    SAINBTOKSLEEM_CollageActivity.this.mBitmapList[i] = selectedBitmap;
                                    SAINBTOKSLEEM_CollageActivity.this.parameterList[i] = selectedParameter;
                                }
                            }
                        }

                        shapeIndex = lastIndex;

                        if (shapeLayoutList.get(0).shapeArr.length > 0) {
                            currentState = MenuState.TOOLS;
                            showHideItemTools();
                            if (mCurrentView != null) {
                                mCurrentView.setInEdit(false);
                            }
                        }
                    }
                }
            }

            if (shapeIndex >= 0) {
                shapeLayoutList.get(currentCollageIndex).shapeArr[shapeIndex].
                        bitmapMatrixGetValues(matrixValues);
                mScaleFactor = matrixValues[Matrix.MSCALE_X];
            }

            postInvalidate();
        }

        /**
         * Resets the matrix and scales it about the drawing area's center. The center x is (2 ×
         * offsetX + mainWidth × xscale) / 2, and the height also uses the width because the area
         * is measured in width units.
         */
        public void setCollageSize(Matrix matrix, int percent) {
            matrix.reset();
            sizeScale = calculateSize(percent);
            float px = offsetX + mainWidth * xscale + offsetX;
            px = px / 2;
            float py = offsetY + mainWidth * yscale + offsetY;
            py = py / 2;
            matrix.postScale(sizeScale, sizeScale, px, py);
            invalidate();
        }

        /**
         * Sets the same corner effect on every shape of the current layout. A zero radius is
         * stored as 1 in cornerRadius, while the effect itself uses the passed value.
         */
        public void setCornerRadius(float radius) {
            cornerRadius = radius;
            if (cornerRadius == 0.0) {
                cornerRadius = 1.0F;
            }

            CornerPathEffect pathEffect = new CornerPathEffect(radius);
            SAINBTOKSLEEM_Shape[] shapeArr = shapeLayoutList.get(currentCollageIndex).shapeArr;
            for (SAINBTOKSLEEM_Shape shape : shapeArr
            ) {
                shape.setRadius(pathEffect);
            }

            postInvalidate();
        }

        /**
         * Padding is made relative to the layout's tightest gap. With a smallest distance of 500
         * and slider value 10, each shape's path is shrunk by 500 / 250 × 10 = 20. Only the
         * current layout is changed.
         */
        public void setPathPadding(float distance) {
            paddingDistance = distance;

            float maxSize;
            SAINBTOKSLEEM_Shape[] shapeArr = shapeLayoutList.get(currentCollageIndex).shapeArr;

            for (SAINBTOKSLEEM_Shape shape : shapeArr
            ) {
                maxSize = smallestDistanceList.get(currentCollageIndex) / 250.0f * distance;
                shape.scalePath(maxSize, screenWidth, screenWidth);
            }

            postInvalidate();
        }

        /**
         * Does nothing when no shape is selected. The shape class interprets the type code.
         */
        public void setShapeScaleMatrix(int type) {
            if (shapeIndex >= 0) {
                shapeLayoutList.get(currentCollageIndex).shapeArr[shapeIndex].setScaleMatrix(type);
                invalidate();
            }
        }

        /**
         * Takes the two bitmaps from the first layout and swaps them into every layout, then swaps
         * the matching entries of mBitmapList and parameterList. All layouts stay consistent, and
         * the selection is cleared.
         */
        public void swapBitmaps(int box1, int box2) {
            Bitmap b1 = shapeLayoutList.get(0).shapeArr[box1].getBitmap();
            Bitmap b2 = shapeLayoutList.get(0).shapeArr[box2].getBitmap();
            int listCount = shapeLayoutList.size();
            for (int i = 0; i < listCount; i++) {
                shapeLayoutList.get(i).shapeArr[box1].setBitmap(b2, false);
                shapeLayoutList.get(i).shapeArr[box2].setBitmap(b1, false);
            }
            Bitmap bb1 = SAINBTOKSLEEM_CollageActivity.this.mBitmapList[box1];
            SAINBTOKSLEEM_CollageActivity.this.mBitmapList[box1] = SAINBTOKSLEEM_CollageActivity.this.mBitmapList[box2];
            SAINBTOKSLEEM_CollageActivity.this.mBitmapList[box2] = bb1;
            //swap parameter
            SAINBTOKSLEEM_Parameter p = SAINBTOKSLEEM_CollageActivity.this.parameterList[box1];
            SAINBTOKSLEEM_CollageActivity.this.parameterList[box1] = SAINBTOKSLEEM_CollageActivity.this.parameterList[box2];
            SAINBTOKSLEEM_CollageActivity.this.parameterList[box2] = p;

            unselectShapes();
        }

        /**
         * Generates the layouts again at the current ratio and moves each existing shape onto the
         * new geometry with changeRatio, which keeps its bitmap. It then rebuilds
         * smallestDistanceList and reapplies radius, padding and the blur crop. A null collage
         * leaves the distance list empty.
         */
        public void updateShapeListForRatio(int width, int height) {
            //get ratio for collage items
            int size = shapeLayoutList.get(0).shapeArr.length;

            // getRatio also updates xscale and yscale, which calculateOffset and onDraw read.
            PointF ratio = getRatio();
            calculateOffset();
            Collage collage = Collage.CreateCollage(size, (int) (width * ratio.x),
                    (int) (width * ratio.y), isScrapBook);
            smallestDistanceList.clear();
            if (collage == null) {
                return;
            }

            for (int longIndex = 0; longIndex < shapeLayoutList.size(); longIndex++) {
                if (size == 1) {
                    shapeLayoutList.get(longIndex).shapeArr[0].
                            changeRatio(collage.collageLayoutList.get(longIndex).shapeList.
                                            get(0), null, offsetX, offsetY,
                                    isScrapBook, 0, (int) (width * ratio.x), (int) (width * ratio.y));
                } else {
                    for (int shortIndex = 0; shortIndex < size; shortIndex++) {
                        shapeLayoutList.get(longIndex).shapeArr[shortIndex].
                                changeRatio(collage.collageLayoutList.get(longIndex).shapeList.get(shortIndex)
                                        , null, offsetX, offsetY,
                                        isScrapBook, shortIndex, (int) (width * ratio.x), (int) (width * ratio.y));
                    }
                }

                smallestDistanceList.add(smallestDistance(shapeLayoutList.get(longIndex).shapeArr));
            }
            //calculate size and value corner radius show displace
            setCornerRadius(cornerRadius);
            // Radius and padding change the shapes' paths, so they are reapplied after the paths
            // are rebuilt.
            setPathPadding(paddingDistance);
            if (blurBitmap != null) {
                setBlurRect2(blurBitmap.getWidth(), blurBitmap.getHeight());
            }
            postInvalidate();
        }

        /**
         * Triangle ramp: the frame number counts up until animHalfTime, then counts down from
         * animationLimit, and is doubled and added to the base progress.
         */
        private int animSize(int frame) {
            //animSizeSeekbarProgress
            int triAnimFrame = (frame >= animHalfTime) ? animationLimit - frame : frame;
            return animSizeSeekbarProgress + Math.round(triAnimFrame * 2);
        }

        /**
         * Linear search of maskResIdList. Returns -1 for an id that is not in the list.
         */
        private int getMaskIndex(int resId) {
            for (int i = 0; i < maskResIdList.length; i++) {
                if (resId == maskResIdList[i]) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * Normalizes the ratio so the longer side is 1, measured in units of the view width. 4:3
         * gives x 1 and y 0.75, while 3:4 gives y 4/3, which becomes x 0.75 and y 1. It also
         * stores both values in xscale and yscale.
         */
        private PointF getRatio() {
            xscale = 1f;
            yscale = mulY / mulX;
            if (yscale > 1) {
                xscale = 1f / yscale;
                yscale = 1f;
            }
            return new PointF(xscale, yscale);
        }

        /**
         * Loads a bitmap from resource id and converts it to an alpha-mask
         *
         * @return resulting mask bitmap
         */
        private Bitmap loadMaskBitmap(int maskResId) {
            return convertToAlphaMask(BitmapFactory.
                    decodeResource(getResources(), maskResId));
        }

        /**
         * Draws the background for the current mode, then the current layout's shapes. In collage
         * mode the shapes are drawn through sizeMatrix inside a separate layer, so the layout's
         * clear-index shape can clear pixels within that layer. The selection border and any frame
         * come last.
         */
        @Override
        public void onDraw(Canvas canvas) {
            int canvasWidth = getWidth();
            int canvasHeight = getHeight();
            canvas.save();
            drawingAreaRect.set(offsetX, offsetY, offsetX + xscale * canvasWidth, offsetY + yscale * canvasWidth);
            if (backgroundMode == 2) {
                // Each cascade frame is inset one more step on each side. With 4 frames the step
                // is 120 / 5 = 24 px, so frame i is inset by (i + 1) × 24.
                float offsetXTmp = cascadeOffsetX / (cascadeNumber + 1);
                float offsetYTmp = cascadeOffsetY / (cascadeNumber + 1);
                for (int i = 0; i < cascadeNumber; i++) {
                    RectF cascadeList = cascadeRectArray[i];
                    cascadeList.set(offsetX + (i + 1) * offsetXTmp, offsetY + (i + 1) * offsetYTmp,
                            offsetX + xscale * canvasWidth - (i + 1) * offsetXTmp, offsetY + yscale * canvasWidth - (i + 1) * offsetYTmp);
                }
            }
            if (backgroundMode == 0) {
                canvas.drawRect(drawingAreaRect, patternPaint);
            }

            if (blurBitmap != null && !blurBitmap.isRecycled()) {
                if (backgroundMode == 1) {
                }
            }
            blurRectDst.set(drawingAreaRect);
            if (backgroundMode == 2) {
                for (int i = 0; i < cascadeNumber; i++) {
                    canvas.drawBitmap(blurBitmap, blurRectSrc, cascadeRectArray[i], paint);
                }
            }

            if (!isScrapBook) {
                canvas.setMatrix(sizeMatrix);
            }

            int saveCount = 0;
            if (!isScrapBook) {
                // The layer bounds are divided by the size scale so they still cover the whole
                // view after scaling. At scale 0.8, that is 1.25 times the view size.
                saveCount = canvas.saveLayer(0, 0, canvasWidth / sizeScale,
                        canvasHeight / sizeScale, null, Canvas.ALL_SAVE_FLAG);
            }

            for (int i = 0; i < shapeLayoutList.get(currentCollageIndex).shapeArr.length; i++) {
                // One shape per layout may be marked for clearing, and drawShape receives the flag
                // along with the layer's save count.
                boolean drawPorterClear = (i == shapeLayoutList.get(currentCollageIndex).getClearIndex());

                if (isScrapBook) {
                    shapeLayoutList.get(currentCollageIndex).shapeArr[i].
                            drawShapeForScrapBook(canvas, canvasWidth, canvasHeight, i == shapeIndex);
                } else {
                    shapeLayoutList.get(currentCollageIndex).shapeArr[i].
                            drawShape(canvas, canvasWidth, canvasHeight, saveCount, drawPorterClear);
                }

            }

            if (!isScrapBook) {

                // The border is shown only when the layout has more than one shape.
                if (shapeIndex >= 0 && shapeLayoutList.get(0).shapeArr.length > 1) {
                    canvas.drawRect(shapeLayoutList.get(currentCollageIndex).shapeArr[shapeIndex].bounds, borderPaint);
                }
            }

            if (frameBitmap != null && !frameBitmap.isRecycled()) {
                canvas.drawBitmap(frameBitmap, null, frameRect, paint);
            }

            if (isScrapBook) {
                canvas.restore();
                // The strips around the drawing area are recomputed each scrapbook frame from the
                // current area.
                above.set(0, 0, canvas.getWidth(), drawingAreaRect.top);
                left.set(0, drawingAreaRect.top, drawingAreaRect.left, drawingAreaRect.bottom);
                right.set(drawingAreaRect.right, drawingAreaRect.top, canvas.getWidth(), drawingAreaRect.bottom);
                bottom.set(0, drawingAreaRect.bottom, canvas.getWidth(), canvas.getHeight());
            }
        }

        /**
         * All three gesture detectors see each event before the manual handling below. Moves drag
         * the selected shape, and in scrapbook mode a drag on the handle circle rotates and scales
         * it instead. It always returns true, so this view keeps the whole gesture.
         */
        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // Let the ScaleGestureDetector inspect all events.

            mScaleDetector.onTouchEvent(ev);

            // The tap detector can change shapeIndex during this call, before the switch below
            // runs.
            mTouchDetector.onTouchEvent(ev);

            if (isScrapBook) {
                mRotationDetector.onTouchEvent(ev);
            }

            int pointerIndex;
            final int action = ev.getAction();
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN: {
                    // The selection at touch-down is remembered so a tap on the same shape can
                    // deselect it.
                    previousIndex = shapeIndex;

                    final float x = ev.getX();
                    final float y = ev.getY();

                    mLastTouchX = x;
                    mLastTouchY = y;
                    mActivePointerId = ev.getPointerId(0);
                    //zoom and rotation for scrapbook
                    if (isScrapBook) {
                        // Scrapbook touch-down records the start point and its angle around the
                        // shape's mapped center. It also records whether the press landed on the
                        // shape's handle circle or on its delete cross.
                        if (shapeIndex >= 0) {
                            zoomStart.set(x, y);
                            pts = shapeLayoutList.get(currentCollageIndex).shapeArr[shapeIndex].getMappedCenter();
                            if (pts != null) {
                                startAngle = -SAINBTOKSLEEM_UtilityBitmap.pointToAngle(x, y, pts[0], pts[1]);
                            }
                            isInCircle = shapeLayoutList.get(currentCollageIndex).shapeArr[shapeIndex].isInCircle(x, y);
                            isOnCross = shapeLayoutList.get(currentCollageIndex).shapeArr[shapeIndex].isOnCross(x, y);
                        }
                    }
                    break;
                }

                case MotionEvent.ACTION_MOVE: {
                    // A press that began on the delete cross ignores moves. The delete dialog
                    // opens on release.
                    if (isOnCross) {
                        return true;
                    }

                    // Find the index of the active mActivePointerId and use it to
                    // find the
                    // position where
                    // the touch down occurred from the MOTION_EVENT and work out
                    // the translation since then.
                    pointerIndex = ev.findPointerIndex(mActivePointerId);
                    // Coordinates come from the tracked pointer, so a second finger does not move
                    // the shape.
                    final float x = ev.getX(pointerIndex);
                    final float y = ev.getY(pointerIndex);

                    // A drag that starts with nothing selected selects the shape under the finger.
                    if (shapeIndex < 0) {
                        selectCurrentShape(x, y, false);
                    }
                    if (shapeIndex >= 0) {
                        if (isScrapBook) {
                            if (isInCircle) {
                                pts = shapeLayoutList.get(currentCollageIndex).shapeArr[shapeIndex].getMappedCenter();
                                float degrees = -SAINBTOKSLEEM_UtilityBitmap.pointToAngle(x, y, pts[0], pts[1]);
                                shapeLayoutList.get(currentCollageIndex).shapeArr[shapeIndex].
                                        bitmapMatrixRotate(startAngle - degrees);
                                startAngle = degrees;

                                // The scale is the ratio of the finger's distances from the
                                // center. Starting 100 px away and now at 120 px gives 1.2, and
                                // zoomStart then moves so the next step is measured from here.
                                float r1 = (float) Math.sqrt((x - pts[0]) * (x - pts[0]) + (y - pts[1]) * (y - pts[1]));
                                float r0 = (float) Math.sqrt((zoomStart.x - pts[0]) * (zoomStart.x - pts[0]) +
                                        (zoomStart.y - pts[1]) * (zoomStart.y - pts[1]));
                                float scaleFactor = r1 / r0;

                                float currentScale = shapeLayoutList.get(currentCollageIndex).shapeArr[shapeIndex].getScale();
                                // Below MIN_ZOOM, only growing steps are applied, so a shape
                                // cannot shrink past the limit.
                                if (currentScale >= MIN_ZOOM || (currentScale < MIN_ZOOM && scaleFactor > 1.0f)) {
                                    shapeLayoutList.get(currentCollageIndex).shapeArr[shapeIndex].
                                            bitmapMatrixScaleScrapBook(scaleFactor, scaleFactor);
                                    zoomStart.set(x, y);
                                }

                                invalidate();
                                // Handle drags skip the translation below.
                                break;

                            }
                        }

                        // The shape moves by the finger's change since the last event.
                        shapeLayoutList.get(currentCollageIndex).shapeArr[shapeIndex].
                                bitmapMatrixTranslate(x - mLastTouchX, y - mLastTouchY);

                        // Remember this touch position for the next move event
                        mLastTouchX = x;
                        mLastTouchY = y;

                        // Invalidate to request a redraw
                        invalidate();

                    }
                    break;
                }
                case MotionEvent.ACTION_UP:
                    mActivePointerId = 1;
                    if (isOnCross) {
                        // Releasing on the delete cross opens the delete confirmation.
                        createDeleteDialog();
                    }
                    isInCircle = false;
                    isOnCross = false;
                    break;

                case MotionEvent.ACTION_CANCEL:
                    mActivePointerId = 1;
                    isInCircle = false;
                    isOnCross = false;
                    // fall through: every other action also resets the active pointer
                default:
                    // Pointer down and up events land here. The pointer index is taken from the
                    // action bits. If that pointer was the tracked one, tracking moves to pointer
                    // 1 or 0, and the last touch point is reset so the shape does not jump.
                    finalAngle = 0f;
                    final int pointerIndex1 = (action & MotionEvent.ACTION_POINTER_INDEX_MASK)
                            >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    final int pointerId = ev.getPointerId(pointerIndex1);
                    if (pointerId == mActivePointerId) {
                        // This was our active pointer going up. Choose a new
                        // active pointer and adjust accordingly.
                        final int newPointerIndex = pointerIndex1 == 0 ? 1 : 0;
                        mLastTouchX = ev.getX(newPointerIndex);
                        mLastTouchY = ev.getY(newPointerIndex);
                        mActivePointerId = ev.getPointerId(newPointerIndex);
                    }
                    break;
            }
            return true;
        }

        /**
         * Copies the background, shrinks it to a tenth and blurs it with the stored progressBlur.
         * A nonzero progressValue then sets the crop rectangle and switches to mode 1. isCascade
         * first sets mode 2 and, in collage mode, the size seekbar to its maximum. No picked
         * background shows a load-failure toast.
         */
        public void setBlurBitmap(final int progressValue, boolean isCascade) {
            Bitmap blurTarget = getScaleBitmap(getNewBitmapBackground());
            if (blurTarget != null) {
                // Setting BLUR makes the panel pass that follows show the blur seekbar.
                currentState = MenuState.BLUR;
                blurBitmap = StackBlur.blurNatively(blurTarget, progressBlur, true);
                if (isCascade) {
                    backgroundMode = 2;
                    if (!isScrapBook) {
                        seekbarSize.setProgress(seekbarSize.getMax());
                    }
                }

                if (blurBitmap != null && !blurBitmap.isRecycled() && progressValue != 0) {
                    setBlurRect2(blurBitmap.getWidth(), blurBitmap.getHeight());
                    postInvalidate();
                    backgroundMode = 1;
                }
                showHideFunction();
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.strloadFail), Toast.LENGTH_LONG).show();
            }
        }

        /**
         * Same as setBlurBitmap, but the shrunken background is used unblurred, and mode 1 is set
         * whenever that bitmap is still usable.
         */
        public void setNoBlurBitmap(boolean isCascade) {
            blurBitmap = getScaleBitmap(getNewBitmapBackground());

            if (blurBitmap != null) {
                if (isCascade) {
                    backgroundMode = 2;
                    if (!isScrapBook) {
                        seekbarSize.setProgress(seekbarSize.getMax());
                    }
                }

                if (!blurBitmap.isRecycled()) {
                    setBlurRect2(blurBitmap.getWidth(), blurBitmap.getHeight());
                    postInvalidate();
                    backgroundMode = 1;
                }
                showHideFunction();
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.strloadFail), Toast.LENGTH_LONG).show();
            }
        }

        /**
         * Shows the selected shape's loaded photo in a GPU preview with one tab per filter. OK
         * captures the filtered preview and sets it as that shape's bitmap in the current layout
         * only. It reads mBitmapList[shapeIndex], so a shape must be selected.
         */
        public void showDialogFilter() {

            final Dialog dialogFilter = new Dialog(SAINBTOKSLEEM_CollageActivity.this);
            dialogFilter.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogFilter.setCancelable(false);
            dialogFilter.setContentView(R.layout.sainbtoksleem_layout_filterdialog);
            mImageViewFilter = dialogFilter.findViewById(R.id.imageFilter);
            initBitmapFilter(mImageViewFilter, mBitmapList[shapeIndex], mainWidth);
            tabFilter = dialogFilter.findViewById(R.id.tabFilter);
            tabFilter.getLayoutParams().height = heightMenu;
            addTabFilter();
            ImageView btnOk = dialogFilter.findViewById(R.id.btnOK);
            ImageView btnCancel = dialogFilter.findViewById(R.id.btnCancle);

            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        bitmapTmp = mImageViewFilter.capture();
                        shapeLayoutList.get(currentCollageIndex).shapeArr[shapeIndex].setBitmap(bitmapTmp, false);
                        invalidate();
                    } catch (Exception e) {
                        Log.e("CollageActivity", e.getMessage());
                    }
                    dialogFilter.dismiss();
                }
            });
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogFilter.dismiss();
                }
            });
            dialogFilter.show();
        }

        /**
         * Adds 18 square filter tabs, one per entry of IMGFILTER. The tab position is passed to
         * FilterHelper.getFilter as the filter number.
         */
        private void addTabFilter() {
            RelativeLayout.LayoutParams customTabLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            customTabLayoutParams.height = heightMenu;
            customTabLayoutParams.width = heightMenu;
            for (int i = 0; i < 18; i++) {
                TabLayout.Tab tabFilterTmp = tabFilter.newTab();

                View viewFilterTmp = View.inflate(SAINBTOKSLEEM_CollageActivity.this, R.layout.sainbtoksleem_custom_tab_style, null);
                RelativeLayout relativeLayout = viewFilterTmp.findViewById(R.id.tab);
                relativeLayout.setLayoutParams(customTabLayoutParams);
                ImageView imageView = new ImageView(SAINBTOKSLEEM_CollageActivity.this);
                relativeLayout.addView(imageView);
                imageView.setLayoutParams(customTabLayoutParams);
                imageView.setImageResource(IMGFILTER[i]);
                tabFilterTmp.setCustomView(viewFilterTmp);
                tabFilter.addTab(tabFilterTmp);
            }
            tabFilter.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    updateFilter(mImageViewFilter, tab.getPosition());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        }

        /**
         * Scales the photo for the preview. A landscape or square photo is 80% of the screen width
         * wide, and a portrait photo is sizeSquare tall. On a 1080 px screen, 4000×3000 becomes
         * 864×648, and 3000×4000 at size 1080 becomes 810×1080.
         */
        private void initBitmapFilter(GPUImageView gpuImageView, Bitmap bmp, int sizeSquare) {
            int width = 0;
            int height = 0;
            Bitmap bmpScale;
            if (bmp.getWidth() >= bmp.getHeight()) {
                width = ConfigLibs.SCREENWIDTH * 8 / 10;
                height = (ConfigLibs.SCREENWIDTH * 8 / 10) * bmp.getHeight() / bmp.getWidth();
            } else {
                width = bmp.getWidth() * sizeSquare / bmp.getHeight();
                height = sizeSquare;
            }

            bmpScale = Bitmap.createScaledBitmap(bmp, width, height, true);
            gpuImageView.getLayoutParams().width = width;
            gpuImageView.getLayoutParams().height = height;
            gpuImageView.setImage(bmpScale);
        }

        /**
         * A null filter leaves the preview unchanged, and any Throwable is printed and ignored.
         */
        public void updateFilter(GPUImageView gpuImageView, int iFilterPosition) {
            try {
                InstaFilter filter = FilterHelper.getFilter(SAINBTOKSLEEM_CollageActivity.this, iFilterPosition);
                if (filter != null) {
                    gpuImageView.setFilter(filter);
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }

        /**
         * Computes a centered crop of the given size that has the ratio mulX:mulY, fitted to the
         * limiting side.
         */
        private void setBlurRect(float viewWidth, float viewHeight) {
            float newWidth;
            float newHeight;
            final float modifyRatio = mulX / mulY;

            if (viewWidth / viewHeight > modifyRatio) {
                newWidth = viewHeight * modifyRatio;
                newHeight = viewHeight;
            } else {
                newWidth = viewWidth;
                newHeight = viewWidth / modifyRatio;
            }

            final int cropWidthOffset = (int) (viewWidth - newWidth) / 2;
            final int cropHeightOffset = (int) (viewHeight - newHeight) / 2;

            blurRectSrc.set(cropWidthOffset, cropHeightOffset,
                    cropWidthOffset + (int) newWidth, cropHeightOffset + (int) newHeight);
        }

        /**
         * Sets blurRectSrc to the largest centered crop of the blurred bitmap with the ratio
         * mulX:mulY. For a 300×200 bitmap at 1:1, the full-width height 300 is too tall, so the
         * crop is 200×200 at (50, 0).
         */
        private void setBlurRect2(float viewWidth, float viewHeight) {
            float newWidth;
            float newHeight;

            if (mulY * viewWidth / mulX < viewHeight) {
                newHeight = mulY * viewWidth / mulX;
                newWidth = viewWidth;
            } else {
                newHeight = viewHeight;
                newWidth = mulX * viewHeight / mulY;
            }
            final int cropWidthOffset = (int) (viewWidth - newWidth) / 2;
            final int cropHeightOffset = (int) (viewHeight - newHeight) / 2;

            blurRectSrc.set(cropWidthOffset, cropHeightOffset,
                    cropWidthOffset + (int) newWidth, cropHeightOffset + (int) newHeight);
        }

        /**
         * Indexes past the end wrap to 0, and negative ones wrap to the last layout. Radius and
         * padding are applied again, because earlier changes reached only the layout that was
         * current then.
         */
        public void setCurrentCollageIndex(int index) {
            currentCollageIndex = index;
            if (currentCollageIndex >= shapeLayoutList.size()) {
                currentCollageIndex = 0;
            }

            if (currentCollageIndex < 0) {
                currentCollageIndex = shapeLayoutList.size() - 1;
            }

            setCornerRadius(cornerRadius);
            setPathPadding(paddingDistance);
        }

        /**
         * The frame rectangle is a square of the screen width, created once. Any existing frame
         * bitmap is recycled and cleared, and a nonzero refresh redraws.
         */
        public void setFrame(int refresh) {
            if (frameRect == null) {
                frameRect = new RectF(0, 0, screenWidth, screenWidth);
            }

            if (frameBitmap != null && !frameBitmap.isRecycled()) {
                frameBitmap.recycle();
                frameBitmap = null;
            }


            if (refresh != 0) {
                postInvalidate();
            }
        }

        /**
         * Sets a center-crop matrix for the drawing area. The larger of the two scales fills it,
         * and the overflow is split evenly. For a 1080×1080 area and a 2000×1000 drawable, the
         * scale is 1.08 and x moves by offsetX - 540.
         */
        private void setMatrixCenterEx(Matrix matrix, float drawableWidth, float drawableHeight) {
            matrix.reset();

            final float widthScale = mainWidth * xscale / drawableWidth;
            final float heightScale = mainWidth * yscale / drawableHeight;
            final float maxScale = Math.max(widthScale, heightScale);

            final float widthSpace = (mainWidth * xscale - drawableWidth * maxScale) / 2;
            final float heightSpace = (mainWidth * yscale - drawableHeight * maxScale) / 2;
            final float endX = offsetX + widthSpace;
            final float endY = offsetY + heightSpace;

            matrix.postScale(maxScale, maxScale);
            matrix.postTranslate(endX, endY);
        }

        /**
         * Type -1 clears the shader back to flat white. Any other type tiles bmp in both
         * directions as the background.
         */
        public void setPatternPaint(int paintType, Bitmap bmp) {
            if (patternPaint == null) {
                patternPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                patternPaint.setColor(Color.WHITE);
            }
            if (paintType == -1) {
                patternPaint.setShader(null);
                patternPaint.setColor(Color.WHITE);
            } else {
                patternBitmap = bmp;
                patternPaint.setShader(new BitmapShader(patternBitmap, Shader.TileMode.REPEAT,
                        Shader.TileMode.REPEAT));
            }

            postInvalidate();
        }

        /**
         * Clearing the shader is needed, because a pattern shader would otherwise still override
         * the color.
         */
        public void setPatternPaintColor(int color) {
            if (patternPaint == null) {
                patternPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            }
            patternPaint.setShader(null);
            patternPaint.setColor(color);

            postInvalidate();
        }

        /**
         * Returns the smallest of the shapes' smallestDistance values. It reads shapes[0] first,
         * so the array must not be empty.
         */
        public float smallestDistance(SAINBTOKSLEEM_Shape[] shapes) {
            Log.e("Shape Array", "" + shapes[0]);
            float min = shapes[0].smallestDistance();
            for (SAINBTOKSLEEM_Shape shape : shapes
            ) {
                float d = shape.smallestDistance();
                if (d < min) {
                    min = d;
                }
            }
            return min;
        }

        /**
         * The SELECT state hides the tool bar and every panel, and shapeIndex goes back to -1.
         */
        public void unselectShapes() {
            currentState = MenuState.SELECT;
            showHideItemTools();
            shapeIndex = -1;
            postInvalidate();
        }

        /**
         * Renders the current layout into a new bitmap and writes it as a JPEG named with the
         * current time in milliseconds. The bitmap's longer side is scaled to maxSizeForSave,
         * which is bounded by 2048. The return is null unless a write has succeeded, and a failed
         * write keeps any earlier value.
         */
        @SuppressLint("WrongThread")
        public String saveBitmap(int width, int height) {
            path = Environment.getExternalStorageDirectory()
                    + "/" + getResources().getString(R.string.app_name)
                    + "/Image_" + System.currentTimeMillis() + ".jpg";

            file = new File(path);

            // createNewFile failures are only printed, so the write below may still fail.
            if (!file.exists()) {
                try {
                    file.createNewFile();

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Both sides are measured from the width, as onDraw does. On a 1080 px screen at 4:3
            // this gives 1080×810.
            int btmWidth = (int) (collageView.xscale * width);
            int btmHeight = (int) (collageView.yscale * width);

            // For example, if maxSizeForSave gives 2048, the factor is 2048 / 1080 ≈ 1.9 and the
            // output becomes 2048×1536.
            float ratioDefaultSize = (float) SAINBTOKSLEEM_UtilityBitmap.maxSizeForSave(SAINBTOKSLEEM_CollageActivity.this, 2048.0f)
                    / Math.max(btmWidth, btmHeight);
            // unscaled size, drawn through the ratioDefaultSize matrix
            float drawWidth = btmWidth;
            // The background is drawn at the unscaled size through the factor matrix, so it lands
            // on the full output.
            float drawHeight = btmHeight;
            int newBtmWidth = (int) (drawWidth * ratioDefaultSize);
            int newBtmHeight = (int) (drawHeight * ratioDefaultSize);
            if (newBtmWidth <= 0) Log.e(TAG, "newBtmWidth");
            else btmWidth = newBtmWidth;
            if (newBtmHeight <= 0) Log.e(TAG, "newBtmHeight");
            else btmHeight = newBtmHeight;

            Bitmap btmSave = Bitmap.createBitmap(btmWidth, btmHeight, Bitmap.Config.ARGB_8888);
            Canvas canvasTmp = new Canvas(btmSave);
            SAINBTOKSLEEM_ShapeLayout layout = shapeLayoutList.get(currentCollageIndex);
            Matrix matrix = new Matrix();
            matrix.reset();
            matrix.preScale(ratioDefaultSize, ratioDefaultSize);
            canvasTmp.setMatrix(matrix);

            //draw background
            if (backgroundMode == 0) {
                // Both branches write into the same target bitmap, and only mode 0 paints the
                // pattern or color first.
                bitmap = btmSave;
                canvasTmp.drawRect(0, 0, drawWidth, drawHeight, patternPaint);
            } else {
                bitmap = btmSave;
            }

            if (blurBitmap != null && !blurBitmap.isRecycled()) {
                if (backgroundMode == 1) {
                    canvasTmp.drawBitmap(blurBitmap, blurRectSrc, new RectF(0, 0, drawWidth, drawHeight), paint);

                }
            }

            // Order matters: points first lose the screen offset, then the factor scales them,
            // then the size scale works about the output center. Shapes are drawn in the same
            // positions as on screen.
            matrix.postScale(sizeScale, sizeScale, btmWidth / 2.0f, btmHeight / 2.0f);
            matrix.preTranslate(-offsetX, -offsetY);

            canvasTmp.setMatrix(matrix);

            // The layer is made large enough to cover the offset shapes even after the size scale.
            int saveCount = canvasTmp.saveLayer(-width / sizeScale, -height / sizeScale,
                    offsetX + width / sizeScale,
                    offsetY + height / sizeScale, null, Canvas.ALL_SAVE_FLAG);

            for (int shapeItem = 0; shapeItem < layout.shapeArr.length; shapeItem++) {
                boolean drawPorterClear = (shapeItem == layout.getClearIndex());
                Log.e(TAG, "drawPorterClear " + drawPorterClear);
                if (isScrapBook) {
                    layout.shapeArr[shapeItem].drawShapeForScrapBook(canvasTmp, btmWidth, btmHeight, false);
                } else {
                    layout.shapeArr[shapeItem].drawShapeForSave(canvasTmp, btmWidth, btmHeight, saveCount, drawPorterClear);
                }
            }

            // Stickers are captured by drawing the whole root view into a screen-sized bitmap,
            // which is then drawn through the same matrix as the shapes.
            if (rlMainSticker != null && rlMainSticker.getChildCount() != 0) {
                Bitmap btmItemEmoticon = Bitmap.createBitmap(mMainView.getWidth(), mMainView.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas1 = new Canvas(btmItemEmoticon);
                mMainView.draw(canvas1);
                if (!btmItemEmoticon.isRecycled()) {
                    canvasTmp.drawBitmap(btmItemEmoticon, 0, 0, null);
                }
            }

            // Restoring the layer merges the shapes, including any cleared pixels, into the output
            // before it is compressed.
            canvasTmp.restoreToCount(saveCount);
            FileOutputStream fOut;
            try {
                fOut = new FileOutputStream(file);
                savedBitmap = bitmap;
                savedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fOut);
                filePath = file.getAbsolutePath();
                savedPath = filePath;
                fOut.flush();
                fOut.close();
            } catch (IOException e) {
                Log.e("err", e.getMessage());
                savedBitmap = bitmap;
                e.printStackTrace();
            }
            // The output bitmap is recycled once the JPEG is written, so bitmap and savedBitmap
            // must not be drawn again after this.
            savedBitmap.recycle();
            savedBitmap = null;

            return savedPath;
        }

        /**
         * Maps a percent to a scale: 0 gives 1, 100 gives 0.5 and 200 gives 0.
         */
        private float calculateSize(float percent) {
            return (1 - (percent / 200f));
        }
    }
}
