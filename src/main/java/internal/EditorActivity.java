/*
 * Starts the layout editor screen by handing ShapeDrawerActivity's own two-argument onCreate an
 * EditorView built on this activity.
 */
package internal;

import android.os.Bundle;

import shared.EditorView;
import shared.ShapeDrawerActivity;

/**
 * The layout editor, opened from the settings screen.
 */
public class EditorActivity extends ShapeDrawerActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        onCreate(savedInstanceState, new EditorView(this));
    }

}
