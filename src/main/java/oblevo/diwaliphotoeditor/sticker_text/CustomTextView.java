package oblevo.diwaliphotoeditor.sticker_text;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * A text sticker: the text comes as a bitmap and behaves like StickerView, but reports to its
 * own listener type.
 */
public class CustomTextView extends StickerView {

    /**
     * Same callbacks as StickerView.OperationListener, but they receive a CustomTextView.
     */
    public interface OperationListener {
        void onDeleteClick();

        void onEdit(CustomTextView customTextView);

        void onTop(CustomTextView customTextView);
    }

    private OperationListener operationListener;

    public CustomTextView(Context context) {
        super(context);
    }

    public void setBitmap(Bitmap bitmap) {
        setStickerBitmap(bitmap);
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /**
     * Overridden, so the calls go to this class's listener and never to the one set through
     * StickerView.
     */
    @Override
    protected void notifyDelete() {
        operationListener.onDeleteClick();
    }

    @Override
    protected void notifyEdit() {
        // Same order as StickerView: edit first, then bring to top.
        operationListener.onEdit(this);
        operationListener.onTop(this);
    }
}
