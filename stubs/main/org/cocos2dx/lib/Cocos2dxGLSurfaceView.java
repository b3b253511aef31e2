package org.cocos2dx.lib;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * Stand-in for cocos2d-x's GL view (the engine is not served here; nothing is drawn). It keeps
 * the engine's GL thread, a plain looper thread that runs queued events in order, and the
 * engine's text input. Its first frame is the first size it gets: then the activity's
 * initGLRender runs on the GL thread, and again on later sizes until it succeeds; after that a
 * new size is taken when the activity's verifySurface accepts it. BACK and MENU go to the
 * engine, as in the stock view.
 */
public class Cocos2dxGLSurfaceView extends GLSurfaceView {
    private final Cocos2dxActivity activity;
    private final Handler glHandler;
    private final EditText editText;
    private boolean rendering;

    public Cocos2dxGLSurfaceView(Cocos2dxActivity activity) {
        super(activity);
        this.activity = activity;
        HandlerThread glThread = new HandlerThread("GLThread");
        glThread.start();
        glHandler = new Handler(glThread.getLooper());
        editText = new EditText(activity);
        editText.setVisibility(GONE);
        setFocusableInTouchMode(true);
    }

    public EditText getCocos2dxEditText() {
        return editText;
    }

    /**
     * Android's GLSurfaceView runs queued events on its renderer's thread and needs setRenderer
     * first; this stub sets no renderer and runs them on its own HandlerThread instead.
     */
    @Override
    public void queueEvent(Runnable runnable) {
        glHandler.post(runnable);
    }

    @Override
    protected void onSizeChanged(final int w, final int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        queueEvent(new Runnable() {
            @Override
            public void run() {
                onFrame(w, h);
            }
        });
    }

    private void onFrame(int w, int h) {
        if (!rendering) {
            rendering = activity.initGLRender(w, h, null);
        } else if (activity.verifySurface(w, h)) {
            nativeOnSurfaceChanged(w, h);
        }
    }

    @Override
    public boolean onKeyDown(final int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    nativeKeyEvent(keyCode, true);
                }
            });
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** Ends the GL thread once the events already queued have run. */
    void quit() {
        glHandler.getLooper().quitSafely();
    }

    private static native void nativeOnSurfaceChanged(int width, int height);

    private static native boolean nativeKeyEvent(int keyCode, boolean isPressed);
}
