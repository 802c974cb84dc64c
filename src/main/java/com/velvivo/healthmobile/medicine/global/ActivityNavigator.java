/*
 * Starts an activity of the given class as the root of a fresh task, discarding any activities
 * already in that task.
 */
package com.velvivo.healthmobile.medicine.global;

import android.content.Context;
import android.content.Intent;

public class ActivityNavigator {

    public static void startNewTask(Context context, Class<?> c) {
        Intent intent = new Intent(context, c);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

}
