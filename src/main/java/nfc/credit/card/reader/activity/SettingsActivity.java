/*
 * Shows the activity_settings layout under a toolbar used as the action bar, and sends both the
 * toolbar's navigation click and the back key through onBackPressed, so both exits close with the
 * same animation.
 */
package nfc.credit.card.reader.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.github.brivoro.emvnfccard.pro.R;

/**
 * Shows the settings fragment under a toolbar
 */
public class SettingsActivity extends AppCompatActivity {

    public Toolbar mToolbar;

    @Override
    public void onCreate(final Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        setContentView(R.layout.activity_settings);
        // The toolbar must be looked up after setContentView, or findViewById finds nothing and
        // setSupportActionBar gets null.
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Replaces the default exit transition once the activity is finishing.
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }
}
