// Stand-in for the QQ open SDK's IUiListener (com.tencent.tauth), which no registry serves:
// the callback that receives the result of a QQ / Qzone share.
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
