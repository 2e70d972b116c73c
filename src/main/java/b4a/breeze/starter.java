package b4a.breeze;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

// The service that Android starts with the app's first activity.
public class starter extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
