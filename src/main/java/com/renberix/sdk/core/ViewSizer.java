/*
 * Gets and sets a view's layout-param width and height, which may be MATCH_PARENT or WRAP_CONTENT
 * rather than pixels; setters request layout so changes apply.
 */
package com.renberix.sdk.core;

import android.view.View;

public class ViewSizer {

    public View view;

    public ViewSizer(View view) {
        this.view = view;
    }

    public int getHeight() {
        return view.getLayoutParams().height;
    }

    public void setHeight(int height) {
        view.getLayoutParams().height = height;
        view.requestLayout();
    }

    public int getWidth() {
        return view.getLayoutParams().width;
    }

    public void setWidth(int width) {
        view.getLayoutParams().width = width;
        view.requestLayout();
    }
}
