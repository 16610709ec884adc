/*
 * WorkManager task that logs one message and reports success at once, so WorkManager counts the
 * run as finished and does not retry it.
 */
package org.prinovia.android.service;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class MyWorker extends Worker {
  private static final String TAG = "MyWorker";

  public MyWorker(@NonNull Context context, @NonNull WorkerParameters params) {
    super(context, params);
  }

  @NonNull
  @Override
  public Result doWork() {
    Log.d(TAG, "Performing long running task in scheduled job");
    return Result.success();
  }
}
