package com.facebook.ads;

/** Stand-in for the Audience Network ad service (see README): an ad that its listener is told about. */
public interface Ad {
}
