package com.lorvatix.app.log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.orhanobut.logger.FormatStrategy;
import com.orhanobut.logger.LogAdapter;

/**
 *
 * 默认实现
 */

public class MyDiskLogAdapter implements LogAdapter {

  @NonNull private final FormatStrategy formatStrategy;

  /**
   * This is used to write logs into a CSV.
   */
  public MyDiskLogAdapter() {
    // The default uses MyCsvFormatStrategy with the builder's default settings.
    formatStrategy = MyCsvFormatStrategy.newBuilder().build();
  }

  /**
   * This is used to write logs into a CSV.
   *
   * @param formatStrategy An instance of {@link FormatStrategy} to be used to format
   * logs
   */
  public MyDiskLogAdapter(@NonNull FormatStrategy formatStrategy) {
    this.formatStrategy = formatStrategy;
  }

  /**
   * Nothing is filtered here. Every priority and tag, a null tag included, reaches formatStrategy.
   */
  @Override public boolean isLoggable(int priority, @Nullable String tag) {
    return true;
  }

  @Override public void log(int priority, @Nullable String tag, @NonNull String message) {
    formatStrategy.log(priority, tag, message);
  }
}
