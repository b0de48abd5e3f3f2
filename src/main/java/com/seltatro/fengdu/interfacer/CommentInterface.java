/*
 * Two no-argument callbacks; the implementer decides where the chosen picture goes.
 */
package com.seltatro.fengdu.interfacer;

/** A screen with a comment box that can attach pictures: from the gallery or the camera. */
public interface CommentInterface {

    void goToCommentGallery();

    void takePhoto();
}
