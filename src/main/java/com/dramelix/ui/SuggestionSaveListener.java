/*
 * Saves the feedback draft and closes the screen. The suggestion and contact fields are written to
 * the activity's preferences under Suggesttext and Contacttext, with a synchronous commit before
 * finish.
 */
package com.dramelix.ui;

import android.view.View;

 class SuggestionSaveListener implements View.OnClickListener
{
    SuggestionSaveListener(SuggestionActivity suggestionactivity)
    {
        activity = suggestionactivity;
    }

    public void onClick(View v)
    {
        activity.editor = activity.prefs.edit();
        activity.editor.putString("Suggesttext", activity.suggestText.getText().toString());
        activity.editor.putString("Contacttext", activity.contactText.getText().toString());
        activity.editor.commit();
        activity.finish();
    }

    final SuggestionActivity activity;
}
