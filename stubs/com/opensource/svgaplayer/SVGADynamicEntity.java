// Stand-in for SVGAPlayer 2.x (com.opensource.svgaplayer.SVGADynamicEntity), written from the app's callers.
package com.opensource.svgaplayer;

/** What is replaced in an animation as it plays (images, texts); the app replaces nothing. */
public class SVGADynamicEntity {
}
