/*
 * When run, records that the logged-in phone has a bound watch by calling updateHasBindWatch(true)
 * on MobileServiceImpl; it reads no state and always writes true.
 */
package com.brirevan.watch.view.home.task.realtimetask;

import android.app.Activity;

import com.brirevan.watch.service.account.impl.MobileServiceImpl;
import com.brirevan.watch.view.home.task.delaytask.LauncherTask;

public class InitStatusTask extends LauncherTask {

  private static final String TAG = "InitStatusTask";

  public InitStatusTask(Activity activity) {
    super(activity, TAG);
  }

  @Override
  public void doWork() {
    MobileServiceImpl.getInstance(context).updateHasBindWatch(true);
  }
}
