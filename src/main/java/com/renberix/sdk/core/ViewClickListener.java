package com.renberix.sdk.core;

import android.view.View;

/**
 * Click listener that asks the owning controller to show the privacy dialog.
 */
public final class ViewClickListener implements View.OnClickListener {

    public final AdController owner;

    public ViewClickListener(AdController owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.showPrivacyDialog();
    }
}
