// Stand-in for the AMap 2D map's internal text implementation type (no served jar has it):
// what the map hands to TextWrapper; it is a TextDelegate.
package com.amap.api.col.l2;

import com.amap.api.delegate.TextDelegate;

public interface TextImpl extends TextDelegate {
}
