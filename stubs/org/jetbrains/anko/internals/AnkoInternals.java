// Stand-in for Anko (not served): starts an activity with the pairs as intent extras.
package org.jetbrains.anko.internals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;

import kotlin.Pair;

public final class AnkoInternals {

    public static void internalStartActivity(Context context, Class<? extends Activity> activity, Pair<String, ?>[] params) {
        Intent intent = new Intent(context, activity);
        Bundle extras = new Bundle();
        for (Pair<String, ?> pair : params) {
            Object value = pair.getSecond();
            // A value of an unknown type throws IllegalArgumentException here, where Anko throws
            // AnkoException. Anko also has typed puts for Float, Double, arrays and more, while
            // here those go through putSerializable.
            if (value instanceof Integer) extras.putInt(pair.getFirst(), (Integer) value);
            else if (value instanceof Long) extras.putLong(pair.getFirst(), (Long) value);
            else if (value instanceof Boolean) extras.putBoolean(pair.getFirst(), (Boolean) value);
            else if (value instanceof CharSequence) extras.putCharSequence(pair.getFirst(), (CharSequence) value);
            else if (value instanceof Parcelable) extras.putParcelable(pair.getFirst(), (Parcelable) value);
            else if (value instanceof Serializable) extras.putSerializable(pair.getFirst(), (Serializable) value);
            else if (value == null) extras.putString(pair.getFirst(), null);
            else throw new IllegalArgumentException("Intent extra " + pair.getFirst() + " has wrong type " + value.getClass().getName());
        }
        intent.putExtras(extras);
        context.startActivity(intent);
    }
}
