/*
 * Shows a seek bar bound to the system screen-brightness setting, with its label set to the
 * current value. When the user drags the bar, the new value is written to the system setting, read
 * back, and applied to this activity's window as a 0–1 fraction.
 */
package cn.gov.gardarel.app.ui.fragment;

import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.gov.gardarel.app.R;

public class LuminanceFragment extends Fragment {
	View rootview;

	private SeekBar luminanceSeekbar;
	private TextView luminanceTv;

	public LuminanceFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootview = inflater.inflate(R.layout.setting_luminance, container,
				false);
		luminanceTv = (TextView) rootview.findViewById(R.id.luminance_tv);
		luminanceSeekbar = (SeekBar) rootview
				.findViewById(R.id.luminance_seekbar);
		// The bar's range of 0–255 matches the scale of the system setting. If the setting cannot
		// be read, 255 is used as the default.
		luminanceSeekbar.setMax(255);
		int light = android.provider.Settings.System.getInt(
				getActivity().getContentResolver(),
				android.provider.Settings.System.SCREEN_BRIGHTNESS, 255);

		luminanceTv.setText("" + light);
		luminanceSeekbar
				.setProgress(android.provider.Settings.System.getInt(
						getActivity().getContentResolver(),
						android.provider.Settings.System.SCREEN_BRIGHTNESS,
						255));

		luminanceSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// On release, the label shows the final value. Intermediate values are already
				// shown in onProgressChanged.
				int brightness = seekBar.getProgress();
				luminanceTv.setText(String.valueOf(brightness));
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Only drags by the user write the setting. Changes made in code, such as the
				// initial setProgress, pass false here.
				if (fromUser == true) {
					int brightness = seekBar.getProgress();
					luminanceTv.setText(brightness + "");
					android.provider.Settings.System.putInt(getActivity()
							.getContentResolver(),
							android.provider.Settings.System.SCREEN_BRIGHTNESS,
							brightness);
					// The stored value is read back with a default of -1, so a failed read skips
					// the range check below and leaves the window brightness as it was.
					brightness = android.provider.Settings.System.getInt(
							getActivity().getContentResolver(),
							android.provider.Settings.System.SCREEN_BRIGHTNESS,
							-1);
					WindowManager.LayoutParams lp = getActivity().getWindow()
							.getAttributes();
					if (brightness >= 0 && brightness <= 255) {
						// Example: 128 gives 128 / 255f ≈ 0.502, and 255 gives 1.0 for this
						// window.
						lp.screenBrightness = brightness / 255f;
					}
					getActivity().getWindow().setAttributes(lp);
				}
			}
		});

		return rootview;
	}
}
