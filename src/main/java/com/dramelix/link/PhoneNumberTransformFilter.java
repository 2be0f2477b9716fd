/*
 * Replaces a phone hit with only its digits and plus signs, e.g. +86 (10) 1234-5678 becomes
 * +861012345678.
 */
package com.dramelix.link;

import android.text.util.Linkify;
import android.util.Patterns;

import java.util.regex.Matcher;

final class PhoneNumberTransformFilter implements Linkify.TransformFilter {

    public final String transformUrl(Matcher match, String url) {
        return Patterns.digitsAndPlusOnly(match);
    }
}
