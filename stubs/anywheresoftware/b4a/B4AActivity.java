// Stands in for the B4A runtime (not served by any registry): written from the app's calls.
package anywheresoftware.b4a;

public interface B4AActivity {
	void addMenuItem(B4AMenuItem item);
}
