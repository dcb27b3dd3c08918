/*
 * Holds bundled images in one lazily created shared instance: a background, an error picture, a
 * twelve-frame wait animation, and a logo picked by screen width on first request.
 */
package ru.lormemex.data;

import java.io.IOException;

import javax.microedition.lcdui.Image;

import ru.lormemex.AppMain;

public final class ImageCache {
private Image[] sharedImages;
private Image[] waitImages;

private static ImageCache instance = null;

public ImageCache() {
	try {
		// Slot 1 is left empty here for getLogo to fill.
		sharedImages = new Image[3];
		sharedImages[0] = Image.createImage("/bg.png");
		sharedImages[2] = Image.createImage("/error.png");
		
		waitImages = new Image[12];
		
		for (int i = 0; i < waitImages.length; i++) {
			// Frames load from /wait/1.png through /wait/12.png into indices 0 to 11.
			waitImages[i] = Image.createImage("/wait/" + Integer.toString(i+1) + ".png");
		}	
	} catch (IOException e) {
		
	}
}

public Image[] getWaitImages() {
	return waitImages;
}

public static ImageCache getInstance() {
	if (instance == null) {
		instance = new ImageCache();
	}
	return instance;
}

// Empty slots are filled lazily with the logo sized for the screen width
public Image getLogo(int position) {		
	try {
		if (sharedImages[position] == null) {
			if (AppMain.instance.getScreen().getWidth() > 200) {
				sharedImages[position] = Image.createImage("/logobig.png");
			} else {
				sharedImages[position] = Image.createImage("/logosmall.png");
			}
		}
	} catch (IOException e) {
		
	}
	return sharedImages[position];
}

}
