package ru.lormemex.engine.scene;

import javax.microedition.lcdui.Image;

/**
 * The scene's current frame, scaled to where it is shown.
 */
public final class SceneInfo {
    public Image image;
}
