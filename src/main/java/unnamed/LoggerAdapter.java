/*
 * Keeps the SakashoLogger given at construction behind the LoggerHolder interface.
 */
package unnamed;

import jp.obtarel.sakasho.api.SakashoLogger;

public final class LoggerAdapter implements LoggerHolder {
   private SakashoLogger logger;

   public LoggerAdapter(SakashoLogger logger) {
      this.logger = logger;
   }
}
