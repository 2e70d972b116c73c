// Stands in for the B4A runtime (not served by any registry): written from the app's calls.
package anywheresoftware.b4a.objects.streams;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;

/** Files; a map is stored as key=value lines. */
public class File {
	public String getDirInternal() {
		return BA.applicationContext.getFilesDir().toString();
	}

	public boolean Exists(String dir, String fileName) {
		return new java.io.File(dir, fileName).exists();
	}

	public Map ReadMap(String dir, String fileName) throws IOException {
		Map m = new Map();
		m.Initialize();
		for (String line : Files.readAllLines(Paths.get(dir, fileName), StandardCharsets.UTF_8)) {
			int eq = line.indexOf('=');
			if (eq > 0)
				m.Put(line.substring(0, eq), line.substring(eq + 1));
		}
		return m;
	}

	public void WriteMap(String dir, String fileName, Map map) throws IOException {
		ArrayList<String> lines = new ArrayList<String>();
		for (java.util.Map.Entry<Object, Object> e : map.getObject().entrySet())
			lines.add(e.getKey() + "=" + e.getValue());
		Files.write(Paths.get(dir, fileName), lines, StandardCharsets.UTF_8);
	}
}
