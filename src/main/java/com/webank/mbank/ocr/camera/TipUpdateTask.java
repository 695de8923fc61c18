/*
 * Runs on the UI thread to show a hint on the mask view. It then blocks further hints and, when a
 * handler is set, schedules TipResetTask after timeLimit milliseconds.
 */
package com.webank.mbank.ocr.camera;

class TipUpdateTask implements Runnable {
    final CardPreviewScanner owner;
    final String tip;
    TipUpdateTask(CardPreviewScanner scanner, String tip) {
        owner=scanner;
        this.tip=tip;
    }

    @Override
    public void run() {
        owner.maskView.setTipInfo(tip);
        owner.maskView.invalidate();
        owner.tipEnabled=false;
        if (owner.handler!=null){
            owner.handler.postDelayed(owner.tipResetTask, owner.timeLimit);

        }
    }
}
