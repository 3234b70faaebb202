package com.google.android.gms.location.places;

import android.text.style.CharacterStyle;

/**
 * Stand-in for the gms Places AutocompletePrediction.
 */
public interface AutocompletePrediction {
    CharSequence getFullText(CharacterStyle matchStyle);

    CharSequence getPrimaryText(CharacterStyle matchStyle);

    String getPlaceId();
}
