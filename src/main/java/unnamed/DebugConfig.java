/*
 * Reads an optional JSON settings file from the root of external storage and, when the service
 * environment is not production, copies one region's host configuration into an EnvironmentConfig.
 * loadDebugSettings returns the parsed object or null, and applyHostConfig accepts that null
 * result directly. hasDebugFlagFile only checks whether a separate marker file exists.
 */
package unnamed;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import jp.obtarel.sakasho.core.SakashoSystem;

import org.json.JSONException;
import org.json.JSONObject;

public final class DebugConfig {
	public static JSONObject loadDebugSettings() {
		String fileName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.mobage.debug.internal.json";
		if (!(new File(fileName)).exists()) {
			SakashoSystem.getLogger();
			return null;
		}

		StringBuffer out = new StringBuffer();
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(fileName));
			while (reader.ready()) {
				// readLine drops line terminators, so the lines are joined with no separator
				// between them.
				out.append(reader.readLine());
			}
		} catch (FileNotFoundException e) {
			SakashoSystem.getLogger();
		} catch (IOException e) {
			SakashoSystem.getLogger();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					SakashoSystem.getLogger();
				}
			}
		}
		// If reading failed partway, out holds only what was read. Empty text fails to parse, so
		// null is returned.
		try {
			return new JSONObject(out.toString());
		} catch (JSONException e) {
			SakashoSystem.getLogger();
		}
		return null;
	}

	public static void applyHostConfig(
			EnvironmentConfig config, Region region, ServerEnvironment serviceEnv, JSONObject settings) {
		if (serviceEnv == ServerEnvironment.PRODUCTION_SERVICE) {
			// Don't allow debug config option for PRODUCTION_SERVICE
			SakashoSystem.getLogger();
			return;
		}
		if (settings == null) {
			SakashoSystem.getLogger();
			return;
		}
		try {
			// Expected shape is {"regions": {region.toString(): {"hostConfig": {...}}}}. If any
			// level is missing, a JSONException is thrown and config is left unchanged.
			JSONObject regions = settings.getJSONObject("regions");
			JSONObject regionEntry = regions.getJSONObject(region.toString());
			JSONObject hostConfig = regionEntry.getJSONObject("hostConfig");
			config.setHostConfig(hostConfig);
		} catch (JSONException e) {
			SakashoSystem.getLogger();
		}
	}

	static boolean hasDebugFlagFile() {
		String fileName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.mobage.debug";
		return (new File(fileName)).exists();
	}

}
