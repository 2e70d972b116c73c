// Stands in for the B4A runtime (not served by any registry): written from the app's calls.
package anywheresoftware.b4a.objects;

import android.widget.TextView;

public class LabelWrapper extends TextViewWrapper<TextView> {
}
