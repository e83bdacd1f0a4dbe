/*
 * Styling values for TransparentProgressDialog's message: colour, text size in pixels and top
 * margin in pixels. Fields left unset read as 0, and only negative colour or size values are
 * skipped, so unset fields are still applied.
 */
package pl.cymevex.base.ui;

public class TransparentProgressDialogAttributes {

    private int textColorId;

    private float textSize;

    private float layoutMarginTop;

    public int getTextColorId() {
        return textColorId;
    }

    public void setTextColorId(int textColorId) {
        this.textColorId = textColorId;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public float getLayoutMarginTop() {
        return layoutMarginTop;
    }

    public void setLayoutMarginTop(float layoutMarginTop) {
        this.layoutMarginTop = layoutMarginTop;
    }
}
