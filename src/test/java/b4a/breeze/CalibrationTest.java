/*
 * Robolectric tests of the equalizer calibration screen. Each test starts as a new process, may
 * first write Calibrate.txt, starts the activity and drives it as a user would: keyboard steps on
 * seek bars, touches on the chart panel, button clicks, the back key and the options menu. The
 * checks cover bar progress, labels, chart points, the saved file and whether the activity is
 * finishing. Dialogs are modal, so a dialog's answer has to be queued on the main thread before or
 * while the dialog is open.
 */
package b4a.breeze;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import anywheresoftware.b4a.BA;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CalibrationTest {
	/**
	 * The app reads and saves this file in its internal folder, which here is the application's
	 * files folder.
	 */
	private final File stored = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Calibrate.txt");

	/** Each test is a new start of the app: its process state as a new process has it. */
	@Before
	public void newProcess() {
		// Clearing the equalizer's static process state makes the next activity build its process
		// state again, as on a cold start, instead of reusing the previous test's.
		equalizer.processBA = null;
		equalizer.isFirst = true;
		equalizer.mostCurrent = null;
		equalizer.previousOne = null;
		// Lets initializeProcessGlobals run again, so the stored file is read anew.
		main.processGlobalsRun = false;
	}

	private static equalizer start() {
		// setup runs the activity through creation, start and resume; the idle afterwards runs
		// what it posted, such as the opening toast.
		equalizer a = Robolectric.buildActivity(equalizer.class).setup().get();
		idle();
		return a;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** Writes Calibrate.txt as the app saves it, with the percentages of Low, Mid, High and All. */
	private void store(int low, int mid, int high, int all) throws Exception {
		// Entries 1 to 3 are Low, Mid and High; entries 0 and 4 are written as 0.
		int[] perc = {0, low, mid, high, 0};
		StringBuilder s = new StringBuilder("PercAll=" + all + "\nWindAll=0\n");
		for (int i = 0; i <= 4; i++)
			s.append("Perc" + i + "=" + perc[i] + "\nWind" + i + "=" + i * 25 + "\n");
		Files.writeString(stored.toPath(), s);
	}

	/** Presses the button of the next dialog once it is shown. */
	private static void answer(int button) {
		// Must be posted before the action that opens the dialog: performClick blocks in the
		// dialog's message loop until it closes, and that loop is what runs this click.
		BA.handler.post(() -> ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick());
	}

	/** Moves the bar as a user does, with the keyboard, by steps. */
	private static void move(SeekBar bar, int step) {
		// One DPAD_RIGHT press adds the key increment to the progress, so a bar at 30 moved by 3
		// reads 33.
		bar.setKeyProgressIncrement(step);
		bar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
	}

	private static void tap(equalizer a, float x) {
		long t = SystemClock.uptimeMillis();
		// Only a DOWN event is sent; the tests check only what the x position selects.
		a.chartPanel.getObject().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 50, 0));
	}

	private static charts._linepoint point(equalizer a, int i) {
		return (charts._linepoint) a.calibratedLine.Points.Get(i);
	}

	@Test
	public void opensWithTheStoredCalibration() throws Exception {
		store(5, -3, 7, 10);
		equalizer a = start();
		assertEquals("Calibration", a.getTitle().toString());
		assertEquals("All Low Mid High Wind Current Default Exit", String.join(" ", a._labelall.getText(), a._label1.getText(),
				a._label2.getText(), a._label3.getText(), a._lblhz.getText(), a._btn_cancel.getText(), a._btn_default.getText(), a._btn_exit.getText()));
		// Progress is the percentage plus 30: All 10 gives 40, Low 5 gives 35, Mid -3 gives 27 and
		// High 7 gives 37.
		assertEquals(40, a._seekbarall.getObject().getProgress());
		assertEquals(35, a._seekbar1.getObject().getProgress());
		assertEquals(27, a._seekbar2.getObject().getProgress());
		assertEquals(37, a._seekbar3.getObject().getProgress());
		assertEquals("-3", a._seekv2.getText());
		assertTrue(a._seekbarall.getObject().isEnabled());
		assertFalse(a._seekbar1.getObject().isEnabled() || a._seekbar2.getObject().isEnabled() || a._seekbar3.getObject().isEnabled());
		assertEquals("Tap on chart to select the wind speed to calibate", ShadowToast.getTextOfLatestToast());
		// The curve from 0 to the maximum speed, the point added before the first drawing removed.
		assertEquals(21, a.calibratedLine.Points.getSize());
		assertEquals("0", point(a, 0).X);
		assertEquals(0f, point(a, 0).Y, 1e-4);
		assertEquals("20", point(a, 20).X);
		// 20 m/s raised by the stored All of 10 percent gives 22.
		assertEquals(22f, point(a, 20).Y, 1e-4);
		// On the default screen the rows stand above the chart and the buttons inside the panel.
		assertTrue(a.chartPanel.getHeight() > 0 && a.chartPanel.getTop() > a._label3.getTop());
		assertTrue(a._btn_exit.getTop() + a._btn_exit.getHeight() <= a._paneq.getHeight());
	}

	@Test
	public void movingAllRedrawsTheCurveAndCountsAsChanged() {
		equalizer a = start();
		move(a._seekbarall.getObject(), 3);
		// From 30, a step of 3 gives 33, which is +3 percent, so 20 m/s becomes 20 * 1.03 = 20.6.
		assertEquals(33, a._seekbarall.getObject().getProgress());
		assertEquals("3", a._seekvall.getText());
		assertTrue(equalizer.seekChanged);
		assertEquals(20.6f, point(a, 20).Y, 1e-4);
	}

	@Test
	public void tapOnTheChartSelectsASpeed() throws Exception {
		store(10, 0, 0, 0);
		equalizer a = start();
		charts._graphinternal gi = a.graph.GI;
		// Tapping exactly on point 5 selects speed 5; with Low stored at +10 percent it reads 5.5.
		tap(a, gi.originX + 5 * gi.intervalX);
		assertEquals(5f, equalizer.selectedWind, 1e-4);
		assertEquals("5.5", a._lblwind.getText());
		// The label is centred on the tapped x.
		assertEquals((int) (gi.originX + 5 * gi.intervalX - a._lblwind.getWidth() / 2.0), a._lblwind.getLeft());
		// A tap left of the origin gives speed 0.
		tap(a, gi.originX - 10);
		assertEquals(0f, equalizer.selectedWind, 0);
		assertEquals("0", a._lblwind.getText());
	}

	@Test
	public void calibratedSpeedFollowsTheAllBar() throws Exception {
		equalizer a = start();
		move(a._seekbarall.getObject(), 10);
		charts._graphinternal gi = a.graph.GI;
		// Index 30 lies past the last point, 20, and the selection stops at the maximum speed; All
		// at +10 percent turns 20 into 22, and 10 into 11.
		tap(a, gi.originX + 30 * gi.intervalX);
		assertEquals(20f, equalizer.selectedWind, 0);
		assertEquals("22", a._lblwind.getText());
		assertEquals(11.0, equalizer._calibratedspeed(10), 1e-9);
	}

	@Test
	public void defaultSetsEveryBarToZeroPercent() throws Exception {
		store(5, -3, 7, 10);
		equalizer a = start();
		// Default puts every bar at 30, which is 0 percent, and marks the defaults as applied.
		a._btn_default.getObject().performClick();
		for (SeekBar bar : new SeekBar[] {a._seekbar1.getObject(), a._seekbar2.getObject(), a._seekbar3.getObject(), a._seekbarall.getObject()})
			assertEquals(30, bar.getProgress());
		assertEquals("0", a._seekvall.getText());
		assertTrue(equalizer.defaultsApplied);
	}

	@Test
	public void currentGoesBackToTheStoredValues() throws Exception {
		store(5, -3, 7, 10);
		equalizer a = start();
		a._btn_default.getObject().performClick();
		// Current returns the bars to the stored values and clears both change flags.
		a._btn_cancel.getObject().performClick();
		assertEquals(40, a._seekbarall.getObject().getProgress());
		assertEquals(35, a._seekbar1.getObject().getProgress());
		assertEquals("7", a._seekv3.getText());
		assertFalse(equalizer.seekChanged || equalizer.defaultsApplied);
	}

	@Test
	public void exitAsksAndSavesOnYes() throws Exception {
		equalizer a = start();
		move(a._seekbarall.getObject(), 3);
		answer(DialogInterface.BUTTON_POSITIVE);
		a._btn_exit.getObject().performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you want to save changes?", shadowOf(d).getMessage().toString());
		List<String> lines = Files.readAllLines(stored.toPath());
		// The anchors 25 and 100 are saved even though no file existed before this test.
		assertTrue(lines.containsAll(List.of("PercAll=3", "WindAll=0", "Perc1=0", "Wind1=25", "Wind4=100")));
		assertTrue(a.isFinishing());
	}

	@Test
	public void exitDoesNotSaveOnNo() {
		equalizer a = start();
		move(a._seekbarall.getObject(), 3);
		answer(DialogInterface.BUTTON_NEUTRAL);
		a._btn_exit.getObject().performClick();
		assertFalse(stored.exists());
		assertTrue(a.isFinishing());
	}

	@Test
	public void exitWithoutChangesClosesAtOnce() {
		equalizer a = start();
		a._btn_exit.getObject().performClick();
		// With nothing changed, no dialog is shown and the screen closes at once.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(a.isFinishing());
	}

	@Test
	public void backKeyAsksAndSaves() throws Exception {
		equalizer a = start();
		move(a._seekbarall.getObject(), 3);
		// Unlike the Exit button, the back key returns before its dialog opens, so the answer can
		// be posted after it; idle then runs both in order.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		answer(DialogInterface.BUTTON_POSITIVE);
		idle();
		assertTrue(Files.readAllLines(stored.toPath()).contains("PercAll=3"));
		assertTrue(a.isFinishing());
	}

	/** Chooses Save from the options menu that the screen builds. */
	private static Menu saveFromMenu(equalizer a) {
		Menu menu = shadowOf(a).getOptionsMenu();
		// The menu's first item is Save.
		menu.performIdentifierAction(menu.getItem(0).getItemId(), 0);
		idle();
		return menu;
	}

	@Test
	public void menuSaveSaves() throws Exception {
		equalizer a = start();
		move(a._seekbarall.getObject(), 3);
		assertEquals("Save", saveFromMenu(a).getItem(0).getTitle().toString());
		assertEquals("Saved!", ShadowToast.getTextOfLatestToast());
		assertTrue(Files.readAllLines(stored.toPath()).contains("PercAll=3"));
	}

	@Test
	public void theNextStartShowsWhatWasSaved() {
		equalizer a = start();
		move(a._seekbarall.getObject(), 3);
		saveFromMenu(a);
		// Resets the process state but keeps the saved file, as a restart of the app does.
		newProcess();
		a = start();
		assertEquals(33, a._seekbarall.getObject().getProgress());
		assertEquals("3", a._seekvall.getText());
	}

	@Test
	public void chartAxesFollowTheUnit() {
		equalizer a = start();
		// Set after start, so only the redraws below see 40.
		main._gdbl_maxspeed = 40;
		String[] units = {"m/s", "knots", "km/h", "fps", "mph", "Beaufort", "other"};
		// An unknown unit draws the Y axis from 0 to 20 in steps of 5 instead of up to the maximum
		// speed.
		float[] ends = {40, 40, 40, 40, 40, 40, 20};
		float[] steps = {2, 5, 5, 5, 5, 1, 5};
		for (int i = 0; i < units.length; i++) {
			main._gstr_chartcurve = units[i];
			// Each move redraws the chart, so the graph takes up the unit just set.
			move(a._seekbarall.getObject(), 1);
			assertEquals(units[i], ends[i], a.graph.YEnd, 0);
			assertEquals(units[i], steps[i], a.graph.YInterval, 0);
			assertEquals("CALIBRATED " + units[i], a.graph.YAxis);
		}
		// The X title shows the last unit the loop set.
		assertEquals("DEFAULT other", a.graph.XAxis);
	}

	@Test
	public void toChartUnitConvertsFromMetresPerSecond() throws Exception {
		start();
		String[] units = {"m/s", "km/h", "knots", "mph", "fps", "Beaufort", "other"};
		// From 10 m/s: 36 km/h, about 19.438 knots, 22.369 mph and 32.8084 fps; Beaufort is (10 /
		// 0.836) to the power 0.667, and an unknown unit leaves the value unchanged.
		double[] values = {10, 36, 19.438, 22.369, 32.8084, Math.pow(10 / 0.836, 0.667), 10};
		for (int i = 0; i < units.length; i++) {
			meter._unit = units[i];
			assertEquals(units[i], values[i], equalizer._tochartunit(10), 1e-9);
		}
	}
}
