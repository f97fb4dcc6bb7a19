/*
 * Declares one factory method that creates a ScrollDetectors.ScrollDetector for a given View.
 */
package com.zalvafen.tyikty.utils;

import android.view.View;

public interface ScrollDetectorFactory {

	ScrollDetectors.ScrollDetector createDetector(View view);
}
