// Stands in for the B4A runtime (not served by any registry): written from the app's calls.
package anywheresoftware.b4a.objects;

import android.widget.SeekBar;

import anywheresoftware.b4a.BA;

/** Raises eventName_valuechanged(value, userChanged), also when the value is set by code. */
public class SeekBarWrapper extends ViewWrapper<SeekBar> {
	@Override
	public void innerInitialize(BA ba, String eventName) {
		super.innerInitialize(ba, eventName);
		getObject().setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar s, int value, boolean userChanged) {
				SeekBarWrapper.this.ba.raiseEvent(SeekBarWrapper.this, SeekBarWrapper.this.eventName + "_valuechanged", value, userChanged);
			}

			public void onStartTrackingTouch(SeekBar s) {
			}

			public void onStopTrackingTouch(SeekBar s) {
			}
		});
	}

	public void setValue(int value) {
		getObject().setProgress(value);
	}
}
