// The start: plays the host's and the engine's scripts' part under Robolectric (the engine is not part
// of this project). It starts the game-server stand-in, launches BTGActivity through its lifecycle,
// initializes the SDK (SANDBOX, game code and key from the settings game.code / game.key), then calls,
// for each line "SakashoClass.method [json args]" (or a full class name, e.g.
// jp.zenberio.LineConnectPlugin.login) of the file named by the setting calls, that static by
// reflection and prints its OnSuccess / OnError with the call id, and each activity or intent the SDK
// starts (its own activities are created, as Android would). Engine messages are printed by the
// UnityPlayer stand-in. Run it with the README's start command.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.unity3d.player.BTGActivity;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jp.obtarel.sakasho.api.SakashoAPICallContext;
import jp.obtarel.sakasho.api.SakashoError;
import jp.obtarel.sakasho.api.SakashoSystem;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class EngineHost {
    private static final long WAIT_MS = 15000;

    @Test
    public void start() throws Exception {
        GameServer server = GameServer.start(Files.createTempDirectory("btg").toFile());
        server.exportSettings();
        ActivityController<BTGActivity> controller = Robolectric.buildActivity(BTGActivity.class).setup();
        BTGActivity activity = controller.get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        System.out.println("BTGActivity started, content: " + content.getChildAt(0).getClass().getName());
        boolean initialized = SakashoSystem.initialize(activity, SakashoSystem.ServerMode.SANDBOX,
                System.getProperty("game.code", "btg"), System.getProperty("game.key", "btg-key"));
        System.out.println("SakashoSystem.initialize: " + initialized);
        String calls = System.getProperty("calls");
        if (calls != null) {
            for (String line : Files.readAllLines(Paths.get(calls))) {
                try {
                    if (!line.isBlank() && !line.startsWith("#")) {
                        call(line.trim());
                    }
                } catch (ClassNotFoundException | StringIndexOutOfBoundsException | org.json.JSONException e) {
                    System.out.println(line.trim() + ": no such call (" + e.getMessage() + ")");
                }
            }
        }
        SakashoSystem.finish();
        activity.finish();
        controller.pause().stop().destroy();
        System.out.println("BTGActivity finished");
        server.stop();
    }

    private static void call(String line) throws Exception {
        int space = line.indexOf(' ');
        String name = space < 0 ? line : line.substring(0, space);
        JSONArray args = new JSONArray(space < 0 ? "[]" : line.substring(space + 1));
        int dot = name.lastIndexOf('.');
        String type = name.substring(0, dot);
        String full = type.contains(".") ? type : "jp.obtarel.sakasho.api." + type;
        if (!full.startsWith("jp.obtarel.sakasho.api.") && !full.startsWith("jp.zenberio.")) {
            throw new ClassNotFoundException(full);
        }
        Class<?> api = Class.forName(full);
        final String[] answer = new String[1];
        SakashoSystem.OnSuccess onSuccess = result -> answer[0] = "OnSuccess " + result;
        SakashoSystem.OnError onError = error -> answer[0] = "OnError " + describe(error);
        for (Method method : api.getMethods()) {
            Object[] values = method.getName().equals(name.substring(dot + 1)) && Modifier.isStatic(method.getModifiers())
                    ? convert(method, args, onSuccess, onError) : null;
            if (values == null) {
                continue;
            }
            Object returned = method.invoke(null, values);
            boolean answers = returned instanceof SakashoAPICallContext;
            String id = answers ? " #" + ((SakashoAPICallContext) returned).getCallId() : "";
            System.out.println(line + id + (answers ? "" : " -> " + returned));
            shadowOf(Looper.getMainLooper()).idle();
            long end = System.currentTimeMillis() + WAIT_MS;
            while (answers && answer[0] == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                startActivities();
                Thread.sleep(10);
            }
            startActivities();
            if (answers) {
                System.out.println("  " + (answer[0] != null ? answer[0] + id : "no answer" + id));
            }
            return;
        }
        System.out.println(line + ": no such call for these arguments");
    }

    /** Prints each activity or intent the SDK started; creates those that are the app's own. */
    private static void startActivities() throws ClassNotFoundException {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            System.out.println("  started " + intent);
            if (intent.getComponent() != null) {
                Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                Robolectric.buildActivity(screen, intent).setup();
            }
        }
    }

    private static String describe(SakashoError error) {
        return error.getResponseCode() + " " + error.getErrorCode() + " " + error.getResponseBodyJSON();
    }

    /** The arguments for the method, the callbacks in their places; null when they do not fit. */
    private static Object[] convert(Method method, JSONArray args, Object onSuccess, Object onError) {
        Type[] types = method.getGenericParameterTypes();
        Object[] values = new Object[types.length];
        int next = 0;
        for (int i = 0; i < types.length; i++) {
            if (types[i] == SakashoSystem.OnSuccess.class) {
                values[i] = onSuccess;
            } else if (types[i] == SakashoSystem.OnError.class) {
                values[i] = onError;
            } else if (next < args.length()) {
                try {
                    values[i] = value(args.get(next++), types[i]);
                } catch (IllegalArgumentException | ReflectiveOperationException | org.json.JSONException e) {
                    return null;
                }
            } else {
                return null;
            }
        }
        return next == args.length() ? values : null;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static Object value(Object json, Type type) throws ReflectiveOperationException, org.json.JSONException {
        Class<?> raw = (Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type);
        if (json == JSONObject.NULL && !raw.isPrimitive()) {
            return null;
        }
        if (raw == String.class && json instanceof String) {
            return json;
        }
        if ((raw == int.class || raw == Integer.class) && json instanceof Integer) {
            return json;
        }
        if ((raw == long.class || raw == Long.class) && (json instanceof Integer || json instanceof Long)) {
            return ((Number) json).longValue();
        }
        if ((raw == double.class || raw == Double.class || raw == float.class || raw == Float.class) && json instanceof Number) {
            return raw == float.class || raw == Float.class ? (Object) ((Number) json).floatValue() : (Object) ((Number) json).doubleValue();
        }
        if ((raw == boolean.class || raw == Boolean.class) && json instanceof Boolean) {
            return json;
        }
        if (raw.isEnum() && json instanceof String) {
            for (Object constant : raw.getEnumConstants()) {
                if (((Enum<?>) constant).name().equals(json)) {
                    return constant;
                }
            }
        }
        if (raw.isArray() && json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            Object values = Array.newInstance(raw.getComponentType(), array.length());
            for (int i = 0; i < array.length(); i++) {
                Array.set(values, i, value(array.get(i), raw.getComponentType()));
            }
            return values;
        }
        if (raw == List.class && json instanceof JSONArray) {
            Type item = ((ParameterizedType) type).getActualTypeArguments()[0];
            List<Object> values = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) {
                values.add(value(((JSONArray) json).get(i), item));
            }
            return values;
        }
        if (raw == EnumSet.class && json instanceof JSONArray) {
            Type item = ((ParameterizedType) type).getActualTypeArguments()[0];
            EnumSet values = EnumSet.noneOf((Class) item);
            for (int i = 0; i < ((JSONArray) json).length(); i++) {
                values.add(value(((JSONArray) json).get(i), item));
            }
            return values;
        }
        if (raw == Map.class && json instanceof JSONObject) {
            Map<String, String> values = new HashMap<>();
            for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
                String key = keys.next();
                values.put(key, ((JSONObject) json).getString(key));
            }
            return values;
        }
        if (raw.getName().startsWith("jp.obtarel.sakasho.api.") && json instanceof JSONObject) {
            Object data = raw.getDeclaredConstructor().newInstance();
            for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
                String key = keys.next();
                Field field = raw.getDeclaredField(key);
                field.setAccessible(true);
                field.set(data, value(((JSONObject) json).get(key), field.getGenericType()));
            }
            return data;
        }
        throw new IllegalArgumentException(json + " is no " + type);
    }
}
