/*
 * Adapts the Action interface, so running the action calls execute on the edit-share activity.
 */
package com.evrovan.wallpaper;

final class EditShareCallback implements Action {

    final EditShareActivity activity;

    EditShareCallback(EditShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void execute() {
        activity.execute();
    }
}
