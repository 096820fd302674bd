package com.camera.function.main.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.LinkedHashMap;

/**
 * The layer over the preview that the stickers are placed on, each kept in the bank under its id
 * and drawn in the order placed. close() takes them all off, hides the layer and tells the
 * OnCloseListener.
 * 预览上方的贴纸层。
 */
public class StickerView extends View {

    public interface OnCloseListener {
        void onClose();
    }

    private final LinkedHashMap<Integer, StickerBank> bank = new LinkedHashMap<>();
    private int nextId;
    private OnCloseListener closeListener;

    public StickerView(Context context) {
        super(context);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LinkedHashMap<Integer, StickerBank> getBank() {
        return bank;
    }

    public void setOnCloseListener(OnCloseListener listener) {
        closeListener = listener;
    }

    /** Places a sticker in the middle of the view and returns its id. */
    public int addSticker(Bitmap bitmap) {
        int id = nextId++;
        bank.put(id, new StickerBank(bitmap, getWidth() / 2.0F, getHeight() / 2.0F));
        setVisibility(View.VISIBLE);
        invalidate();
        return id;
    }

    public void close() {
        bank.clear();
        setVisibility(View.GONE);
        if (closeListener != null) {
            closeListener.onClose();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (StickerBank sticker : bank.values()) {
            sticker.draw(canvas);
        }
    }
}
