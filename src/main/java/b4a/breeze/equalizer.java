/*
 * Runs a calibration screen for wind speed readings: four seek bars set percentage corrections at
 * the low, mid and high band points plus an overall factor, and a chart plots the corrected curve
 * against the uncorrected speed. The Activity lifecycle methods forward into a BA event runtime,
 * which dispatches to the static underscore-prefixed handlers by lowercase name. Those handlers
 * reach views only through mostCurrent, so they assume an instance has finished its first layout.
 * Correction values flow from main's _gint_eq into the seek bar labels, from the labels into
 * _calibratedspeed and the chart, and back into _gint_eq and the internal file Calibrate.txt on
 * save.
 */
package b4a.breeze;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.KeyCodes;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ScrollViewWrapper;
import anywheresoftware.b4a.objects.SeekBarWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.collections.Map;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Implements B4AActivity so the BA runtime can add menu items to it; screen state sits in static
 * fields or in instance fields reached through mostCurrent.
 */
public class equalizer extends Activity implements B4AActivity{
	/**
	 * Instance the static handlers operate on; set in onCreate and onResume and cleared in
	 * onPause, so it is null while no instance is in the foreground.
	 */
	public static equalizer mostCurrent;
	/**
	 * Set by WaitForLayout once the root layout has a non-zero width, so the first-layout setup
	 * cannot run twice.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create of this process has been raised; passed to that handler
	 * as its first-time flag.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-wide event runtime, built by the first onCreate and reused by later instances; event
	 * names are resolved against this class's subs.
	 */
	public static BA processBA;
    BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * Held weakly after a pause that is not finishing, so the next onCreate can finish that older
     * instance.
     */
    public static WeakReference<Activity> previousOne;
    public Common __c = null;
    /**
     * Key/value store read from and written to Calibrate.txt in the internal directory.
     */
    public static Map calibrationMap = null;
    /**
     * Follows the userchanged flag of the latest seek bar change, so a programmatic change clears
     * it; with defaultsApplied it decides whether leaving prompts to save.
     */
    public static boolean seekChanged = false;
    public static boolean defaultsApplied = false;
    /**
     * Uncorrected speed currently marked on the chart, in the chart's unit; the touch handler
     * clamps it to 0..maximum speed.
     */
    public static float selectedWind = 0f;
    public LabelWrapper _seekv1 = null;
    public LabelWrapper _seekv2 = null;
    public LabelWrapper _seekv3 = null;
    public LabelWrapper _seekvall = null;
    public SeekBarWrapper _seekbar1 = null;
    public SeekBarWrapper _seekbar2 = null;
    public SeekBarWrapper _seekbar3 = null;
    public SeekBarWrapper _seekbarall = null;
    public LabelWrapper _label1 = null;
    public LabelWrapper _label2 = null;
    public LabelWrapper _label3 = null;
    public LabelWrapper _labelall = null;
    public PanelWrapper _paneq = null;
    public ScrollViewWrapper _scrollview1 = null;
    public PanelWrapper chartPanel = null;
    /**
     * Chart settings plus the GI values originX and intervalX that the touch handler reads to map
     * a pixel to a speed.
     */
    public charts._graph graph = null;
    public charts._linedata calibratedLine = null;
    public charts._linedata defaultLine = null;
    public ButtonWrapper _btn_cancel = null;
    public ButtonWrapper _btn_default = null;
    public ButtonWrapper _btn_exit = null;
    public LabelWrapper _lblwind = null;
    public LabelWrapper _lblhz = null;
    public main mainModule = null;
    public meter meterModule = null;
    public charts chartsModule = null;
    public starter starterModule = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mostCurrent = this;
        // Only the first instance in the process builds processBA and sets the device scale; later
        // instances instead finish the previously paused one.
        if (processBA == null) {
            processBA = new BA(this.getApplicationContext(), null, null, "b4a.breeze", "b4a.breeze.equalizer");
            processBA.loadHtSubs(this.getClass());
            float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
            BALayout.setDeviceScale(deviceScale);
        }
        else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (equalizer).");
				p.finish();
			}
		}
		
        // Marked paused with no activity-level BA until afterFirstLayout builds a new one.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
        setContentView(layout);
		afterFirstLayout = false;
        // Setup waits until the layout is measured: WaitForLayout polls every 5 ms. When
        // startFromActivity returns true the first poll is posted here; otherwise wl is handed to
        // it and not posted from this method.
        WaitForLayout wl = new WaitForLayout();
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Builds the activity-level BA, then raises globals, activity_create and activity_resume in
	 * that order. Resume is raised here directly because onResume ran before activityBA existed
	 * and posted no ResumeMessage. Each stage returns early if a newer instance has become
	 * mostCurrent.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
        activityBA = new BA(this, layout, processBA, "b4a.breeze", "b4a.breeze.equalizer");
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        // Resets the counter used for view ids for this activity's layout.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
            if (isFirst)
                processBA.raiseEvent2(null, true, "SHELL", false);
            processBA.raiseEvent2(null, true, "CREATE", true, "b4a.breeze.equalizer", processBA, activityBA, _activity, Common.Density, mostCurrent);
            _activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals come from main first; then the globals event recreates this module's
        // view wrappers before activity_create loads layouts into them.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (equalizer) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		// Cleared after the first create, so recreated instances receive false.
		isFirst = false;
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (equalizer) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu is called by reflection so the menu is rebuilt from the items
        // added during activity_create.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    }
	@Override
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // The home button is enabled only when an activity_actionbarhomeclick handler exists;
            // a reflection failure is only printed.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A hook returning true takes over menu creation entirely.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		if (menuItems == null)
			return false;
		for (final B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				try {
                    if (bmi.addToBar) {
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, android.view.MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Event names are lowercased, so the Save item with event mnuSave raises
			// mnusave_click, handled by _mnusave_click.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}   
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // The home button is reported as activity_actionbarhomeclick; other items are handled by their
    // own click listeners.
    if (item.getItemId() == android.R.id.home) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    else
        return super.onOptionsItemSelected(item); 
}
@Override
 public boolean onPrepareOptionsMenu(android.view.Menu menu) {
    super.onPrepareOptionsMenu(menu);
    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
    return true;
    
 }
 protected void onStart() {
    super.onStart();
    processBA.runHook("onstart", this, null);
}
 protected void onStop() {
    super.onStop();
    processBA.runHook("onstop", this, null);
}
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * Raises eventName_click with the item title as sender and always reports the click as
	 * consumed.
	 */
	private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(android.view.MenuItem item) {
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    public static Class<?> getObject() {
		return equalizer.class;
	}
    /**
     * Lazily cached subExists results for the key handlers; null means not yet looked up.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		// On Android 4.3 and later the back key is always consumed here and its handler runs on a
		// later message-loop turn; runDirectly then finishes the activity if the handler returns
		// false.
		if (onKeySubExist) {
			if (keyCode == KeyCodes.KEYCODE_BACK &&
					android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.kc = keyCode;
				BA.handler.post(hk);
				return true;
			}
			else {
				// Other keys are handled synchronously and consumed only when runDirectly says so.
				boolean res = new HandleKeyDelayed().runDirectly(keyCode);
				if (res)
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		/**
		 * A null or true result from activity_keypress consumes the key; false on back finishes
		 * the activity. _activity_keypress always returns false, so back leads to finish() after
		 * any save prompt.
		 */
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			if (res == null || res == true) {
                return true;
            }
            else if (keyCode == KeyCodes.KEYCODE_BACK) {
				finish();
				return true;
			}
            return false;
		}
		
	}
    @Override
	public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			// Same rule as key down: only an explicit false lets the default handling run.
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		// Stores the new intent so later getIntent calls see it.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // Skips a pause that arrives before afterFirstLayout created _activity, or one for an
        // instance that is no longer current.
        if (_activity == null)
            return;
        if (this != mostCurrent)
			return;
		// Open dialogs are dismissed before the pause event is raised.
		Msgbox.dismiss(true);
        BA.LogInfo("** Activity (equalizer) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        // From here static handlers must not touch views until a resume sets mostCurrent again.
        mostCurrent = null;
        // Only a pause that is not finishing is remembered for the next onCreate to finish.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	// Resume is raised through the handler on a later turn rather than inside onResume.
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			// Dropped if another instance became current, or this one paused, before the message
			// ran.
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (equalizer) Resume **");
            if (mostCurrent != null)
                processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	      android.content.Intent data) {
		// The BA runtime receives the full result first; the hook gets only the two codes.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
    private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}

    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        // One activity_permissionresult event per permission; a grant result of 0 is
        // PackageManager.PERMISSION_GRANTED and becomes the boolean argument.
        for (int i = 0;i < permissions.length;i++) {
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
            
    }

public static void initializeProcessGlobals() {
    
    try {
                // Finds main in the app's package by reflection; any failure is rethrown
                // unchecked, which stops activity creation.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
        
    } catch (Exception e) {
            throw new RuntimeException(e);
    }
}
    /**
     * Reposts itself every 5 ms while the root width is 0, then pins the layout params to the
     * measured size and runs afterFirstLayout once. It stops if no instance is current or setup
     * already ran.
     */
    static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout || mostCurrent == null)
				return;
            if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
    /**
     * Loads the scroller layout, then the Equalizer layout into the scroll view's inner panel, and
     * sizes that panel to paneq so the whole form scrolls. Calibration is loaded and selectedWind
     * reset before _setupchart builds the chart. The three band bars are disabled, leaving only
     * the overall bar adjustable.
     */
    public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("scroller",mostCurrent.activityBA);
mostCurrent._scrollview1.getPanel().LoadLayout("Equalizer",mostCurrent.activityBA);
mostCurrent._scrollview1.getPanel().setHeight(mostCurrent._paneq.getHeight());
mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Calibration"));
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence("Save"),"mnuSave");
_loadcalibration();
selectedWind = 0;
_setupchart();
mostCurrent._btn_cancel.setText(BA.ObjectToCharSequence("Current"));
mostCurrent._btn_default.setText(BA.ObjectToCharSequence("Default"));
mostCurrent._btn_exit.setText(BA.ObjectToCharSequence("Exit"));
mostCurrent._labelall.setText(BA.ObjectToCharSequence("All"));
mostCurrent._label1.setText(BA.ObjectToCharSequence("Low"));
mostCurrent._label2.setText(BA.ObjectToCharSequence("Mid"));
mostCurrent._label3.setText(BA.ObjectToCharSequence("High"));
mostCurrent._lblhz.setText(BA.ObjectToCharSequence("Wind"));
mostCurrent._seekbar1.setEnabled(false);
mostCurrent._seekbar2.setEnabled(false);
mostCurrent._seekbar3.setEnabled(false);
return "";
}
/**
 * Only the back key with unsaved changes prompts; Yes saves through _savecalibration. Returning
 * false lets HandleKeyDelayed finish the activity whatever the answer.
 */
public static boolean  _activity_keypress(int _keycode) throws Exception{
int _answr = 0;
if (_keycode == KeyCodes.KEYCODE_BACK && (seekChanged || defaultsApplied)) { 
_answr = Common.Msgbox2(BA.ObjectToCharSequence("Do you want to save changes?"),BA.ObjectToCharSequence("Save"),"Yes","No","",(Bitmap)(Common.Null),mostCurrent.activityBA);
if (_answr==DialogResponse.POSITIVE) { 
_savecalibration();};
 };
return false;
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
/**
 * Bars are reset from main's stored values on each resume, discarding unsaved slider positions,
 * and main's _gbln_eq is set to true before the chart is rebuilt.
 */
public static String  _activity_resume() throws Exception{
_updateseekbars();
mostCurrent.mainModule._gbln_eq = true;
Common.ToastMessageShow(BA.ObjectToCharSequence("Tap on chart to select the wind speed to calibate"),false);
_refreshchart();
return "";
}
/**
 * Samples the corrected speed at each whole speed from 0 to the integer part of the maximum, e.g.
 * 0..20 for a maximum of 20.7, labelling points whose index is a multiple of YInterval. The (0,0)
 * seed point added by _setupchart is then removed, so the curve starts at the computed value for
 * 0. _setupchart must run first in each refresh.
 */
public static String  _drawcalibrationcurve() throws Exception{
int _i = 0;
double _ii = 0;
for (_i = 0; _i <= (int) (mostCurrent.mainModule._gdbl_maxspeed); _i++) {
_ii = _calibratedspeed(_i);
mostCurrent.chartsModule._addlinepoint(mostCurrent.activityBA,mostCurrent.calibratedLine,BA.NumberToString(_i),(float) (_ii),(_i%mostCurrent.graph.YInterval==0));
 }
mostCurrent.calibratedLine.Points.RemoveAt(0);
mostCurrent.chartsModule._drawlinegraph(mostCurrent.activityBA,mostCurrent.graph,mostCurrent.calibratedLine,Colors.Black,selectedWind);
mostCurrent._lblwind.setText(BA.ObjectToCharSequence(Common.NumberFormat(_calibratedspeed(selectedWind),1,1)));
mostCurrent._lblwind.BringToFront();
return "";
}
/**
 * Current button: restores bars from main's stored values and clears both change flags, so leaving
 * no longer prompts.
 */
public static String  _btn_cancel_click() throws Exception{
_updateseekbars();
seekChanged = false;
defaultsApplied = false;
return "";
}
/**
 * Puts each bar at position 30, which shows as 0 %, and marks defaults as applied so exit and back
 * prompt to save.
 */
public static String  _btn_default_click() throws Exception{
mostCurrent._seekv1.setText(BA.ObjectToCharSequence(0));
mostCurrent._seekbar1.setValue(30);
mostCurrent._seekv2.setText(BA.ObjectToCharSequence(0));
mostCurrent._seekbar2.setValue(30);
mostCurrent._seekv3.setText(BA.ObjectToCharSequence(0));
mostCurrent._seekbar3.setValue(30);
mostCurrent._seekvall.setText(BA.ObjectToCharSequence(0));
mostCurrent._seekbarall.setValue(30);
defaultsApplied = true;
return "";
}
/**
 * Prompts only when something changed, then finishes whatever the answer.
 */
public static String  _btn_exit_click() throws Exception{
int _answr = 0;
if (seekChanged || defaultsApplied) { 
_answr = Common.Msgbox2(BA.ObjectToCharSequence("Do you want to save changes?"),BA.ObjectToCharSequence("Save"),"Yes","No","",(Bitmap)(Common.Null),mostCurrent.activityBA);
if (_answr==DialogResponse.POSITIVE) { 
_savecalibration();};
 };
mostCurrent._activity.Finish();
return "";
}
/**
 * Places the chart panel 10 dip below label3, 5 % in from the left, 90 % wide and as tall as the
 * scroll view minus that top, then lines the buttons up 10 dip below it and aligns lblwind with
 * its top. Both line series are reinitialized and the calibrated one is seeded with a single (0,0)
 * point.
 */
public static String  _setupchart() throws Exception{
int _charttop = 0;
int _chartheight = 0;
_charttop = mostCurrent._label3.getTop()+mostCurrent._label3.getHeight()+Common.DipToCurrent(10);
_chartheight = mostCurrent._scrollview1.getHeight()-_charttop;
mostCurrent.chartPanel.Initialize(mostCurrent.activityBA,"pnlLineEQ");
mostCurrent._paneq.AddView(mostCurrent.chartPanel.getObject(),Common.PerXToCurrent(5,mostCurrent.activityBA),_charttop,Common.PerXToCurrent(90,mostCurrent.activityBA),_chartheight);
mostCurrent.calibratedLine.Initialize();
mostCurrent.calibratedLine.Target = mostCurrent.chartPanel;
mostCurrent.defaultLine.Initialize();
mostCurrent.defaultLine.Target = mostCurrent.chartPanel;
mostCurrent._btn_exit.setTop(mostCurrent.chartPanel.getTop()+mostCurrent.chartPanel.getHeight()+Common.DipToCurrent(10));
mostCurrent._btn_cancel.setTop(mostCurrent._btn_exit.getTop());
mostCurrent._btn_default.setTop(mostCurrent._btn_exit.getTop());
mostCurrent._lblwind.setTop(mostCurrent.chartPanel.getTop());
mostCurrent.chartsModule._setlinecolor(mostCurrent.activityBA,mostCurrent.defaultLine,Colors.Blue);
mostCurrent.chartsModule._setlinecolor(mostCurrent.activityBA,mostCurrent.calibratedLine,Colors.Red);
mostCurrent.chartsModule._addlinepoint(mostCurrent.activityBA,mostCurrent.calibratedLine,BA.NumberToString(0),0f,false);
mostCurrent.graph.Initialize();
mostCurrent.graph.Title = "";
mostCurrent.graph.XAxis = "DEFAULT "+mostCurrent.mainModule._gstr_chartcurve;
mostCurrent.graph.YAxis = "CALIBRATED "+mostCurrent.mainModule._gstr_chartcurve;
mostCurrent.graph.YStart = 0;
mostCurrent.graph.YEnd = 20;
mostCurrent.graph.YInterval = 5;
// Every recognised unit sets YEnd to main's maximum speed; only the grid step differs: 2 for m/s,
// 5 for knots, km/h, fps and mph, 1 for Beaufort. An unrecognised unit keeps the 0..20 range with
// step 5.
switch (BA.switchObjectToInt(mostCurrent.mainModule._gstr_chartcurve,"m/s","knots","km/h","fps","mph","Beaufort")) {
case 0: {
mostCurrent.graph.YEnd = (float) (mostCurrent.mainModule._gdbl_maxspeed);
mostCurrent.graph.YInterval = 2;
 break; }
case 1: {
mostCurrent.graph.YEnd = (float) (mostCurrent.mainModule._gdbl_maxspeed);
mostCurrent.graph.YInterval = 5;
 break; }
case 2: 
case 3: {
mostCurrent.graph.YEnd = (float) (mostCurrent.mainModule._gdbl_maxspeed);
mostCurrent.graph.YInterval = 5;
 break; }
case 4: {
mostCurrent.graph.YEnd = (float) (mostCurrent.mainModule._gdbl_maxspeed);
mostCurrent.graph.YInterval = 5;
 break; }
case 5: {
mostCurrent.graph.YEnd = (float) (mostCurrent.mainModule._gdbl_maxspeed);
mostCurrent.graph.YInterval = 1;
 break; }
}
;
mostCurrent.graph.AxisColor = Colors.White;
mostCurrent.chartsModule._drawlinegraph(mostCurrent.activityBA,mostCurrent.graph,mostCurrent.calibratedLine,Colors.Black,selectedWind);
// With no speed selected the wind label is centred on the chart origin.
if (selectedWind==0) { 
mostCurrent._lblwind.setLeft((int) (mostCurrent.graph.GI.originX-mostCurrent._lblwind.getWidth()/(double)2));};
mostCurrent._lblwind.BringToFront();
return "";
}
/**
 * Recreates every view wrapper and chart object for a new instance and resets the change flags and
 * selectedWind; runs before activity_create loads layouts into the wrappers.
 */
public static String  _globals() throws Exception{
mostCurrent._seekv1 = new LabelWrapper();
mostCurrent._seekv2 = new LabelWrapper();
mostCurrent._seekv3 = new LabelWrapper();
mostCurrent._seekvall = new LabelWrapper();
mostCurrent._seekbar1 = new SeekBarWrapper();
mostCurrent._seekbar2 = new SeekBarWrapper();
mostCurrent._seekbar3 = new SeekBarWrapper();
mostCurrent._seekbarall = new SeekBarWrapper();
mostCurrent._label1 = new LabelWrapper();
mostCurrent._label2 = new LabelWrapper();
mostCurrent._label3 = new LabelWrapper();
mostCurrent._labelall = new LabelWrapper();
seekChanged = false;
defaultsApplied = false;
mostCurrent._paneq = new PanelWrapper();
mostCurrent._scrollview1 = new ScrollViewWrapper();
mostCurrent.chartPanel = new PanelWrapper();
mostCurrent.graph = new charts._graph();
mostCurrent.calibratedLine = new charts._linedata();
mostCurrent.defaultLine = new charts._linedata();
mostCurrent._btn_cancel = new ButtonWrapper();
mostCurrent._btn_default = new ButtonWrapper();
mostCurrent._btn_exit = new ButtonWrapper();
mostCurrent._lblwind = new LabelWrapper();
selectedWind = 0;
mostCurrent._lblhz = new LabelWrapper();
return "";
}
/**
 * Reads Calibrate.txt into calibrationMap when the file exists, otherwise empties the existing
 * map; calibrationMap must already have been created.
 */
public static String  _loadcalibration() throws Exception{
if (Common.File.Exists(Common.File.getDirInternal(),"Calibrate.txt")) { 
calibrationMap = Common.File.ReadMap(Common.File.getDirInternal(),"Calibrate.txt");
 }else {
calibrationMap.Initialize();
 };
return "";
}
/**
 * Builds a degree-4 polynomial through (0,0), (25 % of max, p1), (50 %, p2), (75 %, p3) and (max,
 * max), each p being that point's speed raised by the band percentage read from the seek labels.
 * With max 20 and Low label 10, at25 is 5 and p1 is 110*5/100 = 5.5, so a speed of 5 gives 5.5
 * before the overall factor. The labels must hold numeric text or parseDouble throws.
 */
public static double  _calibratedspeed(double _speed) throws Exception{
double _max = 0;
double _at25 = 0;
double _at50 = 0;
double _at75 = 0;
double _at100 = 0;
double _p1 = 0;
double _p2 = 0;
double _p3 = 0;
double _tmp = 0;
_max = mostCurrent.mainModule._gdbl_maxspeed;
_at25 = 25.0*_max/100.0;
_p1 = (100.0+Double.parseDouble(mostCurrent._seekv1.getText()))*_at25/100.0;
_at50 = 50.0*_max/100.0;
_p2 = (100.0+Double.parseDouble(mostCurrent._seekv2.getText()))*_at50/100.0;
_at75 = 75.0*_max/100.0;
_p3 = (100.0+Double.parseDouble(mostCurrent._seekv3.getText()))*_at75/100.0;
_at100 = _max*100.0/100.0;
// Lagrange interpolation through the points at 0, 25, 50, 75 and 100 % of the maximum speed,
// then scaled by the overall correction
_tmp = ((_speed-_at25)/(_at100-_at25)*(_speed-_at50)/(_at100-_at50)*(_speed-_at75)/(_at100-_at75)*(_speed-0.0)/(_at100-0.0)
*(100.0*_at100/100.0)+((_speed-_at25)/(0.0-_at25)*(_speed-_at50)/(0.0-_at50)*(_speed-_at75)/(0.0-_at75)
*(_speed-_at100)/(0.0-_at100)*0.0
+(_speed-0.0)/(_at25-0.0)*(_speed-_at50)/(_at25-_at50)*(_speed-_at75)/(_at25-_at75)*(_speed-_at100)/(_at25-_at100)*_p1
+(_speed-0.0)/(_at50-0.0)*(_speed-_at25)/(_at50-_at25)*(_speed-_at75)/(_at50-_at75)*(_speed-_at100)/(_at50-_at100)*_p2
+(_speed-0.0)/(_at75-0.0)*(_speed-_at25)/(_at75-_at25)*(_speed-_at50)/(_at75-_at50)*(_speed-_at100)/(_at75-_at100)*_p3))
*(100.0+Double.parseDouble(mostCurrent._seekvall.getText()))/100.0;
// The overall factor has already been applied: with All at -10 the 5.5 above becomes 4.95. Any
// negative result is raised to 0.
if (_tmp<0) { 
_tmp = 0;};
return _tmp;
}
/**
 * Handler for the Save menu item added in activity_create.
 */
public static String  _mnusave_click() throws Exception{
_savecalibration();
return "";
}
/**
 * Rows 1..3 of _gint_eq hold the band percentages and row 5 the overall one, each in column 1; a
 * stored 15 shows as 15 and puts the bar at 45.
 */
public static String  _updateseekbars() throws Exception{
// seek bar positions are offset by 30 from the stored percentages
mostCurrent._seekv1.setText(BA.ObjectToCharSequence(mostCurrent.mainModule._gint_eq[1][1]));
mostCurrent._seekbar1.setValue(mostCurrent.mainModule._gint_eq[1][1]+30);
mostCurrent._seekv2.setText(BA.ObjectToCharSequence(mostCurrent.mainModule._gint_eq[2][1]));
mostCurrent._seekbar2.setValue(mostCurrent.mainModule._gint_eq[2][1]+30);
mostCurrent._seekv3.setText(BA.ObjectToCharSequence(mostCurrent.mainModule._gint_eq[3][1]));
mostCurrent._seekbar3.setValue(mostCurrent.mainModule._gint_eq[3][1]+30);
mostCurrent._seekvall.setText(BA.ObjectToCharSequence(mostCurrent.mainModule._gint_eq[5][1]));
mostCurrent._seekbarall.setValue(mostCurrent.mainModule._gint_eq[5][1]+30);
return "";
}
/**
 * Only action 0 (touch down) is handled. x becomes a speed by (x - originX) / intervalX, e.g.
 * originX 40, intervalX 10 and x 95 give 5.5, then clamped to 0..maximum. The chart is redrawn
 * with that marker and the label, centred on the touch point or on the origin for 0, shows the
 * corrected value.
 */
public static String  _pnllineeq_touch(int _action,float _x,float _y) throws Exception{
float _wind = 0f;
switch (_action) {
case 0: {
_wind = (float) (((_x-mostCurrent.graph.GI.originX)/(double)mostCurrent.graph.GI.intervalX));
if (_wind<0) { 
_wind = 0;};
if (_wind>mostCurrent.mainModule._gdbl_maxspeed) { 
_wind = (float) (mostCurrent.mainModule._gdbl_maxspeed);};
selectedWind = _wind;
mostCurrent.chartsModule._drawlinegraph(mostCurrent.activityBA,mostCurrent.graph,mostCurrent.calibratedLine,Colors.Black,_wind);
mostCurrent._lblwind.BringToFront();
if (_wind==0) { 
mostCurrent._lblwind.setLeft((int) (mostCurrent.graph.GI.originX-mostCurrent._lblwind.getWidth()/(double)2));}
else {
mostCurrent._lblwind.setLeft((int) (_x-mostCurrent._lblwind.getWidth()/(double)2));};
mostCurrent._lblwind.setText(BA.ObjectToCharSequence(Common.NumberFormat(_calibratedspeed(_wind),1,1)));
 break; }
}
;
return "";
}
/**
 * Creates the process-wide calibrationMap that _loadcalibration and _savecalibrationfile rely on.
 */
public static String  _process_globals() throws Exception{
calibrationMap = new Map();
return "";
}
/**
 * Detaches the old chart panel and clears its wrapper so _setupchart can create and add a fresh
 * one, then draws the curve on it; each seek bar change and each resume comes through here.
 */
public static String  _refreshchart() throws Exception{
mostCurrent.chartPanel.RemoveView();
mostCurrent.chartPanel.setObject((android.view.ViewGroup)(Common.Null));
_setupchart();
_drawcalibrationcurve();
return "";
}
/**
 * Copies rows 0..4 of _gint_eq into keys Perc0..Perc4 (column 1) and Wind0..Wind4 (column 2) and
 * row 5 into PercAll and WindAll, then writes the map to the named file in the internal directory.
 * Keys loaded earlier stay in the map unless overwritten.
 */
public static String  _savecalibrationfile(String _filename) throws Exception{
long _i = 0L;
for (_i = 0; _i <= 4; _i++) {
calibrationMap.Put("Perc"+BA.NumberToString(_i),mostCurrent.mainModule._gint_eq[(int) (_i)][1]);
calibrationMap.Put("Wind"+BA.NumberToString(_i),mostCurrent.mainModule._gint_eq[(int) (_i)][2]);
 }
calibrationMap.Put("PercAll",mostCurrent.mainModule._gint_eq[5][1]);
calibrationMap.Put("WindAll",mostCurrent.mainModule._gint_eq[5][2]);
Common.File.WriteMap(Common.File.getDirInternal(),_filename,calibrationMap);
return "";
}
/**
 * Stores the label percentages into main's _gint_eq with fixed wind points 0, 25, 50, 75 and 100
 * for rows 0..4 and 0 for the overall row; rows 0 and 4 always get 0 %. Label text is parsed as a
 * double and truncated to int, and both change flags are cleared after the file is written.
 */
public static String  _savecalibration() throws Exception{
mostCurrent.mainModule._gint_eq[0][1] = 0;
mostCurrent.mainModule._gint_eq[0][2] = 0;
mostCurrent.mainModule._gint_eq[1][1] = (int) (Double.parseDouble(mostCurrent._seekv1.getText()));
mostCurrent.mainModule._gint_eq[1][2] = 25;
mostCurrent.mainModule._gint_eq[2][1] = (int) (Double.parseDouble(mostCurrent._seekv2.getText()));
mostCurrent.mainModule._gint_eq[2][2] = 50;
mostCurrent.mainModule._gint_eq[3][1] = (int) (Double.parseDouble(mostCurrent._seekv3.getText()));
mostCurrent.mainModule._gint_eq[3][2] = 75;
mostCurrent.mainModule._gint_eq[4][1] = 0;
mostCurrent.mainModule._gint_eq[4][2] = 100;
mostCurrent.mainModule._gint_eq[5][1] = (int) (Double.parseDouble(mostCurrent._seekvall.getText()));
mostCurrent.mainModule._gint_eq[5][2] = 0;
_savecalibrationfile("Calibrate.txt");
Common.ToastMessageShow(BA.ObjectToCharSequence("Saved!"),false);
seekChanged = false;
defaultsApplied = false;
return "";
}
/**
 * The label shows the bar position minus 30, so bar 0 shows -30; the flag follows whether the user
 * moved the bar, and the chart is rebuilt on every change.
 */
public static String  _seekbar1_valuechanged(int _value,boolean _userchanged) throws Exception{
mostCurrent._seekv1.setText(BA.ObjectToCharSequence(_value-30));
seekChanged = _userchanged;
_refreshchart();
return "";
}
/**
 * Same mapping as the low band, for the mid band label.
 */
public static String  _seekbar2_valuechanged(int _value,boolean _userchanged) throws Exception{
mostCurrent._seekv2.setText(BA.ObjectToCharSequence(_value-30));
seekChanged = _userchanged;
_refreshchart();
return "";
}
/**
 * Same mapping, for the high band label.
 */
public static String  _seekbar3_valuechanged(int _value,boolean _userchanged) throws Exception{
mostCurrent._seekv3.setText(BA.ObjectToCharSequence(_value-30));
seekChanged = _userchanged;
_refreshchart();
return "";
}
/**
 * Same mapping, for the overall factor that scales the whole curve.
 */
public static String  _seekbarall_valuechanged(int _value,boolean _userchanged) throws Exception{
mostCurrent._seekvall.setText(BA.ObjectToCharSequence(_value-30));
seekChanged = _userchanged;
_refreshchart();
return "";
}
/**
 * Converts a value in m/s to meter's current unit: times 3.6 for km/h, 1.9438 for knots, 2.2369
 * for mph, 3.28084 for fps, and (v/0.836)^0.667 for Beaufort; m/s and unknown units return the
 * input unchanged, so 10 m/s in km/h gives 36.
 */
public static double  _tochartunit(double _val) throws Exception{
switch (BA.switchObjectToInt(mostCurrent.meterModule._unit,"Beaufort","m/s","km/h","knots","mph","fps")) {
case 0: {
_val = Common.Power((_val)/0.836,0.667);
 break; }
case 1: {
 break; }
case 2: {
_val = (_val)*3.6;
 break; }
case 3: {
_val = (_val)*1.9438;
 break; }
case 4: {
_val = (_val)*2.2369;
 break; }
case 5: {
_val = (_val)*3.28084;
 break; }
}
;
return _val;
}
}
