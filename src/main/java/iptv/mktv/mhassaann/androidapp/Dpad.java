/*
 * Maps a directional-pad input event, either hat-axis motion or a key press, to one of the UP,
 * LEFT, RIGHT, DOWN or CENTER codes, and returns -1 when the event's source is not a D-pad. The
 * last direction is kept in an instance field, so a result can depend on earlier calls on the same
 * object.
 */
package iptv.mktv.mhassaann.androidapp;

import android.view.InputDevice;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;

public class Dpad {
    public final static int UP = 0;
    public final static int LEFT = 1;
    public final static int RIGHT = 2;
    public final static int DOWN = 3;
    public final static int CENTER =4;

    /**
     * Starts at -1 and is never reset, so an event that matches no direction, such as the hat
     * going back to 0,0, returns the previous direction.
     */
    int directionPressed = -1;

    public int getDirectionPressed(InputEvent event) {
        if (!isDpadDevice(event)) {
            return -1;
        }

        if (event instanceof MotionEvent) {
            MotionEvent motionEvent = (MotionEvent)event;
            float xaxis = motionEvent.getAxisValue(MotionEvent.AXIS_HAT_X);
            float yaxis = motionEvent.getAxisValue(MotionEvent.AXIS_HAT_Y);

            // Values are compared exactly to -1 and 1, and x is tested before y, so a diagonal
            // with x = 1 and y = -1 reads as RIGHT.
            if(Float.compare(xaxis, -1.0f) == 0) {
                directionPressed = LEFT;
            }
            else if(Float.compare(xaxis, 1.0f) == 0) {
                directionPressed = RIGHT;
            }
            else if(Float.compare(yaxis, -1.0f) == 0) {
                directionPressed = UP;
            }
            else if(Float.compare(yaxis, 1.0f) == 0) {
                directionPressed = DOWN;
            }

        }
        else if (event instanceof KeyEvent) {

            KeyEvent keyevent=(KeyEvent) event;

            // CENTER can only come from a key event; the hat axes never yield it.
            if(keyevent.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT){
                directionPressed = LEFT;
            }
            else if(keyevent.getKeyCode()  == KeyEvent.KEYCODE_DPAD_RIGHT){
                directionPressed = RIGHT;
            }
            else if(keyevent.getKeyCode()  == KeyEvent.KEYCODE_DPAD_UP) {
                directionPressed = UP;
            }
            else if(keyevent.getKeyCode()  == KeyEvent.KEYCODE_DPAD_DOWN) {
                directionPressed = DOWN;
            }else if(keyevent.getKeyCode()  == KeyEvent.KEYCODE_DPAD_CENTER) {
                directionPressed = CENTER;
            }
        }

        return directionPressed;
    }

    public static boolean isDpadDevice(InputEvent event) {
        // True when the event source carries all of the SOURCE_DPAD bits.
        if ((event.getSource() & InputDevice.SOURCE_DPAD)
                == InputDevice.SOURCE_DPAD) {
            return true;
        }
        else {
            return false;
        }
    }
}
