// Stand-in for SVGAPlayer 2.x (com.opensource.svgaplayer.SVGAVideoEntity), written from the app's callers.
package com.opensource.svgaplayer;

/** A parsed animation: its frame rate and number of frames (the renderer is not rebuilt, so no sprites). */
public class SVGAVideoEntity {

    private final int fps;
    private final int frames;

    public SVGAVideoEntity(int fps, int frames) {
        this.fps = fps;
        this.frames = frames;
    }

    public int getFPS() {
        return fps;
    }

    public int getFrames() {
        return frames;
    }
}
