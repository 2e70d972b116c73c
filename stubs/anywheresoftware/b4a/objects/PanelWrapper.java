// Stands in for the B4A runtime (not served by any registry): written from the app's calls.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import java.lang.reflect.Field;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

/** Raises eventName_touch(action, x, y) where that sub exists. */
public class PanelWrapper extends ViewWrapper<ViewGroup> {
	public void Initialize(BA ba, String eventName) {
		setObject(new BALayout(ba.activity));
		innerInitialize(ba, eventName);
	}

	@Override
	public void innerInitialize(BA ba, String eventName) {
		super.innerInitialize(ba, eventName);
		if (ba.subExists(this.eventName + "_touch"))
			getObject().setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent e) {
					PanelWrapper.this.ba.raiseEvent(PanelWrapper.this, PanelWrapper.this.eventName + "_touch", e.getAction(), e.getX(), e.getY());
					return true;
				}
			});
	}

	public void AddView(View view, int left, int top, int width, int height) {
		getObject().addView(view, new AbsoluteLayout.LayoutParams(width, height, left, top));
	}

	/** Adds res/layout/(name in lower case).xml and binds each view with an id to the activity's field _id. */
	public void LoadLayout(String layoutFile, BA ba) throws Exception {
		// Real B4A loads a designer .bal layout file from the app's assets; this stub inflates an
		// Android XML layout from res/layout instead and binds views to the activity's fields by
		// their ids.
		Context c = getObject().getContext();
		int id = c.getResources().getIdentifier(layoutFile.toLowerCase(BA.cul), "layout", c.getPackageName());
		View root = LayoutInflater.from(c).inflate(id, getObject(), false);
		getObject().addView(root);
		bind(root, ba, getWidth(), getHeight());
	}

	@SuppressWarnings({"rawtypes", "unchecked"})
	private static void bind(View v, BA ba, int parentWidth, int parentHeight) throws Exception {
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		if (lp.width == ViewGroup.LayoutParams.MATCH_PARENT)
			lp.width = parentWidth;
		if (lp.height == ViewGroup.LayoutParams.MATCH_PARENT)
			lp.height = parentHeight;
		if (v.getId() != View.NO_ID) {
			String name = v.getResources().getResourceEntryName(v.getId());
			Field f = ba.activity.getClass().getField("_" + name);
			ViewWrapper w = (ViewWrapper) f.getType().getDeclaredConstructor().newInstance();
			w.setObject(v);
			w.innerInitialize(ba, name);
			f.set(ba.activity, w);
		}
		if (v instanceof BALayout) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++)
				bind(g.getChildAt(i), ba, lp.width, lp.height);
		}
	}
}
