/*
 * Base for environment settings; setHostConfig stores JSON that subclasses read through
 * hostConfig.
 */
package unnamed;

import org.json.JSONObject;

/**
 * A server environment's settings; DebugConfig hands it the developer's host overrides for a region.
 */
public abstract class EnvironmentConfig {
  protected JSONObject hostConfig;

  public void setHostConfig(JSONObject hostConfig) {
    this.hostConfig = hostConfig;
  }
}
