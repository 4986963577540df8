/*
 * Builds the settings screen from the preferences XML and attaches click handlers. One preference
 * deletes every stored card and shows a confirmation snackbar. Another turns an activity alias on
 * or off to match a switch. A third has its click handler removed.
 */
package app.ui;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.SwitchPreferenceCompat;
import android.view.View;

import com.github.brivoro.emvnfccard.pro.R;

import app.util.DaoUtils;
import nfc.credit.card.reader.model.CardDetail;
import ui.snackbar.SnackbarUtils;

public class SettingsFragment extends PreferenceFragmentCompat {

	public SettingsFragment() {
		super();
	}

	@Override
	public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
		addPreferencesFromResource(R.xml.preferences);
		Preference p = findPreference("clear_card");
		p.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				// Empties the whole card table, so all saved cards go at once.
				DaoUtils.clearTable(CardDetail.class);

				// The snackbar is anchored to the activity's coordinator view.
				View coordinator = getActivity().findViewById(R.id.coordinator);
				SnackbarUtils.show(coordinator, R.string.card_deleted, 0);

				return true;
			}
		});

		p = findPreference("nfc_listener");
		// This preference may be absent from the loaded XML, so it is null-checked, unlike the
		// others.
		if(p != null) {
			p.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				@Override
				public boolean onPreferenceClick(Preference preference) {
					PackageManager packageManager = getActivity().getPackageManager();
					// The alias is addressed by its full class-style name within this app's
					// package.
					ComponentName componentName = new ComponentName(getActivity().getPackageName(), "nfc.credit.card.reader.alias.nfc.activity.ListCardActivity");
					// The switch's checked state picks enabled or disabled; DONT_KILL_APP keeps
					// the running process alive after the change.
					packageManager.setComponentEnabledSetting(componentName, ((SwitchPreferenceCompat) preference).isChecked()
							? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
					return true;
				}
			});
		}

		p = findPreference("expend_log_detail");
		p.setOnPreferenceClickListener(null);
	}
}
