// Stands in for the B4A runtime (not served by any registry): written from the app's calls.
package anywheresoftware.b4a.objects;

import android.view.View;
import android.widget.Button;

import anywheresoftware.b4a.BA;

/** Raises eventName_click. */
public class ButtonWrapper extends TextViewWrapper<Button> {
	@Override
	public void innerInitialize(BA ba, String eventName) {
		super.innerInitialize(ba, eventName);
		getObject().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ButtonWrapper.this.ba.raiseEvent(ButtonWrapper.this, ButtonWrapper.this.eventName + "_click");
			}
		});
	}
}
