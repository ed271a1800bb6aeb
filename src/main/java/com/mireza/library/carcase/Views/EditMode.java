/*
 * Editor states: EDIT transforms layers, ERASE records eraser strokes, and FINAL hides the
 * selection frame and ignores touches.
 */
package com.mireza.library.carcase.Views;

public enum EditMode{
    FINAL, EDIT, ERASE
}
