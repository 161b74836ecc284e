/*
 * Checks how Dpad.getDirectionPressed turns input events into its direction constants. Key events
 * count only when their source includes SOURCE_DPAD and the code is a D-pad key. Hat motion events
 * carry AXIS_HAT_X and AXIS_HAT_Y. The second test shows one Dpad keeps state: a non-direction
 * event gives -1 only before any direction has been seen, and afterwards repeats the last one.
 */
package iptv.mktv.mhassaann.androidapp;

import static org.junit.Assert.assertEquals;

import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Dpad.getDirectionPressed on the events a remote's D-pad sends: its keys and its hat axes. */
@RunWith(RobolectricTestRunner.class)
public class DpadTest {
    @Test
    public void dpadKeysAndHatAxesGiveTheirDirection() {
        Dpad dpad = new Dpad();
        assertEquals(Dpad.LEFT, dpad.getDirectionPressed(key(KeyEvent.KEYCODE_DPAD_LEFT, InputDevice.SOURCE_DPAD)));
        assertEquals(Dpad.RIGHT, dpad.getDirectionPressed(key(KeyEvent.KEYCODE_DPAD_RIGHT, InputDevice.SOURCE_DPAD)));
        assertEquals(Dpad.UP, dpad.getDirectionPressed(key(KeyEvent.KEYCODE_DPAD_UP, InputDevice.SOURCE_DPAD)));
        assertEquals(Dpad.DOWN, dpad.getDirectionPressed(key(KeyEvent.KEYCODE_DPAD_DOWN, InputDevice.SOURCE_DPAD)));
        assertEquals(Dpad.CENTER, dpad.getDirectionPressed(key(KeyEvent.KEYCODE_DPAD_CENTER, InputDevice.SOURCE_DPAD)));
        assertEquals(Dpad.LEFT, dpad.getDirectionPressed(hat(-1, 0)));
        assertEquals(Dpad.RIGHT, dpad.getDirectionPressed(hat(1, -1))); // x is read first
        assertEquals(Dpad.UP, dpad.getDirectionPressed(hat(0, -1)));
        assertEquals(Dpad.DOWN, dpad.getDirectionPressed(hat(0, 1)));
    }

    @Test
    public void otherSourcesGiveMinusOneAndOtherKeysKeepTheLastDirection() {
        Dpad dpad = new Dpad();
        // A D-pad key code from a keyboard-only source is ignored and gives -1.
        assertEquals(-1, dpad.getDirectionPressed(key(KeyEvent.KEYCODE_DPAD_LEFT, InputDevice.SOURCE_KEYBOARD)));
        assertEquals(-1, dpad.getDirectionPressed(key(KeyEvent.KEYCODE_1, InputDevice.SOURCE_DPAD)));
        // A source with several flags still counts, since the D-pad bit is among them; this also
        // records UP as the last direction.
        assertEquals(Dpad.UP, dpad.getDirectionPressed(key(KeyEvent.KEYCODE_DPAD_UP, InputDevice.SOURCE_KEYBOARD | InputDevice.SOURCE_DPAD)));
        // From here the same Dpad holds UP, so an unrelated key and a centred hat both return it
        // rather than -1.
        assertEquals(Dpad.UP, dpad.getDirectionPressed(key(KeyEvent.KEYCODE_1, InputDevice.SOURCE_DPAD)));
        assertEquals(Dpad.UP, dpad.getDirectionPressed(hat(0, 0)));
    }

    private static KeyEvent key(int code, int source) {
        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, code);
        // The source decides whether getDirectionPressed treats the key as coming from a D-pad.
        event.setSource(source);
        return event;
    }

    private static MotionEvent hat(float x, float y) {
        MotionEvent.PointerProperties properties = new MotionEvent.PointerProperties();
        MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
        coords.setAxisValue(MotionEvent.AXIS_HAT_X, x);
        coords.setAxisValue(MotionEvent.AXIS_HAT_Y, y);
        // A single-pointer ACTION_MOVE from SOURCE_DPAD in which only the hat axes carry values.
        // The other arguments add nothing: no meta or button state, unit precision, and zero
        // device, edge flags and flags.
        return MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1, new MotionEvent.PointerProperties[] {properties},
                new MotionEvent.PointerCoords[] {coords}, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_DPAD, 0);
    }
}
