/*
 * Only shows the tools layout; it reads no extras and does no work, so any intent that names it
 * can start it.
 */
package in.crypto.tracker.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import in.crypto.tracker.R;

/**
 * Where the coin details screen's buy button leads.
 */
public class ToolsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tools);
    }
}
