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
    private static final LatLng A = new LatLng(39.9, 116.4);
    private static final LatLng B = new LatLng(31.2, 121.5);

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
        Map<String, Object> values = new HashMap<>();
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            String name = method.getName();
            String call = name + (args == null ? "()" : Arrays.toString(args));
            System.out.println(type.getSimpleName() + "." + call);
            calls.add(call);
            if (name.startsWith("set")) {
                String key = name.substring(3);
                values.put(key, args[0]);
                if (args.length == 2) {
                    values.put(key + "X", args[0]);
                    values.put(key + "Y", args[1]);
                }
                return null;
            }
            Object value = values.get(name.replaceFirst("^(get|is)", ""));
            Class<?> r = method.getReturnType();
            return value != null || !r.isPrimitive() ? value : r == boolean.class ? false : r == float.class ? 0f : 0;
        }));
    }

    @Test
    public void polylineOptionsKeepEveryValueThroughParcel() {
        PolylineOptions options = new PolylineOptions().add(A).addAll(B)
                .setWidth(6f).setColor(0xFF3366CC).setZIndex(2f).setVisible(false).setGeodesic(true).setDashed(true);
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
        TextOptions options = new TextOptions().setText("Shop").setPosition(A).setTypeface(Typeface.DEFAULT_BOLD)
                .setRotation(15f).setPadding(4, 8).setColor(0xFFFFFF00).setStrokeColor(0xFF0000FF)
                .setAlignment(TextWrapper.STYLE_BOLD).setFontSize(24f).setVisible(false).setTag(B);
        TextOptions copy = (TextOptions) roundTrip(options, TextOptions.CREATOR);
        System.out.println("text '" + copy.getText() + "' at " + copy.getPosition() + " style=" + copy.getTypeface().getStyle()
                + " rotation=" + copy.getRotation() + " padding=" + copy.getPaddingX() + "," + copy.getPaddingY()
                + " color=" + Integer.toHexString(copy.getColor()) + " stroke=" + Integer.toHexString(copy.getStrokeColor())
                + " alignment=" + copy.getAlignment() + " fontSize=" + copy.getFontSize() + " visible=" + copy.isVisible()
                + " tag=" + copy.getTag());
        assertEquals("Shop", copy.getText());
        assertEquals(A, copy.getPosition());
        assertEquals(Typeface.BOLD, copy.getTypeface().getStyle());
        assertEquals(15f, copy.getRotation(), 0f);
        assertEquals(4, copy.getPaddingX());
        assertEquals(8, copy.getPaddingY());
        assertEquals(0xFFFFFF00, copy.getColor());
        assertEquals(0xFF0000FF, copy.getStrokeColor());
        assertEquals(TextWrapper.STYLE_BOLD, copy.getAlignment());
        assertEquals(24f, copy.getFontSize(), 0f);
        assertFalse(copy.isVisible());
        assertEquals(B, copy.getTag());
    }

    @Test
    public void wrappersHandRestoredSettingsToTheMapDelegate() {
        PolylineOptions line = (PolylineOptions) roundTrip(new PolylineOptions().addAll(A, B).setWidth(6f), PolylineOptions.CREATOR);
        List<String> polylineCalls = new ArrayList<>();
        PolylineDelegate polyline = new PolylineDelegate(printingDelegate(IPolyline.class, polylineCalls));
        polyline.setPoints(line.getPoints());
        polyline.setWidth(line.getWidth());
        polyline.setGeodesic(true);
        // switching to geodesic lays the same points out again
        assertEquals("setPoints[" + line.getPoints() + "]", polylineCalls.get(polylineCalls.size() - 1));
        assertEquals(6f, polyline.getWidth(), 0f);
        assertTrue(polyline.isGeodesic());

        TextOptions label = (TextOptions) roundTrip(new TextOptions().setText("Shop").setPosition(B).setFontSize(3f), TextOptions.CREATOR);
        TextWrapper text = new TextWrapper(printingDelegate(aj.class, new ArrayList<>()));
        text.setText(label.getText());
        text.setPosition(label.getPosition());
        text.setFontSize(label.getFontSize());
        text.setPadding(label.getPaddingX(), label.getPaddingY());
        assertEquals("Shop", text.getText());
        assertEquals(B, text.getPosition());
        assertEquals(3f, text.getFontSize(), 0f);
        assertEquals(3, text.getPaddingX());
        assertEquals(6, text.getPaddingY());
    }
}
