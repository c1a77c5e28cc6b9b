/*
 * Click handlers for the take-me-there editor, each given the view that was tapped.
 */
package de.talnolor.ui.takemethere.viewmodel;

import android.view.View;

/**
 * What the take-me-there editor's buttons do.
 */
public interface TakeMeThereItemEditActions {
    void selectImage(View view);

    void selectLocation(View view);

    void setCurrentPosition(View view);

    void saveItem(View view);

    void deleteItem(View view);
}
