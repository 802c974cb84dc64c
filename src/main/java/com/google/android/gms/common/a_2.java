/*
 * Singleton helper that reads a status code from d_2 and turns status codes into Intents built by
 * w, most of them aimed at the com.google.android.gms package. The private a(Context, String)
 * builds the tag string that codes 1 and 2 pass to w. Callers reach the instance through a(),
 * since the constructor is package-private.
 */
package com.google.android.gms.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class a_2
{
  private static final a_2 b = new a_2();
  public static final int a = d_2.a;

  a_2()
  {
  }

  public static a_2 a()
  {
    return b;
  }

  /**
   * Builds "gcore_" + a + "-" + tag + "-" + package name + "-" + versionCode, so tag "x", package
   * "p" and version 5 give "gcore_<a>-x-p-5". An empty tag or a null context leaves its slot blank
   * but keeps every dash, as in "gcore_<a>--".
   */
  private String a(Context paramContext, String paramString)
  {
    StringBuilder localStringBuilder = new StringBuilder();
    localStringBuilder.append("gcore_");
    localStringBuilder.append(a);
    localStringBuilder.append("-");
    if (!TextUtils.isEmpty(paramString))
      localStringBuilder.append(paramString);
    localStringBuilder.append("-");
    if (paramContext != null)
      localStringBuilder.append(paramContext.getPackageName());
    localStringBuilder.append("-");
    try
    {
      if (paramContext != null)
      {
        int i = paramContext.getPackageManager().getPackageInfo(paramContext.getPackageName(), 0).versionCode;
        localStringBuilder.append(i);
      }
      return localStringBuilder.toString();
    }
    catch (PackageManager.NameNotFoundException localNameNotFoundException)
    {
    }
    return localStringBuilder.toString();
  }

  public int a(Context paramContext)
  {
    int i = d_2.a(paramContext);
    // When d_2.b accepts the code, 18 is returned in place of it.
    if (d_2.b(paramContext, i))
      i = 18;
    return i;
  }

  public Intent a(Context paramContext, int paramInt, String paramString)
  {
    Intent localIntent;
    // Codes 1 and 2 get the tagged form, 3 the plain package form, 42 the no-argument form, and
    // any other code gives null.
    switch (paramInt)
    {
    case 1:
    case 2:
      localIntent = com.google.android.gms.common.internal.w.a("com.google.android.gms", a(paramContext, paramString));
      break;
    case 3:
      localIntent = com.google.android.gms.common.internal.w.a("com.google.android.gms");
      break;
    case 42:
      localIntent = com.google.android.gms.common.internal.w.a();
      break;
    default:
      localIntent = null;
      break;
    }
    return localIntent;
  }
}
