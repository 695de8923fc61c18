// Stand-in for the WeBank OCR SDK's preview mask (com.webank.mbank.ocr.ui.component.PreviewMaskView),
// which no registry serves: outlines the card frame over the camera preview and shows the scanner's tip.
package com.webank.mbank.ocr.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

public class PreviewMaskView extends View {
    private final Rect frame;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String tipInfo = "";

    public PreviewMaskView(Context context, Rect frame) {
        super(context);
        this.frame = frame;
        paint.setColor(Color.WHITE);
        paint.setTextSize(16 * context.getResources().getDisplayMetrics().density);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStrokeWidth(4);
    }

    public String getTipInfo() {
        return tipInfo;
    }

    public void setTipInfo(String tipInfo) {
        this.tipInfo = tipInfo == null ? "" : tipInfo;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(frame, paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawText(tipInfo, frame.centerX(), frame.bottom + paint.getTextSize() * 2, paint);
    }
}
