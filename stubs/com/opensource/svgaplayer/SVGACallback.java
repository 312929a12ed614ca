// Stand-in for SVGAPlayer 2.x (com.opensource.svgaplayer.SVGACallback), written from the app's callers.
package com.opensource.svgaplayer;

/** Told how an SVGAImageView's animation goes. */
public interface SVGACallback {
    void onPause();

    /** The animation has stopped: played to its end, or stopped. */
    void onFinished();

    /** The animation starts another loop. */
    void onRepeat();

    /** Frame frame is shown, percentage of the way through the animation. */
    void onStep(int frame, double percentage);
}
