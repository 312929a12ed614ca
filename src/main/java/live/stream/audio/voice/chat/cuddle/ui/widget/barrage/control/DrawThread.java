/*
 * Runs a draw loop on its own thread. Each pass locks a canvas from a SurfaceProxy, hands it to a
 * DrawCallback while holding the surface's monitor, and then posts it back. Passes are paced to
 * about 16 ms. Clearing running ends the loop; clearing drawing only pauses it, and the thread
 * then sleeps 16 ms per idle pass.
 */
package live.stream.audio.voice.chat.cuddle.ui.widget.barrage.control;

import android.graphics.Canvas;

public class DrawThread extends Thread {
    private volatile boolean running;
    private volatile boolean drawing;
    private final SurfaceProxy surface;
    private DrawCallback callback;

    public DrawThread(SurfaceProxy surface) {
        running = false;
        drawing = false;
        this.surface = surface;
    }

    @Override
    public synchronized void start() {
        // Both flags are set before super.start so that run's first check of running sees true;
        // otherwise the loop would exit at once.
        running = true;
        drawing = true;
        super.start();
    }

    @Override
    public void run() {
        while (running) {
            drawFrame();
        }
    }

    private void drawFrame() {
        if (!drawing || surface == null) {
            try {
                sleep(16);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return;
        }
        long s = System.currentTimeMillis();
        Canvas canvas = surface.lockCanvas();
        try {
            // The pacing sleep below also happens inside this block, so other code synchronizing
            // on the surface waits through it.
            synchronized (surface) {
                callback.onDraw(canvas);
                // dur counts locking plus drawing. For example, a 10 ms frame sleeps 6 ms, and a
                // frame of 16 ms or more does not sleep.
                int dur = (int) (System.currentTimeMillis() - s);
                if (dur < 16) {
                    try {
                        Thread.sleep(16 - dur);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Posting in finally keeps the surface from staying locked when the callback throws.
            if (canvas != null) {
                surface.unlockCanvasAndPost(canvas);
            }
        }
    }

    public void setCallback(DrawCallback callback) {
        this.callback = callback;
    }

    /**
     * Passing false ends run after the current pass, and Thread.start cannot be called a second
     * time on the same thread.
     */
    public void setRunning(boolean running) {
        this.running = running;
    }

    public void setDrawing(boolean drawing) {
        this.drawing = drawing;
    }

    public boolean isRunning() {
        return running;
    }

    public interface DrawCallback {
        void onDraw(Canvas canvas);
    }
}
