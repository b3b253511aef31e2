package com.uc108.ctimageloader.listener;

import android.graphics.drawable.Animatable;

import com.uc108.ctimageloader.model.CtImageSize;

/**
 * Steps of one image request, called on the main thread.
 */
public interface CtControllerListener {

    /**
     * callerContext is the view being loaded.
     */
    void onSubmit(String id, Object callerContext);

    /** The image is shown; animatable is set for an animated image, else null. */
    void onFinalImageSet(String id, CtImageSize imageSize, Animatable animatable);

    /**
     * Called instead of onFinalImageSet; the view keeps its earlier image.
     */
    void onFailure(String id, Throwable throwable);

    /** The request was replaced by a newer one on the same view. */
    void onRelease(String id);

    void onIntermediateImageSet(String id, CtImageSize imageSize);

    void onIntermediateImageFailed(String id, Throwable throwable);
}
