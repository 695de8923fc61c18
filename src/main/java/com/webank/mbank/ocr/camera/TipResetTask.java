/*
 * Runs after the hint cooldown and sets tipEnabled so showTip works again.
 */
package com.webank.mbank.ocr.camera;

class TipResetTask implements Runnable  {
    final CardPreviewScanner owner ;
    TipResetTask(CardPreviewScanner scanner) {
        owner = scanner;
    }

    @Override
    public void run() {
        owner.tipEnabled=true;
    }
}
