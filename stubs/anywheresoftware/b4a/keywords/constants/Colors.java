// Stands in for the B4A runtime (not served by any registry): written from the app's calls.
package anywheresoftware.b4a.keywords.constants;

public class Colors {
	public static final int Black = 0xFF000000;
	public static final int Blue = 0xFF0000FF;
	public static final int Red = 0xFFFF0000;
	public static final int White = 0xFFFFFFFF;
	public static final int Yellow = 0xFFFFFF00;
}
