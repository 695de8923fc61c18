/*
 * Checks that PolylineOptions and TextOptions come back unchanged from a Parcel write and read,
 * then feeds restored values through PolylineDelegate and TextWrapper over proxy delegates that
 * log and remember each setter. Each test prints what it reads before asserting, so a failing run
 * still shows every value.
 */
package com.amap.api.maps2d.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.interfaces.IPolyline;
import com.amap.api.mapcore2d.aj;
import com.amap.api.maps2d.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The map overlay example: options parcel and come back, and wrappers hand settings to a map's delegate. */
@RunWith(RobolectricTestRunner.class)
public class MapOverlayExampleTest {
    /**
     * Two different fixed points, so the order of points and the equality of positions can be
     * checked.
     */
    private static final LatLng A = new LatLng(39.9, 116.4);
    private static final LatLng B = new LatLng(31.2, 121.5);

    /**
     * Writes, rewinds to position 0 so reading starts at the first byte instead of the end,
     * rebuilds through the creator and recycles the parcel; the caller casts the returned Object.
     */
    private static Object roundTrip(Parcelable value, Parcelable.Creator<?> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Object copy = creator.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    /** A map's delegate that prints each call, keeps what is set and answers it back. */
    private static <T> T printingDelegate(Class<T> type, List<String> calls) {
        // Per-proxy store keyed by the property name with its set, get or is prefix removed.
        Map<String, Object> values = new HashMap<>();
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            String name = method.getName();
            // Call text is the method name plus the argument array, for example setWidth[6.0]; a
            // call with no arguments reads getWidth().
            String call = name + (args == null ? "()" : Arrays.toString(args));
            System.out.println(type.getSimpleName() + "." + call);
            calls.add(call);
            // A setter stores its first argument under the bare name; a two-argument setter such
            // as setAlign(3, 6) also stores AlignX = 3 and AlignY = 6, which getAlignX and
            // getAlignY then find.
            if (name.startsWith("set")) {
                String key = name.substring(3);
                values.put(key, args[0]);
                if (args.length == 2) {
                    values.put(key + "X", args[0]);
                    values.put(key + "Y", args[1]);
                }
                return null;
            }
            // Getters strip a leading get or is, so isGeodesic reads the value stored as Geodesic.
            Object value = values.get(name.replaceFirst("^(get|is)", ""));
            Class<?> r = method.getReturnType();
            // Stored values, and anything with an object return type, come back as they are; an
            // unset boolean getter answers false and an unset float getter 0.
            return value != null || !r.isPrimitive() ? value : r == boolean.class ? false : r == float.class ? 0f : 0;
        }));
    }

    @Test
    public void polylineOptionsKeepEveryValueThroughParcel() {
        // A is given through add and B through addAll, and both must come back as one ordered
        // list.
        PolylineOptions options = new PolylineOptions().add(A).addAll(B)
                .setWidth(6f).setColor(0xFF3366CC).setZIndex(2f).setVisible(false).setGeodesic(true).setDashed(true);
        // tag is set as a field, outside the builder chain, and must still come back from the
        // parcel.
        options.tag = "route";
        PolylineOptions copy = (PolylineOptions) roundTrip(options, PolylineOptions.CREATOR);
        System.out.println("polyline " + copy.getPoints() + " width=" + copy.getWidth() + " color="
                + Integer.toHexString(copy.getColor()) + " zIndex=" + copy.getZIndex() + " visible=" + copy.isVisible()
                + " geodesic=" + copy.isGeodesic() + " dashed=" + copy.isDashed() + " tag=" + copy.tag);
        assertEquals(Arrays.asList(A, B), copy.getPoints());
        assertEquals(6f, copy.getWidth(), 0f);
        assertEquals(0xFF3366CC, copy.getColor());
        assertEquals(2f, copy.getZIndex(), 0f);
        assertFalse(copy.isVisible());
        assertTrue(copy.isGeodesic());
        assertTrue(copy.isDashed());
        assertEquals("route", copy.tag);
    }

    @Test
    public void textOptionsKeepEveryValueThroughParcel() {
        // setAlign(4, 8) fills separate X and Y values, and setObject stores a LatLng that must
        // come back equal.
        TextOptions options = new TextOptions().setText("Shop").setPosition(A).setTypeface(Typeface.DEFAULT_BOLD)
                .setRotate(15f).setAlign(4, 8).setBackgroundColor(0xFFFFFF00).setFontColor(0xFF0000FF)
                .setFontSize(18).setZIndex(24f).setVisible(false).setObject(B);
        TextOptions copy = (TextOptions) roundTrip(options, TextOptions.CREATOR);
        System.out.println("text '" + copy.getText() + "' at " + copy.getPosition() + " style=" + copy.getTypeface().getStyle()
                + " rotate=" + copy.getRotate() + " align=" + copy.getAlignX() + "," + copy.getAlignY()
                + " backgroundColor=" + Integer.toHexString(copy.getBackgroundColor()) + " fontColor=" + Integer.toHexString(copy.getFontColor())
                + " fontSize=" + copy.getFontSize() + " zIndex=" + copy.getZIndex() + " visible=" + copy.isVisible()
                + " object=" + copy.getObject());
        assertEquals("Shop", copy.getText());
        assertEquals(A, copy.getPosition());
        assertEquals(Typeface.BOLD, copy.getTypeface().getStyle());
        assertEquals(15f, copy.getRotate(), 0f);
        assertEquals(4, copy.getAlignX());
        assertEquals(8, copy.getAlignY());
        assertEquals(0xFFFFFF00, copy.getBackgroundColor());
        assertEquals(0xFF0000FF, copy.getFontColor());
        assertEquals(18, copy.getFontSize());
        assertEquals(24f, copy.getZIndex(), 0f);
        assertFalse(copy.isVisible());
        assertEquals(B, copy.getObject());
    }

    @Test
    public void wrappersHandRestoredSettingsToTheMapDelegate() {
        PolylineOptions line = (PolylineOptions) roundTrip(new PolylineOptions().addAll(A, B).setWidth(6f), PolylineOptions.CREATOR);
        List<String> polylineCalls = new ArrayList<>();
        // Every call on the delegate is logged into polylineCalls in order, in the call text
        // format that printingDelegate builds.
        PolylineDelegate polyline = new PolylineDelegate(printingDelegate(IPolyline.class, polylineCalls));
        polyline.setPoints(line.getPoints());
        polyline.setWidth(line.getWidth());
        polyline.setGeodesic(true);
        // switching to geodesic lays the same points out again
        assertEquals("setPoints[" + line.getPoints() + "]", polylineCalls.get(polylineCalls.size() - 1));
        // The width read back is the 6f the proxy stored under Width.
        assertEquals(6f, polyline.getWidth(), 0f);
        assertTrue(polyline.isGeodesic());

        TextOptions label = (TextOptions) roundTrip(new TextOptions().setText("Shop").setPosition(B).setZIndex(3f), TextOptions.CREATOR);
        // Calls go to a list that is thrown away; this part asserts only what the proxy answers
        // back.
        TextWrapper text = new TextWrapper(printingDelegate(aj.class, new ArrayList<>()));
        text.setText(label.getText());
        text.setPosition(label.getPosition());
        text.setZIndex(label.getZIndex());
        // label never calls setAlign, so the asserted 3 and 6 are the alignment an unset
        // TextOptions carries through the parcel.
        text.setAlign(label.getAlignX(), label.getAlignY());
        assertEquals("Shop", text.getText());
        assertEquals(B, text.getPosition());
        assertEquals(3f, text.getZIndex(), 0f);
        assertEquals(3, text.getAlignX());
        assertEquals(6, text.getAlignY());
    }
}
