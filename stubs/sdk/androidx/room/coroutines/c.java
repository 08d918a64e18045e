// Stand-in for androidx.room.coroutines.c, a shared helper of the issue-reporting SDK's build that sits
// in Room's package and that no registry serves: logs a message followed by the JSON it concerns.
package androidx.room.coroutines;

import com.jalvibex.library.d2;

import org.json.JSONObject;

public final class c {
    private c() {
    }

    public static void z(JSONObject jsonObject, StringBuilder message, String tag, Exception exception) {
        message.append(jsonObject);
        d2.a(tag, message.toString(), exception);
    }
}
