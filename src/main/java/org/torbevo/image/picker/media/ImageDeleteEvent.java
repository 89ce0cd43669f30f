/*
 * Carries the position of an image to delete, with a flag saying whether that position may count
 * the add button.
 */
package org.torbevo.image.picker.media;

public class ImageDeleteEvent {
    private int position;
    private boolean mayBePositionWithAddButton;
    public ImageDeleteEvent(int position, boolean mayBePositionWithAddButton){
        this.position = position;
        this.mayBePositionWithAddButton = mayBePositionWithAddButton;
    }
    public int getPosition() {
        return position;
    }

    public boolean isMayBePositionWithAddButton() {
        return mayBePositionWithAddButton;
    }
}
