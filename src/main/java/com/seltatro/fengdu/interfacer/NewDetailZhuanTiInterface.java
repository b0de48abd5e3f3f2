/*
 * The same two callbacks as CommentInterface, declared separately for the special-topic screen.
 */
package com.seltatro.fengdu.interfacer;

/** A special-topic detail screen whose comment box can attach pictures: from the gallery or the camera. */
public interface NewDetailZhuanTiInterface {

    void goToCommentGallery();

    void takePhoto();
}
