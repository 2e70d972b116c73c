/*
 * Holds process-wide globals: the chart's unit, the maximum speed and a six-row calibration table
 * with a flag beside it. initializeProcessGlobals sets them once per process, resetting the
 * globals of main, meter and equalizer in that order and only then loading Calibrate.txt from
 * internal storage into the table, so stored values override the zeros just set.
 */
package b4a.breeze;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.Map;

public class main {
    /**
     * The tests set this back to false to make the next start act as a new process and reread the
     * stored file.
     */
    static boolean processGlobalsRun = false;
    public static String _gstr_chartcurve = "";
    public static double _gdbl_maxspeed = 0;
    public static int[][] _gint_eq = null;
    public static boolean _gbln_eq = false;

public static void initializeProcessGlobals() {
    // Once per process: each module's process globals, then the stored calibration.
    if (main.processGlobalsRun == false) {
	    main.processGlobalsRun = true;
		try {
		        main._process_globals();
meter._process_globals();
equalizer._process_globals();
main._readcalibration();
        } catch (Exception e) {
			// The flag is already true at this point, so a load that fails is not retried in the
			// same process.
			throw new RuntimeException(e);
		}
    }
}
public static String  _process_globals() throws Exception{
_gstr_chartcurve = "m/s";
_gdbl_maxspeed = 20;
// Rows 0 to 5 as equalizer._savecalibration fills them: column 1 the percentage, column 2 the
// anchor.
_gint_eq = new int[6][3];
_gbln_eq = false;
return "";
}
public static String  _readcalibration() throws Exception{
Map _m = null;
int _i = 0;
// Without the file, the table keeps the zeros that _process_globals gave it.
if (Common.File.Exists(Common.File.getDirInternal(),"Calibrate.txt")) { 
_m = Common.File.ReadMap(Common.File.getDirInternal(),"Calibrate.txt");
for (_i = 0; _i <= 4; _i++) {
// Each value is read through its text as a double and cut to an int, so "5" and "5.0" both give 5
// and a fractional part is dropped toward zero.
_gint_eq[_i][1] = (int) (Double.parseDouble(String.valueOf(_m.Get("Perc"+BA.NumberToString(_i)))));
_gint_eq[_i][2] = (int) (Double.parseDouble(String.valueOf(_m.Get("Wind"+BA.NumberToString(_i)))));
 }
// Row 5 holds the All values, under the keys PercAll and WindAll rather than an index.
_gint_eq[5][1] = (int) (Double.parseDouble(String.valueOf(_m.Get("PercAll"))));
_gint_eq[5][2] = (int) (Double.parseDouble(String.valueOf(_m.Get("WindAll"))));
 };
return "";
}
}
