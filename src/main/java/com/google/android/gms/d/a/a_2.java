/*
 * Declares an empty class that implements jd with no members of its own.
 */
package com.google.android.gms.d.a;

import com.google.android.gms.c.jd;

public class a_2 implements jd
{
}
