/*
 * Adapts StickerView to the collage with three additions. setBitmap is a setter under another
 * name, a constructor flag sets how the sticker is first placed, and a listener wrapper hands back
 * this subclass instead of the plain StickerView.
 */
package vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.collage.stickey;

import android.content.Context;
import android.graphics.Bitmap;

import vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.sticker.StickerView;

/**
 * The editor's sticker view under the collage's names: setBitmap, and a listener whose callbacks
 * take this type.
 */
public class SAINBTOKSLEEM_StickerViewEdit extends StickerView {

    public SAINBTOKSLEEM_StickerViewEdit(Context context) {
        // Defaults to fitting the sticker when placed, as for emoticons.
        this(context, true);
    }

    /**
     * fitOnPlace false keeps the bitmap at its pixel size when first placed: text stickers are
     * drawn at the size the user chose. Emoticons (true) are scaled down to a sticker size.
     */
    public SAINBTOKSLEEM_StickerViewEdit(Context context, boolean fitOnPlace) {
        super(context);
        // Assigned after super returns, so anything StickerView's constructor does runs before the
        // flag is set.
        this.fitOnPlace = fitOnPlace;
    }

    public void setBitmap(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }

    public void setOperationListener(final OperationListener listener) {
        // Each callback ignores the StickerView it receives and passes this object instead.
        // listener must not be null, since every callback calls it directly.
        super.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                listener.onDeleteClick();
            }

            @Override
            public void onEdit(StickerView stickerView) {
                listener.onEdit(SAINBTOKSLEEM_StickerViewEdit.this);
            }

            @Override
            public void onTop(StickerView stickerView) {
                listener.onTop(SAINBTOKSLEEM_StickerViewEdit.this);
            }
        });
    }

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(SAINBTOKSLEEM_StickerViewEdit stickerView);

        void onTop(SAINBTOKSLEEM_StickerViewEdit stickerView);
    }
}
